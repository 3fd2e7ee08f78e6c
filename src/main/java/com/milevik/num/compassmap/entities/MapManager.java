/*
 * Sets up a GoogleMap with its controls and my-location layer, opens the system location settings
 * if GPS is off, and requests updates from the best enabled provider. Each location update clears
 * the map and redraws a blue marker and a polygon that collects every received point. Distinct
 * points also extend a polyline in arrPoints order. onMyLocationChange redraws at most once per
 * 2000 ms, while onLocationChanged redraws on every provider update. Disabling a provider removes
 * the updates, and enabling one runs the request setup again.
 */
package com.milevik.num.compassmap.entities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapManager implements GoogleMap.OnMyLocationChangeListener, LocationListener, GoogleMap.OnMarkerClickListener {
    private Context mContext;
    /**
     * Used both as the minimum interval for location requests and as the redraw throttle in
     * onMyLocationChange.
     */
    private static final int TIME_UPDATE =2000;
    private GoogleMap gMap;
    private LocationManager locationMgr;
    private MarkerOptions markerLocation;
    private LayoutInflater mInflater;
    private ArrayList<LatLng> arrPoints= new ArrayList<>();
    private PolygonOptions myPoly;
    private PolylineOptions poliLine;
    /**
     * Starts at 0, so the first onMyLocationChange always redraws.
     */
    private long curentime;
    public MapManager(Context mContext, GoogleMap googleMap) {
        this.gMap = googleMap;
        this.mContext=mContext;
        initGoogleMap();
        // turnOnGPS assigns locationMgr, so it must run before showLocationService, which would
        // otherwise hit a null locationMgr.
        turnOnGPS();
        gMap.clear();
        mInflater = LayoutInflater.from(this.mContext);
        showLocationService();

    }

    /**
     * Each call adds a separate two-vertex polygon between the points, with a red fill and a 10 px
     * magenta stroke.
     */
    public void addLine(LatLng srcLatLng, LatLng desLatLng) {
        PolygonOptions pPolygonOptions = new PolygonOptions();
        pPolygonOptions.add(srcLatLng).add(desLatLng);
        pPolygonOptions.fillColor(Color.RED);
        pPolygonOptions.strokeColor(Color.MAGENTA);
        pPolygonOptions.strokeWidth(10.0f);
        gMap.addPolygon(pPolygonOptions);
    }


    @SuppressLint("MissingPermission")
    private void showLocationService() {
          Criteria criteria = new Criteria();
          criteria.setAccuracy(Criteria.ACCURACY_FINE);
          criteria.setPowerRequirement(Criteria.POWER_LOW);
          criteria.setCostAllowed(false);
          criteria.setAltitudeRequired(false);
          markerLocation = new MarkerOptions();
          markerLocation.title("My Location");
          markerLocation.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

          // Asks for an enabled provider only, with updates at least 2000 ms and 10 m apart; with
          // location services off there is none, and nothing is asked for.
          String provider = locationMgr.getBestProvider(criteria, true);
          if (provider != null) {
              locationMgr.requestLocationUpdates(provider, TIME_UPDATE, 10, this);
          }
          // Both shapes are rebuilt here, so a call from onProviderEnabled starts them empty while
          // arrPoints keeps its earlier points.
          poliLine=new PolylineOptions();
          poliLine.color(Color.MAGENTA);
          poliLine.width(10);
          myPoly=new PolygonOptions().strokeColor(Color.MAGENTA).strokeWidth(10);
    }
    @SuppressLint("WrongConstant")
    private void turnOnGPS() {
        locationMgr = (LocationManager) mContext.getSystemService(mContext.LOCATION_SERVICE);
        if(!locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);
          }
    }

    @SuppressLint("MissingPermission")
    private void initGoogleMap(){
        gMap.getUiSettings().setAllGesturesEnabled(true);
        gMap.getUiSettings().setZoomControlsEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
        gMap.getUiSettings().setMapToolbarEnabled(true);
        gMap.setMyLocationEnabled(true);
        gMap.setOnMarkerClickListener(this);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true consumes the click, so the map's default of centring on the marker and
        // opening its info window is skipped, and the info window is shown here instead.
        return true;
    }



    @Override
    public void onMyLocationChange(Location location) {
        // curentime holds the earliest time of the next redraw
        if(curentime< System.currentTimeMillis()){
            gMap.clear();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            markerLocation.position(latLng);
            gMap.addMarker(markerLocation);
            myPoly.add(latLng);
            gMap.addPolygon(myPoly);
            curentime=System.currentTimeMillis()+TIME_UPDATE;
        }

    }
    @Override
    public void onLocationChanged(Location location) {
        // Clearing removes every shape, including the polyline. The polyline is added again only
        // when initLine runs for a new point.
        gMap.clear();
        // A NullPointerException anywhere here is swallowed and ends the update, leaving the map
        // already cleared.
        try {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            markerLocation.position(latLng);
            // LatLng equality compares exact coordinates, so a repeated fix at the same place is
            // not added again.
            if(!arrPoints.contains(latLng)){
                arrPoints.add(latLng);
                initLine();
            }

            gMap.addMarker(markerLocation);
            myPoly.add(latLng);
            gMap.addPolygon(myPoly);
        }catch (NullPointerException e){
        }
    }

    /**
     * arrPoints is non-empty here, since this runs only right after an add.
     */
    private void initLine() {
        // Each new point of arrPoints joins the line once, so the line holds arrPoints in order.
        gMap.addPolyline(poliLine.add(arrPoints.get(arrPoints.size() - 1)));
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
        // Runs the whole setup again, which requests updates from whichever provider is now best.
        showLocationService();
    }

    @Override
    public void onProviderDisabled(String s) {
        // Stops every update to this listener. Updates resume only through onProviderEnabled.
        locationMgr.removeUpdates(this);
    }
}
