package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/**
 * Shared constants of the game and the layout scale. Layout values are written for a 720x1280
 * screen; steps are physics steps of 1/60 s.
 */
public class AppDefinitions {

    public static final double float2pi = 2 * Math.PI;
    // radians to degrees, for Batch.draw rotations
    public static final float angFactor = (float) (180 / Math.PI);

    // screen pixels per layout unit, set by loadAssets
    public static float sscaleXuse = 1f, sscaleYuse = 1f;
    // lower-left corners of the two glows, so that their pivots land on the rings' centre
    public static float valokajoX, valokajoY, valokajoSmallX, valokajoSmallY;

    // launch point; the rings turn round (initX, initY + 85)
    public static final float initX = 360f;
    public static final float initY = 555f;
    // levelInd of a new game, shown as LEVEL 1
    public static final int initLevel = 3;

    public static final int starHitCntMax = 300;
    public static final int comboLim = 60;
    public static final int distLim = 60;
    public static final float comboXlim = 60f;
    public static final float distXlim = 60f;
    public static final float perfectDist = 15f;
    public static final float greatDist = 30f;

    // background colour fade, menu colour and star-time colour
    public static final int bgTime = 60;
    public static final float bgR = 0.25f, bgG = 0.3f, bgB = 0.5f;
    public static final float bgR2 = 0.6f, bgG2 = 0.5f, bgB2 = 0.15f;
    public static final float bgBackAlpha = 0.5f;
    public static final float bgFrontAlpha = 0.8f;

    // caps of each ring's start speed and the ring speed limits, radians per step
    public static final float cSpeedLim1 = 0.05f, cSpeedLim2 = 0.045f, cSpeedLim3 = 0.04f;
    public static final float cSpeedLim1maxInit = 0.07f, cSpeedLim2maxInit = 0.06f, cSpeedLim3maxInit = 0.05f;

    public static final float stepSc = 1f;
    public static final float commonSoundVol = 0.5f;
    // steps between interstitial ads
    public static final int intAdWait = 7200;
    public static final float lowButtonY = 5f;
    public static final float upgStep = 0.5f;
    public static final float FDM = 1f;
    public static final float FDL = 1f;

    /**
     * The visible area in layout units, centred on the 720x1280 layout: 720 wide on screens
     * taller than 9:16, 1280 high on wider ones.
     */
    public static int[] setScreen() {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        if (h * 720f > w * 1280f) return new int[]{720, Math.round(720f * h / w)};
        return new int[]{Math.round(1280f * w / h), 1280};
    }

    public static void loadAssets(AssetManager assetManager) {
        sscaleXuse = Gdx.graphics.getWidth() / 720f;
        sscaleYuse = Gdx.graphics.getHeight() / 1280f;
        valokajoX = initX - 480 * sscaleXuse;
        valokajoY = initY + 85 - 480 * sscaleXuse;
        valokajoSmallX = initX - 200 * sscaleXuse;
        valokajoSmallY = initY + 85 - 200 * sscaleXuse;

        String[] textures = {"popup2", "background1", "background_back", "background_back2", "shapes_final",
                "shapes_final_triangle", "shapes_final_2", "valokajo", "helpscreen", "extra_graphics", "aim_line_and_shades"};
        for (String texture : textures) assetManager.load(texture + ".png", Texture.class);
        String[] sounds = {"blob_menu_edit.wav", "pass_sound_final.ogg", "highscore.ogg", "ampu1.ogg", "ohi1.ogg",
                "pam1.ogg", "passed1.ogg", "failed1.ogg", "startimesound.ogg"};
        for (String sound : sounds) assetManager.load("sounds/" + sound, Sound.class);
    }
}
