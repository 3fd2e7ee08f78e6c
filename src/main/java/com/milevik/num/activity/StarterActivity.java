/*
 * Launch screen that, when online, fills a three-column grid with an app catalog fetched over
 * HTTP, shows a native ad and a banner ad, and may ask the user to open a device auto-start
 * settings screen. Offline, it hands straight over to TilesActivityCopy. The catalog flows from
 * getJayData through Gson into dataList, the list JayAdapter also holds, so appending and
 * notifying the adapter updates the grid. Ads run as fallback chains: a failed Facebook native ad
 * leads to a StartApp native image, and a failed Facebook banner leads to AdMob and then to a
 * StartApp banner. AppPrefs string flags decide whether the permission prompt and the back-press
 * rating dialog appear.
 */
package com.milevik.num.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.Dialog.PromptDialog;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.AppPrefs;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.example.Datum;
import com.milevik.num.example.Example;
import com.milevik.num.exit.SettingActivity;
import com.milevik.num.exit.adapter.JayAdapter;
import com.milevik.num.exit.services.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook AdListener methods below serve only the native ad, because onCreate registers this
 * activity as that ad's listener. The click listener is attached to RL_download alone.
 */
public class StarterActivity extends AppCompatActivity implements View.OnClickListener, AdListener {
    AppPrefs objPref;
    ConnectionDetector cd;
    RecyclerView AppAddRecyclerView;
    public AppCompatActivity activity;
    RecyclerView recycle_view, AllApps_recycler_view, TrendingAllApps_recycler_view;
    public JayAdapter adapter;
    /**
     * The adapter holds this same list, so getJayData appends here rather than replacing the list,
     * and then notifies the adapter.
     */
    List<Datum> dataList;
    /**
     * Created on the first getJayData call, which onCreate makes before any other code touches it,
     * and stopped in onDestroy.
     */
    RequestQueue requestQueue1;
    RelativeLayout RL_download;
    CardView card_view_trending, card_view;
    public NativeAd nativeAd;
    private AdView adView;
    /**
     * Stays null unless the Facebook banner reports an error, so onDestroy checks it before
     * destroying.
     */
    private com.google.android.gms.ads.AdView adMobView;
    /**
     * Assigned only on the online path, before the native ad is loaded, and onAdLoaded renders the
     * native ad into it.
     */
    FrameLayout frameLayout;
    /**
     * Target for the StartApp native ad's image; adlistener enables it and sets the bitmap when an
     * ad arrives.
     */
    ImageView imgFreeApp;

    /**
     * Receives the StartApp native ad that onError requests when the Facebook native ad fails.
     */
    AdEventListener adlistener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // nativePrefs asks for one ad, so only the first entry is used.
            ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
            if (nativeAds.size() > 0) {
                nativeAdDetails = nativeAds.get(0);
            }
            // If the returned list is empty, nativeAdDetails keeps any ad received earlier, and that ad
            // gets the impression and image.
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(StarterActivity.this);
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            Log.e("StartApp Native", "Error while loading Nattive Ad");
        }
    };

    /**
     * Starts at 5, so pressing submit without touching the bar counts as a rating of 5 and takes
     * the >= 4 branch.
     */
    float finalratings = 5;
    boolean flag = false;
    /**
     * Holds the last StartApp native ad received, across loads.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * Requests a single ad and asks the SDK to download its image, which onReceiveAd then reads
     * with getImageBitmap.
     */
    NativeAdPreferences nativePrefs = new NativeAdPreferences()
            .setAdsNumber(1)
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(3);


    /**
     * onCreate replaces this with a new instance, and adlistener reads its ads from whichever
     * instance the field holds.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(StarterActivity.this);

    /**
     * The dialog cannot be dismissed by touching outside it. Its OK button goes through
     * PromptPositiveListener, which stores "False" and then calls addAutoStartup.
     */
    private void showPromptDlg() {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogType(4);
        dialog.setAnimationEnable(true);
        dialog.setTitleText("Start Service");
        dialog.setContentText("Application require permission to get news updates about this application");
        dialog.setPositiveListener("OK", new PromptPositiveListener());
        dialog.show();
    }

    /**
     * Picks a vendor settings activity by comparing Build.MANUFACTURER, ignoring case, with five
     * names. On any other device the intent gets no component.
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            // The activity starts only if the package manager resolves at least one match, so a
            // device without that vendor screen opens nothing. Any exception is logged, not
            // thrown.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(StarterActivity.this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_default);

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        //fb
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(StarterActivity.this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(StarterActivity.this);
        AddOptimization.loadADAudiounce();

        startAppNativeAd = new StartAppNativeAd(StarterActivity.this);
        // The list is created before the adapter that wraps it. The adapter is set on the view
        // before getJayData runs, because the response handler notifies that adapter.
        dataList = new ArrayList<>();
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        adapter = new JayAdapter(dataList, StarterActivity.this);

        // Three columns, laid out vertically and not reversed.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        recycle_view.setLayoutManager(manager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        recycle_view.setAdapter(adapter);
        getJayData();

        try {
            // The activity field must be set here, before BannerAdd, because the AdMob fallback
            // builds its view from it.
            activity = StarterActivity.this;
            objPref = new AppPrefs(activity);
            cd = new ConnectionDetector(activity);
            // Only the online path loads ads and may show the permission prompt. The offline path
            // leaves this screen at once.
            if (cd.isConnectingToInternet()) {
                try {
                    frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);

                    //fb native ads
                    try {

                        nativeAd = new NativeAd(StarterActivity.this, CommonUtilities.BG_Native_KEY);
                        nativeAd.setAdListener(StarterActivity.this);
                        nativeAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Clicks on this layout reach onClick below, which opens HomeActivity.
                    RL_download = (RelativeLayout) findViewById(R.id.RL_download);
                    RL_download.setOnClickListener(this);
                    RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                    BannerAdd();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The prompt shows while the flag is empty, a single space, or "True". After the
                // user taps OK, PromptPositiveListener stores "False", so this check fails on
                // later launches.
                if (objPref.getIsPermission().equals("") || objPref.getIsPermission().equals(" ") || objPref.getIsPermission().equals("True")) {
                    try {
                        Intent intent = new Intent();
                        String manufacturer = android.os.Build.MANUFACTURER;
                        // The prompt appears only for the same five manufacturer names
                        // addAutoStartup knows; other devices see no dialog.
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            showPromptDlg();
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {

                            showPromptDlg();
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {

                            showPromptDlg();
                        } else if ("Letv".equalsIgnoreCase(manufacturer)) {

                            showPromptDlg();
                        } else if ("Honor".equalsIgnoreCase(manufacturer)) {

                            showPromptDlg();
                        }
                        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("exc", String.valueOf(e));
                    }
                }
            } else {
                // Without a connection the screen moves on to TilesActivityCopy and finishes; the
                // catalog request queued above stays in the queue.
                startActivity(new Intent(StarterActivity.this, TilesActivityCopy.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                objPref.getIsPermission().equals("");
                Intent intent = new Intent();
                String manufacturer = android.os.Build.MANUFACTURER;
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    showPromptDlg();
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {

                    showPromptDlg();
                } else if ("vivo".equalsIgnoreCase(manufacturer)) {

                    showPromptDlg();
                } else if ("Letv".equalsIgnoreCase(manufacturer)) {

                    showPromptDlg();
                } else if ("Honor".equalsIgnoreCase(manufacturer)) {

                    showPromptDlg();
                }
                if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    startActivity(intent);
                }

            }

        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a Facebook banner into adViewContainer and adds it when it loads. If it errors, an
     * AdMob smart banner is tried, and if that fails too, a StartApp banner is added. Every
     * exception here is swallowed, so a failed banner leaves the container as it was.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Prefixing "" turns the constant into a String for the comparison, so only an
                    // error from the home banner placement starts the AdMob fallback.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
                            adMobView = view;
                            view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            // The builder registers CommonUtilities.TestDeviceID as a test device
                            // for this request.
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            view.loadAd(adRequest);
                            view.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // The container is cleared first, so it holds only the
                                        // AdMob view once that view loads.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    // The last fallback is added to the container without clearing
                                    // it first.
                                    final Banner startAppBanner = new Banner(StarterActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }
            });

            // Called after the listener is attached, so the load's outcome reaches the callbacks
            // above.
            adView.loadAd();
        } catch (Exception e) {

        }


    }

    /**
     * The dialog cannot be cancelled, so it closes only through its three buttons. Cancel stores
     * "true", which shows the dialog again on the next back press, and leaves for SettingActivity.
     * The third button stores "false" and leaves. Submit stores "false" and stays on this screen.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(StarterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);

        TextView btncancel, btnnaver;
        TextView btnsubmit;
        RatingBar ratingbar;

        btncancel = (TextView) dialog.findViewById(R.id.btncancel);
        btnnaver = (TextView) dialog.findViewById(R.id.btnnaver);
        btnsubmit = (TextView) dialog.findViewById(R.id.btnsubmit);
        ratingbar = (RatingBar) dialog.findViewById(R.id.ratingbar);
//        set listener
        ratingbar.setOnRatingBarChangeListener(new RatingChangeListener());

//        cancel button clicked
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                dialog.cancel();
                objPref.setisRatingDialog("true");
                Intent i = new Intent(activity, SettingActivity.class);
                i.putExtra("Exit Dialog", "Exit");
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        });

//        submit button clicked
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                objPref.setisRatingDialog("false");
                // With a rating of 4.5, CommonUtilities.ratingDialog runs. With 3, only the toast
                // appears.
                if (finalratings >= 4)

                    CommonUtilities.ratingDialog(activity);

                else
                    Toast.makeText(activity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();

            }
        });

//        naver button clicked
        btnnaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                objPref.setisRatingDialog("false");
                Intent i = new Intent(activity, SettingActivity.class);
                i.putExtra("Exit Dialog", "Exit");
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();

            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Keeps the latest bar value in finalratings, which the submit button reads.
     */
    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            // Called for touch changes and for changes made in code alike, and the value is stored
            // either way.
            finalratings = rating;

        }

    }

    /**
     * While the rating flag is "true", empty or a single space, a back press shows the rating
     * dialog. Otherwise it opens SettingActivity with the "Exit Dialog" extra set to "Exit" and
     * finishes. Any exception is swallowed, and then the back press does nothing.
     */
    @Override
    public void onBackPressed() {

        try {
            if (objPref.getisRatingDialog().equalsIgnoreCase("true") || objPref.getisRatingDialog().equalsIgnoreCase("") || objPref.getisRatingDialog().equalsIgnoreCase(" ") || objPref.getisRatingDialog() == null) {
                showRatingDialog();
            } else {

                Intent i = new Intent(activity, SettingActivity.class);
                i.putExtra("Exit Dialog", "Exit");
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores "False" before opening the settings screen, so the online check in onCreate does not
     * show the prompt again.
     */
    class PromptPositiveListener implements PromptDialog.OnPositiveListener {
        @Override
        public void onClick(PromptDialog dialog) {
            dialog.dismiss();
            objPref.setIsPermission("False");
            addAutoStartup();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps it from dispatching further catalog requests once the screen is
        // gone.
        requestQueue1.stop();
        // The ads hold this activity through their listeners, so they go with it. Offline, or
        // after a failed setup, they were never made.
        if (adView != null) {
            adView.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * RL_download is the only view registered with this listener, so any click here means moving
     * to HomeActivity and closing this screen.
     */
    @Override
    public void onClick(View view) {
        startActivity(new Intent(StarterActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * A failed Facebook native ad falls back to one StartApp native ad, whose result goes to
     * adlistener.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        startAppNativeAd.loadAd(nativePrefs, adlistener);
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Only the native placement is rendered, as a template 300 units high, into the frame set
        // up in onCreate.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY + "")) {
            View adView = NativeAdView.render(StarterActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Sends a GET to CATALOG_HOST plus "/api/getApplication" and appends the parsed entries to
     * dataList. Error responses are ignored. The list only grows, so calling this twice shows each
     * catalog entry twice.
     */
    public void getJayData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CommonUtilities.CATALOG_HOST + "/api/getApplication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseJayData) {
                        Example example = null;
                        try {
                            example = new Gson().fromJson(responseJayData, Example.class);
                        } catch (JsonSyntaxException e) {
                        }
                        // An empty or malformed body, or one without the data field, leaves the
                        // list unchanged, as an error does.
                        if (example != null && example.getData() != null) {
                            dataList.addAll(example.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // One queue serves the screen's requests, and onDestroy stops it.
        if (requestQueue1 == null) {
            requestQueue1 = Volley.newRequestQueue(this);
        }
        requestQueue1.add(stringRequest);
        // The request runs asynchronously, so the list has not changed yet at this point; the
        // visible update comes from notifyDataSetChanged in onResponse.
        adapter.notifyDataSetChanged();
    }
}
