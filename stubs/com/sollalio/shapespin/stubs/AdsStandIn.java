// Stand-in for the Android platform bridge: AdMob banner and interstitial ads and Google Play Games
// sign-in, scores and leaderboard. No ad or games service is reached: it keeps the state the game
// reads back and logs each call.
package com.sollalio.shapespin.stubs;

import com.badlogic.gdx.Gdx;
import com.sollalio.shapespin.AdsController;

/**
 * Keeps in fields what the game reads back: banner visibility, sign-in, the best submitted score
 * and interstitial state, where a show works only after a load and turns loaded into shown. The
 * login-failure count starts at zero and only decreases, so it stays zero.
 */
public class AdsStandIn implements AdsController {
    private static final String TAG = "ads-stand-in";

    private boolean bannerVisible, intLoaded, intShown, signed;
    private int bestScore, loginFailedCnt;

    @Override
    public void showBannerAd() { showBanner("personal"); }

    @Override
    public void showBannerAdNonPersonal() { showBanner("non-personal"); }

    private void showBanner(String kind) {
        bannerVisible = true;
        Gdx.app.log(TAG, "banner shown (" + kind + ")");
    }

    @Override
    public void hideBannerAd() { bannerVisible = false; }

    @Override
    public boolean getBannerAdVisibility() { return bannerVisible; }

    @Override
    public void setBannerAdVisibility(boolean isVisible) { bannerVisible = isVisible; }

    @Override
    public void showIntAd() { showInt("personal"); }

    @Override
    public void showIntAdNonPersonal() { showInt("non-personal"); }

    private void showInt(String kind) {
        if (!intLoaded) return;
        Gdx.app.log(TAG, "interstitial shown (" + kind + ")");
        intLoaded = false;
        intShown = true;
    }

    @Override
    public boolean isIntAdLoaded() { return intLoaded; }

    // the stand-in's interstitial closes as soon as it is shown
    @Override
    public boolean isIntAdShowing() { return false; }

    @Override
    public void tryToLoadIntAd() { loadInt(); }

    @Override
    public void tryToLoadIntAdNonPersonal() { loadInt(); }

    private void loadInt() {
        intLoaded = true;
        intShown = false;
    }

    @Override
    public boolean isIntAdShown() { return intShown; }

    @Override
    public void signIn() { googleSignIn(); }

    @Override
    public void googleSignIn() {
        signed = true;
        Gdx.app.log(TAG, "signed in");
    }

    @Override
    public void signOut() {
        signed = false;
        Gdx.app.log(TAG, "signed out");
    }

    @Override
    public boolean isSigned() { return signed; }

    @Override
    public void updateScore(int myscore) {
        bestScore = Math.max(bestScore, myscore);
        Gdx.app.log(TAG, "score submitted: " + myscore);
    }

    @Override
    public void showLeaderboard() { Gdx.app.log(TAG, "leaderboard: best " + bestScore); }

    @Override
    public int isHighScore() { return bestScore; }

    @Override
    public int getLoginFailedCnt() { return loginFailedCnt; }

    @Override
    public void setLoginFailedCnt() { if (loginFailedCnt > 0) loginFailedCnt--; }
}
