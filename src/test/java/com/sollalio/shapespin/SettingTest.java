/*
 * Tests how Setting.BasicSetting picks its source: a fresh instance reads the user's
 * settingsUser.db if it parses, and otherwise the bundled defaults. Each test starts and ends with
 * the settings folder deleted through GameHarness. Gdx.files is set first, so file handles work
 * without a running application. The tests check three things: which values load, that a user file
 * survives a save and load round trip, and that keys missing from a user file fall back one by
 * one.
 */
package com.sollalio.shapespin;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loading the basic settings: the user's file first, else the bundled defaults. */
class SettingTest {

    @BeforeEach
    void files() {
        // Gives the static Gdx.files a headless libGDX backend before any settings are read.
        Gdx.files = new HeadlessFiles();
        // Clearing before each test stops a file saved by an earlier test from changing which
        // source loads.
        GameHarness.deleteSettings();
    }

    @AfterEach
    void clean() {
        GameHarness.deleteSettings();
    }

    /**
     * Always a new instance, so every value comes from what loadBasicSetting reads and none is
     * carried over from an earlier object.
     */
    private Setting.BasicSetting load() {
        Setting.BasicSetting setting = new Setting.BasicSetting();
        setting.loadBasicSetting();
        return setting;
    }

    private void assertBundledDefaults(Setting.BasicSetting setting) {
        assertTrue(setting.getSoundOn());
        assertTrue(setting.getMusicOn());
        assertEquals(0, setting.getAdsStatus());
        assertTrue(setting.getAdsShow());
        assertEquals(0, setting.getResumeLevel());
        assertEquals(0, setting.getHigh1());
        assertEquals("0", setting.getHighDate1());
    }

    @Test
    void withNoUserFileTheBundledDefaultsLoad() {
        assertBundledDefaults(load());
        // Loading the defaults must not write a settings.json into the settings folder.
        assertFalse(new File(GameHarness.SETTINGS, "settings.json").exists());
    }

    @Test
    void anUnreadableUserFileFallsBackToTheBundledDefaults() throws Exception {
        // The folder may have been removed by deleteSettings, so it is created before the bad file
        // is written.
        GameHarness.SETTINGS.mkdirs();
        Files.writeString(new File(GameHarness.SETTINGS, "settingsUser.db").toPath(), "not json {");
        assertBundledDefaults(load());
        // Falling back must not write a settingsUser.json either.
        assertFalse(new File(GameHarness.SETTINGS, "settingsUser.json").exists());
    }

    @Test
    void savedSettingsLoadBackAndMissingKeysTakeTheirDefaults() throws Exception {
        Setting.BasicSetting setting = load();
        setting.setSoundOn(false);
        setting.setAdsStatus(1);
        setting.setResumeSeed(42);
        setting.setHigh3(300);
        setting.setHighDate3("2026-12-01 12:00");
        setting.saveBasicSetting();
        Setting.BasicSetting loaded = load();
        assertFalse(loaded.getSoundOn());
        assertEquals(1, loaded.getAdsStatus());
        assertEquals(42, loaded.getResumeSeed());
        assertEquals(300, loaded.getHigh3());
        assertEquals("2026-12-01 12:00", loaded.getHighDate3());

        // Replaces the saved file with one holding only musicOn, so every other key must take its
        // default.
        Files.writeString(new File(GameHarness.SETTINGS, "settingsUser.db").toPath(), "{\"musicOn\": false}");
        loaded = load();
        assertFalse(loaded.getMusicOn());
        // soundOn was saved as false above, but the replaced file lacks it, so it returns to true.
        assertTrue(loaded.getSoundOn());
        assertEquals(0, loaded.getResumeSeed());
    }
}
