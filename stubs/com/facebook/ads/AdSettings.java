// Stand-in for the Facebook Audience Network SDK class AdSettings: test devices change nothing, as no ad is ever served.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
