// Stand-in for the Facebook Audience Network SDK class AdSize: the banner size asked for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
