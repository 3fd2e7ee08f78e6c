/*
 * Checks the tools screen: each of its six tiles starts its own screen, and its banner ends up
 * holding a StartApp Banner. Both the system back and the screen's own back button close it. No
 * server answers are needed, so useStandIn is not called.
 */
package com.milevik.num.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilesActivityCopyTest {

    @Test
    public void tilesOpenTheirScreensAndBannerEndsInStartApp() throws Exception {
        TilesActivityCopy activity = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        Object[][] tiles = {
                {R.id.llImageView1, "com.milevik.num.mobilelocator.NumberLocatorFragment"},
                {R.id.llImageView2, "com.milevik.num.slidingmenu.ContactsFragment"},
                {R.id.llImageView3, "com.milevik.num.slidingmenu.CallLogActivity"},
                {R.id.llImageView4, "com.milevik.num.activity.MainActivity"},
                {R.id.llImageView5, "com.milevik.num.slidingmenu.STDCodesFragment"},
                {R.id.llImageView6, "com.milevik.num.slidingmenu.ISDCodesFragment"}};
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // one started by the click just made.
            assertEquals(tile[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        // The banner child arrives through the main looper, so the test waits for it after the
        // tile clicks.
        TestSupport.waitFor(() -> banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    @Test
    public void backClosesIt() {
        TilesActivityCopy activity = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh instance is used for the back button because the first one is already finishing.
        TilesActivityCopy other = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
    }
}
