/*
 * Drives the near-places screens end to end under Robolectric. Each test opens HomeActivity,
 * clicks a card, and follows every started intent by building the target activity. It then types
 * text, clicks rows or buttons, and reads list names, detail texts, markers or alert messages.
 * setUp grants location permissions and fixes the last known network location, so around-you
 * searches start from that point. Lists fill asynchronously, so the helpers wait on
 * TestSupport.waitFor before reading adapters or alerts.
 */
package com.milevik.num.NearPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.NearPlace.aroundmeplaces.HomeActivity;
import com.milevik.num.NearPlace.aroundmeplaces.PlaceList;
import com.milevik.num.NearPlace.aroundmeplaces.RouteActivity;
import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.milevik.num.Utils.CommonUtilities;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NearPlacesTest {

    /**
     * Runs before each test: grants fine and coarse location, enables the network provider and
     * sets its last known fix to 28.631, 77.217.
     */
    @Before
    public void setUp() {
        TestSupport.useStandIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.631);
        here.setLongitude(77.217);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Starts the activity the given one has just asked for. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed once. When nothing was started it returns null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the new screen is ready
        // to be clicked.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Activity card(int id) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(id).performClick();
        return next(home);
    }

    private static Activity clickRow(Activity a, int listId, int position) throws Exception {
        ListView lv = a.findViewById(listId);
        // No row view is passed, and the position doubles as the item id.
        lv.performItemClick(null, position, position);
        return next(a);
    }

    private static Activity search(Activity a, int buttonId, int[] fields, String... texts) throws Exception {
        // texts pairs with fields by index and must have at least fields.length entries.
        for (int i = 0; i < fields.length; i++) ((EditText) a.findViewById(fields[i])).setText(texts[i]);
        a.findViewById(buttonId).performClick();
        return next(a);
    }

    /** The names the list shows, once the answer has come. */
    private static List<String> names(Activity list) throws Exception {
        ListView lv = list.findViewById(R.id.lv_srchedPlace);
        // The adapter is absent until the answer arrives, so the helper waits for it; rows are
        // then read as SearchPlaceDM.
        TestSupport.waitFor(() -> lv.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            names.add(((SearchPlaceDM) lv.getAdapter().getItem(i)).getSPName());
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity detailOfFirst(String typed) throws Exception {
        Activity list = search(card(R.id.btn_aroundYou), R.id.btn_SPsearch, new int[]{R.id.et_searchPlace}, typed);
        // Waits for the list before clicking, so that row 0 exists.
        names(list);
        return clickRow(list, R.id.lv_srchedPlace, 0);
    }

    private static String latestAlert() {
        // Throws if no alert has been shown yet, so callers either wait for one first or expect it
        // to appear at once.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void choosingTypeAtmListsAtmsNearestFirst() throws Exception {
        Activity list = clickRow(card(R.id.btn_aroundYou), R.id.lv_srchedPlace, 3); // "ATM"
        // Both names must appear in this order, the nearest-first order from the setUp location.
        assertEquals(List.of("SBI ATM Connaught Place", "HDFC Bank ATM Janpath"), names(list));
    }

    @Test
    public void listOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // With Germany as the default locale, locale-sensitive number formatting writes a decimal
        // comma; the list must still open with the same results. The finally block restores the
        // locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity list = clickRow(card(R.id.btn_aroundYou), R.id.lv_srchedPlace, 3);
            assertEquals(List.of("SBI ATM Connaught Place", "HDFC Bank ATM Janpath"), names(list));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void failedRequestSaysNoRecordInsteadOfListingTheLastAnswer() throws Exception {
        // Makes a first request that succeeds, so an earlier answer exists before the failing one.
        names(clickRow(card(R.id.btn_aroundYou), R.id.lv_srchedPlace, 3));
        // Port 1 on localhost refuses the connection, so the next type request fails.
        CommonUtilities.MAPS_HOST = "http://127.0.0.1:1"; // nothing listens there
        clickRow(card(R.id.btn_aroundYou), R.id.lv_srchedPlace, 5);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The failed request must end in an alert with this message rather than a list.
        assertEquals("Record Found", latestAlert());
    }

    @Test
    public void typedTypeNameSearchesByTypeElseByName() throws Exception {
        Activity around = card(R.id.btn_aroundYou);
        SharedPreferences pref = around.getSharedPreferences("MapPref", Context.MODE_PRIVATE);
        search(around, R.id.btn_SPsearch, new int[]{R.id.et_searchPlace}, "beauty salon & hair care");
        // A phrase naming known types stores mode "list" and the types joined by an encoded bar
        // (%7C). Here "&" separates the types and spaces become underscores.
        assertEquals("list beauty_salon%7Chair_care", pref.getString("schk", "") + " " + pref.getString("pnm", ""));
        Activity list = search(around, R.id.btn_SPsearch, new int[]{R.id.et_searchPlace}, "Coffee House");
        // Other text stores mode "search" with the lower-cased, percent-encoded name, e.g. "Coffee
        // House" becomes "coffee%20house".
        assertEquals("search coffee%20house", pref.getString("schk", "") + " " + pref.getString("pnm", ""));
        assertEquals(List.of("Indian Coffee House"), names(list));
    }

    @Test
    public void mapShowsPlacesAsMarkersAndInfoWindowOpensDetail() throws Exception {
        Activity list = clickRow(card(R.id.btn_aroundYou), R.id.lv_srchedPlace, 3);
        names(list);
        list.findViewById(R.id.btn_LPmap).performClick();
        // Idling the main looper lets the map fragment attach; the next idle delivers the
        // getMapAsync callback.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array captures the map from inside the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((PlaceList) list).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = map[0].getMarkers();
        // Markers appear in the same order as the list.
        assertEquals("SBI ATM Connaught Place HDFC Bank ATM Janpath", markers.get(0).getTitle() + " " + markers.get(1).getTitle());
        map[0].clickMarker(markers.get(1));
        // Clicking marker 1 and then its info window must open the detail of that place.
        map[0].clickInfoWindow(markers.get(1));
        assertEquals("HDFC Bank ATM Janpath", text(next(list), R.id.tv_placeName));
    }

    @Test
    public void rowOpensDetailWithDrivingAndWalkingDistanceAndTime() throws Exception {
        Activity detail = detailOfFirst("ATM");
        // Waits until the walking duration is filled, since the distances arrive after the detail
        // opens; the other three fields are read after it.
        TestSupport.waitFor(() -> text(detail, R.id.tv_walkDur).length() > 0);
        assertEquals("SBI ATM Connaught Place|Block A, Connaught Place, Delhi", text(detail, R.id.tv_placeName) + "|" + text(detail, R.id.tv_address));
        // Expected driving distance and time, then walking distance and time, joined into one
        // string.
        assertEquals("331 m 1 min 331 m 4 mins", text(detail, R.id.tv_driveDist) + " " + text(detail, R.id.tv_driveDur)
                + " " + text(detail, R.id.tv_walkDist) + " " + text(detail, R.id.tv_walkDur));
    }

    @Test
    public void reviewButtonListsReviews() throws Exception {
        Activity detail = detailOfFirst("ATM");
        detail.findViewById(R.id.btn_review).performClick();
        Activity reviews = next(detail);
        ListView lv = reviews.findViewById(R.id.lv_reviewList);
        TestSupport.waitFor(() -> lv.getAdapter() != null);
        // The first ATM's reviews list must show two rows.
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void placeWithoutReviewsSaysSo() throws Exception {
        Activity detail = detailOfFirst("School");
        detail.findViewById(R.id.btn_review).performClick();
        next(detail);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first result for School has no reviews; the check is the alert's message text.
        assertEquals("Review Found", latestAlert());
    }

    @Test
    public void routeButtonOpensRouteScreen() throws Exception {
        Activity detail = detailOfFirst("ATM");
        detail.findViewById(R.id.btn_route).performClick();
        // Only the target class of the started intent is checked; the route screen itself is not
        // built.
        assertEquals(RouteActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withinCityListsThatCitysPlaces() throws Exception {
        Activity byCity = card(R.id.btn_withinCity);
        int[] fields = {R.id.et_keyword, R.id.et_bykeyCity};
        // The same search screen is reused for two searches, and each click starts its own list.
        assertEquals(List.of("ICICI Bank ATM Fort"), names(search(byCity, R.id.btn_keywordSearch, fields, "atm", "Mumbai")));
        assertEquals(List.of("Indian Coffee House"), names(search(byCity, R.id.btn_keywordSearch, fields, "coffee house", "New Delhi")));
    }

    @Test
    public void withinCityKeywordWithAmpersandListsNoOtherCity() throws Exception {
        // A keyword containing an ampersand must end in an alert instead of a list.
        search(card(R.id.btn_withinCity), R.id.btn_keywordSearch, new int[]{R.id.et_keyword, R.id.et_bykeyCity}, "Cafe & Bar", "Mumbai");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Record Found", latestAlert());
    }

    @Test
    public void latLongSearchListsPlacesNearTypedPoint() throws Exception {
        Activity list = search(card(R.id.btn_searchByLatiLong), R.id.btn_latlngSearch,
                new int[]{R.id.et_latitude, R.id.et_longitude, R.id.et_latlngPlace}, "18.93", "72.83", "bank");
        assertEquals(List.of("ICICI Bank ATM Fort", "Bank of Baroda Nariman Point"), names(list));
    }

    @Test
    public void emptySearchTextAndEmptyCityAlert() throws Exception {
        Activity around = card(R.id.btn_aroundYou);
        around.findViewById(R.id.btn_SPsearch).performClick();
        // The empty-text alert appears at once, with no wait.
        assertEquals("Please Enter Your Text", latestAlert());
        Activity byCity = card(R.id.btn_placeByCate);
        byCity.findViewById(R.id.btn_keywordSearch).performClick();
        assertEquals("Please Enter City Name", latestAlert());
        // Neither empty submission may start a screen.
        assertNull(shadowOf(around).getNextStartedActivity());
        assertNull(shadowOf(byCity).getNextStartedActivity());
    }

    @Test
    public void latLongSearchRejectsNonNumericPoint() throws Exception {
        Activity byPoint = card(R.id.btn_searchByLatiLong);
        ((EditText) byPoint.findViewById(R.id.et_latitude)).setText("north");
        byPoint.findViewById(R.id.btn_latlngSearch).performClick();
        assertEquals("Please Enter Valid Latitude and Longitude", latestAlert());
        assertNull(shadowOf(byPoint).getNextStartedActivity());
    }

    @Test
    public void distanceParsingWithAMissingKeyClearsBothAndThrows() throws Exception {
        SearchPlaceDM dm = new SearchPlaceDM();
        // Setting the duration first shows that parsing clears an earlier value.
        dm.setDuration("old");
        try {
            // The element has a distance but no duration, so parsing throws JSONException.
            dm.getDistance(new JSONObject("{\"rows\":[{\"elements\":[{\"distance\":{\"text\":\"1.2 km\"}}]}]}"));
            throw new AssertionError("no exception");
        } catch (JSONException e) {
            // After the exception both fields read null, neither the partial 1.2 km nor the old
            // duration.
            assertEquals("null null", dm.getDistance() + " " + dm.getDuration());
        }
    }
}
