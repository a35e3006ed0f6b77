package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Main game screen. It runs the game logic in fixed physics steps and blends the last two steps
 * for drawing. Slot 0 of the object arrays is the object waiting to be shot, and slots 1 to 4 hold
 * objects in flight.
 */
public class GameScreen implements Screen {

    static private float minsscale;
    private static final Vector3 touchPos = new Vector3();
    private static final Random randGenerator = new Random();

    private double accumulator;
    double frameTime;
    private TextureRegion fwExplodeRegionShow;
    private float movementAlpha;
    private float movementAlphaRem;
    double newTime;
    boolean nightVision;
    private int physicsCnt;
    private float shapeOrigo;
    private ParticleEffectPool.PooledEffect tmpEffect; //for temporary changes to particleEffect
    private float screenX = 720;
    private float screenY = 1280;
    final FwGame game;
    private double step;
    private String currentDate;
    private int score;
    private int ihCnt;
    private float ihAlpha;
    private String yourScoreName;
    private String yourScoreNameTmp;
    private String yourScoreNameTmp2;
    private float scoreNameX;
    private float scoreNameY;
    private float hitNameX2;
    private float hitNameY2;
    private float hitDiffX2;
    private float hitDiffY2;
    private float missX; //hitMissed
    private float missY; //hitMissed
    private float [] goX;
    private float [] goY;
    private float [] grX;
    private float [] grY;
    private float [] pX;
    private float [] pY;
    private int distanceBonusCnt;
    private int comboBonusCnt;
    private int comboCnt;
    private boolean cleanBonus;
    private float distXX2;
    private float comboXX2;
    private float distXcnt;
    private float comboXcnt;
    private OrthographicCamera camera;
    private Stage bottomBarButtons;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private ParticleEffectPool shapeExpParticlePool_pass1;
    private ParticleEffectPool shapeExpParticlePool_pass2;
    private ParticleEffectPool shapeExpParticlePool_pass3;
    private float shapeWidth;
    private float turnShapeWidth;
    private float widthFactors[];
    private float shapeHeight;
    private float showAlpha;
    private float countDownAlpha;
    private float countDownHeight;
    private float countDownWidth;
    private float initX;
    private float initY;
    private float [] objectXold;
    private float [] objectYold;
    private float [] objectRotOld;
    private float [] objectXnew;
    private float [] objectYnew;
    private float [] objectRotNew;
    private float [] objectXuse;
    private float [] objectYuse;
    private float [] objectWidthFactor;
    private float objectWidthFactor2;
    private float [] objectRotUse;
    private float objectRotAdd; //object rotation speed
    private float turnaroundAngUse;
    private float turnaroundAngNext;
    private float turnaroundAngPrev;
    private float [] turnaroundAlpha;
    private float [] turnaroundAlphaDir;
    private float [] starAlpha;
    private float [] starAlphaDir;
    private float expY;
    private float [] minDistToObject;
    private float [] minDistToObject2;
    private boolean [] collisionFound;
    private boolean [] collisionFound2;
    private boolean [] collisionBestFound;
    private boolean circle0done;
    private boolean circle1done;
    private boolean circle2done;
    private int circle0shotCnt;
    private int circle1shotCnt;
    private int circle2shotCnt;
    private boolean circle1dropped;
    private boolean circle2dropped1;
    private boolean circle2dropped2;
    private int drop1cnt; //for how many rounds the shape isn't ready after dropping
    private int drop2cnt1; //for how many rounds the shape isn't ready after dropping
    private int drop2cnt2; //for how many rounds the shape isn't ready after dropping
    private boolean newHit;
    private int newObjectCircle;
    private int newObjectCircleTmp;
    private int newObjectCircle2;
    private boolean [] objectFlying; //[object0, object1, object2, object3, object4]
    private int newObjectInd;
    private int newObjectInd2;
    private int newObjectIndTmp;
    private int starFlash;
    private int [] flyingObjects;
    private int [] flyingObjectsUse;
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
    private float [] valokajoColor;
    private int testInt;
    private boolean highScoreChecked;
    private boolean newHighScore;
    private int highBgType;
    private boolean circleHit;
    private float cHitCnt;
    private float cHitCntLim; //circle hit written opacity
    private float cHitCntDir; //decrement for cHitCnt
    private int endCnt;
    private float circleDistance;
    private float [] circleR;
    private float [] circleSpeed;
    private float cSpeedLim1max; //speed limits for circles
    private float cSpeedLim2max;
    private float cSpeedLim3max;
    private int [] circleShapes;
    private int colors;
    private int [] colorsSelection;
    private float ind2X;
    private float ind2Y;
    private float ind2W;
    private float ind2H;
    private int ind2Cnt;
    private float ind2Alpha;
    private int [] circle0shapes;
    private int [] circle1shapes;
    private int [] circle2shapes;
    private Array<Float> circle0shapesXold;
    private Array<Float> circle0shapesYold;
    private Array<Float> circle1shapesXold;
    private Array<Float> circle1shapesYold;
    private Array<Float> circle2shapesXold;
    private Array<Float> circle2shapesYold;
    private Array<Float> circle0shapesXnew;
    private int [] redCnt;

    /**
     * Runs as many fixed steps as the elapsed time covers, then computes interpolated positions
     * for drawing from the remainder. Counters here count steps, not frames, so a step length of
     * 1/60 s makes 60 steps one second.
     */
    private void physicsFunction() {

                physicsCnt = 0;
                // fixed time step update of the game logic
                newTime = TimeUtils.millis() / 1000D;
                frameTime = newTime - currentTime;
                // Cap the frame time so a long stall runs a bounded number of catch-up steps. With
                // step = 1/60 s this is at most 15 steps.
                if (frameTime > 0.25) {frameTime = 0.25;}
                currentTime = newTime;
                accumulator += frameTime;

			    // Only whole steps run here. The leftover accumulator becomes movementAlpha after
			    // the loop.
			    while (accumulator >= step) {
                    physicsCnt += 1;
                    accumulator -= step;

			// Small jitter for the countdown size: height 72.5 to 77.5, width 48.75 to 51.25.
			countDownHeight = 75 + (randGenerator.nextFloat() - 0.5f) * 5;
			countDownWidth = 50 + (randGenerator.nextFloat() - 0.5f) * 2.5f;

			// With integer division in the second term this is the fractional part of
			// starHitCnt/60. For example, 150 gives 2.5 - 2 = 0.5.
			countDownAlpha = game.starHitCnt / 60.0f - game.starHitCnt / 60;

			// These checks only switch starFlash at the listed counts, and the value holds between
			// them. The order matters: the check for 0 comes last so it wins.
			if (game.starHitCnt == 20 || game.starHitCnt == 10) //start flashing
				{ starFlash = 0;
				}
			if (game.starHitCnt > 20 || game.starHitCnt == 15 || game.starHitCnt == 5) //start glowing
				{ starFlash = 1;	
				}
			if (game.starHitCnt == 0) // no more glowing
				{ starFlash = 0;	
				}
			
							updateCircles();

			
			noTouches = 0;
			// Counts at most two pointers.
			for (int n = 0; n < 2; n++) {
				if (Gdx.input.isTouched(n)) {
					noTouches += 1;
				}
			}

            if (noTouches == 0) {startedToTouch = false;}

            // The first touch only dismisses the help. Setting startedToTouch keeps that same
            // press from also shooting below.
            if (noTouches > 0 && game.helpShown == false) {
                startedToTouch = true;
                game.helpShown = true;
		        if (highScoreChecked == false) {
			        showAlpha = 1;
			        ind2Alpha = 0.7f;
			        turnaroundAlpha[3] = 0.75f; //front fixed mark
			    }
            }

		// A shot needs the shapes at full size, a fresh press (startedToTouch false), canTouch, no
		// finished level and no circle hit. The exact match with 60.0f depends on shapeWidth
		// growing by whole steps of 1.
		if (game.helpShown && noTouches > 0 && shapeWidth == 60.0f && canTouch && !game.levelPassed && startedToTouch == false && (circleHit == false)) {
            startedToTouch = true;
			touchPos.set(Gdx.input.getX(0), Gdx.input.getY(0), 0);
			camera.unproject(touchPos);
			// touch must be between the top and bottom bars
			if (Gdx.graphics.getHeight() - Gdx.input.getY() > Gdx.graphics.getHeight() * 0.1f && Gdx.graphics.getHeight() - Gdx.input.getY() < Gdx.graphics.getHeight() * 0.9f) {

				if (objectFlying[0] == false) {
					// find a free slot for the shot object
					flyingFull = true;
					// 999 marks a free flight slot. o = 6 ends the search at the first free slot.
					// If all four slots are busy, flyingFull stays true and no shot happens.
					int o = 1;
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
					// A touch outside the band blocks shooting until every finger is lifted.
					canTouch = false;
				}
			}

			if (noTouches == 0)  {
				canTouch = true;
			}

			//start a new game when restart is requested
			if (game.gameOverCnt == 60 && noTouches > 0 && Gdx.graphics.getHeight() - Gdx.input.getY() > Gdx.graphics.getHeight() * 0.1f && Gdx.graphics.getHeight() - Gdx.input.getY() < Gdx.graphics.getHeight() * 0.9f) {
				newGameRequested = true;
			}
	
		//------------------- explosions -------------------

			if (circleHit == true && endCnt < 9000) {endCnt += 1;}

			if (newHighScore == true) {
				// High-score fireworks. pass3 fires every 20 steps up to 300, while pass2 (every
				// 50) and pass1 (every 80) run up to 600. endCnt > 0 skips the first step. The
				// scale falls between 1 and 1.5.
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
			while (q < 5) {
	            if (redCnt[q] > 0) {
			 		redCnt[q] -= 1;
			 	}
			 	q = q + 1;
			}
		

		// update lights
			if (valoAlphaCnt > 0) {
				// After a shot, valoAlphaCnt = 40 adds 0.2 to each light alpha. This decays to the
				// base values over 40 steps.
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
			objectWait -= 1;
		}


			// A circle whose radius falls below 130 while it still holds shapes ends the game.
			// Because of the else-if, only the first such circle triggers the color change.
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
				objectWait = 60;
			}

			game.bgColorRestored = game.restoreBgColor();

			if (shapeWidth == 2) {playPassedSound(0.002f, 1);}
			// grow the shapes up to full size
			if (shapeWidth < 60) {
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
				turnShapeWidth = shapeWidth + 40; 
			}
			
		//============================== IND2 ===================================
					
                if (highScoreChecked == true) {
                    bottomBarButtons.getActors().get(0).setColor(1, 1, 1, 0.5f);
            		if ( showAlpha > 0) { showAlpha -= 0.01f;} else {showAlpha = 0f;} //instructions fade
		            if ( ind2Alpha > 0) { ind2Alpha -= 0.01f;} else {ind2Alpha = 0f;} //indicator fade
        	        if ( turnaroundAlpha[3] > 0) { turnaroundAlpha[3] -= 0.01f;} else {turnaroundAlpha[3] = 0f;} //front fixed mark fade

		            //---------- new high score press any key message ---------------------
            		if ( ihCnt < 60 ) { ihCnt += 1;} else {ihCnt = 0;}
                		if (ihCnt > 30) {
                    		ihAlpha = 1;
                		} else {
                    		ihAlpha = 0.7f;
                		}
                }
    	 
			// The previous angle is kept so drawing can blend between steps. The angle advances 3
			// degrees per step.
			turnaroundAngPrev = turnaroundAngNext;
			turnaroundAngNext += 3;
	        if (turnaroundAngNext > 360) {
	        	turnaroundAngNext = 360 - turnaroundAngNext;
	        	turnaroundAngPrev = 360 - turnaroundAngPrev;
	        }


		// marker alpha flash
			turnaroundAlpha[0] = 1;
			// These alphas ping-pong between their bounds by flipping direction once outside the
			// range. A value can overshoot a bound by one step.
			turnaroundAlpha[1] += 0.02f * turnaroundAlphaDir[1];
		
	        if (turnaroundAlpha[1] > 0.95f || turnaroundAlpha[1] < 0.5f) {
	        	turnaroundAlphaDir[1] = -turnaroundAlphaDir[1];
	        }
			
			turnaroundAlpha[2] += 0.01f * turnaroundAlphaDir[2];
		
	        if (turnaroundAlpha[2] > 0.95f || turnaroundAlpha[2] < 0.3f) {
	        	turnaroundAlphaDir[2] = -turnaroundAlphaDir[2];
	        }

			if (shapeWidth == 5) {turnaroundAlpha[3] = 0.75f;} //show fixed object in front side


		// star marker alpha flash
			starAlpha[0] += 0.01f * starAlphaDir[0];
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
		        // Starting from 1, ind2Cnt goes 5, 9, 13, 17, so the launch animation lasts four
		        // steps. At 13 the indicator is (shapeWidth/2) * 1.87 wide.
		        if (ind2Cnt < 15) {
					ind2Cnt += 4;
        			ind2X = (initX - 15) - ind2Cnt;
        			ind2Y = (initY) + 2 * ind2Cnt;
        			ind2W = (shapeWidth / 2) * (1 + ind2Cnt / 15.0f);
        			ind2H = (shapeWidth / 2) * (1 + ind2Cnt / 15.0f);
        			ind2Alpha = 0.7f + 0.3f * (ind2Cnt / 15.0f);
		        } else {
        			objectFlying[0] = false;
		        }
            } else {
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
                hitSearchMain();
               
		// GAME OVER
            if (circleHit == true && game.gameOverCnt == 0) {
                if (game.starHitCnt > 1) {game.starHitCnt = 1;}
				game.gameOver = true;
				score = game.totalScore;
                game.currentTimeS = Calendar.getInstance().getTime();
                game.mdformat = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
                currentDate = game.mdformat.format( game.currentTimeS );
		    if (highScoreChecked == false) {
                	yourScoreName = "" + score;
				checkHighScore();
                	highScoreChecked = true;
				game.basicSetting.saveBasicSetting();
					leaderCanShow = true;
					// Any failure in the score update is ignored so the game-over handling still
					// completes.
					try {
                        game.adsController.updateScore(game.totalScore);
                    } catch (Exception e) {}
		    } // new score checked
				// The resume seed is saved together with level 0 and score 0.
				game.levelSeed = -999;

                game.basicSetting.setResumeSeed(game.levelSeed);
                game.basicSetting.setResumeScore(0);
                game.basicSetting.setResumeLevel(0);
                game.basicSetting.saveBasicSetting();
                game.gameOverCnt += 1;

            }

			if (newHighScore) {
                	game.changeBgColor(0.5f, highBgType);		
			}
			
            	// gameOverCnt stops at 60 unless a new game is requested. This lets the restart
            	// check above match exactly 60.
            	if ((game.gameOverCnt < 60 || newGameRequested) && circleHit) {
				game.gameOverCnt += 1;
			}
		
		// check whether all circles are shot
            	if (newHit) {
			
			// The counts are rebuilt after each hit. 999 marks a shape already shot, so shotCnt =
			// length minus the shapes still present. endGame stays true only when all three
			// circles are empty.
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
					
			if (endGame) {
				// testInt is set to 0..2 here, so this explosion fires only while testInt is
				// negative. The scale grows with the level: level 4 gives 2 / 10 + 1.75 = 1.95.
				if (testInt < 0) {
					testInt = randGenerator.nextInt(3);
					if (testInt == 0) {
						tmpEffect = shapeExpParticlePool_pass3.obtain(); 
					} else if (testInt == 1) {
						tmpEffect = shapeExpParticlePool_pass2.obtain(); 
					} else {
						tmpEffect = shapeExpParticlePool_pass1.obtain(); 
					}
					tmpEffect.reset();
                    tmpEffect.scaleEffect(((float)Math.sqrt(game.levelInd) / 10) + 1.75f);
					shapeExpParticlePoolEffects.add(tmpEffect);
					                						                    	
                    tmpEffect.setPosition(initX , expY + 10);
                    playExplosionSound(0.4f, 0.8f);

				}
				if (game.starHitCnt > 1) {game.starHitCnt = 1;}
				game.levelPassed = true;				
				
				// cleanBonus
				if (!cleanBonus) {
					// 2 * 60 steps pause, which is 2 s at 60 steps per second. A clean level adds
					// 1000 points and shows the bonus text for 80 steps.
					game.levelPassedPause = 2 * 60;
				} else {
					cleanBonusCnt = 80;
					game.levelPassedPause = 2 * 60;
					game.totalScore += 1000;
					yourScoreNameTmp2 = "" + game.totalScore;
				}

		        game.levelInd += 1;
		        game.levelIndFinal += 1;

                // A fresh seed is saved with the new level and score so a resume rebuilds the next
                // level.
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
			
			if (!setNewValuesOnce) {
				ind2Cnt = 0;
				ind2X = initX - 15;
				ind2Y = initY;
				ind2W = shapeWidth / 2;
				ind2H = shapeHeight / 2;
				ind2Alpha = 0.7f;
			}
			// Old and new positions are equal, so interpolation does not move the waiting object.
			objectXold[0] = initX - 30; //set old as new
			objectYold[0] = initY + 30;
			objectXnew[0] = initX - 30; //for checking case when no object is newly shot
			objectYnew[0] = initY + 30;
		 			
	        // find the shape that goes to bottom area of the screen
			if (newHit) {
					newObjectSet = false;
					newObjectSet2 = false;
					newObjectIndTmp = newObjectInd;
					newObjectCircleTmp = newObjectCircle;
					newObjectTmpSet = true;
					newHitFindInd = true;
			}
			if (!newObjectSet) {
				// A candidate is accepted only if its index still exists in some circle. The first
				// accepted one becomes the preview (newObjectInd2). The search then continues for
				// the current object, trying the temporary candidate first and random picks after
				// that. The loop does not run once all circles are done.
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
					// Offset for a narrower shape. For a factor of 0.8: -(30 - 24) = -6.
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
			
					if (newObjectSet && newObjectSet2 == false) {
						newObjectInd2 = newObjectInd;
						newObjectCircle2 = newObjectCircle;
						newObjectSet = false;
						newObjectSet2 = true;
						newObject2to1 = false;
					}
				}
			// Centers the preview in the bottom area. With ind2W = 30 and a factor of 0.8: -(30 -
			// 24) / 2 = -3.
			objectWidthFactor2 = -(ind2W - widthFactors[newObjectInd2] * ind2W) / 2; //should put new object to center of bottom area
			newObjectSet = true;
			objectRotOld[0] = 0;
			objectRotNew[0] = 0;
			// Gives a rotation speed of magnitude 10 to 15 in either direction, never near 0.
			objectRotAdd = 10 * (randGenerator.nextFloat() - 0.5f);
			if (objectRotAdd < 0) {objectRotAdd -= 10;} else {objectRotAdd += 10;}
			} //newObjectSet if
			
			// Recomputed while the shapes grow, because ind2W follows shapeWidth.
			if (shapeWidth < 60) {objectWidthFactor2 = -(ind2W - widthFactors[newObjectInd2] * ind2W) / 2;} //should put new object to center of bottom area					
			
			//------------------------------------------------
		// drop the circles inwards when the inner ones are done
			if (circle1dropped == false && circle0done && (circle1done == false)) {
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
			// Circle 2 can drop twice, once when circle 1 is done and once when circle 0 is done.
			if (circle2dropped1 == false && circle1done && (circle2done == false)) {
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

			if (setNewValuesOnce == false) { //do only once per object


				// Speeds within 0.0005 of each other in magnitude are pushed 5% apart before
				// clamping.
				if ((Math.abs(Math.abs(circleSpeed[1]) - Math.abs(circleSpeed[2])) < 0.0005f)) {circleSpeed[1] *= 1.05f;} //avoid equal speeds
			
				if ((Math.abs(Math.abs(circleSpeed[0]) - Math.abs(circleSpeed[1])) < 0.0005f)) {circleSpeed[0] *= 1.05f;} //avoid equal speeds
						

				// Clamp per ring. cSpeedLim1max applies to the innermost position, cSpeedLim2max
				// to the middle one and cSpeedLim3max to the outer one. A ring that has dropped
				// uses the limit of its new position.
				if (circleSpeed[0] < - cSpeedLim1max) {circleSpeed[0] = - cSpeedLim1max;}
				if (circleSpeed[0] > cSpeedLim1max) {circleSpeed[0] = cSpeedLim1max;}


				if (circle1dropped) {
					if (circleSpeed[1] < - cSpeedLim1max) {circleSpeed[1] = - cSpeedLim1max;}
					if (circleSpeed[1] > cSpeedLim1max) {circleSpeed[1] = cSpeedLim1max;}
				} else {
					if (circleSpeed[1] < - cSpeedLim2max) {circleSpeed[1] = - cSpeedLim2max;}
					if (circleSpeed[1] > cSpeedLim2max) {circleSpeed[1] = cSpeedLim2max;}
				}

				if (circle2dropped2) {
					if (circleSpeed[2] < - cSpeedLim1max) {circleSpeed[2] = - cSpeedLim2max;}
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
			if (game.helpShown) {
				if (Math.abs(circleSpeed[0]) < cSpeedLim1max) {circleSpeed[0] *= 1.0002f;}
				if (Math.abs(circleSpeed[1]) < cSpeedLim2max) {circleSpeed[1] *= 1.0002f;}
				if (Math.abs(circleSpeed[2]) < cSpeedLim3max) {circleSpeed[2] *= 1.0002f;}
			}
		}	
			
		// update score values ----------------------------
			
            if (missedCnt > 0) {
				missedCnt -= 1;
				missedAlpha = missedCnt / 50.0f;
                missedR = 1f;
                missedG = 0.2f;
                missedB = 0.2f;
				// Hit texts travel from the hit point to the score label over 50 steps. At a count
				// of 25 a text is halfway and at 50% alpha.
				missedX = missX + ((50 - missedCnt) / 50.0f) * (scoreNameX - missX);
				missedY = missY + ((50 - missedCnt) / 50.0f) * (scoreNameY - missY);
            }
			int p = 0;
            while (p < 5) {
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
			
			// The clean bonus text lasts 80 steps. It is fully opaque for the first 30 and fades
			// over the last 50.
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
			
			// On the first step (count == limit) the text resets to its start, and afterwards it
			// slides by minsscale per step.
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
            if (updateScore == true || circleHit) {
				yourScoreName = yourScoreNameTmp;
			}
			// On the last bonus step the label takes the score that includes the bonus. The
			// temporary value is updated too, so later updates keep it.
			if (cleanBonusCnt == 1 ) {
				yourScoreName = yourScoreNameTmp2;
				yourScoreNameTmp = yourScoreName;
			}

						updateExpObjects();
	               int u = 1;
	                while (u < 5) {
        	        	// Values above 999 carry an extra 1000, which is stripped for drawing
        	        	// (1003 gives 3). The free marker 999 passes through unchanged.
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
				// Circle shape angles use the newest value directly, without interpolation.
				circle0shapesAngUse.set(t, circle0shapesAngNew.get(t));
				// Centers a shape smaller than the full width. For shapeWidth 60 and size 48 the
				// offset is 6.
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

			expShapesXuse = expShapesXnew;
			expShapesYuse = expShapesYnew;

            // Until the help is dismissed, the instructions, indicator and front mark stay hidden.
            if (!game.helpShown) {
    			showAlpha = 0;
    			ind2Alpha = 0;
        		turnaroundAlpha[3] = 0; //front fixed mark
            }
    }
}
