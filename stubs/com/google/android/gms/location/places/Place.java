// Stand-in for Google Play services' Place: a place chosen in the place picker.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    /** Null when the picker's result carries no phone number. */
    CharSequence getPhoneNumber();

    LatLng getLatLng();
}
