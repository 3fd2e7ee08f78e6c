/*
 * Single callback, settingLocation, taking no arguments and returning nothing.
 */
package com.milevik.num.compassmap.callback;

public interface CallSettingEnableLocation {
    void settingLocation();
}
