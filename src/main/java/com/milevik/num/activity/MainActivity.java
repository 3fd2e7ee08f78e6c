/*
 * Shows a screen with a block_calls checkbox, whose state is kept under isenabled in the
 * call_setings preferences, a card that opens BlockSelection, and a back arrow that closes the
 * screen. Beside these it loads a Facebook native ad into llAdContainer, with a StartApp native
 * image in imgFreeApp as backup. It also runs a banner chain that tries Facebook, then AdMob, then
 * StartApp. onDestroy releases the Facebook banner, any AdMob fallback and the native ad.
 */
package com.milevik.num.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * The activity is the listener for the static nativeAd; the banner chain uses anonymous listeners.
 */
public class MainActivity extends AppCompatActivity implements AdListener {

    private CheckBox block_calls;
    SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance. Each onCreate replaces it, onAdLoaded renders
     * whichever ad is current, and onDestroy releases and clears it.
     */
    public static NativeAd nativeAd;
    /**
     * Kept in a field so onDestroy can destroy it; BannerAdd sets it during onCreate.
     */
    private com.facebook.ads.AdView adView;
    /**
     * Null unless the Facebook banner failed and the AdMob fallback was built, which is why
     * onDestroy checks it.
     */
    private com.google.android.gms.ads.AdView adMobView;
    AppCompatActivity activity;
    private Cursor cursor;
    private boolean cursorFlag = false;
    FrameLayout frameLayout;

    private ArrayList items = null;
    ImageView imgFreeApp;
    AdEventListener adlistener = new MainStartAppListener();
    private NativeAdDetails nativeAdDetails = null;
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(3);

    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);


    /**
     * super finishes the activity first, then StartApp gets the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);

    }

    /**
     * The checkbox is restored from preferences before its listener is attached, so the restore
     * does not write the value straight back.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_main_1);
        activity = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        startAppNativeAd = new StartAppNativeAd(this);
        final ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        CardView btn = (CardView) findViewById(R.id.block_calls_btn);
        btn.setOnClickListener(new BlockButtonClickListener());


        // A missing isenabled key reads as false, leaving the checkbox unchecked.
        prefs = getApplicationContext().getSharedPreferences(
                "call_setings", Context.MODE_PRIVATE);

        block_calls = (CheckBox) findViewById(R.id.block_calls);

        boolean isenabled = prefs.getBoolean("isenabled", false);

        if (isenabled) {
            block_calls.setChecked(true);
        }

        block_calls.setOnCheckedChangeListener(new BlockCheckListener());
        frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);


        try {
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            // The outcome arrives in onError or onAdLoaded below; a throw is logged and the banner
            // still loads.
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BannerAdd();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ads hold this activity through their listeners, so they go with it.
        adView.destroy();
        if (adMobView != null) {
            adMobView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Banner chain: a Facebook banner; if it errors, an AdMob smart banner kept in adMobView; if
     * that fails too, a StartApp Banner. Nothing here catches exceptions from the Facebook or
     * AdMob setup.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
                    // Stored before loading, so onDestroy can destroy it even if it never finished
                    // loading.
                    adMobView = view;
                    view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(CommonUtilities.TestDeviceID)
                            .build();
                    view.loadAd(adRequest);
                    view.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try{
                                // Clears the container so the AdMob banner is its only child.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(view);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                            super.onAdFailedToLoad(error);
                            // Last fallback, added without clearing the container.
                            RL_BannerAd.addView(new Banner(MainActivity.this));

                        }
                    });

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Facebook banner joins the container only once it has loaded.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        adView.loadAd();
    }

    /**
     * A Facebook native failure requests one StartApp native ad, which MainStartAppListener then
     * shows.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        startAppNativeAd.loadAd(nativePrefs, adlistener);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The placement check compares against the constant turned into a String; on a match the
        // ad is drawn with the SDK's HEIGHT_300 template into llAdContainer.
        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MainActivity.this.finish();
        }
    }

    class BlockButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), BlockSelection.class));
        }
    }

    class BlockCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each toggle writes isenabled at once; apply saves in the background, so the click
            // does not wait on storage.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isenabled", isChecked);
            editor.apply();
        }
    }

    /**
     * Handles the StartApp fallback the same way as on the home screen: the first ad's image goes
     * into imgFreeApp, and an impression is sent each time an ad is shown.
     */
    class MainStartAppListener implements AdEventListener {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();    // get NativeAds list
            if (nativeAdsList.size() > 0) {
                // With an empty list, nativeAdDetails keeps any ad from an earlier callback, and that ad
                // is shown and reported again.
                nativeAdDetails = nativeAdsList.get(0);                // get first (only) native ad details to variable
            }

            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(MainActivity.this);
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            // A failed StartApp request is only logged.
            Log.e("StartApp Native", "Error while loading Nattive Ad");
        }
    }

}
