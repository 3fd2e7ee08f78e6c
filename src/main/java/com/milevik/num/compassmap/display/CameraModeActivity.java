/*
 * Runs a compass screen that shows a live camera preview as its background, with a compass, a
 * heading label, a magnetic-field readout, tilt angles and a bubble level drawn over it. onCreate
 * sets up the ads, the preview surface, the views, the sensors and the location permission
 * request. Once permission or connectivity arrives, setUpGPS reads a position and passes it to a
 * lookup task, and updateData puts any location text it receives on screen and into mMyLocation.
 * Two camera fields are shared between the surface callbacks, startFlashLight and onDestroy:
 * mCamera for the preview and camera for the torch. Accelerometer and magnetometer readings are
 * smoothed by lowPass and turned into the bubble's offset and a heading in onSensorChanged.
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
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

/**
 * Implements several callback interfaces and passes itself to the helpers it builds (CompassGPS,
 * the GPS checker, the lookup task and the dialogs), so the methods changeCoordinate,
 * updateMagnetich, updateRoll, onScreenUp, onScreenDown, exit, updateData and settingLocation are
 * its entry points from them.
 */
public class CameraModeActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {
    /**
     * This code is used both for the permission request, whose grant onRequestPermissionsResult
     * handles by re-running the GPS setup, and as the request code that onActivityResult handles
     * the same way.
     */
    public final static int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final String TAG = "CompassActivity";
    // bubble
    float[] mGravity, mGeomagnetic;
    /**
     * Smoothing factor for lowPass. Each reading moves the stored value 30% of the way toward it,
     * so a stored 0 and a reading of 10 give 3.
     */
    float BETA = 0.3f;
     /**
      * Camera used by the background preview. SurfaceViewCallback opens and releases it, and it is
      * null while no surface exists.
      */
     Camera mCamera;

    private LinearLayout ivBtLocation, ivBtMap, ivBtFlashLight, ivShowRate;
    private ImageView ivWarning;
    private ImageView ivCompass;
    private CompassGPS compassGPS;
    private TextView tvC, tvLocation;
    private MyTextView tvX, tvY, tvMagnetic;
    private MyLocation mMyLocation;
    private ImageView ivLineCenter;
    private ImageView ivBall;
    private ImageView ivCenter;
    private ImageView bubble;
    private LinearLayout ivLocked;
    private ImageView bubbleLevel;
    private ImageView ivBgLock;
    /**
     * While true, onSensorChanged stops moving the bubble and stops updating the start offsets.
     */
    private boolean bubble_locked;
    boolean clinometer_locked;
    private FindGPSCkecker mFindGpsCkecker;
    private double currentSway;
    private double currentInclinationY;
    private double currentInclinationX;
    private double inclination;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * True while mCamera's preview runs, so surfaceChanged knows to stop the preview before
     * reconfiguring.
     */
    boolean previewing;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver NetwortRecive;
    private boolean checkInfo;
    private GetLocationAsyntask mGetLocationAsyntask;
    private double mLatitude, mLongitude;
    /**
     * The last offset the bubble was animated to. Each slide starts from here, so it begins where
     * the previous one ended.
     */
    private double startInclinationY;
    private double startInclinationX;

    /**
     * Loads a banner into adViewContainer through a chain of fallbacks. The first ad view is added
     * to the container when it loads. If it fails for the home placement, a Play services smart
     * banner is requested instead, and if that also fails, a third provider's banner is added. Any
     * exception during setup is swallowed, so the screen still opens without an ad.
     */
    private void BannerAdd() {
        try {
        final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only errors for the home placement start the fallback; errors for any other
                // placement leave the container empty.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {

                    try {
                        final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(CameraModeActivity.this);
                        view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice(CommonUtilities.TestDeviceID).build();
                        view.loadAd(adRequest);
                        view.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                try {
                                    // The container is emptied first, so the loaded banner becomes
                                    // its only child.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(view);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);

                                Banner startAppBanner = new Banner(CameraModeActivity.this);
                                BannerContainer.addView(startAppBanner);


                            }
                        });
                    } catch (Exception e) {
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
            // Loading is asynchronous; the listeners above decide which view ends up in the
            // container.
            adView.loadAd();


    }catch (Exception e){
        }}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        // The layout must be set before BannerAdd, initViews and setupLevelView run, because all
        // three look up views in it.
        setContentView(R.layout.activity_camera_mode);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(CameraModeActivity.this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        // The callback opens, previews and releases the camera as the surface comes and goes; no
        // camera is opened in onCreate itself.
        surfaceHolder.addCallback(new SurfaceViewCallback());
        // Push buffers is the surface type that older platform versions require for a camera
        // preview; newer versions ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        MultiDex.install(this);


        // initViews creates mMyLocation, which setUpGPS writes into. It therefore has to run
        // before anything can start GPS setup, including the receiver registered below.
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        // The return value is not used here. setUpGPS is started from the permission and activity
        // results and from the network receiver.
        checkLocationPermission();

        // The receiver is told about Wi-Fi state changes and reruns GPS setup whenever a mobile or
        // Wi-Fi connection exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new NetworkChangeReceiver();
        registerReceiver(NetwortRecive, filter);
        // With no connection at startup, a dialog is shown; the rest of the screen still works
        // from the sensors.
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            DialogNotConnected dia = new DialogNotConnected(this);
            dia.show();
        }
    }

   /**
    * Set in setupLevelView. onResume registers this activity as a listener and onPause unregisters
    * it.
    */
   SensorManager sensorManager;
    Sensor accelerometer;
    Sensor magnetometer;

    /**
     * Only obtains the sensors and the level views; registration happens in onResume.
     * getDefaultSensor returns null for any sensor the device lacks.
     */
    private void setupLevelView() {


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns true only when fine location is already granted, and never starts GPS itself.
     * Otherwise, if the platform says a rationale should be shown (after an earlier denial), it
     * shows a dialog whose button requests the permission; if not, it requests the permission
     * directly. Both paths return false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("GPS is settings")
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new LocationSettingsClickListener()
                        ).create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        }
    }

    /**
     * Creates a new lookup task and a new GPS checker on every call, so each call starts a fresh
     * lookup. When the checker can give a position, the coordinates are stored in mMyLocation
     * (which initViews must already have created) and handed to the task. Otherwise the checker's
     * settings alert is shown.
     */
    private void setUpGPS() {
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(this, this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);
        if (mFindGpsCkecker.canGetLocation()) {
            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();
            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            mGetLocationAsyntask.execute(mLatitude, mLongitude);
        } else {
            // can't get location: ask the user to enable GPS/network in settings
            mFindGpsCkecker.showSettingsAlert();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with code 99 reruns GPS setup. settingLocation uses code
        // 1, which falls to the default branch and does nothing here.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
            default:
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
     * Finds the views and wires their clicks to onClick. It then creates CompassGPS with this
     * activity as all three callbacks and hands it the compass image and the needle.
     */
    private void initViews() {
        mMyLocation = new MyLocation();
        // Starts with an empty location string, so mMyLocation can be passed to other screens
        // before any lookup finishes.
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        // Marquee scrolling runs only while the view is selected, so a long address scrolls
        // instead of being cut off.
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
        // onResume checks for this exact text to decide whether a lookup still has to be retried.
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
        compassGPS = new CompassGPS(this, this, this);
        // When the sensor flag is off, a warning dialog is shown, but the views are still set up.
        if (!AppConstant.IS_SENSOR) {
            DiaLogWarring dialog = new DiaLogWarring(this, this);
            dialog.show();
        }
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;
    }


    /**
     * mMyLocation travels as an intent extra, so the map screen receives a copy of the current
     * text and coordinates.
     */
    private void goToMap() {
        Intent intent = new Intent(CameraModeActivity.this, GoogleMapActivity.class);
        intent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the compass and unregisters every sensor this activity listens to; onResume
        // registers them again.
        compassGPS.stop();
        sensorManager.unregisterListener(this);

    }

    @Override
    protected void onResume() {

        super.onResume();
        compassGPS.start();
        // Retries the lookup only while no location text has arrived and setUpGPS has already run
        // once, since mFindGpsCkecker is set only there.
        if (tvLocation.getText().toString().equals("Wait...")) {
            if (mFindGpsCkecker != null) {
                setUpGPS();
            }
        }
        {
            if (method == 0) {
                sensorManager.registerListener(this, orientation,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
        sensorManager.registerListener(this, orientation,
                SensorManager.SENSOR_DELAY_GAME);

        // onSensorChanged needs both the accelerometer and the magnetometer before it can compute
        // a heading.
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_GAME);
    }


    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();
    }

    /**
     * CompassGPS reports that the screen faces down: the centre line replaces the ball needle, and
     * onScreenUp swaps them back.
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

    boolean checkFlast = false;

    /**
     * Dispatches by view id. The flash button toggles the torch, the location text and the
     * location button open the info screen, the map button opens the map, and the warning button
     * opens the help screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home__iv_bt_flash: {

                // On API 23 and later, a missing camera permission triggers a request and nothing
                // else. Only code 99 is handled in onRequestPermissionsResult, so a grant with
                // code 100 does not turn the torch on; another tap is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        if (!CompassUtils.isFlashSupported(getPackageManager())) {
                            AlertDialog alert = new AlertDialog.Builder(this).create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FlashUnsupportedClickListener());
                            alert.show();
                        } else {
                            // checkFlast holds the torch state and flips only after
                            // startFlashLight returns. If the camera throws, the state stays
                            // unchanged.
                            if (checkFlast) {
                                startFlashLight(false);
                                checkFlast = false;
                            } else {
                                startFlashLight(true);
                                checkFlast = true;
                            }
                        }
                    }
                } else {
                    if (!CompassUtils.isFlashSupported(getPackageManager())) {
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new LegacyFlashUnsupportedClickListener());
                        alert.show();
                    } else {
                        if (checkFlast) {
                            startFlashLight(false);
                            checkFlast = false;
                        } else {
                            startFlashLight(true);
                            checkFlast = true;
                        }
                    }
                }
            }
            break;
            case R.id.home__tv_location: {
                // Both location entries open the same info screen with the current mMyLocation.
                checkInfo = true;
                Intent intent = new Intent(CameraModeActivity.this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);
                break;
            }
            case R.id.home__iv_bt_location: {
                checkInfo = true;
                Intent intent = new Intent(CameraModeActivity.this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);
                break;
            }
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;
            case R.id.home__iv_bt_warning:
                startActivity(new Intent(this, HowToUseActivity.class));
                break;


        }
    }
    /**
     * The torch camera. It is either the same object as mCamera or a camera opened just for the
     * torch, and it is null while the torch is off.
     */
    private Camera camera;
    /**
     * The torch camera is opened once and reused while it is on. Turning it off releases it and
     * nulls the field, so the next call opens it again. While the background preview holds the
     * camera, the torch uses that camera, since a second open of it fails; the preview keeps it.
     */
    public void startFlashLight(boolean checkTorch) {
        if (camera == null) {
            camera = mCamera != null ? mCamera : Camera.open();
        }
        Camera.Parameters p = camera.getParameters();
        if (checkTorch) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            // A camera opened only for the torch gets a throwaway texture as its preview target
            // and its own running preview; the shared preview camera is already previewing.
            if (camera != mCamera) {
                try {
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                }
                camera.startPreview();
            }
        } else {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            // Only a camera opened here is stopped and released; the preview camera stays under
            // SurfaceViewCallback's control.
            if (camera != mCamera) {
                camera.stopPreview();
                camera.release();
            }
            camera = null;
        }
    }

    /**
     * Parameters last read and applied to mCamera in surfaceChanged.
     */
    Camera.Parameters param;
    int mCurrentCamIndex = 0;




    /**
     * Maps a heading in degrees to one of eight 45° sectors centred on the compass points. For
     * example, 30 falls in 23–67 and shows 30°NE, and 340 is above 337 and shows 340°N. The int
     * cast truncates, so 22.9 shows 22°N. A value below 0 or above 360 leaves the label unchanged.
     */
    @Override
    public void changeCoordinate(float coordinate) {
        if ((coordinate >= 0 && coordinate < 23) || (coordinate <= 360 && coordinate > 337)) {
            tvC.setText((int) coordinate + "°N");
        } else if (coordinate >= 293 && coordinate <= 337) {
            tvC.setText((int) coordinate + "°NW");
        } else if (coordinate >= 248 && coordinate < 293) {
            tvC.setText((int) coordinate + "°W");
        } else if (coordinate >= 203 && coordinate < 248) {
            tvC.setText((int) coordinate + "°SW");
        } else if (coordinate >= 158 && coordinate < 203) {
            tvC.setText((int) coordinate + "°S");
        } else if (coordinate >= 113 && coordinate < 158) {
            tvC.setText((int) coordinate + "°SE");
        } else if (coordinate >= 68 && coordinate < 113) {
            tvC.setText((int) coordinate + "°E");
        } else if (coordinate >= 23 && coordinate < 68) {
            tvC.setText((int) coordinate + "°NE");
        }
    }

    /**
     * Rounds to the nearest whole microtesla, so 48.6 shows 49μT.
     */
    @Override
    public void updateMagnetich(double value) {
        tvMagnetic.setText(Math.round(value) + "μT");
    }

    /**
     * Shows roll as X with one decimal, and shows pitch shifted by 90 and negated as Y. A pitch of
     * -90 shows Y 0.0°, and a pitch of -60 shows Y -30.0°.
     */
    @Override
    public void updateRoll(double rool, double pitch) {
        NumberFormat formatter = new DecimalFormat("#0.0");
        if (rool > 0) {
            tvX.setText("X " + formatter.format(rool) + "°");
        } else {
            tvX.setText("X " + formatter.format(rool) + "°");
        }
        tvY.setText("Y " + formatter.format(-(pitch + 90)) + "°");
    }



    /**
     * Button handler for the no-flash dialog shown below API 23; it only logs.
     */
    class LegacyFlashUnsupportedClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }

    /**
     * Button handler for the no-flash dialog shown on API 23 and later; it only logs.
     */
    class FlashUnsupportedClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }

    /**
     * Positive button of the rationale dialog. It asks for fine location again with code 99, so
     * the answer reaches onRequestPermissionsResult.
     */
    class LocationSettingsClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(CameraModeActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Ties mCamera's lifetime to the preview surface: it is opened when the surface is created,
     * reconfigured and restarted on every size change, and released when the surface goes.
     */
    private final class SurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Any running preview is stopped before it restarts for the new surface size. The
            // camera is opened only once, as a second open of it fails.
            if (previewing) {
            mCamera.stopPreview();
            previewing = false;
            }

            try {
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                // Any exception in this block, including a rejected focus mode, is logged and
                // leaves previewing false.
                param =mCamera.getParameters();
                param .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(param );
                mCamera.setPreviewDisplay(surfaceHolder);
                // Rotates the preview 90° clockwise to suit a portrait screen.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                previewing = true;
                // A torch left on when the surface went is lit again on the new preview.
                if (checkFlast) {
                    startFlashLight(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the camera and starts a first preview. surfaceChanged, which the platform calls
         * after creation, then sets focus and orientation.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {

                mCamera = Camera.open();
                mCamera.getParameters();
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // the camera may have failed to open
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
            holder.setFormat(PixelFormat.TRANSPARENT);
            // A torch on this camera went with it; surfaceChanged lights it again.
            if (camera == mCamera) {
                camera = null;
            }
            // With mCamera cleared, surfaceChanged opens a fresh camera, and until a new surface
            // exists the torch opens its own.
            mCamera = null;
            previewing = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A torch still on holds the camera until it is released here.
        if (camera != null) {
            startFlashLight(false);
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(NetwortRecive);
    }

    /**
     * Callback from the warning dialog or the helpers; it closes this screen.
     */
    @Override
    public void exit() {
        finish();
    }

    /**
     * Shows the location text and stores it in mMyLocation, so the info and map screens receive
     * it. It also replaces the Wait... text, so onResume stops retrying.
     */
    @Override
    public void updateData(final String loc) {
        tvLocation.setText(loc);
        mMyLocation.setLocation(loc);
    }

    /**
     * Opens the system location settings with request code 1; onActivityResult takes no action for
     * that code.
     */
    @Override
    public void settingLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1);
    }

    /**
     * Averages the buffered headings in getMeanAngle.
     */
    MeanAngle mean = new MeanAngle();

    // sensor mode; 0 moves the bubble from the accelerometer readings
    int method = 0;

        /**
         * In mode 0, accelerometer readings are smoothed into mGravity and move the bubble at
         * once, and magnetometer readings are smoothed into mGeomagnetic. Once both exist, every
         * registered event builds a rotation matrix, takes the azimuth in degrees, pushes it into
         * the heading window and moves the bubble again. getRotationMatrix returns false, and this
         * step is skipped, when no valid matrix exists, for example in free fall.
         */
        @Override
    public void onSensorChanged(SensorEvent event) {
        if (method == 0 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // The clone matters because lowPass keeps the input array itself on the first call,
            // and the platform may reuse event.values.
            mGravity = lowPass(event.values.clone(), mGravity, BETA);
            getInclinations();
            if (!bubble_locked) {
                // Slides from the last offset to the new one over 210 ms, then records the target
                // as the start of the next slide.
                animate(bubble, new double[]{startInclinationX, startInclinationY},
                        new double[]{-currentInclinationX, -currentInclinationY}, 210);
                startInclinationX = -currentInclinationX;
                startInclinationY = -currentInclinationY;
            }

        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(event.values.clone(), mGeomagnetic, BETA);
        }
        if (mGravity != null && mGeomagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];

            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                double angle = Math.toDegrees(orientation[0]);
                getMeanAngle(angle);
                getInclinations();
                if (!bubble_locked) {
                    animate(bubble, new double[]{startInclinationX, startInclinationY},
                            new double[]{-currentInclinationX, -currentInclinationY}, 210);
                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;
                }
            }
        }
    }

    /**
     * Slides the view by pixel offsets relative to its layout position. fillAfter keeps it at the
     * end point, so it does not jump back between events.
     */
    private void animate(View view, double[] from, double[] to,  int duration) {

        TranslateAnimation slide = new TranslateAnimation((float) from[0], (float)to[0], (float) from[1], (float) to[1]);
        slide.setDuration(duration);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);

        view.startAnimation(slide);
    }

    Sensor orientation;
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Normalises the gravity vector and turns its x and y parts into pixel offsets for the bubble.
     * The travel radius is half the level's width minus half the bubble's width. For example, a
     * 200 px level with a 40 px bubble gives 80, so a normalised x of 0.5 gives an X offset of
     * -40. Before layout both widths are 0, so the offsets are 0. mGravity must be set, which
     * onSensorChanged ensures before calling.
     */
    private void getInclinations() {
        double norm = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1]
                * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] normed_values = new double[]{mGravity[0] / norm,
                mGravity[1] / norm, mGravity[2] / norm};

        // Angle between the device's z axis and gravity: 0° when lying flat face up, 90° when
        // upright.
        inclination = Math.toDegrees(Math.acos(normed_values[2]));
        currentInclinationX = -Math.toDegrees(Math.asin(normed_values[0]));
        currentInclinationY = Math.toDegrees(Math.asin(normed_values[1]));

        // compute the margins in which we can move the bubble
        int width = bubbleLevel.getWidth() / 2
                - bubble.getWidth() / 2;
        // These pixel values replace the degree values computed above, and they are what the
        // bubble animation uses.
        currentInclinationX = -normed_values[0] * width;
        currentInclinationY = normed_values[1] * width;
    }

    /**
     * Keeps a sliding window of the last five headings, so adding a sixth drops the oldest. With
     * two or more samples it returns mean.getMeanAngle over the window; with one it returns the
     * angle unchanged.
     */
    private double getMeanAngle(double angle) {
        sample.add(angle);
        if (sample.size() > 5) {
            sample.remove(0);
        }

        if (sample.size() > 1) {

            return mean.getMeanAngle(sample);
        } else {
            return angle;
        }
    }
    List<Double> sample = new ArrayList<>();
    /**
     * Exponential smoothing in place. On the first call output is null, so the input array itself
     * becomes the stored state. After that, each component moves alpha of the way toward the new
     * reading: output 9.0, input 10.0 and alpha 0.3 give 9.3. The loop runs over input, so both
     * arrays must have the same length.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Runs on each Wi-Fi state broadcast and restarts GPS setup whenever a mobile or Wi-Fi
     * connection exists, so every such broadcast begins a new lookup. It is registered after
     * initViews, which setUpGPS relies on for mMyLocation.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            int status = NetworkUtil.getConnectivityStatus(CameraModeActivity.this);
            if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {
                setUpGPS();

            }
        }
    }


}
