/*
 * Shows a fixed how-to screen with a back button and a banner ad at the bottom of the layout.
 * onCreate starts the ad SDKs and then calls BannerAdd. BannerAdd requests a Facebook banner
 * first. If that placement reports an error it loads a Google smart banner, and if that also fails
 * it adds a StartApp Banner to the same container. The Facebook and Google banner views are kept
 * in fields so onDestroy can release them, and both the back arrow and the system back key go
 * through onBackPressed.
 */
package com.milevik.num.compassmap.display;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HowToUseActivity extends AppCompatActivity {
    private ImageView ivBack;
    private AdView adView;
    private com.google.android.gms.ads.AdView adMobView;

    /**
     * Builds the banner fallback chain inside adViewContainer. Any exception while building or
     * requesting is swallowed, so a failure leaves the container empty instead of stopping
     * onCreate.
     */
    private void BannerAdd()
    {
        try
        {
            final RelativeLayout BannerContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
            adView = new AdView(HowToUseActivity.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only errors for this placement start the fallback, so the Google banner is
                    // created only after the Facebook request has failed.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME+""))
                    {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(HowToUseActivity.this);
                            // Kept in a field only so that onDestroy can destroy it.
                            adMobView = view;
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            view.loadAd(adRequest);
                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing the container first leaves the Google banner as
                                        // its only child.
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

                                    // This is the last fallback: a StartApp Banner is added
                                    // without clearing the container first.
                                    BannerContainer.addView(new Banner(HowToUseActivity.this));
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
                    // The Facebook view joins the container only once it holds an ad, so an empty
                    // banner never takes up space.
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
        // StartApp is set up before anything on this screen uses it, including the back-press hook
        // in onBackPressed.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_screen_note);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        ivBack = (ImageView) findViewById(R.id.iv_note__back);
        // The on-screen back arrow goes through onBackPressed, so it behaves the same as the
        // system back key.
        ivBack.setOnClickListener(new BackClickListener());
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
        StartAppAd.onBackPressed(HowToUseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banners hold this activity through their listeners, so they go with it. BannerAdd
        // swallows its failures, so the banner may not exist.
        if (adView != null) {
            adView.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
    }
}
