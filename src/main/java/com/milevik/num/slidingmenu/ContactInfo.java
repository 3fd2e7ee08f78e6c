/*
 * Shows one contact passed through Intent extras. The number, data and state extras go into three
 * text views, and an operator icon is picked from substrings of the number extra. The call and SMS
 * buttons both use the part of the data extra after its first newline, and the back image finishes
 * the screen. onCreate also loads a Facebook native ad and a Facebook banner: native falls back to
 * a StartApp native ad, and the banner falls back to AdMob and then to a StartApp banner, each
 * added to its own layout container.
 */
package com.milevik.num.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * Only nativeAd registers this activity as its Facebook AdListener, while the banner has an
 * anonymous listener of its own, so onError and onAdLoaded here handle native-ad events only.
 */
public class ContactInfo extends Activity implements AdListener {
    private TextView numberView;
    private TextView dataView;
    private TextView stateView;
    private CardView call;
    private CardView mesage;
    private ImageView operatorIcon;
    private Intent intent;
    /**
     * These are static, so all instances share them, and the click listeners read contactData at
     * click time, using the value from the most recent onCreate.
     */
    static String contactData;
    private static String name, state;


    ImageView imgFreeApp;
    Activity activity;
    /**
     * Receives the outcome of the StartApp native load started in onError.
     */
    AdEventListener adlistener = new NativeAdListener();
    private NativeAdDetails nativeAdDetails = null;
    /**
     * Requests one ad with automatic bitmap download, so onReceiveAd can show getImageBitmap
     * without fetching it.
     */
    NativeAdPreferences nativePrefs =
            new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(3);
    /**
     * onCreate replaces this instance, and the load in onError and the read in onReceiveAd both
     * use the replacement.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    FrameLayout frameLayout;
    /**
     * Static; it is set in onCreate, rendered by onAdLoaded and released by onDestroy.
     */
    public static NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before any StartApp banner or native ad in this screen is
        // created.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.contact_click);
        activity = this;

        // The Facebook SDK is initialised before the app-events and ad-settings calls below it.
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        // Registers the configured device as a Facebook Audience Network test device, so it is
        // served test ads.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        startAppNativeAd = new StartAppNativeAd(this);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        numberView = (TextView) findViewById(R.id.tv1);
        dataView = (TextView) findViewById(R.id.tv2);
        stateView = (TextView) findViewById(R.id.tv3);
        operatorIcon = (ImageView) findViewById(R.id.icon);
        call = (CardView) findViewById(R.id.call);
        mesage = (CardView) findViewById(R.id.msg);

        intent = getIntent();
        name = intent.getStringExtra("number");
        // An absent data extra leaves contactData null, and both the call and the SMS buttons then
        // throw when clicked.
        contactData = intent.getStringExtra("data");
        state = intent.getStringExtra("state");


        numberView.setText(name);
        dataView.setText(contactData);
        stateView.setText(state);

        // The number extra must be present, since these calls are outside any try. The checks are
        // not exclusive: each match overwrites the icon, so the last matching one wins. For
        // example, any value containing "BSNL" other than the GSM one ends on bsnlcdma.
        if (name.contains("AIRCEL")) {
            operatorIcon.setImageResource(R.drawable.aircel);
        }
        if (name.contains("Bharti Airtel")) {
            operatorIcon.setImageResource(R.drawable.airtel);
        }

        if (name.contains("BSNL - CellOne CDMA")) {
            operatorIcon.setImageResource(R.drawable.bsnlcdma);
        }

        if (name.contains("BSNL - CellOne GSM")) {
            operatorIcon.setImageResource(R.drawable.bsnlgsm);
        }

        if (name.contains("Videocon")) {
            operatorIcon.setImageResource(R.drawable.videoconmobile);
        }
        if (name.contains("Etisalat India")) {
            operatorIcon.setImageResource(R.drawable.etisalatindia);
        }
        if (name.contains("IDEA")) {
            operatorIcon.setImageResource(R.drawable.idea);
        }
        if (name.contains("Loop Mobile")) {
            operatorIcon.setImageResource(R.drawable.loopmobile);
        }
        if (name.contains("PING CDMA (HFCL Infotel Ltd.)")) {
            operatorIcon.setImageResource(R.drawable.pingcdma);
        }
        if (name.contains("Reliance Mobile CDMA")) {
            operatorIcon.setImageResource(R.drawable.reliancemobilecdma);
        }
        if (name.contains("Reliance Mobile GSM")) {
            operatorIcon.setImageResource(R.drawable.reliancemobilegsm);
        }

        if (name.contains("Spice Communications Limited.")) {
            operatorIcon.setImageResource(R.drawable.spicecommunications);
        }

        if (name.contains("S Tel")) {
            operatorIcon.setImageResource(R.drawable.telenor);
        }

        // A value matching the GSM variant checked above skips this check and the next, so its
        // bsnlgsm icon stays unless a later check matches.
        if (name.contains("BSNL - CellOne") && !name.contains("BSNL - CellOne GSM")) {
            operatorIcon.setImageResource(R.drawable.bsnlcdma);
        }
        if (name.contains("BSNL") && !name.contains("BSNL - CellOne GSM")) {
            operatorIcon.setImageResource(R.drawable.bsnlcdma);
        }
        if (name.contains("T24 (BIG BAZAAR)")) {
            operatorIcon.setImageResource(R.drawable.ttewntyfour);
        }
        if (name.contains("TATA DOCOMO")) {
            operatorIcon.setImageResource(R.drawable.tatadocomo);
        }
        if (name.contains("Tata Indicom")) {
            operatorIcon.setImageResource(R.drawable.tataindicom);
        }
        if (name.contains("Uninor")) {
            operatorIcon.setImageResource(R.drawable.uninor);
        }
        if (name.contains("Virgin Mobile India CDMA")) {
            operatorIcon.setImageResource(R.drawable.virginmobilecdma);
        }
        if (name.contains("Virgin Mobile India GSM")) {
            operatorIcon.setImageResource(R.drawable.virginmobilegsm);
        }
        if (name.contains("Vodafone India")) {
            operatorIcon.setImageResource(R.drawable.vodafone);
        }

        // Both listeners derive their number from the static contactData each time they are
        // clicked.
        call.setOnClickListener(new CallClickListener());
        mesage.setOnClickListener(new SmsClickListener());

        frameLayout = (FrameLayout) this.findViewById(R.id.BannerContainer);
        // Both ad setups share this try, so an exception from the native-ad setup also skips
        // BannerAdd.
        try{
            // The load is asynchronous; its result comes back through this activity's onAdLoaded
            // or onError.
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
            BannerAdd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads a Facebook 50dp banner into adViewContainer. On error, the listener tries an AdMob
     * smart banner, and if that fails too it adds a StartApp Banner, so whichever succeeds shares
     * the same RelativeLayout.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook banner failed: fall back to AdMob, then StartApp
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // Reached only when the failed ad's placement id, compared as text, is this
                    // banner's own; for any other id no fallback is shown.
                    final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
                    view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    view.loadAd(adRequest);
                    view.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clears the container so the AdMob view becomes its only child.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorcode) {
                            super.onAdFailedToLoad(errorcode);
                            // Added without clearing the container, after both the Facebook and
                            // the AdMob banners have failed.
                            Banner banner = new Banner(ContactInfo.this);
                            RL_BannerAd.addView(banner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On Facebook success the banner is added directly, and no fallback starts.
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

    class SmsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Address is contactData after its first newline. For example, "Name\n12345" gives
            // "12345".
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.fromParts("sms", contactData.substring(contactData.indexOf("\n") + 1,contactData.length()), null));
            // startActivity throws ActivityNotFoundException when no app handles the sms URI, and
            // nothing here catches it.
            startActivity(intent);
        }

    }

    class CallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no newline, indexOf gives -1, so the substring starts at 0 and the whole value
            // is dialled; for example, "12345" dials 12345. ACTION_CALL dials immediately, needs
            // CALL_PHONE, and Uri.parse does not encode the number.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + contactData.substring(contactData.indexOf("\n") + 1,contactData.length())));
            startActivity(intent);
        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Handles the StartApp native load started by onError by reporting the impression and showing
     * the ad image in imgFreeApp.
     */
    class NativeAdListener implements AdEventListener {

        @Override
        public void onFailedToReceiveAd(
                com.startapp.android.publish.adsCommon.Ad ad) {
            Log.e("StartApp Native", "Error while loading Nattive Ad");
        }

        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

            // With an empty list, nativeAdDetails keeps any earlier ad, and that ad is reported and
            // shown again.
            if (ads.size() > 0) {
                // Only the first ad is used, since nativePrefs asks for one.
                nativeAdDetails = ads.get(0);
            }

            if (nativeAdDetails != null) {
                // The impression is reported before the image is shown.
                nativeAdDetails.sendImpression(ContactInfo.this);


                if (imgFreeApp != null) {
                    // Enables the view and sets the ad's bitmap, which nativePrefs requested to be
                    // downloaded automatically.
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                }


            }


        }

    }

    // Facebook native ad failed: load a StartApp native ad instead
    @Override
    public void onError(Ad ad, AdError adError) {
        // No placement check is made here, so any native-ad error starts the StartApp load.
        startAppNativeAd.loadAd(nativePrefs, adlistener);

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Rendering happens only when the placement id, compared as text, matches the native key,
        // and it uses the static nativeAd rather than the ad argument.
        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)){
            android.view.View view = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_120);
            Log.e("Native Ad", "Loaded");
            // Adds the view to BannerContainer without clearing it.
            frameLayout.addView(view);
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

    // The static native ad is destroyed with this screen, so it no longer holds the screen.
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }
}
