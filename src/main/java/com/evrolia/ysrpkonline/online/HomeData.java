/*
 * Holds app-wide session, device and settings values in public static fields that any class can
 * read and write, so they last only as long as the process. readDeviceDetails finds a device
 * identifier by trying the IMEI (or the older device ID), then the Android ID, then a fixed
 * fallback. It also reads the OS release, model, API level, app version and two stored location
 * strings into the static fields. macid repeats the identifier lookup but fills only the display
 * field, and the two validators check plain digit strings.
 */
package com.evrolia.ysrpkonline.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Pattern;

public class HomeData {
	
	public static  Boolean isRunning = false;

	
	 public static String DeviceID;
	 public static String UserId;
	 public static String UserIddisp;
	 public static StringBuilder pid,pid2,pid3;
	 public static String consent;
	 public static String pen_contact_no;
	 public static String isPayMsg = "";
	 /**
	  * These flags are strings holding "N" by default, so they must be compared with equals, not
	  * treated as booleans.
	  */
	 public static String isPayStop= "N";
	 public static String isUserDataVerify = "N";
	 public static String pen_img_capture;
	 public static String distcode;
	 public static String sPACode;
	public  static String UserNamedisp;
	public  static String sDeviceIddisp;

	public static String url = "https://uat-api.service.example:8090/ABDG_WEBAPI_ONLINE/api/ABDG_Online/";
	public static String url1;
	/**
	 * url_old copies url once when the class is initialized; later assignments to url do not
	 * change it.
	 */
	public static String url_old = HomeData.url;

	public static int mfsVer = 0;
	 public static String Storagepath = "/sdcard/MFS100/";
	 public static String smBankStatus;
	 public static Boolean sCheckMeEnable;
	 public static String sAppVersion;
	 public static String sDeviceId;
	 public static String sOSVersion ;
	 public static String sModel;
	 public static String sAllowFaceLiveliness;
	 public static int sApiLevel = 0;
	 public static String sCountry ;
	 public static String sCountrySortName;
	 public static Boolean isLogin = false;
	 public static String current_date = "";
	 public static String smAppSettingVersion;
	 public static String smUpgrade_Content;
	 public static String smUpgrade_header;

	 public static int smUpgrade_count;
	 /**
	  * Starts true; SplashScreen checks it before running its version check.
	  */
	 public static boolean smUpgrade_displayflag = true;

	/**
	 * Fills HomeData's device fields from the platform and from the "user_settings" preferences;
	 * after the fallbacks, deviceId is never null.
	 */
	public static void readDeviceDetails(Context con){
		 String deviceId="";
				// getImei is only available from API 26. Older releases fall back to getDeviceId.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					TelephonyManager telephonyManager;
					telephonyManager = (TelephonyManager) con.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					try {
						deviceId = telephonyManager.getImei();
					} catch (SecurityException e) {
						// refused without the phone-state permission, and always from Android 10: the Android ID stands in
						deviceId = null;
					}
					// A null from getImei, for example on a device without telephony, and a
					// refused call both fall through to the Android ID, and then to the literal
					// "NODeviceID".
					if (deviceId == null) {
						deviceId = Settings.Secure.getString(con.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						if (deviceId == null) deviceId = "NODeviceID";
					}
				}
				else{
					TelephonyManager tm=(TelephonyManager) con.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					try {
						deviceId = tm.getDeviceId();
					} catch (SecurityException e) {
						// refused without the phone-state permission, and always from Android 10: the Android ID stands in
						deviceId = null;
					}
					if (deviceId == null) {
						deviceId = Settings.Secure.getString(con.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						if (deviceId == null) deviceId = "NODeviceID";
					}
				}

				String sOsVersion = Build.VERSION.RELEASE;
				String sModelName = Build.MODEL;
				// Build.VERSION.SDK is the API level as a string, so it is parsed to an int here.
				int sApiLevelV = Integer.parseInt(Build.VERSION.SDK);
				SharedPreferences MyPrefs = con.getApplicationContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
				// Missing preference keys give an empty string rather than null.
				String sCountryDetail = MyPrefs.getString("UserLocation","");
				String sCountrySortName = MyPrefs.getString("UserLocationSortName","");

		// Every static field is assigned inside this try, after getPackageInfo; if that lookup
		// throws, none of them is updated and the exception is only printed.
		try {
			PackageManager manager = con.getApplicationContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(con.getApplicationContext().getPackageName(), 0);
			sApiLevel = sApiLevelV;
			Log.d("API LEVEL", Integer.toString(sApiLevel));


			sAppVersion = info.versionName;
			Log.d("APP VERSION", sAppVersion);

			sDeviceId = deviceId;
			Log.d("Device ID", sDeviceId );

			sOSVersion = sOsVersion;
			Log.d("OS Version", sOSVersion );

			sModel = sModelName;
			Log.d("MODEL", sModel );

			sCountry = sCountryDetail;
			Log.d("COUNTRY", sCountry );

			HomeData.sCountrySortName = sCountrySortName;
			Log.d("COUNTRY SORT", sCountrySortName);

		}catch (Exception e) {
			e.printStackTrace();
		}

	 }

	/**
	 * Runs the same identifier lookup as readDeviceDetails but stores the result only in
	 * sDeviceIddisp, leaving sDeviceId as it was.
	 */
	public static void macid(Context con){
		 String deviceId="";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			TelephonyManager telephonyManager;
			telephonyManager = (TelephonyManager) con.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = telephonyManager.getImei();
			} catch (SecurityException e) {
				// refused without the phone-state permission, and always from Android 10: the Android ID stands in
				deviceId = null;
			}
			if (deviceId == null) {
				deviceId = Settings.Secure.getString(con.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				if (deviceId == null) deviceId = "NODeviceID";
			}
		}
		else{
			TelephonyManager tm=(TelephonyManager) con.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				// refused without the phone-state permission, and always from Android 10: the Android ID stands in
				deviceId = null;
			}
			if (deviceId == null) {
				deviceId = Settings.Secure.getString(con.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				if (deviceId == null) deviceId = "NODeviceID";
			}
		}

		try {


			sDeviceIddisp = deviceId;
			Log.d("Device ID", sDeviceId );

		}catch (Exception e) {
			e.printStackTrace();
		}

	 }

	 /**
	  * matches() needs the whole string to fit, and \d here matches only ASCII digits, so
	  * "123456789012" passes while "1234 5678 9012" fails; a null argument throws from matcher.
	  */
	 public static boolean validateAadharNumber(String aadharNumber){
		 Pattern aadharPattern = Pattern.compile("\\d{12}");
		 boolean isValidAadhaar = aadharPattern.matcher(aadharNumber).matches();
		 return isValidAadhaar;

	    }

	/**
	 * Same whole-string check as above, but it needs exactly 16 digits.
	 */
	public static boolean validateAadharNumberVid(String aadharNumber){
		Pattern aadharPattern = Pattern.compile("\\d{16}");
		boolean isValidAadhaar = aadharPattern.matcher(aadharNumber).matches();
		return isValidAadhaar;

	}




}
