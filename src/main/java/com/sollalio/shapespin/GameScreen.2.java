package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Random;

/**
 * Play screen. The constructor resets the per-game flags on the shared game object. It builds the
 * three rings of shapes for game.levelInd from one seeded random sequence.
 */
public class GameScreen implements Screen {

    private static float minsscale;
    private static float sscaleX;
    private static float sscaleY;
    private static int[] useScreen = {0,0};
    private static boolean zooming = false;
    /**
     * Static, so every GameScreen shares one generator. Any draw made elsewhere between seeding
     * and the ring loops shifts the layout built from a seed.
     */
    private static final Random randGenerator = new Random();

    private int GAME_RUNNING = 1;
    private float screenX = 720;
    private float screenY = 1280;
    private float viewMaxX = 960;
    private float viewMaxY = 1480;
    private float viewOriginX = -120;
    private float viewOriginY = -100;
    private float bgFactorX = 240;
    private float bgFactorY = 370;
    private float viewMaxEndY = 1380f;

    boolean debugShow = false;

    final FwGame game;

    float camRotateCnt;
    float camRotateCnt2;
    int camRotateCnt3;
    float camRotateDir;
    float camTotalRot;
    int camZoomCnt;
    float viewportWidthTmp;
    float viewportHeightTmp;

    boolean doNotBlob;

    private int outOfFw;
    private int gamestatus;
    private boolean refreshPauseStage;

    private float collideSound1Volume;
    private float expSoundMiniVol;

    private float valokOX;
    private float valokOY;
    private float valokW;
    private float valokH;
    private float valokCOX;
    private float valokCOY;
    private float valokCW;
    private float valokCH;

    private float stepSc;
    private double step;

    private String currentDate;
    private int score;
    private String scorePos;
    private int ihCnt;
    private float ihAlpha;
    private int scoreListPos;
    private int scoreToShow;
    private String yourScoreName;
    private String yourScoreNameTmp;
    private String yourScoreNameTmp2;

    private String missedString;
    private String missedString2;
    private String goodString;
    private String[] goodString2;
    private String greatString;
    private String[] greatString2;
    private String perfectString;
    private String[] perfectString2;
    private String cleanString;
    private String cleanString2;

    private float scoreNameX;
    private float scoreNameY;
    private float hitNameX;
    private float hitNameY;
    private float hitDiffX;
    private float hitDiffY;
    private float hitNameX2;
    private float hitNameY2;
    private float hitDiffX2;
    private float hitDiffY2;

    private float missX;
    private float missY;
    private float[] goX;
    private float[] goY;
    private float[] grX;
    private float[] grY;
    private float[] pX;
    private float[] pY;

    private String distanceBonus;
    private int distanceBonusCnt;
    private String comboBonus;
    private int comboBonusCnt;
    private int multiplyScore;
    private int comboCnt;
    private int comboCnt2;
    private String distVal;
    private String comboVal;
    private boolean cleanBonus;

    private float distXX;
    private float distXY;
    private float distXX2;
    private float distXY2;
    private float comboXX;
    private float comboXY;
    private float comboXX2;
    private float comboXY2;
    private float distXcnt;
    private float comboXcnt;

    private OrthographicCamera camera;

    private float txs;
    private float tys;
    private int totalWidth;
    private int totalHeight;
    private int totalOriginX;
    private int totalOriginY;
    private boolean xExpand;
    private boolean yExpand;
    private boolean stretched;
    private float stretchX;
    private float stretchY;
    private int expandOriginRight;
    private int expandOriginLeft;
    private int expandOriginTop;
    private int expandOriginBottom;
    private int blackOriginRight;
    private int blackOriginLeft;
    private int blackOriginTop;
    private int blackOriginBottom;
    private int blackWidth;
    private int blackHeight;
    private float viewMaxEndYMinus10;
    private int blackHeightPlus10;

    private float zoomState;
    private float zoomedBgX;
    private float zoomedBgY;
    private float zoomedLeftX;
    private float zoomedRightX;
    private float zoomedBgWidth;
    private float zoomedBgHeight;

    private SpriteBatch batchTop;
    private float[] pColorNV;

    private Stage bottomBarButtons;

    float stateTime;
    float multipStateTime;
    float animShowTime;
    float animDeltaTime;
    private float starStateTime;
    private float shadeWhiteStateTime;

    private ParticleEffect shapeExpParticle;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private ParticleEffectPool shapeExpParticlePool;

    private ParticleEffect shapeExpParticle_pass1;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass1;
    private ParticleEffectPool shapeExpParticlePool_pass1;

    private ParticleEffect shapeExpParticle_pass2;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass2;
    private ParticleEffectPool shapeExpParticlePool_pass2;

    private ParticleEffect shapeExpParticle_pass3;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass3;
    private ParticleEffectPool shapeExpParticlePool_pass3;

    private float collisionLimit;
    private float shapeWidth;
    private float turnShapeWidth;
    private float[] widthFactors;
    private float shapeHeight;

    private int esid1;

    public GameScreen(final FwGame gam) {

        game = gam;

        // -999 means no seed yet. A new game seeds from the clock and stores that seed in
        // game.levelSeed; any other value reuses the saved resume seed. Every randGenerator draw
        // below then repeats in the same order, so one seed always rebuilds the same rings.
        // Adding, removing or reordering a draw changes the layout a resumed game gets.
        if (game.levelSeed == -999) {
            game.levelSeed = System.currentTimeMillis();						// LEVEL SEED HERE !!
            randGenerator.setSeed(game.levelSeed);
        } else {															// FOR RESUMES -> set previous seed !!
            game.levelSeed = game.basicSetting.getResumeSeed();
            randGenerator.setSeed(game.levelSeed);
        }

        // Caps the carried star count at 1 for a new screen.
        if (game.starHitCnt > 1) game.starHitCnt = 1;

        camRotateCnt = 0f;
        camRotateCnt2 = 0f;
        camRotateCnt3 = 0;
        camRotateDir = 0f;
        camTotalRot = 0f;
        camZoomCnt = 0;
        viewportWidthTmp = 0;
        viewportHeightTmp = 0;
        debugShow = false;
        doNotBlob = false;
        outOfFw = 0;
        game.flashCoins = false;
        game.flashCoins2 = false;

        gamestatus = GAME_RUNNING;
        refreshPauseStage = true;
        game.pausePressed = 0;

        collideSound1Volume = 0.25f;
        expSoundMiniVol = 0.15f;

        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        // Offsets scaled by the smaller factor stay within both axes on non-square scales.
        minsscale = Math.min(sscaleX, sscaleY);
        // All eight use sscaleX, so each width equals its height.
        valokOX = 480 * sscaleX;
        valokOY = 480 * sscaleX;
        valokW = 960 * sscaleX;
        valokH = 960 * sscaleX;
        valokCOX = 200 * sscaleX;
        valokCOY = 200 * sscaleX;
        valokCW = 400 * sscaleX;
        valokCH = 400 * sscaleX;

        stepSc = AppDefinitions.stepSc;
        // Fixed update step, 1/60 s ≈ 0.0167 s.
        step = 1d / 60d;
        currentDate = "";
        score = 0;
        scorePos = "";
        ihCnt = 0;
        ihAlpha = 1f;
        scoreListPos = 999;
        scoreToShow = 0;

        yourScoreName = game.totalScore + "";

        yourScoreNameTmp = game.totalScore + "";
        yourScoreNameTmp2 = game.totalScore + "";

        missedString = "missed!";
        missedString2 = "-500";
        goodString = "good!";
        goodString2 = new String[]{"+100"};
        greatString = "great!";
        greatString2 = new String[]{"+200"};
        perfectString = "PERFECT!!!";
        perfectString2 = new String[]{"+500"};
        cleanString = "NO MISSES!";
        cleanString2 = "+1000";

        // hitDiff is the offset from a hit label to the score label. At scale 1 scoreName is (535,
        // 1250) and hitName is (275, 780), giving (260, 470). The second label gives (260, 100).
        scoreNameX = screenX / 2 * sscaleX + 175 * minsscale;
        scoreNameY = screenY * sscaleY - 30 * minsscale;
        hitNameX = screenX / 2 * sscaleX - 85 * minsscale;
        hitNameY = scoreNameY - 470 * minsscale;
        hitDiffX = scoreNameX - hitNameX;
        hitDiffY = scoreNameY - hitNameY;
        hitNameX2 = screenX / 2 * sscaleX - 85 * minsscale;
        hitNameY2 = scoreNameY - 100 * minsscale;
        hitDiffX2 = scoreNameX - hitNameX2;
        hitDiffY2 = scoreNameY - hitNameY2;

        missX = 0f;
        missY = 0f;
        goX = new float[]{0f, 0f, 0f, 0f, 0f};
        goY = new float[]{0f, 0f, 0f, 0f, 0f};
        grX = new float[]{0f, 0f, 0f, 0f, 0f};
        grY = new float[]{0f, 0f, 0f, 0f, 0f};
        pX = new float[]{0f, 0f, 0f, 0f, 0f};
        pY = new float[]{0f, 0f, 0f, 0f, 0f};
        distanceBonus = "";
        distanceBonusCnt = 0;
        comboBonus = "";
        comboBonusCnt = 0;
        multiplyScore = 1;
        comboCnt = 0;
        comboCnt2 = 0;
        distVal = "";
        comboVal = "";

        cleanBonus = true;

        distXX = screenX / 2 * sscaleX - 0 * minsscale;
        distXY = screenY * sscaleY - 100 * sscaleY;
        distXX2 = distXX;
        distXY2 = distXY;
        comboXX = screenX / 2 * sscaleX + 40 * minsscale;
        comboXY = screenY * sscaleY - 190 * sscaleY;
        comboXX2 = comboXX;
        comboXY2 = comboXY;
        distXcnt = 0f;
        comboXcnt = 0f;

        camera = new OrthographicCamera();
        camera.setToOrtho(false, (int) screenX, (int) screenY);

        useScreen = AppDefinitions.setScreen();
        // Pick the larger of the two ratios so the scaled screen covers at least 960 x 1480 on
        // both axes. Example at 1080 x 1920: txs 0.889 beats tys 0.771, giving totalWidth 960 and
        // totalHeight 1706.
        txs = viewMaxX / useScreen[0];
        tys = viewMaxY / useScreen[1];

        if (txs >= tys){
            totalWidth = (int) (txs * useScreen[0]);
            totalHeight = (int) (txs * useScreen[1]);
        } else {
            totalWidth = (int) (tys * useScreen[0]);
            totalHeight = (int) (tys * useScreen[1]);
        }
        // Centres the covered area on the 720 x 1280 camera. In the example above the origin is
        // (-120, -213), and -120 matches viewOriginX.
        totalOriginX = (int) (-(totalWidth - screenX) / 2);
        totalOriginY = (int) (-(totalHeight - screenY) / 2);

        xExpand = true;
        yExpand = true;
        stretched = false;

        // Only wider-than-view screens stretch; otherwise stretchX and stretchY keep their default
        // 0. Example at 1536 x 2048: tys wins and totalWidth is 1110, so stretchX = 150 / 4 =
        // 37.5. stretchY = (1035 / 960 * 1480 - 1480) / 4 = 28.9, which keeps the 960:1480
        // proportion.
        if (totalWidth > viewMaxX){
            stretched = true;
            xExpand = true;
            stretchX = (totalWidth - viewMaxX) / 4;
            stretchY = ((viewMaxX + stretchX * 2) / viewMaxX * viewMaxY - viewMaxY) / 4;
        }
        if (totalHeight > viewMaxY){
            yExpand = true;
        }

        // Bounds 25 units outside the view. With the defaults they are right 865, left -145, top
        // 1405 and bottom -125.
        expandOriginRight = (int) (viewOriginX + viewMaxX + 25);
        expandOriginLeft = (int) (viewOriginX) - 25;
        expandOriginTop = (int) (viewOriginY + viewMaxY + 25);
        expandOriginBottom = (int) (viewOriginY) - 25;

        // Black bounds sit 1 unit inside the expand bounds: right 839, left -119, top 1404, bottom
        // -124.
        blackOriginRight = (int) (viewOriginX + viewMaxX - 1);
        blackOriginLeft = (int) (viewOriginX + 1);
        blackOriginTop = expandOriginTop - 1;
        blackOriginBottom = expandOriginBottom + 1;
        blackWidth = (int) (totalWidth - viewMaxX);
        blackHeight = (int) (totalHeight - viewMaxY);
        viewMaxEndYMinus10 = viewMaxEndY - 10;
        blackHeightPlus10 = blackHeight + 10;
        // camera.viewportHeight is 1280 after setToOrtho, so zoomState = 1480 / 1280 - 1 =
        // 0.15625. That gives zoomedBgX -82.5, zoomedBgY -42.2, zoomedRightX 802.5, width 885 and
        // height 1364.4.
        zoomState = viewMaxY / camera.viewportHeight - 1;
        zoomedBgX = viewOriginX + zoomState * bgFactorX;
        zoomedBgY = viewOriginY + zoomState * bgFactorY;
        zoomedLeftX = viewOriginX + zoomState * bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - zoomState * 2 * bgFactorX;
        zoomedBgWidth = viewMaxX - zoomState * 2 * bgFactorX;
        zoomedBgHeight = viewMaxY - zoomState * 2 * bgFactorY;

        batchTop = new SpriteBatch();
        // pColorNV[3] keeps Java's default 0.
        pColorNV = new float[4];
        pColorNV[0] = 1f;
        pColorNV[1] = 1f;
        pColorNV[2] = 1f;

        bottomBarButtons = bottomBarStage(); //Touchables here -> bottom bar

        stateTime = 0f;
        multipStateTime = 0f;
        animShowTime = 0f;
        animDeltaTime = 0f;
        starStateTime = 0f;
        shadeWhiteStateTime = 0f;

        shapeExpParticle = new ParticleEffect();
        shapeExpParticlePoolEffects = new Array<>();
        shapeExpParticle.load(Gdx.files.internal("explosion2.p"), Gdx.files.internal(""));
        // The max is how many freed effects the pool keeps for reuse. More can be obtained, and
        // extras are simply not kept.
        shapeExpParticlePool = new ParticleEffectPool(shapeExpParticle, 1, 10);

        shapeExpParticle_pass1 = new ParticleEffect();
        shapeExpParticlePoolEffects_pass1 = new Array<>();
        shapeExpParticle_pass1.load(Gdx.files.internal("pass_exp1.p"), Gdx.files.internal(""));
        shapeExpParticlePool_pass1 = new ParticleEffectPool(shapeExpParticle_pass1, 1, 5);

        shapeExpParticle_pass2 = new ParticleEffect();
        shapeExpParticlePoolEffects_pass2 = new Array<>();
        shapeExpParticle_pass2.load(Gdx.files.internal("pass_exp2.p"), Gdx.files.internal(""));
        shapeExpParticlePool_pass2 = new ParticleEffectPool(shapeExpParticle_pass2, 1, 5);

        shapeExpParticle_pass3 = new ParticleEffect();
        shapeExpParticlePoolEffects_pass3 = new Array<>();
        shapeExpParticle_pass3.load(Gdx.files.internal("pass_exp3.p"), Gdx.files.internal(""));
        shapeExpParticlePool_pass3 = new ParticleEffectPool(shapeExpParticle_pass3, 1, 5);

        collisionLimit = 51.3f;
        shapeWidth = 1.0f;		// Base circle size factor
        turnShapeWidth = 1.0f;
        widthFactors = new float[]{.965f,1f,0.9f,.965f,1f,.9f,.965f,1f,0.9f};
        // Indexed by shape id taken from colorsSelection. Ids run from 0 to 8, with 9 to 11 added
        // on later levels, so this array needs at least twelve entries.
        widthFactors = new float[]{1.075f,1f,0.9f,1.075f,1f,.9f,1.075f,1f,0.9f,1f,1f,1f};
        shapeHeight = 1.0f;

        showAlpha = 1.f;
        showExpAlpha = 1.f;
        countDownAlpha = 1.f;
        countDownHeight = 150f;
        countDownWidth = 100f;

        expSoundId = new long[]{0,0,0,0};
        esid1=0;
        esid2=1;
        esid3=2;
        shootSoundId = new long[]{0,0,0,0};
        ssid1=0;
        ssid2=1;
        ssid3=2;
        statusSoundId = new long[]{0,0,0,0};
        stsid1=0;
        stsid2=1;
        stsid3=2;

        initX = AppDefinitions.initX;
        initY = AppDefinitions.initY;

        objectXold = new float[]{initX-30, initX-30, initX-30, initX-30, initX-30};
        objectYold = new float[]{initY+30, initY+30, initY+30, initY+30, initY+30};
        objectRotOld = new float[]{0, 0, 0, 0, 0};

        objectXnew = new float[]{initX-30, initX-30, initX-30, initX-30, initX-30};
        objectYnew = new float[]{initY+30, initY+30, initY+30, initY+30, initY+30};
        objectRotNew = new float[]{0, 0, 0, 0, 0};

        objectXuse = new float[]{initX-30, initX-30, initX-30, initX-30, initX-30};
        objectYuse = new float[]{initY+30, initY+30, initY+30, initY+30, initY+30};
        objectWidthFactor = new float[]{1f, 1f, 1f, 1f, 1f};
        objectWidthFactor2 = 0.1f;
        objectRotUse = new float[]{0, 0, 0, 0, 0};

        objectXtmp = 0f;
        objectYtmp = 0f;
        objectRotTmp = 0f;

        // nextFloat gives [-5, 5) after centring. The branch pushes it away from zero, so the
        // result lies in [-15, -10) or [10, 15). Example: 0.8 -> 3 -> 13.
        objectRotAdd = (randGenerator.nextFloat() - 0.5f) * 10f;
        if (objectRotAdd < 0f) objectRotAdd = objectRotAdd - 10f;
        else objectRotAdd = objectRotAdd + 10f;
        turnaroundAngUse = 0f;
        turnaroundAngNext = 0f;
        turnaroundAngPrev = 0f;

        turnaroundAlpha = new float[]{.5f, .5f, .5f, 0f};
        turnaroundAlphaDir = new float[]{1f, 1f, 1f};

        starAlpha = new float[]{.7f, .7f, .7f, 0f};
        starAlphaDir = new float[]{1f, -1f, 1f};

        expX = 0f;
        expY = 0f;

        lastObject = new int[]{0, 0, 0};

        distToObject = 0f;
        minDistToObject = new float[]{0, 0, 0, 0, 0};
        distToObject2 = 0f;
        minDistToObject2 = new float[]{0, 0, 0, 0, 0};
        circIdToRemove = new int[]{0, 0, 0, 0, 0};
        hitDirTest = new float[]{1, 1, 1, 1, 1};
        idToRemove = new int[]{0, 0, 0, 0, 0};

        collisionFound = new boolean[]{false, false, false, false, false};
        collisionFound2 = new boolean[]{false, false, false, false, false};
        collisionBestFound = new boolean[]{false, false, false, false, false};
        circleTestX = 0f;
        circleTestY = 0f;
        objectTestX = 0f;
        objectTestY = 0f;

        checkMissedId = new int[]{0, 0, 0, 0, 0};

        circle0done = false;
        circle1done = false;
        circle2done = false;
        circle0shotCnt = 0;
        circle1shotCnt = 0;
        circle2shotCnt = 0;

        shotCnt0 = 0;
        shotCnt1 = 0;
        shotCnt2 = 0;

        circle1dropped = false;
        circle2dropped1 = false;
        circle2dropped2 = false;
        drop1cnt = 0;
        drop2cnt1 = 0;
        drop2cnt2 = 0;

        newHit = false;
        newObjectCircle = 0;
        newObjectCircleTmp = 0;
        newObjectCircle2 = 0;
        objectSpeed = stepSc * 20f;

        objectFlying = new boolean[]{false, false, false, false, false};
        initSet0 = false;

        newObjectInd = 0;
        newObjectInd2 = 0;
        newObjectIndTmp = 0;

        starFlash = 0;

        // 999 marks an empty flying slot. The five slots match the other five-entry object arrays.
        flyingObjects = new int[]{999, 999, 999, 999, 999};
        flyingObjectsUse = new int[]{999, 999, 999, 999, 999};
        flyingFull = false;
        nextIo = 0;
        newObjectTmpSet = false;
        newObject2to1 = false;
        newObjectSet = false;
        newObjectSet2 = false;
        newHitFindInd = false;
        setNewValuesOnce = false;

        endGame = false;
        objectWait = 10;

        valoAlphaCnt = 0;
        valokajoColor = new float[]{1f,1f,1f};
        testInt = -1;
        // Two below levelInd, so the special-id tiers start at levelInd 12, 17 and 22.
        game.levelIndFinal = game.levelInd - 2;

        highScoreChecked = false;
        newHighScore = false;
        game.gameOver = false;

        // 14, 15 or 16.
        highBgType = 14 + randGenerator.nextInt(3);

        circleHit = false;
        circleHit2 = false;
        cHitCnt = 1f;
        cHitCntLim = 1f;
        cHitCntDir = -0.03f;
        game.gameOverCnt = 0;

        endCnt = 0;
        circleDistance = 80f;
        // Ring radii 170, 250 and 330.
        circleR = new float[]{170f, 170f+circleDistance, 170f+2*circleDistance};

        circleSpeed = new float[]{0.02f, 0.022f, 0.024f};

        float cSpeedLim1maxInit = AppDefinitions.cSpeedLim1maxInit;
        // Higher levels subtract less before scaling. Example: levelInd 5 takes 0.002 off the
        // initial limit, levelInd 10 takes 0.001.
        cSpeedLim1max = stepSc * (cSpeedLim1maxInit - (float) (0.01d / game.levelInd));

        float cSpeedLim2maxInit = AppDefinitions.cSpeedLim2maxInit;
        cSpeedLim2max = stepSc * (cSpeedLim2maxInit - (float) (0.01d / game.levelInd));

        float cSpeedLim3maxInit = AppDefinitions.cSpeedLim3maxInit;
        cSpeedLim3max = stepSc * (cSpeedLim3maxInit - (float) (0.01d / game.levelInd));

        // Shape count per ring. At levelInd 4 or below only the inner ring has shapes (0 -> 1, 4
        // -> 3), and the outer loops do not run. Levels 5 and 6 add one middle shape. Level 9
        // gives {4, 10, 10}, and counts cap at 11, 11 and 12.
        if (game.levelInd > 6) {
            circleShapes = new int[]{Math.min((game.levelInd / 3) + 1, 11), Math.min(game.levelInd + 1, 11), Math.min(game.levelInd + 1, 12)};
        } else if (game.levelInd > 4){
            circleShapes = new int[]{Math.min((game.levelInd / 2) + 1, 12), 1, Math.min((game.levelInd / 2) + 1, 12)};
        }else{
            circleShapes = new int[]{Math.min((game.levelInd / 2) + 1, 12), 0, 0};
        }
        // Example at levelInd 5: 9 / 750 = 0.012, so the speeds are 0.032, 0.029 and 0.026 before
        // each cap and the stepSc scale.
        circleSpeed = new float[]{Math.min((game.levelInd + 4) / 750f + 0.02f, AppDefinitions.cSpeedLim1),
                Math.min((game.levelInd + 4) / 750f + 0.017f, AppDefinitions.cSpeedLim2),
                Math.min((game.levelInd + 4) / 750f + 0.014f, AppDefinitions.cSpeedLim3)};
        circleSpeed[0] = circleSpeed[0] * stepSc;
        circleSpeed[1] = circleSpeed[1] * stepSc;
        circleSpeed[2] = circleSpeed[2] * stepSc;

        // Rings with more than 10 shapes start with one shot counted.
        shotCnt0 = 0;
        if (circleShapes[0] > 10) {
            shotCnt0 = 1;
        }
        shotCnt1 = 0;
        if (circleShapes[1] > 10) {
            shotCnt1 = 1;
        }
        shotCnt2 = 0;
        if (circleShapes[2] > 10) {
            shotCnt2 = 1;
        }

        // Number of distinct shape ids in play. Every level from 14 upward uses all 9.
        switch (game.levelInd){
            case 0: colors = 2; break;
            case 1: colors = 2; break;
            case 2: colors = 2; break;
            case 3: colors = 3; break;
            case 4: colors = 3; break;
            case 5: colors = 3; break;
            case 6: colors = 4; break;
            case 7: colors = 4; break;
            case 8: colors = 5; break;
            case 9: colors = 5; break;
            case 10: colors = 6; break;
            case 11: colors = 6; break;
            case 12: colors = 7; break;
            case 13: colors = 8; break;
            case 14: colors = 9; break;
            case 15: colors = 9; break;
            default: colors = 9; break;
        }

		// Builds a run of consecutive ids from a random start in [0, 9 - colors], so the last id
		// is at most 8. Example: colors 4 draws nextInt(6) and may give 5, 6, 7, 8. With 9 colors
		// the run is always 0..8.
		colorsSelection = new int[colors];
		if (colors == 9){
			colors2 = 0;
		} else {
			colors2= randGenerator.nextInt(8-(colors-2));
		}
        for (int i = 0; i < colors; i++){
            colorsSelection[i] = colors2;
            colors2 = colors2 + 1;
        }

        // Overwrites chosen slots with the special ids 9, 10 and 11. These tiers only occur when
        // colors is 6 or more, which keeps every index at 0 or above. In the top tier the three
        // index ranges (8-7, 5-4, 2-1) never overlap.
        if (game.levelIndFinal > 19) {
            colorsSelection[colors - 1 - randGenerator.nextInt(2)] = 9;
            colorsSelection[colors - 4 - randGenerator.nextInt(2)] = 10;
            colorsSelection[colors - 7 - randGenerator.nextInt(2)] = 11;
        } else if (game.levelIndFinal > 14) {
            colorsSelection[colors - 1 - randGenerator.nextInt(3)] = 9;
            colorsSelection[colors - 5 - randGenerator.nextInt(3)] = 10;
        } else if (game.levelIndFinal > 9) {
            colorsSelection[colors - 1 - randGenerator.nextInt(5)] = 9;
        }

        if (game.levelIndFinal > 2) {
            game.intDone = false;
        } else {
            game.intDone = true;
        }

        ind2X = initX-15;
        ind2Y = initY;
        ind2W = shapeWidth / 2;
        ind2H = shapeHeight / 2;
        ind2Cnt = 15;
        ind2Alpha = .7f;

        circle0shapes = new int[circleShapes[0]];
        circle1shapes = new int[circleShapes[1]];
        circle2shapes = new int[circleShapes[2]];

        circle0shapesXold = new Array<>();
        circle0shapesYold = new Array<>();
        circle1shapesXold = new Array<>();
        circle1shapesYold = new Array<>();
        circle2shapesXold = new Array<>();
        circle2shapesYold = new Array<>();

        circle0shapesXnew = new Array<>();
        circle0shapesYnew = new Array<>();
        circle1shapesXnew = new Array<>();
        circle1shapesYnew = new Array<>();
        circle2shapesXnew = new Array<>();
        circle2shapesYnew = new Array<>();

        circle0shapesXuse = new Array<>();
        circle0shapesYuse = new Array<>();
        circle1shapesXuse = new Array<>();
        circle1shapesYuse = new Array<>();
        circle2shapesXuse = new Array<>();
        circle2shapesYuse = new Array<>();

        circle0shapesAngOld = new Array<>();
        circle1shapesAngOld = new Array<>();
        circle2shapesAngOld = new Array<>();

        circle0shapesAngNew = new Array<>();
        circle1shapesAngNew = new Array<>();
        circle2shapesAngNew = new Array<>();

        circle0shapesAngUse = new Array<>();
        circle1shapesAngUse = new Array<>();
        circle2shapesAngUse = new Array<>();

        circle0shapesSize = new float[circleShapes[0]];
        circle1shapesSize = new float[circleShapes[1]];
        circle2shapesSize = new float[circleShapes[2]];

        circle0shapesStep = new boolean[circleShapes[0]];
        circle1shapesStep = new boolean[circleShapes[1]];
        circle2shapesStep = new boolean[circleShapes[2]];

        circle0shapesTurn = new boolean[circleShapes[0]];
        circle1shapesTurn = new boolean[circleShapes[1]];
        circle2shapesTurn = new boolean[circleShapes[2]];

        circle0shapesStar = new boolean[circleShapes[0]];
        circle1shapesStar = new boolean[circleShapes[1]];
        circle2shapesStar = new boolean[circleShapes[2]];

        circle0shapesXuseA = new Array<>();
        circle0shapesYuseA = new Array<>();
        circle1shapesXuseA = new Array<>();
        circle1shapesYuseA = new Array<>();
        circle2shapesXuseA = new Array<>();
        circle2shapesYuseA = new Array<>();

        for (int i=0;i<circleShapes[0]; i++){
            circle0shapesStep[i] = randGenerator.nextBoolean();
        }
        for (int i=0;i<circleShapes[1]; i++){
            circle1shapesStep[i] = randGenerator.nextBoolean();
        }
        for (int i=0;i<circleShapes[2]; i++){
            circle2shapesStep[i] = randGenerator.nextBoolean();
        }

        redCnt = new int[]{0, 0, 0, 0, 0};
        redCircleInd = new int[]{0, 0, 0, 0, 0};
        redInd = new int[]{0, 0, 0, 0, 0};

        expShapesXold = new Array<>();	// Explosion shapes
		expShapesXnew = new Array<>();
		expShapesXuse = new Array<>();
		expShapesYold = new Array<>();
		expShapesYnew = new Array<>();
		expShapesYuse = new Array<>();
        expShapesForceX = new Array<>();
        expShapesForceY = new Array<>();
        expShapes = new Array<>();

        expShapesXtmp = new Array<>();	// Explosion shapes to set -> tmp
        expShapesYtmp = new Array<>();
        expShapesForceXtmp = new Array<>();
        expShapesForceYtmp = new Array<>();
        expShapesTmp = new Array<>();

        circleX = screenX/2; 	// 360;
        circleY = new float[]{initY+85, initY+85, initY+85};

        angStep0baseOld = 0.0f;
        angStep1baseOld = 0.0f;
        angStep2baseOld = 0.0f;
        angStep0base = 0.0f;
        angStep1base = 0.0f;
        angStep2base = 0.0f;
        // 2π/12, a fixed 30-degree step.
        angStep0 = (float) (AppDefinitions.float2pi / 12);
        angStepA0 = (float) (AppDefinitions.float2pi / circleShapes[0]); 	// shape rotating angle in circle. 2pi=360degrees
        angStepA1 = (float) (AppDefinitions.float2pi / circleShapes[1]);
        angStepA2 = (float) (AppDefinitions.float2pi / circleShapes[2]);

        circle0dir = 1;
        circle1dir = 1;
        circle2dir = 1;
        // Above level 5 each ring picks its direction on its own with three draws; below that one
        // draw flips all rings together. Only the speed sign changes, and the dir fields stay 1.
        // The different draw counts shift every later random value.
        if (game.levelInd > 5) {
            if (randGenerator.nextFloat() > .5f) {
                circle0dir = 1;
            } else {
                circleSpeed[0] = -circleSpeed[0];
            }
            if (randGenerator.nextFloat() > .5f) {
                circle1dir = 1;
            } else {
                circleSpeed[1] = -circleSpeed[1];
            }
            if (randGenerator.nextFloat() > .5f) {
                circle2dir = 1;
            } else {
                circleSpeed[2] = -circleSpeed[2];
            }
        } else {
            if (randGenerator.nextFloat() > .5f) {
                circle0dir = 1;
                circle1dir = 1;
                circle2dir = 1;
            } else {
                circleSpeed[0] = -circleSpeed[0];
                circleSpeed[1] = -circleSpeed[1];
                circleSpeed[2] = -circleSpeed[2];
            }
        }

        angStep =angStepA0;
        angStep2 = angStep;
        // Positions start one step past angle 0. Each shape advances either by the even spacing
        // 2π/n or by the fixed 30-degree step, chosen by its Step flag. The ring's total sweep
        // therefore depends on that mix.
        for (int i=0;i<circleShapes[0]; i++){

            if (game.levelInd > 5) {
                // colors / 2 limits the inner ring to the first half of colorsSelection. With 3
                // colors only index 0 is possible.
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2)];
            } else if (game.levelInd > 3){
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2)];
            } else {
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            // The stored point is 30 units left of and below the ring point, the same offset used
            // for the object start positions.
            circle0shapesXnew.add(circleX + circleR[0] * (float)(Math.cos(angStep2)) - 30 );
            circle0shapesYnew.add(circleY[0] + circle0dir * circleR[0] * (float)(Math.sin(angStep2)) - 30);
            // 1.5707964f is π/2 as a float; the angle follows the ring position, mirrored by the
            // direction.
            circle0shapesAngNew.add(-circle0dir * angStep2 - 1.5707964f);
            if (circle0shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle0shapesSize[i] = shapeWidth * widthFactors[circle0shapes[i]];

            // Star chance falls as the level rises past 5. A star shape never gets a Turn flag.
            if (game.levelInd > 35) {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.005f;
            } else if (game.levelInd > 25) {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.01f;
            } else if (game.levelInd > 20) {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.025f;
            } else if (game.levelInd > 15) {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.05f;
            } else if (game.levelInd > 5) {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.1f;
            } else {
                circle0shapesStar[i] = randGenerator.nextFloat() < 0.025f;
            }
            circle0shapesTurn[i] = false;
            if (circle0shapesStar[i] == false) {
                if (game.levelInd > 11) {
                    circle0shapesTurn[i] = randGenerator.nextBoolean();
                } else if (game.levelInd > 9) {
                    if (randGenerator.nextFloat() > .25f) circle0shapesTurn[i] = randGenerator.nextBoolean();
                } else {
                    if (randGenerator.nextFloat() > .5f) circle0shapesTurn[i] = randGenerator.nextBoolean();
                }
            }
        }

        // Below level 12 the ids are sorted, so equal shapes sit next to each other.
        if (game.levelInd < 12) Arrays.sort(circle0shapes);

        angStep = angStepA1;
        angStep2 = angStep;
        for (int i=0;i<circleShapes[1]; i++){
            if (game.levelInd > 5) {
                // The middle ring draws from an offset window. Example at 6 colors: nextInt(3) + 2
                // gives indices 2..4.
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors/2)+ colors/3];
            } else if (game.levelInd > 3){
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors/2)+ colors/2];
            } else {
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            circle1shapesXnew.add(circleX + circleR[1] * (float)(Math.cos(angStep2)) - 30);
            circle1shapesYnew.add(circleY[1] + circle1dir * circleR[1] * (float)(Math.sin(angStep2)) - 30);
            circle1shapesAngNew.add(-circle1dir * angStep2 - 1.5707964f);
            if (circle1shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle1shapesSize[i] = shapeWidth * widthFactors[circle1shapes[i]];

            if (game.levelInd > 27) {
                circle1shapesStar[i] = randGenerator.nextFloat() < 0.05f;
            } else if (game.levelInd > 17) {
                circle1shapesStar[i] = randGenerator.nextFloat() < 0.1f;
            } else if (game.levelInd > 7) {
                circle1shapesStar[i] = randGenerator.nextFloat() < 0.2f;
            } else {
                circle1shapesStar[i] = randGenerator.nextFloat() < 0.05f;
            }
            circle1shapesTurn[i] = false;
            if (circle1shapesStar[i] == false) {
                if (game.levelInd > 9) {
                    circle1shapesTurn[i] = randGenerator.nextBoolean();
                } else if (game.levelInd > 7) {
                    if (randGenerator.nextFloat() > .25f) circle1shapesTurn[i] = randGenerator.nextBoolean();
                } else {
                    if (randGenerator.nextFloat() > .5f) circle1shapesTurn[i] = randGenerator.nextBoolean();
                }
            }
        }

        if (game.levelInd < 10) Arrays.sort(circle1shapes);

        angStep = angStepA2;
        angStep2 = angStep;
        for (int i=0;i<circleShapes[2]; i++){
            if (game.levelInd > 5) {
                // Above level 5 the outer ring uses the upper half of colorsSelection, for example
                // indices 3..5 at 6 colors.
                circle2shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2) + colors / 2];
            } else {
                circle2shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            circle2shapesXnew.add(circleX + circleR[2] * (float)(Math.cos(angStep2)) - 30);
            circle2shapesYnew.add(circleY[2] + circle2dir * circleR[2] * (float)(Math.sin(angStep2)) - 30);
            circle2shapesAngNew.add(-circle2dir * angStep2 - 1.5707964f);
            if (circle2shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle2shapesSize[i] = shapeWidth * widthFactors[circle2shapes[i]];

            if (game.levelInd > 11) {
                circle2shapesStar[i] = randGenerator.nextFloat() < 0.3f;
            } else {
                circle2shapesStar[i] = randGenerator.nextFloat() < 0.1f;
            }
            circle2shapesTurn[i] = false;
            if (circle2shapesStar[i] == false) {
                if (game.levelInd > 7) {
                    circle2shapesTurn[i] = randGenerator.nextBoolean();
                } else if (game.levelInd > 5) {
                    if (randGenerator.nextFloat() > .25f) circle2shapesTurn[i] = randGenerator.nextBoolean();
                } else {
                    if (randGenerator.nextFloat() > .5f) circle2shapesTurn[i] = randGenerator.nextBoolean();
                }
            }
        }

        if (game.levelInd < 8) Arrays.sort(circle2shapes);

        // Every old, use and A buffer starts as a copy of the new positions. All buffers therefore
        // hold the same start layout before the first update.
        circle0shapesXold.addAll(circle0shapesXnew);
        circle1shapesXold.addAll(circle1shapesXnew);
        circle2shapesXold.addAll(circle2shapesXnew);

        circle0shapesYold.addAll(circle0shapesYnew);
        circle1shapesYold.addAll(circle1shapesYnew);
        circle2shapesYold.addAll(circle2shapesYnew);

        circle0shapesAngOld.addAll(circle0shapesAngNew);
        circle1shapesAngOld.addAll(circle1shapesAngNew);
        circle2shapesAngOld.addAll(circle2shapesAngNew);

        circle0shapesXuse.addAll(circle0shapesXnew);
        circle1shapesXuse.addAll(circle1shapesXnew);
        circle2shapesXuse.addAll(circle2shapesXnew);

        circle0shapesYuse.addAll(circle0shapesYnew);
        circle1shapesYuse.addAll(circle1shapesYnew);
        circle2shapesYuse.addAll(circle2shapesYnew);

        circle0shapesXuseA.addAll(circle0shapesXnew);
        circle1shapesXuseA.addAll(circle1shapesXnew);
        circle2shapesXuseA.addAll(circle2shapesXnew);

        circle0shapesYuseA.addAll(circle0shapesYnew);
        circle1shapesYuseA.addAll(circle1shapesYnew);
        circle2shapesYuseA.addAll(circle2shapesYnew);

        circle0shapesAngUse.addAll(circle0shapesAngNew);
        circle1shapesAngUse.addAll(circle1shapesAngNew);
        circle2shapesAngUse.addAll(circle2shapesAngNew);

        showExpScreen = false;
        expScreenCnt = 8;

        oToRemove2 = new Array<>();
        oToRemain = new Array<>();
        targetObjects = new Array<>();
        targetExpObjects = new Array<>();
        blockingObjects = new Array<>();
        targetMass = 0f;
        objectExpCnts = new Array<>();
        objectExpCntsTMP = new Array<>();
        targetExpLocXTMP = new Array<>();
        targetExpLocYTMP = new Array<>();
        rExpAnglesTMP = new Array<>();
        rExpAnglesStepTMP = new Array<>();
        solidObjects = new Array<>();

        multipShowAnimation = null;
        scoreShowAnimations = new Array<>();

        strX = (screenX/2)*sscaleX - 85*minsscale;
        strY = scoreNameY - 620 * sscaleY;
        strX2 = (screenX/2)*sscaleX - 65*minsscale;
        strY2 = scoreNameY - 620 * sscaleY;
        strX3 = (screenX/2)*sscaleX - 80*minsscale;
        strY3 = scoreNameY - 620 * sscaleY;
        strX4 = (screenX/2)*sscaleX - 145*minsscale;
        strY4 = scoreNameY - 620*sscaleY;
        strX5 = (screenX/2)*sscaleX - 135*minsscale;
        strY5 = scoreNameY - 100 * sscaleY;
        strYhigh = strY5;
        distanceX = (screenX/2)*sscaleX - 205*minsscale;
        distanceX2 = distanceX;
        distanceY = scoreNameY - 120 * sscaleY;
        comboX = (screenX/2)*sscaleX - 165*minsscale;
        comboX2 = comboX;
        comboY = scoreNameY - 210 * sscaleY;

        missedCnt = 0;
        missedNo = 0;
        missedAlpha = 0f;
        missedR = 1f;
        missedG = 1f;
        missedB = 1f;
        missedY = 0f;
        missedX = 0f;

        goodCnt = new int[]{0, 0, 0, 0, 0};
        goodAlpha = new float[]{0f, 0f,0f,0f,0f};
        goodR = new float[]{1f,1f,1f,1f,1f};
        goodG = new float[]{1f,1f,1f,1f,1f};
        goodB = new float[]{1f,1f,1f,1f,1f};
        goodY = new float[]{0f, 0f,0f,0f,0f};
        goodX = new float[]{0f, 0f,0f,0f,0f};

        greatCnt = new int[]{0, 0, 0, 0, 0};
        greatAlpha = new float[]{0f, 0f,0f,0f,0f};
        greatR = new float[]{1f,1f,1f,1f,1f};
        greatG = new float[]{1f,1f,1f,1f,1f};
        greatB = new float[]{1f,1f,1f,1f,1f};
        greatY = new float[]{0f, 0f,0f,0f,0f};
        greatX = new float[]{0f, 0f,0f,0f,0f};

        perfectCnt = new int[]{0,0,0,0,0};
        perfectAlpha = new float[]{0f, 0f,0f,0f,0f};
        perfectR = new float[]{1f,1f,1f,1f,1f};
        perfectG = new float[]{1f,1f,1f,1f,1f};
        perfectB = new float[]{1f,1f,1f,1f,1f};
        perfectY = new float[]{0f, 0f,0f,0f,0f};
        perfectX = new float[]{0f, 0f,0f,0f,0f};

        leaderCanShow = false;
        leaderPressed = false;
        leaderCheckCnt = 0;
        updateScore = false;

        cleanBonusCnt = 0;
        cleanAlpha = 0f;
        cleanR = 1f;
        cleanG = 1f;
        cleanB = 1f;
        cleanY = 0f;
        cleanX = 0f;

        multipSizeX = 0f;
        multipSizeY = 0f;
        multipShowCnt = 0;
        multipX = 0f;
        multipY = 0f;

        scoreX = 0f;
        scoreSizeX = 0f;
        scoreSizeY = 0f;
        scoreColorR = 1f;
        scoreColorG = 1f;
        scoreColorB = 1f;

        fwImageX = 0f;
        fwImageY = 0f;
        fwImageOrigX = 9f;
        fwImageOrigY = 29f;
        fwImageWidth = 20f;
        fwImageHeight = 60f;

        FDM = AppDefinitions.FDM;
        FDL = AppDefinitions.FDL;

        noTouches = 0;
        startedToTouch = false;
        zooming = false;
        canTouch = true;
        newGameRequested = false;

        // This replaces the 0.15625 used above. The zoomed bounds already derived from it keep
        // their values.
        zoomState = 1f;

        pauseStartTime = 0;
        pauseTime = 0;

        levelPassed = false;
        newPass = false;
        endSoundPlayed = false;
        tryCountIncreased = false;

        // glGetIntegerv needs a current GL context, as does the SpriteBatch created above, so this
        // screen must be built on the libGDX render thread.
        IntBuffer buf = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);

        buf.get(0);

        game.freeAddScore = 0;

        // AssetManager.get throws if the texture is not loaded yet, so extra_graphics.png must
        // finish loading before this screen is created.
        Texture texture = game.assetManager.get("extra_graphics.png", Texture.class);
        fwImageRegion = new TextureRegion(texture, 50,50,50,50);

        // Each frame is a 7 x 7 region, with frames 8 pixels apart. The second set uses the same
        // layout starting at x 48.
        fwExplodeRegion1 = new TextureRegion(game.aimlineSheet, 168, 11, 7, 7);
        fwExplodeRegion2 = new TextureRegion(game.aimlineSheet, 176, 11, 7, 7);
        fwExplodeRegion3 = new TextureRegion(game.aimlineSheet, 184, 11, 7, 7);
        fwExplodeRegion1nv = new TextureRegion(game.aimlineSheet, 48, 11, 7, 7);
        fwExplodeRegion2nv = new TextureRegion(game.aimlineSheet, 56, 11, 7, 7);
        fwExplodeRegion3nv = new TextureRegion(game.aimlineSheet, 64, 11, 7, 7);

        game.drawNewChEn = false;
        game.drawChPassed = false;
        game.drawFreeEnabled = false;
        game.drawLevelLocked = false;
        game.freeEnabled = false;
        game.newChEnabled = false;
        game.chPassed = false;

        game.drawNewChEn = false;
        game.drawChPassed = false;

        game.levelLocked2 = false;
        checkLocked = false;
        nextIsLocked = false;

        // Seconds as a double.
        currentTime = TimeUtils.millis()/1000d;

    }


}
