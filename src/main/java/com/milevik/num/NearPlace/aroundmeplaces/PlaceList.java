/*
 * Reads the search settings saved under "MapPref" (place name, search mode, city, and whether to
 * use the device location), works out the current coordinates, and sends one Places request.
 * SearchResponseListener parses the JSON reply into arr_srchPlace, which feeds both the list view
 * and the markers drawn in onMapReady when the map button is pressed. Choosing a row, or a
 * marker's info window, writes the chosen place and the current location back to the same
 * preferences and opens PlaceDetail. The info-window adapter records the place of the last window
 * shown, and the click listener sends that place. A banner ad is loaded at start, with two further
 * ad sources tried in turn on failure.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.NearPlace.adapter.SearchPlaceListAdapter;
import com.milevik.num.NearPlace.jsonparser.JSONParser;
import com.milevik.num.NearPlace.utility.AsyncRequest;
import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.NearPlace.utility.GPSTracker;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceList extends FragmentActivity implements View.OnClickListener,OnMapReadyCallback{

	CardView btn_LPlist,btn_LPmap;
	ListView lv_srchedPlace;
	JSONObject json_obj;
	JSONArray json_arr;
	ArrayList<SearchPlaceDM> arr_srchPlace;
	SearchPlaceDM srchPlace_data;
	/**
	 * One listener instance receives every search response sent from onCreate.
	 */
	AsyncRequest.OnAsyncRequestComplete getList=new SearchResponseListener();
	JSONParser json_parser=new JSONParser();
	CommonUtility utility=new CommonUtility();

	private static final String PREF_NAME="MapPref";
	SharedPreferences spref;
	/**
	 * Both stay 0 when no location could be found, and the check in onCreate treats 0 as "no
	 * location".
	 */
	double curLatitude,curLongitude;
	String dest_lat,dest_lng;
	String WEB_API,place_name,chk_place,strLatitude,strLongitude,cityName;
	boolean chkLatLang;
	GPSTracker gps;
	private GoogleMap googleMap;

	/**
	 * The place last chosen from the list or the map. Both click listeners copy these into the
	 * preferences before opening PlaceDetail.
	 */
	String pname,vicinity,reference;
	public int countAd=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.place_list);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		new AddOptimization(PlaceList.this);
		AddOptimization.loadADAudiounce();
		// Must run after setContentView, because BannerAdd looks up the ad container in this
		// layout.
		BannerAdd();

		lv_srchedPlace=(ListView)findViewById(R.id.lv_srchedPlace);
		btn_LPlist=(CardView)findViewById(R.id.btn_LPlist);
		btn_LPmap=(CardView)findViewById(R.id.btn_LPmap);
		spref=getSharedPreferences(PREF_NAME,MODE_PRIVATE);

		btn_LPlist.setOnClickListener(this);
		btn_LPmap.setOnClickListener(this);

		try{
			// If reading the stored count fails, the error is logged and countAd stays 0.
			countAd = CommonUtility.GetStoreAdCountValue(this);
		}catch (Exception e){
			e.printStackTrace();
		}

		place_name=spref.getString("pnm", "");
		// The mode defaults to "list". The "latlng" flag defaults to true, meaning the device
		// location is used; when false, the stored "lat"/"lng" strings are used unless either is
		// empty.
		chk_place=spref.getString("schk", "list");
		cityName=spref.getString("addr", "");
		chkLatLang=spref.getBoolean("latlng", true);
		strLatitude=spref.getString("lat", "");
		strLongitude=spref.getString("lng", "");

		// The list is shown first, so its button starts disabled and onClick swaps the enabled
		// state.
		btn_LPlist.setEnabled(false);
		if (chkLatLang)
			getLatitudeLongitude();
		else{
			if (strLatitude.equals("") || strLongitude.equals(""))
				getLatitudeLongitude();
			else{
				curLatitude=Double.parseDouble(strLatitude);
				curLongitude=Double.parseDouble(strLongitude);
			}
		}

		// If either coordinate is exactly 0, as when the GPS is unavailable and nothing was
		// stored, no request is sent and an alert is shown.
		if (curLatitude!=0 && curLongitude!=0) {
			String str_placeName="";
			// In "list" mode place_name is a type, e.g. "cafe" gives "types=cafe&name="; in
			// "search" mode it is a name, giving "types=&name=cafe". Any other mode leaves the
			// string empty.
			if (chk_place.equals("list"))
				str_placeName="types="+place_name+"&name=";
			else if (chk_place.equals("search"))
				str_placeName="types=&name="+place_name;

			// "city" mode runs a text search for "place_name in cityName" and ignores the current
			// coordinates. place_name is stored encoded; the city is stored as typed.
			if (chk_place.equals("city")){
				WEB_API=CommonUtilities.MAPS_HOST+"/maps/api/place/textsearch/json?query="+ place_name+"+in+"+ Uri.encode(cityName) +"&sensor=false&key=YOUR_PLACES_API_KEY";
				new AsyncRequest(PlaceList.this, "GET", getList).execute(WEB_API);
			}else{
				// rankby=distance asks the Places service to order results nearest first from the
				// current coordinates.
				WEB_API = CommonUtilities.MAPS_HOST+"/maps/api/place/search/json?location=" + curLatitude + "," + curLongitude + "&rankby=distance&" + str_placeName + "&sensor=false&key=YOUR_PLACES_API_KEY";
				new AsyncRequest(PlaceList.this, "GET", getList).execute(WEB_API);
			}
		}else
			utility.alertDialog(PlaceList.this, "Alert", "Please Check Your Location Access Setting");

		lv_srchedPlace.setOnItemClickListener(new ListItemClickListener());
	}

	/**
	 * On success, overwrites the coordinates with the rounded device location. Otherwise it only
	 * shows the settings alert and leaves them unchanged, which is 0 if nothing was set before.
	 */
	private void getLatitudeLongitude() {
		gps=new GPSTracker(PlaceList.this);
		if (gps.canGetLocation()) {
			curLatitude=gps.getLatitude();
			curLongitude=gps.getLongitude();
			// Rounds to six decimal places, e.g. 12.3456789 becomes "12.345679" and then 12.345679
			// again. The format uses a decimal point whatever the device locale, so parseDouble
			// reads it back.
			DecimalFormat dfrm=new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
			curLatitude=Double.parseDouble(dfrm.format(curLatitude));
			curLongitude=Double.parseDouble(dfrm.format(curLongitude));
		}
		else
			gps.showSettingsAlert();
	}

	@Override
	public void onClick(View v) {
		// Each button disables itself and enables the other, so the view that is showing cannot be
		// chosen again.
		switch(v.getId()){
		case R.id.btn_LPlist:
			btn_LPmap.setEnabled(true);
			btn_LPlist.setEnabled(false);

			lv_srchedPlace.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_LPmap:
			btn_LPlist.setEnabled(true);
			btn_LPmap.setEnabled(false);

			lv_srchedPlace.setVisibility(View.GONE);
			// Requests the map on every switch, so onMapReady rebuilds the markers from the
			// current list each time.
			loadMap();
			break;
		default:
			break;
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
		StartAppAd.onBackPressed(PlaceList.this);
	}
	//----------------------------Start Map-----------------------------------------//

	@SuppressLint("MissingPermission")
	private void loadMap() {
		// The fragment comes from the layout; getMapAsync calls this activity's onMapReady once
		// the map is ready.
		final SupportMapFragment supportMapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		supportMapFragment.getMapAsync(this);
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap googlemap) {
		googleMap=googlemap;
		// Runs on every switch to the map, so the markers of the last switch are removed first.
		googleMap.clear();
		googleMap.setMyLocationEnabled(true);
		// Centres at zoom 14 on the current coordinates, also in "city" mode, where the results
		// are around the city.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLatitude,curLongitude), 14));

		// The list is still null when no search result has arrived yet
		if (arr_srchPlace!=null){
			for (int i=0;i<arr_srchPlace.size();i++){
				String str_lat=arr_srchPlace.get(i).getLatitude();
				String str_lng=arr_srchPlace.get(i).getLongitude();
				String str_nm=arr_srchPlace.get(i).getSPName();
				String str_add=arr_srchPlace.get(i).getSPVicinity();
				reference=arr_srchPlace.get(i).getReference();

				// SearchPlaceDM keeps coordinates as strings, so they are parsed back to doubles
				// here.
				googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(str_lat),Double.parseDouble(str_lng))).title(str_nm).snippet(str_add));
			}
		}

		// The listeners are set again on each call and replace the earlier ones.
		googleMap.setOnInfoWindowClickListener(new MarkerInfoWindowClickListener());
		googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter());

		if (googleMap == null) {
			Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the fields that getInfoContents set when the window was shown, so it relies on the
	 * window having been drawn before it can be clicked. It uses the same keys as
	 * ListItemClickListener.
	 */
	class MarkerInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener{
		@Override
		public void onInfoWindowClick(Marker marker) {
			SharedPreferences.Editor edt=spref.edit();
			edt.putString("nm", pname);
			edt.putString("vct", vicinity);
			edt.putString("ref", reference);
			edt.putString("clat", String.valueOf(curLatitude));
			edt.putString("clng", String.valueOf(curLongitude));
			edt.putString("dlat", dest_lat);
			edt.putString("dlng", dest_lng);
			// commit writes synchronously, so the values are stored before PlaceDetail starts and
			// reads them.
			edt.commit();
			startActivity(new Intent(PlaceList.this,PlaceDetail.class));
		}
	}

	/**
	 * Returning null from getInfoWindow keeps the map's default frame and makes it call
	 * getInfoContents for the body.
	 */
	class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			View v=getLayoutInflater().inflate(R.layout.info_window, null);

			LatLng latLng=marker.getPosition();
			TextView tv_snippet=(TextView)v.findViewById(R.id.tv_snippet);
			ImageView iv_infoIcon=(ImageView)v.findViewById(R.id.iv_infoIcon);
			TextView tv_title=(TextView)v.findViewById(R.id.tv_title);
			tv_title.setText(marker.getTitle());
			tv_snippet.setText(marker.getSnippet());

			// Showing a window also selects its place as the one the click listener will send.
			pname=marker.getTitle();
			vicinity=marker.getSnippet();
			dest_lat=String.valueOf(latLng.latitude);
			dest_lng=String.valueOf(latLng.longitude);

			// The reference is found by matching the title against result names; when names
			// repeat, the last match wins.
			for (int i=0;i<arr_srchPlace.size();i++){
				if (pname.equals(arr_srchPlace.get(i).getSPName()))
					reference=arr_srchPlace.get(i).getReference();
			}
			return v;
		}
	}

	//---------------------------------ListView------------------------------------------//

	class SearchResponseListener implements AsyncRequest.OnAsyncRequestComplete {
		@Override
		public void asyncResponse(String response) {
			// A null response gets the same "No Record Found" alert as an empty or unparsable one.
			if (response!=null){
				Log.d("Response :",response);
				try{
					// Each response replaces the list. If any result lacks one of the keys read
					// with getString, an exception ends parsing, no adapter is set and the alert
					// below is shown.
					arr_srchPlace=new ArrayList<>();

					json_obj=new JSONObject(response);
					json_arr=json_obj.getJSONArray("results");
					for(int i=0;i<json_arr.length();i++){
						json_obj=json_arr.getJSONObject(i);

						srchPlace_data=new SearchPlaceDM();
						// Each key is the name of an enum constant, so the constant must spell the
						// JSON key exactly.
						srchPlace_data.setSPName(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.name)));
						// Text-search results in "city" mode carry formatted_address, while nearby
						// results carry vicinity.
						if (chk_place.equals("city"))
							srchPlace_data.setSPVicinity(json_obj.getString(String.valueOf(SearchPlaceDM.PlaceByCate_Tag.formatted_address)));
						else
							srchPlace_data.setSPVicinity(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.vicinity)));

						// Read as a double and stored as a string, e.g. 12.345679 becomes
						// "12.345679".
						srchPlace_data.setLatitude(String.valueOf(json_obj.getJSONObject("geometry").getJSONObject("location").getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lat))));
						srchPlace_data.setLongitude(String.valueOf(json_obj.getJSONObject("geometry").getJSONObject("location").getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lng))));
						srchPlace_data.setReference(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.reference)));
						srchPlace_data.setIcon(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.icon)));

						arr_srchPlace.add(srchPlace_data);
					}

					// An empty results array sets no adapter, so any adapter set earlier stays.
					if (arr_srchPlace.size()>0){
						lv_srchedPlace.setAdapter(new SearchPlaceListAdapter(PlaceList.this, arr_srchPlace));
					}else{
						utility.alertDialog(PlaceList.this, "No", "Record Found");
					}
				}catch(Exception e){
					e.printStackTrace();
					utility.alertDialog(PlaceList.this, "No", "Record Found");
				}
			}else{
				utility.alertDialog(PlaceList.this, "No", "Record Found");
			}
		}
	}

	/**
	 * The adapter was built from arr_srchPlace, so the clicked position indexes the same list.
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			pname=arr_srchPlace.get(position).getSPName();
			vicinity=arr_srchPlace.get(position).getSPVicinity();
			reference=arr_srchPlace.get(position).getReference();
			dest_lat=arr_srchPlace.get(position).getLatitude();
			dest_lng=arr_srchPlace.get(position).getLongitude();

			SharedPreferences.Editor edt=spref.edit();
			edt.putString("nm", pname);
			edt.putString("vct", vicinity);
			edt.putString("ref", reference);
			// The current location is saved as strings ("clat"/"clng") next to the destination
			// ("dlat"/"dlng").
			edt.putString("clat", String.valueOf(curLatitude));
			edt.putString("clng", String.valueOf(curLongitude));
			edt.putString("dlat", dest_lat);
			edt.putString("dlng", dest_lng);
			edt.commit();

			startActivity(new Intent(PlaceList.this,PlaceDetail.class));
		}
	}

	/**
	 * Tries a Facebook banner first. On its error a Google banner is tried, and if that fails a
	 * StartApp Banner is added.
	 */
	private void BannerAdd() {
		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					String ADPlacement = ad.getPlacementId();
					// Falls back only when the failing ad is this placement, compared as strings.
					if (ADPlacement.equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(PlaceList.this);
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
										// Clears the container first, so the Google banner is its
										// only child.
										BannerContainer.removeAllViews();
										BannerContainer.addView(view);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									// Last fallback; it is added without clearing the container.
									BannerContainer.addView(new Banner(PlaceList.this));
								}
							});
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// The Facebook view is attached only once it has loaded.
					BannerContainer.addView(adView);
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			// Any exception while setting up is swallowed and leaves the container without a
			// banner.
			adView.loadAd();
		} catch (Exception e) {
		}
	}
}
