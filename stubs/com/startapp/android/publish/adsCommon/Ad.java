// Stand-in for the StartApp SDK class Ad: the ad a load listener is told about.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
