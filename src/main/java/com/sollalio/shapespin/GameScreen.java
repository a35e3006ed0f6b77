package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

/**
 * Main game screen. It runs the game logic in fixed physics steps and blends the last two steps
 * for drawing. Slot 0 of the object arrays is the object waiting to be shot, and slots 1 to 4 hold
 * objects in flight.
 * <p>
 * The constructor resets the per-game flags on the shared game object. It builds the
 * three rings of shapes for game.levelInd from one seeded random sequence. Each step moves up to
 * four flying objects and resolves their hits against the three circles of shapes.
 * <p>
 * Implements the libGDX Screen interface, so the game drives this class through that interface's
 * lifecycle calls rather than by calling it directly.
 */
public class GameScreen implements Screen {

    /**
     * Shared game object holding assets, fonts, sounds, saved settings and flags such as
     * totalScore, levelInd, starHitCnt, pausePressed and backPressed, which this screen reads and
     * writes on every step.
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
     * Holds GAME_RUNNING or GAME_PAUSED. render advances physics and particle time only while it
     * equals GAME_RUNNING, and shows the quit or restart stage only while paused.
     */
    private int gamestatus;
    /**
     * Status values compared against gamestatus. After construction, only pauseGame and resumeGame
     * change it.
     */
    private int GAME_RUNNING = 1;
    private int GAME_PAUSED = 0;
    /**
     * True until the first pauseGame call after a resume. This lets pauseStartTime keep the moment
     * the pause began, even though render calls pauseGame every frame while backPressed is 1.
     */
    private boolean newPause = true;
    /**
     * Set on every running frame and cleared once the quit or restart stage has had its touch
     * focus cancelled. That cancel therefore happens once per pause, not on every paused frame.
     */
    private boolean refreshPauseStage;
    private float collideSound1Volume;
    private float expSoundMiniVol;
    /**
     * Origin and size of the large light image in drawBatch1. Both axes use sscaleX, and the draw
     * scale divides by sscaleX again, so at full shape width the image spans 960 world units
     * square.
     */
    private float valokOX;
    private float valokOY;
    private float valokW;
    private float valokH;
    /**
     * Same for the small light image: 400 units times sscaleX, drawn at a scale near 1.25 divided
     * by sscaleX once shapes reach full width.
     */
    private float valokCOX;
    private float valokCOY;
    private float valokCW;
    private float valokCH;
    /**
     * Scale from AppDefinitions applied to every per-step speed here: objectSpeed, the ring speeds
     * and the ring speed limits.
     */
    private float stepSc;
    /**
     * Length of one physics step in seconds. physicsFunction runs one step for each 1/60 s of real
     * time.
     */
    private double step;
    /**
     * Game-over time text that checkHighScore stores next to a new high score entry. It is empty
     * until game over.
     */
    private String currentDate;
    /**
     * Copy of game.totalScore taken at game over. checkHighScore ranks this value, not the live
     * total.
     */
    private int score;
    /**
     * Row text built for each rank in drawBatchTop, with the rank number padded so the values line
     * up.
     */
    private String scorePos;
    /**
     * Base screen size in world units, 720 by 1280. The view sizes below are derived from it.
     * Layout values are written for this 720 by 1280 size, then multiplied by sscaleX, sscaleY or
     * minsscale. Multiplied by sscaleX and sscaleY it gives the drawn area, as the help image
     * placement assumes.
     */
    private float screenX = 720; // Initial screen width
    private float screenY = 1280; // Initial screen height
    /**
     * Widest and tallest area in world units the view may need. The constructor divides these by
     * the screen pixel size to pick one scale for both axes. viewMaxY also marks where fragments
     * and missed shots are dropped.
     */
    private float viewMaxX = 960;
    private float viewMaxY = 1480;
    private float viewMaxExtraX = 1160;
    /**
     * Bottom-left corner of that area relative to the 720 by 1280 base, placing the extra 240
     * width and 200 height evenly around it.
     */
    private float viewOriginX = -120;
    private float viewOriginY = -100;
    /**
     * How far the zoomed background moves in from each side per unit of zoomState.
     */
    private float bgFactorX = 240;
    private float bgFactorY = 370;
    private float viewMaxEndY = 1380;
    boolean debugShow = false;
    /**
     * Cycles from 0 to 60 after game over. ihAlpha is 1 while the count is above 30 and 0.7
     * otherwise, so the player's own row in the high score list blinks about once a second.
     */
    private int ihCnt;
    private float ihAlpha;
    /**
     * Rank 1 to 10 that the final score reached in checkHighScore. The start value 999 matches no
     * row, so nothing is highlighted.
     */
    private int scoreListPos;
    private int scoreToShow;
    /**
     * Score text drawn at the top. Hit handling writes the new total only to yourScoreNameTmp, and
     * the physics step copies it here once no floating hit text is moving, so the number changes
     * when the texts arrive.
     */
    private String yourScoreName;
    /**
     * Holds the total including the no-miss bonus, copied in when that bonus text finishes.
     */
    private String yourScoreNameTmp;
    private String yourScoreNameTmp2;
    /**
     * Text for each hit grade and its points. The second string of each pair flies from the hit
     * toward the score label.
     */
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
    /**
     * Position of the score label. Every floating points text interpolates from its start point to
     * this point.
     */
    private float scoreNameX;
    private float scoreNameY;
    /**
     * Start of the miss text for a shot that leaves the top unhit, and the distances from there to
     * the score label.
     */
    private float hitNameX;
    private float hitNameY;
    private float hitDiffX;
    private float hitDiffY;
    /**
     * Start of the no-miss bonus text and its distance to the score label. cleanX and cleanY cover
     * that distance over 80 steps.
     */
    private float hitNameX2;
    private float hitNameY2;
    private float hitDiffX2;
    private float hitDiffY2;
    private float missX; //hitMissed
    private float missY; //hitMissed
    /**
     * Start points of the five good, great and perfect text slots in screen pixels: the hit point
     * times sscaleX and sscaleY.
     */
    private float goX[];
    private float goY[];
    private float grX[];
    private float grY[];
    private float pX[];
    private float pY[];
    /**
     * Bonus label and the number of steps it stays visible. drawBatchTop fades it as
     * distanceBonusCnt / distLim.
     */
    private String distanceBonus;
    private int distanceBonusCnt;
    private String comboBonus;
    private int comboBonusCnt;
    /**
     * Distance multiplier of the current hit. It is 1, or 2 or 3 when the hit ring is still
     * farther out than a moved-in position.
     */
    private int multiplyScore;
    /**
     * comboCnt is set to 60 at each matched hit and falls by one per step. A match while it is
     * above zero raises the multiplier comboCnt2 by one; otherwise comboCnt2 restarts at 1. Any
     * miss sets comboCnt to 0.
     */
    private int comboCnt;
    private int comboCnt2;
    private String distVal;
    private String comboVal;
    /**
     * Stays true until the first miss of the level. When the last shape is cleared it adds 1000
     * points and shows the no-miss text.
     */
    private boolean cleanBonus;
    /**
     * Start and moving positions of the multiplier value texts. The moving copies drift right by
     * half a minsscale per step while shown.
     */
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
    /**
     * World camera, set to a 720 by 1280 y-up view. resize later sets its viewport to the screen
     * size in pixels.
     */
    private OrthographicCamera camera;
    /**
     * World units per screen pixel that each axis needs to fit viewMaxX by viewMaxY. The larger
     * ratio is used for both axes, so the covered area is at least that large.
     */
    private float txs;
    private float tys;
    /**
     * Size and bottom-left origin of the area covered at that scale, centered on the 720 by 1280
     * base.
     */
    private int totalWidth;
    private int totalHeight;
    private int totalOriginX;
    private int totalOriginY;
    private boolean xExpand;
    private boolean yExpand;
    private boolean stretched;
    /**
     * Quarter of the width beyond viewMaxX, and the matching quarter height increase that keeps
     * the viewMaxX to viewMaxY ratio.
     */
    private float stretchX;
    private float stretchY;
    /**
     * Edges 25 units outside the view area, and black-bar edges 1 unit inside those.
     */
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
    /**
     * Extra zoom as a fraction; it is 0 when the viewport height equals viewMaxY. It sets how far
     * the zoomed background edges move in, by bgFactorX and bgFactorY per unit.
     */
    private float zoomState;
    private float zoomedBgX;
    private float zoomedBgY;
    private float zoomedLeftX;
    private float zoomedRightX;
    private float zoomedBgWidth;
    private float zoomedBgHeight;

    /**
     * Second batch left at its default projection, so text and the help image drawn through it use
     * screen pixels rather than world units.
     */
    private SpriteBatch batchTop;

    /**
     * Tint for night-vision effects, with alpha left at 0.
     */
    private float[] pColorNV;
    /**
     * Bottom bar stage. Its actors, in the order bottomBarStage adds them, are the help button,
     * leaderboard button, login note table, pause button and exit button. render and the physics
     * step look them up by those positions.
     */
    private Stage bottomBarButtons;

    /**
     * Running time in seconds, added from the raw frame delta while the game runs.
     */
    float stateTime;
    float multipStateTime;
    /**
     * Seconds by which particle effects advance in this frame's draw. It is the raw delta while
     * running and 0 while paused, which freezes the effects.
     */
    float animShowTime;
    float animDeltaTime;
    private float starStateTime;
    private float shadeWhiteStateTime;

    /**
     * Effect drawn at the launch column and at a matched shape on each hit. The pool keeps at most
     * 10 free effects for reuse.
     */
    private ParticleEffect shapeExpParticle;
    //Particle effects to be displayed when object explodes
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private ParticleEffectPool shapeExpParticlePool;

    /**
     * Larger bursts for level clear and new high score. Effects taken from these pools are added
     * to shapeExpParticlePoolEffects, and a pooled effect's free call returns it to the pool it
     * came from.
     */
    private ParticleEffect shapeExpParticle_pass1;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass1;
    private ParticleEffectPool shapeExpParticlePool_pass1;

    private ParticleEffect shapeExpParticle_pass2;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass2;
    private ParticleEffectPool shapeExpParticlePool_pass2;

    private ParticleEffect shapeExpParticle_pass3;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass3;
    private ParticleEffectPool shapeExpParticlePool_pass3;

    private static Array<ParticleEmitter> emitters = new Array<>();

    /**
     * Hit radius in world units between a shot and a ring shape. It is also the half-width of the
     * column above the launch point in which ring shapes are tested at all.
     */
    private float collisionLimit;
    /**
     * Current drawn size of ring shapes. It starts at 1 and grows by 1 per step to 60. Shots are
     * accepted only when it equals exactly 60, and the level number shows while it is below 60.
     */
    private float shapeWidth;
    private float turnShapeWidth;
    /**
     * Size factor for each shape type index 0 to 11, applied to drawn sizes and centering offsets.
     */
    private float[] widthFactors;
    private float shapeHeight;
    /**
     * Master alpha of the world drawing and help marks. After game over it fades by 0.01 per step
     * to 0.
     */
    private float showAlpha;
    private float showExpAlpha;
    /**
     * Green and blue channels of the center target's tint: 1 is untinted and lower values look
     * redder. The value moves toward cHitCntLim, which each miss lowers by 0.745.
     */
    private float cHitCnt;
    private float cHitCntLim; //circle hit written opacity
    private float cHitCntDir; //decrement for cHitCnt
    /**
     * Alpha, height and width of the star countdown number. The size jitters slightly on each
     * step.
     */
    private float countDownAlpha;
    private float countDownHeight;
    private float countDownWidth;
    /**
     * Four slots of playing sound ids for each sound, with three rotating indexes into them; see
     * playShootSound for the rotation.
     */
    private long[] expSoundId;
    private int esid1; // explosion sound rotation index
    private int esid2; // explosion sound rotation index
    private int esid3; // explosion sound rotation index
    private long[] shootSoundId;
    private int ssid1; // shoot sound rotation index
    private int ssid2; // shoot sound rotation index
    private int ssid3; // shoot sound rotation index
    private long[] statusSoundId;
    private int stsid1; // status sound rotation index
    private int stsid2; // status sound rotation index
    private int stsid3; // status sound rotation index
    /**
     * Launch point from AppDefinitions. Waiting and flying shapes are stored at initX - 30 and
     * initY + 30, the corner from which a 60 unit shape is drawn.
     */
    private float initX;
    private float initY;

    /**
     * Positions and angles of the five object slots at the previous and the latest physics step.
     * Slot 0 is the waiting shape and slots 1 to 4 are shots.
     */
    private float[] objectXold;
    private float[] objectYold;
    private float[] objectRotOld;

    private float[] objectXnew;
    private float[] objectYnew;
    private float[] objectRotNew;

    /**
     * Slot positions blended between old and new for the current frame, used only for drawing.
     */
    private float[] objectXuse;
    private float[] objectYuse;
    /**
     * Offset subtracted from a slot's draw position so a shape scaled by its width factor stays
     * centered. With factor 0.9 it is -(30 - 27) = -3, which moves the 54 unit shape 3 units in.
     */
    private float[] objectWidthFactor;
    /**
     * Same centering offset, for the next-shape preview.
     */
    private float objectWidthFactor2;
    private float[] objectRotUse;

    private float objectXtmp;
    private float objectYtmp;
    private float objectRotTmp;
    /**
     * Degrees per step. Each new value has a size between 10 and 15 and a random sign.
     */
    private float objectRotAdd; //object rotation speed

    /**
     * Angle of the spinning turn marks: the previous and next step values, and the blend drawn
     * this frame.
     */
    private float turnaroundAngUse;
    private float turnaroundAngNext;
    private float turnaroundAngPrev;
    /**
     * RGB and alpha of the turn marks. Entries 1 and 2 pulse between set limits, entry 0 is held
     * at 1, and entry 3 is the alpha that follows help and game over.
     */
    private float[] turnaroundAlpha;
    private float[] turnaroundAlphaDir;

    /**
     * RGB used to tint star shapes. Each channel pulses between its own limits at its own rate.
     */
    private float[] starAlpha;
    private float[] starAlphaDir;

    /**
     * Center of the shape chosen as the current hit, where the explosion effect is placed.
     */
    private float expX;
    private float expY;
    /**
     * For each ring, the number of shapes still present, counted during the latest hit search of
     * that ring. determineRotations treats 1 as meaning only one shape was left.
     */
    private int[] lastObject;
    /**
     * Distances from a shot to a ring shape at the latest step, and between the midpoints of both
     * moves in that step. minDistToObject keeps the closest candidate found since the shot,
     * starting at 9999.
     */
    private float distToObject;
    private float[] minDistToObject;
    private float distToObject2;
    private float[] minDistToObject2;
    // Objects
    private int[] circIdToRemove;
    /**
     * Horizontal distance from the launch point to the hit shape's center. It sets the sideways
     * push of the shot's fragments.
     */
    private float[] hitDirTest;
    /**
     * For each shot slot, circIdToRemove holds the ring (0 to 2) and idToRemove the index within
     * it of the closest shape found so far.
     */
    private int[] idToRemove;
    /**
     * collisionFound means a closer candidate was found in this step, and collisionFound2 that one
     * was found in some earlier step. collisionBestFound means a later step found nothing closer,
     * so the closest point has passed and the hit resolves.
     */
    private boolean[] collisionFound;
    private boolean[] collisionFound2;
    private boolean[] collisionBestFound;
    /**
     * Midpoints of the current step's move, for a ring shape and for the shot.
     */
    private float circleTestX;
    private float circleTestY;
    private float objectTestX;
    private float objectTestY;
    /**
     * Shape type of each slot's chosen target, compared with the shot's type to decide between
     * match and miss.
     */
    private int[] checkMissedId;
    /**
     * Set after a resolved shot when the ring holds no shapes. A ring built with no shapes counts
     * as done after the first resolved shot.
     */
    private boolean circle0done;
    private boolean circle1done;
    private boolean circle2done;
    /**
     * Number of shapes removed from each ring, recounted after every resolved shot.
     */
    private int circle0shotCnt;
    private int circle1shotCnt;
    private int circle2shotCnt;
    /**
     * 1 when the ring was built with more than 10 shapes, otherwise 0.
     */
    private int shotCnt0;
    private int shotCnt1;
    private int shotCnt2;
    /**
     * Whether a ring has finished moving inward. Ring 1 moves in once after ring 0 is done. Ring 2
     * moves in once after ring 1 is done and once after ring 0 is done.
     */
    private boolean circle1dropped;
    private boolean circle2dropped1;
    private boolean circle2dropped2;
    private int drop1cnt; //for how many rounds the shape isn't ready after dropping
    private int drop2cnt1; //for how many rounds the shape isn't ready after dropping
    private int drop2cnt2; //for how many rounds the shape isn't ready after dropping
    /**
     * Set when a shot resolves, by a hit or by leaving the top, and cleared before each hit
     * search. It triggers the done check, the level-clear check and the next-shape choice.
     */
    private boolean newHit;
    /**
     * Ring index drawn at random with each chosen type. The type check does not depend on it.
     */
    private int newObjectCircle;
    private int newObjectCircleTmp;
    private int newObjectCircle2;
    /**
     * Upward distance a shot travels per step. Shots never move sideways.
     */
    private float objectSpeed;
    /**
     * Slot 0 is true only during the short launch animation. The waiting shape is drawn only while
     * it is false.
     */
    private boolean[] objectFlying; //[object0, object1, object2, object3, object4]
    private boolean initSet0;
    /**
     * Type of the waiting shape and of the preview drawn beside it. The Tmp value and the flags
     * below carry state across the loop that picks them.
     */
    private int newObjectInd;
    private int newObjectInd2;
    private int newObjectIndTmp;
    /**
     * When 1, every ring shape is drawn as a star. It toggles with the star countdown so the
     * shapes flash.
     */
    private int starFlash;
    /**
     * Type of the shape in each shot slot, or 999 when the slot is free. A shot that left the top
     * unhit gets 1000 added, so it counts as a miss once but keeps flying. flyingObjectsUse holds
     * the type without that 1000 for drawing.
     */
    private int[] flyingObjects;
    private int[] flyingObjectsUse;
    /**
     * True when all four shot slots are busy, so a tap launches nothing.
     */
    private boolean flyingFull;
    /**
     * Shot slot used by the latest tap.
     */
    private int nextIo;
    /**
     * Flags for the next-shape choice; see the selection loop in physicsFunction.
     */
    private boolean newObjectTmpSet;
    private boolean newObject2to1;
    private boolean newObjectSet;
    private boolean newObjectSet2;
    private boolean newHitFindInd;
    /**
     * Makes the once-per-shape block in physicsFunction (preview reset, speed clamps, light color)
     * run once after each shot or resolved hit.
     */
    private boolean setNewValuesOnce;
    /**
     * True after a resolved shot leaves all three rings empty.
     */
    private boolean endGame;
    /**
     * Steps to wait after a hit. It counts down only while no ring is moving inward.
     */
    private int objectWait;
    /**
     * Set to 40 on each shot. valoAlphaCnt / 200 is added to the light alphas, up to 0.2, and
     * falls off over 40 steps.
     */
    private int valoAlphaCnt;
    /**
     * RGB of the small light, chosen from the waiting shape's type.
     */
    private float[] valokajoColor;
    /**
     * Which pass burst fired at level clear, or -1 before one has fired.
     */
    private int passEffectInd;
    /**
     * True once game over has been processed. It switches the top text to the high score list and
     * starts the fades.
     */
    private boolean highScoreChecked;
    /**
     * Set when the final score takes rank 1.
     */
    private boolean newHighScore;
    /**
     * Background color type 14, 15 or 16, used while a new high score is celebrated.
     */
    private int highBgType;

    /**
     * Game-over flag, set when any unfinished ring's radius falls below 130. It stops shooting and
     * shows the red center target.
     */
    private boolean circleHit;
    private boolean circleHit2;
    private boolean shadeWhiteShow;
    /**
     * Steps since game over, capped at 9000, timing the high-score bursts.
     */
    private int endCnt;
    /**
     * Gap between rings. Rings start at radius 170, 250 and 330, and each inward move is one gap.
     */
    private float circleDistance;
    /**
     * Radians each ring turns per step; the sign gives the direction of travel.
     */
    private float circleSpeed[];
    private float[] circleR;
    private float cSpeedLim1max; //speed limits for circles
    private float cSpeedLim2max;
    private float cSpeedLim3max;
    /**
     * Number of shapes on each ring for this level. A ring may have none.
     */
    private int[] circleShapes;
    /**
     * Number of shape types in this level and the types chosen, a run of consecutive type numbers
     * with some swapped for 9 to 11 at higher levels. colors2 is the run's first type.
     */
    private int colors;
    private int[] colorsSelection;
    private int colors2;

    /**
     * Position, size, alpha and animation counter of the next-shape preview drawn beside the
     * launch point.
     */
    private float ind2X;
    private float ind2Y;
    private float ind2W;
    private float ind2H;
    private int ind2Cnt;
    private float ind2Alpha;

    /**
     * Shape type at each ring position, or 999 once the shape is removed. Positions never shift,
     * so the parallel position and flag lists keep their indexes.
     */
    private int[] circle0shapes;
    private int[] circle1shapes;
    private int[] circle2shapes;

    /**
     * Top-left positions of ring shapes at the previous and the latest step. The use lists hold
     * this frame's blend.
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

    /**
     * Ring shape angles in radians. Only the latest value is drawn, multiplied by
     * AppDefinitions.angFactor.
     */
    private Array<Float> circle0shapesAngOld;
    private Array<Float> circle1shapesAngOld;
    private Array<Float> circle2shapesAngOld;
    private Array<Float> circle0shapesAngNew;
    private Array<Float> circle1shapesAngNew;
    private Array<Float> circle2shapesAngNew;
    private Array<Float> circle0shapesAngUse;
    private Array<Float> circle1shapesAngUse;
    private Array<Float> circle2shapesAngUse;
    /**
     * Drawn size of each ring shape: shapeWidth times its type's width factor.
     */
    private float[] circle0shapesSize;
    private float[] circle1shapesSize;
    private float[] circle2shapesSize;
    /**
     * For each position, true spaces the next shape by 2π divided by the ring's count and false
     * spaces it by 2π/12.
     */
    private boolean[] circle0shapesStep;
    private boolean[] circle1shapesStep;
    private boolean[] circle2shapesStep;
    // Multipurpose variables
    private boolean[] circle0shapesTurn;
    /**
     * Turn flags. Hitting a turn shape outside a star countdown reverses ring directions through
     * determineRotations.
     */
    private boolean[] circle1shapesTurn;
    private boolean[] circle2shapesTurn;
    /**
     * Star flags. Hitting a star starts the countdown, during which every hit counts as a match. A
     * star is never also a turn shape.
     */
    private boolean[] circle0shapesStar;
    private boolean[] circle1shapesStar;
    private boolean[] circle2shapesStar;

    /**
     * Blended positions moved in by half the difference between shapeWidth and the shape's own
     * size, so smaller shapes are drawn centered in the 60 unit box.
     */
    private Array<Float> circle0shapesXuseA;
    private Array<Float> circle0shapesYuseA;
    private Array<Float> circle1shapesXuseA;
    private Array<Float> circle1shapesYuseA;
    private Array<Float> circle2shapesXuseA;
    private Array<Float> circle2shapesYuseA;

    /**
     * For each shot slot, the steps left to draw the wrongly hit shape red (30 after a miss), with
     * that shape's ring and index kept below.
     */
    private int[] redCnt;
    //Variables for handling red hit flash on circles
    private int[] redCircleInd;
    private int[] redInd;

    /**
     * Fragments of exploded shots, six per shot, stored as parallel lists of positions, per-step
     * velocity and shape type.
     */
    private Array<Float> expShapesXold;
    private Array<Float> expShapesXnew;
    private Array<Float> expShapesXuse;

    private Array<Float> expShapesYold;
    private Array<Float> expShapesYnew;
    private Array<Float> expShapesYuse;

    private Array<Float> expShapesForceX;
    private Array<Float> expShapesForceY;

    private Array<Integer> expShapes;

    /**
     * Scratch lists that updateExpObjects uses to rebuild the fragment lists without the fragments
     * that left the view.
     */
    private Array<Float> expShapesXtmp;
    private Array<Float> expShapesYtmp;
    private Array<Float> expShapesForceXtmp;
    private Array<Float> expShapesForceYtmp;
    private Array<Integer> expShapesTmp;

    /**
     * Ring center: horizontally at the middle of the base width, and 85 above the launch point for
     * all three rings.
     */
    private float circleX;
    private float circleY[];
    /**
     * Base angle of each ring, kept between 0 and 2π. The ring's first shape sits at it and the
     * others follow.
     */
    private float angStep0baseOld;
    private float angStep1baseOld;
    private float angStep2baseOld;
    private float angStep0base;
    private float angStep1base;
    private float angStep2base;
    /**
     * Spacing of 2π/12 used after shapes whose step flag is false, as opposed to each ring's even
     * spacing angStepA.
     */
    private float angStep0;
    private float angStepA0;
    private float angStepA1;
    private float angStepA2;
    /**
     * Every assignment in this class sets these to 1, so direction changes are carried by the sign
     * of circleSpeed.
     */
    private int circle0dir;
    private int circle1dir;
    private int circle2dir;
    /**
     * Scratch angles used while placing shapes around a ring.
     */
    private float angStep;
    private float angStep2;
    /**
     * Hit flash over the view. expScreenCnt counts up by one per step and picks frame 1 below 4,
     * frame 2 below 6 and frame 3 below 8; at 8 there is no flash.
     */
    private boolean showExpScreen;
    private int expScreenCnt;
    /**
     * Indexes of the fragments still inside the view during updateExpObjects.
     */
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

    /**
     * Steps left for the miss text (50 at a miss), and the miss count kept as a negative number
     * starting at 0.
     */
    private int missedCnt;
    private int missedNo;
    /**
     * Color, alpha and current position of the miss text.
     */
    private float missedAlpha;
    private float missedR;
    private float missedG;
    private float missedB;
    private float missedY;
    private float missedX;
    /**
     * Five slots each for good, great and perfect texts: steps left (50 when a text starts),
     * color, alpha and current position.
     */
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
    /**
     * True after game over; it shows and enables the leaderboard button.
     */
    private boolean leaderCanShow;
    private boolean leaderPressed;
    private int leaderCheckCnt;
    /**
     * True when no floating hit text is running in this step, which lets the score label update.
     */
    private boolean updateScore;

    /**
     * Steps left for the no-miss text (80 when it starts), plus its color, alpha and position.
     */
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

    /**
     * Values copied from AppDefinitions.
     */
    private float FDM;
    private float FDL;

    /**
     * Number of pointers 0 and 1 that are down in this step.
     */
    private int noTouches;
    /**
     * Set when a touch is used and cleared only when no pointer is down, so holding a finger fires
     * one shot.
     */
    private boolean startedToTouch;
    /**
     * False after a touch lands in the top or bottom tenth of the screen. It stays false until
     * every finger is lifted, so sliding off a bar does not shoot.
     */
    private boolean canTouch;
    /**
     * Set by a tap once the game-over counter has reached 60. The leaderboard button clears it.
     */
    private boolean newGameRequested;

    /**
     * Start of the current pause in milliseconds, and how long the pause has lasted.
     */
    private long pauseStartTime;
    private long pauseTime;

    //Game specific variables
    private boolean levelPassed;
    private boolean newPass;
    private boolean endSoundPlayed;
    private boolean tryCountIncreased;


    /**
     * Screen size in pixels from AppDefinitions.setScreen, used for the view fit and the camera
     * viewport.
     */
    private static int[] useScreen = {0, 0};
    /**
     * Reused vector for unprojecting a touch into world units.
     */
    private static final Vector3 touchPos = new Vector3();

    /**
     * Result of the latest scaleUsePoint call.
     */
    private static float scaleR;
    /**
     * Screen pixels per base unit, from AppDefinitions. They are static, so the most recently
     * constructed screen sets them for all instances.
     */
    private static float sscaleX;
    private static float sscaleY;
    // Variables for the screen size based visual output scaling
    private static float minsscale;
    double newTime0;
    double newTime;
    /**
     * Real time since the previous physics call, capped at 0.25 s.
     */
    double frameTime;
    /**
     * Real time not yet used by whole steps. After the step loop it is less than one step and sets
     * the blend factor.
     */
    private double accumulator;
    float deltaTime;
    private static boolean zooming = false;

    private Animation shadeWhite;
    /**
     * Time in seconds at the previous physicsFunction call. It starts at the end of the
     * constructor.
     */
    private double currentTime;
    TextureRegion tmpTextureRegion;
    private TextureRegion currentFrame;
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
    /**
     * Half of shapeWidth, used as the rotation origin of star shapes and the preview.
     */
    private float shapeOrigo;
    private TextureRegion fwImageRegion;
    /**
     * 7 by 7 regions stretched over the whole view for the hit flash, in three frames. The nv set
     * is used while nightVision is true.
     */
    private TextureRegion fwExplodeRegion1;
    private TextureRegion fwExplodeRegion2;
    private TextureRegion fwExplodeRegion3;
    private TextureRegion fwExplodeRegion1nv;
    private TextureRegion fwExplodeRegion2nv;
    private TextureRegion fwExplodeRegion3nv;
    /**
     * Flash frame chosen for the current step.
     */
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
    private ParticleEffectPool.PooledEffect tmpEffect; //for temporary changes to particleEffect
    /**
     * Type of the shot being drawn, taken from flyingObjectsUse.
     */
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
    private static final int noExpSounds = 3;
    private static final int noShootSounds = 3;
    private static final int noStatusSounds = 3;

    /**
     * Fraction of a step that has elapsed past the latest physics state, from 0 to below 1, and
     * its complement. Blended value = new times alpha plus old times the rest.
     */
    private float movementAlpha;
    private float movementAlphaRem;

    /**
     * Number of physics steps run in the current frame.
     */
    private int physicsCnt;

    private static long seed = System.currentTimeMillis();
    /**
     * Created with the no-argument Random constructor, so it is not seeded from the seed field
     * above. Being static, one generator is shared by all instances: it builds the rings, drives
     * the 50% choices in determineRotations and varies the pitch and volume of the explosion
     * sound. Any draw made elsewhere between seeding and the ring loops shifts the layout built
     * from a seed.
     */
    private static final Random randGenerator = new Random();

    /**
     * Builds one level. The seed is set first, and the random draws then follow in a fixed order:
     * spin speed, background type, start of the type run, special type slots, ring step flags,
     * ring directions, then each ring's types, stars and turns. Moving or adding a draw shifts
     * every later value for the same seed.
     */
    public GameScreen(final FwGame gam) {

        game = gam;

        // -999 means there is no level to resume, so a fresh seed from the clock is kept on the
        // game object. Any other value resumes with the seed saved in the settings, which the
        // level-clear code stores for the next level, so the same rings come back.
        if (game.levelSeed == -999) {
            game.levelSeed = System.currentTimeMillis();						// LEVEL SEED HERE !!
            randGenerator.setSeed(game.levelSeed);
        } else {															// FOR RESUMES -> set previous seed !!
            game.levelSeed = game.basicSetting.getResumeSeed();
            randGenerator.setSeed(game.levelSeed);
        }

        // A star countdown still running from the previous screen is cut to 1.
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

        // minsscale, the smaller of the two scales, sizes text offsets so they keep their
        // proportions on screens of other shapes.
        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        minsscale = Math.min(sscaleX, sscaleY);
        valokOX = 480 * sscaleX;
        valokOY = 480 * sscaleX;
        valokW = 960 * sscaleX;
        valokH = 960 * sscaleX;
        valokCOX = 200 * sscaleX;
        valokCOY = 200 * sscaleX;
        valokCW = 400 * sscaleX;
        valokCH = 400 * sscaleX;

        stepSc = AppDefinitions.stepSc;
        // Fixed physics step of 1/60 s.
        step = 1d / 60d;
        currentDate = "";
        score = 0;
        scorePos = "";
        ihCnt = 0;
        ihAlpha = 1f;
        scoreListPos = 999;
        scoreToShow = 0;

        // The score label starts at the total carried over from earlier levels.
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

        // Screen-pixel positions. With both scales at 1, the score label sits at x 535, y 1250,
        // and the miss text starts at x 275, y 780.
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

        // Multiplier value texts: the distance value at the top center and the combo value 40 to
        // the right and 90 lower. The copies are the positions that move.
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
        // World camera with y pointing up, covering 720 by 1280 units.
        camera.setToOrtho(false, screenX, screenY);

        // Example: a 1080 by 1920 pixel screen gives txs 960/1080 ≈ 0.889 and tys 1480/1920 ≈
        // 0.771. The larger 0.889 is used, so the covered area is about 960 by 1707 units,
        // centered by a negative origin.
        useScreen = AppDefinitions.setScreen();
        txs = viewMaxX / useScreen[0];
        tys = viewMaxY / useScreen[1];

        if (txs >= tys){
            totalWidth = (int) (txs * useScreen[0]);
            totalHeight = (int) (txs * useScreen[1]);
        } else {
            totalWidth = (int) (tys * useScreen[0]);
            totalHeight = (int) (tys * useScreen[1]);
        }
        totalOriginX = (int) (-(totalWidth - screenX) / 2);
        totalOriginY = (int) (-(totalHeight - screenY) / 2);

        xExpand = true;
        yExpand = true;
        stretched = false;

        // Only when the height ratio wins does the covered width exceed 960. stretchX is then a
        // quarter of that extra width.
        if (totalWidth > viewMaxX){
            stretched = true;
            xExpand = true;
            stretchX = (totalWidth - viewMaxX) / 4;
            stretchY = ((viewMaxX + stretchX * 2) / viewMaxX * viewMaxY - viewMaxY) / 4;
        }
        if (totalHeight > viewMaxY){
            yExpand = true;
        }

        // Edges 25 units outside the view area, and black-bar edges 1 unit inside those.
        expandOriginRight = (int) (viewOriginX + viewMaxX + 25);
        expandOriginLeft = (int) (viewOriginX) - 25;
        expandOriginTop = (int) (viewOriginY + viewMaxY + 25);
        expandOriginBottom = (int) (viewOriginY) - 25;

        blackOriginRight = (int) (viewOriginX + viewMaxX - 1);
        blackOriginLeft = (int) (viewOriginX + 1);
        blackOriginTop = expandOriginTop - 1;
        blackOriginBottom = expandOriginBottom + 1;
        blackWidth = (int) (totalWidth - viewMaxX);
        blackHeight = (int) (totalHeight - viewMaxY);
        viewMaxEndYMinus10 = viewMaxEndY - 10;
        blackHeightPlus10 = blackHeight + 10;
        // With the ortho view just set this is 1480 / 1280 - 1 = 0.15625, which moves the zoomed
        // background 37.5 units in from the left. zoomState is set to 1 further down in this
        // constructor.
        zoomState = viewMaxY / camera.viewportHeight - 1;
        zoomedBgX = viewOriginX + zoomState * bgFactorX;
        zoomedBgY = viewOriginY + zoomState * bgFactorY;
        zoomedLeftX = viewOriginX + zoomState * bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - zoomState * 2 * bgFactorX;
        zoomedBgWidth = viewMaxX - zoomState * 2 * bgFactorX;
        zoomedBgHeight = viewMaxY - zoomState * 2 * bgFactorY;

        // Created here and disposed in dispose.
        batchTop = new SpriteBatch();
        pColorNV = new float[4];
        pColorNV[0] = 1f;
        pColorNV[1] = 1f;
        pColorNV[2] = 1f;

        // Builds the bottom bar and also makes its stage the input processor.
        bottomBarButtons = bottomBarStage(); //Touchables here -> bottom bar

        stateTime = 0f;
        multipStateTime = 0f;
        animShowTime = 0f;
        animDeltaTime = 0f;
        starStateTime = 0f;
        shadeWhiteStateTime = 0f;

        // Particle files load from internal assets, with their images taken from the same folder.
        // Each pool starts with one effect.
        shapeExpParticle = new ParticleEffect();
        shapeExpParticlePoolEffects = new Array<>();
        shapeExpParticle.load(Gdx.files.internal("explosion2.p"), Gdx.files.internal(""));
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
        // Indexed by shape type. A type 0 shape at full width 60 draws 64.5 units wide, and a type
        // 2 shape draws 54.
        widthFactors = new float[]{1.075f,1f,0.9f,1.075f,1f,.9f,1.075f,1f,0.9f,1f,1f,1f};
        shapeHeight = 1.0f;

        showAlpha = 1.f;
        showExpAlpha = 1.f;
        countDownAlpha = 1.f;
        countDownHeight = 150f;
        countDownWidth = 100f;

        // Indexes start at 0, 1 and 2. The first play advances them, so its id is stored in slot
        // 1.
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

        // All five slots start at the launch corner, so the first blend draws nothing out of
        // place.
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

        // nextFloat - 0.5 gives -0.5 to 0.5, and times 10 gives -5 to 5. Pushing the value away
        // from zero by 10 gives a spin of 10 to 15 degrees per step in either direction.
        objectRotAdd = (randGenerator.nextFloat() - 0.5f) * 10f;
        if (objectRotAdd < 0f) objectRotAdd = objectRotAdd - 10f;
        else objectRotAdd = objectRotAdd + 10f;
        turnaroundAngUse = 0f;
        turnaroundAngNext = 0f;
        turnaroundAngPrev = 0f;

        // Entries 1 and 2 are pulsed and entry 0 is held at 1. The alpha in entry 3 starts hidden.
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

        // 999 marks a free shot slot.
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
        passEffectInd = -1;
        // Displayed level number, also used for the special type slots. It is two below levelInd.
        game.levelIndFinal = game.levelInd - 2;

        highScoreChecked = false;
        newHighScore = false;
        game.gameOver = false;

        // nextInt(3) gives 14, 15 or 16.
        highBgType = 14 + randGenerator.nextInt(3);

        circleHit = false;
        circleHit2 = false;
        cHitCnt = 1f;
        cHitCntLim = 1f;
        cHitCntDir = -0.03f;
        game.gameOverCnt = 0;

        endCnt = 0;
        // Radii of 170, 250 and 330.
        circleDistance = 80f;
        circleR = new float[]{170f, 170f+circleDistance, 170f+2*circleDistance};

        circleSpeed = new float[]{0.02f, 0.022f, 0.024f};

        // Each limit is the AppDefinitions value minus 0.01 / levelInd (at levelInd 4, 0.0025
        // less), then scaled by stepSc.
        cSpeedLim1max = stepSc * (AppDefinitions.cSpeedLim1maxInit - (float) (0.01d / game.levelInd));

        cSpeedLim2max = stepSc * (AppDefinitions.cSpeedLim2maxInit - (float) (0.01d / game.levelInd));

        cSpeedLim3max = stepSc * (AppDefinitions.cSpeedLim3maxInit - (float) (0.01d / game.levelInd));

        // Shapes per ring by level: levelInd 4 gives 3, 0, 0; levelInd 5 gives 3, 1, 3; levelInd 9
        // gives 4, 10, 10. Counts are capped at 11 or 12.
        if (game.levelInd > 6) {
            circleShapes = new int[]{Math.min((game.levelInd / 3) + 1, 11), Math.min(game.levelInd + 1, 11), Math.min(game.levelInd + 1, 12)};
        } else if (game.levelInd > 4){
            circleShapes = new int[]{Math.min((game.levelInd / 2) + 1, 12), 1, Math.min((game.levelInd / 2) + 1, 12)};
        }else{
            circleShapes = new int[]{Math.min((game.levelInd / 2) + 1, 12), 0, 0};
        }
        // Start speeds rise by 1/750 per level from base values and are capped by AppDefinitions
        // limits. For example, levelInd 4 gives ring 0 a speed of 8/750 + 0.02 ≈ 0.0307 before
        // stepSc, if the cap allows it.
        circleSpeed = new float[]{Math.min((game.levelInd + 4) / 750f + 0.02f, AppDefinitions.cSpeedLim1),
                Math.min((game.levelInd + 4) / 750f + 0.017f, AppDefinitions.cSpeedLim2),
                Math.min((game.levelInd + 4) / 750f + 0.014f, AppDefinitions.cSpeedLim3)};
        circleSpeed[0] = circleSpeed[0] * stepSc;
        circleSpeed[1] = circleSpeed[1] * stepSc;
        circleSpeed[2] = circleSpeed[2] * stepSc;

        shotCnt0 = 0;
        // Rings with more than 10 shapes get a shotCnt of 1.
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

        // Number of types per level: 2 at the start, rising to 9 from levelInd 14.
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

		// The run covers colors consecutive types. nextInt(8 - (colors - 2)) allows starts from 0
		// to 9 - colors, so the last type is at most 8. With 3 colors the run can be anything from
		// 0-2 up to 6-8.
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

        // From display level 20, three entries become types 9, 10 and 11; with 9 colors they land
        // at index 8 or 7, 5 or 4, and 2 or 1. From level 15 two entries change, and from level 10
        // one does.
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

        // intDone is false from display level 3 on.
        if (game.levelIndFinal > 2) {
            game.intDone = false;
        } else {
            game.intDone = true;
        }

        // The preview starts 15 left of the launch point at half size.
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

        // Step flags for all three rings are drawn before any type, so they come first in the
        // seeded sequence.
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
        // Even spacing for each ring; for example, 4 shapes are 90 degrees apart. With zero shapes
        // the division gives infinity, but such a ring has no positions to place.
        angStep0 = (float) (AppDefinitions.float2pi / 12);
        angStepA0 = (float) (AppDefinitions.float2pi / circleShapes[0]); 	// shape rotating angle in circle. 2pi=360degrees
        angStepA1 = (float) (AppDefinitions.float2pi / circleShapes[1]);
        angStepA2 = (float) (AppDefinitions.float2pi / circleShapes[2]);

        circle0dir = 1;
        circle1dir = 1;
        circle2dir = 1;
        // Above levelInd 5 each ring gets its own coin flip for direction. At lower levels one
        // flip sets all three rings the same way.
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

        // Placement starts one even step past angle 0.
        angStep =angStepA0;
        angStep2 = angStep;
        for (int i=0;i<circleShapes[0]; i++){

            // From levelInd 4 on, the inner ring takes only types from the first half of the
            // level's run; before that it takes any type.
            if (game.levelInd > 5) {
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2)];
            } else if (game.levelInd > 3){
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2)];
            } else {
                circle0shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            // Stored 30 left of and 30 below the point on the circle, which is the corner from
            // which the 60 unit shape is drawn.
            circle0shapesXnew.add(circleX + circleR[0] * (float)(Math.cos(angStep2)) - 30 );
            circle0shapesYnew.add(circleY[0] + circle0dir * circleR[0] * (float)(Math.sin(angStep2)) - 30);
            // The angle follows the ring position, mirrored by the direction.
            circle0shapesAngNew.add(-circle0dir * angStep2 - (MathUtils.PI / 2f));
            // The step flag picks even or 30 degree spacing for the next position, so shapes may
            // bunch together and leave a gap.
            if (circle0shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle0shapesSize[i] = shapeWidth * widthFactors[circle0shapes[i]];

            // Star chance for the inner ring: 10% for levelInd 6 to 15, lower above that, and 2.5%
            // at the start.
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
            // Only non-star shapes can turn. The chance of a turn shape is 25% up to levelInd 9,
            // 37.5% at 10 and 11, and 50% beyond.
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

        // Below levelInd 12 the types are sorted, so equal types sit together around the ring.
        // Only the types move; the step, star and turn flags stay with their positions.
        if (game.levelInd < 12) Arrays.sort(circle0shapes);

        angStep = angStepA1;
        angStep2 = angStep;
        for (int i=0;i<circleShapes[1]; i++){
            if (game.levelInd > 5) {
                // The middle ring takes a window inside the run. With 9 colors above levelInd 5,
                // that is indexes 3 to 6.
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors/2)+ colors/3];
            } else if (game.levelInd > 3){
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors/2)+ colors/2];
            } else {
                circle1shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            circle1shapesXnew.add(circleX + circleR[1] * (float)(Math.cos(angStep2)) - 30);
            circle1shapesYnew.add(circleY[1] + circle1dir * circleR[1] * (float)(Math.sin(angStep2)) - 30);
            circle1shapesAngNew.add(-circle1dir * angStep2 - (MathUtils.PI / 2f));
            if (circle1shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle1shapesSize[i] = shapeWidth * widthFactors[circle1shapes[i]];

            // Middle ring star chance: 20% for levelInd 8 to 17, falling to 5% above 27.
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
                // The middle ring's turn chance rises sooner, reaching 50% from levelInd 10.
                if (game.levelInd > 9) {
                    circle1shapesTurn[i] = randGenerator.nextBoolean();
                } else if (game.levelInd > 7) {
                    if (randGenerator.nextFloat() > .25f) circle1shapesTurn[i] = randGenerator.nextBoolean();
                } else {
                    if (randGenerator.nextFloat() > .5f) circle1shapesTurn[i] = randGenerator.nextBoolean();
                }
            }
        }

        // Sorted below levelInd 10.
        if (game.levelInd < 10) Arrays.sort(circle1shapes);

        angStep = angStepA2;
        angStep2 = angStep;
        for (int i=0;i<circleShapes[2]; i++){
            if (game.levelInd > 5) {
                // Above levelInd 5 the outer ring takes the upper half of the run; with 9 colors
                // that is indexes 4 to 7.
                circle2shapes[i] = colorsSelection[randGenerator.nextInt(colors / 2) + colors / 2];
            } else {
                circle2shapes[i] = colorsSelection[randGenerator.nextInt(colors)];
            }

            circle2shapesXnew.add(circleX + circleR[2] * (float)(Math.cos(angStep2)) - 30);
            circle2shapesYnew.add(circleY[2] + circle2dir * circleR[2] * (float)(Math.sin(angStep2)) - 30);
            circle2shapesAngNew.add(-circle2dir * angStep2 - (MathUtils.PI / 2f));
            if (circle2shapesStep[i]){
                angStep2 = angStep2 + angStep;
            } else {
                angStep2 = angStep2 + angStep0;
            }

            circle2shapesSize[i] = shapeWidth * widthFactors[circle2shapes[i]];

            // Outer ring stars: 30% above levelInd 11, otherwise 10%.
            if (game.levelInd > 11) {
                circle2shapesStar[i] = randGenerator.nextFloat() < 0.3f;
            } else {
                circle2shapesStar[i] = randGenerator.nextFloat() < 0.1f;
            }
            circle2shapesTurn[i] = false;
            if (circle2shapesStar[i] == false) {
                // The outer ring's turn chance is 50% from levelInd 8.
                if (game.levelInd > 7) {
                    circle2shapesTurn[i] = randGenerator.nextBoolean();
                } else if (game.levelInd > 5) {
                    if (randGenerator.nextFloat() > .25f) circle2shapesTurn[i] = randGenerator.nextBoolean();
                } else {
                    if (randGenerator.nextFloat() > .5f) circle2shapesTurn[i] = randGenerator.nextBoolean();
                }
            }
        }

        // Sorted below levelInd 8.
        if (game.levelInd < 8) Arrays.sort(circle2shapes);

        // The old, use and centered lists start as copies of the new positions, which gives every
        // list the same size. updateCircles and the blend loops rely on this because they only set
        // existing entries.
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

        // 8 means no hit flash.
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

        // Grade text positions above the center; the no-miss text and the new high score line sit
        // near the top.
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

        // Replaces the value derived above.
        zoomState = 1f;

        pauseStartTime = 0;
        pauseTime = 0;

        levelPassed = false;
        newPass = false;
        endSoundPlayed = false;
        tryCountIncreased = false;

        // Asks the GL context for its largest texture size and writes it into buf.
        IntBuffer buf = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);

        game.freeAddScore = 0;

        // Region of the extra graphics texture. assetManager.get throws if that texture is not
        // loaded yet.
        Texture texture = game.assetManager.get("extra_graphics.png", Texture.class);
        fwImageRegion = new TextureRegion(texture, 50,50,50,50);

        // Flash frames taken from aimlineSheet.
        fwExplodeRegion1 = new TextureRegion(game.aimlineSheet, 168, 11, 7, 7);
        fwExplodeRegion2 = new TextureRegion(game.aimlineSheet, 176, 11, 7, 7);
        fwExplodeRegion3 = new TextureRegion(game.aimlineSheet, 184, 11, 7, 7);
        fwExplodeRegion1nv = new TextureRegion(game.aimlineSheet, 48, 11, 7, 7);
        fwExplodeRegion2nv = new TextureRegion(game.aimlineSheet, 56, 11, 7, 7);
        fwExplodeRegion3nv = new TextureRegion(game.aimlineSheet, 64, 11, 7, 7);

        // Clears level-progress flags left on the shared game object by earlier screens.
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

        // Starting the clock here makes the first physics call measure from construction, capped
        // at 0.25 s.
        currentTime = TimeUtils.millis()/1000d;

    }

	/**
	 * Builds the on-screen buttons in a pixel-unit stage and makes that stage the input processor.
	 * Actors are added in a fixed order that render and the physics step index into, so any new
	 * actor must go after the existing five.
	 */
	private Stage bottomBarStage() {
		Stage stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
		ImageButton.ImageButtonStyle ibs1 = new ImageButton.ImageButtonStyle();
		ibs1.up = game.skin.getDrawable("what");
		ibs1.checked = game.skin.getDrawable("what");
		ibs1.down = game.skin.getDrawable("what-down");
		final ImageButton helpButton = new ImageButton(ibs1);
		helpButton.setWidth(75 * Math.min(sscaleX,sscaleY));
		helpButton.setHeight(75 * Math.min(sscaleX,sscaleY));
		helpButton.setPosition(5 * sscaleX+5*minsscale, screenY*sscaleY-90*minsscale);
		helpButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Help reopens the points popup only while the game is not paused and before game
				// over. drawBatchTop shows the popup while helpShown is false, and the next touch
				// in the physics step hides it again.
				if (game.pausePressed==0) {
					if (!highScoreChecked) {
						game.buttonTouch = true;
						game.changeBgColor(0f, 0);
						game.helpShown = false;
					}
				}
			}
		});
		stage.addActor(helpButton);

		ImageButton.ImageButtonStyle ibs3 = new ImageButton.ImageButtonStyle();
		ibs3.up = game.skin.getDrawable("leader");
		ibs3.down = game.skin.getDrawable("leader-down");
		final ImageButton leadButton = new ImageButton(ibs3);

		leadButton.align(Align.center);
		leadButton.setWidth(minsscale*240);
		leadButton.setHeight(minsscale*80);
		// Centered 240 by 80 box below the screen center. It is hidden and untouchable until
		// leaderCanShow is true.
		leadButton.setPosition((screenX/2)*sscaleX-120*minsscale, (screenY/2)*sscaleY-160*minsscale);
		leadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sets the game-over counter back to 59 and clears any new-game request, so
				// showing the leaderboard does not start a new game.
				if (leaderCanShow) {
					game.buttonTouch = true;
					game.gameOverCnt = 59;
					newGameRequested = false;
					// Any exception from the leaderboard call is logged and otherwise ignored.
					try {
						Gdx.app.log("S_LOG", "Showing leaderboard");
						game.adsController.showLeaderboard();
					} catch (Exception ex) {
						Gdx.app.log("S_LOG", "Failed to show leaderboard!");
					}

				}
			}
		});
		stage.addActor(leadButton);

		// Full-screen table moved 170 scaled units down, holding the login note under the
		// leaderboard button. render hides the note unless the button is shown and the player is
		// not signed in.
		Table table1 = new Table();
		table1.setSize(screenX*sscaleX,screenY*sscaleY);
		table1.setY(-170*minsscale);
		table1.align(Align.center);
		Label.LabelStyle lsLeaderInfo = new Label.LabelStyle();
		lsLeaderInfo.font = game.simplefontFNTtitles3;
		final Label loginreq = new Label("(login required)", lsLeaderInfo);

		table1.add(loginreq).colspan(30).padLeft(0).padTop(0).align(Align.center);
		stage.addActor(table1);

		ImageButton.ImageButtonStyle ibs2 = new ImageButton.ImageButtonStyle();
		ibs2.up = game.skin.getDrawable("pause");
		ibs2.checked = game.skin.getDrawable("play-down");
		ibs2.disabled = game.skin.getDrawable("play");
		ibs2.down = game.skin.getDrawable("pause-down");
		final ImageButton pauseButton = new ImageButton(ibs2);
		pauseButton.setWidth(99.759995f*Math.min(sscaleX,sscaleY));
		pauseButton.setHeight(72.5f*Math.min(sscaleX,sscaleY));
		pauseButton.setPosition(5*sscaleX+25*minsscale, 5*sscaleY);
		// Toggle button. Checking it sets backPressed 1 and pausePressed 2, which render turns
		// into pauseGame. Unchecking it sets backPressed 2 and pausePressed 0, which render turns
		// into resumeGame. The help button is dimmed while paused.
		pauseButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonTouch = true;
				game.helpShown=true; // helpShown=true not to hide help back if help is shown
				if (pauseButton.isChecked()) {
					game.backPressed = 1;
					game.pausePressed=2; // Paused
					helpButton.setColor(1f,1f,1f,0.5f);

				}
				if (!pauseButton.isChecked()) {
					game.backPressed = 2;
					game.pausePressed=0; // Resumed
					helpButton.setColor(1f,1f,1f,1f);
						}
			}
		});
		stage.addActor(pauseButton);

		ImageButton.ImageButtonStyle ibs4 = new ImageButton.ImageButtonStyle();
		ibs4.up = game.skin.getDrawable("exit");
		ibs4.down = game.skin.getDrawable("exit-down");
		final ImageButton backButton = new ImageButton(ibs4);
		backButton.setWidth(99.759995f*Math.min(sscaleX,sscaleY));
		backButton.setHeight(72.5f*Math.min(sscaleX,sscaleY));
		backButton.setPosition(((screenX-5)*sscaleX-125*minsscale), 5*sscaleY);
		// Exit pauses the game and raises the quit dialog. render shows game.quitStage while
		// paused with backPressed 1 and pausePressed below 2, so a pause-button pause (2) is
		// lowered to 1 here to let the dialog show.
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.buttonTouch = true;
				game.helpShown=true; // helpShown=true not to hide help back if help is shown
				game.backPressed = 1;
				if (game.pausePressed==2) game.pausePressed=1;
				pauseGame();
			}
		});
		stage.addActor(backButton);

		return stage;
	}

	/**
	 * Stops any playing copy of the level-pass sound first, so starts never stack.
	 */
	private void playPassedSound(float volume, float pitch) {
		if (game.soundOn) {
			game.levelPassSound.stop();
			game.levelPassSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Same stop-then-play pattern for the fail sound.
	 */
	private void playFailedSound(float volume, float pitch) {
		if (game.soundOn) {
			game.levelFailSound.stop();
			game.levelFailSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}

	}

	/**
	 * Rotation example: starting from ssid1 0, this call stores in slot 1 and stops slot 3. The
	 * next call stores in slot 2 and stops slot 0, and the third stores in slot 3 and stops slot
	 * 1, ending the first call's sound. At most two shoot sounds overlap.
	 */
	private void playShootSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot ssid3 is stopped
		// before a new one is stored in the slot ssid1.
		switch (ssid1) {
			case 0:
				ssid1 = 1; ssid2 = 2; ssid3 = 3; break;
			case 1:
				ssid1 = 2; ssid2 = 3; ssid3 = 0; break;
			case 2:
				ssid1 = 3; ssid2 = 0; ssid3 = 1; break;
			case 3:
				ssid1 = 0; ssid2 = 1; ssid3 = 2; break;
		}
		if (game.soundOn) {
			// catch just in case it was not playing
			try {game.shootSound.stop(shootSoundId[ssid3]);} catch (Exception ex) {};
			shootSoundId[ssid1] = game.shootSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	private void playMissSound(float volume, float pitch) {
		if (game.soundOn) {
			game.missSound.stop();
			game.missSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Same slot rotation as playShootSound, for the explosion sound.
	 */
	private void playExplosionSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot esid3 is stopped
		// before a new one is stored in the slot esid1.
		switch (esid1) {
			case 0:
				esid1 = 1; esid2 = 2; esid3 = 3; break;
			case 1:
				esid1 = 2; esid2 = 3; esid3 = 0; break;
			case 2:
				esid1 = 3; esid2 = 0; esid3 = 1; break;
			case 3:
				esid1 = 0; esid2 = 1; esid3 = 2; break;
		}
		if (game.soundOn) {
			// catch just in case it was not playing
			try {game.targetExpSound.stop(expSoundId[esid3]);} catch (Exception ex) {};
			expSoundId[esid1] = game.targetExpSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Same slot rotation, for the status sound.
	 */
	private void playStatusSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot stsid3 is stopped
		// before a new one is stored in the slot stsid1.
		switch (stsid1) {
			case 0:
				stsid1 = 1; stsid2 = 2; stsid3 = 3; break;
			case 1:
				stsid1 = 2; stsid2 = 3; stsid3 = 0; break;
			case 2:
				stsid1 = 3; stsid2 = 0; stsid3 = 1; break;
			case 3:
				stsid1 = 0; stsid2 = 1; stsid3 = 2; break;
		}
		if (game.soundOn) {
			// catch just in case it was not playing
			try {game.passSound.stop(statusSoundId[stsid3]);} catch (Exception ex) {};
			statusSoundId[stsid1] = game.passSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Same stop-then-play pattern, for the high score sound.
	 */
	private void playHighscoreSound(float volume, float pitch) {
		if (game.soundOn) {
			game.highscoreSound.stop();
			game.highscoreSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Called after a resolved hit on slot i's target, whether it matched or missed. It does
	 * nothing during a star countdown or when the target is not a turn shape. Its coin flips use
	 * randGenerator, so they shift the later seeded draws within the level.
	 */
	private void determineRotations(int i) {
		// Reverses the rotation of the circle the removed shape belongs to,
		// and of one or both of the other circles.
		if (circIdToRemove[i]==0) {
			if (game.starHitCnt==0) {
				if (circle0shapesTurn[idToRemove[i]]) {
					circleSpeed[0] = -circleSpeed[0];
					// If the removed shape was the last one counted in ring 0, ring 1 also
					// reverses while it still has shapes; otherwise ring 2 reverses.
					if (lastObject[0] == 1) {
						if (!circle1done) {
							circleSpeed[1] = -circleSpeed[1];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 2 changes to opposite
								circleSpeed[2] = -circleSpeed[2];
							}
						} else {
							circleSpeed[2] = -circleSpeed[2];
						}
					} else {
						// Otherwise one of the two outer rings reverses for certain and the other
						// on a coin flip, so each ends up reversed with a chance of 3/4.
						if (randGenerator.nextBoolean()) { // 50% reverse circle 1 first, otherwise circle 2
							circleSpeed[1] = -circleSpeed[1]; // reverse 1
							if (randGenerator.nextBoolean()) { // randomly 50% circle 2 changes to opposite
								circleSpeed[2] = -circleSpeed[2];
							}
						} else {
							circleSpeed[2] = -circleSpeed[2];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 1 changes to opposite
								circleSpeed[1] = -circleSpeed[1];
							}
						}
					}
				}
			}
		}
		// Same scheme for ring 1, with ring 2 as the first neighbor and ring 0 as the second.
		if (circIdToRemove[i]==1) {
			if (game.starHitCnt==0) {
				if (circle1shapesTurn[idToRemove[i]]) {
					circleSpeed[1] = -circleSpeed[1];
					if (lastObject[1] == 1) {
						if (!circle2done) {
							circleSpeed[2] = -circleSpeed[2];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 0 changes to opposite
								circleSpeed[0] = -circleSpeed[0];
							}
						} else {
							circleSpeed[0] = -circleSpeed[0];
						}
					} else {
						if (randGenerator.nextBoolean()) { // 50% reverse circle 2 first, otherwise circle 0
							circleSpeed[2] = -circleSpeed[2];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 0 changes to opposite
								circleSpeed[0] = -circleSpeed[0];
							}
						} else {
							circleSpeed[0] = -circleSpeed[0];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 2 changes to opposite
								circleSpeed[2] = -circleSpeed[2];
							}
						}
					}
				}
			}
		}

		// Same scheme for ring 2, with ring 0 first and ring 1 second.
		if (circIdToRemove[i]==2) {
			if (game.starHitCnt==0) {
				if (circle2shapesTurn[idToRemove[i]]) {
					circleSpeed[2] = -circleSpeed[2];
					if (lastObject[2] == 1) {
						if (!circle0done) {
							circleSpeed[0] = -circleSpeed[0];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 1 changes to opposite
								circleSpeed[1] = -circleSpeed[1];
							}
						} else {
							circleSpeed[1] = -circleSpeed[1];
						}
					} else {
						if (randGenerator.nextBoolean()) { // 50% reverse circle 0 first, otherwise circle 1
							circleSpeed[0] = -circleSpeed[0];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 1 changes to opposite
								circleSpeed[1] = -circleSpeed[1];
							}
						} else {
							circleSpeed[1] = -circleSpeed[1];
							if (randGenerator.nextBoolean()) { // randomly 50% circle 0 changes to opposite
								circleSpeed[0] = -circleSpeed[0];
							}
						}
					}
				}
			}
		}
	}

    /**
     * Spawns six explosion fragments for a shape.
     *
     * @param f
     * horizontal force, clamped to [-5, 5]
     * @param o
     * shape type; 0, 3, 6 / 1, 4, 7, 9, 10, 11 / 2, 5, 8 each use their own fragment layout
     */
    private void addExpObjects(float f, float shapePositionX, float shapePositionY, int o) {
        // Clamps the push: -12 becomes -5, while 3 stays 3.
        f = f < 0 ? Math.max(-5f, f) : Math.min(5f, f);

        // Each fragment gets the push plus up to 2.5 either way sideways, and 15 to 20 upward per
        // step.
        for (int j = 0; j < 6; j++) {
            expShapes.add(o);
            expShapesForceX.add(f + (randGenerator.nextFloat() - 0.5f) * 5);
            expShapesForceY.add(randGenerator.nextFloat() * 5f + 15);
        }
        // Six offsets inside a 44 unit box, in rows of three, two and one from top to bottom.
        if ((o == 0) || (o == 3) || (o == 6)) {
            expShapesXnew.add(shapePositionX + 2);
            expShapesXnew.add(shapePositionX + 22);
            expShapesXnew.add(shapePositionX + 42);
            expShapesXnew.add(shapePositionX + 12);
            expShapesXnew.add(shapePositionX + 32);
            expShapesXnew.add(shapePositionX + 22);

            expShapesYnew.add(shapePositionY + 42);
            expShapesYnew.add(shapePositionY + 42);
            expShapesYnew.add(shapePositionY + 42);
            expShapesYnew.add(shapePositionY + 22);
            expShapesYnew.add(shapePositionY + 22);
            expShapesYnew.add(shapePositionY + 2);

            expShapesXold.add(shapePositionX + 2);
            expShapesXold.add(shapePositionX + 22);
            expShapesXold.add(shapePositionX + 42);
            expShapesXold.add(shapePositionX + 12);
            expShapesXold.add(shapePositionX + 32);
            expShapesXold.add(shapePositionX + 22);

            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 22);
            expShapesYold.add(shapePositionY + 22);
            expShapesYold.add(shapePositionY + 2);
        } else if ((o == 1) ||(o == 4) || (o == 7) || (o==9) || (o==10) || (o==11)) {
            expShapesXnew.add(shapePositionX + 22);
            expShapesXnew.add(shapePositionX + 42);
            expShapesXnew.add(shapePositionX + 42);
            expShapesXnew.add(shapePositionX + 22);
            expShapesXnew.add(shapePositionX + 2);
            expShapesXnew.add(shapePositionX + 2);

            expShapesYnew.add(shapePositionY + 42 - 10);
            expShapesYnew.add(shapePositionY + 29 - 10);
            expShapesYnew.add(shapePositionY + 15 - 10);
            expShapesYnew.add(shapePositionY + 2 -10);
            expShapesYnew.add(shapePositionY + 15 - 10);
            expShapesYnew.add(shapePositionY + 29 - 10);

            expShapesXold.add(shapePositionX + 22);
            expShapesXold.add(shapePositionX + 42);
            expShapesXold.add(shapePositionX + 42);
            expShapesXold.add(shapePositionX + 22);
            expShapesXold.add(shapePositionX + 2);
            expShapesXold.add(shapePositionX + 2);

            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 29);
            expShapesYold.add(shapePositionY + 15);
            expShapesYold.add(shapePositionY + 2);
            expShapesYold.add(shapePositionY + 15);
            expShapesYold.add(shapePositionY + 29);
        } else if ((o == 2) || (o == 5) || (o==8)) {
            expShapesXnew.add(shapePositionX + 2);
            expShapesXnew.add(shapePositionX + 42);
            expShapesXnew.add(shapePositionX + 22);
            expShapesXnew.add(shapePositionX + 32);
            expShapesXnew.add(shapePositionX + 2);
            expShapesXnew.add(shapePositionX + 42);

            expShapesYnew.add(shapePositionY + 42);
            expShapesYnew.add(shapePositionY + 42);
            expShapesYnew.add(shapePositionY + 22);
            expShapesYnew.add(shapePositionY + 22);
            expShapesYnew.add(shapePositionY + 2);
            expShapesYnew.add(shapePositionY + 2);

            expShapesXold.add(shapePositionX + 2);
            expShapesXold.add(shapePositionX + 42);
            expShapesXold.add(shapePositionX + 22);
            expShapesXold.add(shapePositionX + 32);
            expShapesXold.add(shapePositionX + 2);
            expShapesXold.add(shapePositionX + 42);

            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 42);
            expShapesYold.add(shapePositionY + 22);
            expShapesYold.add(shapePositionY + 22);
            expShapesYold.add(shapePositionY + 2);
            expShapesYold.add(shapePositionY + 2);
        }
    }

    /**
     * Moves every fragment one step and keeps only those whose latest y is below viewMaxY. The
     * parallel lists are rebuilt through scratch lists so their indexes stay aligned. Finished hit
     * effects are then freed.
     */
    private void updateExpObjects() {
        oToRemain.clear();
        for (int i = 0; i < expShapes.size; i++) {
            if (expShapesYnew.get(i) < viewMaxY) {
                oToRemain.add(i);
            }
        }
        // Old positions are saved before the move, for all fragments including those being
        // dropped.
        expShapesXold.clear();
        expShapesXold.addAll(expShapesXnew);
        expShapesYold.clear();
        expShapesYold.addAll(expShapesYnew);
        expShapesXtmp.clear();
        expShapesYtmp.clear();
        expShapesForceXtmp.clear();
        expShapesForceYtmp.clear();
        expShapesTmp.clear();
        for (int i : oToRemain) {
            expShapesXtmp.add(expShapesXnew.get(i) + expShapesForceX.get(i));
            expShapesYtmp.add(expShapesYnew.get(i) + expShapesForceY.get(i));
            expShapesForceXtmp.add(expShapesForceX.get(i));
            // Upward speed falls by only 0.001 per step, so fragments keep rising until they pass
            // viewMaxY.
            expShapesForceYtmp.add(expShapesForceY.get(i) - 0.001f);
            expShapesTmp.add(expShapes.get(i));
        }
        expShapesXnew.clear();
        expShapesYnew.clear();
        expShapesForceX.clear();
        expShapesForceY.clear();
        expShapes.clear();
        expShapesXnew.addAll(expShapesXtmp);
        expShapesYnew.addAll(expShapesYtmp);
        expShapesForceX.addAll(expShapesForceXtmp);
        expShapesForceY.addAll(expShapesForceYtmp);
        expShapes.addAll(expShapesTmp);

        // Return completed explosion effects to their pools
        for (int i = shapeExpParticlePoolEffects.size - 1; i >= 0; i--) {
            tmpEffect = shapeExpParticlePoolEffects.get(i);
            if (tmpEffect.isComplete()) {
                tmpEffect.free();
                shapeExpParticlePoolEffects.removeIndex(i);
            }
        }

        // Same for the pass lists. The pass bursts in this class are added to the first list, and
        // free returns each effect to its own pool.
        for (int i = shapeExpParticlePoolEffects_pass1.size - 1; i >= 0; i--) {
            tmpEffect = shapeExpParticlePoolEffects_pass1.get(i);
            if (tmpEffect.isComplete()) {
                tmpEffect.free();
                shapeExpParticlePoolEffects_pass1.removeIndex(i);
            }
        }
        for (int i = shapeExpParticlePoolEffects_pass2.size - 1; i >= 0; i--) {
            tmpEffect = shapeExpParticlePoolEffects_pass2.get(i);
            if (tmpEffect.isComplete()) {
                tmpEffect.free();
                shapeExpParticlePoolEffects_pass2.removeIndex(i);
            }
        }
        for (int i = shapeExpParticlePoolEffects_pass3.size - 1; i >= 0; i--) {
            tmpEffect = shapeExpParticlePoolEffects_pass3.get(i);
            if (tmpEffect.isComplete()) {
                tmpEffect.free();
                shapeExpParticlePoolEffects_pass3.removeIndex(i);
            }
        }
    }

    /**
     * Draws all text in screen pixels on top of the world: the score or high score list, floating
     * hit texts, bonus labels, pause or level text, game-over lines and the help popup, in that
     * order.
     */
    private void drawBatchTop() {
        batchTop.begin();

        if (highScoreChecked) {
            // Centered roughly by shifting left 15 scaled units per character.
            game.simplefontFNThit.draw(batchTop, yourScoreName, screenX / 2 * sscaleX - yourScoreName.length() * 15 * minsscale, scoreNameY - minsscale * 220);
            // The header shows only if a first-place score exists.
            if (game.basicSetting.getHigh1()>0) game.simplefontFNTtitles.draw(batchTop, "YOUR HIGH SCORES", screenX / 2 * sscaleX - minsscale * 140, scoreNameY - minsscale * 300);
            // Ranks 1 to 10 are read from the settings and drawn one per row, 30 scaled units
            // apart.
            for (int i = 1; i <= 10; i++) {
                switch (i) {
                    case 1:
                        scoreToShow=game.basicSetting.getHigh1();
                        break;
                    case 2:
                        scoreToShow=game.basicSetting.getHigh2();
                        break;
                    case 3:
                        scoreToShow=game.basicSetting.getHigh3();
                        break;
                    case 4:
                        scoreToShow=game.basicSetting.getHigh4();
                        break;
                    case 5:
                        scoreToShow=game.basicSetting.getHigh5();
                        break;
                    case 6:
                        scoreToShow=game.basicSetting.getHigh6();
                        break;
                    case 7:
                        scoreToShow=game.basicSetting.getHigh7();
                        break;
                    case 8:
                        scoreToShow=game.basicSetting.getHigh8();
                        break;
                    case 9:
                        scoreToShow=game.basicSetting.getHigh9();
                        break;
                    case 10:
                        scoreToShow=game.basicSetting.getHigh10();
                        break;
                }
                // pad the rank so the score values line up
                if (i==1) scorePos=i+".   "+scoreToShow;
                else if (i==10) scorePos=i+". "+scoreToShow;
                else scorePos=i+".  "+scoreToShow;
                // Empty ranks (0) are skipped. The player's rank uses the blinking ihAlpha and the
                // others use 0.5.
                if (scoreToShow>0) {
                    if (scoreListPos==i) {
                        game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, ihAlpha);
                        game.simplefontFNTchmenu.draw(batchTop, "" + scorePos, screenX / 2 * sscaleX - minsscale * 70, scoreNameY - 300 * minsscale -   i * 30 * minsscale);
                    } else {
                        game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                        game.simplefontFNTchmenu.draw(batchTop, "" + scorePos, screenX / 2 * sscaleX - minsscale * 70, scoreNameY - 300 * minsscale -   i * 30 * minsscale);
                    }
                    // Restores the font color so later text draws opaque.
                    game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        } else {
            game.simplefontFNT.draw(batchTop, yourScoreName, scoreNameX,  scoreNameY);
        }
        // Floating texts draw the grade word at a fixed spot and the points at their moving
        // position.
        if (missedCnt > 0) {
            game.simplefontFNThit.setColor(missedR, missedG, missedB,  missedAlpha);
            game.simplefontFNThit.draw(batchTop, missedString,  strX, strY);
            game.simplefontFNThit.draw(batchTop, missedString2, missedX,   missedY);
            game.simplefontFNThit.setColor(1, 1, 1, 1);
        }
        // Each of the five slots draws its own points text; all slots use the first entry of the
        // points arrays.
        for (int i = 0; i < 5; i++) {
            if (goodCnt[i] > 0) {
                game.simplefontFNThit.setColor(goodR[i], goodG[i], goodB[i],  goodAlpha[i]);
                game.simplefontFNThit.draw(batchTop, goodString,   strX2,   strY2);
                game.simplefontFNThit.draw(batchTop, goodString2[0], goodX[i],   goodY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
            if (greatCnt[i] > 0) {
                game.simplefontFNThit.setColor(greatR[i], greatG[i], greatB[i],  greatAlpha[i]);
                game.simplefontFNThit.draw(batchTop, greatString, strX3,   strY3);
                game.simplefontFNThit.draw(batchTop, greatString2[0], greatX[i],   greatY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
            if (perfectCnt[i] > 0) {
                game.simplefontFNThit.setColor(perfectR[i], perfectG[i], perfectB[i],  perfectAlpha[i]);
                game.simplefontFNThit.draw(batchTop, perfectString,  strX4, strY4);
                game.simplefontFNThit.draw(batchTop, perfectString2[0], perfectX[i],   perfectY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
        }
        if (cleanBonusCnt > 0) {
            game.simplefontFNThit2.setColor(cleanR,  cleanG, cleanB, cleanAlpha);
            game.simplefontFNThit2.draw(batchTop, cleanString, strX5, strY5);
            game.simplefontFNThit2.draw(batchTop, cleanString2, cleanX, cleanY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        if (comboBonusCnt > 0) {
            // Alpha falls with the remaining frames; with half of comboLim left it is 0.5.
            game.simplefontFNThit2.setColor(1, 1, 1, (float) comboBonusCnt / AppDefinitions.comboLim);
            game.simplefontFNThit2.draw(batchTop, comboBonus, comboX2, comboY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        if (distanceBonusCnt > 0) {
            game.simplefontFNThit2.setColor(1, 1, 1, (float) distanceBonusCnt / AppDefinitions.distLim);
            game.simplefontFNThit2.draw(batchTop, distanceBonus, distanceX2, distanceY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        if (comboXcnt > 0) {
            game.simplefontFNTmenu.setColor(1, 1, 1, comboXcnt / AppDefinitions.comboXlim);
            game.simplefontFNTmenu.draw(batchTop, comboVal, comboXX2, comboXY2);
            game.simplefontFNTmenu.setColor(1, 1, 1, 1);
        }
        if (distXcnt > 0) {
            game.simplefontFNTmenu.setColor(1, 1, 1, distXcnt / AppDefinitions.distXlim);
            game.simplefontFNTmenu.draw(batchTop, distVal, distXX2, distXY2);
            game.simplefontFNTmenu.setColor(1, 1, 1, 1);
        }
        // PAUSED takes priority over the level number, which shows while the shapes are still
        // growing.
        if (game.pausePressed == 2) {
            game.simplefontFNT.draw(batchTop, "P A U S E D", screenX * 0.5f * sscaleX - minsscale * 115, screenY * 0.45f * sscaleY + 0 * minsscale);
        } else if (shapeWidth < 60) {
            game.simplefontFNT.draw(batchTop, "LEVEL " + game.levelIndFinal, screenX * 0.5f * sscaleX - minsscale * 85, screenY * 0.45f * sscaleY + 0 * minsscale);
        }
        if (highScoreChecked) {
            game.simplefontFNT.draw(batchTop, "Game Over!", screenX * 0.5f * sscaleX - minsscale * 120, screenY * 0.45f * sscaleY - minsscale * 190);
        }

        if (newHighScore) game.simplefontFNThit2.draw(batchTop, "NEW HIGH SCORE!", screenX * 0.5f * sscaleX - minsscale * 220, strYhigh);

        // Offered once the game-over counter passes 59.
        if (game.gameOverCnt > 59) {
            game.simplefontFNT.draw(batchTop, "Tap for new game!", screenX * 0.5f * sscaleX - minsscale * 195, screenY * 0.45f * sscaleY - minsscale * 250);

        }
        // Help popup, shown while helpShown is false: point values, bonus descriptions, and the
        // help image centered horizontally a third of the way up.
        if (game.helpShown == false) {
            game.setPopupBack(batchTop);
            game.simplefontFNTtitles.draw(batchTop, "POINTS", screenX * 0.5f * sscaleX - minsscale * 265, screenY * 0.5f * sscaleY + minsscale * 510);
            game.simplefontFNTtitles2.setColor(1f, 1f, 0.75f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, perfectString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 470);
            game.simplefontFNTtitles2.draw(batchTop, "+500", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 470);
            game.simplefontFNTtitles2.setColor(0.95f, 0.95f, 0.75f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, greatString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 440);
            game.simplefontFNTtitles2.draw(batchTop, "+200", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 440);
            game.simplefontFNTtitles2.setColor(0.9f, 0.9f, 0.75f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, goodString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 410);
            game.simplefontFNTtitles2.draw(batchTop, "+100", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 410);
            game.simplefontFNTtitles2.setColor(1f, 0.2f, 0.2f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, missedString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 380);
            game.simplefontFNTtitles2.draw(batchTop, "-500", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 380);
            game.simplefontFNTtitles2.setColor(0.85f, 0.85f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, cleanString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 350);
            game.simplefontFNTtitles2.draw(batchTop, "+1000 (end of level)", screenX * 0.5f * sscaleX -  30* minsscale, screenY * 0.5f * sscaleY + minsscale * 350);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);

            game.simplefontFNTtitles.draw(batchTop, "BONUS (points multiplied)", screenX * 0.5f * sscaleX - minsscale * 265, screenY * 0.5f * sscaleY + minsscale * 290);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "Distance (shoot far):", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 250);
            game.simplefontFNTtitles2.setColor(1f, 0f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "x2, x3", screenX * 0.5f * sscaleX + minsscale * 100, screenY * 0.5f * sscaleY + minsscale * 250);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "Speed (shoot fast):", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 220);
            game.simplefontFNTtitles2.setColor(0f, 1f, 0f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "x2, x3, x4, ...", screenX * 0.5f * sscaleX + minsscale * 100, screenY * 0.5f * sscaleY + minsscale * 220);

            batchTop.draw(game.helpscreen, (screenX * sscaleX - minsscale * (544)) / 2, (screenY * sscaleY - minsscale * (573)) / 3, minsscale * (544), minsscale * (573));
        }
        batchTop.end();

    }

	/**
	 * Draws the world through the camera from back to front: background and stars, lights, hit
	 * flash, center target, waiting and flying shapes with the preview, the three rings,
	 * fragments, the star countdown, then particle effects.
	 */
	private void drawBatch1() {

	    game.batch.setProjectionMatrix(camera.combined);	    
	    game.batch.begin();


	    //Draw background and background stars
	    game.batch.setColor(1f, 1f, 1f,AppDefinitions.bgBackAlpha);
	    // All background values come from the shared game object.
	    game.batch.draw(game.bgTextureRegionBack, game.backViewOrigX, game.backViewOrigY,game.backViewMidX, game.backViewMidY, game.backViewWidth, game.backViewHeight, 1f, 1f, game.backViewRot);		    
	    game.batch.setColor(game.bgColors[0],game.bgColors[1],game.bgColors[2], AppDefinitions.bgFrontAlpha);
	    game.batch.draw(game.bgTexture0, game.userViewOrigX, game.userViewOrigY,game.userViewWidth,  game.userViewHeight);	    
	    	    
	    for (int k=0;k<game.noBgStars;k++) {
		    game.batch.setColor(game.bgStarR, game.bgStarG, game.bgStarB,game.bgStarFactor[k]);
		    game.batch.draw(game.bgStarRegion.get(game.bgStarType[k]), game.bgStarX[k], game.bgStarY[k], 12.5f,12.5f, 25f, 25f, game.bgStarFactor[k], game.bgStarFactor[k], game.bgStarRot[k]);	    	
	    }
	    
	    game.batch.setColor(1, 1, 1, game.valokajo1alpha);
	    // The light scales follow shapeWidth, so the lights grow with the shapes at level start.
	    game.batch.draw(game.valokajo, AppDefinitions.valokajoX, AppDefinitions.valokajoY,valokOX, valokOY, valokW, valokH, shapeWidth/(sscaleX*60f), shapeWidth/(sscaleX*60f), game.valokajo1rot);	    	    	    
	    game.batch.setColor(1, 1, 1, game.valokajo2alpha);
	    game.batch.draw(game.valokajo, AppDefinitions.valokajoX, AppDefinitions.valokajoY,valokOX, valokOY, valokW, valokH, (shapeWidth/60f)*1.5f/sscaleX, (shapeWidth/60f)*1.5f/sscaleX, game.valokajo2rot);	    	    	    
	     
	    	    	    
	    game.batch.setColor(valokajoColor[0],valokajoColor[1],valokajoColor[2], game.valokajo3alpha);
	    // 0.02083 times 60 is about 1.25, so at full width the small light is 500 world units
	    // across.
	    game.batch.draw(game.valokajo_small, AppDefinitions.valokajoSmallX, AppDefinitions.valokajoSmallY,valokCOX, valokCOY, valokCW, valokCH, 0.02083f*shapeWidth/sscaleX, shapeWidth*0.02083f/sscaleX, game.valokajo3rot);	    	    	    
	    
	    game.batch.setColor(1, 1, 1, showAlpha);	    	    
	    // The hit flash covers the viewport, centered on the 720 by 1280 base.
	    if (showExpScreen) { 
	    	game.batch.draw(fwExplodeRegionShow, (screenX-camera.viewportWidth)*0.5f, (screenY-camera.viewportHeight)*0.5f,camera.viewportWidth,camera.viewportHeight);	    	    
	    }
	    
	    // After game over the center target is red; before that, its green and blue follow
	    // cHitCnt.
	    if (circleHit) {
	    	game.batch.setColor(1, 0.13f, 0, showAlpha);
	    	game.batch.draw(game.circleHit1, circleX-98f, initY-12f, 196f, 196f);	    	    
	    	game.batch.setColor(1, 1, 1, showAlpha);
	    } else {
	    	game.batch.setColor(1, cHitCnt, cHitCnt, showAlpha);
	    	game.batch.draw(game.circleHit2, circleX-95f, initY-8.5f, 190f, 190f);	    	    	    	    
	    	game.batch.setColor(1, 1, 1, showAlpha);
	    }
	    
	    // Shapes at the launch point are not drawn once the level is cleared.
	    if (!game.levelPassed) {
		    // The waiting shape is hidden during the launch animation and rotates about its
		    // center, at widthFactor times 30.
		    if (!objectFlying[0]) 									{	
		    	game.batch.draw(game.shapesRegion.get(newObjectInd),objectXuse[0]-objectWidthFactor[0], objectYuse[0]-objectWidthFactor[0],
		    					widthFactors[newObjectInd]*30f, widthFactors[newObjectInd]*30f, shapeWidth*widthFactors[newObjectInd],shapeHeight*widthFactors[newObjectInd],1.0f, 1.0f, objectRotUse[0]);	    	
		    }
		    // Only slots marked as flying are drawn. Their types come from flyingObjectsUse,
		    // without the missed-shot marker.
		    for (int k=1;k<5;k++) {
			    if ( objectFlying[k] ) {
			    	useFlyingObj=flyingObjectsUse[k];
			    	game.batch.draw(game.shapesRegion.get(useFlyingObj),objectXuse[k]-objectWidthFactor[k], objectYuse[k]-objectWidthFactor[k],
			    					widthFactors[useFlyingObj]*30f, widthFactors[useFlyingObj]*30f, shapeWidth*widthFactors[useFlyingObj],shapeHeight*widthFactors[useFlyingObj],1.0f, 1.0f, objectRotUse[k]);	    				    	
			    }
		    }
		    
		    // The preview is drawn at its own alpha, then the batch alpha is set back.
		    game.batch.setColor(1f, 1f, 1f, ind2Alpha);	    		    		    	    				    	
		    game.batch.draw(game.shapesRegion.get(newObjectInd2),ind2X-objectWidthFactor2, ind2Y-objectWidthFactor2,
		    				shapeOrigo, shapeOrigo, widthFactors[newObjectInd2]*ind2W,ind2H*widthFactors[newObjectInd2], 1f, 1f, 0f);	    	
		    game.batch.setColor(1, 1, 1, showAlpha);	    		    		    	    				    
	    }

	    // Removed shapes (999) are skipped. A shape set red by a miss keeps that color for this
	    // draw. Star shapes, and every shape while starFlash is 1, are drawn as type 12 tinted by
	    // starAlpha instead.
	    for (int k=0;k<circle0shapes.length;k++) {
	    	if ( (circle0shapes[k]!=999) ){
		    	for (int ii=1;ii<5;ii++) {
		    		if ( (redCircleInd[ii]==0) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}
	    		if ( (circle0shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    

			    	game.batch.draw(game.shapesRegion.get(12),circle0shapesXuse.get(k), circle0shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle0shapesAngUse.get(k)*AppDefinitions.angFactor );

			    	
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    			    							    	
	    		} else {	    		
			    	game.batch.draw(game.shapesRegion.get(circle0shapes[k]), circle0shapesXuseA.get(k),
			    			circle0shapesYuseA.get(k), circle0shapesSize[k]/2 ,circle0shapesSize[k]/2, circle0shapesSize[k], circle0shapesSize[k], 1.0f, 1.0f, circle0shapesAngUse.get(k)*AppDefinitions.angFactor );			    	
			    }	    			    	
			    
			    // Turn marks appear only outside a star countdown, because hits during the
			    // countdown do not reverse rings.
			    if ( (circle0shapesTurn[k]) && (game.starHitCnt==0) ) { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle0shapesXuse.get(k)-20, circle0shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	}
   	    	// Reset so the next shape does not inherit the red tint.
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    					    			    
	    }
	    	    	    	    
    	game.batch.setColor(1, 1, 1, showAlpha);	    	    

	    // Same drawing for the middle ring.
	    for (int k=0;k<circle1shapes.length;k++) {
	    	if ( (circle1shapes[k]!=999) ) {
		    	for (int ii=1;ii<5;ii++) {
		    		if ( (redCircleInd[ii]==1) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}
		    	
	    		if ( (circle1shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    
			    	game.batch.draw(game.shapesRegion.get(12),circle1shapesXuse.get(k), circle1shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle1shapesAngUse.get(k)*AppDefinitions.angFactor );
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    							    	
	    		} else {	    		
			    	game.batch.draw(game.shapesRegion.get(circle1shapes[k]), circle1shapesXuseA.get(k), circle1shapesYuseA.get(k),
			    			circle1shapesSize[k]/2 ,circle1shapesSize[k]/2, circle1shapesSize[k], circle1shapesSize[k], 1.0f, 1.0f,circle1shapesAngUse.get(k)*AppDefinitions.angFactor  );			    	
			    }
	    		
	    		if ( (circle1shapesTurn[k]) && (game.starHitCnt==0) )  { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle1shapesXuse.get(k)-20, circle1shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	}
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    	    				    
	    }
	    
	    // Same drawing for the outer ring.
	    for (int k=0;k<circle2shapes.length;k++) {
	    	if ( (circle2shapes[k]!=999) ) {
		    	for (int ii=1;ii<5;ii++) {
		    		if ( (redCircleInd[ii]==2) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}	    		    		
		    	
	    		if ( (circle2shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    
			    	game.batch.draw(game.shapesRegion.get(12),circle2shapesXuse.get(k), circle2shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle2shapesAngUse.get(k)*AppDefinitions.angFactor );
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    							    	
	    		} else {	    		
			    	game.batch.draw(game.shapesRegion.get(circle2shapes[k]), circle2shapesXuseA.get(k), circle2shapesYuseA.get(k),
			    			circle2shapesSize[k]/2 ,circle2shapesSize[k]/2, circle2shapesSize[k], circle2shapesSize[k], 1.0f, 1.0f,circle2shapesAngUse.get(k)*AppDefinitions.angFactor  );			    	
			    }
	    		if ( (circle2shapesTurn[k]) && (game.starHitCnt==0) )  { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle2shapesXuse.get(k)-20, circle2shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	} 
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    	    
	    }

	    
	    // Fragments are drawn 16 by 16 units at their latest positions.
	    for (int k=0;k<expShapes.size;k++)  game.batch.draw(game.shapesExpRegion.get(expShapes.get(k)), expShapesXuse.get(k), expShapesYuse.get(k), 16f,16f);
	    
	    if (game.starHitCnt>0) {
	    	game.batch.setColor(1, 1, 1, countDownAlpha);	    	    
	    	// Countdown image by whole seconds left at 60 steps per second: 150 steps left gives
	    	// image 3 and 60 gives image 1. The alpha is the fraction of the current second, 0.5
	    	// at 150.
	    	game.batch.draw(game.countdownRegion.get((game.starHitCnt-1)/60+1), 337f, 730f, countDownWidth, countDownHeight);
	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    
	    }

		// Drawing with animShowTime also advances each effect; that time is 0 while paused.
		for (int k = shapeExpParticlePoolEffects.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass1.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass1.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass2.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass2.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass3.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass3.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}
	    	    
	    game.batch.end();  			
  
	}	

    // Hit-detection loop: checks flying objects against the circle shapes, scores hits and misses,
    // and spawns effects.
    private void hitSearchMain(){
        // Nothing moves or scores once the level is cleared.
        if(!game.levelPassed) {
            for (int i = 1; i < 5; i++) {
                    if (objectFlying[i]) {
                        // Shots only rise and spin; their x stays at the launch column.
                        objectYold[i]=objectYnew[i];
                        objectYnew[i]=objectYnew[i]+objectSpeed;
                        objectRotOld[i]=objectRotNew[i];
                        objectRotNew[i]=objectRotNew[i]+objectRotAdd;

                        // Records that an earlier step found a candidate before this step's flag
                        // is cleared.
                        if (collisionFound[i]){
                            collisionFound2[i]=true;
                        }
                        collisionFound[i]=false;

                        // Searching starts once the shot's corner has passed a point 60 below the
                        // top of the inner ring.
                        if (objectYnew[i] > (circleY[0]+circleR[0]-60)) {

                            if (!collisionFound[i]) {
                                // Midpoint of the shot's move in this step, used to catch a shape
                                // passed between steps.
                                objectTestX = objectXold[i] + (objectXnew[i] - objectXold[i]) / 2;
                                objectTestY = objectYold[i] + (objectYnew[i] - objectYold[i]) / 2;


                                // Recounted on each search and used by determineRotations.
                                lastObject[0] = 0;

                                for (int l = 0; l < circle0shapes.length; l++) {
                                    // Once a candidate is held, only its ring is searched again,
                                    // so a shot cannot switch rings.
                                    if (!collisionFound2[i] || circIdToRemove[i]==0) {
                                        if (circle0shapes[l] < 999) {
                                            lastObject[0] = lastObject[0] + 1;
                                        }
                                        // Only shapes whose center lies within collisionLimit of
                                        // the launch column are tested.
                                        if (Math.abs((circle0shapesXnew.get(l) + 30) - initX) < collisionLimit) {
                                            if (circle0shapes[l] < 999) {
                                                // Both points are corners offset by the same 30, so
                                                // the corner distance equals the center distance.
                                                distToObject = (float) Math.sqrt(Math.pow((circle0shapesXnew.get(l) - objectXnew[i]), 2) + (float) Math.pow((circle0shapesYnew.get(l) - objectYnew[i]), 2));

                                                // Ring shape midpoint for this step, compared with
                                                // the shot midpoint.
                                                circleTestX = circle0shapesXold.get(l) + (circle0shapesXnew.get(l) - circle0shapesXold.get(l)) / 2;
                                                circleTestY = circle0shapesYold.get(l) + (circle0shapesYnew.get(l) - circle0shapesYold.get(l)) / 2;

                                                distToObject2 = (float) Math.sqrt(Math.pow((circleTestX - objectTestX), 2) + (float) Math.pow((circleTestY - objectTestY), 2));

                                                // A shape 40 units away counts and one 60 away does
                                                // not. The smaller of the two distances is kept.
                                                if (distToObject < collisionLimit || distToObject2 < collisionLimit) {
                                                    minDistToObject2[i]=Math.min(distToObject,distToObject2);

                                                    // Keeps only the closest shape seen since the shot,
                                                    // across steps.
                                                    if (minDistToObject2[i] < minDistToObject[i]) {
                                                        expX = circle0shapesXnew.get(l) + 30;
                                                        expY = circle0shapesYnew.get(l) + 30;
                                                        minDistToObject[i] = minDistToObject2[i];
                                                        idToRemove[i] = l;
                                                        checkMissedId[i] = circle0shapes[l];
                                                        circIdToRemove[i] = 0;
                                                        collisionFound[i] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The middle ring is searched only when the inner ring gave nothing in
                            // this step, so inner shapes shield outer ones.
                            if (!collisionFound[i]) {
                                lastObject[1] = 0;
                                for (int l = 0; l < circle1shapes.length; l++) {
                                    if (!collisionFound2[i] || circIdToRemove[i]==1) {
                                        if (circle1shapes[l] < 999) {
                                            lastObject[1] = lastObject[1] + 1;
                                        }
                                        if (Math.abs((circle1shapesXnew.get(l) + 30) - initX) < collisionLimit) {
                                            if (circle1shapes[l] < 999) {
                                                distToObject = (float) Math.sqrt(Math.pow((circle1shapesXnew.get(l) - objectXnew[i]), 2) + (float) Math.pow((circle1shapesYnew.get(l) - objectYnew[i]), 2));

                                                circleTestX = circle1shapesXold.get(l) + (circle1shapesXnew.get(l) - circle1shapesXold.get(l)) / 2;
                                                circleTestY = circle1shapesYold.get(l) + (circle1shapesYnew.get(l) - circle1shapesYold.get(l)) / 2;
                                                distToObject2 = (float) Math.sqrt(Math.pow((circleTestX - objectTestX), 2) + (float) Math.pow((circleTestY - objectTestY), 2));

                                                if (distToObject < collisionLimit || distToObject2 < collisionLimit) {
                                                    minDistToObject2[i]=Math.min(distToObject,distToObject2);

                                                    if (minDistToObject2[i] < minDistToObject[i]) {
                                                        expX = circle1shapesXnew.get(l) + 30;
                                                        expY = circle1shapesYnew.get(l) + 30;
                                                        minDistToObject[i] = minDistToObject2[i];
                                                        idToRemove[i] = l;
                                                        checkMissedId[i] = circle1shapes[l];
                                                        circIdToRemove[i] = 1;
                                                        collisionFound[i] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Likewise, the outer ring is searched only when the inner two gave
                            // nothing.
                            if (!collisionFound[i]){
                                lastObject[2] = 0;

                                for (int l = 0; l < circle2shapes.length; l++) {
                                    if (!collisionFound2[i] || circIdToRemove[i]==2) {
                                        if (circle2shapes[l] < 999) {
                                            lastObject[2] = lastObject[2] + 1;
                                        }
                                        if (Math.abs((circle2shapesXnew.get(l) + 30) - initX) < collisionLimit) {
                                            if (circle2shapes[l] < 999) {
                                                distToObject = (float) Math.sqrt(Math.pow((circle2shapesXnew.get(l) - objectXnew[i]), 2) + (float) Math.pow((circle2shapesYnew.get(l) - objectYnew[i]), 2));

                                                circleTestX = circle2shapesXold.get(l) + (circle2shapesXnew.get(l) - circle2shapesXold.get(l)) / 2;
                                                circleTestY = circle2shapesYold.get(l) + (circle2shapesYnew.get(l) - circle2shapesYold.get(l)) / 2;
                                                distToObject2 = (float) Math.sqrt(Math.pow((circleTestX - objectTestX), 2) + (float) Math.pow((circleTestY - objectTestY), 2));

                                                if (distToObject < collisionLimit || distToObject2 < collisionLimit) {
                                                    minDistToObject2[i]=Math.min(distToObject,distToObject2);

                                                    if (minDistToObject2[i] < minDistToObject[i]) {
                                                        expX = circle2shapesXnew.get(l) + 30;
                                                        expY = circle2shapesYnew.get(l) + 30;
                                                        minDistToObject[i] = minDistToObject2[i];
                                                        idToRemove[i] = l;
                                                        checkMissedId[i] = circle2shapes[l];
                                                        circIdToRemove[i] = 2;
                                                        collisionFound[i] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // No closer candidate in this step after one was found earlier means the
                        // shot has passed its closest point.
                        if (!collisionFound[i] && collisionFound2[i]){
                            collisionBestFound[i]=true;
                        }

                        // Resolves the hit: effects, match or miss scoring, fragments, and freeing
                        // the slot.
                        if (collisionFound2[i] && collisionBestFound[i]) {

                            // Hitting a star starts the countdown unless one is already running,
                            // and not after game over.
                            if (!circleHit) {


                                if (circIdToRemove[i] == 2) {
                                    if (circle2shapesStar[idToRemove[i]]) {
                                        if (game.starHitCnt == 0) {
                                            game.starHitCnt = AppDefinitions.starHitCntMax;
                                        }
                                    }
                                } else if (circIdToRemove[i] == 1) {
                                    if (circle1shapesStar[idToRemove[i]]) {
                                        if (game.starHitCnt == 0) {
                                            game.starHitCnt = AppDefinitions.starHitCntMax;
                                        }
                                    }
                                } else {
                                    if (circle0shapesStar[idToRemove[i]]) {
                                        if (game.starHitCnt == 0) {
                                            game.starHitCnt = AppDefinitions.starHitCntMax;
                                        }
                                    }
                                }
                            }


                            newHit = true;

                            // One effect is always placed at the launch column, at the height of
                            // the hit.
                            tmpEffect = shapeExpParticlePool.obtain();
                            tmpEffect.reset();
                            shapeExpParticlePoolEffects.add(tmpEffect);

                            tmpEffect.setPosition(initX, expY);
                            // Short wait after any hit.
                            objectWait = 2;
                            // Scatter direction for every hit; a matching hit sets it again below.
                            hitDirTest[i] = expX - initX;


                            if (!circleHit) {

                                // A hit counts as a match if a star countdown is running or the
                                // target's type equals the shot's type.
                                if (game.starHitCnt != 0 || checkMissedId[i] == flyingObjects[i]) {

                                    // Volume (0.32 to 0.37) and pitch (0.95 to 1.15) vary per hit.
                                    playExplosionSound(0.32f + randGenerator.nextFloat() / 20, 0.95f + randGenerator.nextFloat() / 5);


                                    // Example: three matches, each within 60 steps of the previous
                                    // one, give multipliers of 1, 2 and 3.
                                    if (comboCnt > 0) {
                                        comboCnt2 = comboCnt2 + 1;
                                        comboBonusCnt = AppDefinitions.comboLim;
                                        comboXcnt = AppDefinitions.comboXlim;
                                        comboBonus = "Speed bonus";
                                        comboVal = "x" + comboCnt2;
                                        comboXX2 = comboXX;
                                        comboXY2 = comboXY;
                                    } else {
                                        comboCnt2 = 1;
                                    }
                                    comboCnt = 60;

                                    // Second effect, placed at the hit shape itself.
                                    tmpEffect = shapeExpParticlePool.obtain();
                                    tmpEffect.reset();
                                    shapeExpParticlePoolEffects.add(tmpEffect);

                                    tmpEffect.setPosition(expX, expY);


                                    multiplyScore = 1;

                                    if (circIdToRemove[i] == 0) {
                                        hitDirTest[i] = (circle0shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    } else if (circIdToRemove[i] == 1) {
                                        hitDirTest[i] = (circle1shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    } else if (circIdToRemove[i] == 2) {
                                        hitDirTest[i] = (circle2shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    }

                                    // The removed shape stays in its list as 999, so indexes do
                                    // not move.
                                    if (circIdToRemove[i] == 0) {
                                        circle0shapes[idToRemove[i]] = 999;
                                    }

                                    if (circIdToRemove[i] == 1) {
                                        circle1shapes[idToRemove[i]] = 999;
                                        // The middle ring at its start radius of 250 gives x2;
                                        // after moving in to 170 it gives no bonus.
                                        if (circleR[1] > 170) {
                                            distanceBonusCnt = AppDefinitions.distLim;
                                            distXcnt = AppDefinitions.distXlim;
                                            distanceBonus = "Distance bonus";
                                            multiplyScore = 2;
                                            distVal = "x2";
                                            distXX2 = distXX;
                                            distXY2 = distXY;
                                        }
                                    }

                                    if (circIdToRemove[i] == 2) {
                                        circle2shapes[idToRemove[i]] = 999;
                                        // Outer ring: x3 above 250 and x2 above 170. For example,
                                        // 330 gives x3, and after one inward move, 250 gives x2.
                                        if (circleR[2] > 170+ circleDistance) {
                                            distanceBonusCnt = AppDefinitions.distLim;
                                            distXcnt = AppDefinitions.distXlim;
                                            distanceBonus = "Distance bonus";
                                            multiplyScore = 3;
                                            distVal = "x3";
                                            distXX2 = distXX;
                                            distXY2 = distXY;
                                        } else {
                                            if (circleR[2] > 170) {
                                                distanceBonusCnt = AppDefinitions.distLim;
                                                distXcnt = AppDefinitions.distXlim;
                                                distanceBonus = "Distance bonus";
                                                multiplyScore = 2;
                                                distVal = "x2";
                                                distXX2 = distXX;
                                                distXY2 = distXY;
                                            }
                                        }
                                    }

                                    // The hit ring speeds up by the hit distance over 1000; a
                                    // distance of 20 makes it 2% faster. Limits are applied later.
                                    circleSpeed[circIdToRemove[i]] = circleSpeed[circIdToRemove[i]] * ((minDistToObject[i] / 1000) + 1);

                                    determineRotations(i);


                                    // Grade by closest distance against AppDefinitions thresholds.
                                    // The grade also sets how many flash frames show: 8 for
                                    // perfect, 4 for great and 2 for good.
                                    if (minDistToObject[i] < AppDefinitions.perfectDist) {

                                        expScreenCnt = 0;

                                        // Uses the first free text slot. If all five are busy no
                                        // text shows, but the points still count.
                                        for (int k = 0; k < 5; k++) {
                                            if (perfectCnt[k] == 0) {
                                                perfectCnt[k] = 50;
                                                pX[k] = expX * sscaleX;
                                                pY[k] = expY * sscaleY;
                                                break;
                                            }
                                        }

                                        // Example: a perfect on the outer ring at radius 330 in a
                                        // combo of 2 gives 3 × 500 × 2 = 3000.
                                        game.totalScore = game.totalScore + multiplyScore * 500 * comboCnt2;
                                        bgP = 0.9f;
                                        playStatusSound(0.05f, 3.0f);
                                    } else if (minDistToObject[i] < AppDefinitions.greatDist) {

                                        expScreenCnt = 4;

                                        for (int k = 0; k < 5; k++) {
                                            if (greatCnt[k] == 0) {
                                                greatCnt[k] = 50;
                                                grX[k] = expX * sscaleX;
                                                grY[k] = expY * sscaleY;
                                                break;
                                            }
                                        }

                                        game.totalScore = game.totalScore + multiplyScore * 200 * comboCnt2;
                                        bgP = 0.7f;
                                    } else {

                                        expScreenCnt = 6;

                                        for (int k = 0; k < 5; k++) {
                                            if (goodCnt[k] == 0) {
                                                goodCnt[k] = 50;
                                                goX[k] = expX * sscaleX;
                                                goY[k] = expY * sscaleY;
                                                break;
                                            }
                                        }

                                        game.totalScore = game.totalScore + multiplyScore * 100 * comboCnt2;
                                        bgP = 0.5f;
                                    }

                                    // Only the pending label text changes here; see yourScoreName.
                                    yourScoreNameTmp = "" + game.totalScore;

                                    game.changeBgColor(bgP, flyingObjects[i]);
                                } else {
                                    // Wrong type: ends the combo and marks a miss.
                                    comboCnt = 0;
                                    playExplosionSound(0.32f, 0.9f);

                                    // missedNo starts at 0 and only decreases, so the miss sound
                                    // plays on the first miss of the level.
                                    if (missedNo == 0) {
                                        playMissSound(0.1f, 1.0f);
                                    }


                                    missedNo--;
                                    // Lowers the limit of the center target's tint pulse.
                                    cHitCntLim = cHitCntLim - 0.745f;


                                    game.changeBgColor(0.1f, 13);

                                    redInd[i] = idToRemove[i];
                                    redCircleInd[i] = circIdToRemove[i];
                                    redCnt[i] = 30;
                                    expScreenCnt = 4;

                                    // Every ring shrinks by 30 on the first miss and by a net 25
                                    // on later ones. While ring 0 still holds shapes, its 170
                                    // drops to 140 and then to 115, below 130, so a second miss
                                    // ends the game.
                                    circleR[0] = circleR[0] - 30;
                                    circleR[1] = circleR[1] - 30;
                                    circleR[2] = circleR[2] - 30;
                                    if (missedNo < -1) {
                                        circleR[0] = circleR[0] + 5;
                                        circleR[1] = circleR[1] + 5;
                                        circleR[2] = circleR[2] + 5;
                                    }

                                    missX = expX * sscaleX;
                                    missY = expY * sscaleY;

                                    missedCnt = 50;

                                    // The score floors at 0.
                                    game.totalScore = game.totalScore - 500;
                                    if (game.totalScore < 0) {
                                        game.totalScore = 0;
                                    }

                                    yourScoreNameTmp = "" + game.totalScore;

                                    // Any miss forfeits the no-miss bonus.
                                    cleanBonus = false;

                                    // A wrong hit on a turn shape still reverses rings.
                                    determineRotations(i);
                                }
                            }

                            // Fragments scatter sideways by the target's offset: a shape 40 units
                            // to the right pushes them by 8 for a good hit and by 4 for a closer
                            // one.
                            if (minDistToObject[i]>=AppDefinitions.greatDist) {
                                addExpObjects(hitDirTest[i]/5,objectXnew[i],objectYnew[i],flyingObjects[i]);
                            }
                            else{
                                addExpObjects(hitDirTest[i]/10,objectXnew[i],objectYnew[i],flyingObjects[i]);
                            }

                            // The slot is freed, and newHit triggers the next-shape choice.
                            objectFlying[i] = false;
                            flyingObjects[i] = 999;
                        }


                        // A shot that passes screenY without a hit, before game over, counts as a
                        // miss once.
                        if (!circleHit && objectYnew[i] > screenY) {

                            if (flyingObjects[i] < 999) {

                                comboCnt = 0;
                                newHit = true;


                                if (missedNo == 0) {
                                    playMissSound(0.1f, 1.0f);
                                }

                                game.changeBgColor(0.1f, 13);

                                missedNo--;
                                cHitCntLim = cHitCntLim - 0.745f;

                                circleR[0] = circleR[0] - 30;
                                circleR[1] = circleR[1] - 30;
                                circleR[2] = circleR[2] - 30;
                                if (missedNo < -1) {
                                    circleR[0] = circleR[0] + 5;
                                    circleR[1] = circleR[1] + 5;
                                    circleR[2] = circleR[2] + 5;
                                }

                                objectWait = 2;

                                missedCnt = 50;


                                // The miss text starts at the fixed hit text spot, not at a shape.
                                missX = hitNameX;
                                missY = hitNameY;


                                game.totalScore = game.totalScore - 500;
                                if (game.totalScore < 0) {
                                    game.totalScore = 0;
                                }

                                yourScoreNameTmp = "" + game.totalScore;

                                // Adding 1000 marks the miss as counted while the slot keeps
                                // flying; flyingObjectsUse strips it for drawing.
                                flyingObjects[i] = flyingObjects[i] + 1000;
                                cleanBonus = false;
                            }

                            // The slot is freed once the shot leaves the view.
                            if (objectYnew[i] > viewMaxY) {
                                objectFlying[i] = false;
                                flyingObjects[i] = 999;
                            }
                        }

                    }
            }
        }
    }

    //// MOVE OBJECTS ////

    private void updateCircles() {

        //---circle index 0---

        // increment base angle
        angStep0base += circleSpeed[0];
        // The base angle is kept between 0 and 2π.
        if (angStep0base > (float) AppDefinitions.float2pi) angStep0base -= (float) AppDefinitions.float2pi;
        if (angStep0base < 0f) angStep0base += (float) AppDefinitions.float2pi;

        // set angle
        angStep = angStepA0;
        // Every position is recomputed from the base angle each step, so no per-step drift builds
        // up; removed shapes are moved as well.
        angStep2 = angStep0base;

        for (int q = 0; q < circleShapes[0]; q++) {

            // keep previous positions
            circle0shapesXold.set(q, circle0shapesXnew.get(q));
            // Previous positions are saved first, for the blend and the midpoint hit test.
            circle0shapesYold.set(q, circle0shapesYnew.get(q));
            circle0shapesAngOld.set(q, circle0shapesAngNew.get(q));

            // compute new positions
            circle0shapesXnew.set(q, circleX + circleR[0] * (float) Math.cos(angStep2));
            circle0shapesYnew.set(q, circleY[0] + circle0dir * circleR[0] * (float) Math.sin(angStep2));
            // Same angle formula as in the constructor, mirrored by the direction.
            circle0shapesAngNew.set(q, -circle0dir * angStep2 - (MathUtils.PI / 2f));

            if (circle0shapesAngNew.get(q) < (-AppDefinitions.float2pi)) circle0shapesAngNew.set(q, circle0shapesAngNew.get(q) + (float) AppDefinitions.float2pi);

            // The 30 unit corner offset applies only to present shapes; removed ones are neither
            // drawn nor tested.
            if (circle0shapes[q] < 999) {

                circle0shapesXnew.set(q, circle0shapesXnew.get(q) - 30f);
                circle0shapesYnew.set(q, circle0shapesYnew.get(q) - 30f);

            }

            if (circle0shapesStep[q]) {

                angStep2 += angStep;

            } else {

                angStep2 += angStep0;

            }

        }

        //---circle index 1---

        // increment base angle
        angStep1base += circleSpeed[1];
        // Middle ring, same steps.
        if (angStep1base > (float) AppDefinitions.float2pi) angStep1base -= (float) AppDefinitions.float2pi;
        if (angStep1base < 0f) angStep1base += (float) AppDefinitions.float2pi;

        // set angle
        angStep = angStepA1;
        angStep2 = angStep1base;

        for (int q = 0; q < circleShapes[1]; q++) {

            // keep previous positions
            circle1shapesXold.set(q, circle1shapesXnew.get(q));
            circle1shapesYold.set(q, circle1shapesYnew.get(q));
            circle1shapesAngOld.set(q, circle1shapesAngNew.get(q));

            // compute new positions
            circle1shapesXnew.set(q, circleX + circleR[1] * (float) Math.cos(angStep2));
            circle1shapesYnew.set(q, circleY[1] + circle1dir * circleR[1] * (float) Math.sin(angStep2));
            circle1shapesAngNew.set(q, -circle1dir * angStep2 - (MathUtils.PI / 2f));

            if (circle1shapesAngNew.get(q) < (-AppDefinitions.float2pi)) circle1shapesAngNew.set(q, circle1shapesAngNew.get(q) + (float) AppDefinitions.float2pi);

            if (circle1shapes[q] < 999) {

                circle1shapesXnew.set(q, circle1shapesXnew.get(q) - 30f);
                circle1shapesYnew.set(q, circle1shapesYnew.get(q) - 30f);

            }

            if (circle1shapesStep[q]) {

                angStep2 += angStep;

            } else {

                angStep2 += angStep0;

            }

        }

        //---circle index 2---

        // increment base angle
        angStep2base += circleSpeed[2];
        // Outer ring, same steps.
        if (angStep2base > (float) AppDefinitions.float2pi) angStep2base -= (float) AppDefinitions.float2pi;
        if (angStep2base < 0f) angStep2base += (float) AppDefinitions.float2pi;

        // set angle
        angStep = angStepA2;
        angStep2 = angStep2base;

        for (int q = 0; q < circleShapes[2]; q++) {

            // keep previous positions
            circle2shapesXold.set(q, circle2shapesXnew.get(q));
            circle2shapesYold.set(q, circle2shapesYnew.get(q));
            circle2shapesAngOld.set(q, circle2shapesAngNew.get(q));

            // compute new positions
            circle2shapesXnew.set(q, circleX + circleR[2] * (float) Math.cos(angStep2));
            circle2shapesYnew.set(q, circleY[2] + circle2dir * circleR[2] * (float) Math.sin(angStep2));
            circle2shapesAngNew.set(q, -circle2dir * angStep2 - (MathUtils.PI / 2f));

            if (circle2shapesAngNew.get(q) < (-AppDefinitions.float2pi)) circle2shapesAngNew.set(q, circle2shapesAngNew.get(q) + (float) AppDefinitions.float2pi);

            if (circle2shapes[q] < 999) {

                circle2shapesXnew.set(q, circle2shapesXnew.get(q) - 30f);
                circle2shapesYnew.set(q, circle2shapesYnew.get(q) - 30f);

            }

            if (circle2shapesStep[q]) {

                angStep2 += angStep;

            } else {

                angStep2 += angStep0;

            }

        }

    }

    //// CHECK ANY HIGHSCORES ////

    private void checkHighScore() {

        // Inserts the score by checking rank 10 up to rank 1. At each rank it beats, the entry
        // there moves down one and the score takes its place. Example: with 900, 700 and 500 at
        // ranks 1 to 3 and zeros below, 600 climbs to rank 3 and 500 ends at rank 4. Ties do not
        // climb.
        if (score > game.basicSetting.getHigh10()) {

            game.basicSetting.setHigh10(score);
            game.basicSetting.setHighDate10(currentDate);
            scoreListPos = 10;

        }

        if (score > game.basicSetting.getHigh9()) {

            game.basicSetting.setHigh10(game.basicSetting.getHigh9());
            game.basicSetting.setHighDate10(game.basicSetting.getHighDate9());

            game.basicSetting.setHigh9(score);
            game.basicSetting.setHighDate9(currentDate);
            scoreListPos = 9;

        }

        if (score > game.basicSetting.getHigh8()) {

            game.basicSetting.setHigh9(game.basicSetting.getHigh8());
            game.basicSetting.setHighDate9(game.basicSetting.getHighDate8());

            game.basicSetting.setHigh8(score);
            game.basicSetting.setHighDate8(currentDate);
            scoreListPos = 8;

        }

        if (score > game.basicSetting.getHigh7()) {

            game.basicSetting.setHigh8(game.basicSetting.getHigh7());
            game.basicSetting.setHighDate8(game.basicSetting.getHighDate7());

            game.basicSetting.setHigh7(score);
            game.basicSetting.setHighDate7(currentDate);
            scoreListPos = 7;

        }

        if (score > game.basicSetting.getHigh6()) {

            game.basicSetting.setHigh7(game.basicSetting.getHigh6());
            game.basicSetting.setHighDate7(game.basicSetting.getHighDate6());

            game.basicSetting.setHigh6(score);
            game.basicSetting.setHighDate6(currentDate);
            scoreListPos = 6;

        }

        if (score > game.basicSetting.getHigh5()) {

            game.basicSetting.setHigh6(game.basicSetting.getHigh5());
            game.basicSetting.setHighDate6(game.basicSetting.getHighDate5());

            game.basicSetting.setHigh5(score);
            game.basicSetting.setHighDate5(currentDate);
            scoreListPos = 5;

        }

        if (score > game.basicSetting.getHigh4()) {

            game.basicSetting.setHigh5(game.basicSetting.getHigh4());
            game.basicSetting.setHighDate5(game.basicSetting.getHighDate4());

            game.basicSetting.setHigh4(score);
            game.basicSetting.setHighDate4(currentDate);
            scoreListPos = 4;

        }

        if (score > game.basicSetting.getHigh3()) {

            game.basicSetting.setHigh4(game.basicSetting.getHigh3());
            game.basicSetting.setHighDate4(game.basicSetting.getHighDate3());

            game.basicSetting.setHigh3(score);
            game.basicSetting.setHighDate3(currentDate);
            scoreListPos = 3;

        }

        if (score > game.basicSetting.getHigh2()) {

            game.basicSetting.setHigh3(game.basicSetting.getHigh2());
            game.basicSetting.setHighDate3(game.basicSetting.getHighDate2());

            game.basicSetting.setHigh2(score);
            game.basicSetting.setHighDate2(currentDate);
            scoreListPos = 2;

        }

        // Only rank 1 plays the high score sound and sets newHighScore. Any other result, ranked
        // or not, plays the fail sound.
        if (score > game.basicSetting.getHigh1()) {

            game.basicSetting.setHigh2(game.basicSetting.getHigh1());
            game.basicSetting.setHighDate2(game.basicSetting.getHighDate1());

            game.basicSetting.setHigh1(score);
            game.basicSetting.setHighDate1(currentDate);
            scoreListPos = 1;
            newHighScore = true;

            // play highscore sound
            playHighscoreSound(0.1f, 1.0f);

        } else {

            // play failed highscore sound
            playFailedSound(0.1f, 1.0f);

        }

    }

    /**
     * Advances the game in fixed 1/60 s steps. Real time since the last call is capped at 0.25 s,
     * so a stall runs at most 15 steps, and the leftover time then blends the latest two steps for
     * drawing. Example: 40 ms gives 2 steps and a leftover of about 6.7 ms, a blend factor of 0.4.
     */
    private void physicsFunction() {

                physicsCnt = 0;
                // fixed time step update of the game logic
                newTime = TimeUtils.millis() / 1000D;
                frameTime = newTime - currentTime;
                if (frameTime > 0.25) {frameTime = 0.25;}
                currentTime = newTime;
                accumulator += frameTime;

			    while (accumulator >= step) {
                    physicsCnt += 1;
                    accumulator -= step;

			// The countdown number jitters around 50 by 75 units.
			countDownHeight = 75 + (randGenerator.nextFloat() - 0.5f) * 5;
			countDownWidth = 50 + (randGenerator.nextFloat() - 0.5f) * 2.5f;

			// Fraction of the current second left: 150 steps gives 2.5 - 2 = 0.5.
			countDownAlpha = game.starHitCnt / 60.0f - game.starHitCnt / 60;

			// Above 20 steps left the stars glow. At 20, 15, 10, 5 and 0 the flag toggles, so the
			// shapes flash before the countdown ends.
			if (game.starHitCnt == 20 || game.starHitCnt == 10) //start flashing
				{ starFlash = 0;
				}
			if (game.starHitCnt > 20 || game.starHitCnt == 15 || game.starHitCnt == 5) //start glowing
				{ starFlash = 1;	
				}
			if (game.starHitCnt == 0) // no more glowing
				{ starFlash = 0;	
				}
			
							// Rings move before touches and hits are handled, so hit tests use
							// this step's ring positions.
							updateCircles();

			
			noTouches = 0;
			for (int n = 0; n < 2; n++) {
				if (Gdx.input.isTouched(n)) {
					noTouches += 1;
				}
			}

            if (noTouches == 0) {startedToTouch = false;}

            // The first touch while help is shown closes the popup and is used up, so it does not
            // shoot.
            if (noTouches > 0 && game.helpShown == false) {
                startedToTouch = true;
                game.helpShown = true;
		        if (highScoreChecked == false) {
			        showAlpha = 1;
			        ind2Alpha = 0.7f;
			        turnaroundAlpha[3] = 0.75f; //front fixed mark
			    }
            }

		// A shot needs help closed, a new touch, fully grown shapes, no bar-blocked touch, an
		// uncleared level and no game over.
		if (game.helpShown && noTouches > 0 && shapeWidth == 60.0f && canTouch && !game.levelPassed && startedToTouch == false && (circleHit == false)) {
            startedToTouch = true;
			// touchPos is unprojected into world units, but the bar test below reads the raw y.
			touchPos.set(Gdx.input.getX(0), Gdx.input.getY(0), 0);
			camera.unproject(touchPos);
			// touch must be between the top and bottom bars
			if (Gdx.graphics.getHeight() - Gdx.input.getY() > Gdx.graphics.getHeight() * 0.1f && Gdx.graphics.getHeight() - Gdx.input.getY() < Gdx.graphics.getHeight() * 0.9f) {

				// Slot 0 being free means the previous launch animation is done.
				if (objectFlying[0] == false) {
					// find a free slot for the shot object
					flyingFull = true;
					int o = 1;
					// Copies the waiting shape into the first free slot from 1 to 4; setting o to
					// 6 ends the loop.
					while (o < 5) {
						if (flyingObjects[o] == 999) {
							flyingObjects[o] = newObjectInd;
							objectXnew[o] = objectXnew[0];
							objectXold[o] = objectXold[0];
							objectYnew[o] = objectYnew[0];
							objectYold[o] = objectYold[0];
							objectRotNew[o] = objectRotNew[0];
							objectRotOld[o] = objectRotOld[0];
							objectWidthFactor[o]  = objectWidthFactor[0];
							flyingFull = false;
							nextIo = o;
							o = 6;
						}
						o += 1;
					}
					// Resets all per-shot state: the hit search flags and distances for the new
					// slot, and the next-shape flags.
					if (! flyingFull) {				
						objectFlying[0] = true;
						objectFlying[nextIo] = true;
						newObjectSet = false;
						newObjectSet2 = false;
						setNewValuesOnce = false;
						newObjectTmpSet = false;
						newObject2to1 = false;
						collisionBestFound[0] = false;
						collisionBestFound[nextIo] = false;
						collisionFound[0] = false;
						collisionFound2[0] = false;
						collisionFound[nextIo] = false;
						collisionFound2[nextIo] = false;
						// 9999 ensures the first candidate always counts as closer.
						minDistToObject[nextIo] = 9999;
						minDistToObject2[nextIo] = 9999;
						valoAlphaCnt = 40;
						ind2Cnt = 1; //done for more smooth object start

						ind2X = initX - 15;
					    ind2Y = initY;
				        ind2W = shapeWidth / 2;
			            ind2H = shapeHeight / 2;
		                ind2Alpha = 0.7f;
						playShootSound(0.05f, 1);
					}	
				}
			}	else {
					// The touch landed in the top or bottom tenth of the screen, where the buttons
					// are.
					canTouch = false;
				}
			}

			if (noTouches == 0)  {
				canTouch = true;
			}

			//start a new game when restart is requested
			if (game.gameOverCnt == 60 && noTouches > 0 && Gdx.graphics.getHeight() - Gdx.input.getY() > Gdx.graphics.getHeight() * 0.1f && Gdx.graphics.getHeight() - Gdx.input.getY() < Gdx.graphics.getHeight() * 0.9f) {
				// A tap away from the bars once the counter has reached 60.
				newGameRequested = true;
			}
	
		//------------------- explosions -------------------

			if (circleHit == true && endCnt < 9000) {endCnt += 1;}

			// For 600 steps after game over with a new high score, bursts appear at random spots:
			// pass3 every 20 steps up to 280 (14 bursts), pass2 every 50 up to 550 (11), and pass1
			// every 80 up to 560 (7).
			if (newHighScore == true) {
				if ( endCnt % 20 == 0 && endCnt > 0 && endCnt < 300 ) {
					tmpEffect = shapeExpParticlePool_pass3.obtain(); 
                    tmpEffect.reset();
                    tmpEffect.scaleEffect((randGenerator.nextFloat() / 2) + 1f);
					shapeExpParticlePoolEffects.add(tmpEffect);
					                            
                    tmpEffect.setPosition(randGenerator.nextFloat()* screenX , randGenerator.nextFloat() * screenY );
                    playExplosionSound(0.15f, 1.1f);
				}
				if ( endCnt % 50 == 0 && endCnt > 0 && endCnt < 600) {
					tmpEffect = shapeExpParticlePool_pass2.obtain(); 
                    tmpEffect.reset();
                    tmpEffect.scaleEffect((randGenerator.nextFloat() / 2) + 1f);
					shapeExpParticlePoolEffects.add(tmpEffect);
					                						                    	
                    tmpEffect.setPosition(randGenerator.nextFloat()* screenX , randGenerator.nextFloat() * screenY );
                    playExplosionSound(0.15f, 0.9f);
				}
				if ( endCnt % 80 == 0 && endCnt > 0 && endCnt < 600) {
					tmpEffect = shapeExpParticlePool_pass1.obtain(); 
                    tmpEffect.reset();
                    tmpEffect.scaleEffect((randGenerator.nextFloat() / 2) + 1f);
					shapeExpParticlePoolEffects.add(tmpEffect);
					                						                    	
                    tmpEffect.setPosition(randGenerator.nextFloat()* screenX , randGenerator.nextFloat() * screenY );
                    playExplosionSound(0.15f, 0.7f);
				}
			}

		//---- effect marks=====================================
			int q = 0;
			// The red miss tints count down.
			while (q < 5) {
	            if (redCnt[q] > 0) {
			 		redCnt[q] -= 1;
			 	}
			 	q = q + 1;
			}
		

		// update lights
			if (valoAlphaCnt > 0) {
				// At a count of 40 the lights are 0.2 brighter, falling back over 40 steps.
				game.valokajo1alpha = 0.15f + valoAlphaCnt / 200.0f;
				game.valokajo2alpha = 0.1f + valoAlphaCnt / 200.0f;
				game.valokajo3alpha = 0.25f + valoAlphaCnt / 200.0f;

				valoAlphaCnt -= 1;
			} else {
				game.valokajo1alpha = 0.15f;
				game.valokajo2alpha = 0.1f;
				game.valokajo3alpha = 0.25f;
			}
			
		// wait for new object when collision found
		if (objectWait > 0 && drop1cnt == 0 && drop2cnt1 == 0 && drop2cnt2 == 0) {
			// The wait is held while rings move inward.
			objectWait -= 1;
		}


			// Game over when an unfinished ring's radius is below 130; finished rings do not
			// count.
			if (circleR[0] < 130 && !circle0done) {
				circleHit = true;
				game.changeBgColor(0.1f, 13); //for circle0 collision
			} else if (circleR[1] < 130 && !circle1done) {
				circleHit = true;
				game.changeBgColor(0.1f, 13); //for circle1 collision
			} else if (circleR[2] < 130 && !circle2done) {
				circleHit = true;
				game.changeBgColor(0.1f, 13); //for circle2 collision
			}

			if (circleHit == true) {
				// Long wait once the game is over.
				objectWait = 60;
			}

			// The shared background color eases back after a change.
			game.bgColorRestored = game.restoreBgColor();

			// Level start sound, played once on the second growth step.
			if (shapeWidth == 2) {playPassedSound(0.002f, 1);}
			// grow the shapes up to full size
			if (shapeWidth < 60) {
				// Growing from 1 to 60 takes 59 steps, about one second, and ring shape sizes
				// follow.
				shapeWidth = shapeWidth + 1;
				shapeHeight = shapeHeight + 1;
				
				for (int a = 0; a < circleShapes[0]; a++) {
					circle0shapesSize[a] = shapeWidth * widthFactors[circle0shapes[a]];
				}
				
				for (int b = 0; b < circleShapes[1]; b++) {
					circle1shapesSize[b] = shapeWidth * widthFactors[circle1shapes[b]];
				}
				
				for (int c = 0; c < circleShapes[2]; c++) {
					circle2shapesSize[c] = shapeWidth * widthFactors[circle2shapes[c]];
				}
				// Turn marks are 40 units larger than the shape.
				turnShapeWidth = shapeWidth + 40; 
			}
			
		//============================== IND2 ===================================
					
                if (highScoreChecked == true) {
                    // After game over the help button dims, and the hints, preview and marks fade
                    // at 0.01 per step.
                    bottomBarButtons.getActors().get(0).setColor(1, 1, 1, 0.5f);
            		if ( showAlpha > 0) { showAlpha -= 0.01f;} else {showAlpha = 0f;} //instructions fade
		            if ( ind2Alpha > 0) { ind2Alpha -= 0.01f;} else {ind2Alpha = 0f;} //indicator fade
        	        if ( turnaroundAlpha[3] > 0) { turnaroundAlpha[3] -= 0.01f;} else {turnaroundAlpha[3] = 0f;} //front fixed mark fade

		            //---------- new high score press any key message ---------------------
            		if ( ihCnt < 60 ) { ihCnt += 1;} else {ihCnt = 0;}
                		// Blinks the player's row: 0.7 for 31 steps, then 1 for 30.
                		if (ihCnt > 30) {
                    		ihAlpha = 1;
                		} else {
                    		ihAlpha = 0.7f;
                		}
                }
    	 
			// Turn marks spin 3 degrees per step. Both values wrap together so the blend does not
			// sweep backwards through 360.
			turnaroundAngPrev = turnaroundAngNext;
			turnaroundAngNext += 3;
	        if (turnaroundAngNext > 360) {
	        	turnaroundAngNext = turnaroundAngNext - 360;
	        	turnaroundAngPrev = turnaroundAngPrev - 360;
	        }


		// marker alpha flash
			turnaroundAlpha[0] = 1;
			// Green pulses between 0.5 and 0.95 at 0.02 per step, and blue between 0.3 and 0.95 at
			// 0.01.
			turnaroundAlpha[1] += 0.02f * turnaroundAlphaDir[1];
		
	        if (turnaroundAlpha[1] > 0.95f || turnaroundAlpha[1] < 0.5f) {
	        	turnaroundAlphaDir[1] = -turnaroundAlphaDir[1];
	        }
			
			turnaroundAlpha[2] += 0.01f * turnaroundAlphaDir[2];
		
	        if (turnaroundAlpha[2] > 0.95f || turnaroundAlpha[2] < 0.3f) {
	        	turnaroundAlphaDir[2] = -turnaroundAlphaDir[2];
	        }

			// The front mark appears on the fifth growth step.
			if (shapeWidth == 5) {turnaroundAlpha[3] = 0.75f;} //show fixed object in front side


		// star marker alpha flash
			starAlpha[0] += 0.01f * starAlphaDir[0];
        	// Each star tint channel pulses at its own rate, so the star color shifts.
        	if (starAlpha[0] > 0.98f || starAlpha[0] < 0.5f) {
        	    starAlphaDir[0] = -starAlphaDir[0];
        	}
        	
			starAlpha[1] += 0.002f * starAlphaDir[1];
	        if (starAlpha[1] > 0.85f || starAlpha[1] < 0.65f) {
	        	starAlphaDir[1] = -starAlphaDir[1];
	        }
	        
			starAlpha[2]  += 0.02f * starAlphaDir[2];
	        if (starAlpha[2] > 0.95f || starAlpha[2] < 0.5f) {
    	    	starAlphaDir[2] = -starAlphaDir[2];
	        }

			//---------- fling the object to positioned place -------------------------------------------------------
			if (objectFlying[0] == true) {
		        // Launch animation: the preview grows and moves out in steps of 4 until it reaches
		        // 15, which takes 4 steps from 1. At 13 it sits at initX - 28, initY + 26 and is
		        // 56 units wide.
		        if (ind2Cnt < 15) {
					ind2Cnt += 4;
        			ind2X = (initX - 15) - ind2Cnt;
        			ind2Y = (initY) + 2 * ind2Cnt;
        			ind2W = (shapeWidth / 2) * (1 + ind2Cnt / 15.0f);
        			ind2H = (shapeWidth / 2) * (1 + ind2Cnt / 15.0f);
        			ind2Alpha = 0.7f + 0.3f * (ind2Cnt / 15.0f);
		        } else {
        			// Slot 0 is then free and the waiting shape becomes visible.
        			objectFlying[0] = false;
		        }
            } else {
        		// Otherwise the preview is held at its start.
        		ind2Cnt = 0;
        		ind2X = initX - 15;
        		ind2Y = initY;
	        	ind2W = shapeWidth / 2;
        		ind2H = shapeHeight / 2;
        			if (highScoreChecked == false) {
        				ind2Alpha = 0.7f;
        			}
        	}
        	
		// new hit data 
				newHit = false;
                // Hit search runs after the rings and shots have moved.
                hitSearchMain();
               
		// GAME OVER
            if (circleHit == true && game.gameOverCnt == 0) {
                // The game-over block runs once, since gameOverCnt is raised at its end; a running
                // star countdown is cut here.
                if (game.starHitCnt > 1) {game.starHitCnt = 1;}
				game.gameOver = true;
				// Score frozen at game over for the high score list.
				score = game.totalScore;
                game.currentTimeS = Calendar.getInstance().getTime();
                game.mdformat = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
                // Date stored with a high score, as year-month-day hour:minute.
                currentDate = game.mdformat.format( game.currentTimeS );
		    if (highScoreChecked == false) {
                	yourScoreName = "" + score;
				// High scores are checked and saved once. The score is also sent to the
				// leaderboard, with errors ignored.
				checkHighScore();
                	highScoreChecked = true;
				game.basicSetting.saveBasicSetting();
					leaderCanShow = true;
					try {
                        game.adsController.updateScore(game.totalScore);
                    } catch (Exception e) {}
		    } // new score checked
				// Stores -999 and an empty resume point, so the next constructor draws a fresh
				// seed.
				game.levelSeed = -999;

                game.basicSetting.setResumeSeed(game.levelSeed);
                game.basicSetting.setResumeScore(0);
                game.basicSetting.setResumeLevel(0);
                game.basicSetting.saveBasicSetting();
                game.gameOverCnt += 1;

            }

			// The background is held on the high score color while celebrating.
			if (newHighScore) {
                	game.changeBgColor(0.5f, highBgType);		
			}
			
            	// Counts up to 60, and after that only while a new game is requested.
            	if ((game.gameOverCnt < 60 || newGameRequested) && circleHit) {
				game.gameOverCnt += 1;
			}
		
		// check whether all circles are shot
            	if (newHit) {
			
			// Assumes every ring is done, then clears the flag for each ring that still has a
			// shape. Shot counts end up as removed shapes; for example, 4 shapes with 1 left gives
			// 3.
			circle0done = true;
			circle1done = true;
			circle2done = true;
			
			circle0shotCnt = circle0shapes.length;
			circle1shotCnt = circle1shapes.length;
			circle2shotCnt = circle2shapes.length;
			
			endGame = true;
			
			for (int k = 0; k < circle0shapes.length; k++) {
				if (circle0shapes[k] != 999) {
					endGame = false;									
					circle0done = false;
					circle0shotCnt -= 1;
				}
			}
	
			
			for (int l = 0;l < circle1shapes.length; l++) {
				if (circle1shapes[l] != 999) {
					endGame = false;									
					circle1done = false;
					circle1shotCnt -= 1;
				}
			}
			
			for (int m = 0;m < circle2shapes.length; m++) {
				if (circle2shapes[m] != 999) {
					endGame = false;
					circle2done = false;
					circle2shotCnt -= 1;
				}
			}
					
			// Level cleared.
			if (endGame) {
				// passEffectInd is set to 0..2 here, so this explosion fires only while it is
				// negative. The scale grows with the level: level 4 gives 2 / 10 + 1.75 = 1.95.
				if (passEffectInd < 0) {
					passEffectInd = randGenerator.nextInt(3);
					if (passEffectInd == 0) {
						tmpEffect = shapeExpParticlePool_pass3.obtain(); 
					} else if (passEffectInd == 1) {
						tmpEffect = shapeExpParticlePool_pass2.obtain(); 
					} else {
						tmpEffect = shapeExpParticlePool_pass1.obtain(); 
					}
					tmpEffect.reset();
                    tmpEffect.scaleEffect(((float)Math.sqrt(game.levelInd) / 10) + 1.75f);
					shapeExpParticlePoolEffects.add(tmpEffect);
					                						                    	
                    // Burst at the launch column, just above the last hit height.
                    tmpEffect.setPosition(initX , expY + 10);
                    playExplosionSound(0.4f, 0.8f);

				}
				if (game.starHitCnt > 1) {game.starHitCnt = 1;}
				game.levelPassed = true;				
				
				// cleanBonus
				if (!cleanBonus) {
					// Either way there is a pause of 120 steps before the next level; the no-miss
					// bonus adds 1000 points and its own text.
					game.levelPassedPause = 2 * 60;
				} else {
					cleanBonusCnt = 80;
					game.levelPassedPause = 2 * 60;
					game.totalScore += 1000;
					yourScoreNameTmp2 = "" + game.totalScore;
				}

		        // Advances the level and saves a new seed, level and score as the resume point, so
		        // the next constructor builds the next level from that seed.
		        game.levelInd += 1;
		        game.levelIndFinal += 1;

                game.levelSeed = System.currentTimeMillis();

                game.basicSetting.setResumeSeed(game.levelSeed);
                game.basicSetting.setResumeLevel(game.levelInd);
                game.basicSetting.setResumeScore(game.totalScore);
                game.basicSetting.saveBasicSetting();

				} // endGame
			
			} //newHit
				
		// ============================== IND1 ==============

			//------------- check if object can be accepted --------------------
			if (!objectFlying[0] || newHit) {
			
			// Preview reset, once per shape.
			if (!setNewValuesOnce) {
				ind2Cnt = 0;
				ind2X = initX - 15;
				ind2Y = initY;
				ind2W = shapeWidth / 2;
				ind2H = shapeHeight / 2;
				ind2Alpha = 0.7f;
			}
			// The waiting slot goes back to the launch corner.
			objectXold[0] = initX - 30; //set old as new
			objectYold[0] = initY + 30;
			objectXnew[0] = initX - 30; //for checking case when no object is newly shot
			objectYnew[0] = initY + 30;
		 			
	        // find the shape that goes to bottom area of the screen
			if (newHit) {
					// After a resolved shot, the current shape and the preview are checked again,
					// since the hit may have removed the last copy of their type.
					newObjectSet = false;
					newObjectSet2 = false;
					newObjectIndTmp = newObjectInd;
					newObjectCircleTmp = newObjectCircle;
					newObjectTmpSet = true;
					newHitFindInd = true;
			}
			// Picks the waiting shape and the preview, looping only while some ring still has
			// shapes. After a shot, the preview's type becomes the waiting one and a random type
			// still on a ring becomes the preview. After a resolved shot, both are kept if still
			// on a ring, otherwise they are replaced by random draws from the level's types until
			// one is found. These draws come from the shared random sequence.
			if (!newObjectSet) {
				while (newObjectSet == false && (circle0done == false || circle1done == false || circle2done == false)) {
					if (newObjectTmpSet == false) {
						newObjectIndTmp = newObjectInd2;
						newObjectCircleTmp = newObjectCircle2;
						newObjectTmpSet = true;
					} 
					if (newObjectSet2) {
						if (newObject2to1 == false) {
							newObjectInd = newObjectIndTmp;
							newObjectCircle = newObjectCircleTmp;
							newObject2to1 = true;
						} else {
							newObjectCircle = randGenerator.nextInt(3);
							newObjectInd = colorsSelection [randGenerator.nextInt(colors)];
						}
					} else {
						if (newHitFindInd ) {
							newHitFindInd = false;
							newObjectCircle = newObjectCircle2;
							newObjectInd = newObjectInd2;
						} else {
							newObjectCircle = randGenerator.nextInt(3);
							newObjectInd = colorsSelection [randGenerator.nextInt(colors)];
						}
					}
					// Example: type 2, with factor 0.9, gives -3.
					objectWidthFactor[0]  = -(30 - widthFactors[newObjectInd] * 30);
					// the new object must still exist in one of the circles
					if (newObjectSet == false) {
						for (int n=0; n < circle0shapes.length;n++) {
							if (newObjectInd == circle0shapes[n]) {
								newObjectSet = true;
							}
						}
					}
					if (newObjectSet == false) {
						for (int o=0; o < circle1shapes.length;o++) {
							if (newObjectInd == circle1shapes[o]) {
								newObjectSet = true;
							}
						}
					}
					if (newObjectSet == false) {
						for (int p=0; p < circle2shapes.length;p++) {
							if (newObjectInd == circle2shapes[p]) {
								newObjectSet = true;
							}
						}
					}
			
					// The first type found goes to the preview, and the loop runs again to set the
					// waiting shape.
					if (newObjectSet && newObjectSet2 == false) {
						newObjectInd2 = newObjectInd;
						newObjectCircle2 = newObjectCircle;
						newObjectSet = false;
						newObjectSet2 = true;
						newObject2to1 = false;
					}
				}
			// With ind2W at 30 and factor 0.9 this is -(30 - 27) / 2 = -1.5.
			objectWidthFactor2 = -(ind2W - widthFactors[newObjectInd2] * ind2W) / 2; //should put new object to center of bottom area
			newObjectSet = true;
			objectRotOld[0] = 0;
			objectRotNew[0] = 0;
			// New spin for the waiting shape: 10 to 15 degrees per step in either direction.
			objectRotAdd = 10 * (randGenerator.nextFloat() - 0.5f);
			if (objectRotAdd < 0) {objectRotAdd -= 10;} else {objectRotAdd += 10;}
			} //newObjectSet if
			
			// Kept current while shapes grow, since ind2W grows with them.
			if (shapeWidth < 60) {objectWidthFactor2 = -(ind2W - widthFactors[newObjectInd2] * ind2W) / 2;} //should put new object to center of bottom area					
			
			//------------------------------------------------
		// drop the circles inwards when the inner ones are done
			if (circle1dropped == false && circle0done && (circle1done == false)) {
				// Ring 1 moves in 8 units per step for 10 steps, one full gap, at the inner ring's
				// speed limit and keeping its direction.
				circleR[1] -= circleDistance / 10;
				if (circleSpeed[1] > 0) {
					circleSpeed[1] = cSpeedLim1max; 
				} else {
					circleSpeed[1] = - cSpeedLim1max; 
				}
				drop1cnt += 1;
				if (drop1cnt == 10) { //10 rounds of 1/60s
					circle1dropped = true;
					drop1cnt = 0;
				}
			}
			if (circle2dropped1 == false && circle1done && (circle2done == false)) {
				// Ring 2 moves in 80 units after ring 1 is done, and again after ring 0 is done,
				// each time at the speed limit of the position it moves into.
				circleR[2] -= circleDistance / 10;
				if (circle0done) {
					if (circleSpeed[2] > 0) {
						circleSpeed[2] = cSpeedLim1max; 
					} else {
						circleSpeed[2] = - cSpeedLim1max; 
					}
				} else {
					if (circleSpeed[2] > 0) {
						circleSpeed[2] = cSpeedLim2max; 
					} else {
						circleSpeed[2] = - cSpeedLim2max; 
					}
				}
				drop2cnt1 += 1;
				if (drop2cnt1 == 10) { //10 rounds of 1/60s
					circle2dropped1 = true;
					drop2cnt1 = 0;
				}
			}

			// Second inward move of ring 2, after ring 0 is done.
			if (circle2dropped2 == false && circle0done && (circle2done == false)) {
				circleR[2] -= circleDistance / 10;
				if (circle1done) {
					if (circleSpeed[2] > 0) {
						circleSpeed[2] = cSpeedLim1max; 
					} else {
						circleSpeed[2] = - cSpeedLim1max; 
					}
				} else {
					if (circleSpeed[2] > 0) {
						circleSpeed[2] = cSpeedLim2max; 
					} else {
						circleSpeed[2] = - cSpeedLim2max; 
					}
				}
				drop2cnt2 += 1;
				if (drop2cnt2 == 10) { //10 rounds of 1/60s
					circle2dropped2 = true;
					drop2cnt2 = 0;
				}
			}

			// Once per shape: nudge nearly equal ring speeds apart by 5%, and clamp each ring to
			// the limit of its current position.
			if (setNewValuesOnce == false) { //do only once per object


				// Speeds whose sizes are within 0.0005 of each other are separated.
				if ((Math.abs(Math.abs(circleSpeed[1]) - Math.abs(circleSpeed[2])) < 0.0005f)) {circleSpeed[1] *= 1.05f;} //avoid equal speeds
			
				if ((Math.abs(Math.abs(circleSpeed[0]) - Math.abs(circleSpeed[1])) < 0.0005f)) {circleSpeed[0] *= 1.05f;} //avoid equal speeds
						

				if (circleSpeed[0] < - cSpeedLim1max) {circleSpeed[0] = - cSpeedLim1max;}
				if (circleSpeed[0] > cSpeedLim1max) {circleSpeed[0] = cSpeedLim1max;}


				// Ring 1 uses the inner limit once it has moved in.
				if (circle1dropped) {
					if (circleSpeed[1] < - cSpeedLim1max) {circleSpeed[1] = - cSpeedLim1max;}
					if (circleSpeed[1] > cSpeedLim1max) {circleSpeed[1] = cSpeedLim1max;}
				} else {
					if (circleSpeed[1] < - cSpeedLim2max) {circleSpeed[1] = - cSpeedLim2max;}
					if (circleSpeed[1] > cSpeedLim2max) {circleSpeed[1] = cSpeedLim2max;}
				}

				// Ring 2 uses the inner limit after both moves, the middle limit after one, and
				// its own limit before any.
				if (circle2dropped2) {
					if (circleSpeed[2] < - cSpeedLim1max) {circleSpeed[2] = - cSpeedLim1max;}
					if (circleSpeed[2] > cSpeedLim1max) {circleSpeed[2] = cSpeedLim1max;}
				} else if (circle2dropped1) {
					if (circleSpeed[2] < - cSpeedLim2max) {circleSpeed[2] = - cSpeedLim2max;}
					if (circleSpeed[2] > cSpeedLim2max) {circleSpeed[2] = cSpeedLim2max;}
				} else {
					if (circleSpeed[2] < - cSpeedLim3max) {circleSpeed[2] = - cSpeedLim3max;}
					if (circleSpeed[2] > cSpeedLim3max) {circleSpeed[2] = cSpeedLim3max;}
				}
			}

				// light color of the current object
				if (newObjectInd == 0) {valokajoColor[0] = 0; valokajoColor[1] = 0.8039216f; valokajoColor[2] = 0.1882353f;
				} else if (newObjectInd == 1) {valokajoColor[0] = 1; valokajoColor[1] = 0; valokajoColor[2] = 0.27450982f;
					} else if (newObjectInd == 2) {valokajoColor[0] = 0.6901961f; valokajoColor[1] = 0; valokajoColor[2] = 1;
						} else if (newObjectInd == 3) {valokajoColor[0] = 1; valokajoColor[1] = 0; valokajoColor[2] = 0.6862745f;
						} else if (newObjectInd == 4) {valokajoColor[0] = 0.09019608f; valokajoColor[1] = 0.33333334f; valokajoColor[2] = 0.8235294f;
						} else if (newObjectInd == 5) {valokajoColor[0] = 1; valokajoColor[1] = 0.49803922f; valokajoColor[2] = 0.003921569f;
						} else if (newObjectInd == 6) {valokajoColor[0] = 0.84313726f; valokajoColor[1] = 0.84313726f; valokajoColor[2] = 0;
						} else if (newObjectInd == 7) {valokajoColor[0] = 0; valokajoColor[1] = 0.92156863f; valokajoColor[2] = 0;
						} else if (newObjectInd == 8) {valokajoColor[0] = 0.33333334f; valokajoColor[1] = 0.50980395f; valokajoColor[2] = 0.50980395f;
						} else if (newObjectInd == 9) {valokajoColor[0] = 1; valokajoColor[1] = 0.39215687f; valokajoColor[2] = 0.19607843f;
						} else if (newObjectInd == 10) {valokajoColor[0] = 0.39215687f; valokajoColor[1] = 0.39215687f; valokajoColor[2] = 1;
						} else if (newObjectInd == 11) {valokajoColor[0] = 0.39215687f; valokajoColor[1] = 1; valokajoColor[2] = 0.39215687f;
					}
				
				setNewValuesOnce = true;
		}

	    	// explosion screen frames
	    	if (expScreenCnt < 4) {
	 			// Flash frame chosen by expScreenCnt; see showExpScreen.
	 			showExpScreen = true; 
				if (nightVision) {
					fwExplodeRegionShow = fwExplodeRegion1nv;
				} else {
					fwExplodeRegionShow = fwExplodeRegion1;
				}
	    	} else if (expScreenCnt < 6) {
	 			showExpScreen = true; 
				if (nightVision) {
					fwExplodeRegionShow = fwExplodeRegion2nv;
				} else {
					fwExplodeRegionShow = fwExplodeRegion2;
				}
	    	} else if (expScreenCnt < 8) {
	 			showExpScreen = true; 
				if (nightVision) {
					fwExplodeRegionShow = fwExplodeRegion3nv;
				} else {
					fwExplodeRegionShow = fwExplodeRegion3;
				}
	    	} else {
				showExpScreen = false; 
				}
	    	if (expScreenCnt < 8) {expScreenCnt = expScreenCnt + 1;}	    
	    	
			// The tint value steps by 0.03, its direction flips whenever it is below cHitCntLim or
			// above 1, and it is capped at 1. After a miss it therefore moves down from 1 toward
			// the lowered limit.
			if (cHitCnt > cHitCntLim || cHitCnt < 1) {
				cHitCnt += cHitCntDir;
			}
				
			if (cHitCnt < cHitCntLim || cHitCnt > 1) {
				cHitCntDir = - cHitCntDir;
			}
			if (cHitCnt > 1) {
				cHitCnt = 1;
			}
			
		//accelerate the speed when no collision found ---------------------------------------------
			
		if (circleHit == false) {
			// Before game over and with help closed, rings below their limits speed up by 0.02%
			// per step, about 1.2% per second.
			if (game.helpShown) {
				if (Math.abs(circleSpeed[0]) < cSpeedLim1max) {circleSpeed[0] *= 1.0002f;}
				if (Math.abs(circleSpeed[1]) < cSpeedLim2max) {circleSpeed[1] *= 1.0002f;}
				if (Math.abs(circleSpeed[2]) < cSpeedLim3max) {circleSpeed[2] *= 1.0002f;}
			}
		}	
			
		// update score values ----------------------------
			
            if (missedCnt > 0) {
				// The miss text fades over 50 steps and slides in a straight line to the score
				// label; with 25 steps left it is halfway.
				missedCnt -= 1;
				missedAlpha = missedCnt / 50.0f;
                missedR = 1f;
                missedG = 0.2f;
                missedB = 0.2f;
				missedX = missX + ((50 - missedCnt) / 50.0f) * (scoreNameX - missX);
				missedY = missY + ((50 - missedCnt) / 50.0f) * (scoreNameY - missY);
            }
			int p = 0;
            while (p < 5) {
                // Same fade and slide for each good, great and perfect slot, with their blue
                // channel falling as steps run out.
                if (goodCnt[p] > 0) {
                    goodCnt[p] -= 1;
                    goodAlpha[p] = goodCnt[p] / 50.0f;
                    goodR[p] = 0.9f;
                    goodG[p] = 0.9f;
                    goodB[p] = goodCnt[p] / 40.0f;
                    goodX[p] = goX[p] + ((50 - goodCnt[p]) / 50.0f) * (scoreNameX - goX[p]);
                    goodY[p] = goY[p] + ((50 - goodCnt[p]) / 50.0f) * (scoreNameY - goY[p]);
                }

                if (greatCnt[p] > 0) {
                    greatCnt[p] -= 1;
                    greatAlpha[p] = greatCnt[p] / 50.0f;
                    greatR[p] = 0.95f;
                    greatG[p] = 0.95f;
                    greatB[p] = greatCnt[p] / 50.0f;
                    greatX[p] = grX[p] + ((50 - greatCnt[p]) / 50.0f) * (scoreNameX - grX[p]);
                    greatY[p] = grY[p] + ((50 - greatCnt[p]) / 50.0f) * (scoreNameY - grY[p]);
                }

                if (perfectCnt[p] > 0) {
                    perfectCnt[p] -= 1;
                    perfectAlpha[p] = perfectCnt[p] / 50.0f;
                    perfectR[p] = 1f;
                    perfectG[p] = 1f;
                    perfectB[p] = perfectCnt[p] / 50.0f;
                    perfectX[p] = pX[p] + ((50 - perfectCnt[p]) / 50.0f) * (scoreNameX - pX[p]);
                    perfectY[p] = pY[p] + ((50 - perfectCnt[p]) / 50.0f) * (scoreNameY - pY[p]);
                }
				p = p + 1;
            }
			
			// The no-miss text is opaque for its first 30 steps, then fades over 50, reaching the
			// score label at the end.
			if (cleanBonusCnt > 0) {
				cleanBonusCnt -= 1;
				cleanAlpha = 1.0f;
				if (cleanBonusCnt < 50) {
					cleanAlpha = cleanBonusCnt / 50.f;
				}
				cleanR = cleanBonusCnt / 80.0f;
				cleanG = 1.0f;
				cleanB = 1.0f;
				cleanX = hitNameX2 + ((80.0f - cleanBonusCnt) / 80.0f) * hitDiffX2;
				cleanY = hitNameY2 + ((80.0f - cleanBonusCnt) / 80.0f) * hitDiffY2;
			}
			
			// Bonus labels hold their position on the first step, then drift right one scaled unit
			// per step.
			if (comboBonusCnt == AppDefinitions.comboLim) {
				comboX2 = comboX;
            } else if (comboBonusCnt > 0 ) {
                comboX2 += minsscale;
			} else {
				comboX2 = comboX;
			}
			
            if (comboBonusCnt > 0) {
                comboBonusCnt -= 1;
            }
            // The combo window shrinks by one step.
            if (comboCnt > 0) {
                comboCnt -= 1;
            }

			if (comboXcnt > 0) {
				comboXcnt -= 1;
				comboXX2 += minsscale * 0.5f;
			}

			if (distanceBonusCnt == AppDefinitions.distLim) {
				distanceX2 = distanceX;
            } else if (distanceBonusCnt > 0 ) {
                distanceX2 += minsscale;
			} else {
				distanceX2 = distanceX;
			}

            if (distanceBonusCnt > 0) {
                distanceBonusCnt -= 1;
            }
			if (distXcnt > 0) {
				distXcnt -= 1;
				distXX2 += minsscale * 0.5f;
			}
		//SCORE UPDATES =====================
            // the score label is updated only when no hit text is moving
            updateScore = true;
            for (int r = 0; r < 5; r++) {
                if (missedCnt != 0 || goodCnt[r] != 0 || greatCnt[r] != 0 || perfectCnt[r] != 0) {
                    updateScore = false;
                    break;
                }
            }
            // At game over the label updates at once.
            if (updateScore == true || circleHit) {
				yourScoreName = yourScoreNameTmp;
			}
			// On the last step of the no-miss text, the label takes the total including the bonus,
			// and so does the pending text, so the next update keeps it.
			if (cleanBonusCnt == 1 ) {
				yourScoreName = yourScoreNameTmp2;
				yourScoreNameTmp = yourScoreName;
			}

						// Fragments and finished effects are updated last in the step.
						updateExpObjects();
	               int u = 1;
	                // Drawing copy of the shot types, with the 1000 miss marker removed.
	                while (u < 5) {
        	        	if (flyingObjects[u] > 999 ) {
                	        flyingObjectsUse[u] = flyingObjects[u] - 1000;
	                	} else {
    	            	    flyingObjectsUse[u] = flyingObjects[u];
        	        	}
        	        	u = u + 1;
	            	}
	            	shapeOrigo = shapeWidth / 2; //used for moving the shape based on center
				} // physics step loop

            // interpolate positions between the last two physics steps
            movementAlpha = (float)(accumulator / step);
            movementAlphaRem = 1.0f - movementAlpha;
			turnaroundAngUse = turnaroundAngNext * movementAlpha + turnaroundAngPrev * movementAlphaRem;

            for (int t = 0; t < 5; t++) {
                objectXuse[t] = (objectXnew[t] * movementAlpha + objectXold[t] * movementAlphaRem);
                objectYuse[t] = (objectYnew[t] * movementAlpha + objectYold[t] * movementAlphaRem);
                objectRotUse[t] = (objectRotNew[t] * movementAlpha + objectRotOld[t] * movementAlphaRem);
			}

            for (int t = 0; t < circle0shapes.length; t++) {
				circle0shapesXuse.set(t, circle0shapesXnew.get(t) * movementAlpha + circle0shapesXold.get(t) * movementAlphaRem);
				circle0shapesYuse.set(t, circle0shapesYnew.get(t) * movementAlpha + circle0shapesYold.get(t) * movementAlphaRem);
				// Angles are not blended; the newest one is drawn.
				circle0shapesAngUse.set(t, circle0shapesAngNew.get(t));
				// Example: a 54 unit shape at full width is moved 3 units in on each axis.
				circle0shapesXuseA.set(t, circle0shapesXuse.get(t) + (shapeWidth - circle0shapesSize[t]) / 2);
				circle0shapesYuseA.set(t, circle0shapesYuse.get(t) + (shapeWidth - circle0shapesSize[t]) / 2);
            }
            for (int t = 0; t < circle1shapes.length; t++) {
				circle1shapesXuse.set(t, circle1shapesXnew.get(t) * movementAlpha + circle1shapesXold.get(t) * movementAlphaRem);
				circle1shapesYuse.set(t, circle1shapesYnew.get(t) * movementAlpha + circle1shapesYold.get(t) * movementAlphaRem);
				circle1shapesAngUse.set(t, circle1shapesAngNew.get(t));
				circle1shapesXuseA.set(t, circle1shapesXuse.get(t) + (shapeWidth - circle1shapesSize[t]) / 2);
				circle1shapesYuseA.set(t, circle1shapesYuse.get(t) + (shapeWidth - circle1shapesSize[t]) / 2);
            }
            for (int t = 0; t < circle2shapes.length; t++) {
                circle2shapesXuse.set(t, circle2shapesXnew.get(t) * movementAlpha + circle2shapesXold.get(t) * movementAlphaRem);
				circle2shapesYuse.set(t, circle2shapesYnew.get(t) * movementAlpha + circle2shapesYold.get(t) * movementAlphaRem);
				circle2shapesAngUse.set(t, circle2shapesAngNew.get(t));
				circle2shapesXuseA.set(t, circle2shapesXuse.get(t) + (shapeWidth - circle2shapesSize[t]) / 2);
				circle2shapesYuseA.set(t, circle2shapesYuse.get(t) + (shapeWidth - circle2shapesSize[t]) / 2);
            }

			// Assigns the same list objects, so fragments draw at their newest positions without
			// blending.
			expShapesXuse = expShapesXnew;
			expShapesYuse = expShapesYnew;

            // Hidden while the help popup is open.
            if (!game.helpShown) {
    			showAlpha = 0;
    			ind2Alpha = 0;
        		turnaroundAlpha[3] = 0; //front fixed mark
            }
    }

    // Ratio of R to the (offset) distance between the two points.
    private float scaleUsePoint(float x1, float y1, float x2, float y2, float R) {
        // Both differences are offset by 30 before measuring. For example, equal points give
        // sqrt(1800) ≈ 42.4, so an R of 84.9 returns about 2. When both offset differences are 0,
        // the float division gives infinity or NaN.
        scaleR = (float) Math.sqrt(Math.pow(x2 - x1 + 30, 2) + Math.pow(y2 - y1 + 30, 2));
        scaleR = R / scaleR;
        return scaleR;
    }

    @Override
    public void resize(int width, int height) {
        // The camera viewport is set from the stored pixel size, not from the width and height
        // passed in.
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }

    @Override
    public void render(float delta) {
        // backPressed 2 is a resume request: the game resumes if the pause button is off, a pause
        // that exit lowered to 1 goes back to the pause-button state 2, and input returns to the
        // bottom bar.
        if (game.backPressed == 2) {
            if (game.pausePressed == 0) {
                resumeGame();
            }
            if (game.pausePressed == 1) {
                game.pausePressed = 2;
            }
            if (Gdx.input.getInputProcessor() != bottomBarButtons) {
                Gdx.input.setInputProcessor(bottomBarButtons);
            }
        } else if (game.backPressed == 1) {
            // backPressed 1 keeps the game paused on every frame, while pauseGame keeps the first
            // start time.
            pauseGame();
        }
        // Physics runs only while the game is running, and currentTime is not advanced while
        // paused. The first call after resuming therefore sees the whole pause, capped at 0.25 s,
        // giving up to 15 catch-up steps.
        if (gamestatus == GAME_RUNNING) {
            refreshPauseStage = true;
            if (Gdx.input.getInputProcessor() != bottomBarButtons) {
                Gdx.input.setInputProcessor(bottomBarButtons);
            }
            physicsFunction();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        if (gamestatus == GAME_RUNNING) {
            // Particle time comes from the raw delta and is not affected by the physics cap.
            animDeltaTime = Gdx.graphics.getRawDeltaTime();
            animShowTime = animDeltaTime;
            stateTime += animShowTime;
        } else {
            animShowTime = 0;
            animDeltaTime = 0;
        }

        // The world is drawn first, then text, then the buttons on top.
        drawBatch1();
        drawBatchTop();

        // The leaderboard button (actor 1) and login note (actor 2) stay hidden, and the button
        // untouchable, until game over. The note hides again when the player is signed in, and
        // errors from that check are ignored.
        if (!leaderCanShow) {
            bottomBarButtons.getActors().get(1).setColor(0f, 0f, 0, 0);
            bottomBarButtons.getActors().get(2).setColor(0f, 0f, 0, 0);
            bottomBarButtons.getActors().get(1).setTouchable(Touchable.disabled);
        } else {
            bottomBarButtons.getActors().get(1).setColor(1f, 1f, 1f, 1);
            bottomBarButtons.getActors().get(2).setColor(1f, 1f, 1f, 1);
            try {
                if (game.adsController.isSigned()) {
                    bottomBarButtons.getActors().get(2).setColor(0f, 0f, 0, 0);
                }
            } catch (Exception e) {
            }
            bottomBarButtons.getActors().get(1).setTouchable(Touchable.enabled);
        }
        bottomBarButtons.draw();

        // While paused by exit or by a restart request, the matching dialog stage takes input and
        // is drawn; its touch focus is cancelled once per pause.
        if (gamestatus == GAME_PAUSED) {
            if (game.pausePressed < 2) {
                if (game.backPressed == 1) {
                    Gdx.input.setInputProcessor(game.quitStage);
                    if (refreshPauseStage == true) {
                        game.quitStage.cancelTouchFocus();
                        refreshPauseStage = false;
                    }
                    game.quitStage.draw();
                } else if (game.restartLevelAsked == 1) {
                    Gdx.input.setInputProcessor(game.restartLevelStage);
                    if (refreshPauseStage == true) {
                        game.restartLevelStage.cancelTouchFocus();
                        refreshPauseStage = false;
                    }
                    game.restartLevelStage.draw();
                }
            }
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    //Methods.
    public void pauseGame() {
        // Can be called every frame: only the first call after a resume records the start time,
        // and later calls update pauseTime.
        gamestatus = GAME_PAUSED;
        if (newPause) {
            pauseStartTime = TimeUtils.millis();
            newPause = false;
        }
        pauseTime = TimeUtils.millis() - pauseStartTime;
    }

    @Override
    public void pause() {
        // Platform pause uses the same path.
        pauseGame();
    }

    public void resumeGame() {
        // Sets newPause so the next pause records a new start time.
        gamestatus = GAME_RUNNING;
        newPause = true;
    }

    @Override
    public void resume() {
        resumeGame();
    }

    @Override
    public void dispose() {
        // Each release is wrapped separately, so one failure does not skip the others.
        try {
            shapeExpParticle.dispose();
        } catch (Exception e) {
        }
        try {
            shapeExpParticle_pass1.dispose();
        } catch (Exception e) {
        }
        try {
            shapeExpParticle_pass2.dispose();
        } catch (Exception e) {
        }
        try {
            shapeExpParticle_pass3.dispose();
        } catch (Exception e) {
        }
        try {
            bottomBarButtons.dispose();
        } catch (Exception e) {
        }
        try {
            shapeExpParticlePoolEffects.clear();
        } catch (Exception e) {
        }
        try {
            shapeExpParticlePoolEffects_pass1.clear();
        } catch (Exception e) {
        }
        try {
            shapeExpParticlePoolEffects_pass2.clear();
        } catch (Exception e) {
        }
        try {
            shapeExpParticlePoolEffects_pass3.clear();
        } catch (Exception e) {
        }
        // batchTop was created by this screen, while the shared game.batch is left alone.
        if (batchTop != null)
            batchTop.dispose();
    }
    //End Methods.
}
