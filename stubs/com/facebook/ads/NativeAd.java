// Stand-in for the Facebook Audience Network SDK class NativeAd: every load answers no fill, so it never holds ad content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** An ad image; only a loaded ad has one, and no ad loads here. */
    public static class Image {
        private Image() {
        }
    }

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers no fill on the main looper, to the listener set when the answer runs. */
    public void loadAd() {
        AdError.answerNoFill(this, () -> adListener);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    // The ad texts and icon: null, as no ad content was ever received.

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /** Leaves the view as it is: without a loaded ad there is no image to download. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** Binds nothing: there is no loaded ad whose clicks the views could report. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /** Nothing was bound, so there is nothing to release. */
    public void unregisterView() {
    }

    /** Drops the listener, so an answer still pending reaches no one. */
    public void destroy() {
        adListener = null;
    }
}
