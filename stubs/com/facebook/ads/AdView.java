// Stand-in for the Facebook Audience Network SDK class AdView: every load answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty: loadAd posts onError to the main looper. */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers no fill on the main looper, to the listener set when the answer runs. */
    public void loadAd() {
        AdError.answerNoFill(this, () -> adListener);
    }

    /** No ad was loaded, so there is nothing to release. */
    public void destroy() {
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
