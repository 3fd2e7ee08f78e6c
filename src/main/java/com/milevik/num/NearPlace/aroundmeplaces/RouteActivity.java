/*
 * Shows a map with a marker on the destination and draws the driving route to it as a red line.
 * onCreate starts the ad SDKs, reads the four coordinates and asks the map fragment for its map.
 * onMapReady then places the marker, centres the camera on the current position and starts
 * GoogleMapDirectionAsyncTask. That task's result arrives on the main thread in
 * RouteDirectionHandler, which decodes the points and adds the polyline to the map that onMapReady
 * stored.
 */
package com.milevik.num.NearPlace.aroundmeplaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.compassmap.entities.GoogleMapDirection;
import com.milevik.num.compassmap.entities.GoogleMapDirectionAsyncTask;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.w3c.dom.Document;

import java.util.ArrayList;

/**
 * Map with the driving route from the stored current position ("clat", "clng" in "MapPref") to
 * the chosen place ("dlat", "dlng", named "nm" at "vct"), as PlaceList saved them.
 */
public class RouteActivity extends FragmentActivity implements OnMapReadyCallback
{
	private static final String PREF_NAME="MapPref";
	SharedPreferences spref;
	double curLatitude,curLongitude,destLatitude,destLongitude;
	private GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// StartApp is initialised before the layout is set, and the banner below needs
		// adViewContainer from that layout.
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.activity_route);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		new AddOptimization(this);
		AddOptimization.loadADAudiounce();
		AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));

		spref=getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		// Double.parseDouble throws on empty or non-numeric text, so all four coordinates must
		// already be stored as numbers when this screen opens.
		curLatitude=Double.parseDouble(spref.getString("clat",""));
		curLongitude=Double.parseDouble(spref.getString("clng",""));
		destLatitude=Double.parseDouble(spref.getString("dlat",""));
		destLongitude=Double.parseDouble(spref.getString("dlng",""));

		SupportMapFragment supportMapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		// The map arrives later through onMapReady; googleMap stays null until then.
		supportMapFragment.getMapAsync(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StartAppAd.onBackPressed(RouteActivity.this);
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap googlemap) {
		googleMap=googlemap;
		// Shows the device's own position dot; the location permission must already be granted, as
		// the lint suppression assumes.
		googleMap.setMyLocationEnabled(true);
		LatLng current=new LatLng(curLatitude,curLongitude);
		LatLng dest=new LatLng(destLatitude,destLongitude);
		// The marker's title and snippet fall back to empty text when the name or vicinity is
		// missing.
		googleMap.addMarker(new MarkerOptions().position(dest).title(spref.getString("nm", "")).snippet(spref.getString("vct", "")));
		// Zoom 14 is centred on the start, so a far destination may be off screen.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(current, 14));
		// The handler is created here on the main thread, so its handleMessage runs there too and
		// may touch the map.
		new GoogleMapDirectionAsyncTask(new RouteDirectionHandler(), current, dest, "driving").execute();
	}

	@SuppressLint("HandlerLeak")
	class RouteDirectionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// A failed request hands over null; nothing is drawn then.
				ArrayList<LatLng> listGeopoints = new GoogleMapDirection().getDirection((Document) msg.obj);
				// Width 10 is in pixels.
				PolylineOptions polylineOptions = new PolylineOptions().width(10).color(Color.RED);
				for (int i = 0; i < listGeopoints.size(); i++) {
					polylineOptions.add(listGeopoints.get(i));
				}
				googleMap.addPolyline(polylineOptions);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
