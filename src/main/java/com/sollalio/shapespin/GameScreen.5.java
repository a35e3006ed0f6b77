package com.sollalio.shapespin;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameScreen implements Screen {
    /**
     * Static, so every GameScreen shares the same scale factors. minsscale scales fixed pixel
     * offsets and sizes.
     */
    private static float minsscale;
    private static float sscaleX;
    private static float sscaleY;
    final FwGame game;
    /**
     * Base layout size. Multiplying by sscaleX or sscaleY gives the drawn area, as the help image
     * placement assumes.
     */
    private float screenX = 720;
    private float screenY = 1280;
    private float strX, strY,strY2, strX2, strY3, strX3, strY4, strX4, strY5, strX5, strYhigh, distanceX2,distanceY,comboX2,comboY;
    private float missedAlpha,missedR,missedG,missedB,missedX, missedY;
    private float[] goodAlpha,goodR,goodG,goodB,goodX, goodY;
    private float[] greatAlpha,greatR,greatG,greatB,greatX, greatY;
    private float[] perfectAlpha,perfectR,perfectG,perfectB,perfectX, perfectY;
    private float cleanAlpha,cleanR,cleanG,cleanB,cleanX, cleanY;
    private int missedCnt;
    private int[] goodCnt;
    private int[] greatCnt,perfectCnt;
    private int cleanBonusCnt;
    private String missedString, missedString2,cleanString,cleanString2,perfectString,greatString,goodString;
    private String[] perfectString2,greatString2,goodString2;
    private boolean highScoreChecked=false,newHighScore=false;
    private SpriteBatch batchTop;
    private String yourScoreName,distanceBonus,comboBonus,scorePos;
    private String distVal,comboVal;
    private int distanceBonusCnt, comboBonusCnt, scoreToShow,scoreListPos;
    private float comboXcnt,distXcnt,scoreNameX,scoreNameY;
    private float comboXX2,comboXY2,distXX2,distXY2;
    private float shapeWidth;
    private float ihAlpha;

    /**
     * Draws all overlay text in one begin/end pass. Later draws land on top, so the help image is
     * drawn last of all.
     */
    private void drawBatchTop() {
        batchTop.begin();

        if (highScoreChecked) {
            // Centring is approximated from the character count at 15 * minsscale per character,
            // not from measured glyph widths.
            game.simplefontFNThit.draw(batchTop, yourScoreName, screenX / 2 * sscaleX - yourScoreName.length() * 15 * minsscale, scoreNameY - minsscale * 220);
            // The heading is shown only when the top entry is above zero.
            if (game.basicSetting.getHigh1()>0) game.simplefontFNTtitles.draw(batchTop, "YOUR HIGH SCORES", screenX / 2 * sscaleX - minsscale * 140, scoreNameY - minsscale * 300);
            // Ranks run 1 to 10 and map to getHigh1 through getHigh10. scoreToShow is a field that
            // is overwritten on each pass.
            for (int i = 1; i <= 10; i++) {
                switch (i) {
                    case 1:
                        scoreToShow=game.basicSetting.getHigh1();
                        break;
                    case 2:
                        scoreToShow=game.basicSetting.getHigh2();
                        break;
                    case 3:
                        scoreToShow=game.basicSetting.getHigh3();
                        break;
                    case 4:
                        scoreToShow=game.basicSetting.getHigh4();
                        break;
                    case 5:
                        scoreToShow=game.basicSetting.getHigh5();
                        break;
                    case 6:
                        scoreToShow=game.basicSetting.getHigh6();
                        break;
                    case 7:
                        scoreToShow=game.basicSetting.getHigh7();
                        break;
                    case 8:
                        scoreToShow=game.basicSetting.getHigh8();
                        break;
                    case 9:
                        scoreToShow=game.basicSetting.getHigh9();
                        break;
                    case 10:
                        scoreToShow=game.basicSetting.getHigh10();
                        break;
                }
                // pad the rank so the score values line up
                if (i==1) scorePos=i+".   "+scoreToShow;
                else if (i==10) scorePos=i+". "+scoreToShow;
                else scorePos=i+".  "+scoreToShow;
                // Entries of zero are skipped, so a short list leaves gaps instead of printing
                // zeros.
                if (scoreToShow>0) {
                    // Only the row whose rank equals scoreListPos uses ihAlpha. Every other row is
                    // drawn at half alpha.
                    if (scoreListPos==i) {
                        game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, ihAlpha);
                        // Each rank sits 30 * minsscale lower. With minsscale 1, rank 1 is at
                        // scoreNameY - 330 and rank 10 at scoreNameY - 600.
                        game.simplefontFNTchmenu.draw(batchTop, "" + scorePos, screenX / 2 * sscaleX - minsscale * 70, scoreNameY - 300 * minsscale -   i * 30 * minsscale);
                    } else {
                        game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                        game.simplefontFNTchmenu.draw(batchTop, "" + scorePos, screenX / 2 * sscaleX - minsscale * 70, scoreNameY - 300 * minsscale -   i * 30 * minsscale);
                    }
                    // Font colour persists between draws, so it is reset to opaque white.
                    // Otherwise every later use of this font would inherit the fade.
                    game.simplefontFNTchmenu.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        } else {
            game.simplefontFNT.draw(batchTop, yourScoreName, scoreNameX,  scoreNameY);
        }
        if (missedCnt > 0) {
            game.simplefontFNThit.setColor(missedR, missedG, missedB,  missedAlpha);
            game.simplefontFNThit.draw(batchTop, missedString,  strX, strY);
            game.simplefontFNThit.draw(batchTop, missedString2, missedX,   missedY);
            game.simplefontFNThit.setColor(1, 1, 1, 1);
        }
        // Each rating has five slots. Every active slot redraws the rating label at the same
        // shared position, and only its popup position differs per slot.
        for (int i = 0; i < 5; i++) {
            if (goodCnt[i] > 0) {
                game.simplefontFNThit.setColor(goodR[i], goodG[i], goodB[i],  goodAlpha[i]);
                game.simplefontFNThit.draw(batchTop, goodString,   strX2,   strY2);
                game.simplefontFNThit.draw(batchTop, goodString2[0], goodX[i],   goodY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
            if (greatCnt[i] > 0) {
                game.simplefontFNThit.setColor(greatR[i], greatG[i], greatB[i],  greatAlpha[i]);
                game.simplefontFNThit.draw(batchTop, greatString, strX3,   strY3);
                game.simplefontFNThit.draw(batchTop, greatString2[0], greatX[i],   greatY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
            if (perfectCnt[i] > 0) {
                game.simplefontFNThit.setColor(perfectR[i], perfectG[i], perfectB[i],  perfectAlpha[i]);
                game.simplefontFNThit.draw(batchTop, perfectString,  strX4, strY4);
                game.simplefontFNThit.draw(batchTop, perfectString2[0], perfectX[i],   perfectY[i]);
                game.simplefontFNThit.setColor(1, 1, 1, 1);
            }
        }
        if (cleanBonusCnt > 0) {
            game.simplefontFNThit2.setColor(cleanR,  cleanG, cleanB, cleanAlpha);
            game.simplefontFNThit2.draw(batchTop, cleanString, strX5, strY5);
            game.simplefontFNThit2.draw(batchTop, cleanString2, cleanX, cleanY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        if (comboBonusCnt > 0) {
            // Alpha falls as the count runs down. With comboLim 60, a count of 30 gives 0.5. The
            // float cast keeps the division from truncating.
            game.simplefontFNThit2.setColor(1, 1, 1, (float) comboBonusCnt / AppDefinitions.comboLim);
            game.simplefontFNThit2.draw(batchTop, comboBonus, comboX2, comboY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        if (distanceBonusCnt > 0) {
            game.simplefontFNThit2.setColor(1, 1, 1, (float) distanceBonusCnt / AppDefinitions.distLim);
            game.simplefontFNThit2.draw(batchTop, distanceBonus, distanceX2, distanceY);
            game.simplefontFNThit2.setColor(1, 1, 1, 1);
        }
        // Both the count and the limit feed alpha directly. A count of half the limit draws at
        // half opacity.
        if (comboXcnt > 0) {
            game.simplefontFNTmenu.setColor(1, 1, 1, comboXcnt / AppDefinitions.comboXlim);
            game.simplefontFNTmenu.draw(batchTop, comboVal, comboXX2, comboXY2);
            game.simplefontFNTmenu.setColor(1, 1, 1, 1);
        }
        if (distXcnt > 0) {
            game.simplefontFNTmenu.setColor(1, 1, 1, distXcnt / AppDefinitions.distXlim);
            game.simplefontFNTmenu.draw(batchTop, distVal, distXX2, distXY2);
            game.simplefontFNTmenu.setColor(1, 1, 1, 1);
        }
        // The pause label takes priority. The level label appears only when not paused and
        // shapeWidth is below 60.
        if (game.pausePressed == 2) {
            game.simplefontFNT.draw(batchTop, "P A U S E D", screenX * 0.5f * sscaleX - minsscale * 115, screenY * 0.45f * sscaleY + 0 * minsscale);
        } else if (shapeWidth < 60) {
            game.simplefontFNT.draw(batchTop, "LEVEL " + game.levelIndFinal, screenX * 0.5f * sscaleX - minsscale * 85, screenY * 0.45f * sscaleY + 0 * minsscale);
        }
        if (highScoreChecked) {
            game.simplefontFNT.draw(batchTop, "Game Over!", screenX * 0.5f * sscaleX - minsscale * 120, screenY * 0.45f * sscaleY - minsscale * 190);
        }

        if (newHighScore) game.simplefontFNThit2.draw(batchTop, "NEW HIGH SCORE!", screenX * 0.5f * sscaleX - minsscale * 220, strYhigh);

        // The restart prompt waits until the counter passes 59.
        if (game.gameOverCnt > 59) {
            game.simplefontFNT.draw(batchTop, "Tap for new game!", screenX * 0.5f * sscaleX - minsscale * 195, screenY * 0.45f * sscaleY - minsscale * 250);

        }
        // The popup background is drawn before the help text so the text sits on top of it.
        if (game.helpShown == false) {
            game.setPopupBack(batchTop);
            game.simplefontFNTtitles.draw(batchTop, "POINTS", screenX * 0.5f * sscaleX - minsscale * 265, screenY * 0.5f * sscaleY + minsscale * 510);
            game.simplefontFNTtitles2.setColor(1f, 1f, 0.75f, 1f);
            // The help lists the same rating strings used by the in-game popups, so the labels
            // always match.
            game.simplefontFNTtitles2.draw(batchTop, perfectString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 470);
            game.simplefontFNTtitles2.draw(batchTop, "+500", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 470);
            game.simplefontFNTtitles2.setColor(0.95f, 0.95f, 0.75f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, greatString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 440);
            game.simplefontFNTtitles2.draw(batchTop, "+200", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 440);
            game.simplefontFNTtitles2.setColor(0.9f, 0.9f, 0.75f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, goodString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 410);
            game.simplefontFNTtitles2.draw(batchTop, "+100", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 410);
            game.simplefontFNTtitles2.setColor(1f, 0.2f, 0.2f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, missedString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 380);
            game.simplefontFNTtitles2.draw(batchTop, "-500", screenX * 0.5f * sscaleX - minsscale * 30, screenY * 0.5f * sscaleY + minsscale * 380);
            game.simplefontFNTtitles2.setColor(0.85f, 0.85f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, cleanString + ":", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 350);
            game.simplefontFNTtitles2.draw(batchTop, "+1000 (end of level)", screenX * 0.5f * sscaleX -  30* minsscale, screenY * 0.5f * sscaleY + minsscale * 350);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);

            game.simplefontFNTtitles.draw(batchTop, "BONUS (points multiplied)", screenX * 0.5f * sscaleX - minsscale * 265, screenY * 0.5f * sscaleY + minsscale * 290);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "Distance (shoot far):", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 250);
            game.simplefontFNTtitles2.setColor(1f, 0f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "x2, x3", screenX * 0.5f * sscaleX + minsscale * 100, screenY * 0.5f * sscaleY + minsscale * 250);
            game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "Speed (shoot fast):", screenX * 0.5f * sscaleX - minsscale * 245, screenY * 0.5f * sscaleY + minsscale * 220);
            game.simplefontFNTtitles2.setColor(0f, 1f, 0f, 1f);
            game.simplefontFNTtitles2.draw(batchTop, "x2, x3, x4, ...", screenX * 0.5f * sscaleX + minsscale * 100, screenY * 0.5f * sscaleY + minsscale * 220);

            // Centred horizontally, and placed one third of the way into the spare height. With
            // minsscale, sscaleX and sscaleY at 1: x = (720 - 544) / 2 = 88 and y = (1280 - 573) /
            // 3 ≈ 235.7.
            batchTop.draw(game.helpscreen, (screenX * sscaleX - minsscale * (544)) / 2, (screenY * sscaleY - minsscale * (573)) / 3, minsscale * (544), minsscale * (573));
        }
        batchTop.end();

    }



}
