/*
 * Fills the device call log through DeviceProvider, opens CallLogActivity and checks its list
 * order and call-type icons. It then follows a tap on a row into Callloginfo and checks that its
 * call and message buttons start tel: and sms: intents for that row's number.
 */
package com.milevik.num.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milevik.num.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Returns the resource id of the drawable shown by the ImageView with the given id inside a
     * view.
     */
    private static int iconOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callLogListsNewestFirstAndOpensCallloginfo() {
        DeviceProvider.install();
        // Calls are added out of order, with third arguments of 1000000, 3000000 and 2000000. The
        // list is expected to show the 3000000 call at row 0 and the 1000000 call at row 2.
        DeviceProvider.addCall("9810012345", CallLog.Calls.OUTGOING_TYPE, 1000000L, 65);
        DeviceProvider.addCall("9841012345", CallLog.Calls.MISSED_TYPE, 3000000L, 0);
        DeviceProvider.addCall("9820012345", CallLog.Calls.INCOMING_TYPE, 2000000L, 30);
        CallLogActivity screen = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.log_list);

        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("9841012345", ((TextView) newest.findViewById(R.id.tv1)).getText().toString());
        assertEquals(R.drawable.miscall, iconOf(newest, R.id.calltype));
        View oldest = list.getAdapter().getView(2, null, list);
        assertEquals(R.drawable.out, iconOf(oldest, R.id.calltype));

        // Tapping row 0 must start an activity whose "Calltype" extra is "MISSED"; that intent is
        // then used to open Callloginfo.
        list.performItemClick(newest, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("MISSED", open.getStringExtra("Calltype"));
        Callloginfo info = Robolectric.buildActivity(Callloginfo.class, open).setup().get();
        // The icon is looked up from the window's decor view.
        assertEquals(R.drawable.miscall, iconOf(info.getWindow().getDecorView(), R.id.calltype));
        info.findViewById(R.id.call).performClick();
        // Both actions must target the tapped number.
        assertEquals("tel:9841012345", shadowOf(info).getNextStartedActivity().getData().toString());
        info.findViewById(R.id.msg).performClick();
        assertEquals("sms:9841012345", shadowOf(info).getNextStartedActivity().getData().toString());
    }
}
