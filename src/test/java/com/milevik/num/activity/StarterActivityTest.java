/*
 * Exercises the launcher screen: its catalog grid and banner chain, the rating dialog shown on
 * back with each of its three buttons, the offline shortcut to the tiles screen, and the autostart
 * prompt on a listed maker. Choices made in the rating and autostart dialogs are kept in
 * preferences. A second StarterActivity built in the same test therefore reacts to the first one's
 * choice. assertExitScreen holds the checks that the exit paths share.
 */
package com.milevik.num.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevik.num.Dialog.PromptDialog;
import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.milevik.num.Utils.CommonUtilities;
import com.milevik.num.exit.SettingActivity;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

    @Test
    public void launchFillsGridFromCatalogAndEndsBannerChainInStartApp() throws Exception {
        TestSupport.useStandIn();
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6 && banner.getChildCount() > 0);
        // Measuring and laying out makes the RecyclerView bind its rows; before that,
        // findViewHolderForAdapterPosition(0) has no holder to return. The raw ints are read as
        // unspecified-mode measure specs.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName);
        // The first catalog entry is the first row, so the order of the answer is kept.
        assertEquals("Torch Light", first.getText().toString());
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    @Test
    public void catalogAnswerWithoutDataLeavesGridEmpty() throws Exception {
        TestSupport.useStandIn();
        // the geocode path answers JSON that has no "data" field
        CommonUtilities.CATALOG_HOST += "/maps/api/geocode/json?latlng=";
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void cancelOnRatingDialogOpensExitScreen() {
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
        assertExitScreen(activity);
        // Cancel still leaves, but it records the dialog as seen in preferences, as the string
        // "true".
        assertEquals("true", activity.objPref.getisRatingDialog());
    }

    @Test
    public void neverSkipsRatingDialogNextTime() {
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnnaver).performClick();
        assertExitScreen(activity);

        StarterActivity again = Robolectric.buildActivity(StarterActivity.class).setup().get();
        again.onBackPressed();
        // No new dialog appeared for the second screen: the latest is still the first one, so back
        // went straight to the exit screen.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertExitScreen(again);
    }

    @Test
    public void submitStaysAndOpensStore() {
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsubmit).performClick();
        // Submit keeps the launcher open and sends the user to a market: URI.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://"));
    }

    @Test
    public void offlineStartGoesToTiles() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // With no network, the launcher goes to the tiles screen and finishes during setup.
        assertEquals(TilesActivityCopy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autostartPromptOnListedMakerUntilOk() {
        // The device maker is set before the activity is built, because the prompt is decided
        // while it starts.
        ShadowBuild.setManufacturer("xiaomi");
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the third child of the prompt's body closes the prompt and stores "False".
        body.getChildAt(2).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("False", activity.objPref.getIsPermission());
        Robolectric.buildActivity(StarterActivity.class).setup();
        // The second launcher shows no new prompt, since the latest dialog is still the dismissed
        // one.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    /**
     * Shared check for each way out: the next started intent targets SettingActivity with the
     * "Exit Dialog" extra set to "Exit", and the launcher is finishing. It consumes that intent,
     * so call it once per click.
     */
    private static void assertExitScreen(StarterActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Exit", next.getStringExtra("Exit Dialog"));
        assertTrue(activity.isFinishing());
    }
}
