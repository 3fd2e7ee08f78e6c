/*
 * Displays the latitude, longitude and place name of the current position, with a banner ad on the
 * same screen. If the intent carries a MyLocation under the extra MY_LOCATION, it is shown at
 * once. Otherwise setUpGPS reads a fix from FindGPSCkecker, shows the coordinates and starts a
 * GetLocationAsyntask, which returns the place name through updateData. setUpGPS runs when a Wi-Fi
 * broadcast arrives while mobile or Wi-Fi is connected, and again when the user comes back from
 * the location settings screen opened by settingLocation. mMyLocation is the state these paths
 * share, and its place text decides whether a new lookup is needed.
 */
package com.milevik.num.compassmap.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.milevik.num.compassmap.callback.GetLocationAsyntask;
import com.milevik.num.compassmap.callback.UpdateLocation;
import com.milevik.num.compassmap.entities.MyLocation;
import com.milevik.num.compassmap.myutils.CompassUtils;
import com.milevik.num.compassmap.myutils.DialogNotConnected;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * This activity show all what you need to know about your current location
 * such as Latitude, Longtitude, Location.
 */
public class InfoLocationActivity extends AppCompatActivity implements UpdateLocation,CallSettingEnableLocation {

    private FindGPSCkecker mFindGpsCkecker;
    private double mLatitude;
    private double mLongitude;
    private TextView tvLati;
    private TextView tvLongti;
    private TextView tvLocation;
    private LinearLayout lnTop;
    private LinearLayout lnInfo;
    private LinearLayout layoutAd;
    private ImageView ivBack;
    /**
     * Location shown on screen. It is null when no extra was passed, and setUpGPS replaces it
     * whenever its place text is empty or "Wait...".
     */
    private MyLocation mMyLocation;
    private GetLocationAsyntask mGetLocationAsyntask;
    private BroadcastReceiver NetwortRecive;
    private boolean checkInfo;

    /**
     * Requests a Facebook banner. If this placement errors, it falls back to a Google smart
     * banner, and if that fails, to a StartApp Banner. Exceptions during setup are swallowed, so a
     * failed ad never stops onCreate.
     */
    private void BannerAdd()
    {
        try
        {
            final RelativeLayout BannerContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(InfoLocationActivity.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The Google view is built only after the Facebook request has failed for this
                    // placement.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME+""))
                    {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(InfoLocationActivity.this);
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            view.loadAd(adRequest);
                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        BannerContainer.removeAllViews();
                                            BannerContainer.addView(view);

                                    }
                                    catch (Exception wx)
                                    {
                                        wx.printStackTrace();
                                    }


                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    BannerContainer.addView(new Banner(InfoLocationActivity.this));
                                }
                            });
                        }
                        catch (Exception erwx)
                        {

                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Added only after an ad arrives, so an empty Facebook view never takes up
                    // space.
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
        }catch (Exception e)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_screen_info);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // The extra may be missing, which leaves mMyLocation null; initViews and setUpGPS both
        // handle that case.
        mMyLocation = (MyLocation)getIntent().getSerializableExtra("MY_LOCATION");
        // Views are looked up before the receiver is registered, because the receiver calls
        // setUpGPS, which writes to tvLati and tvLongti.
        initViews();

        // Only Wi-Fi state changes are listened for; the receiver then reads the actual
        // connectivity type itself.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new NetworkChangeReceiver();
        registerReceiver(NetwortRecive, intentFilter);
        int status = NetworkUtil.getConnectivityStatus(this);

        // With no network at start, the user is told through a dialog. The lookup itself waits
        // until the receiver sees a connection.
        if (status == NetworkUtil.TYPE_NOT_CONNECTED)
        {
            DialogNotConnected dialogNotConnected = new DialogNotConnected(this);
            dialogNotConnected.show();
        }
    }



    /**
     * Fetches a fresh fix only when there is no usable place text, so a location passed in or
     * already resolved is not looked up again. Example: a MyLocation whose place is "Wait..."
     * triggers a lookup, while one with a real place name does not.
     */
    private void setUpGPS(){
        if (mMyLocation == null ||
                mMyLocation.getLocation().equals("Wait...")
                || mMyLocation.getLocation().equals("")){
            checkInfo = false;
            // A new task is created for each lookup, because an AsyncTask instance can be executed
            // only once.
            mGetLocationAsyntask = new GetLocationAsyntask(this,this);
            mMyLocation = new MyLocation();
            // Empty place text keeps the check above true until updateData stores a real name, so
            // later broadcasts retry the lookup.
            mMyLocation.setLocation("");
            mFindGpsCkecker  = new FindGPSCkecker(this,this);
            // check if GPS enabled
            if (mFindGpsCkecker.canGetLocation()){

                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();

                // Index 0 holds the formatted latitude and index 1 the longitude, matching the two
                // text views.
                String[] latiLong = CompassUtils.getFormattedLocationInDegree(mLatitude, mLongitude);
                tvLati.setText(latiLong[0]);
                tvLongti.setText(latiLong[1]);
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);

                // The place name arrives through updateData when the background lookup returns,
                // so the screen is not held up while it runs.
                mGetLocationAsyntask.execute(mLatitude, mLongitude);
            }
            else{
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                mFindGpsCkecker.showSettingsAlert();
            }
        }

    }

    /**
     * Must run after setContentView. The coordinates and place of an incoming MyLocation are shown
     * directly, without any lookup.
     */
    private void initViews() {
        tvLati = (TextView)findViewById(R.id.info__tv_lati);
        tvLongti = (TextView)findViewById(R.id.info__tv_longti);
        tvLocation = (TextView)findViewById(R.id.info__tv_location);
        if (mMyLocation != null){
            String[] latiLong = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            tvLati.setText(latiLong[0]);
            tvLongti.setText(latiLong[1]);
            tvLocation.setText(mMyLocation.getLocation());
        }
        ivBack = (ImageView)findViewById(R.id.info__iv_back);
        ivBack.setOnClickListener(new BackClickListener());
        lnTop = (LinearLayout) findViewById(R.id.linearLayout_top);
        lnInfo = (LinearLayout)findViewById(R.id.info__line);
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(InfoLocationActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (NetwortRecive!=null)
        {
            unregisterReceiver(NetwortRecive);
        }
    }

    /**
     * Receives the place name from GetLocationAsyntask. mMyLocation is non-null here because
     * setUpGPS creates it before executing the task.
     */
    @Override
    public void updateData(String data) {
        tvLocation.setText(data);
        mMyLocation.setLocation(data);
    }

    /**
     * Opens the system location settings with request code 1, which onActivityResult matches in
     * order to retry setUpGPS on return.
     */
    @Override
    public void settingLocation() {
        Intent intent
                = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored: setUpGPS checks the GPS state again whatever the user did in
        // settings.
        switch(requestCode){
            case (1) : {
                setUpGPS();
                break;
            }
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast's own contents are not read. Connectivity is read again, and any Wi-Fi
            // state change while mobile or Wi-Fi is connected re-runs setUpGPS, which skips the
            // lookup once a place is known.
            int status = NetworkUtil.getConnectivityStatus(InfoLocationActivity.this);
            if (status == NetworkUtil.TYPE_MOBILE ||
                    status == NetworkUtil.TYPE_WIFI)
            {
                setUpGPS();
            }
        }
    }
}
