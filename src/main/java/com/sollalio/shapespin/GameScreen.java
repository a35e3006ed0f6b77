package com.sollalio.shapespin;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import java.util.Random;

/**
 * Implements the libGDX Screen interface, so the game drives this class through that interface's
 * lifecycle calls rather than by calling it directly.
 */
public class GameScreen implements Screen {

    /**
     * Final, so it must be assigned exactly once in every constructor and cannot be swapped for
     * another game instance afterwards.
     */
    final FwGame game;
    float camRotateCnt;
    float camRotateCnt2;
    float camTotalRot;
    float camRotateDir;
    int camZoomCnt;
    int camRotateCnt3;
    float viewportWidthTmp;
    float viewportHeightTmp;
    boolean doNotBlob;
    private int outOfFw;
    /**
     * Holds either GAME_RUNNING or GAME_PAUSED. An int field defaults to 0, so until it is
     * assigned it reads as GAME_PAUSED.
     */
    private int gamestatus;
    /**
     * These two status values are plain instance fields, not constants. Comparisons against
     * gamestatus only work while the two values stay distinct.
     */
    private int GAME_RUNNING = 1;
    private int GAME_PAUSED = 0;
    private boolean newPause = true;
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
    /**
     * Base screen size in world units, 720 by 1280. The view sizes below are derived from it.
     */
    private float screenX = 720;
    private float screenY = 1280;
    /**
     * 960 is 720 plus 2 × 120. Starting at viewOriginX (-120), the view spans -120 to 840, leaving
     * 120 units beyond the screen on each side.
     */
    private float viewMaxX = 960;
    /**
     * 1480 is 1280 plus 2 × 100. Starting at viewOriginY (-100), the view spans -100 to 1380,
     * leaving 100 units above and below the screen.
     */
    private float viewMaxY = 1480;
    /**
     * 200 units wider than viewMaxX (1160 against 960).
     */
    private float viewMaxExtraX = 1160;
    /**
     * Negative origins place the view's lower-left corner outside the screen. Changing either one
     * without changing viewMaxX or viewMaxY breaks the symmetric margins.
     */
    private float viewOriginX = -120;
    private float viewOriginY = -100;
    /**
     * 240 is viewMaxX minus screenX (960 - 720), the total horizontal margin.
     */
    private float bgFactorX = 240;
    private float bgFactorY = 370;
    /**
     * 1380 is viewOriginY + viewMaxY (-100 + 1480), which is the view's top edge. It has to be
     * kept in step with both of those values.
     */
    private float viewMaxEndY = 1380;
    boolean debugShow = false;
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
    private float goX[];
    private float goY[];
    private float grX[];
    private float grY[];
    private float pX[];
    private float pY[];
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

    /**
     * Static, so every GameScreen instance shares this one list. Its contents are not tied to the
     * lifetime of any single screen.
     */
    private static Array<ParticleEmitter> emitters = new Array<>();

    private float collisionLimit;
    private float shapeWidth;
    private float turnShapeWidth;
    private float[] widthFactors;
    private float shapeHeight;
    private float showAlpha;
    private float showExpAlpha;
    private float cHitCnt;
    private float cHitCntLim;
    private float cHitCntDir;
    private float countDownAlpha;
    private float countDownHeight;
    private float countDownWidth;
    private long[] expSoundId;
    private int esid1;
    private int esid2;
    private int esid3;
    private long[] shootSoundId;
    private int ssid1;
    private int ssid2;
    private int ssid3;
    private long[] statusSoundId;
    private int stsid1;
    private int stsid2;
    private int stsid3;
    private float initX;
    private float initY;

    private float[] objectXold;
    private float[] objectYold;
    private float[] objectRotOld;

    private float[] objectXnew;
    private float[] objectYnew;
    private float[] objectRotNew;

    private float[] objectXuse;
    private float[] objectYuse;
    private float[] objectWidthFactor;
    private float objectWidthFactor2;
    private float[] objectRotUse;

    private float objectXtmp;
    private float objectYtmp;
    private float objectRotTmp;
    private float objectRotAdd;

    private float turnaroundAngUse;
    private float turnaroundAngNext;
    private float turnaroundAngPrev;
    private float[] turnaroundAlpha;
    private float[] turnaroundAlphaDir;

    private float[] starAlpha;
    private float[] starAlphaDir;

    private float expX;
    private float expY;
    private int[] lastObject;
    private float distToObject;
    private float[] minDistToObject;
    private float distToObject2;
    private float[] minDistToObject2;
    private int[] circIdToRemove;
    private float[] hitDirTest;
    private int[] idToRemove;
    private boolean[] collisionFound;
    private boolean[] collisionFound2;
    private boolean[] collisionBestFound;
    private float circleTestX;
    private float circleTestY;
    private float objectTestX;
    private float objectTestY;
    private int[] checkMissedId;
    private boolean circle0done;
    private boolean circle1done;
    private boolean circle2done;
    private int circle0shotCnt;
    private int circle1shotCnt;
    private int circle2shotCnt;
    private int shotCnt0;
    private int shotCnt1;
    private int shotCnt2;
    private boolean circle1dropped;
    private boolean circle2dropped1;
    private boolean circle2dropped2;
    private int drop1cnt;
    private int drop2cnt1;
    private int drop2cnt2;
    private boolean newHit;
    private int newObjectCircle;
    private int newObjectCircleTmp;
    private int newObjectCircle2;
    private float objectSpeed;
    private boolean[] objectFlying;
    private boolean initSet0;
    private int newObjectInd;
    private int newObjectInd2;
    private int newObjectIndTmp;
    private int starFlash;
    private int[] flyingObjects;
    private int[] flyingObjectsUse;
    private boolean flyingFull;
    private int nextIo;
    private boolean newObjectTmpSet;
    private boolean newObject2to1;
    private boolean newObjectSet;
    private boolean newObjectSet2;
    private boolean newHitFindInd;
    private boolean setNewValuesOnce;
    private boolean endGame;
    private int objectWait;
    private int valoAlphaCnt;
    private float[] valokajoColor;
    private int testInt;
    private boolean highScoreChecked;
    private boolean newHighScore;
    private int highBgType;

    private boolean circleHit;
    private boolean circleHit2;
    private boolean shadeWhiteShow;
    private int endCnt;
    private float circleDistance;
    private float circleSpeed[];
    private float[] circleR;
    private float cSpeedLim1max;
    private float cSpeedLim2max;
    private float cSpeedLim3max;
    private int[] circleShapes;
    private int colors;
    private int[] colorsSelection;
    private int colors2;

    private float ind2X;
    private float ind2Y;
    private float ind2W;
    private float ind2H;
    private int ind2Cnt;
    private float ind2Alpha;

    private int[] circle0shapes;
    private int[] circle1shapes;
    private int[] circle2shapes;

    /**
     * Array<Float> holds boxed values, so every float added is stored as a Float object. The
     * float[] and FloatArray fields elsewhere keep primitives instead.
     */
    private Array<Float> circle0shapesXold;
    private Array<Float> circle0shapesYold;
    private Array<Float> circle1shapesXold;
    private Array<Float> circle1shapesYold;
    private Array<Float> circle2shapesXold;
    private Array<Float> circle2shapesYold;

    private Array<Float> circle0shapesXnew;
    private Array<Float> circle0shapesYnew;
    private Array<Float> circle1shapesXnew;
    private Array<Float> circle1shapesYnew;
    private Array<Float> circle2shapesXnew;
    private Array<Float> circle2shapesYnew;

    private Array<Float> circle0shapesXuse;
    private Array<Float> circle0shapesYuse;
    private Array<Float> circle1shapesXuse;
    private Array<Float> circle1shapesYuse;
    private Array<Float> circle2shapesXuse;
    private Array<Float> circle2shapesYuse;

    private Array<Float> circle0shapesAngOld;
    private Array<Float> circle1shapesAngOld;
    private Array<Float> circle2shapesAngOld;
    private Array<Float> circle0shapesAngNew;
    private Array<Float> circle1shapesAngNew;
    private Array<Float> circle2shapesAngNew;
    private Array<Float> circle0shapesAngUse;
    private Array<Float> circle1shapesAngUse;
    private Array<Float> circle2shapesAngUse;
    private float[] circle0shapesSize;
    private float[] circle1shapesSize;
    private float[] circle2shapesSize;
    private boolean[] circle0shapesStep;
    private boolean[] circle1shapesStep;
    private boolean[] circle2shapesStep;
    private boolean[] circle0shapesTurn;
    private boolean[] circle1shapesTurn;
    private boolean[] circle2shapesTurn;
    private boolean[] circle0shapesStar;
    private boolean[] circle1shapesStar;
    private boolean[] circle2shapesStar;

    private Array<Float> circle0shapesXuseA;
    private Array<Float> circle0shapesYuseA;
    private Array<Float> circle1shapesXuseA;
    private Array<Float> circle1shapesYuseA;
    private Array<Float> circle2shapesXuseA;
    private Array<Float> circle2shapesYuseA;

    private int[] redCnt;
    private int[] redCircleInd;
    private int[] redInd;

    private Array<Float> expShapesXold;
    private Array<Float> expShapesXnew;
    private Array<Float> expShapesXuse;

    private Array<Float> expShapesYold;
    private Array<Float> expShapesYnew;
    private Array<Float> expShapesYuse;

    private Array<Float> expShapesForceX;
    private Array<Float> expShapesForceY;

    private Array<Integer> expShapes;

    private Array<Float> expShapesXtmp;
    private Array<Float> expShapesYtmp;
    private Array<Float> expShapesForceXtmp;
    private Array<Float> expShapesForceYtmp;
    private Array<Integer> expShapesTmp;

    private float circleX;
    private float circleY[];
    private float angStep0baseOld;
    private float angStep1baseOld;
    private float angStep2baseOld;
    private float angStep0base;
    private float angStep1base;
    private float angStep2base;
    private float angStep0;
    private float angStepA0;
    private float angStepA1;
    private float angStepA2;
    private int circle0dir;
    private int circle1dir;
    private int circle2dir;
    private float angStep;
    private float angStep2;
    private boolean showExpScreen;
    private int expScreenCnt;
    private Array<Integer> oToRemove2;
    private Array<Integer> oToRemain;

    private Array<TargetObject> targetObjects;
    private Array<TargetObject> targetExpObjects;
    private Array<TargetObject> blockingObjects;

    private TargetObject targetObject;
    private TargetObject targetExpObject;
    private TargetObject targetObjectC;
    private TargetObject tmpObject;
    private float targetMass;
    /**
     * Static and not final. A change made through any instance applies to every GameScreen in the
     * process.
     */
    private static float expScreenMassLim = 1.0f;
    private Array<Integer> objectExpCnts;
    private Array<Integer> objectExpCntsTMP;
    private Array<Float> targetExpLocXTMP;
    private Array<Float> targetExpLocYTMP;
    private Array<Float> rExpAnglesTMP;
    private Array<Float> rExpAnglesStepTMP;

    private float randNew;
    private Array<SolidObject> solidObjects;

    private Animation<TextureRegion> scoreShowAnimation;
    private Animation<TextureRegion> multipShowAnimation;
    private Array<Animation<TextureRegion>> scoreShowAnimations;
    /**
     * These FloatArrays are static final. The references never change, but the contents are shared
     * by all instances and persist from one GameScreen to the next unless they are cleared.
     */
    private static final FloatArray scoreStateTimes = new FloatArray();
    private static final FloatArray scoreStateTimesTMP = new FloatArray();
    private static final FloatArray scoreShowX = new FloatArray();
    private static final FloatArray scoreShowY = new FloatArray();
    private static final FloatArray scoreShowXTMP = new FloatArray();
    private static final FloatArray scoreShowYTMP = new FloatArray();
    private static final FloatArray scoreShowRise = new FloatArray();
    private static final FloatArray scoreShowRiseTMP = new FloatArray();
    private float strX;
    private float strY;
    private float strX2;
    private float strY2;
    private float strX3;
    private float strY3;
    private float strX4;
    private float strY4;
    private float strX5;
    private float strY5;
    private float strYhigh;

    private float distanceX;
    private float distanceX2;
    private float distanceY;
    private float comboX;
    private float comboX2;
    private float comboY;

    private int missedCnt;
    private int missedNo;
    private float missedAlpha;
    private float missedR;
    private float missedG;
    private float missedB;
    private float missedY;
    private float missedX;
    private int goodCnt[];
    private float goodAlpha[];
    private float goodR[];
    private float goodG[];
    private float goodB[];
    private float goodY[];
    private float goodX[];
    private int greatCnt[];
    private float greatAlpha[];
    private float greatR[];
    private float greatG[];
    private float greatB[];
    private float greatY[];
    private float greatX[];
    private int perfectCnt[];
    private float perfectAlpha[];
    private float perfectR[];
    private float perfectG[];
    private float perfectB[];
    private float perfectY[];
    private float perfectX[];
    private boolean leaderCanShow;
    private boolean leaderPressed;
    private int leaderCheckCnt;
    private boolean updateScore;

    private int cleanBonusCnt;
    private float cleanAlpha;
    private float cleanR;
    private float cleanG;
    private float cleanB;
    private float cleanY;
    private float cleanX;

    private float multipSizeX;
    private float multipSizeY;
    private int multipShowCnt;
    private float multipX;
    private float multipY;
    private float scoreX;
    private float scoreSizeX;
    private float scoreSizeY;
    private float scoreColorR;
    private float scoreColorG;
    private float scoreColorB;

    private float fwImageX;
    private float fwImageY;
    private float fwImageOrigX;
    private float fwImageOrigY;
    private float fwImageWidth;
    private float fwImageHeight;

    private float FDM;
    private float FDL;

    private int noTouches;
    private boolean startedToTouch;
    private boolean canTouch;
    private boolean newGameRequested;

    private long pauseStartTime;
    private long pauseTime;

    private boolean levelPassed;
    private boolean newPass;
    private boolean endSoundPlayed;
    private boolean tryCountIncreased;


    /**
     * Static two-element array shared by all instances. The elements can still be changed even
     * though the array is created only once.
     */
    private static int[] useScreen = {0, 0};
    /**
     * A single shared Vector3 that is reused rather than allocated each time. It holds only one
     * position at a time, so a value must be read before the vector is reused.
     */
    private static final Vector3 touchPos = new Vector3();

    /**
     * These scale values are static, so a newly created GameScreen starts with whatever the
     * previous instance left in them until it assigns its own.
     */
    private static float scaleR;
    private static float sscaleX;
    private static float sscaleY;
    private static float minsscale;
    double newTime0;
    double newTime;
    double frameTime;
    private double accumulator;
    float deltaTime;
    /**
     * Static, so the zooming state is shared across instances and is not reset when a new
     * GameScreen is constructed.
     */
    private static boolean zooming = false;

    private Animation shadeWhite;
    private double currentTime;
    TextureRegion tmpTextureRegion;
    private TextureRegion currentFrame;
    /**
     * 10 columns by 1 row, which gives 10 cells in total.
     */
    private static final int FRAME_COLS = 10;
    private static final int FRAME_ROWS = 1;
    private long lastWindUpdateTime;
    private float fwUseX;
    private float fwUseY;
    private float fwUseAng;
    private float fwNextX;
    private float fwPrevX;
    private float fwStepSize;
    private float fwPrevY;
    private float fwNextY;
    private float fwNextAng;
    private float fwPrevAng;
    private float shapeOrigo;
    private TextureRegion fwImageRegion;
    private TextureRegion fwExplodeRegion1;
    private TextureRegion fwExplodeRegion2;
    private TextureRegion fwExplodeRegion3;
    private TextureRegion fwExplodeRegion1nv;
    private TextureRegion fwExplodeRegion2nv;
    private TextureRegion fwExplodeRegion3nv;
    private TextureRegion fwExplodeRegionShow;
    boolean nightVision;
    private boolean checkLocked;
    private boolean nextIsLocked;
    private float stretchFactor;

    Drawable tmpDrawable;
    Setting.PlayLevelSetting playLevelSetting;
    private float fwMaxStepSize;
    private float randomRot;
    private float fireworkExpRadius;
    private int fireworkExpCnt;
    private float riseSpeed;
    private float riseAccuracy;
    private float fireworkExpMaxRadius;
    private float fireworkExpFactor;
    private ParticleEffectPool.PooledEffect tmpEffect;
    private int useFlyingObj;
    private int zoomBlackTest;
    private float cSc;
    private float bgP;
    private float zoomedTmpWidth;
    private float zoomedTmpHeight;

    private boolean gameSaved;

    JsonReader json;

    private int levelIndTmp;

    private float updateTmp;
    /**
     * Each of these counts is 3, the same as the number of index fields declared for each sound
     * group (esid1..3, ssid1..3, stsid1..3).
     */
    private static final int noExpSounds = 3;
    private static final int noShootSounds = 3;
    private static final int noStatusSounds = 3;

    private float movementAlpha;
    private float movementAlphaRem;

    private int physicsCnt;

    /**
     * Evaluated once when the class is loaded, so every GameScreen created in the same process
     * sees the same value.
     */
    private static long seed = System.currentTimeMillis();
    /**
     * Created with the no-argument Random constructor, so it is not seeded from the seed field
     * above. Being static, one generator is shared by all instances.
     */
    private static final Random randGenerator = new Random();
}
