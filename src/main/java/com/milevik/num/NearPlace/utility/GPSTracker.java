package com.milevik.num.NearPlace.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from the network provider or else GPS.
 */
public class GPSTracker {

	Context mContext;
	boolean canGetLocation = false;
	double latitude, longitude;

	@SuppressLint("MissingPermission")
	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// No provider on: canGetLocation stays false and the caller offers the settings.
		if (!isGPSEnabled && !isNetworkEnabled)
			return;
		canGetLocation = true;
		Location location = null;
		if (isNetworkEnabled)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null && isGPSEnabled)
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// No fix yet: both stay 0.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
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

	/** Asks the user to turn location on, opening the location settings on "Settings". */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", null);
		alertDialog.show();
	}
}
