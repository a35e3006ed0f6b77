package com.sollalio.shapespin;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class GameScreen implements Screen {

    final FwGame game;

    private String currentDate;
    private int score;
    private int scoreListPos;
    private boolean newHighScore;

    private float[] circleR;
    private float[] circleSpeed;
    private int[] circleShapes;
    private int[] circle0shapes;
    private int[] circle1shapes;
    private int[] circle2shapes;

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

    private Array<Float> circle0shapesAngOld;
    private Array<Float> circle1shapesAngOld;
    private Array<Float> circle2shapesAngOld;

    private Array<Float> circle0shapesAngNew;
    private Array<Float> circle1shapesAngNew;
    private Array<Float> circle2shapesAngNew;

    private boolean[] circle0shapesStep;
    private boolean[] circle1shapesStep;
    private boolean[] circle2shapesStep;

    private float circleX;
    private float[] circleY;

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

    //// MOVE OBJECTS ////

    private void updateCircles() {

        //---circle index 0---

        // increment base angle
        angStep0base += circleSpeed[0];
        // Wrapping happens at most once per frame, so the speed of each ring must stay below 2π in
        // magnitude to keep the base angle in [0, 2π].
        if (angStep0base > (float) AppDefinitions.float2pi) angStep0base -= (float) AppDefinitions.float2pi;
        if (angStep0base < 0f) angStep0base += (float) AppDefinitions.float2pi;

        // set angle
        angStep = angStepA0;
        // The first shape sits at the base angle and each later shape is placed relative to the
        // one before it, so reordering shapes moves every shape after the change.
        angStep2 = angStep0base;

        // The Array fields and the shape and step arrays of this ring must each hold at least
        // circleShapes[0] entries, because libGDX Array.set throws when the index is past its
        // size.
        for (int q = 0; q < circleShapes[0]; q++) {

            // keep previous positions
            circle0shapesXold.set(q, circle0shapesXnew.get(q));
            // The old values must be copied before the new ones are computed, otherwise old and
            // new would hold the same frame.
            circle0shapesYold.set(q, circle0shapesYnew.get(q));
            circle0shapesAngOld.set(q, circle0shapesAngNew.get(q));

            // compute new positions
            circle0shapesXnew.set(q, circleX + circleR[0] * (float) Math.cos(angStep2));
            // A circle0dir of -1 mirrors the sine term, so the ring runs the other way around the
            // same centre.
            circle0shapesYnew.set(q, circleY[0] + circle0dir * circleR[0] * (float) Math.sin(angStep2));
            // The rotation follows the position angle, turned a quarter turn back. For example,
            // with dir 1 and angle 0 it gives -π/2.
            circle0shapesAngNew.set(q, (float) (-circle0dir * angStep2 - (MathUtils.PI / 2f)));

            // Only one 2π is added, so a value below -4π would stay below -2π.
            if (circle0shapesAngNew.get(q) < (-AppDefinitions.float2pi)) circle0shapesAngNew.set(q, circle0shapesAngNew.get(q) + (float) AppDefinitions.float2pi);

            // Shapes with a code under 999 are drawn shifted by 30 in both x and y from their
            // point on the ring.
            if (circle0shapes[q] < 999) {

                circle0shapesXnew.set(q, circle0shapesXnew.get(q) - 30f);
                circle0shapesYnew.set(q, circle0shapesYnew.get(q) - 30f);

            }

            // A flagged slot advances by the per-ring spacing angStepA0, while the others use the
            // shared angStep0. For example, with base 0 and all four slots flagged at π/2, the
            // shapes sit at 0, π/2, π and 3π/2.
            if (circle0shapesStep[q]) {

                angStep2 += angStep;

            } else {

                angStep2 += angStep0;

            }

        }

        //---circle index 1---

        // increment base angle
        angStep1base += circleSpeed[1];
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
            circle1shapesAngNew.set(q, (float) (-circle1dir * angStep2 - (MathUtils.PI / 2f)));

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
            circle2shapesAngNew.set(q, (float) (-circle2dir * angStep2 - (MathUtils.PI / 2f)));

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

        // Slots run from 10 up to 1, and each slot the score beats pushes its holder down one
        // place, overwriting the score that was just written there. The run stops at the best slot
        // the score beats. For example, with slots 1 to 10 holding 100, 90, and so on down to 10,
        // a score of 55 ends in slot 6, the old 50 to 20 each move down one, and 10 is dropped.
        // The comparison is strict, so a tie never displaces an entry, and scoreListPos keeps its
        // old value if no slot is beaten.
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

        // Only a new first place plays the highscore sound; entering slots 2 to 10 still plays the
        // failed sound.
        if (score > game.basicSetting.getHigh1()) {

            game.basicSetting.setHigh2(game.basicSetting.getHigh1());
            game.basicSetting.setHighDate2(game.basicSetting.getHighDate1());

            game.basicSetting.setHigh1(score);
            game.basicSetting.setHighDate1(currentDate);
            scoreListPos = 1;
            // newHighScore is only ever set to true here and is never cleared in this method.
            newHighScore = true;

            // play highscore sound
            playHighscoreSound(0.1f, 1.0f);

        } else {

            // play failed highscore sound
            playFailedSound(0.1f, 1.0f);

        }

    }

}
