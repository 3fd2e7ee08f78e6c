/*
 * Reports whether the device has an internet connection, by asking ConnectionDetector.
 */
package com.milevik.num;

import android.content.Context;

import com.milevik.num.exit.services.ConnectionDetector;

public class Mob {

    public static boolean isOnline(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
