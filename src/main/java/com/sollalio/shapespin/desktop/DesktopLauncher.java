/*
 * Starts the game on the desktop in a 540x960 LWJGL3 window. createGame builds the FwGame with an
 * AdsStandIn and registers a resolver whose purchase manager is a StoreStandIn, so the tests get
 * the same game without opening a window.
 */
package com.sollalio.shapespin.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sollalio.shapespin.FwGame;
import com.sollalio.shapespin.PlatformResolver;
import com.sollalio.shapespin.stubs.AdsStandIn;
import com.sollalio.shapespin.stubs.StoreStandIn;

/**
 * Desktop start of the game: a 9:16 LWJGL3 window running FwGame.
 */
public class DesktopLauncher {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Shape Spin Mania");
        config.setWindowedMode(540, 960);
        // The Lwjgl3Application constructor runs the game loop and returns only when the
        // application exits.
        new Lwjgl3Application(createGame(), config);
    }

    /**
     * The game with the ads stand-in, and the resolver with the store stand-in registered.
     */
    public static FwGame createGame() {
        FwGame game = new FwGame(new AdsStandIn());
        // The resolver is built after the game because its constructor reads the game's
        // purchaseObserver and purchaseManagerConfig.
        FwGame.setPlatformResolver(new DesktopResolver(game));
        return game;
    }

    static class DesktopResolver extends PlatformResolver {

        DesktopResolver(FwGame game) {
            super(game);
            initializeIAP(new StoreStandIn(), game.purchaseObserver, game.purchaseManagerConfig);
        }

        @Override
        public void installIAP() {
            // The final true asks the purchase manager to fetch product information as part of the
            // install.
            mgr.install(game.purchaseObserver, game.purchaseManagerConfig, true);
        }
    }
}
