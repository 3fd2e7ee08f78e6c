/*
 * Checks the exit confirmation of SettingActivity. The activity is opened with an "Exit Dialog"
 * extra of "Exit", one button of the dialog it shows is clicked, and the test checks whether the
 * activity finishes and what it starts.
 */
package com.milevik.num.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.milevik.num.activity.StarterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Opens the activity, clicks the given button of the latest dialog, and runs queued
     * main-looper work so the click's effects are visible before the assertions.
     */
    private SettingActivity answer(int button) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("Exit Dialog", "Exit")).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void yesEndsTheApp() {
        // Yes must finish the activity without starting another.
        SettingActivity activity = answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noReturnsToStarter() {
        // No must start StarterActivity and also finish this one.
        SettingActivity activity = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(StarterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
