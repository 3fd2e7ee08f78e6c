/*
 * Lets the user search near a typed point instead of the device position. The button handler
 * checks that latitude and longitude parse as numbers and that a place name is present, and it
 * stops with an alert on the first failure. On success it writes the point, the encoded name and
 * the search mode to MapPref and opens PlaceList.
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

import com.milevik.num.NearPlace.utility.CommonUtility;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Search around a typed point: saves latitude, longitude and place name to MapPref and opens
 * PlaceList.
 */
public class SearchByLatiLong extends Activity
{
	private static final String PREF_NAME="MapPref";
	EditText et_latitude,et_longitude,et_latlngPlace;
	Button btn_latlngSearch;
	SharedPreferences spref;
	CommonUtility utility=new CommonUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.search_by_latilong);
		AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));
		et_latitude=(EditText)findViewById(R.id.et_latitude);
		et_longitude=(EditText)findViewById(R.id.et_longitude);
		et_latlngPlace=(EditText)findViewById(R.id.et_latlngPlace);
		btn_latlngSearch=(Button)findViewById(R.id.btn_latlngSearch);
		spref = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		btn_latlngSearch.setOnClickListener(new LatLngSearchClickListener());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StartAppAd.onBackPressed(this);
	}

	class LatLngSearchClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			String lat=et_latitude.getText().toString().trim();
			String lng=et_longitude.getText().toString().trim();
			String placeName=et_latlngPlace.getText().toString().trim();
			try
			{
				// Parsed only to validate them: "12.5" passes, while "12,5" or an empty field
				// throws and shows the alert. The stored values stay the trimmed text.
				Double.parseDouble(lat);
				Double.parseDouble(lng);
			}
			catch(NumberFormatException e)
			{
				utility.alertDialog(SearchByLatiLong.this, "Alert", "Please Enter Valid Latitude and Longitude");
				return;
			}
			// Checked after the coordinates, so when both are wrong only the coordinate alert
			// appears.
			if(placeName.length()==0)
			{
				utility.alertDialog(SearchByLatiLong.this, "Alert", "Please Enter Place Name");
				return;
			}
			// latlng false makes PlaceList use these coordinates instead of the device position.
			SharedPreferences.Editor editor = spref.edit();
			editor.putString("lat", lat);
			editor.putString("lng", lng);
			editor.putBoolean("latlng", false);
			// Stored percent-encoded, so "Coffee Shop" becomes "Coffee%20Shop".
			editor.putString("pnm", Uri.encode(placeName));
			editor.putString("schk","search");
			// commit writes synchronously, so the values are saved before PlaceList starts.
			editor.commit();
			startActivity(new Intent(SearchByLatiLong.this,PlaceList.class));
		}
	}
}
