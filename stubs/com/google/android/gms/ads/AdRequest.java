// Stand-in for the Google Mobile Ads (AdMob) SDK class AdRequest: a request that no load can fill.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code every load answers with: the request went through but no ad filled it. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices change nothing, as no ad is ever served. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
