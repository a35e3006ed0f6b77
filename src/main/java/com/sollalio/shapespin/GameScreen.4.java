package com.sollalio.shapespin;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import java.util.Random;

public class GameScreen implements Screen
{

    private static final Random randGenerator = new Random();

    /**
     * Holds the effect being checked in updateExpObjects.
     */
    private ParticleEffectPool.PooledEffect tmpEffect;

    private float viewMaxY = 1480;

    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass1;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass2;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass3;

    /**
     * Parallel arrays: index i in each of these and in expShapes refers to the same fragment, so
     * entries are only ever added or removed for all of them together.
     */
    private Array<Float> expShapesXold;
    private Array<Float> expShapesXnew;
    private Array<Float> expShapesYold;
    private Array<Float> expShapesYnew;
    private Array<Float> expShapesForceX;
    private Array<Float> expShapesForceY;
    private Array<Integer> expShapes;
    private Array<Float> expShapesXtmp;
    private Array<Float> expShapesYtmp;
    private Array<Float> expShapesForceXtmp;
    private Array<Float> expShapesForceYtmp;
    private Array<Integer> expShapesTmp;
    private Array<Integer> oToRemain;


    /**
     * Spawns six explosion fragments for a shape.
     *
     * @param f
     * horizontal force, clamped to [-5, 5]
     * @param o
     * shape type; 0, 3, 6 / 1, 4, 7, 9, 10, 11 / 2, 5, 8 each use their own fragment layout
     */
    private void addExpObjects(float f, float shapePositionX, float shapePositionY, int o) {
        // Keeps f within [-5, 5]; e.g. -8 becomes -5 and 3 stays 3.
        f = f < 0 ? Math.max(-5f, f) : Math.min(5f, f);

        for (int j = 0; j < 6; j++) {
            expShapes.add(o);
            // Adds a random spread in [-2.5, 2.5), so f = 5 gives a force between 2.5 and 7.5.
            expShapesForceX.add(f + (randGenerator.nextFloat() - 0.5f) * 5);
            // Vertical force lies in [15, 20).
            expShapesForceY.add(randGenerator.nextFloat() * 5f + 15);
        }
        // o must be one of 0 to 11; any other value still adds six types and forces but no
        // positions, which puts the parallel arrays out of step.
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

            // Only this layout places the new position 10 below the old one, e.g. the top fragment
            // has old y + 42 and new y + 32.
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
     * Moves every fragment one step, drops those at or above viewMaxY and frees finished explosion
     * effects.
     */
    private void updateExpObjects() {
        oToRemain.clear();
        // Indices are collected first and the arrays rebuilt from them, so no element shifts while
        // it is still being read.
        for (int i = 0; i < expShapes.size; i++) {
            // Fragments move upward: y grows by 15 to 20 per update and that speed loses only
            // 0.001 per update, so one starting at y 0 passes viewMaxY (1480) after about 75 to
            // 100 updates and is dropped.
            if (expShapesYnew.get(i) < viewMaxY) {
                oToRemain.add(i);
            }
        }
        expShapesXold = expShapesXnew;
        expShapesYold = expShapesYnew;
        expShapesXtmp.clear();
        expShapesYtmp.clear();
        expShapesForceXtmp.clear();
        expShapesForceYtmp.clear();
        expShapesTmp.clear();
        for (int i : oToRemain) {
            // Position advances by the current force before that force is decayed.
            expShapesXtmp.add(expShapesXnew.get(i) + expShapesForceX.get(i));
            expShapesYtmp.add(expShapesYnew.get(i) + expShapesForceY.get(i));
            expShapesForceXtmp.add(expShapesForceX.get(i));
            expShapesForceYtmp.add(expShapesForceY.get(i) - 0.001f);
            expShapesTmp.add(expShapes.get(i));
        }
        expShapesXnew.clear();
        expShapesYnew.clear();
        expShapesForceX.clear();
        expShapesForceY.clear();
        expShapes.clear();
        // Copying back keeps the same Array instances in the fields; the tmp arrays serve only as
        // scratch and are cleared on the next call.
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

        // These loops, like the one above, walk backwards so removeIndex does not skip the next
        // effect, and each freed effect is removed at once so a later call never frees it again.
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

}
