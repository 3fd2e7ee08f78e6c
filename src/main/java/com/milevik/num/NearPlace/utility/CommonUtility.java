/*
 * Holds a one-button alert helper and read access to an ad counter kept in the AdPref preferences.
 */
package com.milevik.num.NearPlace.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtility {

    public static final String PREF_NAME = "AdPref";
    public static final String AD_COUNT = "AdCount";

    /**
     * The OK button has no listener, so a tap just dismisses the dialog. The context must be an
     * Activity that can show windows.
     */
    public void alertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** The stored ad count, 0 when none is stored. */
    public static int GetStoreAdCountValue(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(AD_COUNT, 0);
    }
}
