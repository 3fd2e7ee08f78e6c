package com.milevik.num.compassmap.entities;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads a directions XML document: the route's points and its duration text.
 */
public class GoogleMapDirection {

    /**
     * The route's points in order: each step's encoded polyline decoded, a point shared by the end
     * of one step and the start of the next kept once.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> listGeopoints = new ArrayList<>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element polyline = (Element) ((Element) steps.item(i)).getElementsByTagName("polyline").item(0);
            for (LatLng point : decodePoly(polyline.getElementsByTagName("points").item(0).getTextContent())) {
                if (listGeopoints.isEmpty() || !listGeopoints.get(listGeopoints.size() - 1).equals(point)) {
                    listGeopoints.add(point);
                }
            }
        }
        return listGeopoints;
    }

    /** The whole leg's duration text; the leg's duration comes after its steps' ones. */
    public String getDurationText(Document doc) {
        NodeList durations = doc.getElementsByTagName("duration");
        Element duration = (Element) durations.item(durations.getLength() - 1);
        return duration.getElementsByTagName("text").item(0).getTextContent();
    }

    /** The encoded polyline format: per point, latitude and longitude deltas in 1e-5 degrees. */
    private ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
