/*
 * Builds and draws an about screen: a scene2d stage with sound and music toggles, a back button,
 * title labels and buttons for the ad setting and two web pages, drawn over the game's shared
 * animated background. The constructor copies the scale factors from AppDefinitions before
 * building the stage, because every size and position reads them. Each frame, render clears the
 * screen and rebuilds the stage if game.backToAboutMenu is set. It then draws the back texture,
 * the tinted front texture and the stars with the game's batch, and draws the stage on top. Button
 * handlers write their results straight into fields on game.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class AboutScreen implements Screen {
    /**
     * Width and height the camera viewport takes on resize. It is static, so all instances share
     * it, and the constructor replaces the zeros with AppDefinitions.setScreen().
     */
    private static int[] useScreen = {0,0};
    private static final Vector3 touchPos = new Vector3();

    private Stage allButtons;
    final FwGame game;
    OrthographicCamera camera;

    /**
     * Scale factors from the 720x1280 design space to the real screen. minsscale is the smaller of
     * the two and sizes square items so they keep their shape.
     */
    private float sscaleX, sscaleY, minsscale;


    /**
     * Builds a fresh stage and makes it the input processor, so the returned stage is the one that
     * receives touches. Positions are design coordinates times the scale factors, which must
     * already be set.
     */
    private Stage buttonStage(){
        Stage mystage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(mystage);

        // sound-music buttons
        final ImageButton.ImageButtonStyle soundButtonStyle = new ImageButton.ImageButtonStyle();
        soundButtonStyle.up = game.skin.getDrawable("sound");
        soundButtonStyle.checked = game.skin.getDrawable("sound-off");
        soundButtonStyle.down = game.skin.getDrawable("sound-off");

        final ImageButton soundButton = new ImageButton(soundButtonStyle);
        soundButton.setWidth(75f*minsscale);
        soundButton.setHeight(75f*minsscale);
        // Top-left corner: y is the scaled screen height minus the button height. For example,
        // with both scales at 1.5, y = 1920 - 112.5 = 1807.5.
        soundButton.setPosition(5f*sscaleX, 1280f*sscaleY-75f*minsscale);
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Checked shows the off icon, so checked means sound off.
                if (soundButton.isChecked()){
                    game.soundOn = false;
                } else {
                    game.soundOn = true;
                }
            }
        });
        soundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                game.buttonTouch = true;
            }
        });
        // This runs after the listener is attached, so any change event that setChecked fires
        // writes the same value back to game.soundOn.
        if (game.soundOn) soundButton.setChecked(false);
        else soundButton.setChecked(true);
        mystage.addActor(soundButton);

        final ImageButton.ImageButtonStyle musicButtonStyle = new ImageButton.ImageButtonStyle();
        musicButtonStyle.up = game.skin.getDrawable("music");
        musicButtonStyle.checked = game.skin.getDrawable("music-off");
        musicButtonStyle.down = game.skin.getDrawable("music-off");

        final ImageButton musicButton = new ImageButton(musicButtonStyle);
        musicButton.setWidth(75f*minsscale);
        musicButton.setHeight(75f*minsscale);
        // One button width to the right of the sound button, on the same row.
        musicButton.setPosition(5f*sscaleX+75*minsscale, 1280f*sscaleY-75f*minsscale);
        musicButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (musicButton.isChecked()){
                    game.musicOn = false;
                } else {
                    game.musicOn = true;
                }
            }
        });
        musicButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                game.buttonTouch = true;
            }
        });
        if (game.musicOn) musicButton.setChecked(false);
        else musicButton.setChecked(true);
        mystage.addActor(musicButton);

        // back button
        ImageButton.ImageButtonStyle backImageButtonStyle = new ImageButton.ImageButtonStyle();
        backImageButtonStyle.up = game.skin.getDrawable("back");
        backImageButtonStyle.down = game.skin.getDrawable("back-down");

        ImageButton backButton = new ImageButton(backImageButtonStyle);
        // Width and height both use the smaller scale, so the 99.76 by 72.5 image keeps its aspect
        // ratio.
        backButton.setWidth(99.76f * Math.min(sscaleX, sscaleY));
        backButton.setHeight(72.5f * Math.min(sscaleX, sscaleY));
        // Near the right edge: 715 scaled units from the left minus 125 units at the smaller
        // scale, which leaves room for the 99.76 width plus a margin.
        backButton.setPosition(715f*sscaleX - 125f*Math.min(sscaleX, sscaleY), AppDefinitions.lowButtonY*sscaleY);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Passes 1 to the game's back-to-menu handler, which performs the screen switch.
                game.buttonTouch = true;
                game.backToMenuListener(1);
            }
        });
        mystage.addActor(backButton);

        // -------------- table buttons ------------------------------
        Table txtTable = new Table();
        txtTable.setSize(720*sscaleX, 1280*sscaleY);
        // Both tables start 100 scaled units up. The button table is half the design height, so
        // the table's centred content sits in the lower half.
        txtTable.setY(100*sscaleY);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = game.simplefontFNTtitles;
        Label txtLabel = new Label("Shape Spin Mania", labelStyle);
        // Each label spans 30 columns, and a short spacer row follows it.
        txtTable.add(txtLabel).colspan(30).padTop(10f*minsscale).padBottom(10f*minsscale).align(Align.center);
        txtTable.row().height(10f*sscaleY);

        txtLabel = new Label("(c) examplesoft", labelStyle);
        txtTable.add(txtLabel).colspan(30).padTop(10f*minsscale).padBottom(10f*minsscale).align(Align.center);
        txtTable.row().height(10f*sscaleY);

        txtLabel = new Label("2019 - 2022", labelStyle);
        txtTable.add(txtLabel).colspan(30).padTop(20f*minsscale).padBottom(10f*minsscale).align(Align.center);
        txtTable.row().height(10f*sscaleY);

        txtTable.row().height(75f*sscaleY);
        mystage.addActor(txtTable);

        Table buttonTable = new Table();
        buttonTable.setSize(720*sscaleX, 640*sscaleY);
        buttonTable.setY(100f*sscaleY);

        TextButton.TextButtonStyle textButtonStyleAdsOnOff = new TextButton.TextButtonStyle();
        textButtonStyleAdsOnOff.font = game.simplefontFNTtitles2;
        textButtonStyleAdsOnOff.down = game.skin.getDrawable("menuselect-down");
        TextButton adsOnOff;

        // The label is fixed when the stage is built. A status above 1 reads personal, and any
        // other value (0 or 1, for example) reads non-personal.
        if (game.basicSetting.getAdsStatus() > 1)  adsOnOff = new TextButton("Ads: personal", textButtonStyleAdsOnOff);
        else adsOnOff = new TextButton("Ads: non-personal", textButtonStyleAdsOnOff);
        adsOnOff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // A click stores status 0 and saves it, but the label text only changes when the
                // stage is rebuilt. Any exception from saving is dropped, so the screen keeps
                // running.
                try {
                    game.basicSetting.setAdsStatus(0);
                    game.basicSetting.saveBasicSetting();
                } catch (Exception e) {
                }
            }
        });
        // Spacer rows of 50 scaled units above and below the ads button.
        buttonTable.row().height(50f*sscaleY);
        buttonTable.add(adsOnOff).height(100f*sscaleY);
        buttonTable.row().height(50f*sscaleY);


        TextButton.TextButtonStyle textButtonStylePrivacyLink = new TextButton.TextButtonStyle();
        textButtonStylePrivacyLink.font = game.simplefontFNTtitles2;
        textButtonStylePrivacyLink.down = game.skin.getDrawable("menuselect-down");
        TextButton privacyLink = new TextButton("Privacy Policy", textButtonStylePrivacyLink);
        privacyLink.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    // If the page fails to open, the exception is dropped and the screen stays as
                    // it is.
                    Gdx.net.openURI("http://www.examplesoft.example/privacy-policy");
                } catch (Exception e) {
                }
            }
        });
        buttonTable.add(privacyLink).height(55f*sscaleY);
        buttonTable.row().height(15f*sscaleY);

        TextButton.TextButtonStyle textButtonStyleEULA = new TextButton.TextButtonStyle();
        textButtonStyleEULA.font = game.simplefontFNTtitles2;
        textButtonStyleEULA.down = game.skin.getDrawable("menuselect-down");
        TextButton eulaLink = new TextButton("EULA", textButtonStyleEULA);
        eulaLink.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    Gdx.net.openURI("http://www.examplesoft.example/eula");
                } catch (Exception e) {
                }
            }
        });
        buttonTable.add(eulaLink).height(55f*sscaleY);
        buttonTable.row().height(15f*sscaleY);

        mystage.addActor(buttonTable);
        return mystage;
    }

    public AboutScreen(final FwGame gam){
        game = gam;
        sscaleX=AppDefinitions.sscaleXuse;
        sscaleY=AppDefinitions.sscaleYuse;
        minsscale=Math.min(sscaleX, sscaleY);


        camera = new OrthographicCamera();
        // Sets the camera to design coordinates, 720 by 1280 with y pointing up.
        camera.setToOrtho(false, 720f, 1280f);

        useScreen = AppDefinitions.setScreen();

        // Must come last, because buttonStage reads game and the scale factors assigned above.
        allButtons = buttonStage();
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Rebuilds on request so the toggles and the ads label show the current game state. The
        // old stage is disposed first, and the flag is cleared so this runs once per request.
        if (game.backToAboutMenu){
            allButtons.dispose();
            allButtons = buttonStage();
            game.backToAboutMenu = false;
            Gdx.input.setInputProcessor(allButtons);
        }

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        //  ------------- back background 1 -------------------
        game.batch.setColor(1f, 1f, 1f, AppDefinitions.bgBackAlpha);
        // Draws the back region using the game's origin, size and rotation at scale 1, with alpha
        // from AppDefinitions.bgBackAlpha.
        game.batch.draw(game.bgTextureRegionBack, game.backViewOrigX, game.backViewOrigY, game.backViewMidX, game.backViewMidY,
                game.backViewWidth, game.backViewHeight, 1f, 1f, game.backViewRot );
        game.batch.end();

        //  ------------- background 2 -------------------
        game.batch.begin();
        game.batch.setColor(game.bgColors[0], game.bgColors[1], game.bgColors[2], AppDefinitions.bgFrontAlpha);
        // Centres the texture on the 720x1280 design area while filling the whole viewport. For
        // example, a viewport width of 800 gives x = (720 - 800) * 0.5 = -40.
        game.batch.draw(game.bgTexture0, (720f-camera.viewportWidth)*0.5f, (1280f-camera.viewportHeight)*0.5f, camera.viewportWidth, camera.viewportHeight);

        // -------------- draw stars ---------------
        for (int ii=0; ii<game.noBgStars; ii++) {
            game.batch.setColor(1f, 1f, 1f, game.bgStarFactor[ii]);
            // The origin 12.5,12.5 is the centre of the 25x25 quad, so each star scales and
            // rotates about its centre. bgStarFactor sets both the star's opacity and its scale.
            game.batch.draw(game.bgStarRegion.get(game.bgStarType[ii]), game.bgStarX[ii], game.bgStarY[ii], 12.5f, 12.5f,
                    25f, 25f, game.bgStarFactor[ii], game.bgStarFactor[ii], game.bgStarRot[ii]);
        }
        // Resets the batch tint so later draws with the shared batch are not faded.
        game.batch.setColor(1f, 1f, 1f, 1f);

        game.batch.end();
        // buttons
        allButtons.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The viewport takes its size from useScreen rather than from the width and height passed
        // in.
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only the stage is owned here; the batch and textures belong to game.
        allButtons.dispose();
    }
}
