// Stand-in for the StartApp SDK class StartAppAd: interstitials are never loaded, so nothing is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {

    private StartAppAd() {
    }

    /** Shows nothing on leaving a screen: no interstitial is ever loaded. */
    public static void onBackPressed(Context context) {
    }

    /** Shows nothing: no interstitial is ever loaded. */
    public static void showAd(Context context) {
    }
}
