/*
 * Three mutable static flags; CompassGPS clears IS_SENSOR when sensors are missing.
 */
package com.milevik.num.compassmap.entities;

public class AppConstant {
    public static boolean IS_SENSOR = true;
    public static boolean IS_TURNON_GPS = false;
    public static boolean IS_LOCK =false;
}
