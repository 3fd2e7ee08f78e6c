/*
 * Lists the device's contacts that have a phone number, each with an operator and state looked up
 * from the number's four-digit series, and opens a detail screen when one is tapped. onCreate
 * starts the ad SDKs, builds a banner that falls back from a Facebook ad to a Google Mobile Ads
 * banner to a StartApp banner, and runs CallData. CallData shows a progress dialog, calls
 * fetchContacts on a background thread to fill userList, then attaches DisplayAda. For each
 * number, fetchContacts calls CheckState, which overwrites the static telecomcircle and statename
 * fields; fetchContacts then copies those fields into a User.
 */
package com.milevik.num.slidingmenu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class ContactsFragment extends AppCompatActivity {

    /**
     * Filled only by fetchContacts on the background thread. DisplayAda and ItemClickListener read
     * it by position, and only after onPostExecute attaches the adapter, so both see the finished
     * list.
     */
    ArrayList userList = new ArrayList();
    ProgressDialog progressDialog;
    public static String gett, nm, number;
    public static String id, countryname, statename, name;
    /**
     * fetchContacts cuts prefixnum, phNum and prefixstate from each phone number. It resets
     * telecomcircle and statename for each number, and CheckState replaces them when the series
     * matches.
     */
    public static String prefixnum, prefixstate, phNum, telecomcircle;
    public ListView outputText;
    public static String phonenumbers;
    AppCompatActivity activity;
    private com.facebook.ads.AdView adView;
    private com.google.android.gms.ads.AdView adMobView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is initialised before setContentView, and the Facebook SDK and its test-device
        // setting are set up before BannerAdd creates any ad view.
        StartAppSDK.init(ContactsFragment.this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.fragment_contacts);
        activity = ContactsFragment.this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(ContactsFragment.this);
        AddOptimization.loadADAudiounce();
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(new BackClickListener());
        this.outputText = (ListView) findViewById(R.id.log_list);
        // Contacts load asynchronously, and the ListView has no adapter until
        // CallData.onPostExecute sets one.
        new CallData().execute();
        outputText.setOnItemClickListener(new ItemClickListener());
        BannerAdd();
    }

    /**
     * Requests a Facebook banner first. If it fails, a Google smart banner is requested, and if
     * that also fails, a StartApp banner is added to the same container.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new com.facebook.ads.AdView(ContactsFragment.this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back only for the placement this method created; errors for any other
                // placement leave the container empty.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
                    // Kept in a field so onDestroy can destroy it. It stays null when the Facebook
                    // banner loads.
                    adMobView = view;
                    view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    view.loadAd(adRequest);
                    view.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clears the container before adding, so the Google banner
                                // replaces anything already shown there.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Last fallback: the StartApp banner is added without clearing the
                            // container first.
                            Banner startAppBanner = new Banner(ContactsFragment.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Facebook banner is added only once it has loaded, so the container stays
                // empty while the request is pending.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banners hold this activity through their listeners, so they go with it.
        adView.destroy();
        if (adMobView != null) {
            adMobView.destroy();
        }
    }

    /**
     * Looks up the four-digit series through SeriesData. When no contact matches, telecomcircle
     * and statename keep the defaults that fetchContacts set just before the call.
     */
    private void CheckState(final String series) {
        Contact contact = SeriesData.getContact(this, series);
        if (contact != null) {
            telecomcircle = contact.getOperatorname();
            statename = contact.getStatename();
        }
    }

    /**
     * Reads every contact row, queries the phone table for contacts flagged as having a number,
     * and derives an operator and state from each number. Only the last phone row of a contact
     * reaches userList, because the add runs after the phone loop: a contact with two numbers
     * gives one User, built from the second number. It runs on CallData's background thread.
     */
    private void fetchContacts() {
        Log.e("Fetch Contacts", " : ");
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        String _ID = ContactsContract.Contacts._ID;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String DATA = ContactsContract.CommonDataKinds.Phone.DATA1;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = getContentResolver().query(CONTENT_URI, null, null, null, null);
        Log.e("Fetch Contacts", " : " + cursor.getCount());
        // moveToFirst runs before the count check so the do-while starts on the first row. With
        // zero rows the loop is skipped and the cursor is only closed.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
                // The phone query below builds its selection from this static id, so the id must
                // be set before that query runs.
                ContactsFragment.id = contact_id;
                String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                ContactsFragment.name = name;
                ContactsFragment.nm = name;
                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(HAS_PHONE_NUMBER));
                // Reset for each contact, so the null check after the phone loop can tell whether
                // any phone row was read.
                phonenumbers = null;
                if (hasPhoneNumber == 1) {
                    Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + "=" + id, null, null);
                    while (phoneCursor.moveToNext()) {
                        phonenumbers = phoneCursor.getString(phoneCursor.getColumnIndex(DATA));
                        number = phonenumbers;
                        // The defaults are set for every number before any lookup, so a number
                        // that finds no match does not inherit the previous number's operator and
                        // state.
                        telecomcircle = "Not found";
                        statename = "Not Found";
                        // A number longer than 10 characters is treated as carrying a prefix
                        // ("+91", "91" or "0"), and the series is the first four of its last ten
                        // characters. For example, "+919876543210" and "09876543210" give
                        // prefixstate "9876".
                        if (number.length() > 10) {
                            prefixnum = number.substring(0, 3).trim();
                            phNum = number.substring(0, 2);
                            // The first three characters are checked for "+91" or any "0", and the
                            // first two for "91". A longer number that fits none of these, such as
                            // "+4412345678901", gets no lookup and keeps the defaults.
                            if (prefixnum.equals("+91") || prefixnum.contains("0") || phNum.equals("91")) {
                                prefixstate = number.substring(number.length() - 10, number.length() - 6).trim();
                                countryname = "india";
                                CheckState(prefixstate);
                            }
                        } else if (number.length() == 10) {
                            prefixstate = number.substring(0, 4).trim();
                            CheckState(prefixstate);
                        }
                    }
                    phoneCursor.close();
                    // A contact whose phone query returns no rows gets no entry, rather than the
                    // previous contact's number and labels.
                    if (phonenumbers != null) {
                        userList.add(new User(name + "\n" + number, telecomcircle, statename));
                    }
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Closes this screen by finishing the activity.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * The position indexes userList directly, because the adapter's getItem returns null.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Passes the User's name under "number", its number under "data" and its state under
            // "state", for ContactInfo to read.
            Intent intent = new Intent(ContactsFragment.this, ContactInfo.class);
            User user = (User) userList.get(position);
            intent.putExtra("number", user.getName());
            intent.putExtra("data", user.getNumber());
            intent.putExtra("state", user.getState());
            startActivity(intent);
        }
    }

    /**
     * Adapter over userList. For each position it inflates a row, fills three text views from the
     * User and picks an operator icon by substring matching.
     */
    class DisplayAda extends BaseAdapter {
        DisplayAda() {
        }

        public int getCount() {
            return userList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongViewCast")
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the passed-in view is ignored, so no icon
            // carries over from another row. With no match, the icon stays as the inflated layout
            // sets it.
            view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contacts_list_item, null);
            ImageView iv = view.findViewById(R.id.icon);
            TextView tv1 = view.findViewById(R.id.textView1);
            TextView tv2 = view.findViewById(R.id.tv5);
            User user = (User) userList.get(position);
            TextView t = view.findViewById(R.id.tv4);
            t.setText(user.getName());
            tv1.setText(user.getNumber());
            tv2.setText(user.getState());
            // The checks are separate ifs run in order, so when several substrings match, the last
            // matching check decides the icon. The two later checks that exclude the GSM CellOne
            // text only set the CDMA image, so a GSM-labelled entry keeps its GSM image.
            if (user.getName().contains("AIRCEL")) {
                iv.setImageResource(R.drawable.aircel);
            } if (user.getName().contains("Bharti Airtel")) {
                iv.setImageResource(R.drawable.airtel);
            } if (user.getName().contains("BSNL - CellOne CDMA")) {
                iv.setImageResource(R.drawable.bsnlcdma);
            } if (user.getName().contains("BSNL - CellOne GSM")) {
                iv.setImageResource(R.drawable.bsnlgsm);
            } if (user.getName().contains("Videocon")) {
                iv.setImageResource(R.drawable.videoconmobile);
            } if (user.getName().contains("MTNL DOLPHIN")) {
                iv.setImageResource(R.drawable.mtnldolphin);
            } if (user.getName().contains("Etisalat India")) {
                iv.setImageResource(R.drawable.etisalatindia);
            } if (user.getName().contains("IDEA")) {
                iv.setImageResource(R.drawable.idea);
            } if (user.getName().contains("Loop Mobile")) {
                iv.setImageResource(R.drawable.loopmobile);
            } if (user.getName().contains("PING CDMA (HFCL Infotel Ltd.)")) {
                iv.setImageResource(R.drawable.pingcdma);
            } if (user.getName().contains("Reliance Mobile CDMA")) {
                iv.setImageResource(R.drawable.reliancemobilecdma);
            } if (user.getName().contains("Reliance Mobile GSM")) {
                iv.setImageResource(R.drawable.reliancemobilegsm);
            } if (user.getName().contains("Spice Communications Limited.")) {
                iv.setImageResource(R.drawable.spicecommunications);
            } if (user.getName().contains("S Tel")) {
                iv.setImageResource(R.drawable.telenor);
            } if (user.getName().contains("BSNL - CellOne") && !user.getName().contains("BSNL - CellOne GSM")) {
                iv.setImageResource(R.drawable.bsnlcdma);
            } if (user.getName().contains("BSNL") && !user.getName().contains("BSNL - CellOne GSM")) {
                iv.setImageResource(R.drawable.bsnlcdma);
            } if (user.getName().contains("T24 (BIG BAZAAR)")) {
                iv.setImageResource(R.drawable.ttewntyfour);
            } if (user.getName().contains("TATA DOCOMO")) {
                iv.setImageResource(R.drawable.tatadocomo);
            } if (user.getName().contains("Tata Indicom")) {
                iv.setImageResource(R.drawable.tataindicom);
            } if (user.getName().contains("Uninor")) {
                iv.setImageResource(R.drawable.uninor);
            } if (user.getName().contains("Virgin Mobile India CDMA")) {
                iv.setImageResource(R.drawable.virginmobilecdma);
            } if (user.getName().contains("Virgin Mobile India GSM")) {
                iv.setImageResource(R.drawable.virginmobilegsm);
            } if (user.getName().contains("Vodafone India")) {
                iv.setImageResource(R.drawable.vodafone);
            }
            return view;
        }
    }

    class CallData extends AsyncTask<Void, Void, Void> {
        CallData() {
        }

        /**
         * The dialog ends up non-cancelable, because the later setCancelable(false) overrides the
         * earlier true, so the user cannot dismiss it while contacts load.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            ContactsFragment.this.progressDialog = new ProgressDialog(ContactsFragment.this);
            ContactsFragment.this.progressDialog.setCancelable(true);
            ContactsFragment.this.progressDialog.setMessage("Loading.. Please wait...");
            progressDialog.setCancelable(false);
            ContactsFragment.this.progressDialog.show();
        }

        /**
         * userList is filled here, before onPostExecute runs on the main thread.
         */
        protected Void doInBackground(Void... params) {
            ContactsFragment.this.fetchContacts();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ContactsFragment.this.progressDialog.setCancelable(true);
            ContactsFragment.this.progressDialog.dismiss();
            // The adapter is attached only after the load, so getCount reads the complete list.
            ContactsFragment.this.outputText.setAdapter(new DisplayAda());
        }
    }

}
