/*
 * Drives each job a player can do, end to end, through GameHarness. Each test starts the headless
 * game from a chosen settings file, presses actors or sends taps and keys, and then checks several
 * things: game fields, settings read back from disk, and verify calls on the spied ads controller
 * and the mocked Net. Actor indexes refer to the stage that takes input at that moment, so each
 * press depends on which screen or dialog the previous press opened. Each test ends in close,
 * which exits the app and deletes the settings folder, so no test sees another test's saved state.
 */
package com.sollalio.shapespin;

import static com.sollalio.shapespin.GameHarness.field;
import static com.sollalio.shapespin.GameHarness.settings;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sollalio.shapespin.stubs.StoreStandIn;
import java.time.LocalDate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test for each job the game offers, through the game as the launcher starts it. */
class JobsTest {
    /**
     * A saved game at levelInd 5 with score 777 and seed 12345. The resume test checks that these
     * three values come back into the game.
     */
    static final String SAVED_GAME = settings("\"resumeSeed\": 12345, \"resumeLevel\": 5, \"resumeScore\": 777");

    private GameHarness h;

    @AfterEach
    void close() throws Exception {
        if (h != null) h.close();
    }

    /**
     * Casts a top-level actor of the current stage to Group, for tables whose children are labels
     * or buttons.
     */
    private Group child(int index) throws Exception {
        return (Group) h.actor(index);
    }

    @Test
    void startLoadsTheAssetsAndOpensTheMainMenu() throws Exception {
        // With no settings file, the privacy stage takes input, but the menu screen and its eight
        // buttons are already built behind it.
        h = GameHarness.start(null);
        assertTrue(h.call(() -> h.game.assetManager.isLoaded("sounds/startimesound.ogg")));
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        assertEquals(8, h.call(() -> ((Stage) field(h.game.mainMenuScreen, "allButtons")).getActors().size));
    }

    @Test
    void adsConsentYesIsSavedAndShowsThePersonalBanner() throws Exception {
        h = GameHarness.start(null);
        assertSame(h.game.privacyStage, h.stage());
        h.press(h.actor(1));
        assertEquals(2, h.game.basicSetting.getAdsStatus());
        verify(h.game.adsController).showBannerAd();
        assertTrue(h.game.adsController.getBannerAdVisibility());
        Setting.BasicSetting saved = new Setting.BasicSetting();
        h.run(saved::loadBasicSetting);
        assertEquals(2, saved.getAdsStatus());
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        assertNotSame(h.game.privacyStage, h.stage());
    }

    @Test
    void soundAndMusicTogglesFlipAndShowOnEveryScreen() throws Exception {
        h = GameHarness.start(settings(""));
        h.press(h.actor(0));
        h.press(h.actor(1));
        assertFalse(h.game.soundOn);
        assertFalse(h.game.musicOn);
        h.press(h.menuButton(3));
        assertTrue(((Button) h.actor(0)).isChecked());
        h.press(h.actor(0));
        assertTrue(h.game.soundOn);
        h.press(h.actor(2));
        h.press(h.menuButton(2));
        assertTrue(((Button) h.actor(1)).isChecked());
        h.press(h.actor(1));
        assertTrue(h.game.musicOn);
    }

    @Test
    void newGameAsksFirstAndStartsLevelOneWithTheResumeDataCleared() throws Exception {
        h = GameHarness.start(SAVED_GAME);
        h.press(h.menuButton(0));
        assertSame(h.game.newGameStage, h.stage());
        h.press(h.actor(2));
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        assertFalse(h.game.startShooting);
        h.newGame();
        assertEquals(AppDefinitions.initLevel, h.game.levelInd);
        assertEquals(1, h.game.levelIndFinal);
        assertEquals(0, h.game.totalScore);
        Setting.BasicSetting saved = new Setting.BasicSetting();
        h.run(saved::loadBasicSetting);
        assertEquals(0, saved.getResumeLevel());
        assertEquals(-999, saved.getResumeSeed());
    }

    @Test
    void resumeIsInertWithoutASavedGameAndStartsTheSavedOne() throws Exception {
        h = GameHarness.start(settings(""));
        assertEquals(0.5f, h.menuButton(1).getColor().a);
        h.press(h.menuButton(1));
        assertFalse(h.game.startShooting);
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        h.close();

        h = GameHarness.start(SAVED_GAME);
        h.press(h.menuButton(1));
        h.awaitPlay();
        assertEquals(5, h.game.levelInd);
        assertEquals(777, h.game.totalScore);
        assertEquals(12345L, h.game.levelSeed);
    }

    @Test
    void playingLevelOneGradesEachHitPassesTheLevelAndSavesTheNext() throws Exception {
        h = GameHarness.start(settings(""));
        h.newGame();
        Object level1 = h.game.gameScreen;
        while (!h.call(() -> h.game.levelPassed)) {
            int before = h.game.totalScore;
            h.shoot(GameHarness.MATCH);
            float distance = ((float[]) field(level1, "minDistToObject"))[1];
            int points = distance < AppDefinitions.perfectDist ? 500 : distance < AppDefinitions.greatDist ? 200 : 100;
            int bonus = h.game.levelPassed ? 1000 : 0;
            assertEquals(points * (int) field(level1, "comboCnt2"), h.game.totalScore - before - bonus);
        }
        Setting.BasicSetting saved = new Setting.BasicSetting();
        h.run(saved::loadBasicSetting);
        assertEquals(AppDefinitions.initLevel + 1, saved.getResumeLevel());
        assertEquals(h.game.totalScore, saved.getResumeScore());
        h.until(() -> h.game.gameScreen != level1 && h.game.getScreen() == h.game.gameScreen, 10);
        assertEquals(2, h.game.levelIndFinal);
    }

    @Test
    void gameOverSavesANewHighScoreSendsItAndATapStartsANewGame() throws Exception {
        h = GameHarness.start(settings("\"resumeSeed\": 7, \"resumeLevel\": 3, \"resumeScore\": 1500"));
        h.press(h.menuButton(1));
        h.awaitPlay();
        h.shoot(GameHarness.MISS);
        h.shoot(GameHarness.MISS);
        h.until(() -> h.game.gameOver && h.game.gameOverCnt > 0, 5);
        assertEquals(500, h.game.basicSetting.getHigh1());
        assertTrue(h.game.basicSetting.getHighDate1().startsWith(LocalDate.now().toString()));
        assertTrue((boolean) field(h.game.gameScreen, "newHighScore"));
        assertEquals(500, h.game.adsController.isHighScore());
        h.press(h.actor(1));
        verify(h.game.adsController).showLeaderboard();
        Object over = h.game.gameScreen;
        h.until(() -> h.game.gameOverCnt == 60, 5);
        h.tap(() -> h.game.gameScreen != over);
        assertEquals(0, h.game.totalScore);
        assertEquals(AppDefinitions.initLevel, h.game.levelInd);
    }

    @Test
    void helpOpensFromTheQuestionButtonAndATapDismissesItWithoutShooting() throws Exception {
        h = GameHarness.start(settings(""));
        h.newGame();
        h.press(h.actor(0));
        assertFalse(h.game.helpShown);
        h.tap(() -> h.game.helpShown);
        h.frames(2);
        for (int slot : (int[]) field(h.game.gameScreen, "flyingObjects")) assertEquals(999, slot);
    }

    @Test
    void pauseStopsTheRingsAndPressingAgainResumes() throws Exception {
        h = GameHarness.start(settings(""));
        h.newGame();
        h.press(h.actor(3));
        assertEquals(2, h.game.pausePressed);
        float x = h.call(() -> ((Array<Float>) field(h.game.gameScreen, "circle0shapesXnew")).get(0));
        Thread.sleep(200);
        assertEquals(x, h.call(() -> ((Array<Float>) field(h.game.gameScreen, "circle0shapesXnew")).get(0)));
        h.press(h.actor(3));
        assertEquals(0, h.game.pausePressed);
        h.until(() -> ((Array<Float>) field(h.game.gameScreen, "circle0shapesXnew")).get(0) != x, 2);
    }

    @Test
    void leavingAGameAsksFirstAndYesShowsTheInterstitialAfterLevelTwo() throws Exception {
        h = GameHarness.start(SAVED_GAME);
        h.press(h.menuButton(1));
        h.awaitPlay();
        h.press(h.actor(4));
        assertSame(h.game.quitStage, h.stage());
        h.press(h.actor(2));
        assertSame(h.game.gameScreen, h.game.getScreen());
        assertEquals(1, (int) field(h.game.gameScreen, "gamestatus"));
        Object left = h.game.gameScreen;
        h.press(h.actor(4));
        h.press(h.actor(1));
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        verify(h.game.adsController).showIntAd();
        assertTrue(h.game.intAdTimeout);
        // the left screen has released its button stage and the textures of all four effects
        assertEquals(0, ((Stage) field(left, "bottomBarButtons")).getActors().size);
        for (String effect : new String[]{"shapeExpParticle", "shapeExpParticle_pass1", "shapeExpParticle_pass2", "shapeExpParticle_pass3"})
            assertEquals(0, ((ParticleEffect) field(left, effect)).getEmitters().first().getSprites().first().getTexture().getTextureObjectHandle());
    }

    @Test
    void backKeyReturnsToTheMenuAndAsksToQuitTheMenuAndTheGame() throws Exception {
        h = GameHarness.start(settings(""));
        h.press(h.menuButton(3));
        h.pressKey(Input.Keys.Q);
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        h.press(h.menuButton(2));
        h.pressKey(Input.Keys.BACK);
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        h.pressKey(Input.Keys.Q);
        assertSame(h.game.quitStageGame, h.stage());
        h.press(h.actor(2));
        h.frames(2);
        h.newGame();
        h.pressKey(Input.Keys.Q);
        assertSame(h.game.quitStage, h.stage());
        assertEquals(0, (int) field(h.game.gameScreen, "gamestatus"));
    }

    @Test
    void quitAsksFirstAndYesEndsTheGame() throws Exception {
        h = GameHarness.start(settings(""));
        h.press(h.actor(2));
        assertSame(h.game.quitStageGame, h.stage());
        h.press(h.actor(2));
        assertFalse(h.game.quitGame);
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
        h.press(h.actor(2));
        Actor yes = h.actor(1);
        // the next frame would save and exit the JVM: render none after Yes
        h.run(() -> {
            GameHarness.touch(yes);
            h.halted = true;
        });
        assertTrue(h.game.quitGame);
    }

    @Test
    void highScoresListTheTopTenWithDatesAndOpenTheLeaderboard() throws Exception {
        h = GameHarness.start(settings("\"high1\": 900, \"highDate1\": \"2026-01-02 10:00\", \"high2\": 800, \"highDate2\": \"2026-01-01 09:00\""));
        h.press(h.menuButton(2));
        assertSame(h.game.highScoreScreen, h.game.getScreen());
        StringBuilder texts = new StringBuilder();
        for (Actor a : child(3).getChildren()) texts.append(((Label) a).getText()).append('|');
        assertEquals("YOUR HIGH SCORES|1.   900|2026-01-02 10:00|2.  800|2026-01-01 09:00|", texts.toString());
        h.press(h.actor(4));
        verify(h.game.adsController).showLeaderboard();
        h.press(h.actor(2));
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
    }

    @Test
    void aboutShowsTheAdsChoiceAsksAgainAndOpensThePolicyLinks() throws Exception {
        h = GameHarness.start(settings(""));
        h.press(h.menuButton(3));
        assertEquals("Shape Spin Mania", ((Label) child(3).getChildren().get(0)).getText().toString());
        TextButton ads = (TextButton) child(4).getChildren().get(0);
        assertEquals("Ads: personal", ads.getText().toString());
        h.press(ads);
        assertSame(h.game.privacyStage, h.stage());
        h.press(h.actor(2));
        assertEquals(1, h.game.basicSetting.getAdsStatus());
        assertSame(h.game.aboutScreen, h.game.getScreen());
        assertEquals("Ads: non-personal", ((TextButton) child(4).getChildren().get(0)).getText().toString());
        h.press(child(4).getChildren().get(1));
        verify(h.net).openURI("http://www.examplesoft.example/privacy-policy");
        h.press(child(4).getChildren().get(2));
        verify(h.net).openURI("http://www.examplesoft.example/eula");
        h.press(h.actor(2));
        assertSame(h.game.mainMenuScreen, h.game.getScreen());
    }

    @Test
    void signInAndOutSwapTheButtons() throws Exception {
        h = GameHarness.start(settings(""));
        assertEquals(Touchable.disabled, h.actor(4).getTouchable());
        h.press(h.actor(3));
        assertTrue(h.game.adsController.isSigned());
        assertEquals(Touchable.disabled, h.actor(3).getTouchable());
        assertEquals(Touchable.enabled, h.actor(4).getTouchable());
        h.press(h.actor(4));
        assertFalse(h.game.adsController.isSigned());
        assertEquals(Touchable.enabled, h.actor(3).getTouchable());
    }

    @Test
    void likeOpensTheStorePage() throws Exception {
        h = GameHarness.start(settings(""));
        h.press(h.menuButton(6));
        verify(h.net).openURI("https://play.google.com/store/apps/details?id=com.sollalio.shapespin");
    }

    @Test
    void theStoreIsInstalledAtStartAndAnswersUnpaid() throws Exception {
        h = GameHarness.start(settings(""));
        PlatformResolver resolver = h.game.getPlatformResolver();
        assertTrue(resolver.getPurchaseManager() instanceof StoreStandIn);
        assertTrue(resolver.getPurchaseManager().installed());
        assertTrue(h.game.consumeAtInstall);
        assertFalse(h.game.purchaseOK);
        h.run(() -> resolver.requestPurchase(FwGame.productID_coins1));
        assertFalse(h.game.consumeAtInstall);
        assertTrue(h.game.backToShopMenu);
        assertFalse(h.game.purchaseOK);
        assertEquals(Information.UNAVAILABLE.getLocalPricing(), h.call(() -> h.game.getPricing(1)));
    }
}
