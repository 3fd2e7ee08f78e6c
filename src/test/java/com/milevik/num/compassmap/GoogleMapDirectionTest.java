/*
 * Checks GoogleMapDirection against a hand-built Directions XML response holding one route with
 * one leg of two steps. The points of both steps' encoded polylines must come back as one ordered
 * list, and the duration text must be the leg's own.
 */
package com.milevik.num.compassmap;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.milevik.num.compassmap.entities.GoogleMapDirection;

import org.junit.Test;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

public class GoogleMapDirectionTest {

    /**
     * Parses an XML string, encoded as UTF-8, into a DOM document.
     */
    private static Document doc(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Builds one step element with an encoded polyline, a fixed duration value of 60 and the given
     * duration text, so steps differ only in points and text.
     */
    private static String step(String points, String duration) {
        return "<step><polyline><points>" + points + "</points></polyline><duration><value>60</value><text>"
                + duration + "</text></duration></step>";
    }

    @Test
    public void joinsStepsInOrderAndReadsTheLegDuration() throws Exception {
        // Step 1: (38.5,-120.2) -> (40.7,-120.95); step 2: (40.7,-120.95) -> (43.252,-126.453).
        Document d = doc("<DirectionsResponse><route><leg>" + step("_p~iF~ps|U_ulLnnqC", "1 min")
                + step("_flwFn`faV_mqNvxq`@", "2 mins")
                + "<duration><value>180</value><text>3 mins</text></duration></leg></route></DirectionsResponse>");
        GoogleMapDirection direction = new GoogleMapDirection();
        // Two steps of two points each give four points, but the expected list holds three: the
        // point (40.7,-120.95) that ends step 1 and starts step 2 appears once.
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                direction.getDirection(d));
        // The leg's "3 mins" is expected, not either step's "1 min" or "2 mins".
        assertEquals("3 mins", direction.getDurationText(d));
    }
}
