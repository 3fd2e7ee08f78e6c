// Stand-in for the Facebook Audience Network SDK class AdError: the error a load answers with (always no fill).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {

    /** The answer to every load: no ad to fill the placement. */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Posts no fill for the ad to the main looper, to the listener set when the answer runs. */
    static void answerNoFill(final Ad ad, final Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onError(ad, NO_FILL);
                }
            }
        });
    }
}
