package com.sollalio.shapespin;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.sollalio.shapespin.desktop.DesktopLauncher;
import com.sollalio.shapespin.stubs.StoreStandIn;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The purchase observer and the resolver, with the store stand-in set to paid by test code. */
class StoreTest {
    private FwGame game;
    private PlatformResolver resolver;

    /** Paid: restores the coins1 pack and the unlock entitlement, and sells whatever is asked. */
    static class PaidStore extends StoreStandIn {
        @Override
        public void purchaseRestore() {
            // Both products come back in one restore call, so one test covers a consumable and the
            // entitlement together.
            observer.handleRestore(new Transaction[]{transaction(FwGame.productID_coins1), transaction(FwGame.productID_unlock_chapters)});
        }

        @Override
        public void purchase(String identifier) {
            observer.handlePurchase(transaction(identifier));
        }

        /**
         * Only the identifier is set, so the observer can match on nothing else.
         */
        static Transaction transaction(String identifier) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            return transaction;
        }
    }

    @BeforeEach
    void install() {
        Gdx.app = mock(Application.class);
        game = DesktopLauncher.createGame();
        resolver = game.getPlatformResolver();
        resolver.initializeIAP(new PaidStore(), game.purchaseObserver, game.purchaseManagerConfig);
        resolver.installIAP();
    }

    @Test
    void restoreAtInstallRecognisesCoinsButNotTheEntitlement() {
        // Setup alone must have restored coins1: purchaseOK and consumeAtInstall are set, yet the
        // unlock entitlement in the same restore leaves unlockChaptersCheck false.
        assertTrue(game.purchaseOK);
        assertFalse(game.unlockChaptersCheck);
        assertFalse(game.consumeAtStart);
        assertTrue(game.consumeAtInstall);
    }

    @Test
    void boughtItemsAreRecognisedByTheirIdentifiers() {
        resolver.requestPurchase(FwGame.productID_coins3);
        assertTrue(game.purchaseOK);
        // The coins3 pack maps to 95000 coins, and this later purchase clears the consumeAtInstall
        // flag set at install.
        assertEquals(95000, game.purchasedCoins);
        assertTrue(game.backToShopMenu);
        assertFalse(game.consumeAtInstall);
        resolver.requestPurchase(FwGame.productID_unlock_chapters);
        assertTrue(game.unlockChaptersCheck);
        resolver.requestPurchase("unknown");
        assertFalse(game.purchaseOK);
        // An unknown identifier resets purchasedCoins from 95000 to 0 besides clearing purchaseOK.
        assertEquals(0, game.purchasedCoins);
    }

    @Test
    void anInstallErrorDropsTheResolverAndLaterRequestsOnlyLog() {
        // The error is raised on the observer directly. Afterwards both the game's resolver and
        // that resolver's purchase manager are null.
        game.purchaseObserver.handleInstallError(new RuntimeException("no store"));
        assertNull(game.getPlatformResolver());
        assertNull(resolver.getPurchaseManager());
        // The old resolver is still used after the error, and this call must not throw.
        resolver.requestPurchase(FwGame.productID_coins1);
        assertFalse(resolver.tryToConsume(true));
        // consumeAtInstall, true after setup, ends false.
        assertFalse(game.consumeAtInstall);
    }
}
