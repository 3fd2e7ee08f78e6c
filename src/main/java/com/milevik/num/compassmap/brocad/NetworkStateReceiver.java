/*
 * Shows a short toast when a broadcast arrives while NetworkUtil reports a mobile or Wi-Fi
 * connection; any other status shows nothing.
 */
package com.milevik.num.compassmap.brocad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        int conn = NetworkUtil.getConnectivityStatus(context);

        if (conn == NetworkUtil.TYPE_MOBILE || conn == NetworkUtil.TYPE_WIFI) {
            Toast.makeText(context, "Network turn on", Toast.LENGTH_SHORT).show();
        }

    }
}
