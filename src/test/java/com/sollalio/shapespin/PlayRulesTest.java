/*
 * Checks the scoring and ring rules on levels resumed from fixed saved seeds, so each test gets
 * the same ring layout on every run. Each test fires a chosen shot through GameHarness.shoot, with
 * a Target that picks a ring-0 shape by its id, the waiting shape's id and its star flag, and then
 * reads the game screen's fields and the saved settings.
 */
package com.sollalio.shapespin;

import static com.sollalio.shapespin.GameHarness.field;
import static com.sollalio.shapespin.GameHarness.settings;
import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules a played level rests on, on rings laid out from saved seeds at level 1. */
class PlayRulesTest {
    private GameHarness h;

    @AfterEach
    void close() throws Exception {
        if (h != null) h.close();
    }

    /**
     * more is added inside the JSON object as written, so callers start it with a comma. Resume is
     * menuButton 1.
     */
    private void resume(long seed, int level, int score, String more) throws Exception {
        h = GameHarness.start(settings("\"resumeSeed\": " + seed + ", \"resumeLevel\": " + level + ", \"resumeScore\": " + score + more));
        h.press(h.menuButton(1));
        h.awaitPlay();
    }

    @Test
    void aWrongShapeCostsFiveHundredButNeverBelowZeroAndShrinksEveryRing() throws Exception {
        // A score of 300 less 500 stops at 0. Every ring radius ends at 140, 220 and 300, the
        // ring-0 shapes stay as they were, and cleanBonus turns false.
        resume(3, 3, 300, "");
        int[] shapes = ((int[]) field(h.game.gameScreen, "circle0shapes")).clone();
        h.shoot((id, waiting, star) -> id != waiting && !star);
        assertEquals(0, h.game.totalScore);
        assertArrayEquals(new float[]{140, 220, 300}, field(h.game.gameScreen, "circleR"));
        assertArrayEquals(shapes, field(h.game.gameScreen, "circle0shapes"));
        assertFalse((boolean) field(h.game.gameScreen, "cleanBonus"));
    }

    @Test
    void aTurnaroundShapeReversesItsRingAndOthersDoNot() throws Exception {
        // idToRemove[1] is the slot of the shape just hit. Ring 0's speed changes sign exactly
        // when that slot's turn flag is set, and seed 1 leads to one such hit before the level
        // passes.
        resume(1, 3, 0, "");
        Object screen = h.game.gameScreen;
        boolean[] turn = field(screen, "circle0shapesTurn");
        int turned = 0;
        while (!h.call(() -> h.game.levelPassed)) {
            float before = ((float[]) field(screen, "circleSpeed"))[0];
            h.shoot(GameHarness.MATCH);
            float after = ((float[]) field(screen, "circleSpeed"))[0];
            boolean hitTurn = turn[((int[]) field(screen, "idToRemove"))[1]];
            assertEquals(hitTurn, Math.signum(before) != Math.signum(after));
            if (hitTurn) turned++;
        }
        assertEquals(1, turned);
    }

    @Test
    void aStarCountsAsAMatchForAnyWaitingShapeAndStartsStarTime() throws Exception {
        // The star's id differs from the waiting one, yet the shot scores, and the background
        // switches to the star-time red bgR2. With seed 88 the hit star sat in slot 1, which
        // becomes 999.
        resume(88, 3, 0, "");
        int before = h.game.totalScore;
        h.shoot((id, waiting, star) -> star && id != waiting);
        assertTrue(h.game.totalScore > before);
        assertEquals(AppDefinitions.bgR2, h.game.rBase);
        assertEquals(999, ((int[]) field(h.game.gameScreen, "circle0shapes"))[1]);
    }

    @Test
    void aGameOverScoreEntersTheTopTenAtItsPlaceWithTodaysDate() throws Exception {
        // The saved table runs from 10000 down to 1000, with dates d1 to d10. The final 4400 lands
        // at place 7 with today's date, below 5000 and above the old seventh, 4000, which moves
        // down with its date d7. The old tenth drops off, so place 10 holds 2000 with d9. A score
        // that is not first leaves newHighScore false, and game over clears the resume level to 0.
        StringBuilder highs = new StringBuilder();
        for (int i = 1; i <= 10; i++) highs.append(", \"high").append(i).append("\": ").append(11000 - 1000 * i).append(", \"highDate").append(i).append("\": \"d").append(i).append('"');
        resume(3, 3, 5400, highs.toString());
        h.shoot(GameHarness.MISS);
        h.shoot(GameHarness.MISS);
        h.until(() -> h.game.gameOverCnt > 0, 5);
        Setting.BasicSetting saved = new Setting.BasicSetting();
        h.run(saved::loadBasicSetting);
        assertEquals(5000, saved.getHigh6());
        assertEquals(4400, saved.getHigh7());
        assertTrue(saved.getHighDate7().startsWith(LocalDate.now().toString()));
        assertEquals(4000, saved.getHigh8());
        assertEquals("d7", saved.getHighDate8());
        assertEquals(2000, saved.getHigh10());
        assertEquals("d9", saved.getHighDate10());
        assertFalse((boolean) field(h.game.gameScreen, "newHighScore"));
        assertEquals(0, saved.getResumeLevel());
    }

    @Test
    void theSavedSeedRebuildsTheSameRings() throws Exception {
        // Leaves the game with Yes and resumes again from the same saved seed 12345 at level 12.
        // The test then checks that every ring's shape ids, star flags, turn flags and turning
        // directions repeat.
        resume(12345, 12, 0, "");
        Object first = h.game.gameScreen;
        h.press(h.actor(4));
        h.press(h.actor(1));
        h.press(h.menuButton(1));
        h.awaitPlay();
        Object second = h.game.gameScreen;
        assertNotSame(first, second);
        for (String ring : new String[]{"circle0shapes", "circle1shapes", "circle2shapes"}) {
            assertArrayEquals((int[]) field(first, ring), (int[]) field(second, ring), ring);
            assertArrayEquals((boolean[]) field(first, ring + "Star"), (boolean[]) field(second, ring + "Star"), ring);
            assertArrayEquals((boolean[]) field(first, ring + "Turn"), (boolean[]) field(second, ring + "Turn"), ring);
        }
        float[] speed1 = field(first, "circleSpeed"), speed2 = field(second, "circleSpeed");
        for (int ring = 0; ring < 3; ring++) assertEquals(Math.signum(speed1[ring]), Math.signum(speed2[ring]));
    }
}
