/*
 * Reports connectivity by asking NetworkUtil for the current status and treating anything other
 * than TYPE_NOT_CONNECTED as connected.
 */
package com.milevik.num.exit.services;

import android.content.Context;

import com.milevik.num.compassmap.brocad.NetworkUtil;

/**
 * Whether the device can reach the internet now.
 */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkUtil.getConnectivityStatus(_context) != NetworkUtil.TYPE_NOT_CONNECTED;
    }
}
