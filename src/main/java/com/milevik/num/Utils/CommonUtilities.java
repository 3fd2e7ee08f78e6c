/*
 * Holds app-wide static values (ad unit keys, service hosts, a shared File and test device ids)
 * plus two helpers that open store pages through ACTION_VIEW intents. Every field is static and
 * non-final, so any code can reassign one for the whole process.
 */
package com.milevik.num.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Common utility class
 * 
 *
 */
public final class CommonUtilities {

	private static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example+Developer";

	/**
	 * Public static with no setter here. Whatever code assigns it shares that value across the
	 * app.
	 */
	public static File file;
	
	public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
	
	public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static String BG_BANNER_ON_HOME = "YOUR_FB_BANNER_PLACEMENT_ID";
	public static String BG_Intertitial_KEY="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String BG_Native_KEY="YOUR_FB_NATIVE_PLACEMENT_ID";

	public static String startAppKey = "YOUR_STARTAPP_APP_ID";

	// Hosts of the web services that the app calls; each request line reads its host from here.
	public static String CATALOG_HOST = "https://www.catalog.example";
	public static String APPS_CATALOG_HOST = "http://www.apps-catalog.example";
	public static String MAPS_HOST = "https://maps.googleapis.com";

	public static void moreApps(Activity activity) {
		// Hands MORE_APPS to whichever app handles ACTION_VIEW for that URL.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(MORE_APPS)));
	}

	public static void ratingDialog(Activity context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName())));
	}

	public static String TestDeviceFB = "";
	/**
	 * Passed to addTestDevice in every AdMob request built by AddOptimization.
	 */
	public static String TestDeviceID = "";

}
