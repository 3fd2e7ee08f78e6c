/*
 * Looks up a typed mobile number. The search button normalizes the text with mobileNumber, takes
 * the first four digits as the series, and asks SeriesData for the matching Contact, whose
 * operator, state and icon fill the views. Before wiring the views, onCreate runs the StartApp,
 * Facebook and AddOptimization ad setup, and it places the banner last.
 */
package com.milevik.num.mobilelocator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.milevik.num.slidingmenu.Contact;
import com.milevik.num.slidingmenu.SeriesData;

/**
 * Finds a typed mobile number's operator, state and operator icon from the series data, with a
 * banner ad below.
 */
public class NumberLocatorFragment extends AppCompatActivity {

    EditText etNumber;
    TextView tvOperator, tvState;
    ImageView ivOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(NumberLocatorFragment.this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.fragment_numberlocator);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(NumberLocatorFragment.this);
        AddOptimization.loadADAudiounce();
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(new BackClickListener());
        etNumber = (EditText) findViewById(R.id.etNumber);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvState = (TextView) findViewById(R.id.tvState);
        ivOperator = (ImageView) findViewById(R.id.ivOperator);
        Button btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new SearchClickListener());
        AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));
    }

    /**
     * The 10-digit mobile number in the typed text, with spaces and a leading +91 or 0 dropped, or
     * null when what is left is not a mobile number (10 digits starting with 6 to 9).
     */
    static String mobileNumber(String typed) {
        // Only spaces are removed, so a dash or bracket stays and makes the pattern fail. Example:
        // "+91 98765 43210" becomes "+919876543210", then "9876543210", which matches.
        String number = typed.replace(" ", "");
        if (number.startsWith("+91")) {
            number = number.substring(3);
        } else if (number.startsWith("0")) {
            number = number.substring(1);
        }
        // Needs exactly ten digits starting with 6 to 9, so "5876543210" or a nine-digit number
        // gives null.
        return number.matches("[6-9][0-9]{9}") ? number : null;
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The icon is cleared first, so an invalid or unknown number never keeps the previous
            // result's operator icon.
            ivOperator.setImageDrawable(null);
            String number = mobileNumber(etNumber.getText().toString());
            if (number == null) {
                tvOperator.setText("Enter a valid 10-digit mobile number");
                tvState.setText("");
                return;
            }
            // The series is the first four digits, e.g. "9876" for 9876543210. SeriesData reads
            // series.csv line by line on every search.
            Contact contact = SeriesData.getContact(NumberLocatorFragment.this, number.substring(0, 4));
            // Null means that no line's first field equals the series, or that the asset could not
            // be read.
            if (contact == null) {
                tvOperator.setText("Not found");
                tvState.setText("Series " + number.substring(0, 4) + " is not in the list");
                return;
            }
            tvOperator.setText(contact.getOperatorname());
            tvState.setText(contact.getStatename());
            ivOperator.setImageResource(contact.getIconVal());
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
