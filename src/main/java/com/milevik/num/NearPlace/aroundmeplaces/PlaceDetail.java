/*
 * Shows a chosen place's name and address with its driving and walking distance and duration, and
 * links to route and review screens. onCreate reads the place and both coordinate pairs from the
 * MapPref preferences, then sends a Distance Matrix request in driving mode. The driving callback
 * fills the driving views and then always sends the walking request, so the two requests run one
 * after the other. The walking callback fills the walking views and ends the chain. The banner
 * slot uses the same Facebook, AdMob, then StartApp fallback chain as the other screens.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.NearPlace.jsonparser.JSONParser;
import com.milevik.num.NearPlace.utility.AsyncRequest;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PlaceDetail extends Activity implements View.OnClickListener
{
	private static final String PREF_NAME="MapPref";
	SharedPreferences spref;
	TextView tv_placeName,tv_address,tv_driveDist,tv_driveDur,tv_walkDist,tv_walkDur;
	Button btn_route,btn_review;
	/**
	 * WEB_API holds the most recent request URL; it is overwritten when the walking request is
	 * built.
	 */
	String placeName,vacinity,WEB_API;
	SearchPlaceDM srchPlace_data;
	JSONParser json_parser=new JSONParser();
	JSONObject json_obj;
	JSONArray json_arr;
	public  int countAd=0;
	double curLatitude,curLongitude,destLatitude,destLongitude;
	/**
	 * One callback object per travel mode, so each response fills its own pair of views.
	 */
	AsyncRequest.OnAsyncRequestComplete getDrivingDist=new DrivingDistanceResponse();
	AsyncRequest.OnAsyncRequestComplete getWalkDist=new WalkingDistanceResponse();
	private void BannerAdd() {
		try {
			final RelativeLayout BannerContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
			// Uses the home-screen banner placement and AdMob unit, as the other screens do. Only
			// an error from this placement starts the AdMob fallback.
			final AdView adView = new AdView(this,CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

					if(ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME))
					{
						try {
							final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(PlaceDetail.this);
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
										// its only child. If AdMob fails, a StartApp banner is
										// added without clearing.
										BannerContainer.removeAllViews();
										BannerContainer.addView(view);
									}
									catch (Exception e) {e.printStackTrace();}

								}
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									BannerContainer.addView(new Banner(PlaceDetail.this));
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
		setContentView(R.layout.place_detail);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();
		BannerAdd();
		tv_placeName=(TextView)findViewById(R.id.tv_placeName);
		tv_driveDist=(TextView)findViewById(R.id.tv_driveDist);
		tv_walkDist=(TextView)findViewById(R.id.tv_walkDist);
		tv_driveDur=(TextView)findViewById(R.id.tv_driveDur);
		tv_walkDur=(TextView)findViewById(R.id.tv_walkDur);
		tv_address=(TextView)findViewById(R.id.tv_address);
		btn_review=(Button)findViewById(R.id.btn_review);
		btn_route=(Button)findViewById(R.id.btn_route);
		try
		{
			// Any exception here leaves countAd at 0.
			countAd=CommonUtility.GetStoreAdCountValue(this);
		}
		catch(Exception e){e.printStackTrace();}
		
		spref=getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

		btn_review.setOnClickListener(this);
		btn_route.setOnClickListener(this);

		// A missing name or address is shown as empty text.
		placeName=spref.getString("nm", "");
		vacinity=spref.getString("vct", "");
		// All four coordinates must be stored as numeric strings. A missing key returns "", and
		// parseDouble then throws NumberFormatException; nothing here catches it, so onCreate
		// fails.
		curLatitude=Double.parseDouble(spref.getString("clat",""));
		curLongitude=Double.parseDouble(spref.getString("clng",""));
		destLatitude=Double.parseDouble(spref.getString("dlat",""));
		destLongitude=Double.parseDouble(spref.getString("dlng",""));

		tv_placeName.setText(placeName);
		tv_address.setText(vacinity);
		// The doubles join the URL in their string form. For example, current 12.5, 77.25 and
		// destination 12.75, 77.5 give origins=12.5,77.25&destinations=12.75,77.5 with
		// mode=driving. MAPS_HOST is the prefix in front of the path.
		WEB_API=CommonUtilities.MAPS_HOST+"/maps/api/distancematrix/json?origins="+curLatitude+","+curLongitude+"&destinations="+destLatitude+","+destLongitude+"&mode=driving&sensor=false";
		(new AsyncRequest(PlaceDetail.this, "GET", getDrivingDist)).execute(WEB_API);
	}

	@Override
	public void onClick(View v)
	{
		// Neither target gets extras, so both screens start from the intent alone.
		switch (v.getId())
		{
		case R.id.btn_route:
			Intent intent=new Intent(PlaceDetail.this,RouteActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_review:
			Intent intent1=new Intent(PlaceDetail.this,ReviewActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
	/////// class section ////

	class DrivingDistanceResponse implements AsyncRequest.OnAsyncRequestComplete
	{
		@Override
		public void asyncResponse(String response)
		{
			// A null response skips parsing and the toast, but still leads to the walking request
			// below.
			if (response != null) {
				try{
					srchPlace_data=new SearchPlaceDM();
					json_obj = new JSONObject(response);
					// The status key is the string form of the enum constant. Any value other than
					// "OK" shows the toast and leaves the driving views unchanged.
					srchPlace_data.setStatus(json_obj.getString(String.valueOf(SearchPlaceDM.Distance_Tag.status)));
					if(srchPlace_data.getStatus().equals("OK"))
					{
						// A new object is filled from the whole response by the one-argument
						// getDistance call; the no-argument getters then supply the texts that are
						// shown.
						srchPlace_data=new SearchPlaceDM();
						srchPlace_data.getDistance(json_obj);
						tv_driveDist.setText(srchPlace_data.getDistance());
						tv_driveDur.setText(srchPlace_data.getDuration());
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e){Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();}
			}
			// Built and sent outside the null check and the try, so the walking request goes out
			// whatever happened to the driving one.
			WEB_API=CommonUtilities.MAPS_HOST+"/maps/api/distancematrix/json?origins="+curLatitude+","+curLongitude+"&destinations="+destLatitude+","+destLongitude+"&mode=walking&sensor=false";
			(new AsyncRequest(PlaceDetail.this, "GET", getWalkDist)).execute(WEB_API);
		}
	}
	class WalkingDistanceResponse implements AsyncRequest.OnAsyncRequestComplete
	{
		@Override
		public void asyncResponse(String response)
		{
			// The last step of the chain: no further request follows, and a null response changes
			// nothing on screen.
			if (response != null) {
				try{
					// A fresh object, as the driving one is never made when that request fails.
					srchPlace_data=new SearchPlaceDM();
					json_obj = new JSONObject(response);
					srchPlace_data.setStatus(json_obj.getString(String.valueOf(SearchPlaceDM.Distance_Tag.status)));
					// A non-OK status or any parse failure shows the toast and leaves the walking
					// views as they were.
					if(srchPlace_data.getStatus().equals("OK"))
					{
						srchPlace_data=new SearchPlaceDM();
						srchPlace_data.getDistance(json_obj);
						tv_walkDist.setText(srchPlace_data.getDistance());
						tv_walkDur.setText(srchPlace_data.getDuration());

					}
					else
					{
						Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e){Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();}
			}
		}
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
		// The StartApp SDK is told of the back press after the activity has handled it.
		StartAppAd.onBackPressed(this);
	}

}
