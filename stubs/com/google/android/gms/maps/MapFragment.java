// Stand-in for Google Play services' MapFragment (framework fragment): shows an empty view and
// hands out one stand-in GoogleMap that keeps what is added to it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    private OnMapReadyCallback waiting;

    @Override
    public void onResume() {
        super.onResume();
        if (waiting != null) {
            getMapAsync(waiting);
            waiting = null;
        }
    }

    /** Answers on the main thread once the fragment is resumed, as the map service does once the map is loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!isResumed()) {
            waiting = callback;
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
