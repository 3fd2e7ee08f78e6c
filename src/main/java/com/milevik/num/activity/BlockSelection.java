/*
 * A screen that adds phone numbers to the block database in three ways: typing one in
 * AddNumberActivity, picking a contact, or choosing an entry from the call log. It also has a
 * button that opens BlockedList. Numbers from the contact picker and the call log keep only the
 * text after the first plus sign and lose one leading zero. Each save opens its own DatabaseClass,
 * calls createEntry with both boolean arguments true, and closes it again. Request codes 1 and
 * 1001 tie each launched picker to its branch in onActivityResult. Around this, the screen loads a
 * Facebook native ad that falls back to a StartApp native image, and a Facebook banner that falls
 * back to an AdMob banner and then to a StartApp banner.
 */
package com.milevik.num.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.DatabaseClass;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class BlockSelection extends AppCompatActivity implements AdListener {
	/**
	 * Static, so a newer instance of this screen replaces the ad held by an older one; onDestroy
	 * destroys it and resets it to null.
	 */
	public static NativeAd nativeAd;
	private AdView adView;
	/**
	 * Only set when the Facebook banner reports an error, so it stays null otherwise; onDestroy
	 * checks for that.
	 */
	private com.google.android.gms.ads.AdView adMobView;
	AppCompatActivity activity;
	private CardView add_new, add_from_conrtacts, add_from_logs, show_list;
	String selectedNumber;
	private String phone;
	DatabaseClass database;
	private boolean cursorFlag;
	private Cursor cursor;

	FrameLayout frameLayout;

	// StartApp native ad
	AdEventListener adlistener = new StartAppNativeAdListener();
	/**
	 * Stays null until StartApp returns at least one native ad.
	 */
	private NativeAdDetails nativeAdDetails = null;
	/**
	 * Asks for a single ad whose bitmap is downloaded with it, so getImageBitmap has an image to
	 * show in imgFreeApp.
	 */
	NativeAdPreferences nativePrefs = new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true)
			.setPrimaryImageSize(3);
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	ImageView imgFreeApp;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick returns another result code and is ignored, so nothing is stored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// AddNumberActivity returns the typed number in the "value" extra.
				case 1:
					try {
						String number = data.getStringExtra("value");

						// Only plain digits pass; "12-34", "+4412" and an empty or missing value
						// all get the toast instead.
						if (number != null && number.length() > 0 && number.matches("[0-9]+")) {
							// Only one zero is removed: "00123" is stored as "0123".
							if (number.charAt(0) == '0') {
								number = number.substring(1);
							}

							database = new DatabaseClass(this);
							database.open();
							database.createEntry(number, new Boolean(true), new Boolean(true));
							database.close();
						} else {
							Toast.makeText(getBaseContext(), "Number cant containt extra charachter", Toast.LENGTH_LONG)
									.show();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// The picker was limited to the phone content type, so the returned URI points to
				// a phone row that has a NUMBER column.
				case 1001:
					try {

						// managedQuery hands the cursor's lifecycle to the activity, so it is not
						// closed here.
						cursor = managedQuery(data.getData(), null, null, null, null);
						if (cursor.moveToFirst()) {
							phone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}

						// "+44123" splits into "" and "44123", and index 1 keeps the digits after
						// the plus; spaces or dashes stay in the number.
						if (phone.contains("+")) {
							phone = phone.split("\\+")[1];
						}
						// For example, "0712" is stored as "712".
						if (phone.charAt(0) == '0') {
							phone = phone.substring(1);
						}

						database = new DatabaseClass(this);
						database.open();
						Log.d("Contsct Num", phone);
						database.createEntry(phone, new Boolean(true), new Boolean(true));
						database.close();

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StartAppAd.onBackPressed(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialized before the layout and before any StartApp ad or banner on this screen is
		// created.
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.activity_block_selection);

		// initialize FB sdk
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		// load audience ad on this activity
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();

		imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

		// Replaces the instance made by the field initializer. The StartApp listener reads this
		// field.
		startAppNativeAd = new StartAppNativeAd(this);

		activity = this;

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener());

		show_list = (CardView) findViewById(R.id.show_list);
		show_list.setOnClickListener(new ShowListClickListener());

		database = new DatabaseClass(this);
		database.open();

		cursor = database.getData();
		// Nothing on this screen reads the list, and each pick opens the database again.
		cursor.close();
		database.close();

		add_from_conrtacts = (CardView) findViewById(R.id.from_contacts);
		add_from_logs = (CardView) findViewById(R.id.from_call_logs);

		add_from_conrtacts.setOnClickListener(new ContactPickClickListener());
		// The activity is passed explicitly so the nested dialog listener can write its fields.
		add_from_logs.setOnClickListener(new CallLogClickListener(this));

		add_new = (CardView) findViewById(R.id.add_new);
		add_new.setOnClickListener(new AddNewClickListener());

		frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);

		// The activity itself is the listener, so the result arrives in this class's onError or
		// onAdLoaded.
		try {
			nativeAd = new NativeAd(BlockSelection.this, CommonUtilities.BG_Native_KEY);
			nativeAd.setAdListener(BlockSelection.this);
			nativeAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		BannerAdd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ads hold this activity through their listeners, so they go with it.
		adView.destroy();
		if (adMobView != null) {
			adMobView.destroy();
		}
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	/**
	 * Builds a chain of three tries, each into adViewContainer: the Facebook banner, then an AdMob
	 * smart banner if Facebook reports an error, then a StartApp banner if AdMob fails to load.
	 */
	private void BannerAdd() {
		final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

		adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME,
				AdSize.BANNER_HEIGHT_50);

		com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Only an error for this placement starts the fallback; the empty-string
				// concatenation turns the key into a String for equals.
				if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
					// activity is assigned in onCreate before BannerAdd runs, so the fallback view
					// has its context.
					final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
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
								// Clears the container first so the AdMob view is the only banner
								// shown.
								RL_BannerAd.removeAllViews();
								RL_BannerAd.addView(view);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);

							RL_BannerAd.addView(new Banner(BlockSelection.this));
						}

					});
				}

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The Facebook banner is attached only once it has loaded, so the container stays
				// empty while it loads.
				RL_BannerAd.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		};
		adView.setAdListener(adListener);
		adView.loadAd();
	}

	/**
	 * Only nativeAd has this activity as its listener; the banner uses its own listener.
	 */
	@Override
	public void onError(Ad ad, AdError error) {

		// fall back to a StartApp native ad
		startAppNativeAd.loadAd(nativePrefs, adlistener);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The loaded native ad is rendered at the library's fixed 300-height layout and appended
		// to llAdContainer.
		if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
			View adview = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
			Log.e("Native Ad", "Loaded");
			frameLayout.addView(adview);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	class StartAppNativeAdListener implements AdEventListener {

		@Override
		public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad receivedAd) {
			ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();

			if (adsList.size() > 0)
				nativeAdDetails = adsList.get(0);

			// If the list comes back empty, an ad received earlier is kept and shown again.
			if (nativeAdDetails != null) {
				// The impression is reported before the bitmap is set; imgFreeApp is enabled only
				// here.
				nativeAdDetails.sendImpression(BlockSelection.this);
				if (imgFreeApp != null) {
					imgFreeApp.setEnabled(true);
					imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
				}
			}
		}

		@Override
		public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad failedAd) {
			Log.e("StartApp Native", "Error while loading Nattive Ad");
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			finish();
		}
	}

	class ShowListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			startActivity(new Intent(getApplicationContext(), BlockedList.class));
		}
	}

	class AddNewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Request code 1 selects the typed-number branch of onActivityResult.
			startActivityForResult(new Intent(getApplicationContext(), AddNumberActivity.class), 1);
		}
	}

	class ContactPickClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Setting the phone type makes the picker return a single phone entry instead of a
			// whole contact.
			contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(contactPickerIntent, 1001);
		}
	}

	/**
	 * Queries the call log newest first and shows it as a pick list in a dialog. Choosing an entry
	 * saves that entry's number.
	 */
	class CallLogClickListener implements View.OnClickListener {
		final BlockSelection blockSelection;
		class CallLogItemClickListener implements DialogInterface.OnClickListener {
			private Cursor cursor;

			CallLogItemClickListener(Cursor cursor) {
				this.cursor = cursor;
			}

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The dialog lists the cursor's rows in order, so the clicked index i is also the
				// cursor row.
				cursor.moveToPosition(i);
				String cellNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				// A private or unknown caller has no number, so nothing is added.
				if (TextUtils.isEmpty(cellNumber)) {
					return;
				}
				// For example, "+44123" becomes "44123" and "0123" stays as it is for the next
				// step.
				if (cellNumber.contains("+")) {
					blockSelection.selectedNumber = cellNumber.split("\\+")[1];
				} else {
					blockSelection.selectedNumber = cellNumber;
				}

				// The leading zero is dropped after the plus handling, so "0123" is saved as
				// "123".
				if (blockSelection.selectedNumber.charAt(0) == '0') {
					blockSelection.selectedNumber = blockSelection.selectedNumber.substring(1);
				}

				blockSelection.database = new DatabaseClass(blockSelection);
				blockSelection.database.open();
				blockSelection.database.createEntry(blockSelection.selectedNumber, new Boolean(true), new Boolean(true));
				blockSelection.database.close();
				cursor.close();
			}
		}


		CallLogClickListener(BlockSelection blockSelection) {
			this.blockSelection = blockSelection;
		}

		@Override
		public void onClick(View view) {
			// The _ID column is included because the cursor adapter behind setCursor requires an
			// _id column.
			Cursor cursor = blockSelection.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
							CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME},
					null, null, CallLog.Calls.DATE + " DESC");

			AlertDialog.Builder builder = new AlertDialog.Builder(blockSelection);

			// The NUMBER column supplies each entry's label, so the list shows numbers and not
			// cached names.
			builder.setCursor(cursor, new CallLogItemClickListener(cursor), CallLog.Calls.NUMBER);
			// The cursor is also closed when the dialog goes away without a choice.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					cursor.close();
				}
			});
			builder.setTitle("Choose from Call Log");
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		}
	}
}
