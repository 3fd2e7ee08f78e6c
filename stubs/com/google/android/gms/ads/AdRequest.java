// Stand-in for the Google Mobile Ads (AdMob) SDK class AdRequest: a request that no load can fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRequest {

    /** The error code every load answers with: the request went through but no ad filled it. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Posts no fill to the main looper, to the listener set when the answer runs. */
    static void answerNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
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
