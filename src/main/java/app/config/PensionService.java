/*
 * Sends one authenticated JSON POST to a pension-payment web API on a background thread and
 * reports the outcome to a Handler as an integer code. startAuthentication or
 * restartAuthentication stores the handler, context, attempt number and authentication type on the
 * instance, then starts a RequestThread; its run calls submitRequest and posts the returned code
 * as Message.what. submitRequest picks its endpoint from AuthFragment.requestName, builds the body
 * from static fields of AuthFragment, MainActivity, AppConfig and the other fragments, and parses
 * ReturnType and ReturnMessage from the reply. Replies are written into the public static fields
 * of this class, such as token, the secretariat identity, pensioner lists, e-KYC data and tid,
 * which later requests read; until a login reply sets token, the Authorization header carries
 * "NA". Every exception inside submitRequest ends as code 7.
 */
package app.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import app.biometric.BiometricCaptureFragment;
import app.biometric.AuthFragment;
import app.biometric.ConsentFragment;
import app.biometric.RdServiceFragment;
import app.data.ApiRequestThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PensionService {
    /**
     * Base address to which every branch appends an endpoint name directly, as in apiBaseUrl +
     * "USER_AUTHENTICATION", so the value has to end where an endpoint name can follow. A login
     * reply of type Ser replaces it, but only after isHttpsUrl accepts the new text. Every request
     * sent after that reply in this class builds its URL from the new value.
     */
    public static String apiBaseUrl = "https://pensions-api.example/api/Pensions/";

    /**
     * Bearer token placed in the Authorization header as "Bearer " + token + ":" +
     * MainActivity.userId. It stays "NA" until a login reply of type Data supplies Token. A
     * request sent before then therefore carries "Bearer NA:" followed by the user id. The login
     * request itself sets no Authorization header at all.
     */
    public static String token = "NA";

    /**
     * ReturnType and ReturnMessage of the latest parsed reply. Each branch overwrites both before
     * choosing its code. Several branches return the same code for different messages, and some
     * replace returnMessage with a fixed text before returning 2002. For example, the backup flag
     * check can store "No provision to Take Backup". The handler receiving 2002 can find the
     * actual text only here.
     */
    public static String returnType=null;
    public static String returnMessage=null;
    /**
     * Sent as Signal_Strength only by the two login payloads. Nothing in this class assigns it, so
     * it carries its initial 0 unless code elsewhere sets it first.
     */
    public static int signalStrength = 0;

    /**
     * Identity of the logged-in user, copied from the last row of UserDetails in a login reply of
     * type Data. The payment, search and flag requests then send it as Secretariat_Code,
     * Secretariat_Name, User_Name and Secretary_Volunteer_UID_Number. Until that reply arrives,
     * these fields hold null.
     */
    public static String secretariatCode=null;
    public static String secretariatName=null;
    public static String volunteerUid=null;
    public static String userName=null;


    /**
     * Transaction id stored from a Data reply in the pension-card branch (either step) or in the
     * OTP payment branch. The OTP steps send it back as OldTid, so they depend on an earlier Data
     * reply in the same process having set it. Each later Data reply with a Tid replaces it.
     */
    public static String tid;

    /**
     * Login flags read from the top level of a login Data reply, not from the UserDetails rows.
     * The two Allow flags stay null and the geofence values stay "NA" until such a reply arrives.
     * The geofence values are the only ones here taken from the last UserDetails row.
     */
    public static String allowPhotoCapture=null;
    public static String allowFaceLiveliness=null;
    public static String geofenceLatitude="NA";
    public static String geofenceLongitude="NA";
    public static String geofenceRadius="NA";
    /**
     * Starts as "N" and is replaced by Allow_PaymentClosing from a login Data reply.
     */
    public static String allowPaymentClosing="N";
    /**
     * Set from Allow_Image_Upload in the reply to a GET_UPLOADFLAG request. Y switches that
     * request to the upload step, N stops it with a fixed message.
     */
    public static String allowImageUpload = "N";


    /**
     * Display_Flag, Display_Text and Telugu_Text from the login Data reply. Each is read with
     * getString, so the reply must carry all three keys or the login ends as 7.
     */
    public static String displayFlag="N";
    public static String displayText=null;
    public static String teluguText=null;
    public static String consentDescription=null;

    /**
     * One list of strings per pensioner row, built by the e-KYC and remarks branches. Both
     * branches replace it as soon as a reply body is parsed, before ReturnType is checked, so a
     * Msg reply leaves it empty. The login branch also resets it.
     */
    public static ArrayList<ArrayList<String>> searchResults;
    /**
     * Pension ids collected alongside searchResults. Only the login branch creates a new list. The
     * e-KYC and remarks branches only append to it, so ids from earlier searches stay at the
     * front. If no login reply has created it yet, the first add throws and the call ends as 7.
     */
    public static ArrayList<String> pensionIds;
    /**
     * Flat list of strings with a fixed number of values per pensioner: twelve in the portability
     * reply and ten in the consolidated search. The caller finds row n at index n times that
     * width. Both branches, and the login branch, replace the list when a reply body arrives.
     */
    public static ArrayList<String> pensionerDetails;
    /**
     * Options for the remarks picker, split from the comma-separated Remarks text of a Get_Remarks
     * reply.
     */
    public static ArrayList<String> remarkOptions;
    /**
     * Receives the result code from RequestThread. It is read when the thread sends, not when the
     * thread is created, so a later call that replaces it redirects the result of a thread still
     * running.
     */
    public Handler handler;
    /**
     * e-KYC record fields, filled only from the EKYCData object of a Success reply to a
     * Get_EKYCDetails request. That is the case that returns 2021.
     */
    public static String ekycName;
    public static String ekycUid;
    public static String ekycDob;
    public static String ekycGender;
    public static String ekycStreet;
    public static String ekycLocality;
    public static String ekycState;
    public static String photo;
    public static String ekycHouse;
    public static String ekycDistrict;
    public static String ekycPostalCode;
    /**
     * WadhFinger, WadhIris and WadhFace from an e-KYC listing reply. They are read with getString
     * together with ConsentDescription after the rows are built.
     */
    public static String wadhFinger;
    public static String wadhIris;
    public static String wadhFace;
    /**
     * Holds the exact JSON text sent by the self-authenticated payment request, but only when its
     * reply message contains "Invalid Request". No other branch writes it.
     */
    public static String lastRequestBody;
    /**
     * Starts as "N" and is replaced by PensionerMobileNo on a payment success in the self, OTP,
     * messenger and e-KYC Msg branches. Those success paths require the key; without it, getString
     * throws and the call ends as 7 even though the message reported success.
     */
    public static String pensionerMobileNo = "N";
    /**
     * Validation flags from a Get_Remarks reply. Each entry of the Validations array overwrites
     * all three fields, so with several entries the last one wins.
     */
    public static String photoCaptureFlag;
    public static String captureRemarksFlag;
    public static String remarksResponse;

    /**
     * Per-request state set by startAuthentication or restartAuthentication before the thread
     * starts. submitRequest reads authType and attemptNumber on the worker thread for most
     * biometric payloads.
     */
    public String authType=null;
    /**
     * The activity passed to startAuthentication. In this class it is used only to read
     * R.string.version for App_Version, so it has to be set before any branch builds its payload.
     */
    public Context context;

    public String attemptNumber = null;


    /**
     * Stores the caller's handler, activity, attempt number and authentication type on this
     * instance, then starts a new RequestThread and returns at once. The result arrives later on
     * the handler as Message.what. The fields are assigned before start(), so the new thread sees
     * them. A second call on the same instance while a thread is still building its payload
     * replaces the values that thread reads.
     */
    public final void startAuthentication(Activity activity, Handler handler,String attemptNumber,String authType) {
        this.handler = handler;
        this.context = activity;
        this.attemptNumber = attemptNumber;
        this.authType=authType;
        Boolean localflag = AppConfig.cachedFlag;
        RequestThread requestthread = new RequestThread();
        requestthread.start();
    }

    /**
     * Performs exactly the steps of startAuthentication: it stores the four arguments and starts a
     * fresh RequestThread. A retry is therefore a complete new request, built from whatever the
     * shared static fields hold at that moment.
     */
    public final void restartAuthentication(Activity activity, Handler handler,String attemptNumber,String authType) {
        this.handler = handler;
        this.context = activity;
        this.attemptNumber = attemptNumber;
        this.authType=authType;
        Boolean localflag = AppConfig.cachedFlag;
        RequestThread requestthread = new RequestThread();
        requestthread.start();
    }



    /**
     * One thread per request. As an inner class it reads the enclosing instance's handler field at
     * the moment it sends the result, not when it was constructed.
     */
    public final class RequestThread extends Thread {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public final void run() {
            Message message = new Message();
            try {
                // submitRequest catches its own exceptions and returns 7 for them, so failures
                // also arrive through this normal path as a code.
                int result = submitRequest();
                message.what = result;
                // With no handler, the code is computed but delivered nowhere. Any static fields
                // the reply updated keep their new values.
                if (handler != null) {
                    handler.sendMessage(message);
                }
                return;
            } catch (Exception e2) {
                handler.sendMessage(message);
                message.what = 98;
            }
        }
    }

    /**
     * Chooses one branch by comparing AuthFragment.requestName, ignoring case, with endpoint
     * names. "payment" maps to PENSIONER_AUTHENTICATION_PAYMENT, and any name that matches nothing
     * runs the USER_AUTHENTICATION login. Each branch creates its own DefaultHttpClient, posts
     * JSON, reads the reply and returns a code, and its finally shuts the connection manager down
     * on every exit. In every branch except login, a reply body containing "Authorization" returns
     * 214. Replies whose ReturnType no case handles fall out of their branch to the final return
     * 7, and so do all exceptions.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int submitRequest() {

        try {


            // Payment authenticated by the pensioner. The biometric capture values from
            // MainActivity are sent with Authenticated_By fixed to Self and Consent_status Y, and
            // the pension id and UID come from AuthFragment.
            if (AuthFragment.requestName.equalsIgnoreCase("payment")) {
//                do payment
                Calendar calendar;
                calendar = Calendar.getInstance();
                // A new formatter on each call, so no SimpleDateFormat instance is shared between
                // worker threads. The pattern gives local time down to milliseconds.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                // A fresh client per request. The finally block below shuts down its connection
                // manager, which releases the connection even when a return or an exception leaves
                // the block early.
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                // Connecting may wait up to 180000 ms, three minutes, and each socket read may
                // block up to another three minutes. The resulting timeout is an IOException,
                // which the outer catch turns into 7.
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "PENSIONER_AUTHENTICATION_PAYMENT");
                // With token "NA" and user id U1, the header reads "Bearer NA:U1". A login reply
                // that sets token changes it for every later request.
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                // accumulate on a new key works like put; the same key accumulated twice would
                // turn into a JSON array. Each key is therefore written once per payload.
                jsonObject.accumulate("Secretariat_Code", secretariatCode);
                jsonObject.accumulate("Secretariat_Name", secretariatName);
                jsonObject.accumulate("User_Id", MainActivity.userId);
                jsonObject.accumulate("User_Name", userName);
                jsonObject.accumulate("Pension_Id", AuthFragment.selectedPensionId);
                jsonObject.accumulate("UID", AuthFragment.pensionerUid);
                // Device details come from AppConfig and AuthFragment. Device_Type is fixed to
                // ANDROID in every payload of this class.
                jsonObject.accumulate("Device_Type", "ANDROID");
                jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);

                jsonObject.accumulate("Authentication_Type", authType);
                jsonObject.accumulate("Authenticated_By", "Self");
                jsonObject.accumulate("Attempt_Number", attemptNumber);


                // getNodeValue is called on each of these MainActivity values, so a capture must
                // have filled them. If any is null, the call throws before the request is sent and
                // the method returns 7.
                jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                // PID, Skey, Hmac and CI are copied as MainActivity holds them. This class neither
                // encodes nor checks them.
                jsonObject.accumulate("PID", MainActivity.encryptedData);
                jsonObject.accumulate("Skey", MainActivity.sessionKey);
                jsonObject.accumulate("Hmac", MainActivity.hmac);
                jsonObject.accumulate("CI", MainActivity.certificateId);
                // Consent text, pin code and location come from the current AuthFragment state, so
                // they reflect the screen that set them last.
                jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);
                jsonObject.accumulate("Pin_Code", AuthFragment.pinCode);

                jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                // Reads the version resource through the context stored by startAuthentication. A
                // null context throws here and the request ends as 7 without being sent.
                jsonObject.accumulate("App_Version", context.getString(R.string.version));
                jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                jsonObject.accumulate("Device_Request_Time", date1);
                // date1 feeds both Device_Request_Time and Server_Request_Time, so the two values
                // in this payload are always identical. Source_Server_IP is always NA.
                jsonObject.accumulate("Server_Request_Time", date1);
                jsonObject.accumulate("Source_Server_IP", "NA");
                // Paid_By and the address fields come from AuthFragment; distance carries
                // AuthFragment.fenceDistance as it is.
                jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                jsonObject.accumulate("Full_Address", AuthFragment.addressLine);
                jsonObject.accumulate("STATE", AuthFragment.adminArea);
                jsonObject.accumulate("COUNTRY", AuthFragment.countryName);
                jsonObject.accumulate("distance", AuthFragment.fenceDistance);
                jsonObject.accumulate("Consent_status", "Y");
                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Blocks this worker thread until the reply arrives or a timeout throws.
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                // The whole body is read into a string by ApiRequestThread.readStream before any
                // parsing, so a partial body throws and ends the call as 7.
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    // Any reply body containing "Authorization" anywhere is handled before JSON
                    // parsing: the raw text goes to ApiRequestThread.lastMessage and 214 is
                    // returned. Such a reply never updates returnType or returnMessage.
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }

                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    // ReturnMessage is put into ApiRequestThread.responseMap before ReturnType is
                    // read. If ReturnType is missing, getString throws and the call ends as 7 with
                    // the map already updated.
                    ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));


                    PensionService.returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    // Only a Msg reply is handled here. A reply of any other type leaves this
                    // branch and reaches the final return 7.
                    if (PensionService.returnType.equalsIgnoreCase("Msg")) {

                        // Success is found by substring, so any message that contains "Payment
                        // done successfully" counts, whatever surrounds it; this path then returns
                        // 9900.
                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            pensionerMobileNo = jsObject.getString("PensionerMobileNo");
                            String mark = PensionService.returnMessage;
                            try {
                                mark.split("\n");
                                return 9900;
                            } catch (PatternSyntaxException e) {
                                return 9900;
                            }
                        } else if (PensionService.returnMessage.contains("Invalid Request")) {
                            // keep the rejected request for later reporting
                            lastRequestBody = payloadstring;
                            // Invalid Request is the only message with its own code in this
                            // branch. Every other message that does not report success returns
                            // 2002.
                            return 202303;
                        } else {
                            return 2002;
                        }
                    }

                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT")) {


                // Portability payment. The pension id comes from AuthFragment.portabilityPensionId
                // and UID is always NA. Both variants send Is_Portability Y together with
                // Request_Type, Pensioner_Image and Captured_Date.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "PENSIONER_PORTABILITY_PAYMENT");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();

                // Biometric fields are sent only when isManual is "N". Any other value,
                // including an empty string, sends the manual payload. The secretary branch uses
                // the opposite test, where only "Y" selects manual.
                if (AuthFragment.isManual.equalsIgnoreCase("N")) {
                    // Unlike the other biometric payloads, this variant takes Authenticated_By
                    // from AuthFragment.authenticatedBy and sends no Consent_status key. Only the
                    // manual variant adds Consent_status Y.
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", AuthFragment.portabilityPensionId);
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);
                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", AuthFragment.authenticatedBy);
                    jsonObject.accumulate("Attempt_Number", attemptNumber);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);
                    jsonObject.accumulate("Pin_Code", AuthFragment.pinCode);

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_Portability", "Y");
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    jsonObject.accumulate("Request_Type", AuthFragment.portabilityRequestType);
                    // Sends whatever AuthFragment.imageBase64 holds at this moment. The secretary
                    // branch can have overwritten that shared field.
                    jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                    jsonObject.accumulate("Captured_Date", date1);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Full_Address", AuthFragment.addressLine);
                    jsonObject.accumulate("STATE", AuthFragment.adminArea);
                    jsonObject.accumulate("COUNTRY", AuthFragment.countryName);
                } else {
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", AuthFragment.portabilityPensionId);
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    // The manual variant replaces every scanner, RD service and PID field with NA.
                    // It fixes Authentication_Type and Authenticated_By to MANUAL, ignoring
                    // authType and attemptNumber.
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");


                    jsonObject.accumulate("Authentication_Type", "MANUAL");
                    jsonObject.accumulate("Authenticated_By", "MANUAL");
                    jsonObject.accumulate("Attempt_Number", "NA");

                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    // Pin_Code is still taken from AuthFragment in the manual variant, along with
                    // location, signal strength and address.
                    jsonObject.accumulate("Pin_Code", AuthFragment.pinCode);

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_Portability", "Y");
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    jsonObject.accumulate("Request_Type", AuthFragment.portabilityRequestType);
                    jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                    jsonObject.accumulate("Captured_Date", date1);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Full_Address", AuthFragment.addressLine);
                    jsonObject.accumulate("STATE", AuthFragment.adminArea);
                    jsonObject.accumulate("COUNTRY", AuthFragment.countryName);

                    jsonObject.accumulate("Consent_status", "Y");
                }

                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));
                    // pensionerDetails is replaced before ReturnType is read, so a Msg reply
                    // leaves it empty and only a Data reply refills it.
                    pensionerDetails = new ArrayList<String>();


                    PensionService.returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    if (PensionService.returnType.equalsIgnoreCase("Msg")) {

                        // Unlike the self-authenticated payment branch, this success path does not
                        // read PensionerMobileNo. A success reply without that key still returns
                        // 9900.
                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            String mark = PensionService.returnMessage;

                            try {
                                mark.split("\n");
                            } catch (PatternSyntaxException e) {
                            }
                            return 9900;
                        } else {
                            return 2002;
                        }
                    } else if (PensionService.returnType.equalsIgnoreCase("Data")) {
                        // flat list, twelve values per pensioner
                        for (int n = 0; n < jsonArray.length(); n++) {
                            // A Data reply is flattened from its Data array and returns 9901. If
                            // Data is missing, jsonArray is null, length() throws, and the call
                            // ends as 7.
                            JSONObject jsonObject2 = jsonArray.getJSONObject(n);
                            ArrayList<String> listdata = new ArrayList<>();

                            // Row n fills indexes 12*n to 12*n+11. With two rows, the second
                            // PENSION_ID sits at index 13 and its IS_MANUAL at 23. optString
                            // yields an empty string for a missing key instead of throwing.
                            listdata.add(jsonObject2.optString("BALANCE_AMOUNT"));
                            listdata.add(jsonObject2.optString("PENSION_ID"));
                            listdata.add(jsonObject2.optString("UID_NO"));
                            listdata.add(jsonObject2.optString("MOBILE_NUMBER"));
                            listdata.add(jsonObject2.optString("NAME"));
                            listdata.add(jsonObject2.optString("ALLOW_AUTH"));
                            listdata.add(jsonObject2.optString("ALLOW_REMARKS"));
                            listdata.add(jsonObject2.optString("DISP_GEO"));
                            listdata.add(jsonObject2.optString("IS_PHOTOCAPTURE"));
                            listdata.add(jsonObject2.optString("MAX_PHOTOSIZELIMIT"));
                            listdata.add(jsonObject2.optString("IS_PHOTOSIZELIMIT"));
                            listdata.add(jsonObject2.optString("IS_MANUAL"));
                            pensionerDetails.addAll(listdata);
                        }
                        return 9901;
                    } else {
                        return 7;
                    }

                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_CONSOLIDATED_SEARCH_INFO")) {


// get pensioner details for consolidated report
                Calendar calendar;
                // The search sends Pension_Id empty and no biometric, consent or address fields.
                // Is_SecretariatLogin carries AuthFragment.wdsEnabled.
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "PENSIONER_CONSOLIDATED_SEARCH_INFO");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Secretariat_Code", secretariatCode);
                jsonObject.accumulate("Secretariat_Name", secretariatName);
                jsonObject.accumulate("User_Id", MainActivity.userId);
                jsonObject.accumulate("User_Name", userName);
                jsonObject.accumulate("Pension_Id", "");
                jsonObject.accumulate("Device_Type", "ANDROID");
                jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                jsonObject.accumulate("latitude", AuthFragment.latitudeText);

                jsonObject.accumulate("App_Version", context.getString(R.string.version));
                jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                jsonObject.accumulate("Device_Request_Time", date1);
                jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));
                    pensionerDetails = new ArrayList<String>();
                    returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    // Any Msg reply returns 2002 whatever its text. The text stays in
                    // returnMessage and in responseMap.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        return 2002;
                    } else if (returnType.equalsIgnoreCase("Data")) {
                        // Rows are read from the PensionerDetails key, not from Data. If that key
                        // is absent, optJSONArray returns null, length() throws, and the call ends
                        // as 7.
                        JSONArray pensionerArray = jsObject.optJSONArray("PensionerDetails");
                        // flat list, ten values per pensioner
                        for (int n = 0; n < pensionerArray.length(); n++) {
                            JSONObject jsonObject2 = pensionerArray.getJSONObject(n);
                            ArrayList<String> listdata = new ArrayList<>();

                            // Row n uses indexes 10*n to 10*n+9. With three rows the list holds 30
                            // strings and the third PENSIONER_NAME is at index 25.
                            listdata.add(jsonObject2.optString("PENSION_RELEASED_MONTHYEAR"));
                            listdata.add(jsonObject2.optString("DISTNAME"));
                            listdata.add(jsonObject2.optString("MNDNAME"));
                            listdata.add(jsonObject2.optString("SECRETARIAT_NAME"));
                            listdata.add(jsonObject2.optString("PENSIONID"));
                            listdata.add(jsonObject2.optString("PENSIONER_NAME"));
                            listdata.add(jsonObject2.optString("SCHEME"));
                            listdata.add(jsonObject2.optString("AGE"));
                            listdata.add(jsonObject2.optString("GENDER"));
                            listdata.add(jsonObject2.optString("PENSIONER_STATUS"));
                            pensionerDetails.addAll(listdata);
                        }
                        return 9903;
                    } else {
                        return 7;
                    }
                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("SECRETERY_AUTHENTICATION_PAYMENT")) {


                // Secretariat payment. Both variants add Secretary_Volunteer_UID_Number from
                // volunteerUid, Is_SecretariatLogin from wdsEnabled, Remarks from
                // AuthFragment.selectedRemark and Pensioner_Image with Captured_Date.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "SECRETERY_AUTHENTICATION_PAYMENT");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                // From API level 22 onward, photoUpload is forced to "N", so the check below can
                // blank the image only on older devices. Both steps must run before imageBase64 is
                // put into the payload.
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AuthFragment.photoUpload = "N";
                }
                if (AuthFragment.photoUpload.equalsIgnoreCase("Y")) {
                    AuthFragment.imageBase64 = "NA";
                }
                // Only "Y" selects the manual payload here; every other isManual sends
                // biometric data. This is the reverse default of the portability branch.
                if (!AuthFragment.isManual.equalsIgnoreCase("Y")) {
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    // The biometric variant uses authType and attemptNumber from this instance and
                    // takes Authenticated_By from AuthFragment.authenticatedBy.
                    jsonObject.accumulate("Pension_Id", AuthFragment.selectedPensionId);
                    jsonObject.accumulate("UID", AuthFragment.pensionerUid);
                    jsonObject.accumulate("Secretary_Volunteer_UID_Number", volunteerUid);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);

                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", AuthFragment.authenticatedBy);
                    jsonObject.accumulate("Attempt_Number", attemptNumber);


                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);

                    jsonObject.accumulate("Pin_Code", AuthFragment.pinCode);

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    // imageBase64 is read after the photoUpload steps above, so on older devices
                    // with photoUpload Y it is already NA here.
                    jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                    jsonObject.accumulate("Captured_Date", date1);
                    jsonObject.accumulate("Remarks", AuthFragment.selectedRemark);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Full_Address", AuthFragment.addressLine);
                    jsonObject.accumulate("STATE", AuthFragment.adminArea);
                    jsonObject.accumulate("COUNTRY", AuthFragment.countryName);
                    jsonObject.accumulate("Consent_status", "Y");
                } else {
                    //                Manual
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", AuthFragment.selectedPensionId);
                    jsonObject.accumulate("UID", AuthFragment.pensionerUid);
                    jsonObject.accumulate("Secretary_Volunteer_UID_Number", volunteerUid);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    // The manual variant keeps pension id, UID, remarks and image but sets every
                    // scanner and PID field to NA. It sends Authentication_Type and
                    // Authenticated_By as MANUAL and Attempt_Number as NA, and adds no
                    // Consent_status.
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");

                    jsonObject.accumulate("Authentication_Type", "MANUAL");
                    jsonObject.accumulate("Authenticated_By", "MANUAL");
                    jsonObject.accumulate("Attempt_Number", "NA");

                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", AuthFragment.pinCode);
                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                    jsonObject.accumulate("Captured_Date", date1);
                    jsonObject.accumulate("Remarks", AuthFragment.selectedRemark);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Full_Address", AuthFragment.addressLine);
                    jsonObject.accumulate("STATE", AuthFragment.adminArea);
                    jsonObject.accumulate("COUNTRY", AuthFragment.countryName);
                }
                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    // This branch does not write ApiRequestThread.responseMap; the outcome is
                    // carried only by returnType and returnMessage.
                    JSONArray jsonArray = jsObject.optJSONArray("Data");


                    PensionService.returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    // Only Msg replies are handled; any other ReturnType reaches the final return
                    // 7.
                    if (PensionService.returnType.equalsIgnoreCase("Msg")) {

                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            // After a success, the shared imageBase64 is set to "Nodata", so any
                            // later request that reads it sends that text instead of the previous
                            // photo.
                            AuthFragment.imageBase64 = "Nodata";
                            String mark = PensionService.returnMessage;
                            try {
                                mark.split("\n");
                                return 9900;
                            } catch (PatternSyntaxException e) {
                                return 9900;
                            }
                        } else {
                            return 2002;
                        }
                    }

                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("UPLOAD_PENSIONER_IMAGE")) {


                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());

                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                String requestType = "GET_UPLOADFLAG";
                for (int index = 0; index < list.size(); index++) {

                    HttpParams httpParams = null;
                    HttpPost httpPost = null;
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                    httpParams = httpclient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                    HttpConnectionParams.setSoTimeout(httpParams, 180000);

                    httpPost = new HttpPost(apiBaseUrl + "UPLOAD_PENSIONER_IMAGE");
                    httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.accumulate("Secretariat_Code", list.get(index).get("Secretariat_Code"));
                    jsonObject.accumulate("Secretariat_Name", "NA");
                    jsonObject.accumulate("User_Id", list.get(index).get("User_Id"));
                    jsonObject.accumulate("User_Name", "NA");
                    jsonObject.accumulate("Pension_Id", list.get(index).get("Pension_Id"));
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);

                    jsonObject.accumulate("longitude", list.get(index).get("longitude"));
                    jsonObject.accumulate("latitude", list.get(index).get("latitude"));
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    if (!requestType.equalsIgnoreCase("GET_UPLOADFLAG")) {
                        jsonObject.accumulate("Pensioner_Image", list.get(index).get("Pensioner_Image"));
                    } else {
                        jsonObject.accumulate("Pensioner_Image", "NA");
                    }

                    jsonObject.accumulate("Captured_Date", list.get(index).get("Captured_Date"));
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Secretary_Volunteer_UID_Number", "NA");
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");


                    jsonObject.accumulate("Authentication_Type", "PHOTOUPLOAD");
                    jsonObject.accumulate("Authenticated_By", "NA");
                    jsonObject.accumulate("Attempt_Number", "NA");

                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", "NA");
                    jsonObject.accumulate("Paid_By", "NA");


                    jsonObject.accumulate("Request_Type", requestType);

                    String payloadstring = jsonObject.toString();
                    httpPost.setEntity(new StringEntity(payloadstring));
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                    InputStream inputStream1 = httpresponse.getEntity().getContent();

                    if (inputStream1 != null) {
                        String string = ApiRequestThread.readStream(inputStream1);
                        if (string.contains("Authorization")) {
                            ApiRequestThread.lastMessage = string;
                            return 214;
                        }

                        JSONObject jsObject = new JSONObject(string);
                        JSONObject jsonObject1 = new JSONObject(string);
                        JSONArray jsonArray = jsObject.optJSONArray("Data");

                        PensionService.returnType = jsObject.getString("ReturnType");
                        returnMessage = jsObject.getString("ReturnMessage");
                        if (requestType.equalsIgnoreCase("GET_UPLOADFLAG")) {
                            allowImageUpload = jsObject.getString("Allow_Image_Upload");
                            if (allowImageUpload.equalsIgnoreCase("Y")) {
                                // repeat the same entry, now as the actual upload
                                requestType = "Upload";
                                index = index - 1;
                                continue;
                            } else if (allowImageUpload.equalsIgnoreCase("N")) {
                                returnMessage = "No provision to Upload";
                                return 2002;
                            }
                        }

                        if (PensionService.returnMessage.equalsIgnoreCase("Success")) {
                            ContentValues cv = new ContentValues();
                            cv.put("IS_UPLOAD", "Y");
                            if (index == list.size() - 1) {
                                return 2002;
                            }
                        } else if (PensionService.returnType.equalsIgnoreCase("Msg")) {
                            return 2002;
                        }
                    }
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                }

                return 7;


            } else if (AuthFragment.requestName.equalsIgnoreCase("GET_DBFILE_FLAG")) {


                // GET_DBFILE_FLAG sends a short payload: secretariat code, device details,
                // wdsEnabled, version and time, with User_Id fixed to NA.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "GET_DBFILE_FLAG");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Secretariat_Code", secretariatCode);
                jsonObject.accumulate("User_Id", "NA");
                jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                jsonObject.accumulate("App_Version", context.getString(R.string.version));
                jsonObject.accumulate("Device_Request_Time", date1);
                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");


                    PensionService.returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    // A Flag reply of N keeps the server's message, while any other flag replaces
                    // returnMessage with a fixed text. Both flag outcomes and any Msg reply return
                    // 2002, so only returnMessage tells them apart. Other reply types return 7.
                    if (PensionService.returnType.equalsIgnoreCase("Flag")) {
                        if (PensionService.returnMessage.equalsIgnoreCase("N")) {
                            return 2002;
                        } else {
                            returnMessage = "No provision to Take Backup";
                            return 2002;
                        }
                    } else if (PensionService.returnType.equalsIgnoreCase("Msg")) {
                        return 2002;
                    }

                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION")) {


                // Both steps of the card request take Pension_Id and UID from
                // BiometricCaptureFragment rather than AuthFragment, and send Pin_Code as NA with
                // no address fields.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);


                // When otpChosen is "N", a biometric request is sent with OldTid and OTP set to
                // "NA". Any other value sends the OTP step, which carries the stored tid as OldTid
                // and the OTP value.
                if (BiometricCaptureFragment.otpChosen.equalsIgnoreCase("N")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", BiometricCaptureFragment.selectedPensionId);
                    jsonObject.accumulate("UID", BiometricCaptureFragment.selectedUid);

                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);
                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", "Self");
                    jsonObject.accumulate("Attempt_Number", attemptNumber);


                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);

                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    // The biometric step always sends OldTid and OTP as NA with Request_Type
                    // BiometricAuthentication, starting a new sequence.
                    jsonObject.accumulate("OldTid", "NA");
                    jsonObject.accumulate("Request_Type", "BiometricAuthentication");
                    jsonObject.accumulate("OTP", "NA");

                    String payloadstring = jsonObject.toString();
                    httpPost.setEntity(new StringEntity(payloadstring));
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                    InputStream inputStream1 = httpresponse.getEntity().getContent();


                    if (inputStream1 != null) {
                        String string = ApiRequestThread.readStream(inputStream1);
                        if (string.contains("Authorization")) {
                            ApiRequestThread.lastMessage = string;
                            return 214;
                        }
                        JSONObject jsObject = new JSONObject(string);
                        JSONObject jsonObject1 = new JSONObject(string);
                        JSONArray jsonArray = jsObject.optJSONArray("Data");
                        ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));


                        PensionService.returnType = jsObject.getString("ReturnType");
                        returnMessage = jsObject.getString("ReturnMessage");
                        if (PensionService.returnType.equalsIgnoreCase("Data")) {

                            // The outer test ignores case but contains does not. A ReturnType of
                            // "Data" reads Tid and returns 9900, while "DATA" passes the outer
                            // test and returns 2002. A missing Tid throws and ends as 7.
                            if (returnType.contains("Data")) {
                                tid = jsObject.getString("Tid");
                                return 9900;
                            } else {
                                return 2002;
                            }
                        } else {
                            return 2002;
                        }

                    } else {
                        return 7;
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", BiometricCaptureFragment.selectedPensionId);
                    jsonObject.accumulate("UID", BiometricCaptureFragment.selectedUid);

                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");
                    // The OTP step sends Authentication_Type OTP and no scanner data.
                    // Attempt_Number, Request_Type and OTP all come from BiometricCaptureFragment,
                    // not from this instance.
                    jsonObject.accumulate("Authentication_Type", "OTP");
                    jsonObject.accumulate("Authenticated_By", "Self");
                    jsonObject.accumulate("Attempt_Number", BiometricCaptureFragment.attemptNumber);


                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);

                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    // OldTid is the tid stored by an earlier Data reply. If none has arrived in
                    // this process, tid is still null here.
                    jsonObject.accumulate("OldTid", tid);
                    jsonObject.accumulate("Request_Type", BiometricCaptureFragment.requestType);
                    jsonObject.accumulate("OTP", BiometricCaptureFragment.otp);

                    String payloadstring = jsonObject.toString();
                    httpPost.setEntity(new StringEntity(payloadstring));
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                    InputStream inputStream1 = httpresponse.getEntity().getContent();


                    if (inputStream1 != null) {
                        String string = ApiRequestThread.readStream(inputStream1);
                        if (string.contains("Authorization")) {
                            ApiRequestThread.lastMessage = string;
                            return 214;
                        }
                        JSONObject jsObject = new JSONObject(string);
                        JSONObject jsonObject1 = new JSONObject(string);
                        JSONArray jsonArray = jsObject.optJSONArray("Data");
                        ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));


                        PensionService.returnType = jsObject.getString("ReturnType");
                        returnMessage = jsObject.getString("ReturnMessage");
                        if (PensionService.returnType.equalsIgnoreCase("Data")) {

                            // A successful OTP step replaces tid with the newer Tid, so a further
                            // OTP step sends that value as OldTid.
                            if (returnType.contains("Data")) {
                                tid = jsObject.getString("Tid");
                                return 9900;
                            } else {
                                return 2002;
                            }
                        } else {
                            return 2002;
                        }

                    } else {
                        return 7;
                    }
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_OTP_AUTHENTICATION_PAYMENT")) {


                // OTP payment: no biometric data is sent. The request carries OldTid from tid,
                // Request_Type and OTP from AuthFragment, and also Pensioner_Name, Pensioner_Image
                // and Consent_status Y.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "PENSIONER_OTP_AUTHENTICATION_PAYMENT");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Secretariat_Code", secretariatCode);
                jsonObject.accumulate("Secretariat_Name", secretariatName);
                jsonObject.accumulate("User_Id", MainActivity.userId);
                jsonObject.accumulate("User_Name", userName);
                jsonObject.accumulate("Pension_Id", AuthFragment.selectedPensionId);
                jsonObject.accumulate("UID", AuthFragment.pensionerUid);

                jsonObject.accumulate("Device_Type", "ANDROID");
                jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                jsonObject.accumulate("Scanner_SerialNo", "NA");
                jsonObject.accumulate("Scanner_Make", "NA");
                jsonObject.accumulate("Scanner_Model", "NA");
                // This branch always reports OTP authentication, with no scanner or PID data.
                // Attempt_Number here comes from otpAttemptNumber, not from the attemptNumber passed to
                // startAuthentication.
                jsonObject.accumulate("Authentication_Type", "OTP");
                jsonObject.accumulate("Authenticated_By", "Self");
                jsonObject.accumulate("Attempt_Number", AuthFragment.otpAttemptNumber);


                jsonObject.accumulate("RDService_ID", "NA");
                jsonObject.accumulate("RDService_Version", "NA");
                jsonObject.accumulate("dpId", "NA");
                jsonObject.accumulate("dc", "NA");
                jsonObject.accumulate("mi", "NA");
                jsonObject.accumulate("mc", "NA");
                jsonObject.accumulate("PID", "NA");
                jsonObject.accumulate("Skey", "NA");
                jsonObject.accumulate("Hmac", "NA");
                jsonObject.accumulate("CI", "NA");
                jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);

                jsonObject.accumulate("Pin_Code", "NA");

                jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                jsonObject.accumulate("App_Version", context.getString(R.string.version));
                jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                jsonObject.accumulate("Device_Request_Time", date1);
                jsonObject.accumulate("Server_Request_Time", date1);
                jsonObject.accumulate("Source_Server_IP", "NA");
                jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                jsonObject.accumulate("OldTid", tid);
                jsonObject.accumulate("Request_Type", AuthFragment.otpRequestType);
                jsonObject.accumulate("OTP", AuthFragment.pensionerOtp);
                // Pensioner_Name is sent only by this branch, taken from
                // AuthFragment.listPensionerName.
                jsonObject.accumulate("Pensioner_Name", AuthFragment.listPensionerName);
                jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                jsonObject.accumulate("Consent_status", "Y");

                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));


                    PensionService.returnType = jsObject.getString("ReturnType");
                    PensionService.returnMessage = jsObject.getString("ReturnMessage");
                    // This branch has its own codes: 9902 for a Data reply with Tid, 2004 for a
                    // payment success message and 2003 for every other reply. It never returns
                    // 2002 or 9900.
                    if (PensionService.returnType.equalsIgnoreCase("Data")) {

                        // As in the card branch, contains is case sensitive, so a type of "data"
                        // passes the outer test but returns 2003 without reading Tid.
                        if (returnType.contains("Data")) {
                            tid = jsObject.getString("Tid");
                            return 9902;
                        } else {
                            return 2003;
                        }
                    } else if (PensionService.returnType.equalsIgnoreCase("Msg")) {

                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            String mark = PensionService.returnMessage;
                            // The success path requires PensionerMobileNo; a success message
                            // without it ends as 7 rather than 2004.
                            pensionerMobileNo = jsObject.getString("PensionerMobileNo");
                            try {
                                mark.split("\n");
                                return 2004;
                            } catch (PatternSyntaxException e) {
                                return 2004;
                            }
                        } else {

                            return 2003;
                        }
                    } else {
                        return 2003;
                    }

                } else {
                    return 7;
                }

                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("MESSENGER_AUTHENTICATION_PAYMENT")) {


                // Messenger payment: Messanger_UID and Messanger_Name from AuthFragment replace
                // the UID key, Authenticated_By is Messenger and Pin_Code is NA.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "MESSENGER_AUTHENTICATION_PAYMENT");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Secretariat_Code", secretariatCode);
                jsonObject.accumulate("Secretariat_Name", secretariatName);
                jsonObject.accumulate("User_Id", MainActivity.userId);
                jsonObject.accumulate("User_Name", userName);
                jsonObject.accumulate("Pension_Id", AuthFragment.selectedPensionId);
                jsonObject.accumulate("Messanger_UID", AuthFragment.messengerUid);
                jsonObject.accumulate("Messanger_Name", AuthFragment.messengerName);

                jsonObject.accumulate("Device_Type", "ANDROID");
                jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);
                jsonObject.accumulate("Authentication_Type", authType);
                jsonObject.accumulate("Authenticated_By", "Messenger");
                jsonObject.accumulate("Attempt_Number", attemptNumber);


                jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                jsonObject.accumulate("PID", MainActivity.encryptedData);
                jsonObject.accumulate("Skey", MainActivity.sessionKey);
                jsonObject.accumulate("Hmac", MainActivity.hmac);
                jsonObject.accumulate("CI", MainActivity.certificateId);
                jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);

                jsonObject.accumulate("Pin_Code", "NA");

                jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                jsonObject.accumulate("App_Version", context.getString(R.string.version));
                jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                jsonObject.accumulate("Device_Request_Time", date1);
                jsonObject.accumulate("Server_Request_Time", date1);
                jsonObject.accumulate("Source_Server_IP", "NA");
                jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                // Pensioner_Image is sent with the biometric data, using the shared imageBase64 as
                // it stands.
                jsonObject.accumulate("Pensioner_Image", AuthFragment.imageBase64);
                jsonObject.accumulate("Consent_status", "Y");

                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    ApiRequestThread.responseMap.put("ReturnMessage", jsObject.getString("ReturnMessage"));


                    PensionService.returnType = jsObject.getString("ReturnType");
                    PensionService.returnMessage = jsObject.getString("ReturnMessage");
                    // Reply handling matches the self-authenticated payment except that no message
                    // gets a code of its own: every non-success Msg returns 2002, and other types
                    // reach 7.
                    if (PensionService.returnType.equalsIgnoreCase("Msg")) {

                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            String mark = PensionService.returnMessage;
                            pensionerMobileNo = jsObject.getString("PensionerMobileNo");
                            try {
                                mark.split("\n");
                                return 9900;
                            } catch (PatternSyntaxException e) {
                                return 9900;
                            }
                        } else {
                            return 2002;
                        }
                    }

                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("BENEFICIARY_EKYC_INFO")) {

                // Beneficiary e-KYC. The branch chooses its payload from
                // ConsentFragment.requestType and its result code from the reply type and request
                // type together.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "BENEFICIARY_EKYC_INFO");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                if (ConsentFragment.requestType.equalsIgnoreCase("Get_Details")) {
                    // The Get_Details listing sends pension id, UID, scanner and PID fields as NA
                    // and Consent_status NA. authType and attemptNumber are still sent.
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", "NA");
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");

                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", "Self");
                    jsonObject.accumulate("Attempt_Number", attemptNumber);

                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", "NA");


                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", ConsentFragment.isSecretariatLogin);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Request_Type", ConsentFragment.requestType);
                    jsonObject.accumulate("Consent_status", "NA");
                } else {
                    // Any request type other than Get_Details sends the biometric capture with
                    // ConsentFragment's pension id, UID, consent text and OTP, and Consent_status
                    // Y.
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", ConsentFragment.pensionId);
                    jsonObject.accumulate("UID", ConsentFragment.uidNumber);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);

                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", "Self");
                    jsonObject.accumulate("Attempt_Number", attemptNumber);


                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", ConsentFragment.consentText);

                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", ConsentFragment.isSecretariatLogin);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Request_Type", ConsentFragment.requestType);
                    jsonObject.accumulate("OTP", ConsentFragment.otp);
                    jsonObject.accumulate("Consent_status", "Y");
                }

                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    // searchResults is replaced before the type check, so any parsed reply, even
                    // Msg, clears the previous results.
                    searchResults = new ArrayList<>();

                    // ReturnType and ReturnMessage are read here with optString, so a missing key
                    // gives an empty string instead of throwing. An empty type matches neither
                    // Data nor Msg and returns 7.
                    returnType = jsonObject1.optString("ReturnType");
                    returnMessage = jsonObject1.optString("ReturnMessage");

                    if (returnType.equalsIgnoreCase("Data")) {
                        // Only a Success message for a Get_EKYCDetails request is read as an e-KYC
                        // record. Other Data replies, including Get_Details, are read as a
                        // pensioner list.
                        if (returnMessage.equalsIgnoreCase("Success")
                                && ConsentFragment.requestType.equalsIgnoreCase("Get_EKYCDetails")) {
                            // All twelve EKYCData keys are read with getString, so each must be
                            // present. One missing key throws, the call ends as 7, and the fields
                            // assigned before it keep their new values.
                            JSONObject jsonObject2 = jsObject.getJSONObject("EKYCData");
                            ekycName = jsonObject2.getString("name");
                            ekycUid = jsonObject2.getString("uid");
                            ekycDob = jsonObject2.getString("dob");
                            ekycGender = jsonObject2.getString("gender");
                            String co = jsonObject2.getString("co");
                            ekycStreet = jsonObject2.getString("street");
                            ekycLocality = jsonObject2.getString("loc");
                            ekycState = jsonObject2.getString("state");
                            photo = jsonObject2.getString("photo");
                            ekycHouse = jsonObject2.getString("house");
                            ekycDistrict = jsonObject2.getString("dist");
                            ekycPostalCode = jsonObject2.getString("pc");
                            return 2021;
                        }
                        // Each row becomes a 14-value list. Index 12 is always the label "Get
                        // e-KYC", not a server value, and index 13 holds ALLOW_AADHAR_FACE_AUTH.
                        for (int n = 0; n < jsonArray.length(); n++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(n);
                            ArrayList<String> listdata = new ArrayList<>();

                            listdata.add(jsonObject2.optString("SLNO"));
                            listdata.add(jsonObject2.optString("PENSION_ID"));
                            listdata.add(jsonObject2.optString("NAME"));
                            listdata.add(jsonObject2.optString("UID_NUMBER"));
                            listdata.add(jsonObject2.optString("SCHEME"));
                            listdata.add(jsonObject2.optString("GENDER"));
                            listdata.add(jsonObject2.optString("MANDAL_NAME"));
                            listdata.add(jsonObject2.optString("EKYC_STATUS"));
                            listdata.add(jsonObject2.optString("SECRETARIAT_CODE"));

                            listdata.add(jsonObject2.optString("AGE"));
                            listdata.add(jsonObject2.optString("EKYC_TYPE"));
                            listdata.add(jsonObject2.optString("MOBILE_NUMBER"));
                            listdata.add("Get e-KYC");
                            listdata.add(jsonObject2.optString("ALLOW_AADHAR_FACE_AUTH"));

                            searchResults.add(listdata);
                            // This branch only appends to pensionIds. The login reply has to have
                            // created the list, and ids from earlier searches stay in front.
                            pensionIds.add(jsonObject2.optString("PENSION_ID"));
                        }
                        // ConsentDescription and the three Wadh keys are required. Without them
                        // the call ends as 7 after searchResults and pensionIds have already been
                        // filled.
                        consentDescription = jsObject.getString("ConsentDescription");
                        wadhFinger = jsObject.getString("WadhFinger");
                        wadhIris = jsObject.getString("WadhIris");
                        wadhFace = jsObject.getString("WadhFace");
                        return 12233;
                    } else if (returnType.equalsIgnoreCase("Msg")) {

                        // A Msg reply is handled like a payment result: a success text stores
                        // PensionerMobileNo and returns 9900, and any other text returns 2002.
                        if (PensionService.returnMessage.contains("Payment done successfully")) {
                            String mark = PensionService.returnMessage;
                            pensionerMobileNo = jsObject.getString("PensionerMobileNo");
                            try {
                                mark.split("\n");
                            } catch (PatternSyntaxException e) {
                            }
                            return 9900;
                        } else {
                            return 2002;
                        }
                    } else {
                        return 7;
                    }

                } else {
                    return 7;
                }

                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else if (AuthFragment.requestName.equalsIgnoreCase("BENEFICIARY_EKYC_REMARKS_CAPTURING")) {

                // Remarks capture has three request types, read from
                // RdServiceFragment.requestType. Get_Details lists pensioners, Get_Remarks fetches
                // remark options and validation flags, and any other value submits the captured
                // attempt.
                Calendar calendar;
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "BENEFICIARY_EKYC_REMARKS_CAPTURING");
                httpPost.setHeader("Authorization", "Bearer "+PensionService.token+":"+ MainActivity.userId);
                JSONObject jsonObject = new JSONObject();
                if (RdServiceFragment.requestType.equalsIgnoreCase("Get_Details")) {
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", "NA");
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");
                    jsonObject.accumulate("Authentication_Type", authType);
                    // In Get_Details, both Authenticated_By and Is_SecretariatLogin carry
                    // RdServiceFragment.loginTab. The other two request types fix Authenticated_By
                    // to WEA/WDS.
                    jsonObject.accumulate("Authenticated_By", RdServiceFragment.loginTab);
                    jsonObject.accumulate("Attempt_Number", attemptNumber);
                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", RdServiceFragment.loginTab);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Request_Type", RdServiceFragment.requestType);
                    jsonObject.accumulate("Age", "NA");
                    jsonObject.accumulate("Total_Attempt_Count", "NA");
                    jsonObject.accumulate("Attempt_Count_Finger", "NA");
                    jsonObject.accumulate("Attempt_Count_Iris", "NA");
                    jsonObject.accumulate("User_Disclaimer", "NA");
                    jsonObject.accumulate("Remarks", "NA");
                    jsonObject.accumulate("Pensioner_Image", "NA");
                    jsonObject.accumulate("Attempt_Count_Aadhar_Face", "NA");

                    jsonObject.accumulate("Consent_status", "NA");
                } else if (RdServiceFragment.requestType.equalsIgnoreCase("Get_Remarks")) {

                    // Get_Remarks sends pension id, UID and the four attempt counts but no scanner
                    // data. It is the only variant here without a Consent_status key.
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", RdServiceFragment.pensionId);
                    jsonObject.accumulate("UID", RdServiceFragment.uidNumber);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", "NA");
                    jsonObject.accumulate("Scanner_Make", "NA");
                    jsonObject.accumulate("Scanner_Model", "NA");
                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", "WEA/WDS");
                    jsonObject.accumulate("Attempt_Number", attemptNumber);
                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", RdServiceFragment.loginTab);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Request_Type", RdServiceFragment.requestType);
                    jsonObject.accumulate("Age", RdServiceFragment.age);
                    jsonObject.accumulate("Total_Attempt_Count", RdServiceFragment.totalAttemptCount);
                    jsonObject.accumulate("Attempt_Count_Finger", RdServiceFragment.fingerAttemptCount);
                    jsonObject.accumulate("Attempt_Count_Iris", RdServiceFragment.irisAttemptCount);
                    jsonObject.accumulate("User_Disclaimer", "NA");
                    jsonObject.accumulate("Remarks", "NA");
                    jsonObject.accumulate("Pensioner_Image", "NA");
                    jsonObject.accumulate("Attempt_Count_Aadhar_Face", RdServiceFragment.faceAttemptCount);

                } else {
                    // The submit variant adds the biometric capture, user disclaimer, selected
                    // remark and pensioner image to the counts, with Consent_status Y.
                    jsonObject.accumulate("Secretariat_Code", secretariatCode);
                    jsonObject.accumulate("Secretariat_Name", secretariatName);
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", userName);
                    jsonObject.accumulate("Pension_Id", RdServiceFragment.pensionId);
                    jsonObject.accumulate("UID", RdServiceFragment.uidNumber);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);
                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", "WEA/WDS");
                    jsonObject.accumulate("Attempt_Number", attemptNumber);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", RdServiceFragment.consentDescription);
                    jsonObject.accumulate("Pin_Code", "NA");

                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", RdServiceFragment.loginTab);
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    jsonObject.accumulate("Request_Type", RdServiceFragment.requestType);
                    jsonObject.accumulate("Age", RdServiceFragment.age);
                    jsonObject.accumulate("Total_Attempt_Count", RdServiceFragment.totalAttemptCount);
                    jsonObject.accumulate("Attempt_Count_Finger", RdServiceFragment.fingerAttemptCount);
                    jsonObject.accumulate("Attempt_Count_Iris", RdServiceFragment.irisAttemptCount);
                    jsonObject.accumulate("User_Disclaimer", RdServiceFragment.userDisclaimer);
                    jsonObject.accumulate("Remarks", RdServiceFragment.selectedRemark);
                    jsonObject.accumulate("Pensioner_Image", RdServiceFragment.pensionerImage);
                    jsonObject.accumulate("Attempt_Count_Aadhar_Face", RdServiceFragment.faceAttemptCount);

                    jsonObject.accumulate("Consent_status", "Y");
                }

                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    if (string.contains("Authorization")) {
                        ApiRequestThread.lastMessage = string;
                        return 214;
                    }
                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    searchResults = new ArrayList<>();

                    returnType = jsonObject1.optString("ReturnType");
                    returnMessage = jsonObject1.optString("ReturnMessage");

                    if (returnType.equalsIgnoreCase("Data")) {
                        if (RdServiceFragment.requestType.equalsIgnoreCase("Get_Details")) {
                            // Get_Details rows have 17 values: the first twelve follow the e-KYC
                            // listing's order from SLNO to MOBILE_NUMBER, then come three attempt
                            // counts, IS_REMARKS_CAPTURE at index 15 and the face count at index
                            // 16.
                            for (int n = 0; n < jsonArray.length(); n++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(n);
                                ArrayList<String> listdata = new ArrayList<>();

                                listdata.add(jsonObject2.optString("SLNO"));
                                listdata.add(jsonObject2.optString("PENSION_ID"));
                                listdata.add(jsonObject2.optString("NAME"));
                                listdata.add(jsonObject2.optString("UID_NUMBER"));
                                listdata.add(jsonObject2.optString("SCHEME"));
                                listdata.add(jsonObject2.optString("GENDER"));
                                listdata.add(jsonObject2.optString("MANDAL_NAME"));
                                listdata.add(jsonObject2.optString("EKYC_STATUS"));
                                listdata.add(jsonObject2.optString("SECRETARIAT_CODE"));

                                listdata.add(jsonObject2.optString("AGE"));
                                listdata.add(jsonObject2.optString("EKYC_TYPE"));
                                listdata.add(jsonObject2.optString("MOBILE_NUMBER"));
                                listdata.add(jsonObject2.optString("ATTEMPT_COUNT"));
                                listdata.add(jsonObject2.optString("ATTEMPT_COUNT_FINGER"));
                                listdata.add(jsonObject2.optString("ATTEMPT_COUNT_IRIS"));
                                listdata.add(jsonObject2.optString("IS_REMARKS_CAPTURE"));
                                listdata.add(jsonObject2.optString("ATTEMPT_COUNT_AADHAR_FACE"));

                                searchResults.add(listdata);
                                pensionIds.add(jsonObject2.optString("PENSION_ID"));
                            }
                            // ConsentDescription is required; without it the call ends as 7 after
                            // searchResults has been filled.
                            consentDescription = jsObject.getString("ConsentDescription");
                            return 12233;
                        } else if (RdServiceFragment.requestType.equalsIgnoreCase("Get_Remarks")) {
                            remarkOptions = new ArrayList<>();
                            // A missing Validations array makes validations null, and length()
                            // throws, ending the call as 7.
                            JSONArray validations = jsObject.optJSONArray("Validations");
                            // optString gives an empty string when Remarks is absent.
                            // "".split(",") yields one empty string, so remarkOptions then holds a
                            // single blank option; "A,B" would yield two.
                            String remarks = jsObject.optString("Remarks");
                            for (int n = 0; n < validations.length(); n++) {
                                JSONObject jsonObject2 = validations.getJSONObject(n);
                                photoCaptureFlag = jsonObject2.optString("IS_PHOTO_CAPTURE");
                                captureRemarksFlag = jsonObject2.optString("ALLOW_CAPTURE_REMARKS");
                                remarksResponse = jsonObject2.optString("RESPONSE");
                            }
                            // remarks arrive as one comma separated string
                            remarkOptions = new ArrayList<>(Arrays.asList(remarks.split(",")));
                            return 12234;
                        } else {
                            return 7;
                        }
                    } else if (returnType.equalsIgnoreCase("Msg")) {

                        // Msg replies use their own codes: 99010 when the text contains
                        // Successfully and 20020 otherwise. Any other ReturnType reaches the final
                        // 7.
                        if (PensionService.returnMessage.contains("Successfully")) {

                            return 99010;
                        } else {
                            return 20020;
                        }
                    }

                } else {
                    return 7;
                }

                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            } else {
                // login of the secretariat user; this request carries no bearer token
                Calendar calendar;
                // The login request posts to USER_AUTHENTICATION with no Authorization header.
                calendar = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

                String date1 = simpleDateFormat.format(calendar.getTime());
                HttpParams httpParams = null;
                HttpPost httpPost = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
                HttpConnectionParams.setSoTimeout(httpParams, 180000);
                httpPost = new HttpPost(apiBaseUrl + "USER_AUTHENTICATION");
                // Y in any case gives User_Secretary; every other wdsEnabled value, including an
                // empty string, gives User_Volunteer.
                String userType = AuthFragment.wdsEnabled.equalsIgnoreCase("Y")
                        ? "User_Secretary" : "User_Volunteer";
                JSONObject jsonObject = new JSONObject();
                // The two payload blocks test directLoginFlag against N and Y separately. A value
                // that is neither leaves jsonObject empty, so "{}" is posted.
                if (AuthFragment.directLoginFlag.equalsIgnoreCase("N")) {
                    jsonObject.accumulate("Secretariat_Code", "NA");
                    jsonObject.accumulate("Secretariat_Name", "NA");
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", "NA");
                    jsonObject.accumulate("Pension_Id", "");
                    jsonObject.accumulate("UID", "");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
                    jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
                    jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);
                    // The biometric login sends authType, attemptNumber and the capture values
                    // like the payment requests. getNodeValue throws on a null capture value,
                    // ending the call as 7.
                    jsonObject.accumulate("Attempt_Number", attemptNumber);
                    jsonObject.accumulate("Authentication_Type", authType);
                    jsonObject.accumulate("Authenticated_By", userType);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedData);
                    jsonObject.accumulate("Skey", MainActivity.sessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.hmac);
                    jsonObject.accumulate("CI", MainActivity.certificateId);
                    jsonObject.accumulate("Consent_Description", AuthFragment.consentDescription);
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    // Login sends the int field signalStrength, while the other requests send
                    // AuthFragment.signalStrengthText.
                    jsonObject.accumulate("Signal_Strength", signalStrength);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                    jsonObject.accumulate("Paid_By", AuthFragment.paidBy);
                    jsonObject.accumulate("Consent_status", "Y");
                    jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
                    // Pid_Block_Size is always the text "00".
                    jsonObject.accumulate("Pid_Block_Size", "00");
                    // size of the payload built so far
                    jsonObject.accumulate("Data_Size", String.valueOf((float) jsonObject.toString().length()));
                }
                if (AuthFragment.directLoginFlag.equalsIgnoreCase("Y")) {
                    jsonObject.accumulate("Secretariat_Code", "NA");
                    jsonObject.accumulate("Secretariat_Name", "NA");
                    jsonObject.accumulate("User_Id", MainActivity.userId);
                    jsonObject.accumulate("User_Name", "NA");
                    jsonObject.accumulate("Pension_Id", "");
                    jsonObject.accumulate("UID", "");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
                    jsonObject.accumulate("Device_Make", AuthFragment.deviceManufacturer);
                    jsonObject.accumulate("Device_Model", AppConfig.deviceModel);
                    // A direct login sends no biometric data: the scanner fields say TEST,
                    // Attempt_Number is 1 and Authentication_Type is Direct. Consent_status,
                    // Android_Version and Data_Size are not sent.
                    jsonObject.accumulate("Scanner_SerialNo", "TEST");
                    jsonObject.accumulate("Scanner_Make", "TEST");
                    jsonObject.accumulate("Scanner_Model", "TEST");
                    jsonObject.accumulate("Attempt_Number", "1");
                    jsonObject.accumulate("Authentication_Type", "Direct");
                    jsonObject.accumulate("Authenticated_By", userType);
                    jsonObject.accumulate("RDService_ID", "NA");
                    jsonObject.accumulate("RDService_Version", "NA");
                    jsonObject.accumulate("dpId", "NA");
                    jsonObject.accumulate("dc", "NA");
                    jsonObject.accumulate("mi", "NA");
                    jsonObject.accumulate("mc", "NA");
                    jsonObject.accumulate("PID", "NA");
                    jsonObject.accumulate("Skey", "NA");
                    jsonObject.accumulate("Hmac", "NA");
                    jsonObject.accumulate("CI", "NA");
                    jsonObject.accumulate("Consent_Description", "NA");
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", AuthFragment.longitudeText);
                    jsonObject.accumulate("latitude", AuthFragment.latitudeText);
                    jsonObject.accumulate("App_Version", context.getString(R.string.version));
                    jsonObject.accumulate("Signal_Strength", signalStrength);
                    jsonObject.accumulate("Device_Request_Time", date1);
                    jsonObject.accumulate("Server_Request_Time", date1);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
                    jsonObject.accumulate("Paid_By", "NA");
                }
                String payloadstring = jsonObject.toString();
                httpPost.setEntity(new StringEntity(payloadstring));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                org.apache.http.HttpResponse httpresponse = httpclient.execute(httpPost);
                InputStream inputStream1 = httpresponse.getEntity().getContent();

                // Unlike the other branches, login has no check for "Authorization" in the body;
                // every reply goes straight to JSON parsing.
                if (inputStream1 != null) {
                    String string = ApiRequestThread.readStream(inputStream1);
                    // Login resets pensionerDetails, searchResults and pensionIds as soon as a
                    // body arrives, before its type is known. Even a failed or redirected login
                    // therefore clears lists left by earlier searches.
                    pensionerDetails = new ArrayList<String>();
                    searchResults = new ArrayList<>();
                    pensionIds = new ArrayList<>();
                    new ArrayList<String>();

                    JSONObject jsObject = new JSONObject(string);
                    JSONObject jsonObject1 = new JSONObject(string);
                    JSONArray jsonArray = jsObject.optJSONArray("Data");
                    JSONArray userdetails = jsObject.optJSONArray("UserDetails");
                    JSONArray remarks = jsObject.optJSONArray("Remarks");
                    returnType = jsObject.getString("ReturnType");
                    returnMessage = jsObject.getString("ReturnMessage");
                    String returnmessage = jsObject.getString("ReturnMessage");
                    // A Msg reply returns 2002 and leaves token and the user fields unchanged.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        return 2002;
                    } else if (returnType.equalsIgnoreCase("Ser")) {
                        // the server hands out a new base address
                        if (!isHttpsUrl(returnMessage)) {
                            return 7;
                        }
                        // Only the base address changes. Code 143 reports it, and token and the
                        // user fields keep their old values.
                        apiBaseUrl = returnMessage;
                        return 143;
                    } else if (returnType.equalsIgnoreCase("Ver")) {
                        // The handlers of 14 and AppUpdatePage read the update from this map.
                        ApiRequestThread.responseMap = new HashMap<>();
                        ApiRequestThread.responseMap.put("MSG", returnMessage);
                        ApiRequestThread.responseMap.put("URL", jsObject.optString("URL"));
                        // IS_PLAYSTORE defaults to "N" when the reply omits it, while URL defaults
                        // to an empty string.
                        ApiRequestThread.responseMap.put("IS_PLAYSTORE", jsObject.optString("IS_PLAYSTORE", "N"));
                        return 14;
                    } else if (returnType.equalsIgnoreCase("Data")) {
                        // Each UserDetails row overwrites the same static fields, so with several
                        // rows the last one wins. A missing UserDetails array makes length() throw
                        // and ends the call as 7.
                        for (int n = 0; n < userdetails.length(); n++) {

                            JSONObject jsonObject2 = userdetails.getJSONObject(n);
                            ArrayList<String> listdata = new ArrayList<>();

                            listdata.add(jsonObject2.optString("USER_ID"));
                            listdata.add(jsonObject2.optString("USER_NAME"));
                            listdata.add(jsonObject2.optString("UID_NUMBER"));
                            listdata.add(jsonObject2.optString("MOBILE_NUMBER"));
                            listdata.add(jsonObject2.optString("SECRETARIAT_CODE"));
                            listdata.add(jsonObject2.optString("SECRETARIAT_NAME"));
                            listdata.add(jsonObject2.optString("MAC_ID"));
                            listdata.add(jsonObject2.optString("IS_ACTIVE"));
                            listdata.add(jsonObject2.optString("MAC_ID"));
                            listdata.add(jsonObject2.optString("IS_INCHARGE_AVAILABLE"));
                            listdata.add(jsonObject2.optString("Allow_PhotoCapture"));
                            listdata.add(jsonObject2.optString("Allow_FaceLiveliness"));
                            listdata.add(jsonObject2.optString("Geofence_Latitude"));
                            listdata.add(jsonObject2.optString("Geofence_Longitude"));
                            listdata.add(jsonObject2.optString("Geofence_Radius"));
                            // Row values used later: index 1 gives userName, 2 volunteerUid, 4 and
                            // 5 the secretariat code and name, and 12 to 14 the geofence latitude,
                            // longitude and radius.
                            String userid = listdata.get(0);
                            userName = listdata.get(1);
                            volunteerUid = listdata.get(2);
                            String mobilenumber = listdata.get(3);
                            secretariatCode = listdata.get(4);
                            secretariatName = listdata.get(5);
                            String macid = listdata.get(6);
                            String isactive = listdata.get(7);
                            String isinchargeavailable = listdata.get(8);
                            geofenceLatitude = listdata.get(12);
                            geofenceLongitude = listdata.get(13);
                            geofenceRadius = listdata.get(14);
                        }
                        // These top-level keys are read with getString, so each must be present.
                        // If Token is missing, the call ends as 7 with the earlier fields already
                        // updated and token unchanged.
                        allowPhotoCapture = jsObject.getString("Allow_PhotoCapture");
                        allowFaceLiveliness = jsObject.getString("Allow_FaceLiveliness");
                        displayFlag = jsObject.getString("Display_Flag");
                        displayText = jsObject.getString("Display_Text");
                        teluguText = jsObject.getString("Telugu_Text");
                        allowPaymentClosing = jsObject.getString("Allow_PaymentClosing");
                        // From here on, every request built by this class carries this token in
                        // its Authorization header.
                        token = jsObject.getString("Token");

                        return 12233;
                    } else {
                        return 7;
                    }
                } else {
                    return 7;
                }
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        } catch (IOException e) {
            // IOException, including timeouts and connection failures from execute or readStream,
            // returns 7.
            return 7;
        } catch (Exception e) {
            // Any other exception, such as JSONException from a missing key or
            // NullPointerException from a null shared field, is not rethrown. Execution continues
            // to the same return 7.
            e.toString();
        }
        // Also reached when a branch finishes without returning, as when a payment reply's
        // ReturnType is not Msg.
        return 7;

    }

    /**
     * Accepts a new base address only when it parses as a URI whose scheme is https, in any case,
     * and whose host is non-null. A value with scheme http fails. So does "https:/api/", which has
     * no authority part and so no host. Text with a space fails to parse and returns false.
     */
    private static boolean isHttpsUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
