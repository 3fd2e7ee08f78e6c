// Stand-in for the Google Mobile Ads (AdMob) SDK class InterstitialAd: every load answers no fill, so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers no fill on the main looper, to the listener set when the answer runs. */
    public void loadAd(AdRequest adRequest) {
        AdRequest.answerNoFill(() -> adListener);
    }

    /** No load ever fills, so there is never an ad ready to show. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: there is no loaded ad. */
    public void show() {
    }
}
