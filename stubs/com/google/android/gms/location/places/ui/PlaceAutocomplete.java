// Stand-in for Google Play services' PlaceAutocomplete (the place picker): no picker screen is
// served here, so build() gives an Intent with the PICK_PLACE action for whoever answers it, and
// the result Intent carries the chosen place as extras that getPlace reads back.
// resultIntent(...) is the stand-in's own: it builds such a result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_NAME = "place_name";
    private static final String EXTRA_ADDRESS = "place_address";
    private static final String EXTRA_LAT = "place_lat";
    private static final String EXTRA_LNG = "place_lng";
    private static final String EXTRA_STATUS_MESSAGE = "status_message";

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * This stub never throws and ignores the activity, unlike the real builder, which throws
         * when Play services are missing or need repair.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).putExtra(EXTRA_MODE, mode);
        }
    }

    /** The picker's answer for a chosen place. */
    public static Intent resultIntent(String name, String address, double lat, double lng) {
        return new Intent()
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ADDRESS, address)
                .putExtra(EXTRA_LAT, lat)
                .putExtra(EXTRA_LNG, lng);
    }

    public static Place getPlace(Context context, Intent intent) {
        return new PickedPlace(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS),
                new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    private static class PickedPlace implements Place {
        private final String name;
        private final String address;
        private final LatLng latLng;

        PickedPlace(String name, String address, LatLng latLng) {
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public CharSequence getPhoneNumber() {
            // This stub always returns null, unlike the real Place, which gives the place's phone
            // number when one is known.
            return null;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }
}
