/*
 * Robolectric tests for GoogleMapActivity, the screen that centres a Google map on the device
 * position, labels it in degrees, minutes and seconds, and draws markers and polylines. Before
 * each test, setUp grants location permissions, enables GPS with a known last fix and registers
 * shadow accelerometer and magnetometer sensors. It then drives the activity through its
 * lifecycle, with a sticky Wi-Fi broadcast sent between create and start. readyMap waits until the
 * map fragment has delivered a GoogleMap that has a camera position, and most tests read the
 * camera target, markers and polylines from that map. Tests that need other starting conditions
 * build and read their own activity instances.
 */
package com.milevik.num.compassmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.milevik.num.compassmap.display.GoogleMapActivity;
import com.milevik.num.compassmap.entities.MyLocation;
import com.milevik.num.compassmap.myutils.DialogNotConnected;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager lm;
    private GoogleMapActivity activity;
    private GoogleMap map;
    private ActivityController<GoogleMapActivity> controller;
    /**
     * The sensor manager and both shadow sensors belong to each test instance and are registered
     * in setUp before the activity is created, so both sensor types exist when it starts.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void openMapAtAKnownPosition() throws Exception {
        // Both location permissions are granted before the activity is built, so it is created
        // with location access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix is the position that later assertions expect as the camera target, the marker
        // position and the route start.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(28.6139, 77.209));
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        controller = Robolectric.buildActivity(GoogleMapActivity.class).create();
        // A device always holds the Wi-Fi state as a sticky broadcast and delivers it to the receiver that
        // onCreate registered, before the map has loaded; the screen looks its location up on it.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The lifecycle is finished only after the sticky broadcast above has been sent between
        // create and start.
        activity = controller.start().postCreate(null).resume().visible().get();
        map = readyMap(activity);
    }

    /**
     * Returns the GoogleMap of a screen's map fragment once it is usable. The callback stores the
     * map in a one-element array because a lambda cannot assign a local variable. The wait also
     * requires a camera position, so tests can read its target straight away.
     */
    private static GoogleMap readyMap(GoogleMapActivity screen) throws Exception {
        final GoogleMap[] ready = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(g -> ready[0] = g);
        TestSupport.waitFor(() -> ready[0] != null && ready[0].getCameraPosition() != null);
        return ready[0];
    }

    /**
     * Builds a GPS-provider fix with only latitude and longitude set; every other field keeps its
     * default, which is why movingDrawsTheWalkedPath sets the elapsed time on its second fix.
     */
    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /**
     * Reads the text of a TextView on the activity built in setUp.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void centresOnPositionWithMarkerAndDegrees() throws Exception {
        // Wi-Fi switched off: the state changes again, once for "disabling" and once for "disabled".
        for (int i = 0; i < 2; i++) {
            app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        assertEquals(new LatLng(28.6139, 77.209), map.getCameraPosition().target);
        // The expected labels are degrees, whole minutes and whole seconds of the fix: 0.6139 × 60
        // = 36.83 minutes and 0.834 × 60 ≈ 50 seconds give 28°36'50"; 0.209 × 60 = 12.54 and 0.54
        // × 60 ≈ 32 give 77°12'32".
        assertEquals("28°36'50\" N", text(R.id.tv_map__location_1));
        assertEquals("77°12'32\" E", text(R.id.tv_map__location_2));
        // The marker is checked only after a location update is delivered, and the test waits for
        // it rather than expecting it at once.
        shadowOf(lm).simulateLocation(at(28.6139, 77.209));
        TestSupport.waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals("My Location", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(28.6139, 77.209), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void offlineWithAFixWarnsAndCentresOnIt() throws Exception {
        // A null active network makes the device look offline before this second activity is
        // created.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // This last fix differs from setUp's, so the asserted camera target can only come from
        // this one.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(19.076, 72.8777));
        // Opened from the route finder card: no MY_LOCATION, and the Wi-Fi receiver does nothing offline.
        GoogleMapActivity offline = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The warning dialog is expected to be the latest dialog once the main looper has run the
        // broadcast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogNotConnected);
        GoogleMap offlineMap = readyMap(offline);
        assertFalse(offline.isFinishing());
        assertEquals(new LatLng(19.076, 72.8777), offlineMap.getCameraPosition().target);
        // Here 0.076 × 60 = 4.56 gives 4 minutes, and 0.56 × 60 = 33.6 appears as 34 seconds, so
        // the expected seconds are rounded while the minutes are cut down.
        assertEquals("19°4'34\" N", ((TextView) offline.findViewById(R.id.tv_map__location_1)).getText().toString());
        // From the compass before it had a fix: its placeholder location holds 0, 0.
        MyLocation placeholder = new MyLocation();
        placeholder.setLocation("");
        GoogleMapActivity fromCompass = Robolectric.buildActivity(GoogleMapActivity.class,
                new Intent(app, GoogleMapActivity.class).putExtra("MY_LOCATION", placeholder)).setup().get();
        // The placeholder's coordinates are not expected to be used; the camera is expected on the
        // last known fix instead.
        assertEquals(new LatLng(19.076, 72.8777), readyMap(fromCompass).getCameraPosition().target);
    }

    @Test
    public void searchBeforeTheMapLoadsAndLocationOff() throws Exception {
        // Every provider is switched off and the sticky Wi-Fi broadcast is removed, so the new
        // activity starts with no location source and no Wi-Fi state to receive.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        app.removeStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ActivityController<GoogleMapActivity> loading = Robolectric.buildActivity(GoogleMapActivity.class).create();
        // The click happens after create only, before the map is ready, and must still start an
        // activity for result.
        loading.get().findViewById(R.id.map_et__location).performClick();
        assertNotNull(shadowOf(loading.get()).getNextStartedActivityForResult());
        // Finishing the lifecycle afterwards must still produce a usable map and leave the screen
        // open.
        readyMap(loading.start().postCreate(null).resume().visible().get());
        assertFalse(loading.get().isFinishing());
    }

    @Test
    public void closingLetsGoOfReceiverAndLocationUpdates() {
        // Runs the setUp activity through to destroy; afterwards neither a Wi-Fi state receiver
        // nor any location listener may remain registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)).isEmpty());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void needleHidesFaceDown() {
        // Two hundred pairs of readings are sent. An accelerometer z of -9.81 is gravity read with
        // the screen facing the ground, the case in which the needle is expected to be gone.
        for (int i = 0; i < 200; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 0f, -9.81f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[]{-46f, 0f, 20f}).build());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.my_map__iv_needle).getVisibility());
    }

    @Test
    public void pickedPlaceGetsMarkerAndDrivingRoute() throws Exception {
        TestSupport.useStandIn();
        // Clicking the location field starts the place picker for a result; its intent is answered
        // below with RESULT_OK and a picked place.
        activity.findViewById(R.id.map_et__location).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PlaceAutocomplete.resultIntent("India Gate", "Rajpath", 28.6129, 77.2295));
        // The picked place is expected as the first marker, titled with the name passed in the
        // result.
        Marker place = map.getMarkers().get(0);
        assertEquals("India Gate", place.getTitle());
        TestSupport.waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The driving route must run from the setUp fix to the picked marker's position.
        assertEquals(new LatLng(28.6139, 77.209), route.get(0));
        assertEquals(place.getPosition(), route.get(route.size() - 1));
    }

    @Test
    public void movingDrawsTheWalkedPath() throws Exception {
        // Two updates are sent: the first at the setUp fix, the second 0.001 degrees further in
        // both latitude and longitude.
        shadowOf(lm).simulateLocation(at(28.6139, 77.209));
        Location later = at(28.6149, 77.210);
        later.setElapsedRealtimeNanos(3_000_000_000L); // updates are asked for at least 2 s apart
        shadowOf(lm).simulateLocation(later);
        // The wait checks the point count, not just that a polyline exists, so it ends only after
        // both updates are on the path.
        TestSupport.waitFor(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() == 2);
        Polyline path = map.getPolylines().get(0);
        assertEquals(new LatLng(28.6149, 77.210), path.getPoints().get(1));
        // The marker is expected to follow the latest fix, not stay at the first.
        assertEquals(new LatLng(28.6149, 77.210), map.getMarkers().get(0).getPosition());
    }
}
