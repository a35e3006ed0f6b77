/*
 * Builds and draws the high score screen: a scene2d stage holding sound, music and back buttons, a
 * table of up to ten saved scores with their dates, a leaderboard button and a four-line note. The
 * constructor reads the shared scale factors and then calls buttonStage, which reads them along
 * with the game's skin, fonts and settings, so that order must hold. Each frame, render clears to
 * black, draws a three-layer background with the game's batch, then draws the stage on top. When
 * the game sets backToHighScoreMenu, render throws the stage away and rebuilds it, so the list
 * shows current scores.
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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * The high score screen with a list of high scores and the Google Play leaderboard link
 */

public class HighScoreScreen implements Screen {

	/**
	 * Shared game object that supplies the skin, fonts, batch, settings, background state and the
	 * flags this screen reads and writes.
	 */
	final FwGame game;

	/**
	 * Camera for the background only; its 720 by 1280 world matches the coordinates the background
	 * is drawn in, while the stage uses its own screen viewport.
	 */
	OrthographicCamera camera;
	
	/** Screen scale factors */
	private float sscaleX, sscaleY, minsscale;
	private final static Vector3 touchPos = new Vector3();
	
	/** Buttons stage - onscreen buttons */
	private Stage allButtons;

	/** Screen size needed - set in the constructor */
	private static int[] useScreen = { 0, 0 };
	
	/**
	 * allButtons stage - onscreen controls, button functions
	 * 
	 * @return The buttons stage
	 */
	private Stage buttonStage() {
		
		// Each call builds a new stage that the caller owns; the previous one must be disposed, as
		// render and dispose do.
		Stage buttons = new Stage(new ScreenViewport());
		
		// Hands input to this new stage so its buttons receive touches.
		Gdx.input.setInputProcessor(buttons);

		/** The sound on/off button */
		ImageButton.ImageButtonStyle soundB = new ImageButton.ImageButtonStyle();
		// The checked state shows the off icon, so the pressed look and the muted look match.
		soundB.up = game.skin.getDrawable("sound");
		soundB.checked = game.skin.getDrawable("sound-off");
		soundB.down = game.skin.getDrawable("sound-off");
		final ImageButton soundButton = new ImageButton(soundB);

		// Both sides use the smaller scale so the button stays square; with sscaleX 1.5 and
		// sscaleY 2 it is 112.5 pixels on each side.
		soundButton.setWidth(minsscale * 75f);
		soundButton.setHeight(minsscale * 75f);
		// Places the button in the top-left corner: with sscaleX 1.5, sscaleY 2 and minsscale 1.5,
		// x is 7.5 and y is 2560 minus 112.5, so 2447.5.
		soundButton.setPosition(
				sscaleX * 5f, sscaleY
						* 1280f
						- minsscale * 75f);
		soundButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Checked means muted, so the flag is the inverse of the checked state.
				if (soundButton.isChecked())
					game.soundOn = false;
				else
					game.soundOn = true;
			}
		});

		// Only real clicks set buttonTouch; programmatic setChecked calls fire the ChangeListener
		// but not this one, so setup plays no click sound.
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.buttonTouch = true; // Sound effect enabled
			}
		});
		// Shows the stored setting; if this changes the checked state, the ChangeListener runs and
		// writes the same value back to soundOn.
		soundButton.setChecked(!game.soundOn);
		
		buttons.addActor(soundButton);

		/** The music on/off button */
		final ImageButton.ImageButtonStyle musicB = new ImageButton.ImageButtonStyle();
		musicB.up = game.skin.getDrawable("music");
		musicB.checked = game.skin.getDrawable("music-off");
		musicB.down = game.skin.getDrawable("music-off");
		final ImageButton musicButton = new ImageButton(musicB);

		musicButton.setWidth(minsscale * 75f);
		musicButton.setHeight(minsscale * 75f);
		// Same row as the sound button, shifted right by exactly one button width so the two sit
		// edge to edge.
		musicButton.setPosition(
				sscaleX * 5f + minsscale
						* 75f, sscaleY
						* 1280f
						- minsscale * 75f);
		musicButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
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
				game.buttonTouch = true; // Sound effect enabled
			}
		});
		musicButton.setChecked(!game.musicOn);

		buttons.addActor(musicButton);

		/** The return to main menu button */
		final ImageButton.ImageButtonStyle menuB = new ImageButton.ImageButtonStyle();
		menuB.up = game.skin.getDrawable("back");
		menuB.down = game.skin.getDrawable("back-down");

		ImageButton menuButton = new ImageButton(menuB);

		// Keeps a 99.76 to 72.5 aspect ratio at the smaller scale; the x formula puts the right
		// edge about 25 scaled units left of x 715.
		menuButton.setWidth(99.759995f * Math.min(sscaleX, sscaleY));
		menuButton.setHeight(72.5f * Math.min(sscaleX, sscaleY));
		menuButton.setPosition(715f * sscaleX
				- Math.min(sscaleX, sscaleY) * 125f,
				sscaleY * AppDefinitions.lowButtonY);

		menuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.buttonTouch = true; // Sound effect enabled
				// The sound flag is set before control passes to backToMenuListener.
				game.backToMenuListener(1);
			}
		});
		buttons.addActor(menuButton);

		/** The high scores */
		Table listTable = new Table();
		// The table spans the whole 720 by 1280 design area, scaled; setY shifts it down by 100
		// scaled units so the rows start below the top buttons.
		listTable.setSize(sscaleX * 720, sscaleY * 1280f); // Width, then height
		listTable.setY(sscaleY * -100f); // Move the table down
		listTable.align(Align.topLeft);

		// The table uses padding instead of spacing
		Label.LabelStyle lstyle = new Label.LabelStyle();
		lstyle.font = game.simplefontFNTtitles;
		Label labelTitle = new Label("YOUR HIGH SCORES", lstyle);
		// The title spans 20 columns, matching one score cell of 1 column plus one date cell of 19
		// columns in each score row.
		listTable.add(labelTitle).colspan(20).padLeft(100 * minsscale)
				.padTop(10 * minsscale).padBottom(30 * minsscale).align(Align.left);

		// A row is opened for every rank, even when its score is 0 and no cells go into it.
		listTable.row().height(sscaleY * 30f);
		// Only positive scores are shown; a score of 0 counts as an empty slot.
		if (game.basicSetting.getHigh1() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("1.   " + game.basicSetting.getHigh1(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			// Index 1 is this score label because the title is child 0. For rank n the code uses
			// child 2n minus 1, which holds only when each earlier rank added both its score and
			// date labels. If the index is out of range, the exception is ignored and the label
			// keeps its default color.
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(1)
						.setColor(1, 1, 0, 1); // Color (first index is 0)
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			// Concatenating with "" turns whatever getHighDate1 returns into label text.
			Label labelDate = new Label("" + game.basicSetting.getHighDate1(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh2() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("2.  " + game.basicSetting.getHigh2(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				// Color goes from pure yellow (1,1,0) at rank 1 through blue 0.2, 0.3 and upward
				// to white at rank 10, so lower ranks look paler.
				listTable.getChildren().get(3).setColor(1, 1, 0.2f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate2(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh3() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("3.  " + game.basicSetting.getHigh3(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(5).setColor(1, 1, 0.3f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate3(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh4() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("4.  " + game.basicSetting.getHigh4(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(7).setColor(1, 1, 0.4f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate4(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh5() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("5.  " + game.basicSetting.getHigh5(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(9).setColor(1, 1, 0.5f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate5(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh6() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("6.  " + game.basicSetting.getHigh6(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(11).setColor(1, 1, 0.6f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate6(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh7() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("7.  " + game.basicSetting.getHigh7(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(13).setColor(1, 1, 0.7f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate7(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh8() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("8.  " + game.basicSetting.getHigh8(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(15).setColor(1, 1, 0.8f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate8(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);

		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh9() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("9.  " + game.basicSetting.getHigh9(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(17).setColor(1, 1, 0.9f, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate9(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);
		}
		listTable.row().height(sscaleY * 30f);
		if (game.basicSetting.getHigh10() > 0) {
			lstyle.font = game.simplefontFNTtitles2;
			Label labelHigh = new Label("10. " + game.basicSetting.getHigh10(), lstyle);
			listTable
					.add(labelHigh).colspan(1).padLeft(100 * minsscale)
							.padTop(10 * minsscale).padBottom(10 * minsscale)
							.align(Align.left);
			try { // Catch exception in code if high does not exist
				listTable.getChildren().get(19).setColor(1, 1, 1, 1);
			} catch (Exception e) {
			}

			lstyle.font = game.simplefontFNTtitles2;
			Label labelDate = new Label("" + game.basicSetting.getHighDate10(), lstyle);
			listTable.add(labelDate).colspan(19).padLeft(100 * minsscale)
					.padTop(10 * minsscale).padBottom(10 * minsscale)
					.align(Align.center);
		}
		// Closing row after the last rank, with the same scaled height of 30.
		listTable.row().height(sscaleY * 30f);

		// The table is added after the back and toggle buttons, so it draws over them where they
		// overlap.
		buttons.addActor(listTable);

		/** Google Play leaderboards button */
		final ImageButton.ImageButtonStyle leaderB = new ImageButton.ImageButtonStyle();
		leaderB.up = game.skin.getDrawable("leader");
		leaderB.down = game.skin.getDrawable("leader-down");

		final ImageButton leaderButton = new ImageButton(leaderB);

		leaderButton.align(Align.center);
		// 240 by 80 at the smaller scale; x is 100 scaled units in, lining up with the 100-unit
		// left padding of the score labels.
		leaderButton.setWidth(240f * minsscale);
		leaderButton.setHeight(80f * minsscale);
		leaderButton.setPosition(
				100 * minsscale,
				sscaleY * 480f);
		leaderButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.buttonTouch = true; // Sound effect

				// Any exception from showLeaderboard is caught and logged under the S_LOG tag, so
				// a failure leaves the screen running.
				try {
					Gdx.app.log("S_LOG", "Showing leaderboard");
					game.adsController.showLeaderboard();
				} catch (Exception e) {
					Gdx.app.log("S_LOG", "Failed to show leaderboard!");
				}

			}
		});
		buttons.addActor(leaderButton);

		/** Note about leaderboards table */
		Table noteTable = new Table();
		// The note table is a quarter of the design height and is raised 150 scaled units from the
		// bottom; its four labels form one sentence split across lines.
		noteTable.setSize(sscaleX * 720, sscaleY * 1280f / 4); // Width, height of table
		noteTable.setY(sscaleY * 150f); // Move the table up
		noteTable.align(Align.topLeft);

		Label.LabelStyle summarystyle = new Label.LabelStyle();
		summarystyle.font = game.simplefontFNTtitles3;
		Label summaryTitle = new Label("To see leaderboards, login to Google",
				summarystyle);
		noteTable
				.add(summaryTitle).colspan(30).padLeft(50 * minsscale)
						.padTop(10 * minsscale).padBottom(10 * minsscale)
						.align(Align.topLeft);
		// Rows are 10 scaled units tall; the 10-unit top and bottom padding on each label sets the
		// real spacing.
		noteTable.row().height(sscaleY * 10f);
		summaryTitle = new Label(
				"Play Services at main menu. Set your", summarystyle);
		noteTable
				.add(summaryTitle).colspan(30).padLeft(50 * minsscale)
						.padTop(10 * minsscale).padBottom(10 * minsscale)
						.align(Align.topLeft);
		noteTable.row().height(sscaleY * 10f);
		summaryTitle = new Label("profile public to show your scores",
				summarystyle);
		noteTable
				.add(summaryTitle).colspan(30).padLeft(50 * minsscale)
						.padTop(10 * minsscale).padBottom(10 * minsscale)
						.align(Align.topLeft);
		noteTable.row().height(sscaleY * 10f);

		summaryTitle = new Label(
				"in the leaderboards.", summarystyle);
		noteTable
				.add(summaryTitle).colspan(30).padLeft(50 * minsscale)
						.padTop(10 * minsscale).padBottom(10 * minsscale)
						.align(Align.topLeft);

		noteTable.row().height(sscaleY * 10f);

		// Empty trailing row, 75 scaled units tall, adds space below the last line.
		noteTable.row().height(sscaleY * 75f);

		buttons.addActor(noteTable);

		return buttons;
	}

	/**
	 * Constructor - the high scores screen
	 * 
	 * @param gam The passed game
	 */
	public HighScoreScreen(final FwGame gam) {

		// Assigned first because buttonStage reads the skin, fonts and settings through game.
		this.game = gam;

		sscaleX = AppDefinitions.sscaleXuse;
		sscaleY = AppDefinitions.sscaleYuse;
		// The smaller factor keeps square elements square; for scales 1.5 and 2 it is 1.5.
		minsscale = Math.min(sscaleX, sscaleY);

		camera = new OrthographicCamera();
		// The false flag makes y grow upward; the world stays 720 by 1280 until resize changes the
		// viewport.
		camera.setToOrtho(false, 720f, 1280f);

		// useScreen is static, so every instance shares the size stored by the latest constructor.
		useScreen = AppDefinitions.setScreen();
		// Needs the scale fields set above; called earlier, it would size everything with zeros.
		allButtons = buttonStage();
	}

	/** Draws the background and the buttons stage */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Rebuild the buttons stage when returning to this screen
		if (game.backToHighScoreMenu) {
			// The old stage is disposed before it is replaced so its resources are freed; clearing
			// the flag makes the rebuild happen once per return.
			allButtons.dispose();
			allButtons = buttonStage();
			game.backToHighScoreMenu = false;
			Gdx.input.setInputProcessor(allButtons);		
		}

		camera.update();

		// The background is drawn in the camera's 720 by 1280 world coordinates.
		game.batch.setProjectionMatrix(camera.combined);
		game.batch.begin();

		// Animated background
		// Lower layer
		game.batch.setColor(1.0f, 1.0f, 1.0f, AppDefinitions.bgBackAlpha);		
		// The lower layer is tinted white at the configured alpha and rotated by backViewRot
		// around its mid point.
		game.batch.draw(game.bgTextureRegionBack, game.backViewOrigX,
				game.backViewOrigY, game.backViewMidX, game.backViewMidY,
				game.backViewWidth, game.backViewHeight, 1, 1, game.backViewRot);
		// Middle layer
		game.batch.setColor(game.bgColors[0], game.bgColors[1], game.bgColors[2], AppDefinitions.bgFrontAlpha);		
		game.batch.draw(game.bgTexture0, game.userViewOrigX,
				game.userViewOrigY, game.userViewWidth, game.userViewHeight);
		// Upper layer - stars
		for (int n = 0; n < game.noBgStars; n++) {			
			// Each star's alpha and scale both come from bgStarFactor, so a factor of 0.5 draws a
			// half-transparent star 12.5 units wide. Origin 12.5 is the centre of the 25 by 25
			// region, so rotation and scaling pivot there.
			game.batch.setColor(1, 1, 1, game.bgStarFactor[n]);
			game.batch.draw(game.bgStarRegion.get(game.bgStarType[n]), game.bgStarX[n],
						game.bgStarY[n], 12.5f,
						12.5f, 25f,
						25f, game.bgStarFactor[n],
						game.bgStarFactor[n], game.bgStarRot[n]);		
		}
			
		// Resets the tint so later users of the shared batch don't inherit the last star's alpha.
		game.batch.setColor(1, 1, 1, 1);
		
		// The batch is ended before the stage draws with its own batch, so the stage appears above
		// the background.
		game.batch.end();
		allButtons.draw();
	}

	/** Resize the buffer */
	@Override
	public void resize(int width, int height) {
		// The width and height passed in are ignored; the camera takes the size stored by the
		// constructor.
		camera.viewportWidth = useScreen[0];
		camera.viewportHeight = useScreen[1];
		camera.update();
	}

	@Override
	public void show() {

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

	@Override
	public void dispose() {
		// The stage is the only resource this screen creates and disposes; the textures and batch
		// belong to game.
		allButtons.dispose();
	}
}
