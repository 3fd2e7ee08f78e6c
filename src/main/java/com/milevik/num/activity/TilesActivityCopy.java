/*
 * Builds a home screen of six tiles, each opening another screen, and fills its ad slots with
 * fallbacks. onCreate initialises the StartApp and Facebook SDKs, binds the views, starts a
 * Facebook native ad load and calls BannerAdd. Banner chain: a Facebook banner error leads to an
 * AdMob smart banner, and an AdMob failure leads to a StartApp Banner. Native chain: a Facebook
 * native error triggers one StartApp native load, and NativeAdListener puts that ad's image into
 * imgFreeApp. The ad callbacks use fields that onCreate sets, so onCreate binds the views before
 * any load starts.
 */
package com.milevik.num.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.mobilelocator.NumberLocatorFragment;
import com.milevik.num.slidingmenu.CallLogActivity;
import com.milevik.num.slidingmenu.ContactsFragment;
import com.milevik.num.slidingmenu.ISDCodesFragment;
import com.milevik.num.slidingmenu.STDCodesFragment;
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
 * The activity is the Facebook listener only for nativeAd; the banner in BannerAdd has its own
 * anonymous listener.
 */
public class TilesActivityCopy extends AppCompatActivity implements AdListener {
    CardView card_view;
    RecyclerView AllApps_recycler_view;

    public NativeAd nativeAd;
    FrameLayout frameLayout;
    ImageView imgFreeApp;
    /**
     * Same object as this, so code inside anonymous listeners can build views with the activity as
     * context.
     */
    AppCompatActivity activity;
    private LinearLayout llImageView1;
    private LinearLayout llImageView2;
    private LinearLayout llImageView3;
    private LinearLayout llImageView4;
    private LinearLayout llImageView5;
    private LinearLayout llImageView6;

    /**
     * Receives the StartApp native load that onError starts.
     */
    AdEventListener adlistener = new NativeAdListener();
    /**
     * Holds the last StartApp native ad received and stays null until the first one arrives.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * Asks for a single ad with its image downloaded automatically, which onReceiveAd then reads
     * with getImageBitmap.
     */
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(3);
    /**
     * onCreate replaces this instance, so the load in onError and getNativeAds in NativeAdListener
     * both use the one created there.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);


    @Override
    public void onBackPressed() {
        // Closes the activity first, then passes the back press to StartAppAd.
        finish();
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any StartApp Banner or native ad below is created or loaded.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.newhome);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Registers this device so Facebook serves test ads to it.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        startAppNativeAd = new StartAppNativeAd(this);
        activity = this;
        llImageView1 = (LinearLayout) findViewById(R.id.llImageView1);
        llImageView2 = (LinearLayout) findViewById(R.id.llImageView2);
        llImageView3 = (LinearLayout) findViewById(R.id.llImageView3);
        llImageView4 = (LinearLayout) findViewById(R.id.llImageView4);
        llImageView5 = (LinearLayout) findViewById(R.id.llImageView5);
        llImageView6 = (LinearLayout) findViewById(R.id.llImageView6);
        card_view = (CardView) findViewById(R.id.card_view);
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);

        // onAdLoaded adds the rendered native ad to this container, so it must be bound before
        // loadAd.
        frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);
        // If creating or loading the native ad throws, the error is only printed and no fallback
        // runs, because the StartApp load starts only from onError.
        try {
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The banner chain runs independently of the native ad load above.
        BannerAdd();

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new BackClickListener());
        // Each tile starts its screen with an explicit Intent; tile four opens MainActivity.
        llImageView1.setOnClickListener(new NumberLocatorClickListener());
        llImageView2.setOnClickListener(new ContactsClickListener());
        llImageView3.setOnClickListener(new CallLogClickListener());
        llImageView4.setOnClickListener(new MainActivityClickListener());

        llImageView5.setOnClickListener(new STDCodesClickListener());
        llImageView6.setOnClickListener(new ISDCodesClickListener());

    }

    /**
     * Fills adViewContainer. It tries a Facebook banner 50 units high, then on error an AdMob
     * smart banner, and if that fails to load, a StartApp Banner.
     */
    private void BannerAdd() {

        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner, then to a StartApp banner
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {

                    // Uses activity because this refers to the anonymous Facebook listener here.
                    final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
                    view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    // Marks the test device so AdMob returns test ads on it.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    view.loadAd(adRequest);

                    view.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            try {
                                // Clears the container first so the AdMob view is the only child.
                                // Any exception from adding is printed and ignored.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // Adds the StartApp banner without clearing the container.
                            RL_BannerAd.addView(new Banner(TilesActivityCopy.this));
                        }
                    });
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown only after a successful load. On error, no Facebook view is added.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Loading starts after the listener is set, so every callback reaches it.
        adView.loadAd();

    }

    /**
     * Every Facebook native ad error leads to one StartApp native load, whose result arrives in
     * NativeAdListener.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to a StartApp native ad
        startAppNativeAd.loadAd(nativePrefs, adlistener);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Compares the placement id as a string, so only the nativeAd placement is rendered. Each
        // load adds another 300-high view to frameLayout without removing earlier ones.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY+"")) {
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

    /**
     * The back arrow only finishes the activity and skips the StartAppAd.onBackPressed call that
     * the system back button makes.
     */
    class BackClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            finish();
        }
    }


    /**
     * This listener and the ones below start the named class as an activity, using the application
     * context.
     */
    class NumberLocatorClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), NumberLocatorFragment.class));
        }
    }

    class ContactsClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), ContactsFragment.class));
        }
    }

    class CallLogClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), CallLogActivity.class));
        }
    }

    class MainActivityClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    class STDCodesClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), STDCodesFragment.class));
        }
    }

    class ISDCodesClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            startActivity(new Intent(getApplicationContext(), ISDCodesFragment.class));
        }
    }

    /**
     * Handles the single-ad StartApp native load started in onError.
     */
    class NativeAdListener implements AdEventListener {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

            // An empty list leaves nativeAdDetails unchanged, so an ad received earlier is shown and
            // counted again.
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }

            if (nativeAdDetails != null) {
                // The impression is sent even when imgFreeApp is null and no image is shown.
                nativeAdDetails.sendImpression(TilesActivityCopy.this);

                // findViewById returns null when the layout lacks imgFreeApp, so the image is only
                // set when the view exists.
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());

                }
            }
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            // A failure is only logged, and imgFreeApp keeps whatever its layout gave it.
            Log.e("StartApp Native","Error while loading Nattive Ad");
        }
    }

}
