package app.biometric;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppConfig;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.GravienceCardAdapter;
import app.session.AppSession;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import in.aabhasjindal.otptextview.OtpTextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that drives biometric capture and e-KYC through integer message codes posted to a
 * per-call Handler. The static fields are shared by every instance and are read directly by the
 * handler.
 */
public final class ConsentFragment<T> extends Fragment {
    public static View rootView = null;
    public static String deviceAttached;
    public static String deviceModel;
    public static boolean deviceReady = false;
    public static String edicode = "";
    public static ArrayList<ArrayList<String>> recordList = null;
    public static Boolean launchFlag;
    public static String biometricType;
    public static String outputPath;

    public UsbManager usbManager;
    public AlertDialog alertDialog;
    public AlertDialog consentDialog;
    public ProgressDialog progressDialog;
    public MediaPlayer mediaPlayer;
    public TextView statusView;
    public OtpTextView otpView;
    public Button actionButton;
    public RecyclerView recyclerView;
    public GravienceCardAdapter adapter;
    public PensionService captureManager;
    public Handler callback;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so posted runnables
     * run on that thread.
     */
    public final Handler handler = new Handler();

    public String connectedState = "N";

    public String permissionState = "N";

    public AppSession deviceInfo = null;

    public String lastErrorText = "NA";

    public String enabledFlag = "Y";

    public int captureMode = 1;

    public String captureMode2 = "NA";

    // Polls the media player position every 100 ms
    public final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            mediaPlayer.getCurrentPosition();
            // Reposting itself turns this into an endless 100 ms loop that stops only when removed
            // from handler with removeCallbacks.
            handler.postDelayed(this, 100L);
        }
    };

    /**
     * Each call replaces both progressDialog and callback. Messages still queued on an earlier
     * handler read these fields when they run, so they act on the newest dialog and the newest
     * handler.
     */
    @SuppressLint("HandlerLeak")
    public void runAction(String command) {
        progressDialog = new ProgressDialog(getActivity());

        // Uses the calling thread's looper, so runAction must be called from a thread that has
        // one, in practice the main thread.
        callback = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                // Runs the default dispatch first, so a message that carries a Runnable executes
                // it before the code checks below.
                super.dispatchMessage(msg);

                // Every message dismisses the current dialog before anything else. Codes that
                // chain into runAction get a fresh dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Unregistering a receiver that is not registered throws. The exception is
                // swallowed so that every message can attempt the unregister.
                try {
                    getActivity().unregisterReceiver(usbReceiver);
                } catch (Exception ignored) {
                }
                // The checks are independent ifs rather than else-ifs, but msg.what holds a single
                // value, so at most one block matches.
                if (msg.what == 12) {
                    if (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("N")) {
                        biometricType.equalsIgnoreCase("FMR");
                    }

                    if (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("Y") || (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("N") && biometricType.equalsIgnoreCase("IIR"))) {
                        Objects.requireNonNull(ApiRequestThread.responseMap.get("Dy_text")).equalsIgnoreCase("Y");
                        throw new NullPointerException();
                    }
                }
                if (msg.what == 1211) {
                    showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                if (msg.what == 9900) {
                    String MESSGS = PensionService.returnMessage;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(MESSGS);
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new OtpSubmitDialogListener(ConsentFragment.this));
                    builder.show();
                }
                if (msg.what == 12233) {
                    recordList = PensionService.searchResults;
                    adapter = new GravienceCardAdapter(getActivity(), recordList);
                    recyclerView.setAdapter(adapter);
                }
                if (msg.what == 2021) {
                    String photo_str;
                    Bitmap ekycBitmap = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater linflater = getLayoutInflater();
                    @SuppressLint("InflateParams") View customView = linflater.inflate(R.layout.popup, null);
                    TextView nme = customView.findViewById(R.id.name);
                    nme.setText("Name : " + PensionService.ekycName);
                    // Keeps everything after the first 8 characters. A 12-digit UID "123456789012"
                    // shows as "**** **** 9012". The UID must have at least 8 characters or
                    // substring throws.
                    String aadhr = "**** **** " + PensionService.ekycUid.substring(8);
                    TextView eid = customView.findViewById(R.id.uid);
                    eid.setText("Aadhaar : " + aadhr);
                    TextView state = customView.findViewById(R.id.state);
                    state.setText("State : " + PensionService.ekycState);

                    TextView dob = customView.findViewById(R.id.dob);
                    dob.setText("DOB : " + PensionService.ekycDob);

                    TextView hno = customView.findViewById(R.id.hno);
                    hno.setText("House.No :" + PensionService.ekycHouse);
                    TextView locality = customView.findViewById(R.id.locality);
                    locality.setText("Locality : " + PensionService.ekycLocality);
                    TextView gender = customView.findViewById(R.id.gender);
                    gender.setText("Gender : " + PensionService.ekycGender);
                    TextView district = customView.findViewById(R.id.dist);
                    district.setText("District : " + PensionService.ekycDistrict);
                    TextView street = customView.findViewById(R.id.street);
                    street.setText("Street : " + PensionService.ekycStreet);
                    TextView pin = customView.findViewById(R.id.pincode);
                    pin.setText("Pincode : " + PensionService.ekycPostalCode);
                    photo_str = PensionService.photo;
                    Button okbtn = customView.findViewById(R.id.okbtn);
                    // Base64.decode throws on malformed input. BitmapFactory returns null for
                    // undecodable bytes. Either way ekycBitmap stays null and the image view is
                    // left empty.
                    try {
                        byte[] decodedString = Base64.decode(photo_str, Base64.DEFAULT);
                        InputStream inputStream = new ByteArrayInputStream(decodedString);
                        ekycBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception exception) {
                        photo_str = exception.getMessage();
                    }
                    ImageView img = customView.findViewById(R.id.ekycimg);
                    img.setImageBitmap(ekycBitmap);

                    builder.setView(customView);
                    builder.setTitle("e-KYC Details");

                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("e-KYC Details");
                    // 13 is the length of "e-KYC Details". Change it together with the text, or
                    // setSpan throws.
                    ssbuilder.setSpan(fgcspan, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setTitle(ssbuilder);

                    builder.setCancelable(false);
                    consentDialog = builder.create();
                    consentDialog.show();
                    // okbtn lives in the custom view, not among the dialog's own buttons. The
                    // dialog does not close on its own, so the listener must dismiss
                    // consentDialog.
                    okbtn.setOnClickListener(new EkycCaptureDoneListener(ConsentFragment.this));
                }
                if (msg.what == 143) showAlert("Information", "Please try again");
                if (msg.what == 2003) {
                    rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
                    showAlert("Information!!", PensionService.returnMessage);
                }
                if (msg.what == 214) {
                    String MESSGS = getString(R.string.timeoutmsg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(MESSGS);
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new TimeoutDismissListener());
                    builder.show();
                }
                if (msg.what == 2002) {
                    showAlert("Information!!", PensionService.returnMessage);
                }

                if (msg.what == 109) {
                    Toast.makeText(getActivity(), PensionService.returnMessage, Toast.LENGTH_LONG).show();
                }
                if (msg.what == 14) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.responseMap.get("MSG"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // requireNonNull throws if the response has no IS_PLAYSTORE key. In
                            // both branches the hosting activity finishes.
                            if (!Objects.requireNonNull(ApiRequestThread.responseMap.get("IS_PLAYSTORE")).equalsIgnoreCase("Y")) {
                                Intent intent = new Intent(getActivity(), AppUpdatePage.class);
                                startActivity(intent);
                            }
                            getActivity().finish();
                        }
                    });
                    builder.show();
                }
                if (msg.what == 120) {
                    lockPortrait();
                }

                if (msg.what == 41) {
                    Toast.makeText(getActivity(), ApiRequestThread.lastMessage, Toast.LENGTH_LONG).show();
                    lastErrorText = "";
                }
                if (msg.what == 16) {
                    runAction("GetDistrictCode");
                }

                if (msg.what == 118) {
                    checkAppVersion(permissionState);
                    // The restart goes through the application context, which is not an activity.
                    // FLAG_ACTIVITY_NEW_TASK is required for that start.
                    if (connectedState.equalsIgnoreCase("N") && !permissionState.equalsIgnoreCase("N")) {
                        launchFlag = Boolean.FALSE;
                        Intent mStartActivity = new Intent("intent.my.action");
                        mStartActivity.setComponent(new ComponentName(getActivity().getPackageName(), MainActivity.class.getName()));
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getApplicationContext().startActivity(mStartActivity);
                    }
                }
                if (msg.what == 117) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.lastMessage);
                    builder.setPositiveButton("Ok", new CaptureCallback.EmptyDialogListener());
                    builder.show();
                }

                if (msg.what == 10 || msg.what == 11) {
                    showAlert("Information!!", "Time Out, Please Try Again!");
                    AppConfig.enabled.booleanValue();
                }
                if (msg.what == 2) {
                    showAlert("Information!!", "Hmac Encryption Failed");
                }
                if (msg.what == 3) {
                    showAlert("Information!!", "Hmac Error");
                }
                if (msg.what == 333) {
                    showAlert("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                }
                if (msg.what == 4) {
                    showAlert("Information!!", "Session Key Generation Error");
                }
                if (msg.what == 7) {
                    showAlert("Information!!", "Exception Raised.. Timeout..please try again");
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                    String date = formatter.format(calendar.getTime());
                }
                if (msg.what == 5) {
                    runAction("BiometricFunction");
                }
                if (msg.what == 111) {
                    if (deviceAttached.equalsIgnoreCase("Y")) {
                        throw new NullPointerException();
                    }
                    showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                if (msg.what == 113) {
                    if (deviceAttached.equalsIgnoreCase("Y")) {
                        // When a device is attached, 113 is rerouted to 111 after 10 ms. Otherwise
                        // it goes through reCall_info, which reaches 111 after 5 s.
                        callback.sendEmptyMessageDelayed(111, 10);
                    } else {
                        runAction("reCall_info");
                    }
                }
                if (msg.what == 112) {
                    if (deviceModel.equalsIgnoreCase("Startek")) {
                        capture();
                    } else if (deviceModel.equalsIgnoreCase("Precision")) {
                        detectDevice();
                    } else {
                        try {
                            // The Mantra RD service is launched only when PID options were built.
                            // The catch turns a missing RD service app into a toast. The result
                            // arrives with request code 2.
                            String pidOptions = getPidOptions();
                            if (pidOptions != null) {
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
                                intent.putExtra("PID_OPTIONS", pidOptions);
                                startActivityForResult(intent, 2);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (msg.what == 105) {
                    if (deviceAttached.equalsIgnoreCase("N"))
                        showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                if (msg.what == 533) {
                    runAction("Aadhaar");
                }

                if (msg.what == 501) {
                    showAlert("Information!!", "Failed to Capture FPdata");
                }
                if (msg.what == 6) {
                    runAction("GetDistrictCode");
                }
                if (msg.what == 181) {
                    if (deviceReady) {
                        if (captureMode2.equalsIgnoreCase("ACCESS")) {
                            checkPidOptions();
                        } else {
                            String RDService_Pckg = null;
                            String RDService_Action = null;
                            boolean IRISRDSERVICEAPP = false;

                            Intent rdIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");

                            // Lists every installed app that handles the iris capture action and
                            // uses the first IriShield activity found. The result comes back with
                            // request code 6566.
                            final List<ResolveInfo> infos = rootView.getContext().getPackageManager().queryIntentActivities(rdIntent, 0);
                            if (infos != null && infos.size() > 0) {
                                ActivityInfo info = null;
                                for (ResolveInfo res : infos) {
                                    switch (res.activityInfo.name) {
                                        case "com.iritech.rdservice.irishield.IriShieldRDActivity":
                                            info = res.activityInfo;
                                            IRISRDSERVICEAPP = true;
                                            break;

                                    }
                                    // Stops at the first match, so later IriShield entries are
                                    // ignored.
                                    if (IRISRDSERVICEAPP) {
                                        RDService_Pckg = info.packageName;
                                        RDService_Action = info.name;
                                        break;

                                    }
                                }
                                if (IRISRDSERVICEAPP) {
                                    String PID_OPTIONS = buildPidOptions(getString(R.string.env));
                                    Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                                    intent.setClassName(RDService_Pckg, RDService_Action);
                                    intent.putExtra("PID_OPTIONS", PID_OPTIONS);
                                    startActivityForResult(intent, 6566);
                                } else {
                                    Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        if (deviceModel.equalsIgnoreCase("BIOMATIQUES")) {
                            startCapture();
                        }
                    }
                }
                if (msg.what == 61) {
                    runAction("SendingDataToServer");
                }
                if (msg.what == 121) {
                    // "0" means automatic time is off. auto_check reposts 121 every 2 s, so this
                    // loops until the user turns automatic time on.
                    String autotime = Settings.System.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
                    if (autotime.contentEquals("0"))
                        runAction("auto_check");
                    else {
                        showToast("Time Updated");
                    }
                }

                if (msg.what == 17) {
                    showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                if (msg.what == 18) {
                    runAction("check");
                }
                if (msg.what == 0 || msg.what == -1) {
                    showAlert("Information!!", "IRIS Intialization Failed, Please Reconnect IRIS Device");
                }
            }
        };
        // Set before any show() so that waiting steps cannot be dismissed by back or outside
        // touches.
        progressDialog.setCancelable(false);


        if (command.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            // INIT only schedules code 6 after 200 ms, and code 6 continues with GetDistrictCode.
            callback.sendEmptyMessageDelayed(6, 200);
        } else {
            if (command.equalsIgnoreCase("BENEFICIARY_EKYC_INFO")) {
                progressDialog.setMessage("Proccessing, Please Wait .......");
                progressDialog.show();
                new ApiTask(getActivity(), callback).execute(command);
            } else if (command.equalsIgnoreCase("reCall_info")) {
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                // Waits 5 s, then the handler checks the device state through code 111.
                callback.sendEmptyMessageDelayed(111, 5000);
            } else if (command.equalsIgnoreCase("Startek_Rd_Call")) {
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                // Code 105 is a 15 s fallback. It shows the RD service error only if
                // deviceAttached is still "N" by then.
                loadRdServices();
                callback.sendEmptyMessageDelayed(105, 15000);
            } else if (command.equalsIgnoreCase("auto_check")) {
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                callback.sendEmptyMessageDelayed(121, 2000);
            } else if (command.equalsIgnoreCase("startek_call")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                capture();
            } else if (command.equalsIgnoreCase("info")) {
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();
                showDeviceInfo();
                // If no earlier message replaces this flow, code 120 locks the screen to portrait
                // after 15 s.
                callback.sendEmptyMessageDelayed(120, 15000);
            } else if (command.equalsIgnoreCase("check")) {
                progressDialog.setMessage("Processing Please Wait .......");

                progressDialog.show();
                // deviceAttached must be set before "check" runs. Any value other than "N" or "Y"
                // falls to the not-ready alert.
                if (deviceAttached.equalsIgnoreCase("N")) {
                    showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                else if (deviceAttached.equalsIgnoreCase("Y")) {
                    if (!deviceModel.equalsIgnoreCase("NoDevice")) {
                        if (deviceModel.equalsIgnoreCase("Mantra")) {
                            StringBuilder stringBuilder = new StringBuilder("Processing Please Wait...");
                            progressDialog.setMessage(stringBuilder);
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            showDeviceInfo();
                            // Gives the device info request 15 s before the state check in 111.
                            callback.sendEmptyMessageDelayed(111, 15000);
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        showAlert("Information!!", "Biometric Device is Not Attached.Please Attach device");
                    }
                }
                else {
                    showAlert2("Information", "Biometric Device is Not Ready For Capture.");
                }
            } else if (command.equalsIgnoreCase("RD_STS")) {
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();

                if (deviceModel.equalsIgnoreCase("Mantra")) {
                    showDeviceInfo();
                    // Only Mantra devices are polled here. For other models the dialog stays up
                    // with no follow-up message.
                    callback.sendEmptyMessageDelayed(18, 15000);
                }
            } else if (command.equalsIgnoreCase("capture_call")) {
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();
                // Startek goes straight to loadRdServices. Every other model asks for device info
                // and falls back to 105 after 15 s.
                if (deviceModel.equalsIgnoreCase("Startek")) loadRdServices();
                else {
                    showDeviceInfo();
                    callback.sendEmptyMessageDelayed(105, 15000);
                }
            } else if (command.equalsIgnoreCase("DownLoading RD Service")) {
                progressDialog.setMessage(outputPath + " RD Service App Downloading... Please Wait till installed then close the application and Reopen it .......");
                progressDialog.show();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The handler has no block for 115, so after 15 s this only dismisses the dialog
                // and unregisters the USB receiver.
                callback.sendEmptyMessageDelayed(115, 15000);

            } else if (command.equalsIgnoreCase("Updating RD Service")) {
                progressDialog.setMessage(outputPath + "  RD Service App Updating... Please Wait .......");
                progressDialog.show();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // After 15 s, code 118 rechecks the app version and may restart MainActivity.
                callback.sendEmptyMessageDelayed(118, 15000);

            } else if (command.equalsIgnoreCase("Uploaderrordetails")) {
                progressDialog.setMessage("Please Wait .......");
                progressDialog.show();
                new ApiTask(getActivity(), callback).execute(command);
            } else if (command.equalsIgnoreCase("ready_sts")) {
                StringBuilder stringBuilder = new StringBuilder("Processing Please Wait..");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                callback.sendEmptyMessageDelayed(111, 5000);
            } else if (command.equalsIgnoreCase("BiometricFunction")) {
                StringBuilder stringBuilder = new StringBuilder();
                // captureMode above 1 marks a repeated attempt. The fingerprint path accepts only
                // the first attempt here.
                if (captureMode > 1) {
                    throw new NullPointerException();
                }
                stringBuilder.append("Place your finger on Sensor.");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The 2 s delay gives the user time to place a finger. Code 112 then picks the
                // capture path by deviceModel.
                callback.sendEmptyMessageDelayed(112, 2000);
            } else if (command.equalsIgnoreCase("BiometricFunctionIRIS")) {
                StringBuilder stringBuilder = new StringBuilder();
                // On a repeated attempt the prompt is prefixed with the mismatch notice.
                if (captureMode > 1) {
                    stringBuilder.append("   Biometric mismatch (300)   \n\n Place your Eye in front of Sensor");
                } else {
                    stringBuilder.append("Place your Eye in front of Sensor.");
                }
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Code 181 starts iris capture. Which route it takes depends on deviceReady and
                // captureMode2.
                callback.sendEmptyMessageDelayed(181, 2000);
            } else if (command.equalsIgnoreCase("SendingDataToServer")) {

                StringBuilder stringBuilder = new StringBuilder();
                PensionService.signalStrength = 113;
                AppSession.startSession(getActivity());
                stringBuilder.append("Processing Please Wait...");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // These static AuthFragment fields are set before authentication starts.
                AuthFragment.authMode2 = AuthFragment.wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
                AuthFragment.loginType = "BENEFICIARY_EKYC_INFO";
                // The iris type "IIR" starts authentication with "1EA". Every other type restarts
                // it with "1FA". Both report back through callback.
                if (biometricType.equalsIgnoreCase("IIR"))
                    captureManager.startAuthentication(getActivity(), callback, "1EA", biometricType);
                else
                    captureManager.restartAuthentication(getActivity(), callback, "1FA", biometricType);


            }
        }
    }



}
