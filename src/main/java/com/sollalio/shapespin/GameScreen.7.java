package com.sollalio.shapespin;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import java.util.Random;

/**
 * Game screen. This part moves up to four flying objects each step and resolves their hits against
 * the three circles of shapes.
 */
public class GameScreen implements Screen {
    /**
     * Once an object passes screenY it counts as a miss. It keeps moving until viewMaxY, 200 units
     * higher, before its slot is freed.
     */
    private float screenY = 1280, viewMaxY = 1480;

    final FwGame game;

    private ParticleEffectPool.PooledEffect tmpEffect;

    private String yourScoreNameTmp;
    private float hitNameX, hitNameY;

    private float missX, missY;
    private float[] goX,goY,grX,grY,pX,pY;
    private String distanceBonus;
    private int distanceBonusCnt;
    private String comboBonus;
    private int comboBonusCnt;
    private int multiplyScore;
    private int comboCnt, comboCnt2;

    private String distVal,comboVal;
    private boolean cleanBonus;
    private float distXX,distXY,distXX2,distXY2,comboXX,comboXY,comboXX2,comboXY2,distXcnt,comboXcnt;

    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private ParticleEffectPool shapeExpParticlePool;

    private float collisionLimit;
    private float initX;
    private float[] objectXold,objectYold,objectRotOld,objectXnew,objectYnew,objectRotNew;
    private float objectRotAdd;
    private float expX,expY;

    private int lastObject[];
    private float distToObject;
    private float minDistToObject[];
    private float distToObject2;
    private float minDistToObject2[];

    private int circIdToRemove[];
    private float hitDirTest[];
    private int[] idToRemove;

    private boolean collisionFound[];
    private boolean collisionFound2[];
    private boolean collisionBestFound[];
    private float circleTestX,circleTestY,objectTestX,objectTestY;
    private int[] checkMissedId;

    private boolean newHit;

    private float objectSpeed;


    private boolean[] objectFlying;
    private int[] flyingObjects;


    private int objectWait;
    private boolean circleHit;

    private float cHitCntLim;

    private float circleDistance;

    private float[] circleR;
    private float[] circleSpeed;
    private int[] circle0shapes,circle1shapes,circle2shapes;

    private Array<Float> circle0shapesXold,circle0shapesYold,circle1shapesXold,circle1shapesYold,circle2shapesXold,circle2shapesYold;
    private Array<Float> circle0shapesXnew,circle0shapesYnew,circle1shapesXnew,circle1shapesYnew,circle2shapesXnew,circle2shapesYnew;
    private boolean[] circle0shapesStar,circle1shapesStar,circle2shapesStar;


    private int[] redCnt,redCircleInd,redInd;
    private float circleY[];

    private int expScreenCnt;
    private int missedCnt;
    private int missedNo;
    private int[] goodCnt,greatCnt,perfectCnt;
    private float bgP;

    private static float sscaleX, sscaleY;

    /**
     * Shared generator used to vary the pitch and volume of the explosion sound.
     */
    private static final Random randGenerator = new Random();

    // Hit-detection loop: checks flying objects against the circle shapes, scores hits and misses,
    // and spawns effects.
    private void hitSearchMain(){
        // While the level is passed nothing moves and no hits or misses are scored.
        if(!game.levelPassed) {
            // Only slots 1 to 4 are used; index 0 of the per-object arrays is never touched here.
            for (int i = 1; i < 5; i++) {
                    if (objectFlying[i]) {
                        // The old position and rotation must be saved before advancing, because
                        // the midpoint test below needs both ends of this step's movement.
                        objectYold[i]=objectYnew[i];
                        objectYnew[i]=objectYnew[i]+objectSpeed;
                        objectRotOld[i]=objectRotNew[i];
                        objectRotNew[i]=objectRotNew[i]+objectRotAdd;

                        // collisionFound2 remembers that some earlier step found a candidate.
                        // collisionFound then reports only whether this step found a closer one.
                        if (collisionFound[i]){
                            collisionFound2[i]=true;
                        }
                        collisionFound[i]=false;

                        // The search starts only once the object is within 60 units of the outer
                        // edge of circle 0 (circleY[0] + circleR[0]).
                        if (objectYnew[i] > (circleY[0]+circleR[0]-60)) {

                            if (!collisionFound[i]) {
                                // Midpoint of this step, so a fast object that jumps past a shape
                                // between two steps can still be caught.
                                objectTestX = objectXold[i] + (objectXnew[i] - objectXold[i]) / 2;
                                objectTestY = objectYold[i] + (objectYnew[i] - objectYold[i]) / 2;


                                // Counts live shapes in this circle (id below 999); 999 marks a
                                // shape already removed.
                                lastObject[0] = 0;

                                for (int l = 0; l < circle0shapes.length; l++) {
                                    // Once a candidate exists, only the circle that supplied it is
                                    // searched again, so the hit cannot switch circles.
                                    if (!collisionFound2[i] || circIdToRemove[i]==0) {
                                        if (circle0shapes[l] < 999) {
                                            lastObject[0] = lastObject[0] + 1;
                                        }
                                        // Only shapes whose x + 30 lies within collisionLimit of
                                        // the launch x are considered.
                                        if (Math.abs((circle0shapesXnew.get(l) + 30) - initX) < collisionLimit) {
                                            if (circle0shapes[l] < 999) {
                                                distToObject = (float) Math.sqrt(Math.pow((circle0shapesXnew.get(l) - objectXnew[i]), 2) + (float) Math.pow((circle0shapesYnew.get(l) - objectYnew[i]), 2));

                                                circleTestX = circle0shapesXold.get(l) + (circle0shapesXnew.get(l) - circle0shapesXold.get(l)) / 2;
                                                circleTestY = circle0shapesYold.get(l) + (circle0shapesYnew.get(l) - circle0shapesYold.get(l)) / 2;

                                                distToObject2 = (float) Math.sqrt(Math.pow((circleTestX - objectTestX), 2) + (float) Math.pow((circleTestY - objectTestY), 2));

                                                // Either the end-point distance or the
                                                // midpoint-to-midpoint distance may qualify, and the
                                                // smaller of the two is kept.
                                                if (distToObject < collisionLimit || distToObject2 < collisionLimit) {
                                                    minDistToObject2[i]=Math.min(distToObject,distToObject2);

                                                    // A candidate replaces the stored one only if it is
                                                    // strictly closer, so minDistToObject tracks the
                                                    // closest approach across steps.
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

                            // Circle 1 is searched only when circle 0 gave no closer candidate
                            // this step. Circle 2 is searched only when circle 1 also gave none.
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

                        // A step that finds no closer candidate, after an earlier step did, means
                        // the object has passed its closest point. The stored candidate is
                        // resolved now.
                        if (!collisionFound[i] && collisionFound2[i]){
                            collisionBestFound[i]=true;
                        }

                        if (collisionFound2[i] && collisionBestFound[i]) {

                            // While circleHit is set, the object is still consumed and scatters,
                            // but the star timer, scoring and miss penalties are skipped.
                            if (!circleHit) {


                                if (circIdToRemove[i] == 2) {
                                    if (circle2shapesStar[idToRemove[i]]) {
                                        // A star starts the timer only when it is not already
                                        // running, so hitting another star mid-timer does not
                                        // extend it.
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

                            // This effect sits on the launch line at the hit height. A second
                            // effect at the shape itself follows only for a matching hit.
                            tmpEffect = shapeExpParticlePool.obtain();
                            tmpEffect.reset();
                            shapeExpParticlePoolEffects.add(tmpEffect);

                            tmpEffect.setPosition(initX, expY);
                            objectWait = 2;


                            if (!circleHit) {

                                // While the star timer runs, any shape counts as a match.
                                // Otherwise the shape id must equal the flying object's id.
                                if (game.starHitCnt != 0 || checkMissedId[i] == flyingObjects[i]) {

                                    // Volume varies from 0.32 to under 0.37 and pitch from 0.95 to
                                    // under 1.15.
                                    playExplosionSound(0.32f + randGenerator.nextFloat() / 20, 0.95f + randGenerator.nextFloat() / 5);


                                    // comboCnt is the window left over from the previous matching
                                    // hit. A hit inside it raises the multiplier, so three hits in
                                    // a row give x3; outside it the multiplier restarts at 1.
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

                                    tmpEffect = shapeExpParticlePool.obtain();
                                    tmpEffect.reset();
                                    shapeExpParticlePoolEffects.add(tmpEffect);

                                    tmpEffect.setPosition(expX, expY);


                                    // Reset before the distance bonus is applied, so hits on
                                    // circle 0 always score x1.
                                    multiplyScore = 1;

                                    // Signed horizontal offset of the hit shape from the launch
                                    // line; it sets the scatter direction below.
                                    if (circIdToRemove[i] == 0) {
                                        hitDirTest[i] = (circle0shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    } else if (circIdToRemove[i] == 1) {
                                        hitDirTest[i] = (circle1shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    } else if (circIdToRemove[i] == 2) {
                                        hitDirTest[i] = (circle2shapesXnew.get(idToRemove[i]) + 30 - initX);
                                    }

                                    if (circIdToRemove[i] == 0) {
                                        circle0shapes[idToRemove[i]] = 999;
                                    }

                                    if (circIdToRemove[i] == 1) {
                                        circle1shapes[idToRemove[i]] = 999;
                                        // Circle 1 doubles the score once its radius exceeds 170.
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
                                        // Circle 2 triples the score beyond 170 + circleDistance
                                        // and doubles it beyond 170.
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

                                    // The hit circle speeds up in proportion to how far off centre
                                    // the hit was. A distance of 40 multiplies its speed by 1.04;
                                    // a dead-centre hit leaves it unchanged.
                                    circleSpeed[circIdToRemove[i]] = circleSpeed[circIdToRemove[i]] * ((minDistToObject[i] / 1000) + 1);

                                    determineRotations(i);


                                    // Grades go perfect, then great, then good, by distance. With
                                    // a x3 distance bonus and a combo of 2, a perfect adds 3 * 500
                                    // * 2 = 3000.
                                    if (minDistToObject[i] < AppDefinitions.perfectDist) {

                                        expScreenCnt = 0;

                                        // Up to five popups of each grade can show at once. If all
                                        // five slots are busy, no popup is shown for this hit.
                                        for (int k = 0; k < 5; k++) {
                                            if (perfectCnt[k] == 0) {
                                                perfectCnt[k] = 50;
                                                pX[k] = expX * sscaleX;
                                                pY[k] = expY * sscaleY;
                                                break;
                                            }
                                        }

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

                                    yourScoreNameTmp = "" + game.totalScore;

                                    game.changeBgColor(bgP, flyingObjects[i]);
                                } else {
                                    // Wrong shape: the combo breaks, the score drops by 500
                                    // (floored at 0) and all three circles shrink.
                                    comboCnt = 0;
                                    playExplosionSound(0.32f, 0.9f);

                                    // The miss sound plays only while missedNo is still 0, before
                                    // it is decremented below.
                                    if (missedNo == 0) {
                                        playMissSound(0.1f, 1.0f);
                                    }


                                    missedNo--;
                                    // Each miss lowers cHitCntLim by 0.745.
                                    cHitCntLim = cHitCntLim - 0.745f;


                                    game.changeBgColor(0.1f, 13);

                                    // These indices let the wrong shape be marked in red for 30
                                    // counts.
                                    redInd[i] = idToRemove[i];
                                    redCircleInd[i] = circIdToRemove[i];
                                    redCnt[i] = 30;
                                    expScreenCnt = 4;

                                    // The first miss shrinks each radius by 30. From the second on
                                    // (missedNo below -1), the net shrink is 25.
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

                                    game.totalScore = game.totalScore - 500;
                                    if (game.totalScore < 0) {
                                        game.totalScore = 0;
                                    }

                                    yourScoreNameTmp = "" + game.totalScore;

                                    cleanBonus = false;

                                    determineRotations(i);
                                }
                            }

                            // Good hits scatter with a fifth of the offset; great and perfect hits
                            // scatter with a tenth.
                            if (minDistToObject[i]>=AppDefinitions.greatDist) {
                                addExpObjects(hitDirTest[i]/5,objectXnew[i],objectYnew[i],flyingObjects[i]);
                            }
                            else{
                                addExpObjects(hitDirTest[i]/10,objectXnew[i],objectYnew[i],flyingObjects[i]);
                            }

                            // 999 marks the slot free, so the exit check below does not also count
                            // this object as a miss.
                            objectFlying[i] = false;
                            flyingObjects[i] = 999;
                        }


                        // Counted only once: the id is raised by 1000 below, which puts it at 999
                        // or more, so later steps skip this block.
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


                                // With no shape to mark, the miss popup uses the fixed
                                // hitNameX/hitNameY position.
                                missX = hitNameX;
                                missY = hitNameY;


                                game.totalScore = game.totalScore - 500;
                                if (game.totalScore < 0) {
                                    game.totalScore = 0;
                                }

                                yourScoreNameTmp = "" + game.totalScore;

                                flyingObjects[i] = flyingObjects[i] + 1000;
                                cleanBonus = false;
                            }

                            // The slot is freed only after the object leaves the visible area.
                            if (objectYnew[i] > viewMaxY) {
                                objectFlying[i] = false;
                                flyingObjects[i] = 999;
                            }
                        }

                    }
            }
        }
    }

}
