/*
 * Offers a check for camera flash support and converts decimal coordinates to degree, minute and
 * second text.
 */
package com.milevik.num.compassmap.myutils;

import android.content.pm.PackageManager;

public class CompassUtils {

    public static boolean isFlashSupported(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** Latitude and longitude as degrees, minutes and seconds with N/S and E/W. */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        return new String[]{toDegree(latitude, "N", "S"), toDegree(longitude, "E", "W")};
    }

    private static String toDegree(double value, String positive, String negative) {
        // Rounding to whole seconds before splitting keeps the carries right. For example, -0.5
        // gives 1800 s, which prints as 0°30'0" W, and a value 59.9999 s past a minute rounds into
        // the next minute instead of showing 60".
        long totalSeconds = Math.round(Math.abs(value) * 3600);
        return totalSeconds / 3600 + "\u00B0" + (totalSeconds / 60) % 60 + "'" + totalSeconds % 60 + "\" "
                + (value < 0 ? negative : positive);
    }
}
