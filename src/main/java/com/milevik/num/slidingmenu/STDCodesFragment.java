/*
 * Loads assets/stdcodes.csv line by line into codes during onCreate, splitting each line on
 * commas. A BaseAdapter then shows one row per line, reading its first three fields. codes belongs
 * to the activity instance, so each new instance reads the file again.
 */
package com.milevik.num.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * STD codes (city, state, code) read from assets/stdcodes.csv, with a banner ad below.
 */
public class STDCodesFragment extends AppCompatActivity {

    /**
     * Each entry holds one line's fields and must have at least three, since getView reads indexes
     * 0 to 2.
     */
    ArrayList<String[]> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(STDCodesFragment.this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.fragment_codes);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(STDCodesFragment.this);
        AddOptimization.loadADAudiounce();
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(new BackClickListener());
        // The stream is decoded as UTF-8 and closed by try-with-resources even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("stdcodes.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty fields and ignores quotes: "Pune,Maharashtra," gives
                // two fields, and a quoted city containing a comma gives extra ones.
                codes.add(line.split(","));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new CodesAdapter());
        AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));
    }

    class CodesAdapter extends BaseAdapter {
        public int getCount() {
            return codes.size();
        }

        public Object getItem(int position) {
            return codes.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new row for every position instead of reusing the recycled view.
            view = getLayoutInflater().inflate(R.layout.std_list_item, viewGroup, false);
            String[] code = codes.get(position);
            ((TextView) view.findViewById(R.id.tvCity)).setText(code[0]);
            ((TextView) view.findViewById(R.id.tvState)).setText(code[1]);
            ((TextView) view.findViewById(R.id.tvCode)).setText(code[2]);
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
