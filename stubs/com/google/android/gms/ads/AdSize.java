// Stand-in for the Google Mobile Ads (AdMob) SDK class AdSize: the banner size asked for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
