package com.milevik.num.NearPlace.utility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.milevik.num.compassmap.brocad.FindGPSCkecker;
import com.milevik.num.compassmap.callback.CallSettingEnableLocation;

/**
 * The device's last known position; its settings alert opens the location settings.
 */
public class GPSTracker extends FindGPSCkecker {

	public GPSTracker(final Context context) {
		super(context, new CallSettingEnableLocation() {
			@Override
			public void settingLocation() {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
	}
}
