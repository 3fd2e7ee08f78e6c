/*
 * Seeds four contacts into DeviceProvider's in-memory tables, opens ContactsFragment as an
 * activity and waits for its list to get an adapter. It then checks each row's name-and-number
 * text and its operator and state columns. Last, it clicks the first row to open ContactInfo and
 * checks that the call and message buttons start tel: and sms: intents for the stored number.
 */
package com.milevik.num.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milevik.num.R;
import com.milevik.num.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Casts the found view, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsShowOperatorAndStateAndOpenContactInfo() throws Exception {
        // Must come first: the inserts below go through the content resolver, which needs the
        // provider registered for the contacts authority.
        DeviceProvider.install();
        DeviceProvider.addContact("Asha", "+919810012345");
        DeviceProvider.addContact("Ravi", "9841012345");
        DeviceProvider.addContact("Mohan", "9000012345");
        DeviceProvider.addContact("Kiran", "09891012345");
        ContactsFragment screen = Robolectric.buildActivity(ContactsFragment.class).setup().get();
        ListView list = screen.findViewById(R.id.log_list);
        // The adapter is not there as soon as setup returns, so counting rows before this wait
        // would fail.
        TestSupport.waitFor(() -> list.getAdapter() != null);

        // The rows are checked by position, so this expects them in the order the contacts were
        // added.
        assertEquals(4, list.getAdapter().getCount());
        View asha = list.getAdapter().getView(0, null, list);
        assertEquals("Asha\n+919810012345", text(asha, R.id.textView1));
        assertEquals("Bharti Airtel", text(asha, R.id.tv4));
        assertEquals("Delhi", text(asha, R.id.tv5));
        View ravi = list.getAdapter().getView(1, null, list);
        assertEquals("AIRCEL Chennai", text(ravi, R.id.tv4) + " " + text(ravi, R.id.tv5));
        View mohan = list.getAdapter().getView(2, null, list);
        // A number with no match shows both columns as not found, with different capitalisation in
        // each.
        assertEquals("Not found Not Found", text(mohan, R.id.tv4) + " " + text(mohan, R.id.tv5));
        View kiran = list.getAdapter().getView(3, null, list);
        assertEquals("IDEA Delhi", text(kiran, R.id.tv4) + " " + text(kiran, R.id.tv5));

        // Position 0 is the first contact; the started intent is then read back from the
        // activity's shadow.
        list.performItemClick(asha, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfo.class.getName(), open.getComponent().getClassName());
        ContactInfo info = Robolectric.buildActivity(ContactInfo.class, open).setup().get();
        info.findViewById(R.id.call).performClick();
        // The plus sign of the stored number is kept in the tel: URI.
        assertEquals("tel:+919810012345", shadowOf(info).getNextStartedActivity().getData().toString());
        info.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+919810012345", sms.getData().getSchemeSpecificPart());
    }
}
