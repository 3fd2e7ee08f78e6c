package com.milevik.num.compassmap.callback;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.compassmap.entities.AddressMini;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a latitude and longitude into one address line and reports it through
 * UpdateLocation. One lookup may report twice: first "Wait...", later the web result, or the web
 * result twice when it comes back before the placeholder is reported.
 */
public class GetLocationAsyntask extends AsyncTask<Double, Void, String> {
    Context mContext;
    private String currentLocation = "Wait...";
    UpdateLocation updateLocation;
    private RequestQueue rq;

    public GetLocationAsyntask(Context context, UpdateLocation updateLocation) {
        this.mContext = context;
        this.updateLocation = updateLocation;
    }

    @Override
    protected String doInBackground(Double... params) {
        // Expects at least two params, latitude then longitude; fewer throws
        // ArrayIndexOutOfBoundsException.
        Double latitude = params[0];
        Double longitude = params[1];

        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            // An IOException is only logged and handled like an empty result.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Only the first line of the first match is returned.
            return address.getAddressLine(0);

        } else {
            // Geocoder gave nothing: ask the web geocoding service; the result arrives later via updateData
            // The queue serves this one request and is stopped when it is answered.
            rq = Volley.newRequestQueue(mContext);
            rq.add(new StringRequest(CommonUtilities.MAPS_HOST + "/maps/api/geocode/json?latlng=" + params[0] + "," + params[1] + "&sensor=false", new JsonResponseListener(), new JsonErrorListener()));
            // Returns the placeholder at once; onPostExecute reports it, or the web result when
            // that came back first.
            return currentLocation;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        super.onPostExecute(address);
        // Runs on the main thread with the value returned from doInBackground; after a web request
        // it reports currentLocation, so a web result that was delivered first is not overwritten
        // by the placeholder.
        updateLocation.updateData(rq != null ? currentLocation : address);
    }

    private void parseJson(String response) {

        Gson gson = new Gson();
        AddressMini addressMini = gson.fromJson(response, AddressMini.class);
        // Empty results leave currentLocation unchanged and send no update.
        if (addressMini.getResults().size() != 0) {
            currentLocation = addressMini.getResults().get(0).getFormatted_address();
            updateLocation.updateData(currentLocation);
        }
    }


    class JsonResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            rq.stop();
            parseJson(response);
        }
    }

    class JsonErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            rq.stop();
        }
    }
}
