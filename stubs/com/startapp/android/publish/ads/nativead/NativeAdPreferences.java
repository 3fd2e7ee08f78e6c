// Stand-in for the StartApp SDK class NativeAdPreferences: what a native ad load asks for.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    private int adsNumber;
    private boolean autoBitmapDownload;
    private int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
