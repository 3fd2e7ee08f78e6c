/*
 * Exercises the home screen: opening it from the launcher's download panel, filling its grid from
 * the apps catalog, its banner chain, what each card starts, and the back button with and without
 * a network. Tests that need server answers call useStandIn first; the others only inspect
 * intents. getNextStartedActivity hands out one intent per call, so each assertion sees the intent
 * from its own click.
 */
package com.milevik.num.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void downloadPanelOpensHomeWithGridAndAdChains() throws Exception {
        TestSupport.useStandIn();
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        starter.findViewById(R.id.RL_download).performClick();
        // The home screen is built from the intent the starter actually sent, so any extras on it
        // reach HomeActivity.
        Intent home = shadowOf(starter).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        // Six grid rows come from the catalog answer, and the banner gets a child only after the
        // earlier ad sources fail.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6 && banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0) instanceof Banner);
        // the failed Facebook native ad asked StartApp, which failed too
        assertFalse(ShadowLog.getLogsForTag("StartApp Native").isEmpty());
    }

    @Test
    public void catalogAnswerThatIsNotJsonLeavesGridEmpty() throws Exception {
        TestSupport.useStandIn();
        // the directions path answers XML
        CommonUtilities.APPS_CATALOG_HOST += "/maps/api/directions/xml?origin=";
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A failed parse raises no event to wait for, so the main looper is run for two seconds to
        // let any answer arrive before checking that nothing was added.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void cardsOpenTheirScreens() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Object[][] cards = {
                {R.id.more_App, "com.milevik.num.activity.TilesActivityCopy"},
                {R.id.start, "com.milevik.num.compassmap.display.CompassMainActivity"},
                {R.id.share, "com.milevik.num.mobilelocator.NumberLocatorFragment"},
                {R.id.AdContainer, "com.milevik.num.NearPlace.aroundmeplaces.HomeActivity"},
                {R.id.AdContainer2, "com.milevik.num.compassmap.display.GoogleMapActivity"}};
        for (Object[] card : cards) {
            activity.findViewById((Integer) card[0]).performClick();
            assertEquals(card[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // This card launches a view intent rather than a named screen, so only its action is
        // checked.
        activity.findViewById(R.id.AdContainer1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backOnlineGoesToStarter() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(StarterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineFinishes() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onBackPressed();
        // Offline, back starts nothing and only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
