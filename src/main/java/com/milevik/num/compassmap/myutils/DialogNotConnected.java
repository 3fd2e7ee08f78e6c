package com.milevik.num.compassmap.myutils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that there is no internet connection.
 */
public class DialogNotConnected extends AlertDialog {

    public DialogNotConnected(Context context) {
        super(context);
        setTitle("No connection");
        setMessage("Please check your internet connection.");
        setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
    }
}
