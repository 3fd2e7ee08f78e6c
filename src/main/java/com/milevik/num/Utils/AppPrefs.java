/*
 * Persists app settings as strings in one private SharedPreferences file named by USER_PREFS. Each
 * getter reads its key and returns an empty string when the key was never written, so callers must
 * treat "" as unset and parse numbers themselves. Each setter writes through the single editor
 * made in the constructor, then calls commit(), whose boolean result is ignored. Keys are plain
 * instance fields, and two getters read the same entry.
 */
package com.milevik.num.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpref
 * 
 * 
 */
public class AppPrefs {

	/**
	 * Public, so callers can read keys directly without going through the helpers.
	 */
	public SharedPreferences appSharedPref;
	/**
	 * One editor reused by every setter. Each setter commits straight after its put, so no change
	 * waits for a later commit.
	 */
	public SharedPreferences.Editor prefEditor;
	/**
	 * File name passed to getSharedPreferences. Changing it points every getter at a different,
	 * initially empty file.
	 */
	public static final String USER_PREFS = "USER PREFS";
	/**
	 * Package-private key, used only by getPipName and setPipName.
	 */
	String PipName = "PipName";
	public String IsPermission = "IsPermission";
	/**
	 * Stored as a string. A caller counting images must convert it, and an unset value reads as
	 * "", which Integer.parseInt rejects with NumberFormatException.
	 */
	public String currentNoOfImages = "currentNoOfImages";
	public String PhotoLabURL = "PhotoLabURL";
	public String WaterURL = "WaterURL";

	public String FrameType = "FrameType";
	public String FrameName = "FrameName";
	public String LovePhoto = "LovePhoto";

	public String ShimmerURL = "ShimmerURL";
	/**
	 * Also a string, so a stored count must be converted by the caller, and an unset value reads
	 * as "" rather than "0".
	 */
	public String DownloadCNT = "DownloadCNT";
	public String CategoryName = "CategoryName";
	public String TypoURL = "TypoURL";

	public String ColorSplashURL = "ColorSplashURL";
	public String PipId = "PipId";

	public String LightLikesURL = "LightLikesURL";
	public String LensFlairURL = "LensFlairURL";

	public String CreativeURL = "CreativeURL";
	public String PhotoFilterURL = "PhotoFilterURL";

	public String BokehURL = "BokehURL";
	public String PhotoEffectURL = "PhotoEffectURL";
	/**
	 * Read both by getBIT128 and by getText.
	 */
	public String BIT128 = "BIT128";
	public String DownloadURL = "DownloadURL";
	public String FileName = "FileName";
	public String isFirstTimeLoading = "isFirstTimeLoading";

	/**
	 * The stored entry for this flag lives under the key "true". isTutorialDialog has a key of its
	 * own.
	 */
	public String isRatingDialog = "true";
	public String isTutorialDialog = "isTutorialDialog";

	public AppPrefs(Context context) {
		// MODE_PRIVATE restricts the file to this app's own user id.
		appSharedPref = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		// The editor is created once per AppPrefs instance. Two instances hold separate editors
		// over the same file.
		prefEditor = appSharedPref.edit();
	}

	public String getIsPermission() {
		return appSharedPref.getString(IsPermission, "");
	}

	public void setIsPermission(String IsPermission1) {
		// commit() writes synchronously, so calling any setter on the main thread does disk I/O
		// there.
		prefEditor.putString(IsPermission, IsPermission1).commit();
	}

	public String getPhotoLabURL() {
		return appSharedPref.getString(PhotoLabURL, "");
	}

	public void setPhotoLabURL(String PhotoLabURL2) {
		prefEditor.putString(PhotoLabURL, PhotoLabURL2).commit();
	}

	public String getcurrentNoOfImages() {
		return appSharedPref.getString(currentNoOfImages, "");
	}

	public void setcurrentNoOfImages(String currentNoOfImages1) {
		prefEditor.putString(currentNoOfImages, currentNoOfImages1).commit();
	}

	public String getWaterURL() {
		return appSharedPref.getString(WaterURL, "");
	}

	public void setWaterURL(String WaterURL2) {
		prefEditor.putString(WaterURL, WaterURL2).commit();
	}

	public String getFrameType() {
		return appSharedPref.getString(FrameType, "");
	}

	public void setFrameType(String get) {
		prefEditor.putString(FrameType, get).commit();
	}

	public String getFrameName() {
		return appSharedPref.getString(FrameName, "");
	}

	public void setFrameName(String get) {
		prefEditor.putString(FrameName, get).commit();
	}

	public String getLovePhoto() {
		return appSharedPref.getString(LovePhoto, "");
	}

	public void setLovePhoto(String get) {
		prefEditor.putString(LovePhoto, get).commit();
	}

	public String getShimmerURL() {
		return appSharedPref.getString(ShimmerURL, "");
	}

	public void setShimmerURL(String get) {
		prefEditor.putString(ShimmerURL, get).commit();
	}

	public String getDownloadCNT() {
		return appSharedPref.getString(DownloadCNT, "");
	}

	public void setDownloadCNT(String get) {
		prefEditor.putString(DownloadCNT, get).commit();
	}

	public String getCategoryName() {
		return appSharedPref.getString(CategoryName, "");
	}

	public void setCategoryName(String get) {
		prefEditor.putString(CategoryName, get).commit();
	}

	public String getTypoURL() {
		return appSharedPref.getString(TypoURL, "");
	}

	public void setTypoURL(String get) {
		prefEditor.putString(TypoURL, get).commit();
	}

	public String getColorSplashURL() {
		return appSharedPref.getString(ColorSplashURL, "");
	}

	public void setColorSplashURL(String get) {
		prefEditor.putString(ColorSplashURL, get).commit();
	}

	public String getPipId() {
		return appSharedPref.getString(PipId, "");
	}

	public void setPipId(String get) {
		prefEditor.putString(PipId, get).commit();
	}

	public String getLightLikesURL() {
		return appSharedPref.getString(LightLikesURL, "");
	}

	public void setLightLikesURL(String get) {
		prefEditor.putString(LightLikesURL, get).commit();
	}

	public String getLensFlairURL() {
		return appSharedPref.getString(LensFlairURL, "");
	}

	public void setLensFlairURL(String get) {
		prefEditor.putString(LensFlairURL, get).commit();
	}

	public String getCreativeURL() {
		return appSharedPref.getString(CreativeURL, "");
	}

	public void setCreativeURL(String get) {
		prefEditor.putString(CreativeURL, get).commit();
	}

	public String getPhotoFilterURL() {
		return appSharedPref.getString(PhotoFilterURL, "");
	}

	public void setPhotoFilterURL(String get) {
		prefEditor.putString(PhotoFilterURL, get).commit();
	}

	public String getBokehURL() {
		return appSharedPref.getString(BokehURL, "");
	}

	public void setBokehURL(String get) {
		prefEditor.putString(BokehURL, get).commit();
	}

	public String getPhotoEffectURL() {
		return appSharedPref.getString(PhotoEffectURL, "");
	}

	public void setPhotoEffectURL(String get) {
		prefEditor.putString(PhotoEffectURL, get).commit();
	}

	public String getBIT128() {
		return appSharedPref.getString(BIT128, "");
	}

	public void setBIT128(String get) {
		prefEditor.putString(BIT128, get).commit();
	}
	
	public String getDownloadURL() {
		return appSharedPref.getString(DownloadURL, "");
	}

	public void setDownloadURL(String get) {
		prefEditor.putString(DownloadURL, get).commit();
	}

	/**
	 * Reads the same BIT128 entry as getBIT128. setBIT128 is what changes the value this returns.
	 */
	public String getText() {
		return appSharedPref.getString(BIT128, "");
	}

	public String getFileName() {
		return appSharedPref.getString(FileName, "");
	}

	public void setFileName(String get) {
		prefEditor.putString(FileName, get).commit();
	}
	
	
	public String getIsFirstTimeLoading(){
		return appSharedPref.getString(isFirstTimeLoading, "");
	}
	
	/**
	 * Any string can be stored. Callers decide which value marks that the first load has happened.
	 */
	public void setIsFirstTimeLoading(String get){
		prefEditor.putString(isFirstTimeLoading, get).commit();
	}
	
	
	/**
	 * Returns "" until setisRatingDialog has run at least once against this preferences file.
	 */
	public String getisRatingDialog() {
		return appSharedPref.getString(isRatingDialog, "");
	}

	public void setisRatingDialog(String get) {
		prefEditor.putString(isRatingDialog, get).commit();
	}
	
	/**
	 * Uses its own key, so it is independent of the rating entry.
	 */
	public String getisTutorialDialog() {
		return appSharedPref.getString(isTutorialDialog, "");
	}

	public void setisTutorialDialog(String get) {
		prefEditor.putString(isTutorialDialog, get).commit();
	}
	
	public String getPipName() {
		return appSharedPref.getString(PipName, "");
	}

	/**
	 * Writes under the package-private PipName key that getPipName reads.
	 */
	public void setPipName(String PipName1) {
		prefEditor.putString(PipName, PipName1).commit();
	}
}
