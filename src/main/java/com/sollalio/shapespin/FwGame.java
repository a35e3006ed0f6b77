/*
 * Runs the whole game application on libGDX. It loads and holds the shared fonts, textures,
 * sounds, music and popup stages, and switches between the main menu, about, high score and game
 * screens. Each frame, render first lets the current screen draw. It then moves the background
 * stars and light beams, cross-fades the two music tracks, manages banner and interstitial ads,
 * and acts on public flags such as backPressed, restartLevel, killScreen and quitGame that the
 * popup buttons and this loop set. Startup runs in stages: a loading text is shown until the asset
 * manager finishes, the assets are copied into fields once, and after 120 more frames the screens
 * are built. In-app purchases go through a static PlatformResolver and an anonymous
 * PurchaseObserver whose callbacks only set flags and counters for later frames to read.
 */
package com.sollalio.shapespin;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FwGame extends Game {

    /**
     * Store codes kept in isAppStore; the constructor selects the value 1 and getAppStore returns
     * whichever value was last passed to setAppStore.
     */
    public static final int APPSTORE_UNDEFINED = 0;
    public static final int APPSTORE_GOOGLE = 1;
    public static final int APPSTORE_OUYA = 2;
    public static final int APPSTORE_AMAZON = 3;
    public static final int APPSTORE_DESKTOP = 4;

    /**
     * Product identifiers read in three places: offer registration in the constructor, coin
     * amounts in checkTransaction and price lookups in getPricing, so each offer, its coins and
     * its price stay matched through these constants.
     */
    public static final String productID_coins1 = "coins1";
    public static final String productID_coins2 = "coins2";
    public static final String productID_coins3 = "coins3";
    public static final String productID_unlock_chapters = "unlock_chapters";

    /**
     * Static, so the resolver given to setPlatformResolver is shared by every FwGame instance. The
     * install and purchase error handlers and dispose set it to null, after which
     * getPlatformResolver returns null and the calls in getPricing fall into their catch blocks.
     */
    static PlatformResolver m_platformResolver;
    private int isAppStore = 0;

    /**
     * Checked by handlePurchaseError: while true, an error is only logged and this flag is
     * cleared, instead of tearing down the resolver.
     */
    public boolean consumeAtInstall = false;
    /**
     * Starts true and stays true until handleInstall finishes; while it is true, checkTransaction
     * does not recognize the unlock_chapters entitlement.
     */
    public boolean consumeAtStart = true;
    public Setting.BasicSetting basicSetting;

    public AdsController adsController;
    public PurchaseManagerConfig purchaseManagerConfig;
    public PurchaseManager purchaseManager;

    Screen gameScreen;
    Screen mainMenuScreen;
    Screen aboutScreen;
    Screen highScoreScreen;

    public InputProcessor currentInputProcessor;

    /**
     * Scale factors from the 720 by 1280 layout to screen units. sscaleX and sscaleY place items
     * relative to the layout centre (360, 640). minsscale, the smaller of the two, sizes popups,
     * buttons and fonts so they keep their proportions on any aspect ratio.
     */
    private static float sscaleX, sscaleY, minsscale;

    /**
     * Reference frame length of 1/60 s. render divides the real frame time by it to get
     * stepScaler, so a 1/30 s frame gives stepScaler 2 and every scaled per-frame increment
     * doubles.
     */
    private double step;

    public SpriteBatch batch;
    private ShapeRenderer shapeRenderer;

    /**
     * Shared star colour, white or a random mix of full channels as set by computeBgStars;
     * bgStarTmp is scratch space for the star update.
     */
    public float bgStarR, bgStarG, bgStarB, bgStarTmp, bgStarTmp2;
    /**
     * Parallel per-star arrays of length noBgStars, filled in create and advanced in
     * computeBgStars. They hold position in layout units, rotation and its per-frame step, an
     * outward speed factor that grows with horizontal distance from x 360, and an extra speed
     * multiplier.
     */
    public float[] bgStarX, bgStarY, bgStarRot, bgStarRotStep, bgStarFactor, bgStarFactor2;
    public int[] bgStarType;

    /**
     * Width and height of the visible part of the 720 by 1280 layout, as returned by
     * AppDefinitions.setScreen in create.
     */
    private static int useScreen[] = {0, 0};

    public BitmapFont simplefontFNT, simplefontFNTmenu, simplefontFNTchmenu, simplefontFNTtitles, simplefontFNTtitles2, simplefontFNTtitles3, simplefontFNTinfo, simplefontFNTshop1, simplefontFNThit, simplefontFNThit2;
    public Array<TextureRegion> shapesRegion, shapesExpRegion, bgStarRegion, countdownRegion;
    private TextureRegion yesUp, yesDown, noUp, noDown;
    public TextureRegion valokajo, helpscreen, valokajo_small, circleHit1, circleHit2, emptyRegion, fwImageRegion0, fwImageRegion1, fwImageRegion2, fwImageRegion3, fwImageRegion4, aimArrow;
    public TextureRegion bgTextureRegionBack, bgTextureRegionBack2;
    public Drawable tmpDrawable;
    AssetManager assetManager;
    public TextureAtlas buttonAtlas, buttonAtlas3;
    JsonReader json;

    Skin skin;
    private TextureRegion fwImageRegion;

    public Image image2, image3, imageFw1, imageFw2, imageFw3, imageFw4, imageFw5;
    /**
     * Popup stages built once in create by popupYesNo. To show one, code points the input
     * processor at it and draws it on top of the current screen, so its Yes and No buttons receive
     * the touches.
     */
    public Stage newGameStage, privacyStage, quitStage, quitStageGame, buyStage, noMoneyStage, restartLevelStage;

    public Texture tmpSheet2, tmpSheet3, extraSheet, aimlineSheet, popupTexture, bgTexture0, bgTextureBack;

    /**
     * One shared generator drives star placement, beam speeds and the background rotation
     * direction.
     */
    private static final Random randGenerator = new Random();

//variables tracking app control
    public int backPressed, pausePressed, restartLevelAsked, retryAsked, tryCount, starHitCnt, totalScore, bgCounter, bgTimeCnt, bgColorCnt, bgtmp, musicChanged, atCh, previousChapter, previousLevel, fwLaunchCount;
    /**
     * 0 while no banner change is pending. render sets it to 1 after hiding the banner on the game
     * screen, and the privacy listeners set it to 1 too. Off the game screen, a 1 makes render
     * show the banner again and return to 0.
     */
    private int adShowState;
    public boolean helpShown, levelPassed, restartLevel, gameOver, freeshoot, startShooting, leaveLevel, privacyQuestion, bgRestored, bgColorRestored, videoShowing, videoLoaded, videoPressed, videoDone, chaptersLeft, nvInUse;
    public boolean signedIn, newGame;
    public int videoTryCnt;
    public long starTimeSoundInd;
    public boolean startimeSoundPaused;
    public boolean backToMainMenu, backToChapterMenu, backToShopMenu, backToAboutMenu, backToHighScoreMenu, quitGame, killScreen, musicOn, soundOn, buttonTouch, atShop, flashCoins, flashCoins2, buyingSomething, buyingEntitlement, unlockChaptersCheck;
    boolean newChEnabled, chPassed, freeEnabled, levelLocked, levelLocked2;
    boolean disposeflag;
    public boolean highscore;
    public int gameOverCnt, flashCoinCnt, buyState, noMoneyState, expPrice, speedPrice, accuracyPrice;
    private int blinkInfoCnt;
    public int levelInd, levelIndFinal, levelRepeated, currentChapter, currentLevel, currentFw, currentFwUse;
    public int latestScore, latestStars, lockCh, lockCnt, lockLevel, starsToNext1, starsToNext2;
    public int purchasedCoins, purchasedCoinsTotal;
    public long levelSeed, sTime;
    public Date currentTimeS;

    public Sound passSound, shootSound, missSound, targetExpSound, levelPassSound, levelFailSound, highscoreSound, startimeSound;
    private Sound menuSound;
    public Music mainMusic, mainMusic2;
    /**
     * musicTime carries the playback position from one track to the other during a cross-fade. The
     * r, g and b Step and Base pairs are the per-frame colour change and the target colour used by
     * the background fade.
     */
    public float musicTime, rStep, rBase, gStep, gBase, bStep, bBase;

    SimpleDateFormat mdformat;

    /**
     * bgColors is the current background colour, which changeBgColor and restoreBgColor move
     * toward rBase, gBase and bBase.
     */
    public float[] bgColors, bgColors2;

    public boolean dbgLevelLoad;

    /**
     * userView is the visible area in layout units. backView is a square centred on the layout and
     * turned by backViewRot. The valokajo values are the angles, per-frame steps, counters and
     * alphas of three rotating overlays, advanced each frame in render.
     */
    public float userViewOrigX, userViewOrigY, userViewWidth, userViewHeight, backViewOrigX, backViewOrigY, backViewWidth, backViewHeight, backViewMidX, backViewMidY, backViewRot,
                  backViewRotStep, backViewRotCnt, valokajo1rot, valokajo1rotStep, valokajo2rot, valokajo2rotStep, valokajo3rot, valokajo1alpha, valokajo2alpha, valokajo3alpha;
    public int valokajo1cnt, valokajo2cnt;
    private Viewport viewport;
    private OrthographicCamera camera;

    /**
     * noBgStars fixes the length of every per-star array and must not change after create
     * allocates them.
     */
    public int noBgStars, freeAddScore;
    private int starCnt;

    /**
     * Frame countdowns that render lowers by one each frame. intAdCnt is the wait after an
     * interstitial has been shown before quitListenerYes may show another; intAdCnt2 is the delay
     * before the next interstitial load attempt.
     */
    public int intAdCnt, intAdCnt2;
    /**
     * Startup stage: 0 during the extra 120-frame wait after assets load, 1 to build the screens,
     * 2 for the normal per-frame work.
     */
    int loadState;
    /**
     * midAssetCnt picks the loading text frame and midAssetCnt2 counts render frames between text
     * changes; midAssetExtraCnt counts the extra wait frames in stage 0.
     */
    private int midAssetCnt, midAssetCnt2, midAssetExtraCnt;
    public boolean intShowing, intShown, intLoaded, intAdTimeout, intDone;
    private boolean midAssetGetStage, pressTrue;
    public String levelToStart;
    private String midAssetString;
    private double accumulator, currentTime;
    double newTime0, newTime, frameTime;
    private float stepScaler, backFactor;
    public boolean debugVar;

    boolean drawNewChEn, drawChPassed, drawFreeEnabled, drawLevelLocked;

    private boolean touching;
    public boolean purchaseOK;
    public int levelPassedPause;

    private float popupStartX, popupStartY, popupWidth, popupHeight;
    public TextureRegion popupBackScreen;

    public IAPController iapController;


    /**
     * Purchase manager callbacks. They change only flags, counters and the static resolver on this
     * object, leaving later frames to act on purchaseOK, cannotBuy, unlockChaptersCheck and
     * backToShopMenu.
     */
    public PurchaseObserver purchaseObserver = new PurchaseObserver() {
        @Override
        public void handleInstall() {
            //Installation was fully completed
            consumeAtStart = true;
            // consumeAtStart is held true around tryToConsume, so any checkTransaction call made
            // during it skips the entitlement; clearing it afterwards lets later purchases and
            // restores unlock chapters.
            getPlatformResolver().tryToConsume(true);
            consumeAtStart = false;
        }

        @Override
        public void handleInstallError (Throwable e){
            //Something went wrong during installation
            if (m_platformResolver.getPurchaseManager() != null) {
                try {
                    m_platformResolver.dispose();
                    m_platformResolver = null;
                } catch (Exception ex) {
                    throw new GdxRuntimeException(e);
                }
            }
        }

        @Override
        public void handleRestore(final Transaction[] transactions) {
            // purchasedCoinsTotal is zeroed, and purchaseOK is only set here, never cleared, so
            // one recognized transaction makes it true. Each checkTransaction call overwrites
            // purchasedCoins and unlockChaptersCheck, so after the loop they describe the last
            // transaction in the array. An empty array leaves both untouched.
            purchasedCoinsTotal = 0;
            for (int i = 0; i < transactions.length; i++) {
                if (checkTransaction(transactions[i].getIdentifier(), true)) {
                    purchaseOK = true;
                }
            }
            buyingSomething = false;
            buyingEntitlement = false;
        }

        @Override
        public void handleRestoreError (Throwable e){
            // Restore failures are not handled here; they propagate as a GdxRuntimeException to
            // the caller of the observer.
            throw new GdxRuntimeException(e);
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            // Unlike restore, purchaseOK takes the check result directly, so an unrecognized
            // identifier clears it. backToShopMenu is raised just as on cancel.
            purchasedCoinsTotal = 0;
            purchaseOK = checkTransaction(transaction.getIdentifier(), false);

            buyingSomething = false;
            buyingEntitlement = false;
            backToShopMenu = true;
        }

        @Override
        public void handlePurchaseError (Throwable e) {
            // cannotBuy is raised for every purchase error. With consumeAtInstall set, that flag
            // is just reset; with buyingEntitlement set, the resolver is kept and
            // buyingEntitlement stays true; otherwise the resolver is disposed and the static
            // reference nulled.
            cannotBuy = true;
            buyingSomething = false;
            if (consumeAtInstall){
                Gdx.app.log("SS", "handlePurchaseError (caused by tryToConsume)");
                consumeAtInstall = false;
            } else if (buyingEntitlement){
                Gdx.app.log("SS", "buyingEntitlement, not disposing");
            } else {
                if (m_platformResolver.getPurchaseManager() != null) {
                    try {
                        m_platformResolver.dispose();
                        m_platformResolver = null;
                    } catch (Exception ex) {
                        throw new GdxRuntimeException(e);
                    }
                }
            }
        }

        @Override
        public void handlePurchaseCanceled() {
            // Cancel clears both purchase-in-progress flags and raises backToShopMenu, but leaves
            // purchaseOK and cannotBuy as they were.
            buyingSomething = false;
            buyingEntitlement = false;
            backToShopMenu = true;
        }


    };

    /**
     * Registers three consumable coin packs and one entitlement in a new PurchaseManagerConfig.
     * The store itself is installed at the end of create through the platform resolver, which must
     * be set by then.
     */
    public FwGame(AdsController adsController) {
        this.adsController = adsController;
        setAppStore(APPSTORE_GOOGLE);
        purchaseManagerConfig = new PurchaseManagerConfig();
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins1));
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins2));
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins3));
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productID_unlock_chapters));
    }

    /**
     * Maps a product identifier to its effect: coins1, coins2 and coins3 set purchasedCoins to
     * 20000, 45000 and 95000, and unlock_chapters sets unlockChaptersCheck unless consumeAtStart
     * is true. Both outputs are reset first. So "coins2" gives 45000, false and returns true,
     * while an unknown identifier gives 0, false and returns false. purchasedCoinsTotal is not
     * changed here.
     */
    protected boolean checkTransaction(final String ID, boolean restore){
        boolean itemsRecognized = false;
        purchasedCoins = 0;
        if (ID.equals(productID_coins1)) {
            purchasedCoins = 20000;
            itemsRecognized = true;
        }
        if (ID.equals(productID_coins2)) {
            purchasedCoins = 45000;
            itemsRecognized = true;
        }
        if (ID.equals(productID_coins3)) {
            purchasedCoins = 95000;
            itemsRecognized = true;
        }
        unlockChaptersCheck = false;
        if (ID.equals(productID_unlock_chapters) && !consumeAtStart) {
            unlockChaptersCheck = true;
            itemsRecognized = true;
        }

        return itemsRecognized;
    }

    /**
     * Returns the local price string for item 1, 2 or 3 (the coin packs) or 4 (unlock_chapters).
     * Any other number gives the empty string, and so does any exception, including the one from a
     * null resolver after an error handler has cleared it.
     */
    public String getPricing(int itemNumber){
        String retVal = "";

        switch (itemNumber) {
            case 1: {
                try {
                    retVal = getPlatformResolver().getPurchaseManager().getInformation(productID_coins1).getLocalPricing();
                } catch (Exception ex) {
                }
                break;
            }
            case 2: {
                try {
                    retVal = getPlatformResolver().getPurchaseManager().getInformation(productID_coins2).getLocalPricing();
                } catch (Exception ex) {
                }
                break;
            }
            case 3: {
                try {
                    retVal = getPlatformResolver().getPurchaseManager().getInformation(productID_coins3).getLocalPricing();
                } catch (Exception ex) {
                }
                break;
            }
            case 4: {
                try {
                    retVal = getPlatformResolver().getPurchaseManager().getInformation(productID_unlock_chapters).getLocalPricing();
                } catch (Exception ex) {
                }
                break;
            }
        }
        return retVal;
    }


    /**
     * Builds a full-screen popup stage. The type code picks the message actor: -2 privacy, -1 and
     * 0 quit, 1 pause, 2 new game, 3 buy, 4 not enough coins. Shared Yes and No buttons are added
     * after it, so they draw on top and their listeners branch on the same code. Scale factors and
     * the skin must be set before this is called.
     */
    private Stage popupYesNo(final int type) {
        Stage tmpStage;

        tmpStage = new Stage(new ScreenViewport());

        if (type == -2) {
            tmpStage.addActor(new PrivacyActor());
        }

        if (type == -1) {
            tmpStage.addActor(new QuitActorGame());
        }

        if (type == 0) {
            tmpStage.addActor(new QuitActor());
        }

        if (type == 1) {
            tmpStage.addActor(new RestartActor());
        }

        if (type == 2) {
            tmpStage.addActor(new NewGameActor());
        }

        if (type == 3) {
            tmpStage.addActor(new BuyActor());
        }

        if (type == 4) {
            tmpStage.addActor(new NoMoneyActor());
        }

        ImageButton.ImageButtonStyle tmpStyle;

        //yes
        tmpStyle = new ImageButton.ImageButtonStyle();
        // Drawables are looked up by name, so the regions yes, yes-down, no and no-down must exist
        // in one of the atlases added to the skin in create.
        tmpStyle.up = skin.getDrawable("yes");
        tmpStyle.down = skin.getDrawable("yes-down");

        ImageButton imageButtonYes = new ImageButton(tmpStyle);
        // Yes sits left of the screen centre and No right of it, each 195 by 81.25 times
        // minsscale. With all scales at 1, Yes spans x 150 to 345 and No x 370 to 565, both
        // starting at y 540, below the 640 centre line.
        imageButtonYes.setWidth(minsscale * 195f);
        imageButtonYes.setHeight(minsscale * 81.25f);
        imageButtonYes.setPosition(sscaleX * 360f - minsscale * 210f, sscaleY * 640f - minsscale * 100f);

        imageButtonYes.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // buttonTouch makes the per-frame loop play the menu sound once. Types 3
                        // and 4 have no branch here or in the No listener, so for them a click
                        // only sets this flag.
                        buttonTouch = true;
                        if (type == -2) {
                            privacyListenerYes();
                        }
                        if (type == -1 || type == 0) {
                            quitListenerYes();
                        }
                        if (type == 1) {
                            restartLevelListenerYes();
                        }
                        if (type == 2) {
                            retryListenerYes();
                        }
                    }
                });
        tmpStage.addActor(imageButtonYes);

        //no
        ImageButton.ImageButtonStyle tmpStyle2 = new ImageButton.ImageButtonStyle();
        tmpStyle2.up = skin.getDrawable("no");
        tmpStyle2.down = skin.getDrawable("no-down");

        ImageButton imageButtonNo = new ImageButton(tmpStyle2);
        imageButtonNo.setWidth(minsscale * 195f);
        imageButtonNo.setHeight(minsscale * 81.25f);
        imageButtonNo.setPosition(sscaleX * 360f + minsscale * 10f, sscaleY * 640f - minsscale * 100f);

        imageButtonNo.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        buttonTouch = true;
                        if (type == -2){
                            privacyListenerNo();
                        }
                        if (type == -1 || type == 0) {
                            quitListenerNo();
                        }
                        if (type == 1) {
                            restartLevelListenerNo();
                        }
                        if (type == 2) {
                            retryListenerNo();
                        }
                    }
                });
        tmpStage.addActor(imageButtonNo);

        return (tmpStage);
    }

    /**
     * Scratch reference reused by setPopupBack to read the batch colour.
     */
    Color c;

    /**
     * Dims whatever is already drawn by stretching the one-texel-high popupBackScreen strip over
     * the whole layout at half alpha. It then sets the batch alpha to 1 whatever it was before, so
     * the panel and text that follow draw opaque. popupBackScreen exists only after assets load in
     * render.
     */
    public void setPopupBack(Batch batch){
        c = batch.getColor();
        batch.setColor(c.r, c.g, c.b, 0.5f);
        batch.draw(popupBackScreen, 0, 0, sscaleX * 720f, sscaleY * 1280f);
        c = batch.getColor();
        batch.setColor(c.r, c.g, c.b, 1);
    }

    /**
     * The panel is 600 by 400 times minsscale, centred on the layout centre. With all scales at 1
     * it covers x 60 to 660 and y 440 to 840, and the two text lines start at x 160, y 790 and
     * 740.
     */
    private class NoMoneyActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);

            simplefontFNT.draw(batch, "Not enough coins!", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 150f);
            simplefontFNT.draw(batch, "Buy coins?", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 100f);
        }
    }


    /**
     * Same panel as the other popups, with a single line at the lower text position.
     */
    private class BuyActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);
            simplefontFNT.draw(batch, "Buy?", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 100f);

        }
    }


    /**
     * Same as QuitActor but without the checkpoint line. popupYesNo uses this one for type -1 and
     * QuitActor for type 0, and both route Yes to quitListenerYes.
     */
    private class QuitActorGame extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);
            simplefontFNT.draw(batch, "Really quit?", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 150f);
        }
    }

    private class QuitActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);
            simplefontFNT.draw(batch, "Really quit?", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 150f);

            // The checkpoint line appears only while the game is not over and levelIndFinal is
            // above 1.
            if (!gameOver && levelIndFinal>1) {
                simplefontFNTchmenu.draw(batch, "(checkpoint: level " + levelIndFinal + ")", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 100f);
            }
        }
    }

    /**
     * Draws only the dimmed backdrop and the paused text, with no panel texture behind it.
     */
    private class RestartActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            simplefontFNT.draw(batch, "P A U S E D", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 150f);

        }
    }

    private class NewGameActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);
            simplefontFNT.draw(batch, "Start a new game?", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 150f);

            // The loss warning appears only when the saved settings hold a resume level above 0.
            if (basicSetting.getResumeLevel()>0) {
                simplefontFNTchmenu.draw(batch, "(progress is lost)", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 100f);
            }
        }
    }


    private class PrivacyActor extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            setPopupBack(batch);

            batch.draw(popupTexture, sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 200f, minsscale * 600f, minsscale * 400f);
            // Font scales are changed only for this draw and restored at the end to the values
            // create sets (0.3 and 0.2 times minsscale), so a change to those create values needs
            // the same change here. simplefontFNT is reduced before its first line here, so all
            // its lines use 0.175.
            simplefontFNT.getData().setScale(minsscale * 0.175f);

            simplefontFNTtitles2.draw(batch, "We would like to show", sscaleX * 360f - minsscale * 170f, sscaleY * 640f + minsscale * 280f);
            simplefontFNTtitles2.draw(batch, "personalized ads to you!", sscaleX * 360f - minsscale * 200f, sscaleY * 640f + minsscale * 250f);

            simplefontFNTtitles2.getData().setScale(minsscale * 0.175f);
            simplefontFNTtitles2.draw(batch, "This app uses Google AdMob for", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 180f);
            simplefontFNTtitles2.draw(batch, "showing ads. AdMob and its", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 160f);
            simplefontFNTtitles2.draw(batch, "partners may collect your data.", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 140f);

            simplefontFNT.draw(batch, "By clicking 'Yes' you allow AdMob", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 110f);
            simplefontFNT.draw(batch, "and its partners to use your data", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 90f);
            simplefontFNT.draw(batch, "to show personalized ads to you.", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 70f);

            simplefontFNTtitles2.draw(batch, "You can change your choice", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 40f);
            simplefontFNTtitles2.draw(batch, "anytime in the 'About' menu.", sscaleX * 360f - minsscale * 230f, sscaleY * 640f + minsscale * 20f);
            simplefontFNT.getData().setScale(minsscale * 0.3f);
            simplefontFNTtitles2.getData().setScale(minsscale * 0.2f);
        }
    }

    @Override
    public void create() {
        // Fixed reference step of 1/60 s used to normalise frame time into stepScaler.
        step = 1.0 / 60.0;
        dbgLevelLoad = false;

        // Assets handed to the manager here are copied into fields in render, once
        // assetManager.update reports that loading has finished.
        assetManager = new AssetManager();
        AppDefinitions.loadAssets(assetManager);

      sscaleX = AppDefinitions.sscaleXuse;
      sscaleY = AppDefinitions.sscaleYuse;
      // Taking the smaller factor keeps square items square and inside the screen on either aspect
      // ratio.
      minsscale = Math.min(sscaleX, sscaleY);

        camera = new OrthographicCamera();
        // The camera covers the full 720 by 1280 layout in screen units with y pointing up; render
        // uses it for the loading screen text.
        camera.setToOrtho(false, sscaleX * 720f, sscaleY * 1280f);

        useScreen = AppDefinitions.setScreen();
        userViewOrigX = (720f - useScreen[0]) * 0.5f;        //visible area centred in the 720x1280 layout
        userViewOrigY = (1280f - useScreen[1]) * 0.5f;
        userViewWidth = useScreen[0];
        userViewHeight = useScreen[1];

        // The back view is a square whose side is the diagonal of the visible area, so a square
        // centred on that area covers it at any rotation. For a 720 by 1280 area the side is about
        // 1468.6, giving backViewOrigX of about -374.3 and backViewOrigY of about -94.3.
        backViewWidth = (float) Math.sqrt(Math.pow(useScreen[0], 2) + Math.pow(useScreen[1], 2));

        backViewHeight = backViewWidth;
        backViewOrigX = (720f - backViewWidth) * 0.5f;
        backViewOrigY = (1280f - backViewHeight) * 0.5f;
        backViewMidX = backViewWidth / 2f;
        backViewMidY = backViewHeight / 2f;

        backViewRot = 0f;
        // The background turns 0.02 degrees per reference frame in a randomly chosen direction, so
        // a full turn takes 18000 frames, 300 s at 60 fps.
        if (randGenerator.nextBoolean()) {
            backViewRotStep = 0.02f;
        } else {
            backViewRotStep = -0.02f;
        }

        // Catching BACK and MENU keeps the system from handling them, so render can read BACK
        // itself and run the quit and return logic.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCatchKey(Input.Keys.MENU, true);

        batch = new SpriteBatch();

        // Each font is loaded into its own BitmapFont, even when two share a file, so each keeps
        // its own scale; all are white and scaled by minsscale.
        simplefontFNT = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
        simplefontFNT.getData().setScale(minsscale * 0.3f);
        simplefontFNT.setColor(1f, 1f, 1f, 1f);

        simplefontFNTtitles = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
        simplefontFNTtitles.getData().setScale(minsscale * 0.2f);
        simplefontFNTtitles.setColor(1f, 1f, 1f, 1f);

        simplefontFNTmenu = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
        simplefontFNTmenu.getData().setScale(minsscale * 0.55f);
        simplefontFNTmenu.setColor(1f, 1f, 1f, 1f);

        simplefontFNTchmenu = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
        simplefontFNTchmenu.getData().setScale(minsscale * 0.25f);
        simplefontFNTchmenu.setColor(1f, 1f, 1f, 1f);

        simplefontFNTtitles2 = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
        simplefontFNTtitles2.getData().setScale(minsscale * 0.2f);
        simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);

        simplefontFNTtitles3 = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
        simplefontFNTtitles3.getData().setScale(minsscale * 0.2f);
        simplefontFNTtitles3.setColor(1f, 1f, 1f, 1f);

        simplefontFNTinfo = new BitmapFont(Gdx.files.internal("fonts/simplenewblack2.fnt"), false);
        simplefontFNTinfo.getData().setScale(minsscale * 0.25f);
        simplefontFNTinfo.setColor(1f, 1f, 1f, 1f);

        simplefontFNTshop1 = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
        simplefontFNTshop1.getData().setScale(minsscale * 0.15f);
        simplefontFNTshop1.setColor(1f, 1f, 1f, 1f);

        simplefontFNThit = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
        simplefontFNThit.getData().setScale(minsscale * 0.35f);
        simplefontFNThit.setColor(1f, 1f, 1f, 1f);

        simplefontFNThit2 = new BitmapFont(Gdx.files.internal("fonts/simplenewblack3.fnt"), false);
        simplefontFNThit2.getData().setScale(minsscale * 0.35f);
        simplefontFNThit2.setColor(1f, 1f, 1f, 1f);

        // Empty until the first frame after assets finish loading, when render fills them from the
        // sprite sheets.
        shapesRegion = new Array<TextureRegion>();
        shapesExpRegion = new Array<TextureRegion>();
        bgStarRegion = new Array<TextureRegion>();
        countdownRegion= new Array<TextureRegion>();

      // Buttons atlas
        buttonAtlas = new TextureAtlas("buttons_new.pack");
        buttonAtlas3 = new TextureAtlas("buttons_new_3.pack");

        // create the Skin
        skin = new Skin();
        skin.addRegions(buttonAtlas);
        skin.addRegions(buttonAtlas3);

        // Popups are built after the skin and the scale factors exist, since popupYesNo reads
        // both. The codes here are the ones its button listeners branch on.
        privacyStage = popupYesNo(-2);
        quitStageGame = popupYesNo(-1);
        quitStage = popupYesNo(0);
        restartLevelStage = popupYesNo(1);
        newGameStage = popupYesNo(2);
        buyStage = popupYesNo(3);
        noMoneyStage = popupYesNo(4);

        bgRestored = false;

        // Start state: the main menu is requested first, and the back, retry, ad, video and
        // loading counters begin at 0 or false.
        backToMainMenu = true;
        backToChapterMenu = false;
        backToShopMenu = false;
        backToAboutMenu = false;
        backToHighScoreMenu = false;
        adShowState = 0;
        quitGame = false;
        disposeflag = false;
        loadState = 0;
        backPressed = 0;
        restartLevelAsked = 0;
        retryAsked = 0;
        pressTrue = false;
        freeshoot = false;
        startShooting = false;
        newGame = false;
        midAssetGetStage = false;
        midAssetExtraCnt = 0;
        midAssetCnt = 0;
        midAssetCnt2 = 0;
        midAssetString = "Loading ...  ";
        privacyQuestion = false;
        videoShowing = false;
        videoLoaded = false;
        videoPressed = false;
        videoDone = false;
        videoTryCnt = 0;
        intShowing = false;
        intShown = false;
        intLoaded = false;
        intAdCnt = 0;
        intAdCnt2 = 0;
        // intDone starts true, so quitListenerYes shows no interstitial until something clears it.
        intDone = true;
        intAdTimeout = false;

        // Settings are loaded before soundOn and musicOn are read from them; quitGame in render
        // writes these two values back before exiting.
        basicSetting = new Setting.BasicSetting();
        basicSetting.loadBasicSetting();

        soundOn = basicSetting.getSoundOn();
        musicOn = basicSetting.getMusicOn();

        musicTime = 0;
        musicChanged = -1;
        killScreen = false;
        tryCount = 0;
        fwLaunchCount = 0;
        helpShown = true;
        signedIn = false;
        touching = false;
        buttonTouch = false;
        startimeSoundPaused = false;

        atShop = false;
        atCh = 0;

        levelToStart = "";
        currentChapter = 0;
        currentLevel = 0;
        previousChapter = 0;
        previousLevel = 0;

        buyState = 0;
        noMoneyState = 0;
        expPrice = 0;
        speedPrice = 0;
        accuracyPrice = 0;
        nvInUse = false;

        flashCoins = false;
        flashCoins2 = false;
        flashCoinCnt = 0;
        newChEnabled = false;
        drawNewChEn = false;
        chPassed = false;
        drawChPassed = false;
        freeEnabled = false;
        drawFreeEnabled = false;
        levelLocked2 = false;
        drawLevelLocked = false;
        blinkInfoCnt = 0;

        // -999 marks a level seed that has not been set; the game-over reset and retryListenerYes
        // return to the same value.
        levelSeed = -999;
        levelInd = 0;
        levelIndFinal = 0;
        levelPassed = false;
        // Frames to wait after a level is passed before render builds the next GameScreen; 120
        // frames is 2 s at 60 fps.
        levelPassedPause = 120;
        pausePressed = 0;
        totalScore = 0;
        gameOver = false;
        gameOverCnt = 0;
        starHitCnt = 0;
        bgCounter = 1;
        bgTimeCnt = 0;
        bgColorRestored = false;
        bgColors = new float[3];
        bgColors2 = new float[3];

        // Fixes the length of every per-star array allocated below.
        noBgStars = 40;
        bgStarX = new float[noBgStars];
        bgStarY = new float[noBgStars];
        bgStarRot = new float[noBgStars];
        bgStarRotStep = new float[noBgStars];
        bgStarFactor = new float[noBgStars];
        bgStarFactor2 = new float[noBgStars];
        bgStarType = new int[noBgStars];

        for (int i = 0; i < noBgStars; i++) {
            // Initial stars are scattered over the whole layout; stars that drift out later are
            // re-spawned near the centre by computeBgStars.
            bgStarX[i] = randGenerator.nextFloat() * 720f;
            bgStarY[i] = randGenerator.nextFloat() * 1280f;
            bgStarRot[i] = 0;
            bgStarRotStep[i] = (randGenerator.nextFloat() - 0.5f) * 2f; //range -1..1
            // Outward speed grows with horizontal distance from the centre line: a star at x 90
            // gets |90 - 360| / 360 = 0.75, one at x 360 gets 0.
            bgStarFactor[i] = Math.abs((bgStarX[i] - 360) / 360);
            // Extra multiplier in [1, 1.5); about one star in twenty gets it tripled, to [3, 4.5),
            // and moves much faster.
            bgStarFactor2[i] = randGenerator.nextFloat() / 2f + 1f;
            if (randGenerator.nextFloat() > 0.95f) {
                bgStarFactor2[i] *= 3f;
            }
            bgStarType[i] = randGenerator.nextInt(2);
        }

        bgStarR = 1f;
        bgStarG = 1f;
        bgStarB = 1f;
        // Sets the starting background from palette index 9 at brightness 0.4. With starHitCnt 0
        // the colour then fades toward the normal base colour over AppDefinitions.bgTime frames.
        changeBgColor(0.4f, 9);
        valokajo1alpha = 0.15f;
        valokajo2alpha = 0.1f;
        valokajo3alpha = 0.25f;
        valokajo1cnt = 0;
        valokajo2cnt = 0;
        valokajo1rot = -40;
        valokajo2rot = 90;
        valokajo1rotStep = randGenerator.nextFloat() / 10f;
        valokajo2rotStep = -0.01f;
        valokajo3rot = 180;

        // Ad status 2 or more shows personalised banners, 1 non-personalised ones, and 0 none
        // until the privacy popup is answered. Any exception from the ads controller is ignored.
        if (basicSetting.getAdsShow()) {
            try {
                if (basicSetting.getAdsStatus() > 0) {
                    if (basicSetting.getAdsStatus()>1){
                        adsController.showBannerAd();
                    } else {
                        adsController.showBannerAdNonPersonal();
                    }
                }
            } catch (Exception ex) {}
        }

        // Purchase flags are reset before the store is installed, so callbacks triggered by the
        // install start from a clean state.
        cannotBuy = false;
        buyingSomething = false;
        buyingEntitlement = false;

        // The static resolver must have been set through setPlatformResolver before create runs,
        // since this call uses it directly.
        getPlatformResolver().installIAP();
    }

    public boolean cannotBuy;

    @Override
    public void render() {
        // The current screen renders first, so flags raised during its frame are acted on later in
        // this same call, and screen changes made here show from the next frame.
        super.render();

        double frameDelta = Gdx.graphics.getDeltaTime();
        // Frame time relative to 1/60 s; all speed-based updates below multiply by it so motion
        // keeps the same pace at any frame rate.
        stepScaler = (float)(frameDelta / step);

        // Stars move every frame, even during loading and on every screen.
        computeBgStars();

        // Off the game screen the background colour is eased back toward the normal base every
        // frame; bgRestored is cleared on the game screen.
        if (getScreen() == gameScreen) {
            bgRestored = false;
        } else {
            if (!bgRestored) {
                restoreBgColor();
            }
        }


        // A pending start builds a fresh GameScreen once no back prompt is open. With newGame set,
        // the new-game confirmation popup takes input and is drawn instead.
        if (startShooting) {
            if (!newGame) {
                if (backPressed == 0) {
                    startShooting = false;
                    gameScreen = new GameScreen(this);
                    setScreen(gameScreen);
                    disposeflag = false;
                }
            } else {
                Gdx.input.setInputProcessor(newGameStage);
                newGameStage.draw();
            }
        }

        // After a passed level, and while no pause and help are active, levelPassedPause counts
        // 120 frames down before the level screen is rebuilt and the counter is reset to 120 for
        // next time.
        if (levelPassed && pausePressed == 0 && helpShown) {
            if (levelPassedPause > 0) {
                levelPassedPause--;
            } else {
                levelPassed = false;
                levelPassedPause = 120;

                gameScreen.dispose();
                helpShown = true;
                gameScreen = new GameScreen(this);
                setScreen(gameScreen);
            }
        }

        // Past 90 game-over frames, the run restarts from AppDefinitions.initLevel with score 0
        // and an unset seed on a freshly built GameScreen.
        if (gameOverCnt > 90){
            gameOverCnt = 0;
            levelPassed = false;
            levelPassedPause = 120;
            levelInd = AppDefinitions.initLevel;
            totalScore = 0;
            levelSeed = -999;

            gameScreen.dispose();
            helpShown = true;
            gameScreen = new GameScreen(this);
            setScreen(gameScreen);
        }


        // On the main menu, a positive login failure count is passed to setLoginFailedCnt every
        // frame; exceptions from the ads controller are ignored.
        if (getScreen() == mainMenuScreen){
            try {
                if (adsController.getLoginFailedCnt() > 0) adsController.setLoginFailedCnt();
            } catch (Exception ex){

            }
        }

        // killScreen disposes the current screen, returns to the main menu and clears the chapter
        // marker; the flag is reset so this runs once per request.
        if (killScreen){
            getScreen().dispose();
            setScreen(mainMenuScreen);
            backToMainMenu = true;
            atCh = 0;
            killScreen = false;
        }

        // Two looping tracks are cross-faded: mainMusic for the menus at volume 0.74, mainMusic2
        // for the game at 0.4. musicChanged tracks the phase: -1 not started, 0 fading out, 1
        // ready to start the other track at musicTime, 2 fading in. Carrying musicTime over keeps
        // both tracks at the same point in the song.
        if (getScreen() != gameScreen) {
            if (musicOn) {
                try {
                    if (musicChanged == -1){
                        // The first pass starts both tracks, pauses the game track at once, and
                        // sets the menu track to 0.74; musicChanged leaves -1, so this runs only
                        // once.
                        mainMusic.play();
                        mainMusic2.play();
                        mainMusic2.pause();
                        mainMusic.setVolume(0.74f);
                        musicChanged = 0;
                    }
                        // The game track fades by 0.02 a frame and pauses once it is at or below
                        // 0.1; from 0.4 that takes about 15 frames, and then musicChanged 1 starts
                        // the menu track.
                        if (mainMusic2.isPlaying()) {
                            musicTime = mainMusic2.getPosition();
                            if (mainMusic2.getVolume() > 0.1f) {
                                musicChanged = 0;
                                mainMusic2.setVolume(mainMusic2.getVolume() - 0.02f);
                            } else {
                                mainMusic2.pause();
                                musicChanged = 1;
                            }
                        }

                    // The menu track restarts at the game track's last position, at almost zero
                    // volume, ready to fade in.
                    if (musicChanged == 1) {
                        mainMusic.setPosition(musicTime);
                        mainMusic.play();
                        mainMusic.setVolume(0.01f);
                        musicChanged = 2;
                    }
                    // Fades in by 0.02 a frame: from 0.01 it passes 0.74 after 37 steps, reaching
                    // 0.75, and the next frame clamps it to 0.74.
                    if (musicChanged == 2) {
                        if (mainMusic.getVolume() < 0.74f) {
                            mainMusic.setVolume(mainMusic.getVolume() + 0.02f);
                        } else if (mainMusic.getVolume() > 0.74f) {
                            mainMusic.setVolume(0.74f);
                        }
                    }
                } catch (Exception ignore) {
                }
            } else {
                // With music off, musicChanged is set to 1, so turning music back on restarts the
                // menu track at musicTime. The fade-out here is faster, 0.05 a frame, about 13
                // frames from 0.74.
                musicChanged = 1;
                try {
                    if (mainMusic.getVolume() > 0.1f) {
                        musicTime = mainMusic.getPosition();
                        mainMusic.setVolume(mainMusic.getVolume() - 0.05f);
                    } else if (mainMusic.isPlaying()) {
                        mainMusic.pause();
                    }
                } catch (Exception ignore) {
                }
            }
        } else {
            // Mirror of the menu logic on the game screen: the menu track fades out, then the game
            // track starts at the same position and fades in to 0.4.
            if (musicOn) {
                try {
                    if (mainMusic.isPlaying()) {
                        musicTime = mainMusic.getPosition();
                        if (mainMusic.getVolume() > 0.1f) {
                            musicChanged = 0;
                            mainMusic.setVolume(mainMusic.getVolume() - 0.02f);
                        } else {
                            mainMusic.pause();
                            musicChanged = 1;
                        }
                    }

                    if (musicChanged == 1) {
                        mainMusic2.setPosition(musicTime);
                        mainMusic2.play();
                        mainMusic2.setVolume(0.01f);
                        musicChanged = 2;
                    }
                    if (musicChanged == 2) {
                        if (mainMusic2.getVolume() < 0.4f) {
                            mainMusic2.setVolume(mainMusic2.getVolume() + 0.02f);
                        } else if (mainMusic2.getVolume() > 0.4f) {
                            mainMusic2.setVolume(0.4f);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }

        // Off the game screen, a load is requested when no interstitial is showing or loaded and
        // the retry delay has run out. intAdCnt2 is then set to 120 frames, 2 s at 60 fps, before
        // the next attempt. The ad status chooses personalised or non-personalised requests.
        if (getScreen() != gameScreen) {
            try {
                if (!intShowing && !intLoaded && intAdCnt2 == 0) {
                    if (!adsController.isIntAdLoaded()) {
                        if (getScreen() != gameScreen) {
                            intAdCnt2 = 120;    //try after 2 sec
                        } else {
                            intAdCnt2 = 600;
                        }
                        if (basicSetting.getAdsStatus()>1){
                            adsController.tryToLoadIntAd();
                        } else {
                            adsController.tryToLoadIntAdNonPersonal();
                        }
                    } else {
                        intLoaded = true;
                    }
                }
            } catch (Exception ignore) {}

            if (getScreen() != gameScreen) {
                try {
                    if (!adsController.isIntAdShowing()) {
                        intShowing = false;
                    }
                } catch (Exception ignore) {}
            }
            try {
                // Once the controller reports the ad as shown, the local flags clear and a
                // cooldown of AppDefinitions.intAdWait frames starts. intAdTimeout keeps the
                // cooldown from restarting each frame while the report stays true; quitListenerYes
                // clears it when it shows the next ad.
                if (adsController.isIntAdShown()){
                    intShowing = false;
                    intLoaded = false;
                    if (intAdCnt == 0 && !intAdTimeout){
                        intAdCnt = AppDefinitions.intAdWait;
                        intAdTimeout = true;
                    }
                }
            } catch (Exception ignore) {}
        }

        // Both countdowns stop at 0 and fall by one per frame on every screen.
        if (intAdCnt>0) intAdCnt--;
        if (intAdCnt2>0) intAdCnt2--;

        // Sound and music choices are saved before the app pauses and the process ends, since
        // nothing runs after System.exit.
        if (quitGame) {
            basicSetting.setSoundOn(soundOn);
            basicSetting.setMusicOn(musicOn);
            basicSetting.saveBasicSetting();

            pause();
            Gdx.app.exit();
            System.exit(0);
        }

        // The loading text and warning are drawn on a black screen until startup reaches stage 2,
        // that is, until the screens exist.
        if (!midAssetGetStage || loadState < 2) {
            Gdx.gl.glClearColor(0.00f, 0.00f, 0.00f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            camera.update();
            // midAssetCnt2 cycles through 0 to 5, and midAssetCnt moves on each time it wraps to
            // 0. Each text frame therefore lasts 6 render frames, and the 10 frames repeat every
            // 60 render frames.
            if (midAssetCnt2 < 5) {
                midAssetCnt2++;
            } else {
                midAssetCnt2 = 0;
            }
            if (midAssetCnt2 == 0) {
                if (midAssetCnt < 9) {
                    midAssetCnt++;
                } else {
                    midAssetCnt = 0;
                }
            }

            batch.setProjectionMatrix(camera.combined);
            batch.begin();

            switch (midAssetCnt) {
                case 0:
                    midAssetString = "  l           ";
                    break;
                case 1:
                    midAssetString = "  Lo          ";
                    break;
                case 2:
                    midAssetString = "  LOa         ";
                    break;
                case 3:
                    midAssetString = "  LOAd        ";
                    break;
                case 4:
                    midAssetString = "  LOADi       ";
                    break;
                case 5:
                    midAssetString = "  LOADIn      ";
                    break;
                case 6:
                    midAssetString = "  LOADINg     ";
                    break;
                case 7:
                    midAssetString = "  LOADING     ";
                    break;
                case 8:
                    midAssetString = "  LOADING     ";
                    break;
                case 9:
                    midAssetString = "  LOADING     ";
                    break;
                default:
                    midAssetString = "  LOADING     ";
            }

            // Text is placed from the layout centre: with all scales at 1 the loading text starts
            // at x 240, y 640 and the warning lines at x 60, y 540 to 480.
            simplefontFNT.draw(batch, midAssetString, sscaleX * 360f - minsscale * 120f, sscaleY * 640f);
            simplefontFNTtitles.draw(batch, "WARNING:", sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 100f);
            simplefontFNTtitles2.draw(batch, "Spinning shapes and flashing graphics!", sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 130f);
            simplefontFNTtitles2.draw(batch, "Play at your own risk!", sscaleX * 360f - minsscale * 300f, sscaleY * 640f - minsscale * 160f);

            batch.end();
        }

        // update returns true once everything queued in create has loaded. The first such frame
        // copies the assets into fields; later frames run the staged startup and then the normal
        // per-frame work.
        if (assetManager.update()) {
            if (!midAssetGetStage) {
                popupTexture = assetManager.get("popup2.png", Texture.class);
                // A 100 by 1 texel strip of the popup texture, which setPopupBack stretches over
                // the whole screen as a dimming backdrop.
                popupBackScreen = new TextureRegion(popupTexture, 20, 100, 100, 1);

                bgTexture0 = assetManager.get("background1.png", Texture.class);
                bgTextureBack = assetManager.get("background_back.png", Texture.class);
                // bgTextureBack is reused for the second back texture, so after this block it
                // refers to background_back2.png while both regions keep their own textures.
                bgTextureRegionBack = new TextureRegion(bgTextureBack, 0, 0, 1024, 1024);

                bgTextureBack = assetManager.get("background_back2.png", Texture.class);
                bgTextureRegionBack2 = new TextureRegion(bgTextureBack, 0, 0, 1024, 1024);

                tmpSheet2 = assetManager.get("shapes_final.png", Texture.class);

                tmpSheet3 = assetManager.get("shapes_final_triangle.png", Texture.class);
                // Thirteen shape regions taken from two sheets: the triangle sheet in 220-texel
                // cells and the main sheet in 200-texel cells. Code that indexes shapesRegion
                // depends on this order.
                shapesRegion.add(new TextureRegion(tmpSheet3, 0, 0, 220, 220));
                shapesRegion.add(new TextureRegion(tmpSheet2, 200, 0, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 400, 0, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet3, 0, 220, 220, 220));
                shapesRegion.add(new TextureRegion(tmpSheet2, 200, 200, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 400, 200, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet3, 0, 440, 220, 220));
                shapesRegion.add(new TextureRegion(tmpSheet2, 200, 400, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 400, 400, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 0, 200, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 0, 400, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 0, 0, 200, 200));
                shapesRegion.add(new TextureRegion(tmpSheet2, 0, 600, 200, 200));

                tmpSheet2 = assetManager.get("shapes_final_2.png", Texture.class);
                // Twelve 50 by 50 regions from the top row of the second sheet. The last three are
                // out of column order: index 9 is x 500, index 10 is x 550 and index 11 is x 450.
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 0, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 50, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 100, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 150, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 200, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 250, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 300, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 350, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 400, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 500, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 550, 0, 50, 50));
                shapesExpRegion.add(new TextureRegion(tmpSheet2, 450, 0, 50, 50));

                // The two star regions sit 50 texels apart on the second row of the same sheet.
                bgStarRegion.add(new TextureRegion(tmpSheet2, 0, 50, 25, 25));
                bgStarRegion.add(new TextureRegion(tmpSheet2, 50, 50, 25, 25));

                // Six 100 by 150 regions along y 750, in left-to-right order.
                countdownRegion.add(new TextureRegion(tmpSheet2, 0, 750, 100, 150));
                countdownRegion.add(new TextureRegion(tmpSheet2, 100, 750, 100, 150));
                countdownRegion.add(new TextureRegion(tmpSheet2, 200, 750, 100, 150));
                countdownRegion.add(new TextureRegion(tmpSheet2, 300, 750, 100, 150));
                countdownRegion.add(new TextureRegion(tmpSheet2, 400, 750, 100, 150));
                countdownRegion.add(new TextureRegion(tmpSheet2, 500, 750, 100, 150));

                circleHit1 = new TextureRegion(tmpSheet2, 400, 100, 300, 300);
                circleHit2 = new TextureRegion(tmpSheet2, 400, 400, 300, 300);
                aimArrow = new TextureRegion(tmpSheet2, 700, 100, 150, 300);
                valokajo_small = new TextureRegion(tmpSheet2, 0, 100, 400, 400);

                tmpSheet2 = assetManager.get("valokajo.png", Texture.class);
                valokajo = new TextureRegion(tmpSheet2, 0, 0, 960, 960);

                tmpSheet2 = assetManager.get("helpscreen.png", Texture.class);
                helpscreen = new TextureRegion(tmpSheet2, 0, 0, 544, 573);

                extraSheet = assetManager.get("extra_graphics.png", Texture.class);

                aimlineSheet = assetManager.get("aim_line_and_shades.png", Texture.class);

                menuSound = assetManager.get("sounds/blob_menu_edit.wav", Sound.class);
                passSound = assetManager.get("sounds/pass_sound_final.ogg", Sound.class);
                highscoreSound = assetManager.get("sounds/highscore.ogg", Sound.class);
                shootSound = assetManager.get("sounds/ampu1.ogg", Sound.class);
                missSound = assetManager.get("sounds/ohi1.ogg", Sound.class);
                targetExpSound = assetManager.get("sounds/pam1.ogg", Sound.class);
                levelPassSound = assetManager.get("sounds/passed1.ogg", Sound.class);
                levelFailSound = assetManager.get("sounds/failed1.ogg", Sound.class);
                startimeSound = assetManager.get("sounds/startimesound.ogg", Sound.class);
                // A small region of the aim line sheet stored as emptyRegion for other code to
                // draw with.
                emptyRegion = new TextureRegion(aimlineSheet, 210, 50, 10, 10);

                // Music is streamed from files rather than through the asset manager, and both
                // tracks loop, so the cross-fade can move between them indefinitely.
                mainMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/shapespin_song.ogg"));
                mainMusic.setLooping(true);
                mainMusic2 = Gdx.audio.newMusic(Gdx.files.internal("sounds/shapespin_song_no_solo.ogg"));
                mainMusic2.setLooping(true);

                // The first interstitial load is requested as soon as assets are ready, with the
                // ad status choosing personalised or non-personalised.
                try {
                    if (basicSetting.getAdsStatus()>1) {
                        adsController.tryToLoadIntAd();
                    } else {
                        adsController.tryToLoadIntAdNonPersonal();
                    }
                } catch (Exception ignore) {}

                // Setting midAssetGetStage makes the asset copy above run only once.
                midAssetGetStage = true;
            } else {
                // Stage 0 keeps the loading screen up for 120 more frames, 2 s at 60 fps, before
                // the screens are built.
                if (loadState == 0) {
                    if (midAssetExtraCnt < 120) {
                        midAssetExtraCnt++;
                    } else {
                        loadState = 1;
                    }
                } else if (loadState == 1) {
                    // The menu, about and high score screens are built once here and reused; the
                    // game screen is rebuilt whenever a level starts.
                    mainMenuScreen = new MainMenuScreen(this);
                    aboutScreen = new AboutScreen(this);
                    highScoreScreen = new HighScoreScreen(this);

                    setScreen(mainMenuScreen);

                    // Back and retry state is cleared when the main menu first appears, so a key
                    // press during loading has no effect.
                    backPressed = 0;
                    retryAsked = 0;
                    loadState = 2;
                } else {
                    // Stage 2 is the normal per-frame work: star time sound, rotations, privacy
                    // prompt, back key, banner visibility, restarts and coin flashing.
                    starCounter();

                    // backViewRotCnt wraps by 360 on the frame after it leaves the 0 to 360 range,
                    // so it can briefly exceed either end.
                    if (backViewRotStep > 0) {
                        if (backViewRotCnt > 360) {
                            backViewRotCnt -= 360;
                        } else {
                            backViewRotCnt += backViewRotStep * stepScaler;
                        }
                    } else {
                        if (backViewRotCnt < 0) {
                            backViewRotCnt += 360;
                        } else {
                            backViewRotCnt += backViewRotStep * stepScaler;
                        }
                    }
                    backViewRot = backViewRotCnt;

                    // While starHitCnt is above 1, the beams turn fast. At exactly 1, valokajo1cnt
                    // is set to 120, so on the next frame at 0 a new slow speed is drawn. At 0,
                    // the beam gets a fresh random speed in [0, 0.1) every 121 frames.
                    if (starHitCnt > 1) {
                        valokajo1rotStep = 0.15f;
                        valokajo2rotStep = -0.04f;
                    } else if (starHitCnt == 1){
                        valokajo1cnt = 120;
                    } else {
                        valokajo2rotStep = -0.02f;
                        if (valokajo1cnt < 120) {
                            valokajo1cnt++;
                        } else {
                            valokajo1cnt = 0;
                            valokajo1rotStep = randGenerator.nextFloat() / 10f;
                        }
                    }

                    // Each angle is advanced by its frame-scaled step and wrapped back into 0 to
                    // 360.
                    valokajo1rot += valokajo1rotStep * stepScaler;
                    if (valokajo1rot > 360) {
                        valokajo1rot -= 360;
                    }
                    if (valokajo1rot < 0) {
                        valokajo1rot += 360;
                    }

                    valokajo2rot += valokajo2rotStep * stepScaler;
                    if (valokajo2rot > 360) {
                        valokajo2rot -= 360;
                    }
                    if (valokajo2rot < 0) {
                        valokajo2rot += 360;
                    }

                    // The third overlay turns 1 degree per reference frame, a full turn every 6 s
                    // at 60 fps.
                    valokajo3rot += 1f * stepScaler;
                    if (valokajo3rot > 360) {
                        valokajo3rot -= 360;
                    }
                    if (valokajo3rot < 0) {
                        valokajo3rot += 360;
                    }

                    // While the ad status is still 0, the privacy popup takes input and is drawn
                    // over every non-game screen; privacyQuestion also blocks the back key until
                    // it is answered.
                    if (getScreen() != gameScreen) {
                        if (basicSetting.getAdsStatus() == 0 ) {
                            privacyQuestion = true;

                            Gdx.input.setInputProcessor(privacyStage);
                            privacyStage.draw();
                        }
                    }

                    // buttonTouch is consumed here, so each button click plays the menu sound once
                    // at volume 0.4.
                    if (soundOn) {
                        if (buttonTouch) { menuSound.play(0.4f); buttonTouch = false;}
                    }

                    // backPressed is 0 with no prompt, 1 when a back prompt or action is pending,
                    // and 2 once it is resolved. A further back or Q press moves 1 to 2. On the
                    // frame after a 2 with no key, the main menu is requested and the state
                    // returns to 0. Presses are ignored while a retry is asked or the privacy
                    // popup is open.
                    if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                        if (retryAsked == 0 && !privacyQuestion) {
                            if (backPressed == 0) {
                                backPressed = 1;
                            } else {
                                backPressed = 2;
                            }
                        }
                    } else if (backPressed == 2) {
                        backToMainMenu = true;
                        backPressed = 0;

                    }

                    // With a back pending, the main menu shows the quit popup, or cancels a
                    // new-game request. The about and high score screens pause and return to the
                    // main menu at once, and backPressed moves straight to 2.
                    if (backPressed == 1) {
                        if (getScreen() == gameScreen) {
                            currentFw = currentFwUse;
                        } else if (getScreen() == mainMenuScreen) {
                            if (!newGame) {
                                Gdx.input.setInputProcessor(quitStageGame); //main menu
                                quitStageGame.draw();
                            } else {
                                // Cancelling the new-game popup with back behaves like pressing No
                                // on it.
                                newGame = false;
                                startShooting = false;
                                setScreen(mainMenuScreen);
                                backToMainMenu = true;
                                backPressed = 2;
                            }
                        } else if (getScreen() == aboutScreen) {
                            getScreen().pause();
                            setScreen(mainMenuScreen);
                            backToMainMenu = true;

                            backPressed = 2;
                        } else if (getScreen() == highScoreScreen) {
                            getScreen().pause();
                            setScreen(mainMenuScreen);
                            backToMainMenu = true;

                            backPressed = 2;
                        }
                    }

                    // The banner is hidden once on entering the game screen; adShowState 1 then
                    // makes the branch below show it again after leaving.
                    if (getScreen() == gameScreen) {
                        if (basicSetting.getAdsShow() && adShowState == 0) {
                            try {
                                adShowState = 1;
                                adsController.setBannerAdVisibility(false);
                            } catch (Exception ignore) {}
                        }

                        // The main menu is made current before the old game screen is disposed, so
                        // the disposed screen is not current at that moment. A new GameScreen then
                        // replaces it, and the restart and retry flags are cleared.
                        if (restartLevel) {
                            setScreen(mainMenuScreen);

                            gameScreen.dispose();
                            helpShown = true;
                            gameScreen = new GameScreen(this);
                            getScreen().pause();
                            setScreen(gameScreen);

                            restartLevelAsked = 0;
                            restartLevel = false;
                            retryAsked = 0;
                        }

                        // Info messages blink on a 61-frame cycle: each flag is drawn for the
                        // first 30 counts, or 45 for the locked-level message, then hidden until
                        // blinkInfoCnt wraps to 0.
                        if (newChEnabled || chPassed || freeEnabled || levelLocked2) {
                            if (newChEnabled) drawNewChEn = blinkInfoCnt < 30;
                            if (chPassed) drawChPassed = blinkInfoCnt < 30;
                            if (freeEnabled) drawFreeEnabled = blinkInfoCnt < 30;
                            if (levelLocked2) drawLevelLocked = blinkInfoCnt < 45;

                            if (blinkInfoCnt < 60) { blinkInfoCnt++;} else { blinkInfoCnt = 0; }
                        }
                    } else {
                        // Shows the banner again after the game screen, using the ad status to
                        // choose personalised or not; status 0 shows nothing but still resets
                        // adShowState.
                        if (basicSetting.getAdsShow() && adShowState == 1) {
                            try {
                                if (basicSetting.getAdsStatus()>0) {
                                    if (basicSetting.getAdsStatus()>1){
                                        adsController.showBannerAd();
                                    } else {
                                        adsController.showBannerAdNonPersonal();
                                    }
                                }
                                adShowState = 0;
                            } catch (Exception ignore) {}
                        }

                        // A restart request raised outside the game screen is discarded.
                        restartLevel = false;

                        // A coin flash toggles flashCoins at counts 0, 5, up to 35, eight toggles
                        // over 40 frames, and then forces it false. Raising flashCoins again
                        // afterwards starts a new flash.
                        if (flashCoins && !flashCoins2) {
                            flashCoins2 = true;
                            flashCoinCnt = 0;
                        }
                        if (flashCoins2) {
                            if (flashCoinCnt<40) {
                                if (flashCoinCnt % 5 == 0) flashCoins = !flashCoins;
                                flashCoinCnt++;
                            } else {
                                flashCoinCnt = 0;
                                flashCoins = false;
                                flashCoins2 = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the shared static resolver, which is null before setPlatformResolver runs or after
     * an error handler or dispose has cleared it.
     */
    public PlatformResolver getPlatformResolver() {
        return m_platformResolver;
    }

    /**
     * Static so the launcher can set it before the game object is created or started.
     */
    public static void setPlatformResolver(PlatformResolver platformResolver) {
        m_platformResolver = platformResolver;
    }

    public int getAppStore() {
        return isAppStore;
    }

    public void setAppStore(int isAppStore) {
        this.isAppStore = isAppStore;
    }

    /**
     * Status 2 means personalised ads, matching the >1 checks elsewhere. Outside the about screen,
     * adShowState 1 makes render show the banner on the next non-game frame.
     */
    private void privacyListenerYes(){
        basicSetting.setAdsStatus(2);
        basicSetting.saveBasicSetting();
        privacyQuestion = false;
        if (getScreen() == aboutScreen) {
            backToAboutMenu = true;
        } else {
            backToMainMenu = true;
            adShowState = 1;
        }
    }

    /**
     * Status 1 means non-personalised ads; it is also above 0, so the privacy popup is not shown
     * again.
     */
    private void privacyListenerNo(){
        basicSetting.setAdsStatus(1);
        basicSetting.saveBasicSetting();
        privacyQuestion = false;
        if (getScreen() == aboutScreen) {
            backToAboutMenu = true;
        } else {
            backToMainMenu = true;
            adShowState = 1;
        }
    }

    /**
     * Acts only while a back prompt is pending. On the main menu it ends the app through quitGame
     * in render. On the game screen it returns to the main menu, disposes the game and resolves
     * the prompt. Other screens only fall through to the interstitial check.
     */
    private void quitListenerYes(){
        if (backPressed == 1) {
            if (getScreen() == mainMenuScreen) {
                quitGame = true;
            } else if (getScreen() == gameScreen) {
                levelPassed = false;
                setScreen(mainMenuScreen);
                backToMainMenu = true;
                gameScreen.dispose();
                helpShown = true;
                backPressed = 2;
            }

            if (!quitGame) {
                // An interstitial is shown only when intDone has been cleared and the cooldown has
                // run out; intDone is then set so one quit shows at most one ad.
                if (!intDone && intAdCnt == 0) {
                    try {
                        if (basicSetting.getAdsStatus()>1){
                            adsController.showIntAd();
                        } else {
                            adsController.showIntAdNonPersonal();
                        }
                        intShowing = true;
                        intAdTimeout = false;
                    } catch (Exception ignore) {}
                    intDone = true;
                }
            }
        }
    }

    /**
     * No closes the quit popup by resolving the back prompt, and render then returns backPressed
     * to 0.
     */
    private void quitListenerNo(){
        if (backPressed == 1) {
            backPressed = 2; //back to game
        }
    }

    /**
     * Only sets flags; the restart itself happens in render on the next frame the game screen is
     * current.
     */
    private void restartLevelListenerYes(){
        restartLevel = true;
        restartLevelAsked = 0;
    }

    private void restartLevelListenerNo(){
        restartLevel = false;
        restartLevelAsked = 0;
    }

    /**
     * Starting a new game wipes the saved resume level, score and seed and resets the run to
     * AppDefinitions.initLevel before building a fresh GameScreen; backPressed 2 then clears the
     * prompt state.
     */
    private void retryListenerYes(){
        newGame = false;
        basicSetting.setResumeLevel(0);
        basicSetting.setResumeScore(0);
        basicSetting.setResumeSeed(-999);
        basicSetting.saveBasicSetting();

        totalScore = 0;
        levelInd = AppDefinitions.initLevel;
        levelSeed = -999;

        startShooting = false;
        gameScreen = new GameScreen(this);
        setScreen(gameScreen);
        disposeflag = false;
        backPressed = 2; //back to game
    }

    /**
     * Declining a new game drops the request and returns to the main menu.
     */
    private void retryListenerNo(){
        newGame = false;
        startShooting = false;
        setScreen(mainMenuScreen);
        backToMainMenu = true;
        backPressed = 2;
    }

    /**
     * The game screen is disposed because it is rebuilt for each level; other screens are only
     * paused since they are reused. Either way, the main menu becomes current and back and retry
     * state is cleared.
     */
    public void backToMenuListener(int type) {
        currentFw = currentFwUse;

        if (getScreen() == gameScreen) {
            getScreen().dispose();
        } else {
            getScreen().pause();
        }
        setScreen(mainMenuScreen);
        backToMainMenu = true;

        if (atShop){
            atShop = false;
        }
        backPressed = 2;
        retryAsked = 0;
    }

    /**
     * Advances within a chapter up to level 19 and builds the level path; for example chapter 2,
     * level 4 becomes "levels/chapter2_level5". The restart flag then lets render rebuild the game
     * screen.
     */
    private void nextLevelListener(){
        if (currentLevel<19){
            currentLevel++;
            levelToStart = "levels/chapter"+currentChapter + "_level"+currentLevel;
        }
        restartLevel = true;
        backPressed = 2;
        retryAsked = 0;
    }

    /**
     * Runs the star-time sound from starHitCnt. It starts when the count equals
     * AppDefinitions.starHitCntMax, pauses and resumes with the back prompt, drops to near silence
     * at 5 and stops at 0. The count falls by one per frame when no prompt is open, and is cut to
     * 1 off the game screen.
     */
    public void starCounter() {
        if (starHitCnt == AppDefinitions.starHitCntMax &&  soundOn){
            starTimeSoundInd = startimeSound.play(AppDefinitions.commonSoundVol/2f, 1f, 0);
            startimeSoundPaused = false;
        }
        if (backPressed != 0 && !startimeSoundPaused){
            startimeSound.pause(starTimeSoundInd);
            startimeSoundPaused = true;
        }
        if (backPressed == 0 && startimeSoundPaused){
            startimeSound.resume(starTimeSoundInd);
            startimeSoundPaused = false;
        }
        if (starHitCnt == 5){
            startimeSound.setVolume(starTimeSoundInd, 0.01f);
        }
        if (starHitCnt == 0) startimeSound.stop(starTimeSoundInd);

        if (backPressed==0 && starHitCnt > 0) starHitCnt--;
        if (getScreen() != gameScreen && starHitCnt > 1) { starHitCnt = 1; startimeSound.stop(starTimeSoundInd);}
    }

    /**
     * Runs every frame. At starHitCnt 0 the stars are white. At the maximum each channel is 0 or 1
     * and never all equal: (1, 1) red and green force blue 0, (0, 0) force blue 1, and mixed pairs
     * pick blue at random. In between, the colour is left as it was.
     */
    public void computeBgStars(){
        float bgStarTmp2;

        if (starHitCnt==0){
            bgStarR = 1f;
            bgStarG = 1f;
            bgStarB = 1f;
        } else if (starHitCnt==AppDefinitions.starHitCntMax) {
            bgStarR = randGenerator.nextInt(2);
            bgStarG = randGenerator.nextInt(2);
            if (bgStarR == 1f && bgStarG == 1f) {
                bgStarB = 0f;
            } else if (bgStarR == 0f && bgStarG == 0f) {
                bgStarB = 1f;
            } else {
                bgStarB = randGenerator.nextInt(2);
            }
        }

        // Shared outward speed constant for every star this frame.
        bgStarTmp2 = 0.01f;

        for (int i = 0; i < noBgStars; i++) {

            // Stars more than 50 units beyond the visible width are re-spawned near the centre.
            // Their horizontal offset is 50 to 99 either side of 360, with 50 most likely since
            // max raises every smaller draw to 50. The vertical offset is within 100 of
            // AppDefinitions.initY, with a new spin, type and speed.
            if (bgStarX[i] > userViewOrigX + userViewWidth + 50 || bgStarX[i] < userViewOrigX - 50) {
                bgStarTmp = Math.max(50, randGenerator.nextInt(100));
                if (randGenerator.nextBoolean()) bgStarTmp = -bgStarTmp;
                bgStarX[i] = bgStarTmp + 360;

                bgStarTmp = (randGenerator.nextFloat() - 0.5f) * 200f;
                bgStarY[i] = AppDefinitions.initY + bgStarTmp;

                bgStarRot[i] = 0f;
                bgStarRotStep[i] = (randGenerator.nextFloat() - 0.5f) * 2f; //range -1..1
                bgStarType[i] = randGenerator.nextInt(2);
                bgStarFactor[i] = Math.abs((bgStarX[i] - 360) / 360);
                bgStarFactor2[i] = randGenerator.nextFloat() / 2f + 1.001f;
                if (randGenerator.nextFloat() > 0.95f) {
                    bgStarFactor2[i] *= 3f;
                }
            } else {
                // Star speed is quadrupled while starHitCnt is above 1 and divided back at 1. The
                // 4 threshold keeps a star from being multiplied or divided twice.
                if (starHitCnt > 1) {
                    if (bgStarFactor2[i] < 4f ) bgStarFactor2[i] *= 4f;
                } else if (starHitCnt == 1){
                    if (bgStarFactor2[i] > 4f ) bgStarFactor2[i] /= 4f;
                }

                // Movement is proportional to distance from the centre point (360, initY), so
                // stars accelerate outward. For example, at x 460 with factor 100/360, about
                // 0.278, multiplier 1.2 and stepScaler 1, the star moves about 0.33 units right.
                bgStarTmp = bgStarFactor[i] * bgStarTmp2 * (bgStarX[i]-360);
                bgStarTmp *= stepScaler;
                bgStarX[i] += bgStarTmp * bgStarFactor2[i];
                bgStarTmp = bgStarFactor[i] * bgStarTmp2 * (bgStarY[i] - AppDefinitions.initY);
                bgStarTmp *= stepScaler;
                bgStarY[i] += bgStarTmp * bgStarFactor2[i];
                bgStarFactor[i] = Math.abs((bgStarX[i] - 360) / 360);
            }
        }

        // Rotation adds the raw step each frame and wraps into 0 to 360.
        for (int i = 0; i < noBgStars; i++) {
            bgStarRot[i] += bgStarRotStep[i];
            if (bgStarRot[i]>360) bgStarRot[i] -= 360;
            if (bgStarRot[i]<0) bgStarRot[i] += 360;
        }
    }

    /**
     * When stars are gone but the target is still the star base colour, the target is switched to
     * the normal base and a new linear fade of AppDefinitions.bgTime frames starts. Each call then
     * adds one step, and once the count is used up the colour snaps to the target and the method
     * returns true.
     */
    public boolean restoreBgColor(){
        boolean retVal=false;
        if (starHitCnt == 0 && rBase == AppDefinitions.bgR2) {
            rBase = AppDefinitions.bgR;
            gBase = AppDefinitions.bgG;
            bBase = AppDefinitions.bgB;
            rStep = (rBase - bgColors[0]) / AppDefinitions.bgTime;
            gStep = (gBase - bgColors[1]) / AppDefinitions.bgTime;
            bStep = (bBase - bgColors[2]) / AppDefinitions.bgTime;
            bgTimeCnt = AppDefinitions.bgTime;
        }
        if (bgTimeCnt > 0) {
            bgColors[0] += rStep;
            bgColors[1] += gStep;
            bgColors[2] += bStep;
            bgTimeCnt--;
        } else {
            retVal = true;
            bgColors[0] = rBase;
            bgColors[1] = gBase;
            bgColors[2] = bBase;
        }
        return retVal;
    }

    /**
     * Sets the background to a palette colour scaled to the requested brightness, then prepares a
     * linear fade from it to the base colour over AppDefinitions.bgTime frames. The base is the
     * star base while starHitCnt is above 0 and the normal base otherwise.
     */
    public void changeBgColor(float brightness, int colorInd){
        float lumaScale;

        bgColorRestored = false;

        // Brightness 0 is taken as 0.7, so callers can pass 0 for the default.
        if (brightness == 0) brightness = 0.7f;

        if (starHitCnt > 0) {
            rBase = AppDefinitions.bgR2;
            gBase = AppDefinitions.bgG2;
            bBase = AppDefinitions.bgB2;
        } else {
            rBase = AppDefinitions.bgR;
            gBase = AppDefinitions.bgG;
            bBase = AppDefinitions.bgB;
        }

        // Palette indexes 0 to 17, with 16 and 17 sharing a colour. Index 12 starts from the base
        // colour itself, so nothing visibly fades. Any other index keeps the previous bgColors
        // values, which are then rescaled.
        if (colorInd == 0) {
            bgColors[0] = 0f;
            bgColors[1] = 0.8039216f;
            bgColors[2] = 0.1882353f;
        } else if (colorInd == 1) {
            bgColors[0] = 1f;
            bgColors[1] = 0f;
            bgColors[2] = 0.27450982f;
        } else if (colorInd == 2) {
            bgColors[0] = 0.6901961f;
            bgColors[1] = 0f;
            bgColors[2] = 1f;
        } else if (colorInd == 3) {
            bgColors[0] = 1f;
            bgColors[1] = 0f;
            bgColors[2] = 0.6862745f;
        } else if (colorInd == 4) {
            bgColors[0] = 0.09019608f;
            bgColors[1] = 0.33333334f;
            bgColors[2] = 0.8235294f;
        } else if (colorInd == 5) {
            bgColors[0] = 1f;
            bgColors[1] = 0.49803922f;
            bgColors[2] = 0.003921569f;
        } else if (colorInd == 6) {
            bgColors[0] = 0.84313726f;
            bgColors[1] = 0.84313726f;
            bgColors[2] = 0f;
        } else if (colorInd == 7) {
            bgColors[0] = 0f;
            bgColors[1] = 0.92156863f;
            bgColors[2] = 0f;
        } else if (colorInd == 8) {
            bgColors[0] = 0.33333334f;
            bgColors[1] = 0.50980395f;
            bgColors[2] = 0.50980395f;
        } else if (colorInd == 9) {
            bgColors[0] = 1f;
            bgColors[1] = 0.39215687f;
            bgColors[2] = 0.19607843f;
        } else if (colorInd == 10) {
            bgColors[0] = 0.39215687f;
            bgColors[1] = 0.39215687f;
            bgColors[2] = 1f;
        } else if (colorInd == 11) {
            bgColors[0] = 0.39215687f;
            bgColors[1] = 1f;
            bgColors[2] = 0.39215687f;
        } else if (colorInd == 12) {
            bgColors[0] = rBase;
            bgColors[1] = gBase;
            bgColors[2] = bBase;
        } else if (colorInd == 13) {
            bgColors[0] = 0.9f;
            bgColors[1] = 0f;
            bgColors[2] = 0f;
        } else if (colorInd == 14) {
            bgColors[0] = 0.9f;
            bgColors[1] = 0f;
            bgColors[2] = 0.9f;
        } else if (colorInd == 15) {
            bgColors[0] = 0.9f;
            bgColors[1] = 0.9f;
            bgColors[2] = 0f;
        } else if (colorInd == 16 || colorInd == 17) {
            bgColors[0] = 0f;
            bgColors[1] = 0.9f;
            bgColors[2] = 0.9f;
        }

        // While stars are hit, every index except 13 starts from white.
        if (starHitCnt > 0 && colorInd != 13) {
            bgColors[0] = 1f;
            bgColors[1] = 1f;
            bgColors[2] = 1f;
        }

        // Scales the colour so its luma, using weights 0.299, 0.587 and 0.114, equals the
        // brightness. For index 13 (0.9, 0, 0) at brightness 0.4, the luma is 0.2691 and the scale
        // about 1.486, giving red about 1.34. Channels can therefore exceed 1.
        if (colorInd != 12) {
            lumaScale = brightness / (bgColors[0] * 0.299f + bgColors[1] * 0.587f + bgColors[2] * 0.114f); //scale to the requested luma
            bgColors[0] = lumaScale * bgColors[0];
            bgColors[1] = lumaScale * bgColors[1];
            bgColors[2] = lumaScale * bgColors[2];
        }

        // Each step is a fixed fraction of the gap to the base, so after bgTimeCnt frames of
        // adding steps the colour reaches the base.
        rStep = (rBase - bgColors[0]) / AppDefinitions.bgTime;
        gStep = (gBase - bgColors[1]) / AppDefinitions.bgTime;
        bStep = (bBase - bgColors[2]) / AppDefinitions.bgTime;
        bgTimeCnt = AppDefinitions.bgTime;
    }

    /**
     * Frees sounds, music, textures, atlases, popup stages, fonts and the skin, then clears and
     * disposes the asset manager. Screens and the resolver come last, each in its own try block,
     * so a screen that was never built or is already gone does not stop the rest.
     */
    @Override
    public void dispose() {
        menuSound.dispose();
        mainMusic.dispose();
        mainMusic2.dispose();
        passSound.dispose();
        shootSound.dispose();
        missSound.dispose();
        targetExpSound.dispose();
        levelPassSound.dispose();
        startimeSound.dispose();
        levelFailSound.dispose();
        highscoreSound.dispose();

        tmpSheet2.dispose();
        tmpSheet3.dispose();

        buttonAtlas.dispose();
        buttonAtlas3.dispose();

        popupTexture.dispose();
        extraSheet.dispose();
        aimlineSheet.dispose();
        bgTexture0.dispose();
        bgTextureBack.dispose();

        privacyStage.dispose();
        quitStageGame.dispose();
        quitStage.dispose();
        restartLevelStage.dispose();
        newGameStage.dispose();
        buyStage.dispose();
        noMoneyStage.dispose();

        batch.dispose();
        simplefontFNT.dispose();
        simplefontFNTmenu.dispose();
        simplefontFNTchmenu.dispose();
        simplefontFNTtitles.dispose();
        simplefontFNTtitles2.dispose();
        simplefontFNTtitles3.dispose();
        simplefontFNTinfo.dispose();
        simplefontFNTshop1.dispose();
        simplefontFNThit.dispose();
        simplefontFNThit2.dispose();
        skin.dispose();

        // clear unloads everything the manager still holds before the manager itself is disposed.
        assetManager.clear();
        assetManager.dispose();
        try {
            mainMenuScreen.dispose();
        } catch (Exception ignored){
        }
        try {
            gameScreen.dispose();
        } catch (Exception ignored){ }
        try {
            aboutScreen.dispose();
        } catch (Exception ignored){}
        try {
            highScoreScreen.dispose();
        } catch (Exception ignored){ }
        try {
            getScreen().dispose();
        } catch (Exception ignored){ }

        // The resolver may already be null after a purchase error; the exception is ignored, and
        // the static field ends null either way.
        try{
            m_platformResolver.dispose();
            m_platformResolver = null;
        } catch (Exception ignored){
        }
    }

}
