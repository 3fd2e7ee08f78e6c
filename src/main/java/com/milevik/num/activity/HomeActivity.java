/*
 * Builds the home screen: it starts the StartApp, Facebook and AddOptimization setup, fills a
 * three-column grid from a JSON catalog fetched with Volley, and makes six cards open other
 * screens or the more-apps page. Ads load in parallel chains that each fall back on failure. A
 * Facebook native ad is drawn into a frame, with a StartApp native image as backup. A banner tries
 * Facebook, then AdMob, then StartApp. A second Facebook native ad is laid out by hand and trades
 * places with the AdContainer1 card. onCreate must run bindView and set the activity field before
 * any ad request starts, because the ad callbacks use both.
 */
package com.milevik.num.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.compassmap.display.GoogleMapActivity;
import com.milevik.num.Mob;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.AppPrefs;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.compassmap.display.CompassMainActivity;
import com.milevik.num.example.Datum;
import com.milevik.num.example.Example;
import com.milevik.num.exit.adapter.JayAdapter;
import com.milevik.num.mobilelocator.NumberLocatorFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Facebook listener only for the nativeAd field, and as the click listener for every
 * card bound in bindView; the hand-built native ad and the banner use their own anonymous
 * listeners.
 */
public class HomeActivity extends AppCompatActivity implements AdListener, View.OnClickListener {
    LinearLayout native_ad_container1;
    /**
     * AdContainer and AdContainer2 open other activities, while AdContainer1 is the card shown in
     * place of native_ad_container1 when the hand-built native ad fails.
     */
    CardView AdContainer, AdContainer1, AdContainer2;
    public AppCompatActivity activity;
    CardView start, more_App, share;
    /**
     * Receives the result of the StartApp native request that onError makes when the Facebook ad
     * in nativeAd fails.
     */
    AdEventListener adlistener = new HomeStartAppListener();
    public NativeAd nativeAd;
    AppPrefs objPref;
    FrameLayout frameLayout;
    int counter = 0;
    /**
     * Null until a StartApp native callback brings at least one ad.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * Settings for the StartApp fallback: one ad per request, with its image bitmap fetched by the
     * SDK so onReceiveAd can show it at once.
     */
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(3);

    /**
     * Replaced by a new instance in onCreate; onError and HomeStartAppListener use whichever
     * instance the field holds when they run.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    ImageView imgFreeApp;
    RecyclerView recycle_view;
    /**
     * The adapter reads this same list object, so getJayData appends to it in place and then
     * notifies the adapter rather than replacing it.
     */
    List<Datum> dataList;
    public JayAdapter adapter;
    RequestQueue requestQueue;


    /**
     * Loads a second Facebook native ad under the same BG_Native_KEY and builds its layout by hand
     * inside native_ad_container1. On failure the AdContainer1 card shows instead; on success the
     * card hides and the ad appears. The ad lives in a local variable, so neither the nativeAd
     * field nor the activity-level onError and onAdLoaded take part.
     */
    public void CustomNativeAdd() {
        NativeAd nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failure puts the AdContainer1 card, whose click opens the more-apps page, into
                // the space the ad would fill.
                AdContainer1.setVisibility(View.VISIBLE);
                native_ad_container1.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdContainer1.setVisibility(View.GONE);
                native_ad_container1.setVisibility(View.VISIBLE);
                // Inside this listener nativeAd is the local ad, not the field; unregisterView
                // drops any earlier view binding before the new layout is registered.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with attachToRoot false so it gets layout params from the container,
                // then added explicitly on the next line.
                CardView adView = (CardView) inflater.inflate(R.layout.netive_add, native_ad_container1, false);
                native_ad_container1.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);

                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The SDK fetches the icon image and puts it into nativeAdIcon.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // Uses the activity field, which onCreate sets before this request starts.
                AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and Button for clicks so that they trigger the ad click
                // handling.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registers the whole container as the ad's view, with only the title and the
                // call-to-action button handling taps.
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
     * The grid and adapter are set up before getJayData, so onResponse has a list and adapter to
     * fill. All ad setup sits in one outer try, so an exception in bindView or any earlier ad step
     * skips the remaining ad requests but leaves the grid working.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_home);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        dataList = new ArrayList<>();
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        adapter = new JayAdapter(dataList, this);

        // Three columns, scrolling vertically, not reversed; each catalog entry fills one cell.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        recycle_view.setAdapter(adapter);
        // Starts the catalog request; the grid stays empty until the response arrives.
        getJayData();

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        startAppNativeAd = new StartAppNativeAd(this);
        try {
            // Must come before BannerAdd and CustomNativeAdd, whose callbacks read the activity
            // field.
            activity = this;
            objPref = new AppPrefs(this);
            bindView();
            frameLayout = (FrameLayout) findViewById(R.id.native_ad_container);

            try {
                // Loads the Facebook native ad held in the field, with this activity as its
                // listener, so the outcome arrives in onError or onAdLoaded below; a throw here is
                // logged, and the banner and the second native ad still load.
                nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
                nativeAd.setAdListener(this);
                nativeAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BannerAdd();
            CustomNativeAdd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner chain: a Facebook banner 50 high; if it errors, an AdMob smart banner; if that fails
     * too, a StartApp Banner. Exceptions in the Facebook and AdMob setup are swallowed, so a
     * failure there leaves the container empty without stopping the screen.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Only errors for this banner's placement start the fallback; concatenating
                    // with an empty string turns the constant into a String for the comparison.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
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
                                    try {
                                        // Clears the container first so the AdMob banner is its
                                        // only child.
                                        RL_BannerAd.removeAllViews();
                                        RL_BannerAd.addView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int error) {
                                    super.onAdFailedToLoad(error);
                                    // Last fallback: a StartApp banner, added without clearing the
                                    // container.
                                    RL_BannerAd.addView(new Banner(HomeActivity.this));
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner joins the container only once it has loaded, so the
                    // space stays empty while the ad is being fetched.
                    RL_BannerAd.addView(adView);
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
     * Looks up the six cards and the hand-built ad container, and makes this activity the click
     * listener for each card. It must run before CustomNativeAdd, whose callbacks change the
     * visibility of AdContainer1 and native_ad_container1.
     */
    private void bindView() {
        start = (CardView) findViewById(R.id.start);
        more_App = (CardView) findViewById(R.id.more_App);
        share = (CardView) findViewById(R.id.share);
        AdContainer = (CardView) findViewById(R.id.AdContainer);
        AdContainer1 = (CardView) findViewById(R.id.AdContainer1);
        AdContainer2 = (CardView) findViewById(R.id.AdContainer2);
        native_ad_container1 = (LinearLayout) findViewById(R.id.native_ad_container1);
        start.setOnClickListener(this);
        more_App.setOnClickListener(this);
        share.setOnClickListener(this);
        AdContainer.setOnClickListener(this);
        AdContainer2.setOnClickListener(this);
        AdContainer1.setOnClickListener(this);
        int h = getWindowManager().getDefaultDisplay().getHeight();

    }

    /**
     * Fallback for the nativeAd field only: a Facebook failure requests one StartApp native ad,
     * which HomeStartAppListener then shows in imgFreeApp.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        startAppNativeAd.loadAd(nativePrefs, adlistener);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Both Facebook native ads use BG_Native_KEY, but only the field's ad reports to this
        // listener, so the match always draws that ad with the SDK's HEIGHT_300 template into the
        // native_ad_container frame.
        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }


    @Override
    public void onClick(View view) {
        // AdContainer1 hands off to CommonUtilities.moreApps with no transition override; the
        // other five cards each start an activity and use the same right-in, left-out slide.
        switch (view.getId()) {
            case R.id.more_App:
                startActivity(new Intent(HomeActivity.this, TilesActivityCopy.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.start:
                startActivity(new Intent(HomeActivity.this, CompassMainActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.share:
                startActivity(new Intent(HomeActivity.this, NumberLocatorFragment.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer:
                startActivity(new Intent(HomeActivity.this, com.milevik.num.NearPlace.aroundmeplaces.HomeActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer2:
                startActivity(new Intent(HomeActivity.this, GoogleMapActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer1:
                CommonUtilities.moreApps(this);
                break;

        }
    }


    /**
     * Does not call super. Offline, the screen simply closes. Online, StartApp gets the back press
     * first, then StarterActivity is started and this screen finished. Any exception is swallowed,
     * which leaves the user on this screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!Mob.isOnline(this)) {
                finish();
            } else {
                StartAppAd.onBackPressed(HomeActivity.this);

                startActivity(new Intent(this, StarterActivity.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is created by getJayData, which onCreate calls, so it is set by the time
        // the screen is destroyed; stopping it halts the queue's dispatching along with the
        // screen.
        requestQueue.stop();
    }

    /**
     * Fetches the app catalog as JSON from APPS_CATALOG_HOST plus /api/getApplication and appends
     * its data entries to dataList. Each call queues another request and appends again, so a
     * second call with the same response would show every entry twice.
     */
    public void getJayData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CommonUtilities.APPS_CATALOG_HOST + "/api/getApplication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Example myData = null;
                        try {
                            // Gson maps the body onto Example; a JsonSyntaxException leaves myData
                            // null.
                            myData = gson.fromJson(response, Example.class);
                        } catch (JsonSyntaxException e) {
                        }
                        // An empty or malformed body, or one without the data list, leaves the
                        // grid as it is, as an error does.
                        if (myData != null && myData.getData() != null) {
                            dataList.addAll(myData.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // One queue serves the screen's requests, and onDestroy stops it. The request is
        // asynchronous, so the list changes only in onResponse.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
        adapter.notifyDataSetChanged();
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
     * Handles the StartApp fallback requested by onError: it shows the image of the first ad
     * received in imgFreeApp and reports an impression for that ad.
     */
    class HomeStartAppListener implements AdEventListener {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();    // get NativeAds list
            if (nativeAdsList.size() > 0) {
                // With an empty list, nativeAdDetails keeps any ad from an earlier callback, and that ad
                // is shown and reported again.
                nativeAdDetails = nativeAdsList.get(0);                // get first (only) native ad details to variable
            }
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(HomeActivity.this);
                // imgFreeApp is looked up in onCreate before any ad is requested, so it is null
                // only if the layout has no view with that id.
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            // A failed StartApp request is only logged, and imgFreeApp stays as it was.
            Log.e("StartApp Native", "Error while loading Nattive Ad");
        }
    }
}
