// Stand-in for Google Play services' BitmapDescriptor: names a marker image (here, the default pin
// in a hue); nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
