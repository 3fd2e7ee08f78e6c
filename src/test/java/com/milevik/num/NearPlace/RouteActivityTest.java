/*
 * Checks that the route screen reads the chosen place and both coordinate pairs from the MapPref
 * preferences and draws a route between them on its map. The preferences are written before the
 * activity is built, because the screen reads them while it sets up. The map is then fetched
 * through its fragment, and the main looper is run until a polyline appears.
 */
package com.milevik.num.NearPlace;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.milevik.num.NearPlace.aroundmeplaces.RouteActivity;
import com.milevik.num.R;
import com.milevik.num.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void drawsDrivingRouteFromStoredPositionToChosenPlace() throws Exception {
        TestSupport.useStandIn();
        // As PlaceList stores the chosen place before PlaceDetail's route button opens this screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit()
                .putString("nm", "India Gate").putString("vct", "Rajpath")
                .putString("clat", "28.6139").putString("clng", "77.209")
                .putString("dlat", "28.6129").putString("dlng", "77.2295").commit();
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class).setup().get();
        // A one-slot array is used because the lambda may only capture an effectively final
        // variable, yet it must hand the map back to the test.
        final GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> ready[0] = g);
        // The route arrives asynchronously, so a ready map alone is not enough; the first polyline
        // shows that the answer has been drawn.
        TestSupport.waitFor(() -> ready[0] != null && !ready[0].getPolylines().isEmpty());
        assertEquals("India Gate", ready[0].getMarkers().get(0).getTitle());
        List<LatLng> route = ready[0].getPolylines().get(0).getPoints();
        // The polyline starts at the stored clat/clng pair, and the next line checks that it ends
        // at the dlat/dlng pair.
        assertEquals(new LatLng(28.6139, 77.209), route.get(0));
        assertEquals(new LatLng(28.6129, 77.2295), route.get(route.size() - 1));
    }
}
