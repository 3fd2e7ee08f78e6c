package com.milevik.num.compassmap.entities;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.milevik.num.Utils.CommonUtilities;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches the directions between two points for a travel mode ("driving", "walking") as XML from
 * the Maps host and hands the parsed Document to the handler as msg.obj (null when the request or
 * the parse fails).
 */
public class GoogleMapDirectionAsyncTask extends AsyncTask<Void, Void, Document> {
    private Handler handler;
    private LatLng start;
    private LatLng end;
    private String mode;

    public GoogleMapDirectionAsyncTask(Handler handler, LatLng start, LatLng end, String mode) {
        this.handler = handler;
        this.start = start;
        this.end = end;
        this.mode = mode;
    }

    @Override
    protected Document doInBackground(Void... params) {
        String url = CommonUtilities.MAPS_HOST + "/maps/api/directions/xml?origin="
                + start.latitude + "," + start.longitude + "&destination="
                + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode=" + mode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document doc) {
        Message msg = handler.obtainMessage();
        msg.obj = doc;
        handler.sendMessage(msg);
    }
}
