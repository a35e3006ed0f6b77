/*
 * Declares the calls shared code makes for banner and interstitial ads and for game-service
 * sign-in, scores and leaderboards. Showing and loading ads come in plain and non-personal forms.
 */
package com.sollalio.shapespin;

public interface AdsController {
    public void showBannerAd();
    public void showBannerAdNonPersonal();
    public void hideBannerAd();

    public boolean getBannerAdVisibility();
    public void setBannerAdVisibility(boolean isVisible);

    public void showIntAd();
    public void showIntAdNonPersonal();
    public boolean isIntAdLoaded();
    public boolean isIntAdShowing();
    public void tryToLoadIntAd();
    public void tryToLoadIntAdNonPersonal();
    public boolean isIntAdShown();

    // Google Play games
    public void signIn();
    public void updateScore(int myscore);
    public void showLeaderboard();
    public void signOut();
    public boolean isSigned();
    public int isHighScore();
    public int getLoginFailedCnt();
    /**
     * Takes no argument, so the value it stores is left to the implementation.
     */
    public void setLoginFailedCnt();
    public void googleSignIn();
}
