/*
 * Builds the calling-code list from an XML asset. onCreate feeds assets/isdcodes.xml to a SAX
 * reader whose content handler is a new Countryhandler, and it does so only while Countryhandler's
 * list is empty. The adapter then reads that list through countries() on every call rather than
 * keeping a copy of its own.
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

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Countries and their calling codes parsed from assets/isdcodes.xml with Countryhandler, with a
 * banner ad below.
 */
public class ISDCodesFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(ISDCodesFragment.this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.fragment_codes);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(ISDCodesFragment.this);
        AddOptimization.loadADAudiounce();
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(new BackClickListener());
        // Countryhandler keeps its list in a static field, so the file is parsed only once.
        if (Countryhandler.getcDetails().isEmpty()) {
            // Any parse or asset failure is printed and the screen still opens. If the list is
            // still empty afterwards, the next onCreate tries the parse again.
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(new Countryhandler());
                reader.parse(new InputSource(getAssets().open("isdcodes.xml")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new CodesAdapter());
        AddOptimization.BannerAdd(this, (RelativeLayout) findViewById(R.id.adViewContainer));
    }

    /**
     * Unchecked warnings are silenced here so the rest of the class can treat the handler's list
     * as List<Cdata>.
     */
    @SuppressWarnings("unchecked")
    private static List<Cdata> countries() {
        return Countryhandler.getcDetails();
    }

    class CodesAdapter extends BaseAdapter {
        public int getCount() {
            // Counts the handler's list each time, so an empty or failed parse yields an empty
            // screen.
            return countries().size();
        }

        public Object getItem(int position) {
            return countries().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated for every position; the recycled view is ignored.
            view = getLayoutInflater().inflate(R.layout.isd_list_item, viewGroup, false);
            Cdata c = countries().get(position);
            ((ImageView) view.findViewById(R.id.ivFlag)).setImageResource(
                    getResources().getIdentifier(c.getcimage(), "drawable", getPackageName()));
            ((TextView) view.findViewById(R.id.tvCountry)).setText(c.getCountry());
            ((TextView) view.findViewById(R.id.tvCode)).setText("+" + c.getCcode() + " (" + c.getIsocode() + ")");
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
