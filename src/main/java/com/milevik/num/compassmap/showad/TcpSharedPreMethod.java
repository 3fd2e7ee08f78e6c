/*
 * Counts starts in the TcpSharedPre preferences.
 */
package com.milevik.num.compassmap.showad;

import android.content.Context;
import android.content.SharedPreferences;

public class TcpSharedPreMethod {

    public static final String PREF_NAME = "TcpSharedPre";
    public static final String START_COUNT = "startCount";

    /** Records one more start of a compass screen. */
    public static void startApp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The first call stores 1; apply writes to disk in the background.
        pref.edit().putInt(START_COUNT, pref.getInt(START_COUNT, 0) + 1).apply();
    }
}
