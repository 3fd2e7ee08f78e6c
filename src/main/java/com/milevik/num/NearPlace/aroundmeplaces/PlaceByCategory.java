/*
 * Collects a place keyword and a city, stores them in the MapPref preferences and then opens
 * PlaceList. The bottom banner slot is filled through the same fallback chain as the home screen:
 * a Facebook banner, then AdMob, then StartApp. onCreate sets up the SDKs and the banner, binds
 * the views and attaches the search listener. The listener does all the validation and storing.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

@SuppressWarnings("deprecation")
public class PlaceByCategory extends Activity
{
	/**
	 * The same preferences file that PlaceDetail reads its place and coordinates from.
	 */
	private static final String PREF_NAME="MapPref";
	Button btn_keywordSearch;
	EditText et_keyword,et_bykeyCity;
	String placeName,cityName;
	SharedPreferences spref;
	public  int countAd=0;
	CommonUtility utility=new CommonUtility();

	private void BannerAdd() {
		try {
			final RelativeLayout BannerContainer = (RelativeLayout)findViewById(R.id.adViewContainer);

			// Uses the home-screen banner placement and AdMob unit. The view is a local variable,
			// so nothing in this class destroys it.
			final AdView adView = new AdView(this,CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

					// Only an error from this placement builds the AdMob fallback. The key is
					// turned into text so it can be compared with the placement ID.
					if(ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME))
					{
						try {
							final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(PlaceByCategory.this);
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
									// The last fallback, added without clearing the container.
									BannerContainer.addView(new Banner(PlaceByCategory.this));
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

			// Request an ad
			adView.loadAd();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.place_bycate);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();
		BannerAdd();
		et_keyword=(EditText)findViewById(R.id.et_keyword);
		et_bykeyCity=(EditText)findViewById(R.id.et_bykeyCity);
		btn_keywordSearch=(Button)findViewById(R.id.btn_keywordSearch);
		spref = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

		try
		{
			// Any exception here leaves countAd at 0.
			countAd=CommonUtility.GetStoreAdCountValue(this);
		}
		catch(Exception e){e.printStackTrace();}
		
		btn_keywordSearch.setOnClickListener(new  KeywordSearchClickListener());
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
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StartAppAd.onBackPressed(this);
	}

	///// class section /////////

	class KeywordSearchClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			placeName=et_keyword.getText().toString();
			// Encoded for the query string, e.g. "coffee shop" becomes "coffee%20shop" and "&"
			// becomes "%26".
			placeName=Uri.encode(placeName);
			cityName=et_bykeyCity.getText().toString();
			// Only the city is required. An empty keyword is still stored, while an empty city
			// shows an alert and stores nothing. A city made only of spaces passes, because only
			// the length is checked.
			if(cityName.length()>0)
			{
				SharedPreferences.Editor editor = spref.edit();
				// The keyword is stored encoded and the city as typed, so only the keyword is
				// ready to go into a query string.
				editor.putString("pnm", placeName);
				editor.putString("addr", cityName);
				editor.putBoolean("latlng", true);
				editor.putString("schk","city");
				// commit writes synchronously, so the values are saved before PlaceList starts.
				editor.commit();

				Intent intent=new Intent(PlaceByCategory.this,PlaceList.class);
				startActivity(intent);
			}
			else
			{
				utility.alertDialog(PlaceByCategory.this, "Alert", "Please Enter City Name");
			}
		}
	}
}
