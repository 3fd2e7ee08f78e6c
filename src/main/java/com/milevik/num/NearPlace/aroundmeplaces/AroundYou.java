/*
 * Shows a list of place categories and a search box, and opens PlaceList for the chosen category
 * or the typed text. The choice is handed over through the "MapPref" preferences. "pnm" holds the
 * URL-encoded place type or query, "schk" is "list" for a known category or "search" for free
 * text, and "latlng" is set true. Display names and place types are two parallel arrays of 84
 * entries, matched by index. onCreate also starts the ad SDKs and requests a banner that falls
 * back from Facebook to AdMob to StartApp.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

public class AroundYou extends Activity {
	
	/**
	 * This is the preferences file the click handlers write the chosen search into before starting
	 * PlaceList.
	 */
	private static final String PREF_NAME      = "MapPref";

	private static final String[] placeNameArray = {

	    "Accounting","Airport","Art gallery","ATM",
	    "Bakery","Bank","Bar","Beauty salon & Hair care",
	    "Bicycle store","Book store","Bus station","Cafe",
	    "Campground","Car dealer ,repair & rental","Casino",
	    "Cemetery","Church","City hall","Clothing store",
	    "Convenience store","Courthouse","Department store",
	    "Doctor",
	    "Electrician & Ele. store","Embassy",
	    "Establishment",
	    "Finance","Fire station","Florist",
	    "Funeral home","Furniture store",
	    "Gas station","General contractor","Grocery or Supermarket","Gym",
	    "Hardware store","Health","Hindu temple","Home goods store","Hospital",
	    "Insurance agency",
	    "Jewelry store",
	    "Laundry","Lawyer","Library","Liquor store",
	    "Local government office","Locksmith","Lodging",
	    "Meal delivery","Meal takeaway","Mosque","Movie theater & rental",
	    "Moving company","Museum",
	    "Night club",
	    "Painter","Park","Parking","Pet store","Pharmacy",
	    "Physiotherapist","Place of worship","Plumber","Police",
	    "Post office","Real estate agency","Restaurant & Food","Roofing contractor",
	    "School","Shoe store","Shopping mall","Spa","Stadium",
	    "Storage","Store","Subway station","Synagogue",
	    "Taxi stand","Train station","Travel agency",
	    "University","Veterinary care","Zoo"
		};
	
	/**
	 * Same order as placeNameArray, so index i here is the type for the name at index i. Several
	 * types are joined with "|"; for example, "Doctor" maps to "doctor|dentist".
	 */
	private static final String[] placeTypeArray = {
					"accounting","airport","art_gallery","atm",
					"bakery","bank","bar","beauty_salon|hair_care",
					"bicycle_store","book_store","bus_station","cafe",
					"campground","car_dealer|car_rental|car_repair|car_wash",
					"casino","cemetery","church","city_hall","clothing_store",
					"convenience_store","courthouse","department_store","doctor|dentist",
					"electrician|electronics_store","embassy",
					"establishment","finance","fire_station","florist",
					"funeral_home","furniture_store","gas_station","general_contractor",
					"grocery_or_supermarket","gym","hardware_store","health","hindu_temple",
					"home_goods_store","hospital","insurance_agency","jewelry_store","laundry",
					"lawyer","library","liquor_store","local_government_office","locksmith",
					"lodging","meal_delivery","meal_takeaway","mosque","movie_rental|movie_theater","moving_company",
					"museum","night_club","painter","park","parking","pet_store","pharmacy",
					"physiotherapist","place_of_worship","plumber","police","post_office","real_estate_agency",
					"restaurant|food","roofing_contractor","school","shoe_store","shopping_mall","spa","stadium","storage",
					"store","subway_station","synagogue","taxi_stand","train_station",
					"travel_agency","university","veterinary_care","zoo"
					};
	
	EditText et_searchPlace;
	Button  btn_SPsearch;
	ListView lv_srchedPlace;
	SharedPreferences spref;
	
	String place_name;
	ArrayList<String> arr_placeList;
	/**
	 * Holds the result of the last category match in the search handler and is set again on every
	 * search.
	 */
	boolean flag = false;
	CommonUtility utility = new CommonUtility();
	/**
	 * Stays 0 when the stored count cannot be read in onCreate, because that failure is only
	 * logged.
	 */
	public int countAd;
 
	public int widthf,heightf;
	
	/**
	 * Loads a Facebook banner into adViewContainer. An AdMob smart banner is requested only on the
	 * Facebook error, and a StartApp Banner is added only if AdMob also fails.
	 */
	private void BannerAdd()
	{
		try
		{
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			final AdView adView = new AdView(AroundYou.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

			adView.setAdListener(new com.facebook.ads.AdListener() {
				
				@Override
				public void onLoggingImpression(Ad ad) {
					
				}
				
				@Override
				public void onError(Ad ad, AdError adError) { 
					 // fall back to an AdMob banner, then to a StartApp banner
					 if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
							// The fallback runs only for the home banner placement id, which is
							// compared as a string.
							try {
								final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(
										AroundYou.this);
								view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
								view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
								AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
								view.loadAd(adRequest);
								view.setAdListener(new com.google.android.gms.ads.AdListener() {
									@Override
									public void onAdLoaded() {
										super.onAdLoaded();
										try {
											// Clearing the container first leaves the AdMob view
											// as its only child.
											BannerContainer.removeAllViews();
											BannerContainer.addView(view); 
										} catch (Exception aw) {
											aw.printStackTrace();
										}
									}

									@Override
									public void onAdFailedToLoad(int errorCode) {
										super.onAdFailedToLoad(errorCode);
										// This last fallback adds a StartApp banner without
										// clearing the container first.
										Banner banner = new Banner(AroundYou.this);
										BannerContainer.addView(banner);
									}
								});
							} catch (Exception e) {
							}
						}
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					// The Facebook banner joins the container only once it has loaded.
					BannerContainer.addView(adView);
				}
				
				@Override
				public void onAdClicked(Ad ad) {
				 	
				}
			}); 
			adView.loadAd();
		}catch(Exception es)
		{
			
		}
		
		 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StartApp is initialized before any layout or ad view is created.
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);

		setContentView(R.layout.around_you);
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Required, the "this" must be an Activity (e.g. in onCreate)
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB); 
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();
		// This call must follow setContentView, because BannerAdd looks up adViewContainer in this
		// layout.
		BannerAdd();
		
		lv_srchedPlace = (ListView) findViewById(R.id.lv_srchedPlace);
		btn_SPsearch= (Button) findViewById(R.id.btn_SPsearch);
		et_searchPlace = (EditText) findViewById(R.id.et_searchPlace);
		
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// A mutable copy of the display names. The adapter and the search match both read it, so
		// its order must stay that of placeTypeArray.
		arr_placeList = new ArrayList<String>(Arrays.asList(placeNameArray));
		
		lv_srchedPlace.setAdapter(new placeAdapter(AroundYou.this, R.layout.custom_ay_place,arr_placeList));
		// for getting the count value
				try {
					countAd = CommonUtility.GetStoreAdCountValue(AroundYou.this);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		btn_SPsearch.setOnClickListener(new SearchButtonClickListener());
		lv_srchedPlace.setOnItemClickListener(new PlaceItemClickListener());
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
	
	class PlaceItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// The position indexes placeTypeArray directly, which works because the list shows
				// arr_placeList in placeNameArray order. URLEncoder turns "|" into "%7C", so
				// "doctor|dentist" becomes "doctor%7Cdentist".
				place_name = URLEncoder.encode(placeTypeArray[position].toString(), "UTF-8");
				System.out.println("place name :"+place_name);
				
				Intent mIntent = new Intent(AroundYou.this,PlaceList.class);
				SharedPreferences.Editor editor = spref.edit();
				editor.putString("pnm", place_name);
				editor.putString("schk", "list");
				editor.putBoolean("latlng", true);
				// commit() writes before it returns, so the PlaceList started next reads the new
				// values.
				editor.commit();
				
				startActivity(mIntent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
		}
		
	} 
	
	/**
	 * Maps typed text to a category when it equals a display name, ignoring case. Otherwise it
	 * stores the text as a free-text search.
	 */
	class SearchButtonClickListener implements android.view.View.OnClickListener
	{
	
		@Override
		public void onClick(View v) {
			// Input is lowercased and its first character is uppercased, e.g. "bAKERY" becomes
			// "Bakery"; the match against the display names below ignores case.
			place_name 	= 	et_searchPlace.getText().toString();
			
			
			// The length check guarantees that charAt(0) exists; empty input gets an alert instead
			// of a search.
			if(place_name.length()>0)
			{
				StringBuilder str = new StringBuilder(place_name);
				str = new StringBuilder(str.toString().toLowerCase());
				str.setCharAt(0,Character.toUpperCase(str.charAt(0)));
				
				place_name = str.toString();
				System.out.println("place name :"+place_name);
				
				Intent mIntent = new Intent(AroundYou.this,PlaceList.class);			
				// Every non-matching index resets flag to false, and a match breaks out with flag
				// true, so after the loop flag is true only when some display name matched. For
				// example, "atm" becomes "Atm", matches "ATM", and stores type "atm" with schk
				// "list".
				for(int i=0;i<arr_placeList.size();i++)
				{				
					if(arr_placeList.get(i).toString().equalsIgnoreCase(place_name))
					{
						try
						{
							place_name = URLEncoder.encode(placeTypeArray[i].toString(), "UTF-8");
							
							SharedPreferences.Editor mEditor = spref.edit();
							mEditor.putString("pnm", place_name);
							mEditor.putString("schk", "list");
							mEditor.putBoolean("latlng", true);
							mEditor.commit();
							
							flag = true;
							break;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					else
					{
						flag = false;
					}
				}
				
				// not a known category: search by the entered text
				if(!flag)
				{
					// Encoded for the query string, e.g. "Coffee shop" becomes "coffee%20shop" and
					// "&" becomes "%26".
					place_name = Uri.encode(place_name.toLowerCase());
									
					SharedPreferences.Editor editor = spref.edit();
					editor.putString("pnm", place_name);					
					editor.putString("schk", "search");	
					editor.putBoolean("latlng", true);
					editor.commit();
				}
				
				// PlaceList is started in both cases, after the preferences for either a category
				// search or a free-text search are committed.
				startActivity(mIntent);
			}
			else
			{
				utility.alertDialog(AroundYou.this,"Alert", "Please Enter Your Text");
			}
		
		
		}
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first, and StartApp gets the back event afterwards.
		StartAppAd.onBackPressed(this);
	
	}
	
	/**
	 * Builds both the list rows and the drop-down rows through getCustomView.
	 */
	public class placeAdapter extends ArrayAdapter
	{
		public placeAdapter(Context ctx,int txtViewResID,ArrayList<String> objects)
		{
			super(ctx, txtViewResID, objects);
		}
		
		@Override 
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}
		
		/**
		 * Inflates a fresh custom_ay_place row on every call. Passing false keeps the row
		 * unattached while still giving it the parent's layout params. tv_placeName gets the name
		 * at the given position.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = getLayoutInflater();
			View mView = inflater.inflate(R.layout.custom_ay_place, parent, false);			
			TextView pName = (TextView) mView.findViewById(R.id.tv_placeName);
			
			pName.setText(arr_placeList.get(position));
			return  mView;
		}
	}
	
}
