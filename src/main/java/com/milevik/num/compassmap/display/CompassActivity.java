/*
 * Runs the main compass screen: it shows a heading label, magnetic field strength, X/Y tilt
 * readings, a bubble level, the current place name, a torch toggle and an ad banner. Sensor events
 * feed onSensorChanged, which smooths gravity and magnetic readings with lowPass, turns gravity
 * into bubble offsets in getInclinations and slides the bubble with animate. CompassGPS drives the
 * needle and calls back changeCoordinate, updateMagnetich, updateRoll, onScreenUp and
 * onScreenDown. Location flows from the permission check through setUpGPS to an async lookup whose
 * text arrives in updateData. initViews and setupLevelView must run in onCreate before onStart and
 * onResume touch compassGPS and sensorManager.
 */
package com.milevik.num.compassmap.display;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.compassmap.brocad.FindGPSCkecker;
import com.milevik.num.compassmap.brocad.NetworkUtil;
import com.milevik.num.compassmap.callback.CallSettingEnableLocation;
import com.milevik.num.compassmap.callback.ChangeText;
import com.milevik.num.compassmap.callback.FinishApp;
import com.milevik.num.compassmap.callback.GetLocationAsyntask;
import com.milevik.num.compassmap.callback.Listenhorizontal;
import com.milevik.num.compassmap.callback.UpdateLocation;
import com.milevik.num.compassmap.entities.AppConstant;
import com.milevik.num.compassmap.entities.CompassGPS;
import com.milevik.num.compassmap.entities.DiaLogWarring;
import com.milevik.num.compassmap.entities.MyLocation;
import com.milevik.num.compassmap.myutils.CompassUtils;
import com.milevik.num.compassmap.myutils.DialogNotConnected;
import com.milevik.num.compassmap.myutils.MyTextView;
import com.milevik.num.compassmap.showad.TcpSharedPreMethod;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CompassActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation,
        SensorEventListener {
    /**
     * Registered in onCreate for Wi-Fi state changes and unregistered in onDestroy, so its
     * lifetime matches the activity's.
     */
    private BroadcastReceiver NetwortRecive;
    private static final String TAG = "CompassActivity";
    private TextView tvLocation, tvC;
    private CompassGPS compassGPS;
    private double mLatitude, mLongitude;
    private ImageView ivBall, ivCompass, ivCenter, ivLineCenter, ivBgLock, ivWarning;
    private LinearLayout ivBtMap, ivBtFlashLight, ivBtLocation,ivShowRate;
    private LinearLayout ivLocked;
    private GetLocationAsyntask mGetLocationAsyntask;
    private FindGPSCkecker mFindGpsCkecker;
    private MyLocation mMyLocation;
    private boolean checkInfo;
    private android.hardware.Camera camera;
    private ImageView bubble;
    private ImageView bubbleLevel;
    private boolean bubble_locked;
    private double startInclinationX;
    private double startInclinationY;
    private double currentInclinationX;
    private double currentInclinationY;
    private double inclination;
    private double currentSway;
    private MyTextView tvX, tvY, tvMagnetic;
    /**
     * Per-frame arrays filled by lowPass; both must be non-null before a rotation matrix can be
     * built.
     */
    boolean clinometer_locked;
    SensorManager sensorManager;
    Sensor accelerometer;
    float[] mGravity;
    float[] mGeomagnetic;
    Sensor magnetometer;
    Sensor orientation;
    /**
     * Smoothing weight for lowPass: each new reading moves the stored value 30% of the way toward
     * it.
     */
    float BETA = 0.3f;
    /**
     * True while the user has the torch on; onPause and onResume use it to release and relight the
     * camera.
     */
    boolean checkFlast = false;
    MeanAngle mean = new MeanAngle();
    /**
     * The accelerometer-driven bubble update in onSensorChanged and the extra orientation
     * registration in onResume run only when this is 0.
     */
    int method = 0;
    /**
     * Shared by requestPermissions calls and onRequestPermissionsResult so the answer can be
     * matched to the location request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Sliding window of the latest azimuth readings, kept to at most five by getMeanAngle.
     */
    List<Double> sample = new ArrayList<>();

    /**
     * Fills the banner container through a fallback chain: a Facebook banner first, a Google
     * Mobile Ads smart banner if that placement errors, and a StartApp banner if the Google ad
     * also fails. Every exception is swallowed so a failing ad never interrupts onCreate.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                    CompassActivity.this,
                    CommonUtilities.BG_BANNER_ON_HOME,
                    AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only an error from the home banner placement starts the Google fallback.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(CompassActivity.this);
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            // The listener is attached after loadAd is called, so the container
                            // only changes once the load result is reported.
                            view.loadAd(adRequest);
                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container first so the Google view is the
                                        // only banner shown.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    BannerContainer.addView(new Banner(CompassActivity.this));
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: StartApp is initialised before the layout inflates, views are bound before
     * TcpSharedPreMethod and setupLevelView use them, and the receiver is registered last because
     * its callback calls setUpGPS, which needs the MyLocation built in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_compass);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(CompassActivity.this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        MultiDex.install(this);
        initViews();
        TcpSharedPreMethod.startApp(CompassActivity.this);
        setupLevelView();
        checkLocationPermission();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new NetworkChangeReceiver();
        registerReceiver(NetwortRecive, filter);
        // With no connection at launch a dialog is shown; when Wi-Fi later connects,
        // NetworkChangeReceiver retries the location lookup.
        if (NetworkUtil.getConnectivityStatus(CompassActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(CompassActivity.this).show();
        }
    }

    /**
     * Looks up the sensors that onResume registers and the two views getInclinations measures;
     * sensorManager must be set here before onPause or onResume run.
     */
    private void setupLevelView() {

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);

        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);


    }


    /**
     * Returns true only when fine location is already granted; in both other branches it returns
     * false at once, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                new AlertDialog.Builder(this)
                        .setTitle("GPS is settings")
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new LocationPermissionRequestListener()).create().show();

                return false;
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

                // MY_PERMISSIONS_REQUEST_LOCATION is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        }

        return false;
    }

    /**
     * Reads a fix from FindGPSCkecker and stores it in mMyLocation before starting the async
     * lookup, so the map and info screens get coordinates even before a place name arrives. If no
     * location is available it shows the checker's settings prompt instead. Needs initViews to
     * have created mMyLocation.
     */
    private void setUpGPS() {
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(CompassActivity.this, this);
        mFindGpsCkecker = new FindGPSCkecker(CompassActivity.this, this);
        if (mFindGpsCkecker.canGetLocation()) {
            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();
            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            // The task receives this activity, which implements UpdateLocation; updateData is the
            // method that puts a place string on screen.
            mGetLocationAsyntask.execute(mLatitude, mLongitude);
        } else {
            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location request code is handled here; other results are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the location request arrives here, not in onActivityResult: a grant reruns
        // the GPS setup.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setUpGPS();
        }
    }

    /**
     * Binds every view and click handler, starts mMyLocation with an empty place so extras sent to
     * other screens are never null, and builds CompassGPS. The label starts as "Wait...", which
     * onResume checks to decide whether to retry the location lookup.
     */
    private void initViews() {
        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);
        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);
        ivCenter = (ImageView) findViewById(R.id.home_iv_center);
        ivBall = (ImageView) findViewById(R.id.home_iv_ball);
        ivLineCenter = (ImageView) findViewById(R.id.home_iv_line_center);
        ivBgLock = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        ivWarning = (ImageView) findViewById(R.id.home__iv_bt_warning);
        ivBtMap = (LinearLayout) findViewById(R.id.home__iv_bt_map);
        ivBtFlashLight = (LinearLayout) findViewById(R.id.home__iv_bt_flash);
        ivBtLocation = (LinearLayout) findViewById(R.id.home__iv_bt_location);
        ivShowRate = (LinearLayout) findViewById(R.id.home__iv_bt_rate);
        ivShowRate.setOnClickListener(this);
        ivWarning.setOnClickListener(this);
        ivBtLocation.setOnClickListener(this);
        ivBtMap.setOnClickListener(this);
        ivBtFlashLight.setOnClickListener(this);

        tvC = (TextView) findViewById(R.id.home__tv_c);
        ivCompass = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS = new CompassGPS(this, CompassActivity.this, this);
        // When AppConstant.IS_SENSOR is false a warning dialog is shown, but the rest of the
        // screen is still set up.
        if (!AppConstant.IS_SENSOR) {
            DiaLogWarring mDiaLogWarring = new DiaLogWarring(CompassActivity.this, CompassActivity.this);
            mDiaLogWarring.show();
        }
        // CompassGPS gets its views after construction; they are in place before onStart calls
        // compassGPS.start.
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;

    }


    /**
     * Passes the current MyLocation under the "MY_LOCATION" key, the same key the info screen
     * receives.
     */
    private void goToMap() {
        Intent mIntent = new Intent(CompassActivity.this, GoogleMapActivity.class);
        mIntent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(mIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();

    }

    /**
     * Unregistering with only the listener removes all three sensor registrations at once, so no
     * events arrive while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        compassGPS.stop();
        sensorManager.unregisterListener(this);
        // A torch left on is released while paused, and onResume lights it again.
        if (checkFlast) {
            // Calls startFlashLight(false) without clearing checkFlast, so the user's choice is
            // remembered.
            startFlashLight(false);
        }

    }

    /**
     * Restarts the compass and sensors at game rate. The location lookup is retried only if the
     * label still reads "Wait..." and setUpGPS has already run once, since mFindGpsCkecker is set
     * only there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        compassGPS.start();
        if (tvLocation.getText().toString().equals("Wait...") && mFindGpsCkecker != null) {
            setUpGPS();
        }
        if (method == 0) {
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        }
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        if (checkFlast) {
            startFlashLight(true);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();
    }

    /**
     * Listenhorizontal callbacks: face down shows the centre line instead of the ball, face up
     * shows the ball again.
     */
    @Override
    public void onScreenDown() {
        ivLineCenter.setVisibility(View.VISIBLE);
        ivBall.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivLineCenter.setVisibility(View.GONE);
        ivBall.setVisibility(View.VISIBLE);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Routes each button: help screen, torch toggle, location info screen or map. The torch branch
     * differs by API level only in the runtime camera permission check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home__iv_bt_warning:
                startActivity(new Intent(CompassActivity.this, HowToUseActivity.class));
                break;
            case R.id.home__iv_bt_flash:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // On API 23+ a missing camera permission triggers a request with code 100 and
                    // returns without toggling; onRequestPermissionsResult only acts on the
                    // location code, so the user has to tap again after granting.
                    if (checkSelfPermission(android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);
                        return;
                    }
                    if (!CompassUtils.isFlashSupported(getPackageManager())) {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(CompassActivity.this).create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alertDialog.setTitle("No Camera Flash");
                        alertDialog.setMessage("The device's camera doesn't support flash.");
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK", new FlashErrorListener());
                        alertDialog.show();
                        return;
                    }
                    // The flag is flipped after startFlashLight returns, so it records the new
                    // torch state.
                    if (checkFlast) {
                        startFlashLight(false);
                        checkFlast = false;
                    } else {
                        startFlashLight(true);
                        checkFlast = true;
                    }

                } else {
                    if (!CompassUtils.isFlashSupported(getPackageManager())) {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(CompassActivity.this).create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alertDialog.setTitle("No Camera Flash");
                        alertDialog.setMessage("The device's camera doesn't support flash.");
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK", new LegacyFlashErrorListener());
                        alertDialog.show();
                        return;
                    }
                    if (checkFlast) {
                        startFlashLight(false);
                        checkFlast = false;
                    } else {
                        startFlashLight(true);
                        checkFlast = true;
                    }
                }
                break;

            case R.id.home__tv_location:
                checkInfo = true;
                Intent mInfoLocationIntent = new Intent(CompassActivity.this, InfoLocationActivity.class);
                mInfoLocationIntent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(mInfoLocationIntent);
                break;
            case R.id.home__iv_bt_location:
                checkInfo = true;
                Intent mIntent = new Intent(CompassActivity.this, InfoLocationActivity.class);
                mIntent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(mIntent);
                break;
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;
        }
    }

    class LegacyFlashErrorListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog,
                            int which)
        {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }

    class FlashErrorListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog,
                            int which)
        {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }
    /**
     * Opens the camera lazily and reuses it while the torch is on. Turning on sets torch flash
     * mode and starts a preview on an unattached SurfaceTexture so the camera keeps running.
     * Turning off stops the preview, releases the camera and clears the field, so the next call
     * reopens it.
     */
    public void startFlashLight(boolean isLightOn) {
        if (camera == null) {
            camera = android.hardware.Camera.open();
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        if (isLightOn) {

            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            camera.startPreview();

        } else {
            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //Update direction view
    @Override
    public void changeCoordinate(float coordinate) {
        // Maps a heading in degrees to a label on 45° sectors centred on each direction. For
        // example 300 gives "300°NW", 22.9 gives "22°N" (the int cast truncates), 337 is NW and
        // 337.5 is N. A value below 0 or above 360 matches no branch and leaves the text as it
        // was.
        if (coordinate >= 0 && coordinate < 23 || coordinate <= 360 && coordinate > 337) {
            tvC.setText(((int) coordinate) + "\u00b0N");
        } else if (coordinate >= 293 && coordinate <= 337) {
            tvC.setText(((int) coordinate) + "\u00b0NW");
        } else if (coordinate >= 248 && coordinate < 293) {
            tvC.setText(((int) coordinate) + "\u00b0W");
        } else if (coordinate >= 203 && coordinate < 248) {
            tvC.setText(((int) coordinate) + "\u00b0SW");
        } else if (coordinate >= 158 && coordinate < 203) {
            tvC.setText(((int) coordinate) + "\u00b0S");
        } else if (coordinate >= 113 && coordinate < 158) {
            tvC.setText(((int) coordinate) + "\u00b0SE");
        } else if (coordinate >= 68 && coordinate < 113) {
            tvC.setText(((int) coordinate) + "\u00b0E");
        } else if (coordinate >= 23 && coordinate < 68) {
            tvC.setText(((int) coordinate) + "\u00b0NE");
        }
    }

    /**
     * Rounds to whole microtesla, e.g. 47.6 becomes "48μT".
     */
    @Override
    public void updateMagnetich(double magneticField) {
        tvMagnetic.setText(Math.round(magneticField) + "\u03BCT");
    }

    /**
     * Shows roll as X with one decimal, and Y as -(pitch + 90), so a pitch of -100 shows as "Y
     * 10.0°".
     */
    @Override
    public void updateRoll(double roll, double pitch) {

        final NumberFormat formatter = new DecimalFormat("#0.0");
        if (roll > 0) {
            tvX.setText("X " + formatter.format(roll) + "°");
        } else {
            tvX.setText("X " + formatter.format(roll) + "°");
        }
        tvY.setText("Y " + formatter.format(-(pitch + 90)) + "°");
    }


    /**
     * Pairs with registerReceiver in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
    }

    @Override
    public void exit() {
        CompassActivity.this.finish();
    }

    /**
     * Updating the label also stops onResume from retrying setUpGPS, since the label no longer
     * reads "Wait...". Storing the text in mMyLocation passes it to the map and info screens.
     */
    @Override
    public void updateData(String data) {
        tvLocation.setText(data);
        mMyLocation.setLocation(data);
    }

    /**
     * Opens the system location settings with request code 1.
     */
    @Override
    public void settingLocation() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }

    /**
     * Accelerometer readings update the bubble at once when method is 0; magnetic readings are
     * only smoothed. Once both arrays exist, each event of either kind builds a rotation matrix,
     * derives the azimuth, pushes it into the averaging window and moves the bubble again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (method == 0) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Isolate the force of gravity with the low-pass filter.
                mGravity = lowPass(event.values.clone(), mGravity, BETA);
                getInclinations();
                if (!bubble_locked) {
                    animate(bubble,
                            new double[]{startInclinationX, startInclinationY},
                            new double[]{-currentInclinationX, -currentInclinationY},
                            210);
                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;
                }
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // The values are cloned because lowPass keeps the array it gets on the first call, and
            // that stored copy must not share the event's buffer.
            mGeomagnetic = lowPass(event.values.clone(), mGeomagnetic, BETA);
        }
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            // The frame is skipped when the rotation matrix cannot be computed from the current
            // gravity and field.
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // getOrientation gives azimuth in radians in -π..π, so this yields -180..180
                // degrees.
                double azimuth = Math.toDegrees(orientation[0]);
                getMeanAngle(azimuth);
                getInclinations();
                // While bubble_locked is true the bubble stays at its last offset and
                // startInclination keeps that position.
                if (!bubble_locked) {
                    animate(bubble,
                            new double[]{startInclinationX, startInclinationY},
                            new double[]{-currentInclinationX, -currentInclinationY},
                            210);
                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Slides the view from the previous target to the new one over the given milliseconds;
     * fill-after keeps it at the end point, so the next animation must start from the stored
     * startInclination values to avoid a jump.
     */
    private void animate(View view, double[] from, double[] to, int time) {
        TranslateAnimation anim = new TranslateAnimation((float) from[0], (float) to[0], (float) from[1], (float) to[1]);
        anim.setDuration(time);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Normalises gravity to a unit vector; inclination becomes the angle from the device's Z axis
     * in degrees. The X/Y fields end up holding pixel offsets: each unit-vector component times
     * the free radius, half the level's width minus half the bubble's width. For example, a level
     * 400 px wide and a bubble 100 px wide give 200 - 50 = 150, and a component of 0.5 on X gives
     * -75 px. The caller negates these so the bubble moves against the tilt.
     */
    private void getInclinations() {
        double sum = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] nGravity = new double[]{mGravity[0] / sum, mGravity[1] / sum, mGravity[2] / sum};

        inclination = Math.toDegrees(Math.acos(nGravity[2]));
        currentInclinationX = -Math.toDegrees(Math.asin(nGravity[0]));
        currentInclinationY = Math.toDegrees(Math.asin(nGravity[1]));

        double vector = bubbleLevel.getWidth() / 2 - bubble.getWidth() / 2;
        currentInclinationX = -nGravity[0] * vector;
        currentInclinationY = nGravity[1] * vector;
    }

    /**
     * Adds the azimuth to the window and drops the oldest once there are more than five, so only
     * the last five readings count. With two or more samples it returns MeanAngle's result over
     * the window; a single sample is returned unchanged.
     */
    private double getMeanAngle(double _input) {
        sample.add(_input);
        if (sample.size() > 5) {
            sample.remove(0);
        }
        if (sample.size() > 1) {
            return mean.getMeanAngle(sample);
        } else {
            return _input;
        }

    }

    /**
     * Exponential smoothing in place: with alpha 0.3, a stored 9.0 and a new 10.0 become 9.3. The
     * first call has no history and returns the new array itself, which later calls then update
     * and return.
     */
    protected float[] lowPass(float[] newer, float[] older, float alpha) {
        if (older == null) {
            return newer;
        }

        for (int i = 0; i < newer.length; i++) {
            older[i] += alpha * (newer[i] - older[i]);
        }
        return older;
    }

    /**
     * The rationale dialog's button asks again with the same request code, so a grant still
     * reaches onRequestPermissionsResult and setUpGPS.
     */
    class LocationPermissionRequestListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            ActivityCompat.requestPermissions(CompassActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Wi-Fi state broadcasts rerun setUpGPS whenever the device is connected by mobile data or
     * Wi-Fi, so a lookup that failed offline is retried.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            int status = NetworkUtil.getConnectivityStatus(CompassActivity.this);
            if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {
                setUpGPS();
            }
        }
    }
}
