/*
 * Runs the night-mode compass screen. It shows heading, magnetic field, tilt and a place name,
 * moves a bubble-level image from accelerometer and magnetometer readings, toggles the camera
 * torch and loads a banner ad with fallbacks. onCreate must set the layout before the ad, view and
 * sensor setup look up their views, and initViews must run before any setUpGPS call because
 * setUpGPS writes into mMyLocation. Sensor readings are low-pass filtered into mGravity and
 * mGeomagnetic, turned into pixel offsets by getInclinations and animated onto the bubble.
 * Lifecycle methods start and stop CompassGPS, register and unregister the sensor listeners, and
 * pause or restore the torch according to checkFlast.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for CompassGPS (heading, tilt, magnetic field and screen-facing
 * events), for the location helpers (updateData, settingLocation), for the warning dialog (exit)
 * and for SensorManager, so most public methods here are called from those helpers and not from
 * this class.
 */
public class NightModeActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener,
        ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {
    private CompassGPS compassGPS;
    private static final String TAG = "CompassActivity";
    private TextView tvLocation;
    private ImageView ivCompass;
    private MyTextView tvMagnetic;
    private MyTextView tvX;
    private MyTextView tvY;
    private TextView tvC;
    private ImageView ivCenter;
    private ImageView ivBall;
    private ImageView ivLineCenter;
    private ImageView ivBgLock;
    private ImageView ivWarning;
    private LinearLayout ivBtMap;
    private LinearLayout ivBtFlashLight;
    private LinearLayout ivBtLocation;
    private LinearLayout ivShowRate;
    private LinearLayout ivLocked;
    private Camera camera;
    /**
     * Holds the torch state the user asked for; onPause and onResume read it to switch the light
     * off and back on without changing it.
     */
    boolean checkFlast = false;
    /**
     * Request code shared by both location permission requests and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private FindGPSCkecker mFindGpsCkecker;
    private GetLocationAsyntask mGetLocationAsyntask;
    private double mLatitude, mLongitude;
    /**
     * Set to true when the info screen is opened and to false by the map button and by setUpGPS.
     */
    private boolean checkInfo;
    /**
     * Receives the coordinates and place name and is passed as the "MY_LOCATION" extra to the map
     * and info screens, so it must exist before setUpGPS or updateData runs.
     */
    private MyLocation mMyLocation;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired across
     * those lifecycle methods.
     */
    private BroadcastReceiver NetwortRecive;

    /**
     * Tries three banner sources in turn: the com.facebook.ads AdView, then a Google Mobile Ads
     * SMART_BANNER, then a StartApp Banner. Each success adds its view to the adViewContainer
     * layout. Exceptions from any of them are caught so an ad failure never stops the screen from
     * building.
     */
    private void BannerAdd() {

        try {
            // Must run after setContentView, or findViewById returns null and the outer catch
            // silently skips all ads.
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(final Ad ad, AdError error) {
                    // Falls back only when the failing ad belongs to the home banner placement;
                    // errors from any other placement are ignored.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(NightModeActivity.this);
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            final AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            // loadAd is called before the listener is attached; the listener still
                            // receives the load result as long as it is set before the request
                            // completes.
                            view.loadAd(adRequest);
                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {

                                        // Clears the container first so only one banner remains
                                        // visible when the fallback succeeds.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The last fallback adds a StartApp Banner without removing any
                                // existing children.
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    BannerContainer.addView(new Banner(NightModeActivity.this));
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The first source's banner is added only once it has loaded, so a failed
                    // request leaves the container empty for the fallback.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

// Request an ad
            adView.loadAd();

        } catch (Exception e) {
        }

    }

    /**
     * The order matters here: the SDKs are initialised before the banner request, the layout is
     * inflated before any findViewById, and initViews creates mMyLocation before
     * checkLocationPermission can lead to setUpGPS. setupLevelView must also obtain sensorManager
     * before onResume registers listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_night);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        MultiDex.install(this);
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        checkLocationPermission();
        // register connection status listener
        IntentFilter intentFilter = new IntentFilter();
        // Only Wi-Fi state changes are subscribed, so mobile-data changes alone do not trigger the
        // receiver.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new NetworkChangeReceiver();
        registerReceiver(NetwortRecive, intentFilter);

        // Checked once at startup; the dialog does not close itself when a connection appears
        // later.
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();
        }
    }

    /**
     * On each Wi-Fi state broadcast it re-reads connectivity and reruns the location lookup only
     * when mobile data or Wi-Fi is reported as connected, so a disconnect event does nothing.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            int status = NetworkUtil.getConnectivityStatus(NightModeActivity.this);
            if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {
                setUpGPS();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
    }


    /**
     * Low-pass factor for both sensor arrays; with 0.3 each new reading moves the stored value 30%
     * of the way toward itself.
     */
    float BETA = 0.3f;
    //Sensor send data
    float[] mGravity;
    /**
     * Filtered magnetometer vector; it stays null until the first magnetic reading arrives, which
     * keeps the heading branch of onSensorChanged from running.
     */
    float[] mGeomagnetic;

    /**
     * Caches the sensor manager, the bubble and its level frame, and the three default sensors. A
     * sensor the device lacks comes back as null.
     */
    private void setupLevelView() {

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


        // The level frame uses the same view id as ivBgLock; its width sets how far the bubble can
        // travel.
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);

        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns true at once if fine location is already granted. Otherwise it either shows a
     * rationale dialog, whose button asks for the permission, or asks directly, and returns false.
     * In both cases the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("GPS is settings")
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new GpsSettingsDialogListener())
                        .create()
                        .show();
                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
            } else {
                //No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        }
    }

    /**
     * Creates a fresh checker and lookup task on each call. When a location is available, it
     * copies the coordinates into mMyLocation before starting the lookup, so the map and info
     * screens get them even before a place name arrives. Otherwise it leaves the choice to the
     * checker's settings alert.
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
            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
     * Handles the rationale dialog's only button by repeating the permission request under the
     * same request code.
     */
    class GpsSettingsDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(NightModeActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);

        }
    }

    /**
     * Builds the view references, seeds mMyLocation with an empty place, and wires CompassGPS to
     * the compass arrow and ball images.
     */
    private void initViews() {
        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        // A marquee only scrolls while the TextView is selected, hence the setSelected call that
        // follows.
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
        // "Wait..." also acts as a marker: onResume compares the label against this exact text to
        // decide whether to retry the lookup.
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
        // Shows a warning dialog when AppConstant.IS_SENSOR is false; that dialog is given this
        // activity as its FinishApp callback.
        if (!AppConstant.IS_SENSOR) {
            new DiaLogWarring(this, this).show();
        }
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;
    }

    /**
     * Passes mMyLocation as the "MY_LOCATION" extra; if only coordinates are set so far, the place
     * name is still empty.
     */
    private void goToMap() {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(intent);
    }

    /**
     * CompassGPS is started here and again in onResume, and stopped in both onPause and onStop, so
     * its start and stop calls have to tolerate repeats.
     */
    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();
    }

    /**
     * Unregisters this activity from every sensor at once, matching the registrations made in
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        compassGPS.stop();
        sensorManager.unregisterListener(this);
        // A torch left on is released while paused, and onResume lights it again.
        if (checkFlast) {
            startFlashLight(false);
        }
    }

    /**
     * Retries the lookup only when no place name has arrived yet and setUpGPS has already run
     * once, which mFindGpsCkecker being non-null shows.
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
        // Turns the torch back on if it was on before the pause, opening the camera again because
        // onPause released it.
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
     * Called when the screen faces down: the ball is hidden and the centre line shown in its
     * place; onScreenUp reverses both.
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
     * The location button and the location label open the same info screen with the same extra.
     * The flash button toggles the torch only when the camera permission is held and the device
     * reports flash support.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.home__iv_bt_location: {
                checkInfo = true;
                Intent mInfoLocationIntent = new Intent(this, InfoLocationActivity.class);
                mInfoLocationIntent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(mInfoLocationIntent);
                break;
            }
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;
            case R.id.home__iv_bt_warning: {
                Intent intent = new Intent(this, HowToUseActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.home__tv_location: {
                checkInfo = true;
                Intent mInfoLocationIntent = new Intent(this, InfoLocationActivity.class);
                mInfoLocationIntent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(mInfoLocationIntent);
                break;
            }
            case R.id.home__iv_bt_flash:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = this.checkSelfPermission(Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Request code 100 is not handled in onRequestPermissionsResult, so after
                        // a grant the torch changes on the user's next tap.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        // Camera Permission alrady granted by user

                        if (CompassUtils.isFlashSupported(getPackageManager())) {
                            // Flips checkFlast after each switch so the stored state always
                            // matches the last torch command.
                            if (checkFlast) {
                                startFlashLight(false);
                                checkFlast = false;
                            } else {
                                startFlashLight(true);
                                checkFlast = true;
                            }
                        } else {
                            final AlertDialog alert = new AlertDialog.Builder(
                                    NightModeActivity.this).create();
                            // Sets the window type before show so the dialog opens as an ordinary
                            // application window.
                            alert.getWindow().setType(
                                    WindowManager.LayoutParams.TYPE_APPLICATION);
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    new FlashUnsupportedSdk23Listener());
                            alert.show();
                        }
                    }
                } else {// Less than Android M i.e Below 23.0
                    if (CompassUtils.isFlashSupported(getPackageManager())) {
                        if (checkFlast) {
                            startFlashLight(false);
                            checkFlast = false;
                        } else {
                            startFlashLight(true);
                            checkFlast = true;
                        }
                    } else {
                        final AlertDialog alert = new AlertDialog.Builder(
                                NightModeActivity.this).create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new FlashUnsupportedLegacyListener());
                        alert.show();
                        return;
                    }
                }


                break;

            default:
                break;
        }
    }

    /**
     * Only logs when the user confirms the no-flash dialog on Android 6.0 and later;
     * FlashUnsupportedLegacyListener does the same for older releases.
     */
    class FlashUnsupportedSdk23Listener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }

    class FlashUnsupportedLegacyListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            Log.e("err", "The device's camera doesn't support flash.");
        }
    }

    /**
     * Opens the default camera only when none is held. Turning on sets torch mode and starts a
     * preview on a throwaway SurfaceTexture so the torch setting takes effect. Turning off also
     * releases the camera and clears the field, so the next call opens it again; camera is
     * therefore null whenever the torch is off.
     */
    public void startFlashLight(final boolean flashOn) {
        if (camera == null) {
            camera = Camera.open();
        }

        Camera.Parameters p = camera.getParameters();
        if (flashOn) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {

            }
            camera.startPreview();
        } else {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sorts a heading in degrees into eight 45-degree sectors and shows the whole degrees, a
     * degree sign and the direction. For example, 340.7 falls in the above-337 part of N and shows
     * "340°N", and exactly 337 shows NW. A value below 0 or above 360 matches no branch, so the
     * label keeps its previous text.
     */
    @Override
    public void changeCoordinate(final float coordinate) {
        if ((coordinate >= 0 && coordinate < 23)
                || (coordinate <= 360 && coordinate > 337)) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "N");

        } else if (coordinate >= 293 && coordinate <= 337) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "NW");
        } else if (coordinate >= 248 && coordinate < 293) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "W");
        } else if (coordinate >= 203 && coordinate < 248) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "SW");
        } else if (coordinate >= 158 && coordinate < 203) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "S");
        } else if (coordinate >= 113 && coordinate < 158) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "SE");
        } else if (coordinate >= 68 && coordinate < 113) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "E");
        } else if (coordinate >= 23 && coordinate < 68) {
            tvC.setText((int) coordinate + "" + (char) 0x00B0 + "" + "NE");
        }

    }

    /**
     * Rounds to the nearest whole number before adding the unit, so 47.6 shows "48μT".
     */
    @Override
    public void updateMagnetich(final double magneticField) {
        tvMagnetic.setText(Math.round(magneticField) + "μT");
    }

    /**
     * Both values are formatted with one decimal, so a roll of 3.14 shows "X 3.1°". Y is shifted
     * by 90 degrees and negated: a pitch of -80 shows "Y 10.0°", and a pitch of -90 shows zero.
     */
    @Override
    public void updateRoll(final double roll, final double pitch) {
        DecimalFormat df = new DecimalFormat("#0.0");
        if (roll > 0) {
            tvX.setText("X " + df.format(roll) + "" + (char) 0x00B0);
        } else {

            tvX.setText("X " + df.format(roll) + "" + (char) 0x00B0);
        }
        tvY.setText("Y " + df.format(-(pitch + 90)) + "" + (char) 0x00B0);

    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Shows the place name and stores it in mMyLocation, replacing the "Wait..." marker so
     * onResume stops retrying.
     */
    @Override
    public void updateData(String location) {
        tvLocation.setText(location);
        mMyLocation.setLocation(location);
    }

    /**
     * Opens the system location settings with request code 1; onActivityResult acts only on
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    @Override
    public void settingLocation() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }

    SensorManager sensorManager;
    private ImageView bubble;
    private ImageView bubbleLevel;
    /**
     * While true, sensor updates still refresh the readings but the bubble is not moved.
     */
    private boolean bubble_locked;
    Sensor orientation;
    Sensor accelerometer;
    Sensor magnetometer;
    boolean clinometer_locked;
    // Inclination variables
    private double inclination;
    /**
     * Start offsets hold the end point of the last bubble animation, so each new animation starts
     * where the previous one stopped.
     */
    private double startInclinationX;
    private double startInclinationY;
    private double currentInclinationX;
    private double currentInclinationY;
    private double currentSway;
    /**
     * Averages recent headings for getMeanAngle; sample keeps the last five readings.
     */
    MeanAngle mean = new MeanAngle();
    /**
     * Only value 0 enables the accelerometer branch in onSensorChanged.
     */
    int method = 0;
    List<Double> sample = new ArrayList<Double>();

    /**
     * Accelerometer events, when method is 0, update the filtered gravity vector and move the
     * bubble. Magnetometer events update the filtered field. Once both vectors exist, any event
     * recomputes the rotation matrix and heading and moves the bubble again.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEve) {
        final double azimuth;
        // Each reading is cloned before filtering because lowPass may keep the given array as the
        // stored vector, and the sensor framework may reuse its values array.
        if (method == 0 && sensorEve.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = lowPass(sensorEve.values.clone(), mGravity,
                    BETA);
            getInclinations();
            if (bubble_locked) {
                // do nothing
            } else {
                animate(bubble, new double[]{startInclinationX, startInclinationY},
                        new double[]{-currentInclinationX,
                                -currentInclinationY}, 210);

                // The targets are negated offsets, so the bubble moves away from the low side the
                // way a real bubble does.
                startInclinationX = -currentInclinationX;
                startInclinationY = -currentInclinationY;
            }
        }
        if (sensorEve.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(sensorEve.values.clone(), mGeomagnetic, BETA);
        }
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when the readings cannot give an orientation, for
            // example when gravity is too weak, and then the heading and bubble are left
            // unchanged.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // getOrientation returns the azimuth in radians from -π to π, so the degrees here
                // range from -180 to 180.
                azimuth = Math.toDegrees(orientation[0]);
                getMeanAngle(azimuth);
                getInclinations();
                if (bubble_locked) {
                    // do nothing
                } else {
                    animate(bubble,
                            new double[]{startInclinationX,
                                    startInclinationY},
                            new double[]{-currentInclinationX,
                                    -currentInclinationY}, 210);

                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;
                }
            }
        }

    }

    /**
     * Moves the view between two pixel offsets over the given milliseconds. fillAfter keeps the
     * view at the end position after the animation finishes, since a TranslateAnimation does not
     * move the view's real layout position.
     */
    private void animate(View view, double[] from, double[] to, int duration) {
        TranslateAnimation slide = new TranslateAnimation((float) from[0],
                (float) to[0], (float) from[1], (float) to[1]);
        slide.setDuration(duration);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        view.startAnimation(slide);

    }

    /**
     * Requires a non-null mGravity; both callers only run after it has been set. The gravity
     * vector is normalised, and its x and y parts are scaled to pixels. For example, with a 300 px
     * level and a 41 px bubble, integer division gives 150 - 20 = 130, so a normalised x of 0.5
     * becomes -65.
     */
    private void getInclinations() {

        double gv_mag = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1]
                * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] gv_normalized = new double[]{
                mGravity[0] / gv_mag,
                mGravity[1] / gv_mag,
                mGravity[2] / gv_mag
        };

        inclination = Math.toDegrees(Math.acos(gv_normalized[2])); // tilt angle
        currentInclinationX = -Math.toDegrees(Math.asin(gv_normalized[0])); // angle of sway
        currentInclinationY = Math.toDegrees(Math.asin(gv_normalized[1]));

        // the bubble travel range is taken from the level's width for both axes
        double xRange = bubbleLevel.getWidth() / 2
                - bubble.getWidth() / 2;

        // These pixel offsets replace the angle values computed just above, so the animation
        // receives pixels and not degrees.
        currentInclinationX = -gv_normalized[0] * xRange;
        currentInclinationY = gv_normalized[1] * xRange;
    }

    /**
     * Adds the heading to a sliding window of at most five values and drops the oldest once the
     * window is full. With one sample it returns the angle itself, and with two or more it returns
     * MeanAngle's result.
     */
    private double getMeanAngle(double angle) {
        sample.add(angle);
        if (sample.size() > 5) {
            sample.remove(0);
        }
        double result = 0;
        if (sample.size() > 1) {
            return mean.getMeanAngle(sample);
        } else {
            result = angle;
        }
        return result;
    }

    /*
     * time smoothing constant for low-pass filter 0 <= alpha <= 1 ; a smaller
     * value basically means more smoothing
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        // On the first call it returns the input array itself, which then becomes the stored
        // vector. Later calls update the stored array in place: with alpha 0.3, a stored 10 and a
        // new reading of 20 give 13.
        if (output == null)
            return input;
        for (int i = 0; i < input.length; i++) {
            output[i] += (input[i] - output[i]) * alpha;
        }
        return output;
    }

    /**
     * Accuracy changes are ignored; readings are used whatever their reported accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
