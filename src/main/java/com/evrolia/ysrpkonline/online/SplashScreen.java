/*
 * A splash activity that, on creation, stores device details and today's date in HomeData and
 * saves install details to preferences on first launch. getDataFromServer gives CheckConnection a
 * Handler, and the messages sent back drive what happens next. A loaded-data message (or 12) runs
 * the version check, which either finishes the activity or opens the update page. A failure code
 * instead shows a retry dialog that calls getDataFromServer again. onStart calls finish, so the
 * activity closes on its first start.
 */
package com.evrolia.ysrpkonline.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrolia.ysrpkonline.online.server.CheckConnection;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashScreen extends Activity {
  // Global Variables
  public static final int ksmiHomeDataLoaded = 1;
  public static final int ksmiNoNetwork = 2;

  ProgressBar mInProgress;
  public static int miAddIndex;
  protected boolean mbIsc2dmDatasent;
  RelativeLayout bottomLayout;
  ImageView logo;
ImageView aponlinelogo;

  Context context;
  Handler mHandler;
  CheckConnection conn_obj;
  final int kMaxRetryCount = 10;
  int loadflag = 0;
  private String mVersionNumber = "";
  private boolean mDeepLinkFlag = false;
  ProgressDialog progressDialog;

  /**
   * Each call replaces mHandler and conn_obj; the no-argument Handler binds to the calling
   * thread's Looper, so this must run on a thread that has one, such as the main thread.
   */
  @SuppressLint("HandlerLeak") private void getDataFromServer(final String methodName) {
    // Create handler to indicate the status of the process.
    mHandler = new Handler() {
      @Override
      public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        // Both must hold: the message is 12 or ksmiHomeDataLoaded, and the upgrade display flag is
        // still set.
        if ((msg.what == 12 || msg.what == ksmiHomeDataLoaded) && (HomeData.smUpgrade_displayflag)) {
          checkAppUpdate();
        }

        // Codes 10, 11, 98 and NO_NETWORK count as failures and offer a retry with the same
        // methodName; other codes are ignored here.
        if (msg.what == 10
            || msg.what == 11
            || msg.what == 98
            || msg.what == CheckConnection.NO_NETWORK) {
          // request failure case.
          System.out.println("********No Internet Connection************");

          AlertDialogs("Server unavailable!!", "Oops! Could not communicate with Acme Servers. Do you wish to retry?",methodName);

        }

      }
    };
   conn_obj = new CheckConnection(this, mHandler, methodName);
    conn_obj.checkNetworkAvailability(methodName);
  } //getDataFromServer method closed...

  //Alert Dialogs...
  public void AlertDialogs(String title, String message, final String methodName) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);

    builder.setMessage(message);
    // add the buttons
    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        getDataFromServer(methodName);

      }
    });

    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();

      }
    });

    // create and show the alert dialog
    AlertDialog dialog = builder.show();
  } //AlertDialog closed...

  @Override protected void onCreate(Bundle savedInstanceState) {
    context = this;
    // requestWindowFeature must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestWindowFeature(Window.FEATURE_PROGRESS);
    setContentView(R.layout.splashscreen);
    super.onCreate(savedInstanceState);
    // This fills HomeData.sDeviceId and sAppVersion, which the first-launch block below writes to
    // preferences, so it has to run first.
    HomeData.readDeviceDetails(SplashScreen.this);
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    HomeData.current_date = df.format(c.getTime());
    System.out.println("Current Date and Time::"+HomeData.current_date);
    SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

    // The presence of the key marks a repeat launch; those launches load the stored ID into
    // HomeData.sDeviceId, overwriting the one just read, so the first-launch identifier is kept.
    if(!sharedPreferences.contains("ABDG_AppInstalled")){

        SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean("ABDG_AppInstalled", true);
      editor.putString("ABDG_AppLaunchDate", HomeData.current_date);
      editor.putString("ABDG_DeviceID", HomeData.sDeviceId);
      editor.putString("ABDG_Version", HomeData.sAppVersion);
      editor.commit();

    }
    else {
      HomeData.sDeviceId = sharedPreferences.getString("ABDG_DeviceID", null);
    }


  }

  /**
   * Leaves the splash screen unless the server version is higher, compared part by part, so
   * "1.10" is newer than "1.5". A non-numeric part throws, which is caught, and the screen
   * finishes.
   */
  private void checkAppUpdate() {

	    if(HomeData.smUpgrade_displayflag) {
	        if (HomeData.sAppVersion != null) {
	            HomeData.sAppVersion.trim().length();
	        }
	    }
	        try {
	        	
	            // Finishes when either version is null, when they match, or when the installed one
	            // is the same or newer; an installed "1.5" against a server "1.10" compares as -1,
	            // so the check goes on.
	            String appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
	            if (appVersion == null || HomeData.smAppSettingVersion == null
	                    || appVersion.equals(HomeData.smAppSettingVersion)
	                    || compareVersions(appVersion, HomeData.smAppSettingVersion) >= 0) {
	                finish();
	                return;
	            }
	            SharedPreferences MyPrefs = getBaseContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
	            String lasupdate = MyPrefs.getString("updatecheckday","");

	            // No recorded update check yet: show the update page
	            if (lasupdate != null && lasupdate.trim().length() == 0) {
	                Intent intobj = new Intent(SplashScreen.this, AppUpdatePage.class);
	                startActivity(intobj);
	                finish();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            finish();
            }
    }
 
  /**
   * Compares dot-separated numeric parts and treats missing parts as 0, so "1.2" equals "1.2.0"
   * and "1.10" beats "1.9". It returns -1, 0 or 1, and a part like "2-beta" throws
   * NumberFormatException.
   */
  private static int compareVersions(String a, String b) {
    String[] pa = a.trim().split("\\.");
    String[] pb = b.trim().split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
      long va = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
      long vb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
      if (va != vb) {
        return va < vb ? -1 : 1;
      }
    }
    return 0;
  }

  @Override protected void onDestroy() {
    System.gc();
    super.onDestroy();

  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();

  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart follows onCreate, so the activity finishes right after its preference work on the
    // first start.
    finish();

  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

}
