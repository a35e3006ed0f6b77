/*
 * Shows the main menu: a scene2d stage of buttons drawn over a moving background with star
 * sprites. The constructor reads the scale factors and builds the stage. Most button listeners
 * only set flags and fields on the shared game object for other code to act on, while the
 * high-score and about buttons switch screens directly. render draws the background and rebuilds
 * the stage when backToMainMenu is set. It then shows or hides the login, logout and status actors
 * by their index in the stage's actor list, so buttonStage must keep adding actors in the same
 * order.
 */
package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class MainMenuScreen implements Screen {

    final FwGame game;
    private OrthographicCamera camera;
    /**
     * Holds the stage built by buttonStage; render disposes it and builds a new one whenever it
     * sees backToMainMenu.
     */
    private Stage allButtons;

    private static final Vector3 touchPos = new Vector3();

    /**
     * Virtual screen size taken from AppDefinitions.setScreen; resize copies index 0 to the camera
     * width and index 1 to its height. It is static, so every instance sees the latest value.
     */
    private static int[] useScreen = {0, 0};

    private float sscaleX, sscaleY;
    /**
     * Smaller of the two scale factors, used for fixed-ratio sizes so buttons keep their shape
     * when the X and Y scales differ; scales 1.5 and 1.2 give 1.2, so a 75-unit button becomes 90
     * by 90.
     */
    private float minsscale;


    public MainMenuScreen(final FwGame game) {

        this.game = game;

        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        minsscale = Math.min(sscaleX, sscaleY);

        // get screen dimensions
        useScreen = AppDefinitions.setScreen();
        // create the camera
        camera = new OrthographicCamera();
        // The camera works in a fixed 720 by 1280 world with y pointing up, used for the
        // background drawing in render; the stage has its own screen viewport, positioned in
        // pixels scaled by sscaleX and sscaleY.
        camera.setToOrtho(false, 720, 1280);

        useScreen = AppDefinitions.setScreen();

        // setup buttons screen 1
        allButtons = buttonStage();

    }

    /**
     * Builds a new stage, makes it the input processor, and adds actors in a fixed order: sound 0,
     * music 1, exit 2, login 3, logout 4, the not-logged-in label 5, the login-failed label 6 and
     * the menu table 7. render addresses 3 to 6 by index, so inserting or reordering actors here
     * breaks that code.
     */
    private Stage buttonStage() {
        Stage aStage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(aStage);

        // sound button
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("sound");
        imageButtonStyle.checked = game.skin.getDrawable("sound-off");
        imageButtonStyle.down = game.skin.getDrawable("sound-off");
        ImageButton soundButton = new ImageButton(imageButtonStyle);
        soundButton.setWidth(75.0f * minsscale);
        soundButton.setHeight(75.0f * minsscale);
        // Anchors the button at the top left: 1280 scaled by Y is the top edge, and subtracting
        // the button's own 75-unit height keeps it on screen.
        soundButton.setPosition(5.0f * sscaleX, 1280.0f * sscaleY - 75.0f * minsscale);
        // Checked means muted, so soundOn is always the opposite of the checked state.
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // this works the other way round: checked means muted
                if (soundButton.isChecked()) {
                    game.soundOn = false;
                } else {
                    game.soundOn = true;
                }
            }
        });
        // Besides marking a button touch, each click cycles bgCounter through 1 to 4 (4 wraps to
        // 1, and 0 also goes to 1) and requests a stage rebuild, so the next render recreates
        // every actor.
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                if (game.bgCounter < 4) {
                    game.bgCounter++;
                } else {
                    game.bgCounter = 1;
                }
                game.backToMainMenu = true;
            }
        });
        // Syncs the initial checked state with the stored setting; if this fires the change
        // listener, the listener derives the same soundOn value back, so nothing changes.
        soundButton.setChecked(!game.soundOn);
        aStage.addActor(soundButton);

        // music button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("music");
        imageButtonStyle.checked = game.skin.getDrawable("music-off");
        imageButtonStyle.down = game.skin.getDrawable("music-off");
        ImageButton musicButton = new ImageButton(imageButtonStyle);
        musicButton.setWidth(75.0f * minsscale);
        musicButton.setHeight(75.0f * minsscale);
        // Placed directly to the right of the sound button by offsetting x by one button width.
        musicButton.setPosition(5.0f * sscaleX + 75.0f * minsscale, 1280.0f * sscaleY - 75.0f * minsscale);
        musicButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // this works the other way round: checked means muted
                if (musicButton.isChecked()) {
                    game.musicOn = false;
                } else {
                    game.musicOn = true;
                }
            }
        });
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });
        // Same syncing as for the sound button, using musicOn.
        musicButton.setChecked(!game.musicOn);
        aStage.addActor(musicButton);

        // exit button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("exit");
        imageButtonStyle.down = game.skin.getDrawable("exit-down");
        ImageButton exitButton = new ImageButton(imageButtonStyle);
        exitButton.setWidth(99.759995f * Math.min(sscaleX, sscaleY));
        exitButton.setHeight(72.5f * Math.min(sscaleX, sscaleY));
        // Right-aligned: x starts 125 scaled units left of the 715 mark, leaving room for the
        // 99.76-wide button, and y comes from the shared low button row in AppDefinitions.
        exitButton.setPosition(715.0f * sscaleX - 125.0f * Math.min(sscaleX, sscaleY), AppDefinitions.lowButtonY * sscaleY);
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.buttonTouch = true;
                // same functionality as back button
                game.backPressed = 1;
            }
        });
        aStage.addActor(exitButton);

        // login button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("login");
        imageButtonStyle.down = game.skin.getDrawable("login-down");
        ImageButton googleLoginButton = new ImageButton(imageButtonStyle);
        googleLoginButton.align(Align.center);

        googleLoginButton.setWidth(150.0f * Math.min(sscaleX, sscaleY));
        googleLoginButton.setHeight(75.0f * Math.min(sscaleX, sscaleY));
        // The login and logout buttons share this exact rectangle; render makes only one of them
        // visible and touchable at a time, depending on the sign-in state.
        googleLoginButton.setPosition(715.0f * sscaleX - 180.0f * Math.min(sscaleX, sscaleY), 1280.0f * sscaleY - 85.0f * minsscale);
        googleLoginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // Sign-in is handed to adsController; its outcome only reaches this screen when
                // render polls isSigned and getLoginFailedCnt.
                game.adsController.signIn();
            }
        });
        aStage.addActor(googleLoginButton);

        // logout button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("logout");
        imageButtonStyle.down = game.skin.getDrawable("logout-down");
        ImageButton googleLogoutButton = new ImageButton(imageButtonStyle);
        googleLogoutButton.align(Align.center);

        googleLogoutButton.setWidth(150.0f * Math.min(sscaleX, sscaleY));
        googleLogoutButton.setHeight(75.0f * Math.min(sscaleX, sscaleY));
        googleLogoutButton.setPosition(715.0f * sscaleX - 180.0f * Math.min(sscaleX, sscaleY), 1280.0f * sscaleY - 85.0f * minsscale);
        googleLogoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                game.adsController.signOut();
            }
        });
        aStage.addActor(googleLogoutButton);

        // not logged in
        Table loginTable = new Table();
        loginTable.setSize(150 * Math.min(sscaleX, sscaleY), 75 * Math.min(sscaleX, sscaleY));
        // Sits 130 scaled units from the top, so the text reads just below the login button.
        loginTable.setY(1280.0f * sscaleY - 130.0f * minsscale);
        loginTable.setX(715.0f * sscaleX - 180.0f * Math.min(sscaleX, sscaleY));
        loginTable.align(Align.center);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = game.simplefontFNTtitles3;
        Label titleLabel1 = new Label("not logged in", labelStyle);
        loginTable.add(titleLabel1).colspan(30).padLeft(0).padTop(0).padBottom(0).align(Align.bottom);

        aStage.addActor(loginTable);

        // login failed
        Table loginFailedTable = new Table();
        loginFailedTable.setSize(150 * Math.min(sscaleX, sscaleY), 75 * Math.min(sscaleX, sscaleY));
        // Placed 160 units from the top, just under the not-logged-in text.
        loginFailedTable.setY(1280.0f * sscaleY - 160.0f * minsscale);
        loginFailedTable.setX(715.0f * sscaleX - 180.0f * Math.min(sscaleX, sscaleY));
        loginFailedTable.align(Align.center);
        // Switches the font on the shared style object before this label is built.
        labelStyle.font = game.simplefontFNTtitles2;
        Label titleLabel2 = new Label("login failed!", labelStyle);
        loginFailedTable.add(titleLabel2).colspan(30).padLeft(0).padTop(0).padBottom(0).align(Align.bottom);

        aStage.addActor(loginFailedTable);

        // menu buttons
        Table buttonTable = new Table();
        // Spans the whole scaled screen, so the table centres its rows both horizontally and
        // vertically within it.
        buttonTable.setSize(720.0f * sscaleX, 1280.0f * sscaleY);

        // play button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("pl");
        imageButtonStyle.checked = game.skin.getDrawable("pl");
        imageButtonStyle.down = game.skin.getDrawable("pl-down");
        ImageButton playButton = new ImageButton(imageButtonStyle);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // set parameters as if the game had started
                game.startShooting = true;
                // newGame true starts from scratch, unlike resume, which sets it false and loads
                // saved values.
                game.newGame = true;
            }
        });
        buttonTable.add(playButton).height(93.75f * minsscale).width(225.0f * minsscale).padBottom(30.0f * minsscale);
        buttonTable.row().height(75.0f * sscaleY);

        // resume button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("res");
        imageButtonStyle.checked = game.skin.getDrawable("res");
        imageButtonStyle.down = game.skin.getDrawable("res-down");
        ImageButton resumeButton = new ImageButton(imageButtonStyle);
        // A resume level of 0 means no saved game: the button is drawn at half opacity and its
        // click handler does nothing.
        if (game.basicSetting.getResumeLevel() == 0) {
            resumeButton.setColor(1, 1, 1, 0.5f);
        }
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.basicSetting.getResumeLevel() > 0) {
                    game.buttonTouch = true;
                    // set parameters as if the game had started
                    game.startShooting = true;
                    // get level, total score and seed from basic setting
                    game.newGame = false;
                    // Restores the saved seed, total score and level index so play continues where
                    // it stopped.
                    game.levelSeed = game.basicSetting.getResumeSeed();
                    game.totalScore = game.basicSetting.getResumeScore();
                    game.levelInd = game.basicSetting.getResumeLevel();
                }
            }
        });
        buttonTable.add(resumeButton).height(93.75f * minsscale).width(225.0f * minsscale).padBottom(30.0f * minsscale);
        buttonTable.row().height(75.0f * sscaleY);

        // high scores button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("high");
        imageButtonStyle.checked = game.skin.getDrawable("high");
        imageButtonStyle.down = game.skin.getDrawable("high-down");
        ImageButton highScoresButton = new ImageButton(imageButtonStyle);
        highScoresButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // hiScoreScreen indication and main menu enforcement
                game.setScreen(game.highScoreScreen);
                game.backToHighScoreMenu = true;
                game.atShop = true;
            }
        });
        buttonTable.add(highScoresButton).height(93.75f * minsscale).width(225.0f * minsscale).padBottom(30.0f * minsscale);
        buttonTable.row().height(75.0f * sscaleY);

        // about button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("abo");
        imageButtonStyle.checked = game.skin.getDrawable("abo");
        imageButtonStyle.down = game.skin.getDrawable("abo-down");
        ImageButton aboutButton = new ImageButton(imageButtonStyle);
        aboutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                game.setScreen(game.aboutScreen);
                game.backToAboutMenu = true;
                game.atShop = true;
            }
        });
        buttonTable.add(aboutButton).height(93.75f * minsscale).width(225.0f * minsscale).padBottom(30.0f * minsscale);
        buttonTable.row().height(75.0f * sscaleY);

        // like me
        labelStyle = new Label.LabelStyle();
        labelStyle.font = game.simplefontFNTtitles;
        // An empty label in its own row acts as a spacer above the prompt.
        Label titleLabel3 = new Label("", labelStyle);
        buttonTable.add(titleLabel3).padLeft(0).padTop(0).padBottom(0).align(Align.bottom);
        buttonTable.row();
        // add the title label
        Label titleLabel = new Label("Enjoying the app?", labelStyle);
        buttonTable.add(titleLabel).padLeft(0).padTop(0).padBottom(0).align(Align.center);
        buttonTable.row();
        // like button
        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("like");
        imageButtonStyle.checked = game.skin.getDrawable("like");
        imageButtonStyle.down = game.skin.getDrawable("like-down");
        ImageButton likeButton = new ImageButton(imageButtonStyle);
        likeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    // Opens the app's store page; any exception from the platform is caught, so a
                    // failure here does not propagate out of the click handler.
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.sollalio.shapespin");
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
        // like button
        buttonTable.add(likeButton).height(125.0f * minsscale).width(125.0f * minsscale);
        buttonTable.row().height(75.0f * sscaleY);

        // add button table to main stage
        aStage.addActor(buttonTable);

        // The caller owns the returned stage and must dispose it.
        return aStage;

    }


    @Override
    public void render(float delta) {

        // Clears to opaque black first; otherwise the previous frame would show through the
        // translucent background.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // rebuild the stage when requested
        if (game.backToMainMenu) {
            // The old stage is disposed before the new one replaces it, and the flag is reset
            // afterwards so each request triggers exactly one rebuild.
            allButtons.dispose();
            allButtons = buttonStage();
            game.backToMainMenu = false;
            Gdx.input.setInputProcessor(allButtons);
        }

        // tell the camera to update its matrices.
        camera.update();

        // for the background movement TextureRegion is drawn
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        // The back layer is tinted only by alpha, then drawn rotated by backViewRot around
        // backViewMidX and backViewMidY.
        game.batch.setColor(1, 1, 1, AppDefinitions.bgBackAlpha);
        game.batch.draw(game.bgTextureRegionBack, game.backViewOrigX, game.backViewOrigY, game.backViewMidX, game.backViewMidY, game.backViewWidth, game.backViewHeight, 1, 1, game.backViewRot);
        game.batch.end();

        // for the background movement Texture is drawn
        game.batch.begin();
        game.batch.setColor(game.bgColors[0], game.bgColors[1], game.bgColors[2], AppDefinitions.bgFrontAlpha);
        // Centres the full-viewport texture in the 720 by 1280 world: a 720 by 1280 viewport gives
        // offsets of 0, while an 800 by 1280 one gives x of -40.
        game.batch.draw(game.bgTexture0, (720.0f - camera.viewportWidth) * 0.5f, (1280.0f - camera.viewportHeight) * 0.5f, camera.viewportWidth, camera.viewportHeight);
        for (int i = 0; i < game.noBgStars; i++) {
            game.batch.setColor(1, 1, 1, game.bgStarFactor[i]);
            // Each star is a 25 by 25 region rotated about its centre at 12.5, 12.5; bgStarFactor
            // sets both its alpha and its scale, so fainter stars are also smaller.
            game.batch.draw(game.bgStarRegion.get(game.bgStarType[i]), game.bgStarX[i], game.bgStarY[i], 12.5f, 12.5f, 25.0f, 25.0f,
                    game.bgStarFactor[i], game.bgStarFactor[i], game.bgStarRot[i]);
        }
        // Resets the tint to white so later users of the batch do not inherit the last star's
        // alpha.
        game.batch.setColor(1, 1, 1, 1);
        game.batch.end();

        // show the login or the logout button depending on the sign-in state

        try {
            // Signed in: the not-logged-in label (5) and the login button (3) become transparent,
            // and the logout button (4) is shown. Touchability is switched as well, because a
            // transparent button would still take clicks.
            if (game.adsController.isSigned()){
                allButtons.getActors().get(5).setColor(0, 0, 0, 0);
                allButtons.getActors().get(3).setColor(1, 1, 1, 0);
                allButtons.getActors().get(3).setTouchable(Touchable.disabled);
                allButtons.getActors().get(4).setColor(1, 1, 1, 1);
                allButtons.getActors().get(4).setTouchable(Touchable.enabled);
            }
            else {
                allButtons.getActors().get(5).setColor(1, 1, 1, 1);
                allButtons.getActors().get(3).setColor(1, 1, 1, 1);
                allButtons.getActors().get(3).setTouchable(Touchable.enabled);
                allButtons.getActors().get(4).setColor(1, 1, 1, 0);
                allButtons.getActors().get(4).setTouchable(Touchable.disabled);
            }
        } catch (Exception e) {
            // If querying the sign-in state throws, the screen falls back to the signed-out
            // layout.
            allButtons.getActors().get(5).setColor(1, 1, 1, 1);
            allButtons.getActors().get(3).setColor(1, 1, 1, 1);
            allButtons.getActors().get(3).setTouchable(Touchable.enabled);
            allButtons.getActors().get(4).setColor(1, 1, 1, 0);
            allButtons.getActors().get(4).setTouchable(Touchable.disabled);
        }

        try {
            // The login-failed label (6) is visible while the failure count is above 0; if the
            // query throws, the label is hidden.
            if (game.adsController.getLoginFailedCnt() > 0){
                allButtons.getActors().get(6).setColor(1, 1, 1, 1);
            }
            else {
                allButtons.getActors().get(6).setColor(0, 0, 0, 0);
            }
        } catch (Exception e) {
            allButtons.getActors().get(6).setColor(0, 0, 0, 0);
        }

        allButtons.draw();

    }


    @Override
    public void resize(int width, int height) {
        // Ignores the new window size and uses the stored screen size, so the centring offsets
        // used in render follow that value.
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }


    @Override
    public void show() {

    }


    @Override
    public void dispose() {
        // Releases the current stage; any earlier stage was already disposed in render when it was
        // rebuilt.
        allButtons.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
