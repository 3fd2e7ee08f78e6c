// Stand-in for the Facebook SDK class AppEventsLogger: app events are not sent or recorded.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
