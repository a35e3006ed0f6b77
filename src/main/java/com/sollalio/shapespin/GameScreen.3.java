package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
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
import java.util.Random;

public class GameScreen implements Screen {
	final FwGame game;
	/**
	 * A single generator is shared by all instances and drives the 50% choices in
	 * determineRotations.
	 */
	private final static Random randGenerator=new Random();

	/**
	 * The rotation indices reach 3, so each of the three sound id arrays must hold at least four
	 * entries.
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

	private boolean leaderCanShow;

	// Multipurpose variables
	private boolean[] circle0shapesTurn;
	private boolean[] circle1shapesTurn;
	private boolean[] circle2shapesTurn;
	private int[] lastObject;
	private boolean circle0done;
	private boolean circle1done;
	private boolean circle2done;
	private boolean newGameRequested;



	// Objects
	private int[] circIdToRemove;
	private int[] idToRemove;

	private boolean highScoreChecked;
	private float[] circleSpeed;


	// Variables for the screen size based visual output scaling
	private static float minsscale;
	private static float sscaleX;
	private static float sscaleY;
	/**
	 * Layout values are written for this 720 by 1280 size, then multiplied by sscaleX, sscaleY or
	 * minsscale.
	 */
	private float screenX = 720; // Initial screen width
	private float screenY = 1280; // Initial screen height


	/**
	 * Builds the overlay buttons and makes the new stage the input processor, replacing whatever
	 * handled input before. Touches reach these buttons only until another processor is set.
	 */
	private Stage bottomBarStage() {
		Stage stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
		ImageButton.ImageButtonStyle ibs1 = new ImageButton.ImageButtonStyle();
		ibs1.up = game.skin.getDrawable("what");
		ibs1.checked = game.skin.getDrawable("what");
		ibs1.down = game.skin.getDrawable("what-down");
		final ImageButton helpButton = new ImageButton(ibs1);
		// Both sides use the smaller scale, so the button stays square. At scale 1 it is 75 by 75
		// at (10, 1190), which leaves 15 units below the top edge.
		helpButton.setWidth(75 * Math.min(sscaleX,sscaleY));
		helpButton.setHeight(75 * Math.min(sscaleX,sscaleY));
		helpButton.setPosition(5 * sscaleX+5*minsscale, screenY*sscaleY-90*minsscale);
		helpButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Help reacts only while the game is not paused and the high score has not been
				// checked.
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
		// At scale 1 the 240-wide button starts at x 360 - 120 = 240, so it is centred
		// horizontally, and it sits at y 480.
		leadButton.setPosition((screenX/2)*sscaleX-120*minsscale, (screenY/2)*sscaleY-160*minsscale);
		leadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (leaderCanShow) {
					game.buttonTouch = true;
					game.gameOverCnt = 59;
					newGameRequested = false;
					// A failure in showLeaderboard is caught and only logged, so the click never
					// lets an exception escape into the stage.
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
		// Fires on every toggle of the checked state. Checked means paused and unchecked means
		// resumed, so only one of the two branches runs.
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
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.buttonTouch = true;
				game.helpShown=true; // helpShown=true not to hide help back if help is shown
				game.backPressed = 1;
				// A pause state of 2 set by the pause button becomes 1 before pauseGame() runs.
				// Other states pass through unchanged.
				if (game.pausePressed==2) game.pausePressed=1;
				pauseGame();
			}
		});
		stage.addActor(backButton);

		return stage;
	}

	/**
	 * volume is an offset added to AppDefinitions.commonSoundVol, and pan 0 plays centred.
	 * Stopping first keeps only one instance of this sound playing, and the other single-instance
	 * sounds below work the same way.
	 */
	private void playPassedSound(float volume, float pitch) {
		if (game.soundOn) {
			game.levelPassSound.stop();
			game.levelPassSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	private void playFailedSound(float volume, float pitch) {
		if (game.soundOn) {
			game.levelFailSound.stop();
			game.levelFailSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}

	}

	private void playShootSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot ssid3 is stopped
		// before a new one is stored in the slot ssid1.
		switch (ssid1) {
			case 0:
				ssid1 = 1; ssid2 = 2; ssid3 = 3;
			case 1:
				ssid1 = 2; ssid2 = 3; ssid3 = 0;
			case 2:
				ssid1 = 3; ssid2 = 0; ssid3 = 1;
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

	private void playExplosionSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot esid3 is stopped
		// before a new one is stored in the slot esid1.
		switch (esid1) {
			case 0:
				esid1 = 1; esid2 = 2; esid3 = 3;
			case 1:
				esid1 = 2; esid2 = 3; esid3 = 0;
			case 2:
				esid1 = 3; esid2 = 0; esid3 = 1;
		}
		if (game.soundOn) {
			// catch just in case it was not playing
			try {game.targetExpSound.stop(expSoundId[esid3]);} catch (Exception ex) {};
			expSoundId[esid1] = game.targetExpSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	private void playStatusSound(float volume, float pitch) {
		// Advance the sound id slots; the instance in the slot stsid3 is stopped
		// before a new one is stored in the slot stsid1.
		switch (stsid1) {
			case 0:
				stsid1 = 1; stsid2 = 2; stsid3 = 3;
			case 1:
				stsid1 = 2; stsid2 = 3; stsid3 = 0;
			case 2:
				stsid1 = 3; stsid2 = 0; stsid3 = 1;
		}
		if (game.soundOn) {
			// catch just in case it was not playing
			try {game.passSound.stop(statusSoundId[stsid3]);} catch (Exception ex) {};
			statusSoundId[stsid1] = game.passSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	private void playHighscoreSound(float volume, float pitch) {
		if (game.soundOn) {
			game.highscoreSound.stop();
			game.highscoreSound.play(AppDefinitions.commonSoundVol + volume, pitch, 0);
		}
	}

	/**
	 * Reverses the circle that owns the removed shape, plus one or both of the other circles, but
	 * only while game.starHitCnt is 0 and that shape's entry in the circle's shapesTurn array is
	 * true. A circIdToRemove[i] outside 0 to 2 changes nothing, and idToRemove[i] must be a valid
	 * index into that circle's shapesTurn array.
	 */
	private void determineRotations(int i) {
		// Reverses the rotation of the circle the removed shape belongs to,
		// and of one or both of the other circles.
		if (circIdToRemove[i]==0) {
			if (game.starHitCnt==0) {
				if (circle0shapesTurn[idToRemove[i]]) {
					circleSpeed[0] = -circleSpeed[0];
					// With lastObject[0] at 1, circle 2 is reversed with no random choice once
					// circle1done is set.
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
						// In this branch circle 1 and circle 2 are each reversed with a chance of
						// 75%: 50% as the first pick plus 50% of 50% as the second pick. Both are
						// reversed together 50% of the time.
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
		// Circles 1 and 2 follow the same pattern as circle 0, each looking at the next circle in
		// the order 0, 1, 2, 0.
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
}
