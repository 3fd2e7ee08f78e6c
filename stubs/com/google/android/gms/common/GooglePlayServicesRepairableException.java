// Stand-in for Google Play services' GooglePlayServicesRepairableException: the services need an
// update or enabling. The stand-in picker never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
