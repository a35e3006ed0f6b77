package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class GameScreen implements Screen {
    private static int[] useScreen = {0, 0};
    private int GAME_RUNNING = 1;
    private int GAME_PAUSED = 0;
    private boolean newPause = true;
    final FwGame game;
    private int gamestatus;
    private boolean refreshPauseStage;

    private static float scaleR;

    private OrthographicCamera camera;
    private SpriteBatch batchTop;

    private Stage bottomBarButtons;

    float stateTime;

    float animShowTime;
    float animDeltaTime;

    private ParticleEffect shapeExpParticle;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass1;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass2;
    private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass3;

    private boolean leaderCanShow;

    private long pauseStartTime;
    private long pauseTime;

    // Ratio of R to the (offset) distance between the two points.
    private float scaleUsePoint(float x1, float y1, float x2, float y2, float R) {
        // The +30 offset on both axes means equal points do not give zero. For (0,0), (10,10) and
        // R=100 the divisor is sqrt(40²+40²)≈56.6, so the result is ≈1.77. A divisor of zero gives
        // Infinity, not an exception.
        scaleR = (float) Math.sqrt(Math.pow(x2 - x1 + 30, 2) + Math.pow(y2 - y1 + 30, 2));
        scaleR = R / scaleR;
        return scaleR;
    }

    @Override
    public void resize(int width, int height) {
        // The viewport follows useScreen, not the width and height passed in.
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }

    @Override
    public void render(float delta) {
        if (game.backPressed == 2) {
            if (game.pausePressed == 0) {
                resumeGame();
            }
            // Moving pausePressed to 2 stops the quit and restart overlays below from drawing
            // while back is 2.
            if (game.pausePressed == 1) {
                game.pausePressed = 2;
            }
            if (Gdx.input.getInputProcessor() != bottomBarButtons) {
                Gdx.input.setInputProcessor(bottomBarButtons);
            }
        } else if (game.backPressed == 1) {
            // This runs every frame while backPressed is 1. newPause keeps the first start time,
            // so pauseTime keeps growing.
            pauseGame();
        }
        if (gamestatus == GAME_RUNNING) {
            // This is set while running so the first paused frame clears stale touch focus on the
            // overlay once.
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
            // Raw (unsmoothed) delta drives animations. While paused both deltas are zero, so
            // stateTime freezes.
            animDeltaTime = Gdx.graphics.getRawDeltaTime();
            animShowTime = animDeltaTime;
            stateTime += animShowTime;
        } else {
            animShowTime = 0;
            animDeltaTime = 0;
        }

        drawBatch1();
        drawBatchTop();

        // Actors 1 and 2 must exist. They are hidden by zero alpha, and only actor 1 loses touch
        // input.
        if (!leaderCanShow) {
            ((Actor) bottomBarButtons.getActors().get(1)).setColor(0f, 0f, 0, 0);
            ((Actor) bottomBarButtons.getActors().get(2)).setColor(0f, 0f, 0, 0);
            bottomBarButtons.getActors().get(1).setTouchable(Touchable.disabled);
        } else {
            ((Actor) bottomBarButtons.getActors().get(1)).setColor(1f, 1f, 1f, 1);
            ((Actor) bottomBarButtons.getActors().get(2)).setColor(1f, 1f, 1f, 1);
            // If isSigned throws, actor 2 stays visible.
            try {
                if (game.adsController.isSigned()) {
                    ((Actor) bottomBarButtons.getActors().get(2)).setColor(0f, 0f, 0, 0);
                }
            } catch (Exception e) {
            }
            bottomBarButtons.getActors().get(1).setTouchable(Touchable.enabled);
        }
        bottomBarButtons.draw();

        if (gamestatus == GAME_PAUSED) {
            if (game.pausePressed < 2) {
                if (game.backPressed == 1) {
                    // The overlay takes input on every paused frame. It is handed back to
                    // bottomBarButtons once running.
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
        if (game.musicOn) {
        }
    }

    @Override
    public void hide() {
    }

    //Methods.
    public void pauseGame() {
        gamestatus = GAME_PAUSED;
        // Only the first call of a pause records the start. resumeGame re-arms this.
        if (newPause) {
            pauseStartTime = TimeUtils.millis();
            newPause = false;
        }
        pauseTime = TimeUtils.millis() - pauseStartTime;
    }

    @Override
    public void pause() {
        pauseGame();
    }

    public void resumeGame() {
        gamestatus = GAME_RUNNING;
        newPause = true;
    }

    @Override
    public void resume() {
        resumeGame();
    }

    @Override
    public void dispose() {
        // Each release has its own try, so a null or failing one does not skip the rest.
        try {
            shapeExpParticle.dispose();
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
        if (batchTop != null)
            batchTop.dispose();
    }
    //End Methods.
}
