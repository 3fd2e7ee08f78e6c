// Stand-in for the Facebook SDK class FacebookSdk: there is no Facebook service here, so initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
