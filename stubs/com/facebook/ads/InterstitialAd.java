// Stand-in for the Facebook Audience Network SDK class InterstitialAd: every load answers no fill, so it is never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers no fill on the main looper, to the listener set when the answer runs. */
    public void loadAd() {
        AdError.answerNoFill(this, () -> adListener);
    }

    /** No load ever fills, so there is never an ad ready to show. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing: there is no loaded ad. */
    public void show() {
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
