/*
 * Shows a Google Map centred on the user, with a compass heading label, two coordinate labels, and
 * a place search that adds a marker and draws a driving route from the user to the chosen place.
 * The location comes from the MY_LOCATION intent extra. If that is missing or only a placeholder,
 * setUpGPS asks FindGPSCkecker for one, either when a Wi-Fi state broadcast finds a connection or
 * when the map becomes ready. onMapReady fixes latCurrent and mGoogleMap, and the search result
 * and the route handler both need these. CompassGPS is started in onResume and stopped in onPause
 * and onStop. The network receiver and the map's location updates are released in onDestroy.
 */
package com.milevik.num.compassmap.display;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.compassmap.brocad.FindGPSCkecker;
import com.milevik.num.compassmap.brocad.NetworkUtil;
import com.milevik.num.compassmap.callback.CallSettingEnableLocation;
import com.milevik.num.compassmap.callback.ChangeText;
import com.milevik.num.compassmap.callback.Listenhorizontal;
import com.milevik.num.compassmap.entities.CompassGPS;
import com.milevik.num.compassmap.entities.GoogleMapDirection;
import com.milevik.num.compassmap.entities.GoogleMapDirectionAsyncTask;
import com.milevik.num.compassmap.entities.MapManager;
import com.milevik.num.compassmap.entities.MyLocation;
import com.milevik.num.compassmap.myutils.CompassUtils;
import com.milevik.num.compassmap.myutils.DialogNotConnected;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class GoogleMapActivity extends AppCompatActivity implements Listenhorizontal, ChangeText, LocationListener, View.OnClickListener, CallSettingEnableLocation {
    private ImageView ivBack, ivNeedle, ivCompass;
    private MapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private MapManager mapManager;
    /**
     * Start point of every route; set once in onMapReady from mMyLocation.
     */
    private LatLng latCurrent;
    private EditText etLocation;
    private TextView tvTemp, tvLocation1, tvLocation2;
    /**
     * Null, "Wait..." or an empty location text all mean setUpGPS still has to look the position
     * up.
     */
    private MyLocation mMyLocation;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver NetwortRecive;
    private double mLatitude;
    private double mLongitude;
    /**
     * Set only when setUpGPS does a lookup; onMapReady treats null as no lookup done yet.
     */
    private FindGPSCkecker mFindGpsCkecker;
    private CompassGPS mCompassGPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);

        setContentView(R.layout.activity_screen_map);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(GoogleMapActivity.this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(GoogleMapActivity.this);
        AddOptimization.loadADAudiounce();
        getIntent();
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");
        IntentFilter intentFilter = new IntentFilter();
        // Only Wi-Fi state changes are delivered, but the receiver accepts a mobile connection as
        // well once woken.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new NetworkChangeReceiver();
        registerReceiver(NetwortRecive, intentFilter);
        // The not-connected dialog does not stop setup; initViews still runs.
        setUpNetwork();
        initViews();
    }

    private void setUpNetwork() {
        int status = NetworkUtil.getConnectivityStatus(GoogleMapActivity.this);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
            DialogNotConnected dialog = new DialogNotConnected(
                    GoogleMapActivity.this);
            dialog.show();
        }
    }

    /**
     * Does nothing when a usable location text is already present. Otherwise it builds a fresh
     * MyLocation with an empty text, so each later call repeats the lookup. Without a location it
     * shows the settings alert and leaves the coordinates as MyLocation sets them by default.
     */
    private void setUpGPS() {
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...")
                || mMyLocation.getLocation().equals("")) {
            mMyLocation = new MyLocation();
            mMyLocation.setLocation("");
            mFindGpsCkecker = new FindGPSCkecker(GoogleMapActivity.this, GoogleMapActivity.this);
            if (mFindGpsCkecker.canGetLocation()) {
                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);
                // Element 0 goes to the first label and element 1 to the second.
                String[] mDegrees = CompassUtils.getFormattedLocationInDegree(
                        mMyLocation.getLatitude(), mMyLocation.getLongitude());
                tvLocation1.setText(mDegrees[0]);
                tvLocation2.setText(mDegrees[1]);
            } else {
                mFindGpsCkecker.showSettingsAlert();
            }
        }
    }

    private void initViews() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(
                R.id.map_fragment);
        // The map callback is posted to the main thread, so it can't run before this method has
        // assigned the views below that setUpGPS uses.
        mapFragment.getMapAsync(new MapReadyCallback());
        ivCompass = (ImageView) findViewById(R.id.my_map__iv_compass);
        ivNeedle = (ImageView) findViewById(R.id.my_map__iv_needle);
        ivBack = (ImageView) findViewById(R.id.map_iv__back);
        etLocation = (EditText) findViewById(R.id.map_et__location);
        tvTemp = (TextView) findViewById(R.id.map__tv_c);
        tvLocation1 = (TextView) findViewById(R.id.tv_map__location_1);
        tvLocation2 = (TextView) findViewById(R.id.tv_map__location_2);
        // The needle and compass views are handed over here, before onResume first starts it.
        mCompassGPS = new CompassGPS(this, GoogleMapActivity.this, this);
        mCompassGPS.ivNeedle = ivNeedle;
        mCompassGPS.arrowView = ivCompass;
        etLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void changeCoordinate(float mCurrentDegree) {
        // Bearing labels in 45° sectors centred on each direction. N is below 23 or above 337, NW
        // 293–337, W 248–292, SW 203–247, S 158–202, SE 113–157, E 68–112, and anything else NE;
        // a fraction goes with its whole degree, so 292.5 is W. The cast truncates, so 337.9
        // prints "337°N" and 22.5 prints "22°N".
        if (mCurrentDegree >= 0 && mCurrentDegree < 23
                || mCurrentDegree <= 360 && mCurrentDegree > 337) {
            tvTemp.setText((int) mCurrentDegree + "°N");
        } else if (mCurrentDegree >= 293 && mCurrentDegree <= 337) {
            tvTemp.setText((int) mCurrentDegree + "°NW");
        } else if (mCurrentDegree >= 293 && mCurrentDegree <= 237) {
            tvTemp.setText((int) mCurrentDegree + "°NW");
        } else if (mCurrentDegree >= 248 && mCurrentDegree < 293) {
            tvTemp.setText((int) mCurrentDegree + "°W");
        } else if (mCurrentDegree >= 203 && mCurrentDegree < 248) {
            tvTemp.setText((int) mCurrentDegree + "°SW");
        } else if (mCurrentDegree >= 158 && mCurrentDegree < 203) {
            tvTemp.setText((int) mCurrentDegree + "°S");
        } else if (mCurrentDegree >= 113 && mCurrentDegree < 158) {
            tvTemp.setText((int) mCurrentDegree + "°SE");
        } else if (!(mCurrentDegree < 68) && mCurrentDegree < 113) {
            tvTemp.setText((int) mCurrentDegree + "°E");
        } else {
            tvTemp.setText((int) mCurrentDegree + "°NE");

        }
    }

    @Override
    public void onScreenDown() {
        // When the screen faces down the needle is hidden, and onScreenUp shows it again.
        ivNeedle.setVisibility(View.GONE);

    }

    @Override
    public void onScreenUp() {
        ivNeedle.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped in both onPause and onStop; onResume is the only place it is started again.
        if (mCompassGPS != null) {
            mCompassGPS.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCompassGPS != null) {
            mCompassGPS.start();
        }
        // Refreshes the coordinate labels on every resume from whatever location is held.
        if (mMyLocation != null) {
            String[] mDegrees = CompassUtils.getFormattedLocationInDegree(
                    mMyLocation.getLatitude(), mMyLocation.getLongitude());
            tvLocation1.setText(mDegrees[0]);
            tvLocation2.setText(mDegrees[1]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCompassGPS != null) {
            mCompassGPS.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
        // mapManager exists only once the map was ready, so before that there are no updates to
        // remove.
        if (mapManager != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mapManager);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_iv__back:
                // Routes the back icon through onBackPressed so the StartApp hook runs for it too.
                onBackPressed();

                break;
            case R.id.map_et__location:
                // Removes the previous marker and route so each search shows only one; before the
                // map has loaded there is nothing to remove.
                if (mGoogleMap != null) {
                    mGoogleMap.clear();
                }
                findPlace();
                break;

            default:
                break;
        }
    }

    public void findPlace() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(GoogleMapActivity.this);
            // Request code 1 is also used by settingLocation for the location-settings screen.
            startActivityForResult(intent, 1);
        } catch (GooglePlayServicesRepairableException e) {
            // Google Play Services needs an update or repair before the picker opens.
            Toast.makeText(this, "Google Play Services needs to be updated", Toast.LENGTH_LONG).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the
            // problem is not easily resolvable.
            Toast.makeText(this, "Google Play Services is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because request code 1 is shared, only resultCode decides what happens: RESULT_OK reads
        // a place, and RESULT_ERROR logs a status.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(GoogleMapActivity.this, data);

                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng().latitude + "");
                LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                etLocation.setText(place.getName());
                // Zoom 15 matches the initial camera in onMapReady.
                CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latLng, 15);

                // + "" turns the name and address into Strings for the marker title and snippet.
                mGoogleMap.addMarker(new MarkerOptions()
                        .title(place.getName() + "")
                        .snippet(place.getAddress() + "")
                        .position(latLng));

                mGoogleMap.animateCamera(camera);

                // Routes from the position fixed in onMapReady, not from any newer fix.
                route(latCurrent, latLng);

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(GoogleMapActivity.this, data);
                // TODO: Handle the error.
                Log.e("Tag", status.getStatusMessage());
            }
        }
    }

    @SuppressLint("HandlerLeak")
    protected void route(LatLng sourcePosition, LatLng destPosition) {

        // A Handler made without a Looper binds to the calling thread, here the main thread, so
        // handleMessage may touch the map.
        Handler handler = new RouteDirectionHandler();
        GoogleMapDirectionAsyncTask asyncTask;
        // The async task is given the handler and the travel mode "driving", and its result is
        // handled by RouteDirectionHandler.
        asyncTask = new GoogleMapDirectionAsyncTask(handler, sourcePosition, destPosition, "driving");
        asyncTask.execute();
    }

    @Override
    public void settingLocation() {
        // Opens the system location settings with request code 1, which onActivityResult also
        // receives.
        Intent callGPSSettingIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(callGPSSettingIntent, 1);

    }

    /**
     * Any received broadcast triggers a lookup once the connection is mobile or Wi-Fi; other
     * states are ignored.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            int status = NetworkUtil.getConnectivityStatus(GoogleMapActivity.this);
            if (status == NetworkUtil.TYPE_MOBILE
                    || status == NetworkUtil.TYPE_WIFI) {
                setUpGPS();
            }

        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void updateMagnetich(double magneticField) {

    }

    @Override
    public void updateRoll(double roll, double pitch) {

    }

    class RouteDirectionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any failure while reading the document or drawing is caught and printed, and
                // then no route appears.
                Document doc = (Document) msg.obj;
                GoogleMapDirection direction = new GoogleMapDirection();
                ArrayList<LatLng> listGeopoints;
                listGeopoints = direction.getDirection(doc);


                // Draws the route as a 10-pixel red line through the points in the order the
                // direction parser returns them.
                PolylineOptions polylineOptions = new PolylineOptions().width(10).color(Color.RED);
                for (int i = 0; i < listGeopoints.size(); i++) {
                    polylineOptions.add(listGeopoints.get(i));
                }
                mGoogleMap.addPolyline(polylineOptions);
                direction.getDurationText(doc);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class MapReadyCallback implements OnMapReadyCallback {

        @Override
        public void onMapReady(GoogleMap googleMap) {


            // Created on each map-ready call; onDestroy removes its location updates.
            mapManager = new MapManager(GoogleMapActivity.this, googleMap);
            // The map may be ready before the Wi-Fi receiver has looked the location up, and offline
            // it never does; then a missing or placeholder location is looked up here.
            if (mFindGpsCkecker == null) {
                setUpGPS();
            }
            // By this point mMyLocation is never null: it came from the intent or was built by
            // setUpGPS.
            latCurrent = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            // Assigned here, so before the map is ready the search click sees null and skips
            // clearing the map.
            mGoogleMap = googleMap;

            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latCurrent, 15);
            googleMap.animateCamera(camera);
        }
    }
}
