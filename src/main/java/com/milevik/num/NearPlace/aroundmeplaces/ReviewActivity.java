/*
 * Reads the place reference that PlaceList saved under "ref" in "MapPref", requests that place's
 * details, and lists the reviews in the reply. ReviewResponseListener builds one SearchPlaceDM per
 * review, holding the author name and the text, and hands the list to ReviewListAdatper. Banner
 * setup follows the same three-stage fallback as PlaceList.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.NearPlace.adapter.ReviewListAdatper;
import com.milevik.num.NearPlace.jsonparser.JSONParser;
import com.milevik.num.NearPlace.utility.AsyncRequest;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewActivity extends Activity{
	ListView lv_reviewList;
	JSONObject json_obj;
	JSONArray json_arr;
	/**
	 * Replaced by a new list on each response and holds one entry per review.
	 */
	ArrayList<SearchPlaceDM> arr_refData;
	SearchPlaceDM srchPlace_data;
	ReviewListAdatper review_adapter;
	String WEB_API,reference;
	AsyncRequest.OnAsyncRequestComplete getReview=new ReviewResponseListener();
	JSONParser json_parser=new JSONParser();
	CommonUtility utility=new CommonUtility();
	SharedPreferences spref;
	private static final String PREF_NAME="MapPref";
	private int countAd=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.review_activity);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		new AddOptimization(ReviewActivity.this);
		AddOptimization.loadADAudiounce();
		// Must follow setContentView, because BannerAdd finds its container in this layout.
		BannerAdd();

		lv_reviewList=(ListView)findViewById(R.id.lv_reviewList);

		try{
			// A failure is logged and countAd stays 0.
			countAd = CommonUtility.GetStoreAdCountValue(this);
		}catch (Exception e){
			e.printStackTrace();
		}

		spref=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Falls back to an empty string when no place has been chosen, and the request is still
		// sent with that empty reference.
		reference=spref.getString("ref", "");
		WEB_API=CommonUtilities.MAPS_HOST+"/maps/api/place/details/json?reference="+ reference +"&sensor=true&key=YOUR_PLACES_API_KEY";
		new AsyncRequest(ReviewActivity.this, "GET",getReview).execute(WEB_API);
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
		StartAppAd.onBackPressed(ReviewActivity.this);
	}

	//---------------------------------ListView------------------------------------------//
	class ReviewResponseListener implements AsyncRequest.OnAsyncRequestComplete{
		@Override
		public void asyncResponse(String response) {
			// A null response shows nothing and raises no alert.
			if (response!=null){
				// Any parse error ends in the empty catch below with no alert, and the list stays
				// empty.
				try{
					arr_refData=new ArrayList<>();

					json_obj=new JSONObject(response);
					// A response with no "result" object is handled as one with no reviews.
					JSONObject rslt_obj=json_obj.optJSONObject("result");
					System.out.println("result obj :"+rslt_obj);
					// A missing "reviews" array also gives null and shows the "No Review Found"
					// alert.
					json_arr=rslt_obj==null?null:rslt_obj.optJSONArray("reviews");

					if (json_arr!=null){
						for(int i=0;i<json_arr.length();i++){
							json_obj=json_arr.getJSONObject(i);

							srchPlace_data=new SearchPlaceDM();
							// The author name and the text are optional and become empty strings
							// when missing.
							srchPlace_data.setAuthorName(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.author_name)));
							System.out.println("auther name :"+srchPlace_data.getAuthorName());
							srchPlace_data.setRText(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.text)));
							System.out.println("reference text :"+srchPlace_data.getRText());

							arr_refData.add(srchPlace_data);
						}
					}else
						utility.alertDialog(ReviewActivity.this, "No", "Review Found");

					// An empty "reviews" array sets no adapter and shows no alert, because the
					// alert is shown only when the array is missing.
					if (arr_refData.size()>0){
						review_adapter=new ReviewListAdatper(ReviewActivity.this, arr_refData);
						lv_reviewList.setAdapter(review_adapter);
					}
				}catch(Exception e){
				}
			}
		}
	}

	/**
	 * Facebook banner first. On its error a Google banner is tried, and if that fails a StartApp
	 * Banner is added.
	 */
	private void BannerAdd() {
		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					String ADPlacement = ad.getPlacementId();
					// Falls back only for this placement id, compared as strings.
					if (ADPlacement.equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(ReviewActivity.this);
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
										// Empties the container so the Google banner is its only
										// view.
										BannerContainer.removeAllViews();
										BannerContainer.addView(view);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									// Added without clearing, as the final fallback.
									BannerContainer.addView(new Banner(ReviewActivity.this));
								}
							});
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Attached only after a successful load.
					BannerContainer.addView(adView);
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			// Exceptions during setup are swallowed, leaving no banner.
			adView.loadAd();
		} catch (Exception e) {
		}
	}
}
