/*
 * Drives the call blocker through its screens and its broadcast receiver, with phone data from
 * DeviceProvider and blocked numbers kept in DatabaseClass. Numbers enter on BlockSelection from
 * contacts, the call log or typing, and are listed on BlockedList. They are acted on only while
 * the switch on MainActivity is on, and that switch persists between screens. Ended calls are
 * counted through the CountingTelecom shadow, and SMS blocking is seen through a lower-priority
 * receiver that hears only broadcasts the app did not abort. Helpers add and read rows directly,
 * so stored and shown states compare as compact strings.
 */
package com.milevik.num.blocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevik.num.DatabaseClass;
import com.milevik.num.R;
import com.milevik.num.activity.AddNumberActivity;
import com.milevik.num.activity.BlockSelection;
import com.milevik.num.activity.BlockedList;
import com.milevik.num.activity.MainActivity;
import com.milevik.num.slidingmenu.DeviceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The call blocker screens and the receiver that acts on the block list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockerTest.CountingTelecom.class)
public class CallBlockerTest {

    /**
     * This is the application context; the SMS and phone broadcasts and the database access all
     * use it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The counter is static, so it is zeroed before each test.
        CountingTelecom.ended = 0;
        DeviceProvider.install();
    }

    @Test
    public void switchSurvivesReopeningAndCardOpensSelection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switch is ticked and then the card is tapped; the next check shows that the card
        // opens the selection screen.
        main.findViewById(R.id.block_calls).performClick();
        main.findViewById(R.id.block_calls_btn).performClick();
        assertEquals(BlockSelection.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity shows the switch on, so its state is kept outside the activity.
        assertTrue(((CheckBox) again.findViewById(R.id.block_calls)).isChecked());
    }

    @Test
    public void leavingSwitchScreenReleasesItsNativeAd() {
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // nativeAd is static, and destroying the screen clears it.
        assertNull(MainActivity.nativeAd);
    }

    @Test
    public void contactCallLogAndTypedNumbersShowInListWithBothFlags() {
        BlockSelection selection = Robolectric.buildActivity(BlockSelection.class).setup().get();

        DeviceProvider.addContact("Ann", "+441234");
        selection.findViewById(R.id.from_contacts).performClick();
        // The picker's result is fed back by hand, with the Phone content URI as its data.
        shadowOf(selection).receiveResult(shadowOf(selection).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI));

        DeviceProvider.addCall("0987654", CallLog.Calls.INCOMING_TYPE, 1000000L, 30);
        selection.findViewById(R.id.from_call_logs).performClick();
        // Picks the first call-log entry from the list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        type(selection, "0123");

        selection.findViewById(R.id.show_list).performClick();
        BlockedList list = Robolectric.buildActivity(BlockedList.class,
                shadowOf(selection).getNextStartedActivity()).setup().get();
        // Each source lands as its own row with both flags on, in the order added. The shown
        // numbers lose a leading + or 0: "+441234" becomes "441234", and "0987654" becomes
        // "987654".
        assertEquals("441234 true true|987654 true true|123 true true|", shown(list));
    }

    @Test
    public void callLogEntryWithoutNumberAddsNothing() {
        BlockSelection selection = Robolectric.buildActivity(BlockSelection.class).setup().get();
        DeviceProvider.addCall("", CallLog.Calls.INCOMING_TYPE, 1000000L, 0);
        selection.findViewById(R.id.from_call_logs).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A call-log entry with an empty number leaves the table empty.
        assertEquals("", stored());
    }

    @Test
    public void typedNumberWithLetterShowsToastAndStoresNothing() {
        BlockSelection selection = Robolectric.buildActivity(BlockSelection.class).setup().get();
        type(selection, "12a");
        // The letter in "12a" is refused with a toast, and nothing is stored.
        assertEquals("Number cant containt extra charachter", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored());
    }

    @Test
    public void untickingAndDeletingChangeOnlyThatNumber() {
        add("123", true, true);
        add("456", true, true);
        BlockedList list = Robolectric.buildActivity(BlockedList.class).setup().get();
        ListView rows = list.findViewById(R.id.list_item_iterator);

        // getView with a null convertView builds a fresh row, so clicking its box acts on the
        // adapter's data for row 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.chkMsg).performClick();
        // The table stores the flags as 0 and 1, in the column order number, message, call; only
        // the message flag of 123 changed.
        assertEquals("123 0 1|456 1 1|", stored());
        assertEquals("123 false true|456 true true|", shown(list));

        // Deleting row 1 removes 456 and leaves 123's unticked message flag as it was.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btnDelete).performClick();
        assertEquals("123 0 1|", stored());
        assertEquals("123 false true|", shown(list));
    }

    @Test
    public void ringingCallFromListedNumberIsEndedOnlyWhileSwitchIsOn() {
        // The number is stored with a space, yet it matches the incoming "09845012345", which has
        // a leading 0 and no space.
        add("98450 12345", true, true);
        ring("09845012345");
        // With the switch off, even a call from a listed number is not ended.
        assertEquals(0, CountingTelecom.ended);

        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.block_calls).performClick();
        // With the switch on, a number that is not in the list is left ringing.
        ring("09845099999");
        assertEquals(0, CountingTelecom.ended);
        ring("09845012345");
        assertEquals(1, CountingTelecom.ended);
    }

    @Test
    public void smsFromListedNumberIsAbortedOnlyWhileSwitchIsOn() {
        add("98450 12345", true, true);
        List<String> inbox = new ArrayList<>();
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Priority -1 runs this receiver after the app's in the ordered broadcast, so it sees only
        // the messages the app did not abort.
        filter.setPriority(-1);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                inbox.add(Telephony.Sms.Intents.getMessagesFromIntent(intent)[0].getOriginatingAddress());
            }
        }, filter, Context.RECEIVER_EXPORTED);

        sms("919845012345");
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.block_calls).performClick();
        sms("919845012345");
        sms("449999");
        // The first message passed because the switch was off. The second was aborted because it
        // matched the listed number with its 91 prefix. The third passed because it is not listed.
        assertEquals("[+919845012345, +449999]", inbox.toString());
    }

    /**
     * Types a number through AddNumberActivity and feeds its result back to BlockSelection once
     * the entry screen's OK is pressed.
     */
    private static void type(BlockSelection selection, String text) {
        selection.findViewById(R.id.add_new).performClick();
        Intent request = shadowOf(selection).getNextStartedActivity();
        AddNumberActivity entry = Robolectric.buildActivity(AddNumberActivity.class, request).setup().get();
        ((EditText) entry.findViewById(R.id.number_input)).setText(text);
        entry.findViewById(R.id.ok).performClick();
        shadowOf(selection).receiveResult(request, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    /**
     * Renders each list row as "number msgChecked callChecked|", building each row fresh from the
     * adapter.
     */
    private static String shown(BlockedList list) {
        ListView rows = list.findViewById(R.id.list_item_iterator);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            text.append(((TextView) row.findViewById(R.id.number)).getText()).append(' ')
                    .append(((CheckBox) row.findViewById(R.id.chkMsg)).isChecked()).append(' ')
                    .append(((CheckBox) row.findViewById(R.id.chkCall)).isChecked()).append('|');
        }
        return text.toString();
    }

    /**
     * Writes a row straight into the block table, without going through the screens.
     */
    private void add(String number, boolean msg, boolean call) {
        DatabaseClass database = new DatabaseClass(context);
        database.open();
        database.createEntry(number, msg, call);
        database.close();
    }

    /**
     * Reads each stored row as "number msg call|" from cursor columns 0 to 2; an empty table gives
     * an empty string.
     */
    private String stored() {
        DatabaseClass database = new DatabaseClass(context);
        database.open();
        StringBuilder text = new StringBuilder();
        Cursor cursor = database.getData();
        while (cursor.moveToNext()) {
            text.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(' ')
                    .append(cursor.getString(2)).append('|');
        }
        cursor.close();
        database.close();
        return text.toString();
    }

    private void ring(String number) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // The receiver runs on the main looper, so the looper must be idled before the counter is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends an ordered SMS_RECEIVED with a GSM SMS-DELIVER PDU from the international number. */
    private void sms(String from) {
        // The PDU opens with a zero SMSC length and the first octet of the deliver message,
        // followed by the sender address.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        // The address length is the number of digits, not the number of bytes.
        pdu.write(from.length());
        // This type octet makes the receiver report the sender with a leading +, as the inbox
        // assertion expects.
        pdu.write(0x91);
        // An odd digit count is padded with F to fill the last byte.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Semi-octet packing puts the second digit of each pair in the high nibble, so "91" is
            // written as 0x19.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        byte[] tail = {0, 0, 0x62, 0x21, 0x61, 0x22, 0, 0, 0, 0};
        pdu.write(tail, 0, tail.length);
        // The broadcast is sent ordered and with the "3gpp" format, so getMessagesFromIntent
        // parses the PDU and a receiver can abort it.
        context.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts TelecomManager.endCall(), which Robolectric's own shadow does not record. */
    @Implements(TelecomManager.class)
    public static class CountingTelecom extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Each endCall made by the app adds one, and returning true reports the call as ended.
            ended++;
            return true;
        }
    }
}
