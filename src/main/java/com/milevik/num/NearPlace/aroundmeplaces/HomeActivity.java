/*
 * Shows a home menu of four cards that open search screens, and fills two ad slots with fallbacks.
 * The banner slot tries a Facebook banner first. If that fails it tries an AdMob smart banner, and
 * if that fails it adds a StartApp banner. The native slot loads a Facebook native ad with this
 * activity as its listener; an error there loads a StartApp native ad, whose image goes into
 * imgFreeApp. The cards get click listeners only when a connection is detected; otherwise an alert
 * is shown. onDestroy releases whichever ads were created.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.exit.services.ConnectionDetector;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class HomeActivity extends Activity implements View.OnClickListener,AdListener
{
	CardView btn_aroundYou,btn_placeByCate,btn_withinCity,btn_searchByLatiLong ;
	Intent mIntent;
	ConnectionDetector cd;
	FrameLayout frameLayout;
	/**
	 * Static, so all instances of this activity share it. Each onCreate replaces it, and onDestroy
	 * destroys it and clears it.
	 */
	public static NativeAd nativeAd;
	private AdView adView;
	/**
	 * Set only when the Facebook banner fails and the AdMob fallback is built, so otherwise it
	 * stays null; onDestroy checks for that.
	 */
	private com.google.android.gms.ads.AdView adMobView;


	AdEventListener adlistener = new NativeAdLoadListener();
	public int countAd=0;
	private NativeAdDetails nativeAdDetails = null;
	/**
	 * Asks the StartApp native loader for one ad with its bitmap already downloaded, so
	 * onReceiveAd can put the image straight into imgFreeApp.
	 */
	NativeAdPreferences nativePrefs = new NativeAdPreferences()
	.setAdsNumber(1)         
	.setAutoBitmapDownload(true) 
	.setPrimaryImageSize(3); 

	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	CommonUtility utility=new CommonUtility();
	ImageView imgFreeApp;
	@Override

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.home_activity);


		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();
		imgFreeApp = (ImageView)findViewById(R.id.imgFreeApp);
		// Replaces the instance made when the field was initialised; onError and the listener both
		// use whichever instance is in the field.
		startAppNativeAd = new StartAppNativeAd(this);

		frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
        
		// A failure here is only printed, so the screen still works without ads.
		try{

			nativeAd = new NativeAd(this,CommonUtilities.BG_Native_KEY);
			nativeAd.setAdListener(this);
			nativeAd.loadAd();

			BannerAdd();
		}
		catch(Exception e){e.printStackTrace();}

		cd = new ConnectionDetector(getApplicationContext());
		// When offline, the cards never get listeners, so tapping them does nothing and only the
		// alert appears.
		if (cd.isConnectingToInternet()) {
			btn_aroundYou = (CardView) findViewById(R.id.btn_aroundYou);
			btn_placeByCate = (CardView) findViewById(R.id.btn_placeByCate);
			btn_withinCity = (CardView) findViewById(R.id.btn_withinCity);
			btn_searchByLatiLong = (CardView) findViewById(R.id.btn_searchByLatiLong);

			btn_aroundYou.setOnClickListener(this);
			btn_placeByCate.setOnClickListener(this);
			btn_withinCity.setOnClickListener(this);
			btn_searchByLatiLong.setOnClickListener(this);

			try
			{
				// Any exception here leaves countAd at 0.
				countAd=CommonUtility.GetStoreAdCountValue(this);
			}
			catch(Exception e)
			{e.printStackTrace();
			}
		} else {
			utility.alertDialog(this, "Alert", "Please check your Internet connection");
		}

	}

	private void BannerAdd()
	{
		try {
			final RelativeLayout BannerContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
			adView = new AdView(this,CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

					// The key constant is turned into text so it can be compared with the
					// placement ID as a String. Only an error from this placement starts the AdMob
					// fallback.
					if(ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME))
					{
						try {
							final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(HomeActivity.this);
							adMobView = view;
							view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
							view.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
							.addTestDevice(CommonUtilities.TestDeviceID).build());

							view.setAdListener(new com.google.android.gms.ads.AdListener() {
								public void onAdLoaded() {
									super.onAdLoaded();
									try
									{
										// Clearing the container first leaves the AdMob view as
										// its only child.
										BannerContainer.removeAllViews();
										BannerContainer.addView(view);
									}
									catch (Exception e) {e.printStackTrace();}

								}
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									// The last fallback: a StartApp banner is added without
									// clearing the container.
									BannerContainer.addView(new Banner(HomeActivity.this));
								}
							});
						} catch (Exception e) {
						}
					}



				}
				@Override
				public void onAdLoaded(Ad ad)
				{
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
	public void onClick(View v)
	{
		// The category card and the within-city card both open PlaceByCategory. An unknown id
		// keeps whatever intent the field already holds.
		switch (v.getId())
		{
		case R.id.btn_aroundYou:
			mIntent = new Intent(this, AroundYou.class);
			break;
		case R.id.btn_placeByCate:
			mIntent = new Intent(this, PlaceByCategory.class);
			break;
		case R.id.btn_withinCity:
			mIntent = new Intent(this, PlaceByCategory.class);
			break;
		case R.id.btn_searchByLatiLong:
			mIntent = new Intent(this, SearchByLatiLong.class);
			break;
		default:
			break;
		}

		if (mIntent != null)
			startActivity(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ads hold this activity through their listeners, so they go with it. Ad setup runs in a
		// try, so the banner may not exist.
		if (adView != null) {
			adView.destroy();
		}
		if (adMobView != null) {
			adMobView.destroy();
		}
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The StartApp SDK is told of the back press after the activity has handled it.
		StartAppAd.onBackPressed(this);
	}


	class NativeAdLoadListener implements AdEventListener {
		@Override
		public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
			// nativePrefs asked for one ad, so only the first entry is used.
			ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();
			// An empty list leaves nativeAdDetails unchanged. On the first call it is still null, so
			// nothing is shown.
			if (adsList.size() > 0) {
				nativeAdDetails = adsList.get(0);
			}
			if (nativeAdDetails != null) {
				nativeAdDetails.sendImpression(HomeActivity.this);

				if (imgFreeApp != null) {
					imgFreeApp.setEnabled(true);
					imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());

				}
			}
		}

		@Override
		public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
			Log.e("StartApp Native","Error while loading Nattive Ad");
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Reached only for the native ad, because the banner has its own listener. The StartApp
		// native ad then fills imgFreeApp instead of frameLayout.
		startAppNativeAd.loadAd(nativePrefs, adlistener);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Renders the Facebook native ad into frameLayout using the 300-height type; ads from
		// other placements are ignored.
		if(ad.getPlacementId().equals(""+CommonUtilities.BG_Native_KEY))
		{
			View adView = NativeAdView.render(HomeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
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


}
