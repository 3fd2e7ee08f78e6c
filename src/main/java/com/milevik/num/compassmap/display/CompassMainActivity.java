/*
 * Builds the home screen: it starts several ad SDKs, requests several ads, and, when a connection
 * is found, lets six cards open the other screens. onCreate sets the layout, looks up the ad
 * containers, then starts three requests. The first is a Facebook native ad handled by the
 * activity's own AdListener methods, with a StartApp native ad as fallback. The second is a
 * hand-built native ad card that swaps places with one of the cards. The third is a banner that
 * falls back from Facebook to AdMob to StartApp. The ad callbacks run later and use the views and
 * fields set in onCreate, so those look-ups must come first.
 */
package com.milevik.num.compassmap.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.exit.services.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class CompassMainActivity extends Activity implements View.OnClickListener, AdListener {

    /**
     * Each starts null and is set only on the connected branch of onCreate, so code that runs in
     * both cases must guard these references.
     */
    CardView btn_aroundYou, btn_placeByCate, btn_withinCity, btn_CameraMode, btn_searchByLatiLong, btn_searchByLatiLong1;
    /**
     * Holds the target of the latest recognised click; the default branch leaves it as it was, so
     * the null check only skips launching before any card has been chosen.
     */
    Intent mIntent;
    LinearLayout native_ad_container1;
    ConnectionDetector cd;
    /**
     * Fallback listener passed to the StartApp native request that onError starts.
     */
    AdEventListener adlistener = new StartAppNativeAdListener();
    /**
     * The onCreate native request, whose listener is the activity; onAdLoaded renders it into
     * frameLayout.
     */
    public NativeAd nativeAd;
    /**
     * Read from storage on the connected branch of onCreate; stays 0 offline or when the read
     * throws.
     */
    public int countAd = 0;
    /**
     * The first StartApp native ad received, kept across loads by StartAppNativeAdListener.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * Shows the StartApp ad's image and is enabled once that ad arrives.
     */
    ImageView imgFreeApp;
    /**
     * Container for the Facebook native ad rendered by onAdLoaded.
     */
    FrameLayout frameLayout;

    /**
     * Loads the second native ad with its own listener. The local nativeAd shadows the field, so
     * every nativeAd inside the listener is this request, not the one started in onCreate.
     */
    public void CustomNativeAdd() {

        NativeAd nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Offline the cards are never looked up, and the card is visible as laid out.
                if (btn_searchByLatiLong != null) btn_searchByLatiLong.setVisibility(View.VISIBLE);
                native_ad_container1.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Success swaps the How-To card out and the ad container in, the reverse of
                // onError.
                if (btn_searchByLatiLong != null) btn_searchByLatiLong.setVisibility(View.GONE);
                native_ad_container1.setVisibility(View.VISIBLE);

                // Clears any earlier click registration before registering the new views below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(CompassMainActivity.this);

                // Inflate the Ad view.
                CardView adView = (CardView) inflater.inflate(R.layout.netive_add, native_ad_container1, false);
                // Inflated with attachToRoot false, so the card itself is returned and must be
                // added here by hand.
                native_ad_container1.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(CompassMainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, but only the title and call-to-action react
                // to clicks.
                nativeAd.registerViewForInteraction(native_ad_container1, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
// Request an ad
        nativeAd.loadAd();
    }

    /**
     * Used only for the no-connection alert in onCreate.
     */
    CommonUtility utility = new CommonUtility();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The StartApp SDK is started before the layout is set and before any ad is requested.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.compass_home_activity);


        // The Facebook SDK is started before any Facebook ad object is built in the try block
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();


        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        // Replaces the instance made by the field initializer at construction; onError and
        // StartAppNativeAdListener read only the field, so this one is used.
        startAppNativeAd = new StartAppNativeAd(this);

        frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
        native_ad_container1 = (LinearLayout) findViewById(R.id.CustomNativeAdd);

        // All three ad requests share one try, so an exception building the first native ad skips
        // the banner and the custom native ad.
        try {

            // Uses the field and passes the activity as listener, so this request reports to the
            // class's own onError and onAdLoaded.
            nativeAd = new NativeAd(CompassMainActivity.this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);

            // Initiate a request to load an ad.
            nativeAd.loadAd();

            BannerAdd();
            CustomNativeAdd();

        } catch (Exception e) {
            e.printStackTrace();
        }


        cd = new ConnectionDetector(getApplicationContext());

        // The connection check runs after the ad requests start, so ads are requested even when
        // offline.
        if (cd.isConnectingToInternet()) {

            btn_aroundYou = (CardView) findViewById(R.id.btn_aroundYou);
            btn_placeByCate = (CardView) findViewById(R.id.btn_placeByCate);
            btn_withinCity = (CardView) findViewById(R.id.btn_withinCity);
            btn_CameraMode = (CardView) findViewById(R.id.btn_CameraMode);
            btn_searchByLatiLong = (CardView) findViewById(R.id.btn_searchByLatiLong);
            btn_searchByLatiLong1 = (CardView) findViewById(R.id.btn_searchByLatiLong1);

            btn_aroundYou.setOnClickListener(this);
            btn_placeByCate.setOnClickListener(this);
            btn_withinCity.setOnClickListener(this);
            btn_CameraMode.setOnClickListener(this);
            btn_searchByLatiLong.setOnClickListener(this);
            btn_searchByLatiLong1.setOnClickListener(this);

            try {

                countAd = CommonUtility.GetStoreAdCountValue(this);

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            utility.alertDialog(this, "Alert", "Please check your Internet connection");

            // Ends onCreate early, leaving the cards without click listeners and countAd at 0.
            return;
        }

    }

    /**
     * Requests a 50-dp Facebook banner for adViewContainer. On a Facebook error it tries an AdMob
     * smart banner, and if that fails too it adds a StartApp banner. Every failure along the chain
     * is swallowed.
     */
    private void BannerAdd() {

        try {

            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // "" + makes a String from the key whatever its declared type, so equals
                    // compares text.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {

                            com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(CompassMainActivity.this);
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            view.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());

                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {

                                        // Clears the container first so the AdMob view is its only
                                        // child.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(view);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    Banner startAppBanner = new Banner(CompassMainActivity.this);
                                    // Added without clearing, beside anything already in the
                                    // container.
                                    BannerContainer.addView(startAppBanner);

                                }
                            });

                        } catch (Exception ec) {

                        }
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Adds the Facebook banner only once it has loaded, so a failed load leaves
                    // the container for the fallbacks.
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

        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        // Each card id maps to one target screen; ids not listed fall to default.
        switch (v.getId()) {
            case R.id.btn_aroundYou:
                mIntent = new Intent(CompassMainActivity.this, CompassActivity.class);
                break;
            case R.id.btn_placeByCate:
                mIntent = new Intent(CompassMainActivity.this, NightModeActivity.class);
                break;
            case R.id.btn_withinCity:
                mIntent = new Intent(CompassMainActivity.this, GoogleMapActivity.class);
                break;
            case R.id.btn_CameraMode:
                mIntent = new Intent(CompassMainActivity.this, CameraModeActivity.class);
                break;
            case R.id.btn_searchByLatiLong:
                mIntent = new Intent(CompassMainActivity.this, HowToUseActivity.class);
                break;

            case R.id.btn_searchByLatiLong1:
                mIntent = new Intent(CompassMainActivity.this, InfoLocationActivity.class);
                break;
            default:
                break;
        }
        if (mIntent != null) {
            startActivity(mIntent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The StartApp SDK gets the back press after the activity has handled it.
        StartAppAd.onBackPressed(this);
    }


    /**
     * Runs at construction, before onCreate; onCreate assigns a new instance to this field.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Asks for one ad, with its images fetched automatically, at primary image size 3.
     */
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)                // Load 1 Native Ad
            .setAutoBitmapDownload(true)    // Retrieve Images object
            .setPrimaryImageSize(3);

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to a StartApp native ad when the Facebook one fails
        startAppNativeAd.loadAd(nativePrefs, adlistener);
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Only the onCreate request reports here, so the placement check matches whenever that key
        // is the one loaded.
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

    /**
     * Receives StartApp native results for the fallback started in onError and shows the ad's
     * image in imgFreeApp.
     */
    class StartAppNativeAdListener implements AdEventListener {

        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();             // get NativeAds list
            // Uses only the first ad. An empty list keeps whatever nativeAdDetails held before, so an
            // earlier ad can be shown again.
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }
            if (nativeAdDetails != null) {
                // The impression is reported before the image is shown, including when a kept
                // earlier ad is reused.
                nativeAdDetails.sendImpression(CompassMainActivity.this);
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());

                }

            }
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            Log.e("StartApp Native", "Error while loading Nattive Ad");
        }
    }
}
