// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: the services are
// missing on the device. The stand-in picker never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
