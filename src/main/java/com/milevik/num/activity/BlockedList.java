/*
 * Lists every stored number with a message checkbox, a call checkbox and a delete button. loadData
 * reads the DatabaseClass rows into two parallel lists, items of ListModel and numbers of raw
 * strings, kept at the same index. ListAdapter builds each row from both lists by position. A
 * checkbox change writes to the database at once and updates the row's model. A delete removes the
 * row, then reloads both lists and sets a new adapter. The banner follows the same Facebook,
 * AdMob, StartApp chain as the selection screen.
 */
package com.milevik.num.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.milevik.num.DatabaseClass;
import com.milevik.num.ListModel;
import com.milevik.num.R;
import com.milevik.num.Utils.AddOptimization;
import com.milevik.num.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class BlockedList extends AppCompatActivity{
	private ListView BlockList;
	DatabaseClass database;
	private ListAdapter numberList;
	private boolean cursorFlag;
	/**
	 * Holds the same numbers as items at the same index; the row listeners use it to find the
	 * database key.
	 */
	ArrayList numbers;
	/**
	 * Null until loadData has run; getCount reads its size.
	 */
	private ArrayList items = null;
	private LinearLayout l_adView;
	private AdView adView;
	private com.google.android.gms.ads.AdView adMobView;

	private void loadData() {


		try {

			database = new DatabaseClass(this);
			database.open();
			Cursor cursor = database.getData();

			// Column names 0, 1 and 2 hold the number, message flag and call flag, in the order
			// the ListModel constructor takes them.
			final int NUM = cursor.getColumnIndex(database.columnName()[0]);
			final int MSG = cursor.getColumnIndex(database.columnName()[1]);
			final int CAL = cursor.getColumnIndex(database.columnName()[2]);

			numbers = new ArrayList();

			items = new ArrayList();

			// On an empty table moveToFirst fails and isAfterLast is true, so both lists stay
			// empty.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				// A flag reads true only when its column text is "1"; "0" or any other value gives
				// false.
				items.add(new ListModel(cursor.getString(NUM), cursor.getString(MSG).equals("1") ? true : false, cursor.getString(CAL).equals("1") ? true : false));
				numbers.add(cursor.getString(NUM));
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// A read error is printed and closes the database, and whatever lists exist are still
			// handed to the adapter.
			System.out.println(e);
			database.close();
		}

		// A new adapter on each load, so after a delete the list shows the freshly read rows.
		numberList = new ListAdapter(this);
		BlockList.setAdapter(numberList);
	}

	private RelativeLayout nativeAdContainer;

	/**
	 * Tries a Facebook banner first, then an AdMob smart banner if Facebook reports an error, then
	 * a StartApp banner if AdMob fails.
	 */
	private void BannerAdd() {
		final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

		adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME,
				AdSize.BANNER_HEIGHT_50);

		AdListener adListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Only an error for this placement starts the AdMob fallback.
				if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
					final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(BlockedList.this);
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
								// Clears the container so only the AdMob banner is shown.
								RL_BannerAd.removeAllViews();
								RL_BannerAd.addView(view);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);

							RL_BannerAd.addView(new Banner(BlockedList.this));
						}

					});
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The Facebook banner is attached only once it has loaded.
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


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StartAppAd.onBackPressed(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.activity_list);
		BlockList = (ListView) findViewById(R.id.list_item_iterator);

		ImageView title = (ImageView) findViewById(R.id.back);
		title.setOnClickListener(new BlockedListBackClickListener());

		// initialize FB sdk
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		// load audience ad on this activity
		new AddOptimization(this);
		AddOptimization.loadADAudiounce();

		BannerAdd();

		// Runs after BlockList is looked up, because loadData sets its adapter.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banners hold this activity through their listeners, so they go with it.
		adView.destroy();
		if (adMobView != null) {
			adMobView.destroy();
		}
	}

	/**
	 * Has no rows of its own; it reads the activity's items and numbers by position.
	 */
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		final BlockedList blockedList;

		/**
		 * Writes the message flag for the number at this position as soon as the box changes, and
		 * keeps it in the row's model so a rebuilt row shows it.
		 */
		class MsgCheckChangeListener implements CheckBox.OnCheckedChangeListener {
			private int position;

			MsgCheckChangeListener(int position) {
				this.position = position;
			}

			/**
			 * position is the row index from getView, so numbers.get(position) is that row's
			 * number.
			 */
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				blockedList.database = new DatabaseClass(blockedList);
				blockedList.database.open();
				if (isChecked) {
					blockedList.database.EditMSG((String) blockedList.numbers.get(position), true);
				} else {
					blockedList.database.EditMSG((String) blockedList.numbers.get(position), false);
				}
				blockedList.database.close();
				((ListModel) blockedList.items.get(position)).setMsg(isChecked);
			}
		}

		/**
		 * Writes the call flag for the row's number as soon as the box changes and stores it in
		 * the row's model, so a rebuilt row shows it.
		 */
		class CallCheckChangeListener implements CheckBox.OnCheckedChangeListener {
			private int position;

			CallCheckChangeListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				blockedList.database = new DatabaseClass(blockedList);
				blockedList.database.open();
				if (isChecked) {

					blockedList.database.EditCALL((String) blockedList.numbers.get(position), true);

				} else {
					blockedList.database.EditCALL((String) blockedList.numbers.get(position), false);

				}
				blockedList.database.close();
				((ListModel) blockedList.items.get(position)).setCall(isChecked);
			}
		}

		class DeleteClickListener implements View.OnClickListener {
			private int position;

			DeleteClickListener(int position) {
				this.position = position;
			}

			/**
			 * Positions are rebuilt by the reload: after deleting row 0 of three, the old row 1
			 * becomes position 0.
			 */
			@Override
			public void onClick(View view) {
				blockedList.database = new DatabaseClass(blockedList);
				blockedList.database.open();
				blockedList.database.DeleteData((String) blockedList.numbers.get(position));
				blockedList.database.close();
				
				blockedList.loadData();
			}
		}

		public ListAdapter(BlockedList blockedList) {
			this.blockedList = blockedList;
			inflater = blockedList.getLayoutInflater();
		}

		/**
		 * Sized from items; numbers is filled in the same loop, so both have the same length.
		 */
		public int getCount() {
			return blockedList.items.size();
		}

		public Object getItem(int position) {
			return blockedList.items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row gets
			// only the listeners set below.
			View vi = inflater.inflate(R.layout.items, null);
			ListModel model = (ListModel) blockedList.items.get(position);

			TextView number = (TextView) vi.findViewById(R.id.number);
			CheckBox chkMsg = (CheckBox) vi.findViewById(R.id.chkMsg);
			CheckBox chkCall = (CheckBox) vi.findViewById(R.id.chkCall);
			ImageButton btnDelete = (ImageButton) vi.findViewById(R.id.btnDelete);

			number.setText(model.getNumber());
			// The boxes are set before their listeners are attached, so showing a row's saved
			// state does not write to the database.
			chkMsg.setChecked(model.getMsg());
			chkCall.setChecked(model.getCall());

			chkMsg.setOnCheckedChangeListener(new MsgCheckChangeListener(position));
			chkCall.setOnCheckedChangeListener(new CallCheckChangeListener(position));
			btnDelete.setOnClickListener(new DeleteClickListener(position));

			return vi;
		}
	}

	class BlockedListBackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			finish();
		}
	}
}
