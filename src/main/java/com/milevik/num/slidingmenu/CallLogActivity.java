/*
 * Reads the whole call log once in onCreate into the calls list. A BaseAdapter then draws that
 * list, and an item click passes the chosen entry's fields to Callloginfo as string extras. Both
 * the rows and the extras format the date with the same dateFormat, and both rely on list
 * positions matching indexes in calls.
 */
package com.milevik.num.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The device call log as User1 rows, newest first, with a banner ad below. A row opens Callloginfo.
 */
public class CallLogActivity extends Activity {

    /**
     * Filled only in onCreate and never changed afterwards, so adapter positions and click
     * positions index it directly.
     */
    ArrayList<User1> calls = new ArrayList<>();
    /**
     * Twelve-hour clock with AM/PM in the default locale. It is shared by the rows and the detail
     * extra, so both show the same text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_call_log);
        AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));
        findViewById(R.id.back).setOnClickListener(new BackClickListener());

        // The projection order fixes the cursor indexes used below: 0 number, 1 type, 2 date, 3
        // duration. Reading the call log requires the READ_CALL_LOG permission.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                null, null, CallLog.Calls.DATE + " DESC");
        // A null cursor leaves calls empty, and the list then shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(1);
                // Rejected, blocked and voicemail entries are incoming calls too.
                String calltype = type == CallLog.Calls.OUTGOING_TYPE ? "OUTGOING"
                        : type == CallLog.Calls.MISSED_TYPE ? "MISSED" : "INCOMING";
                // DATE is milliseconds since the epoch and DURATION is whole seconds, so a
                // 75-second call shows "75 sec".
                calls.add(new User1(cursor.getString(0), calltype, new Date(cursor.getLong(2)), cursor.getLong(3) + " sec"));
            }
            cursor.close();
        }

        ListView list = (ListView) findViewById(R.id.log_list);
        list.setAdapter(new CallsAdapter());
        list.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            User1 call = calls.get(position);
            Intent intent = new Intent(CallLogActivity.this, Callloginfo.class);
            intent.putExtra("CallerInfo", call.getNumber());
            intent.putExtra("Calltype", call.getCalltype());
            // The date travels as already formatted text, not as milliseconds.
            intent.putExtra("CallDate", dateFormat.format(call.getCallDayTime()));
            intent.putExtra("CallDur", call.getDur());
            startActivity(intent);
        }
    }

    class CallsAdapter extends BaseAdapter {
        public int getCount() {
            return calls.size();
        }

        public Object getItem(int position) {
            return calls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.calllog_list_item, viewGroup, false);
            User1 call = calls.get(position);
            ImageView type = (ImageView) view.findViewById(R.id.calltype);
            // These literals must match the labels assigned while reading the cursor. Any other
            // value, including "INCOMING", gets the incoming icon.
            if (call.getCalltype().equals("OUTGOING")) {
                type.setImageResource(R.drawable.out);
            } else if (call.getCalltype().equals("MISSED")) {
                type.setImageResource(R.drawable.miscall);
            } else {
                type.setImageResource(R.drawable.in);
            }
            ((TextView) view.findViewById(R.id.tv1)).setText(call.getNumber());
            ((TextView) view.findViewById(R.id.tv2)).setText(dateFormat.format(call.getCallDayTime()));
            ((TextView) view.findViewById(R.id.tv3)).setText(call.getDur());
            return view;
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
