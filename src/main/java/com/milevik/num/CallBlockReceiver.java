package com.milevik.num;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

/**
 * Acts on the block list while the switch in MainActivity ("call_setings"/"isenabled") is on: a
 * ringing call from a number whose call flag is "1" is ended, and an SMS from a number whose
 * message flag is "1" is aborted, so no later receiver gets it.
 */
public class CallBlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences("call_setings", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("isenabled", false)) {
			return;
		}

		if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			if (messages.length > 0 && isListed(context, messages[0].getOriginatingAddress(), 1)) {
				abortBroadcast();
			}
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			if (isListed(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER), 2)) {
				TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				telecomManager.endCall();
			}
		}
	}

	/**
	 * Compares the number the way BlockSelection stores it (text after a leading plus, one leading
	 * zero dropped; spaces and dashes ignored) and reads the flag at the given position of columnName().
	 */
	private boolean isListed(Context context, String number, int flag) {
		if (number == null || number.length() == 0) {
			return false;
		}
		if (number.startsWith("+")) {
			number = number.substring(1);
		}
		if (number.charAt(0) == '0') {
			number = number.substring(1);
		}

		DatabaseClass database = new DatabaseClass(context);
		database.open();
		Cursor cursor = database.getData();
		final int NUM = cursor.getColumnIndex(database.columnName()[0]);
		final int FLAG = cursor.getColumnIndex(database.columnName()[flag]);
		boolean listed = false;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (PhoneNumberUtils.compare(cursor.getString(NUM), number) && cursor.getString(FLAG).equals("1")) {
				listed = true;
			}
		}
		cursor.close();
		database.close();
		return listed;
	}
}
