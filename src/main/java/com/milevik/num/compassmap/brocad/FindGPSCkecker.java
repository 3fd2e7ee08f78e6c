/*
 * Captures a position once, in the constructor; the getters return that snapshot and never refresh
 * it. Providers are tried GPS first, then network. canGetLocation becomes true as soon as any
 * provider is enabled, even if that provider has no stored fix, so the coordinates can then remain
 * 0.0. The settings dialog does not open the settings itself but calls the callback passed in.
 */
package com.milevik.num.compassmap.brocad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import com.milevik.num.compassmap.callback.CallSettingEnableLocation;

/**
 * Reads the last known position from the GPS or network provider. When neither is on,
 * showSettingsAlert asks the user to enable location and hands the choice to the caller.
 */
public class FindGPSCkecker {

    private Context mContext;
    private CallSettingEnableLocation mCallSetting;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    @SuppressLint("MissingPermission")
    public FindGPSCkecker(Context context, CallSettingEnableLocation callSetting) {
        mContext = context;
        mCallSetting = callSetting;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Example: GPS is on but has no fix, and network is on with a fix. GPS sets
        // canGetLocation, and the loop goes on to take network's coordinates before breaking.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                canGetLocation = true;
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the Settings button reaches the caller; Cancel just dismisses the
                        // dialog.
                        mCallSetting.settingLocation();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
