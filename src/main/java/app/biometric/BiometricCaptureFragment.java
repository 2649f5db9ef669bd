package app.biometric;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppConfig;
import app.config.CaptureListener;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.EkycCardAdapter;
import app.session.AppSession;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Fragment that drives the beneficiary e-KYC biometric flow. Its state is spread over static
 * fields, which handler callbacks and other classes read and write, so values survive across
 * fragment instances.
 */
public final class BiometricCaptureFragment extends Fragment {
    public static View rootView;
    public static String noDataValue = "NoData";
    public static ArrayList<ArrayList<String>> records;
    public static int pageIndex;
    public static String pendingValue;
    public static String aadhaarNumber;
    public static boolean accessEnabled;
    public static String rdServiceName;
    public static String requestType;
    public static Boolean consentChecked;
    public static String deviceName;
    public static String deviceConnected;
    public static String bioMode;
    public PensionService pensionService;
    public UsbManager usbManager;
    public Intent captureIntent;
    public Intent captureIntent2;
    public Intent receiverIntent;
    public AlertDialog dialog;
    public String address;
    public CaptureListener listener;
    public AlertDialog dialog2;
    public byte[] pidData2;
    public ProgressDialog progressDialog;
    public Handler actionHandler;
    public RecyclerView recyclerView;
    public TextView statusText;
    public EditText inputField;
    public EkycCardAdapter adapter;
    public MediaPlayer mediaPlayer;
    public ArrayList<ArrayList<String>> recordList = null;
    public String status = "NA";
    public final Handler uiHandler = new Handler();
    public String appReadyFlag = "N";
    public String lastPidReady = "N";
    public Boolean stateFlag = Boolean.FALSE;
    public int counter = 0;
    public String deviceVendorCode = "NA";
    public int captureCount = 1;
    public String captureMode = "NA";
    // Polls the media player position every 100 ms
    public final Runnable positionUpdater = new Runnable() {
        @Override
        public final void run() {
            BiometricCaptureFragment.this.mediaPlayer.getCurrentPosition();
            // Reschedules itself on uiHandler, so it keeps running every 100 ms until it is
            // removed with removeCallbacks. mediaPlayer must stay non-null for as long as it is
            // scheduled.
            BiometricCaptureFragment.this.uiHandler.postDelayed(this, 100L);
        }
    };

    @SuppressLint("HandlerLeak")
    public final void startStep(String action) {
        this.progressDialog = new ProgressDialog(getActivity());
        // The no-argument Handler binds to the calling thread's Looper, so startStep must run on a
        // thread that has one, such as the main thread.
        this.actionHandler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                // Every message first closes the wait dialog, so a step that shows a new dialog
                // must do so after this point.
                if (BiometricCaptureFragment.this.progressDialog.isShowing()) {
                    BiometricCaptureFragment.this.progressDialog.dismiss();
                }
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Swallowing it lets every message attempt the unregister.
                try {
                    BiometricCaptureFragment.this.getActivity().unregisterReceiver(BiometricCaptureFragment.this.usbReceiver);
                } catch (Exception e) {
                }
                // The code checks are independent ifs, not a switch. One message runs every block
                // whose code matches, in source order. Only 16/118 and 17/18 are chained with
                // else.
                if (message.what == 12) {
                    String devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(devCtrlVal);
                    if (devCtrlVal.equalsIgnoreCase("N") && BiometricCaptureFragment.bioMode.equalsIgnoreCase("FMR")) {
                    }
                    devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(devCtrlVal);
                    // The record is eligible when ISENROLL is "Y", or when ISENROLL is "N" and
                    // bioMode is "IIR". A missing ISENROLL key throws from requireNonNull.
                    boolean eligible = devCtrlVal.equalsIgnoreCase("Y");
                    if (!eligible) {
                        devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                        Objects.requireNonNull(devCtrlVal);
                        eligible = devCtrlVal.equalsIgnoreCase("N") && BiometricCaptureFragment.bioMode.equalsIgnoreCase("IIR");
                    }
                    if (eligible) {
                        String dyVal = ApiRequestThread.responseMap.get("Dy_text");
                        Objects.requireNonNull(dyVal);
                        if (dyVal.equalsIgnoreCase("Y")) {
                        }
                        Boolean enabled = AppConfig.featureEnabled;
                        // this path always ends in a NullPointerException
                        throw null;
                    }
                }
                if (message.what == 1211) {
                    BiometricCaptureFragment.this.showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                if (message.what == 99010) {
                    // Sets column 15 of the row at pageIndex to "Y". pageIndex must be a valid row
                    // index or get() throws.
                    EkycCardAdapter.rows.get(BiometricCaptureFragment.pageIndex).set(15, "Y");
                    BiometricCaptureFragment.this.adapter = new EkycCardAdapter(BiometricCaptureFragment.this.getActivity(), BiometricCaptureFragment.this.recordList);
                    recyclerView.setAdapter(BiometricCaptureFragment.this.adapter);
                    BiometricCaptureFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 12233) {
                    // The search results become both the instance list and the static records, so
                    // other readers of records see the same list.
                    BiometricCaptureFragment.this.recordList = PensionService.searchResults;
                    records = BiometricCaptureFragment.this.recordList;
                    BiometricCaptureFragment.this.adapter = new EkycCardAdapter(BiometricCaptureFragment.this.getActivity(), BiometricCaptureFragment.this.recordList);
                    recyclerView.setAdapter(BiometricCaptureFragment.this.adapter);
                }
                if (message.what == 12234) {
                    String flag = PensionService.captureRemarksFlag;
                    String msg = PensionService.remarksResponse;
                    aadhaarNumber = PensionService.consentDescription;
                    // A message containing "Not Yet" takes precedence over the flag and always
                    // asks the user to confirm. Otherwise flag "N" shows the message, and flag "Y"
                    // opens the remarks dialog. Any other flag does nothing. A null flag or
                    // message throws.
                    if (flag.equalsIgnoreCase("N") && !msg.contains("Not Yet")) {
                        BiometricCaptureFragment.this.showAlert("Information!!!", msg);
                    } else if (msg.contains("Not Yet")) {
                        msg = msg + "\n\nStill do you want to continue, then click on PROCEED";
                        AlertDialog.Builder builder = new AlertDialog.Builder(BiometricCaptureFragment.this.getActivity());
                        builder.setTitle("Information!!!");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Proceed", new ProceedClickListener(BiometricCaptureFragment.this));
                        builder.setNegativeButton("Cancel", new CancelClickListener2());
                        builder.show();
                    } else if (flag.equalsIgnoreCase("Y")) {
                        BiometricCaptureFragment.this.showRemarksDialog(PensionService.remarkOptions);
                    }
                }
                if (message.what == 2021) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BiometricCaptureFragment.this.getActivity());
                    LayoutInflater inflater = BiometricCaptureFragment.this.getLayoutInflater();
                    View view = inflater.inflate(R.layout.popup, null);
                    TextView nameText = (TextView) view.findViewById(R.id.name);
                    String sb = "Name : " + PensionService.ekycName;
                    nameText.setText(sb);
                    String uid_no = PensionService.ekycUid;
                    // Keeps everything after the first 8 characters, so "123456789012" becomes
                    // "**** **** 9012". A value shorter than 8 characters throws
                    // StringIndexOutOfBoundsException.
                    String uid = "**** **** " + uid_no.substring(8);
                    TextView uidText = (TextView) view.findViewById(R.id.uid);
                    String str = "Aadhaar : " + uid;
                    uidText.setText(str);
                    TextView stateText = (TextView) view.findViewById(R.id.state);
                    String str4 = "State : " + PensionService.ekycState;
                    stateText.setText(str4);
                    TextView dobText = (TextView) view.findViewById(R.id.dob);
                    String str5 = "DOB : " + PensionService.ekycDob;
                    dobText.setText(str5);
                    TextView houseText = (TextView) view.findViewById(R.id.hno);
                    String str6 = "House.No :" + PensionService.ekycHouse;
                    houseText.setText(str6);
                    TextView localityText = (TextView) view.findViewById(R.id.locality);
                    String str7 = "Locality : " + PensionService.ekycLocality;
                    localityText.setText(str7);
                    TextView genderText = (TextView) view.findViewById(R.id.gender);
                    String str8 = "Gender : " + PensionService.ekycGender;
                    genderText.setText(str8);
                    TextView distView = (TextView) view.findViewById(R.id.dist);
                    String str9 = "District : " + PensionService.ekycDistrict;
                    distView.setText(str9);
                    TextView streetText = (TextView) view.findViewById(R.id.street);
                    String str10 = "Street : " + PensionService.ekycStreet;
                    streetText.setText(str10);
                    TextView pincodeText = (TextView) view.findViewById(R.id.pincode);
                    String str11 = "Pincode : " + PensionService.ekycPostalCode;
                    pincodeText.setText(str11);
                    Button okButton = (Button) view.findViewById(R.id.okbtn);
                    String photoBase64 = PensionService.photo;
                    Bitmap bitmap = null;
                    try {
                        // Flag 0 is Base64.DEFAULT. Bad Base64 throws IllegalArgumentException and
                        // is caught. Image data that cannot be decoded makes decodeStream return
                        // null. In both cases bitmap stays null, and the image view is cleared.
                        byte[] imageBytes = Base64.decode(photoBase64, 0);
                        InputStream inputStream = new ByteArrayInputStream(imageBytes);

                        bitmap = BitmapFactory.decodeStream(inputStream);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                    ((ImageView) view.findViewById(R.id.ekycimg)).setImageBitmap(bitmap);
                    builder.setView(view);
                    builder.setTitle("e-KYC Details");
                    String str12 = "e-KYC Details";
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str12);
                    // The span end 13 is the length of "e-KYC Details", so it must change with the
                    // text. 33 is SPAN_EXCLUSIVE_EXCLUSIVE. This spanned title replaces the plain
                    // one set above.
                    ssbuilder.setSpan(fgcspan, 0, 13, 33);
                    builder.setTitle(ssbuilder);
                    builder.setCancelable(false);
                    BiometricCaptureFragment.this.dialog2 = builder.create();
                    BiometricCaptureFragment.this.dialog2.show();
                    // The OK button sits inside the custom view, so its listener is attached to
                    // the view, not to the dialog builder.
                    okButton.setOnClickListener(new EkycOkListener(BiometricCaptureFragment.this));
                }
                if (message.what == 143) {
                    BiometricCaptureFragment.this.showAlert("Information", "Please try again");
                }
                if (message.what == 214) {
                    String time_out = BiometricCaptureFragment.this.getString(R.string.timeoutmsg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(BiometricCaptureFragment.this.getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(time_out);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new TimeoutOkListener4());
                    builder.show();
                }
                if (message.what == 2003) {
                    // 8 is View.GONE, so the search layout is hidden and takes no space.
                    BiometricCaptureFragment.rootView.findViewById(R.id.searchlayout).setVisibility(8);
                    BiometricCaptureFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 20020) {
                    BiometricCaptureFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 109) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(BiometricCaptureFragment.this.getActivity(), PensionService.returnMessage, 1).show();
                }

                if (message.what == 14) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.responseMap.get("MSG"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The activity is finished whichever way this goes. The update page
                            // opens first, unless IS_PLAYSTORE is "Y". A missing key throws before
                            // finish().
                            String devCtrlVal = ApiRequestThread.responseMap.get("IS_PLAYSTORE");
                            Objects.requireNonNull(devCtrlVal);
                            if (!devCtrlVal.equalsIgnoreCase("Y")) {

                                startActivity(new Intent(getActivity(), AppUpdatePage.class));
                            }

                            getActivity().finish();
                        }
                    });
                    builder.show();
                }

                if (message.what == 120) {
                    BiometricCaptureFragment.this.onDeviceInfoTimeout();
                }
                if (message.what == 41) {
                    Toast.makeText(BiometricCaptureFragment.this.getActivity(), ApiRequestThread.lastMessage, Toast.LENGTH_LONG).show();
                    // A blank vendor code is shown later by the RD Service error alerts that use
                    // deviceVendorCode.
                    BiometricCaptureFragment.this.deviceVendorCode = "";
                }
                if (message.what == 16) {
                    BiometricCaptureFragment.this.startStep("GetDistrictCode");
                } else if (message.what == 118) {
                    BiometricCaptureFragment.this.checkRdServiceVersion(BiometricCaptureFragment.this.lastPidReady);
                    // The app is restarted only when the app is not ready and the last PID state
                    // is anything but "N".
                    if (BiometricCaptureFragment.this.appReadyFlag.equalsIgnoreCase("N") && !BiometricCaptureFragment.this.lastPidReady.equalsIgnoreCase("N")) {
                        BiometricCaptureFragment.consentChecked = Boolean.FALSE;
                        Intent intent = new Intent("intent.my.action");
                        intent.setComponent(new ComponentName(BiometricCaptureFragment.this.getActivity().getPackageName(), MainActivity.class.getName()));
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because the activity
                        // is started from the application context, not from an Activity.
                        intent.setFlags(268435456);
                        BiometricCaptureFragment.this.getActivity().getApplicationContext().startActivity(intent);
                    }
                }

                if (message.what == 117) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BiometricCaptureFragment.this.getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.lastMessage);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
                if (message.what == 10 || message.what == 11) {

                    BiometricCaptureFragment.this.showAlert("Information!!", "Time Out, Please Try Again!");
                    AppConfig.featureEnabled.booleanValue();
                }

                if (message.what == 2) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Hmac Encryption Failed");
                }
                if (message.what == 3) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Hmac Error");
                }
                if (message.what == 333) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                }
                if (message.what == 4) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Session Key Generation Error");
                }
                if (message.what == 7) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Exception Raised.. Timeout..please try again");
                    Calendar c = Calendar.getInstance();
                    final SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                    String datetime = simpledateformat.format(c.getTime());
                }
                if (message.what == 5) {
                    BiometricCaptureFragment.this.startStep("BiometricFunction");

                }
                if (message.what == 111) {
                    if (BiometricCaptureFragment.deviceConnected.equalsIgnoreCase("Y")) {
                        Boolean enabled = AppConfig.featureEnabled;
                        // this path always ends in a NullPointerException
                        throw null;
                    }
                    // Reached only when deviceConnected is not "Y". deviceConnected must be
                    // non-null here.
                    BiometricCaptureFragment.this.showNonCancelableAlert("RD Service Error", BiometricCaptureFragment.this.deviceVendorCode);
                }
                if (message.what == 113) {
                    // A disconnected device is rechecked through reCall_info, which posts 111
                    // again after 5 s. A connected device goes to 111 after 10 ms.
                    if (!BiometricCaptureFragment.deviceConnected.equalsIgnoreCase("Y")) {
                        BiometricCaptureFragment.this.startStep("reCall_info");
                    } else {
                        sendEmptyMessageDelayed(111, 10);
                    }
                }
                if (message.what == 112) {
                    // Startek and Precision use their own capture paths. Every other device name
                    // goes to the Mantra RD service with request code 2, so its result comes back
                    // under that code.
                    if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("Startek")) {
                        BiometricCaptureFragment.this.capture();
                    } else if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("Precision")) {
                        BiometricCaptureFragment.this.startFingerCapture();
                    } else {
                        try {
                            String options = BiometricCaptureFragment.this.buildOptionsXml();
                            // With null options nothing is launched, and the wait dialog is
                            // already dismissed.
                            if (options != null) {
                                Intent sysintent = new Intent();
                                sysintent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                sysintent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
                                sysintent.putExtra("PID_OPTIONS", options);
                                startActivityForResult(sysintent, 2);
                            }
                        } catch (Exception e) {
                            // startActivityForResult throws ActivityNotFoundException when the RD
                            // service app is not installed. This handler catches it.
                            Toast.makeText(BiometricCaptureFragment.this.getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                if (message.what == 105) {
                    if (BiometricCaptureFragment.deviceConnected.equalsIgnoreCase("N")) {
                        BiometricCaptureFragment.this.showNonCancelableAlert("RD Service Error", BiometricCaptureFragment.this.deviceVendorCode);
                    }
                }
                if (message.what == 533) {
                    BiometricCaptureFragment.this.startStep("Aadhaar");
                }
                if (message.what == 501) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "Failed to Capture FPdata");
                }
                if (message.what == 6) {
                    BiometricCaptureFragment.this.startStep("GetDistrictCode");
                }

                if (message.what == 181) {
                    // accessEnabled selects between the ACCESS PID options path and the iris
                    // launcher. Without it, only a BIOMATIQUES device starts iris capture, and
                    // other devices do nothing.
                    if (BiometricCaptureFragment.accessEnabled) {
                        if (BiometricCaptureFragment.this.captureMode.equalsIgnoreCase("ACCESS")) {
                            BiometricCaptureFragment.this.sendPidOptions();
                        } else {
                            BiometricCaptureFragment.this.launchIrisCapture();
                        }
                    } else if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                        BiometricCaptureFragment.this.startIrisCapture();
                    }
                }
                if (message.what == 61) {
                    BiometricCaptureFragment.this.startStep("SendingDataToServer");
                }
                if (message.what == 121) {
                    String timeDate = Settings.System.getString(BiometricCaptureFragment.this.getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
                    // "0" means automatic time is off. auto_check re-reads the setting every 2 s
                    // until it is no longer "0". A missing setting returns null and throws here.
                    if (timeDate.contentEquals("0")) {
                        BiometricCaptureFragment.this.startStep("auto_check");
                    } else {
                        BiometricCaptureFragment.showToast("Time Updated");
                    }
                }
                if (message.what == 17) {
                    BiometricCaptureFragment.this.showAlert("Information!!", ApiRequestThread.lastMessage);
                } else if (message.what == 18) {
                    BiometricCaptureFragment.this.startStep("check");
                }
                // Codes 0 and -1 both report an iris initialisation failure.
                if (message.what == 0 || message.what == -1) {
                    BiometricCaptureFragment.this.showAlert("Information!!", "IRIS Intialization Failed, Please Reconnect IRIS Device");
                }
            }
        };
        // The user cannot dismiss the wait dialog. Only a handler message closes it, so each step
        // that shows it must lead to a message.
        this.progressDialog.setCancelable(false);
        // Actions match case-insensitively. An unknown action shows nothing and posts nothing.
        if (action.equalsIgnoreCase("INIT")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // Code 6 arrives after 200 ms and starts the GetDistrictCode step.
            this.actionHandler.sendEmptyMessageDelayed(6, 200);
        } else if (action.equalsIgnoreCase("BENEFICIARY_EKYC_INFO")) {
            this.progressDialog.setMessage("Proccessing, Please Wait .......");
            this.progressDialog.show();
            new ApiTask(getActivity(), this.actionHandler).request(action);
        } else if (action.equalsIgnoreCase("reCall_info")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // After 5 s, code 111 either shows the RD Service error or, for a connected device,
            // takes the connected path.
            this.actionHandler.sendEmptyMessageDelayed(111, 5L * 1000);
        } else if (action.equalsIgnoreCase("Startek_Rd_Call")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            loadServicePackages();
            // After 15 s, code 105 reports an error only if deviceConnected is still "N".
            this.actionHandler.sendEmptyMessageDelayed(105, 15L * 1000);
        } else if (action.equalsIgnoreCase("auto_check")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            this.actionHandler.sendEmptyMessageDelayed(121, 2L * 1000);
        } else if (action.equalsIgnoreCase("startek_call")) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Startek capture starts at once, with no wait dialog.
            capture();
        } else if (action.equalsIgnoreCase("info")) {
            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            showDeviceInfo();
            // If nothing else arrives first, code 120 after 15 s runs onDeviceInfoTimeout.
            this.actionHandler.sendEmptyMessageDelayed(120, 15L * 1000);
        } else if (action.equalsIgnoreCase("check")) {

            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            // "N" shows the RD Service error and "Y" continues. Any other value reports the device
            // as not ready. deviceConnected and deviceName must be non-null.
            if (deviceConnected.equalsIgnoreCase("N")) {
                showNonCancelableAlert("RD Service Error", deviceVendorCode);
            }
            else {
                if (deviceConnected.equalsIgnoreCase("Y")) {

                    if (!deviceName.equalsIgnoreCase("NoDevice")) {
                        if (!deviceName.equalsIgnoreCase("Mantra")) {
                            Boolean enabled = AppConfig.featureEnabled;
                            // this path always ends in a NullPointerException
                            throw null;
                        } else {
                            this.progressDialog.setMessage("Processing Please Wait...");
                            if (!this.progressDialog.isShowing()) {
                                this.progressDialog.show();
                            }
                            showDeviceInfo();
                            // Gives the RD service 15 s to return device info before code 111 is
                            // handled.
                            this.actionHandler.sendEmptyMessageDelayed(111, (long) 15000);
                        }

                    } else {

                        showAlert("Information!!", "Biometric Device is Not Attached.Please Attach device");
                    }
                } else {
                    showAlert2("Information", "Biometric Device is Not Ready For Capture.");
                }
            }
        } else if (action.equalsIgnoreCase("RD_STS")) {
            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();

            // For devices other than Mantra the dialog stays up with no message posted.
            if (!deviceName.equalsIgnoreCase("Mantra")) {

            } else {
                showDeviceInfo();
                // Code 18 after 15 s re-runs the check step.
                this.actionHandler.sendEmptyMessageDelayed(18, 15L * 1000);
            }
        } else if (action.equalsIgnoreCase("capture_call")) {

            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            // For Startek no timeout message is posted on this branch, so the dialog waits for
            // another message.
            if (deviceName.equalsIgnoreCase("Startek")) {

                loadServicePackages();

            }
            else {
                showDeviceInfo();
                this.actionHandler.sendEmptyMessageDelayed(105, 15L * 1000);
            }
        } else if (action.equalsIgnoreCase("DownLoading RD Service")) {
            this.progressDialog.setMessage(rdServiceName + " RD Service App Downloading... Please Wait till installed then close the application and Reopen it .......");
            this.progressDialog.show();
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // The handler has no branch for 115. This message only dismisses the dialog and
            // unregisters the receiver.
            this.actionHandler.sendEmptyMessageDelayed(115, 15L * 1000);

        } else if (action.equalsIgnoreCase("Updating RD Service")) {
            this.progressDialog.setMessage(rdServiceName + "  RD Service App Updating... Please Wait .......");
            this.progressDialog.show();
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // Code 118 after 15 s compares the RD service version and may restart MainActivity.
            this.actionHandler.sendEmptyMessageDelayed(118, 15L * 1000);

        } else if (action.equalsIgnoreCase("Uploaderrordetails")) {
            this.progressDialog.setMessage("Please Wait .......");
            this.progressDialog.show();
            new ApiTask(getActivity(), this.actionHandler).request(action);

        }  else if (action.equalsIgnoreCase("ready_sts")) {
            this.progressDialog.setMessage("Processing Please Wait..");
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.actionHandler.sendEmptyMessageDelayed(111, 5L * 1000);

        } else if (action.equalsIgnoreCase("BiometricFunction")) {
            StringBuilder sb = new StringBuilder();
            if (captureCount > 1) {
                // this path always ends in a NullPointerException
                throw null;
            }
            sb.append("Place your finger on Sensor.");
            this.progressDialog.setMessage(sb);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // The 2 s delay gives the user time to place a finger before code 112 starts capture.
            this.actionHandler.sendEmptyMessageDelayed(112, (long) 2000);
        } else if (action.equalsIgnoreCase("BiometricFunctionIRIS")) {
            StringBuilder sb = new StringBuilder();
            // A count above 1 means a retry, so the mismatch notice is shown before the prompt.
            if (captureCount > 1) {
                sb.append("   Biometric mismatch (300)   ");
                sb.append("\n\n Place your Eye in front of Sensor");
            } else {
                sb.append("Place your Eye in front of Sensor.");
            }
            this.progressDialog.setMessage(sb);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.actionHandler.sendEmptyMessageDelayed(181, (long) 2000);
        } else if (action.equalsIgnoreCase("SendingDataToServer")) {
            StringBuilder sb = new StringBuilder();
            PensionService.signalStrength = 113;
            AppSession.prepareSession(getActivity());
            StringBuilder sb2 = sb.append("Processing Please Wait...");
            this.progressDialog.setMessage(sb2);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // authMode2 follows wdsEnabled and must be set before authentication starts.
            if (LoginPage.wdsEnabled.equalsIgnoreCase("Y")) {
                LoginPage.authMode2 = "WEA/WDS";
            } else {
                LoginPage.authMode2 = "VV/WV";
            }
            // Iris ("IIR") authenticates through startAuthentication with "1EA". Every other mode
            // uses restartAuthentication with "1FA". Both report back through actionHandler.
            boolean isIris = bioMode.equalsIgnoreCase("IIR");
            LoginPage.loginType = "BENEFICIARY_EKYC_REMARKS_CAPTURING";
            if (isIris) {
                this.pensionService.startAuthentication(getActivity(), this.actionHandler, "1EA", bioMode);
            } else {
                this.pensionService.restartAuthentication(getActivity(), this.actionHandler, "1FA", bioMode);
            }
        }
    }

}
