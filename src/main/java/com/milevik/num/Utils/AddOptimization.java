/*
 * Runs interstitial and banner ads through static state shared by the whole app. The constructor
 * stores the Context that every static call uses, so an instance must be created first.
 * loadADAudiounce alternates: a call with AddLoadedFlag false sets the flag and starts a Facebook
 * load, and the next call shows a loaded Facebook ad, else a loaded AdMob one, else a StartApp
 * one. A Facebook error starts the AdMob load, and closing either interstitial sets the flag and
 * reloads Facebook so that the following call shows. BannerAdd runs a separate banner chain.
 */
package com.milevik.num.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Setup of Ads..
 * 
 *
 */
public class AddOptimization {

	private static com.facebook.ads.InterstitialAd interstitialAd;
	static Context mContext;
	/**
	 * True means a load was requested, so the next loadADAudiounce call tries to show. Only a
	 * Facebook or AdMob show sets it back to false.
	 */
	public static boolean AddLoadedFlag = false;

	public AddOptimization(Context context) {
		mContext = context;
	}

	public static void loadADAudiounce() {
		if (AddLoadedFlag) {
			try {
				// If interstitial is still null because the AdMob load never ran, the exception is
				// caught and nothing more is shown on this call.
				if (interstitialAd.isAdLoaded()) {

					interstitialAd.show();
					AddLoadedFlag = false;
				} else if (interstitial.isLoaded()) {

					try {
						interstitial.show();
						AddLoadedFlag = false;
					} catch (Exception ex) {

					}
				} else {
					// This branch leaves AddLoadedFlag true, so the next call tries to show again.
					StartAppAd.showAd(mContext);

				}
			} catch (Exception e) {

			}
		} else {
			AddLoadedFlag = true;
			loadInterstitialAd();
		}

	}

	public static void loadInterstitialAd() {
		// Each call replaces the previous Facebook interstitial with a fresh one and starts
		// loading it.
		interstitialAd = new com.facebook.ads.InterstitialAd(mContext,
				CommonUtilities.BG_Intertitial_KEY);
		interstitialAd.setAdListener(new FacebookInterstitialListener());
		interstitialAd.loadAd();
	}

	private static InterstitialAd interstitial;

	public static void displayAdMobInAd() {

		try {
			// Replaces any earlier AdMob interstitial. loadADAudiounce checks this object when the
			// Facebook ad has not loaded.
			interstitial = new InterstitialAd(mContext);
			interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(CommonUtilities.TestDeviceID).build();

			// Begin loading your interstitial.

			interstitial.loadAd(adRequest);
			// The listener is attached only after loadAd has started.
			interstitial.setAdListener(new AdMobListener());
		} catch (Exception e) {

		}
	}

	public static void displayInterstitial() {
		try {
			// Shows only an AdMob ad that has finished loading. Otherwise, or if none was ever
			// created, the call does nothing.
			if (interstitial.isLoaded()) {

				interstitial.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Banner chain in the given container: Facebook first, then an AdMob smart banner on error,
	 * then a StartApp banner if AdMob also fails.
	 */
	public static void BannerAdd(final Activity activity, final RelativeLayout BannerContainer) {
		final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
				view.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				view.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
				view.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());
				view.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Clears the container before adding the AdMob banner. The Facebook and
						// StartApp paths add their view without clearing.
						BannerContainer.removeAllViews();
						BannerContainer.addView(view);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						BannerContainer.addView(new Banner(activity));
					}
				});
			}

			@Override
			public void onAdLoaded(Ad ad) {
				BannerContainer.addView(adView);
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

	static class AdMobListener extends AdListener {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			// Closing an AdMob ad also preloads Facebook, so the next loadADAudiounce call goes
			// straight to showing.
			AddLoadedFlag = true;
			loadInterstitialAd();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			Log.e("AM", "Add Error");
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.e("AM", "Add Loaded");

		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();

		}

	}

	static class FacebookInterstitialListener implements InterstitialAdListener {

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// Preload the next interstitial
			AddLoadedFlag = true;
			loadInterstitialAd();

		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// Fall back to AdMob
			Log.e("FB", "Add Error");
			displayAdMobInAd();

		}

		@Override
		public void onAdLoaded(Ad ad) {
			Log.e("FB", "Add Loaded");

		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {

		}
	}
}
