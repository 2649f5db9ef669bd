/*
 * Sends one of several JSON requests to a pension web API over HTTPS on a background thread, then
 * reports the outcome to a UI Handler as an integer code in Message.what. A caller first stores
 * its inputs in instance and static fields through a Verify or Uid_correction overload, and that
 * overload starts an AadhaarThread whose run calls requestAUAServer. requestAUAServer picks its
 * endpoint from the static pensionpayment.method and builds each request body from statics on
 * pensionpayment, MainActivity, HomeData and this class. It stores parsed replies in public static
 * fields such as json_return_type, json_return_message, info_string and the user-detail strings.
 * These statics are shared by every instance and thread, so the UI should read them only after the
 * Handler message arrives. The image-upload branch reads pending rows from a local table through
 * DBAdapter, and the DB-flag branch may copy a database file on external storage.
 */
package com.evrolia.ysrpkonline.online;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.evrolia.ysrpk_db.DBAdapter;
import com.evrolia.ysrpkonline.online.fragment.pensionpayment;
import com.evrolia.ysrpkonline.online.server.WebserviceCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RequestAadhaar {

    int count_of_vro;
    /**
     * Base address for every endpoint. Each endpoint name is appended to it directly, with no
     * separator. The login branch reassigns it from the server's reply, and because the field is
     * static, the new base applies to every later request from any instance.
     */
    public static String uri = "https://pensions.example/GSWS_ONLINE/api/Pensions/";

    SoapObject request = null;
    SoapSerializationEnvelope envelope;
    String methodName;
    public static String Allow_PhotoCapture;
    public static String Allow_FaceLiveliness;
    public static String AllowFaceLiveliness;
    /**
     * Starts as "N" and is overwritten from the login reply's Display_Flag when that reply carries
     * user data.
     */
    public static String Display_Flag = "N";
    public static String Display_Text;
    public static String Telugu_Text;
    public static String USER_ID;
    public static String USER_NAME;
    public static String UID_NUMBER;
    public static String USERMOBILE_NUMBER;
    public static String USERSECRETARIAT_CODE;
    public static String SECRETARIAT_NAME;
    public static String MAC_ID;
    public static String IS_ACTIVE;
    public static String IS_INCHARGE_AVAILABLE;

    public static String AadharResponse;
    public static String AadharStatus;
    public static String allow_uidcorrect;
    HttpTransportSE androidHttpTransport;
    Handler mUIHandler;
    Context mContext;
    String SOAP_ACTION;
    SoapObject objMessages = null;
    String UID, userId, verifyAttempt, verifyType, userType, device_type;
    public static String Inputtype;
    /**
     * Timeout in seconds. Each branch multiplies it by 1000, so both the connection and socket
     * timeouts of the HTTP client are 180000 ms, and one blocked read can hold the worker thread
     * for up to three minutes.
     */
    int timeout = 180;
    String Mem_UID, Old_Uid;
    String ReqType;
    public static String LocalResponse;
    String is_User;
    public static int SignalStrength;
    public static String check;
    /**
     * Assigned only by the 16-argument Verify overload. The UPLOAD_PENSIONER_IMAGE branch calls
     * db.open(), so on an instance started through any other overload that branch throws, and the
     * general catch turns it into code 7.
     */
    DBAdapter db;
    public static String Allow_DB_Copy;
    private String bir64dataCopy;
    private String bir64dataCopy1;
    File destination;
    File destination1;

    String fingerposition;
    public static String AadhaarIRISbase64EncodedData;
    public static int filelength;

    public static ArrayList<ArrayList<String>> list3;
    public static ArrayList<ArrayList<String>> list1;
    public static ArrayList<String> pensionSearchList;
    public static HashMap<String, String> userDetailsMap;
    public static HashMap<String, String> vroDetailsMap;
    public static ArrayList<String> data;
    public static ArrayList<String> data1;
    public static ArrayList<String> data2;
    public static String getJson_return_type_playstore;
    public static String json_return_type;
    public static String json_return_message;

    public static String vro_id;
    public static String vro_name;

    public static String link_status;
    public static String penion_id;
    public static String pen_name;
    public static String vro_uid_status;
    public static String vro_uid;
    public static String remarks_count;
    public static String vro_count;
    public static String uid_no;
    public static String mobile_num;
    public static String pension_id_uid_seed;
    public static String accnt_no;

    public static String allow_mobileseed;

    public static String Error_server;
    public static String Aadhaar_res;
    public static String fingercount;


    /**
     * Worker thread that makes the blocking network call away from the UI thread. It delivers
     * requestAUAServer's integer result to mUIHandler, which it reads from the enclosing instance
     * at run time. A Handler passed to the next Verify call on the same instance therefore
     * replaces the one this thread would use.
     */
    private class AadhaarThread extends Thread {

        /**
         * Runs requestAUAServer once and posts its return code as Message.what. When mUIHandler is
         * null, the code is only logged and dropped.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void run() {
                // Created before the try block so the catch block can still post a message to the
                // handler when the request throws.
                Message myMessage = new Message();
            try {
                System.out.println("***********Inside Parsethread**********");
                // requestAUAServer catches its own exceptions and returns 7 for them, so this call
                // normally returns a code rather than throwing.
                int result = requestAUAServer();
                Log.d("cricbuzz", "JSON PARSED");
                myMessage.what = result;
                if (mUIHandler != null) {
                    Log.d("cricbuzz", "JSON SENT");
                    mUIHandler.sendMessage(myMessage);
                    Log.d("cricbuzz", "JSON AFTER SENT");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mUIHandler.sendMessage(myMessage);
                myMessage.what = 98;
            }
            return;
        }
    }

    /**
     * Returns true as soon as a connection to url opens within timeout milliseconds. It returns
     * false on any exception, including a malformed URL or a refused or timed-out connection. No
     * request is sent and no response is read, so a server that answers with an HTTP error status
     * still counts as reachable.
     */
    public boolean isConnectedToServer(String url, int timeout) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the caller's arguments into fields and starts a new AadhaarThread to run the request.
     * pensionid, longitude and latitude are static, so these assignments change values shared by
     * all instances. remark is stored only by this overload. is_User and db are not touched here,
     * so they keep whatever an earlier call left.
     */
    public void Verify(Context mContext, Handler mUIHandler, String userId, String UID, String methodName, String verifyAttempt, String userType, String verifyType, String pensionid, String fingerposition, String longitude, String latitude, String remark) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.userType = userType;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.remark = remark;

        AadhaarThread aad = new AadhaarThread();
        aad.start();
    }



    /**
     * Correction entry point. It stores the same basics as Verify and also keeps tab_Upd_flag in
     * RequestType and Old_Uid in its field, then starts the worker thread. Like every overload, it
     * returns at once; the result arrives later through the Handler.
     */
    public void Uid_correction(Context mContext, Handler mUIHandler, String userId, String UID, String methodName,String verifyAttempt,
                               String userType, String verifyType, String pensionid, String is_User, String fingerposition, String longitude, String latitude, String tab_Upd_flag,String Old_Uid) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.userType = userType;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.RequestType = tab_Upd_flag;
        this.Old_Uid=Old_Uid;
        AadhaarThread aad = new AadhaarThread();
        aad.start();
    }

    /**
     * Overload that also stores is_User and the static Inputtype, so Inputtype stays visible to
     * other classes after the call. It then starts the worker thread.
     */
    public void Verify(Context mContext, Handler mUIHandler, String userId, String UID, String methodName, String
            verifyAttempt,String userType, String verifyType, String pensionid, String is_User, String fingerposition, String longitude, String latitude, String Inputtype) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.userType = userType;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.Inputtype = Inputtype;
        AadhaarThread aad = new AadhaarThread();
        aad.start();
    }


    /**
     * Same as the previous overload, except that it stores the device type string in device_type
     * instead of setting Inputtype.
     */
    public void Verify(Context mContext, Handler mUIHandler, String userId, String UID, String methodName, String verifyAttempt, String userType, String verifyType, String pensionid, String is_User, String fingerposition, String longitude, String latitude, String Inputtype,String devType) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.userType = userType;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this. device_type=devType;
       this.latitude = latitude;
        this.longitude = longitude;
        AadhaarThread aad = new AadhaarThread();
        aad.start();
    }

    /**
     * The only overload that also records dev_name and creates the DBAdapter. Callers that may
     * reach the image-upload branch must use this one.
     */
    public void Verify(Context mContext, Handler mUIHandler, String userId, String UID, String methodName, String verifyAttempt, String userType, String verifyType, String pensionid, String is_User, String fingerposition, String longitude, String latitude, String inputType,String devType,String dev_name) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.userType = userType;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.pensionid = pensionid;
        this.is_User = is_User;
        this.fingerposition = fingerposition;
        this. device_type=devType;
        this.dev_name=dev_name;
        this.latitude = latitude;
        this.longitude = longitude;
        AadhaarThread aad = new AadhaarThread();
        // db is assigned after the thread object is built but before start(). This order lets the
        // new thread see the adapter when the upload branch opens it; assigning it after start()
        // would race with that branch.
        db = new DBAdapter(mContext);
        aad.start();
    }



    /**
     * Shorter overload that takes no userType, pensionid or is_User. It stores tab_Upd_flag in
     * RequestType and leaves the static pensionid unchanged from earlier calls.
     */
    public void Verify(Context mContext, Handler mUIHandler, String userId, String UID,
                       String methodName, String verifyAttempt, String verifyType, String fingerposition, String longitude, String latitude,String tab_Upd_flag) {
        this.mUIHandler = mUIHandler;
        this.mContext = mContext;
        this.UID = UID;
        this.userId = userId;
        this.methodName = methodName;
        this.verifyAttempt = verifyAttempt;
        this.verifyType = verifyType;
        this.url = HomeData.url;
        this.fingerposition = fingerposition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.RequestType=tab_Upd_flag;

        AadhaarThread aad = new AadhaarThread();
        aad.start();
    }

    public static HashMap<String, String> benificiaryDetailsMap;
    /**
     * Result list rebuilt by the portability branch, which adds twelve values per record, and
     * cleared by the login branch before it parses its reply.
     */
    public static ArrayList<String> info_string;

    public static byte[] irisCaptureData;
    public static byte[] fingerprint_data;

    byte[] fingerprint_for_compare_first = null;
    byte[] fingerprint_for_compare_second = null;


    private String url;
    public static String index_position1;
    public static String index_position2;
    public static String index_position3;
    public static String index_position4;
    public static String name;
    /**
     * Static, so every RequestAadhaar instance and the worker threads share the last pension id
     * stored by any overload.
     */
    public static String pensionid;
    public static String dev_name;
    public static String uid;
    public static String longitude;
    public static String latitude;
    String ja = "N";
    public static String local_requesttype;
    public static ArrayList<String> remarks_list;
    String remark;
    public static String rank_1;
    public static String show_balance;
    public static String balance;
    public static String paymentflag;
    String method_name;
    public static String msg_flag;
    public static String msg_name;
    public static String msg_id;
    public static String msg_uid_status;
    public static String msg_bfd_status;
    public static String msg_local_status;
    /**
     * Set from tab_Upd_flag by Uid_correction and the 11-argument Verify.
     */
    String RequestType;
    public static String bfd_status;
    public static String auth_response_message;
    public static String uid_seed_flag;
    public static String uid_seeding_msg;
    public static String consent_message="";
    public static String Allow_Image_Upload="N";

    public static String details_type;

    public static int bal_amt;
    public static int finalsize;
    public static String req_auth_flag;
    public static boolean isReachable=false;
    public static String skip_flag;
    public static String VID;
    public static String Allow_Paymentclose="N";

    public static String allow_pay;

    /**
     * Chooses an endpoint from pensionpayment.method, posts a JSON body and maps the reply to a
     * code. The codes are: 9900 for a payment reply containing "Payment done successfully"; 2002
     * when json_return_message should be shown; 9901 for portability records in info_string; 109
     * as the auto-upload variant of 2002; 108 when a report may open; 143 after uri is replaced;
     * 14 for a "Ver" reply of "Y"; 12233 after login data is stored; 7 for a null stream, an
     * unmatched reply type or any exception.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int requestAUAServer() {
        try {
            // Each branch tests method case-insensitively, first match wins, and any value not
            // listed falls through to the login request at the end. A null method throws here, and
            // the general catch returns 7.
            if (pensionpayment.method.equalsIgnoreCase("payment")) {
                // The timestamp uses the device clock and default time zone with millisecond
                // precision. The same string is sent as both Device_Request_Time and
                // Server_Request_Time.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();
                String my_date_str = sd.format(gcalendar.getTime());
                // Sets the process-wide HttpsURLConnection defaults again before each request. See
                // trustEveryone.
                trustEveryone();
                HttpClient client = new DefaultHttpClient();
                // 180 seconds times 1000 gives 180000 ms for opening the connection. The next call
                // sets the same limit on socket reads.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);

                HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);

                // Endpoint name appended to the static uri, which a previous login reply may have
                // replaced.
                String URL = uri + "PENSIONER_AUTHENTICATION_PAYMENT";
                HttpPost request = new HttpPost(URL);
                String json = "";
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();

                // On a fresh JSONObject, accumulate acts like put. Accumulating an existing key
                // would turn its value into a JSON array, so each key must appear only once per
                // body.
                jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                jsonObject.accumulate("Secretariat_Name", SECRETARIAT_NAME);
                // The acting user's id comes from MainActivity.volStr, not from the USER_ID set by
                // login.
                jsonObject.accumulate("User_Id", MainActivity.volStr);
                jsonObject.accumulate("User_Name", USER_NAME);
                jsonObject.accumulate("Pension_Id", pensionpayment.pensionid);
                jsonObject.accumulate("UID", pensionpayment.UID);
                jsonObject.accumulate("Device_Type", "ANDROID");
                jsonObject.accumulate("Device_MacID",HomeData.sDeviceId);
                jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                jsonObject.accumulate("Device_Model", HomeData.sModel);
                jsonObject.accumulate("Scanner_SerialNo", MainActivity.devSno);
                jsonObject.accumulate("Scanner_Make", MainActivity.devName);
                jsonObject.accumulate("Scanner_Model", MainActivity.devName);
                jsonObject.accumulate("Authentication_Type", verifyType);
                jsonObject.accumulate("Authenticated_By", "Self");
                jsonObject.accumulate("Attempt_Number", verifyAttempt);
                // These XML nodes come from MainActivity's parsed capture data. If no capture has
                // been parsed, getNodeValue is called on null, and the request ends with code 7
                // before anything is sent.
                jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                // The encrypted PID, session key, HMAC and certificate identifier are forwarded
                // exactly as MainActivity holds them; this class does no cryptography.
                jsonObject.accumulate("PID", MainActivity.encryptedPID);
                jsonObject.accumulate("Skey", MainActivity.encryptedSessionKey);
                jsonObject.accumulate("Hmac", MainActivity.encryptedHMAC);
                jsonObject.accumulate("CI", MainActivity.certificateIdentifier);
                jsonObject.accumulate("Consent_Description", pensionpayment.consent_message);
                jsonObject.accumulate("Pin_Code", "NA");
                jsonObject.accumulate("longitude", pensionpayment.longitude);
                jsonObject.accumulate("latitude", pensionpayment.latitude);
                // The app version string is written into each request body separately, so a
                // version change has to touch every branch.
                jsonObject.accumulate("App_Version",  "1.8");
                jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                jsonObject.accumulate("Device_Request_Time", my_date_str);
                jsonObject.accumulate("Server_Request_Time", my_date_str);
                jsonObject.accumulate("Source_Server_IP", "NA");
                jsonObject.accumulate("Paid_By", pensionpayment.Paidby);


                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                request.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                // Blocks the worker thread until a reply arrives or a timeout expires. An
                // IOException here goes to the catch that returns 7 without setting Error_server.
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                // A reply without an entity makes getEntity() return null. The resulting exception
                // is caught, stored in Error_server, and the method returns 7.
                InputStream is = resEntity.getContent();
                if (is != null) {
                    String result2 = WebserviceCall.convertStreamToString(is);
                    JSONObject jsonObj = new JSONObject(result2);
                    JSONObject obj = new JSONObject(result2);
                    JSONArray data = jsonObj.optJSONArray("Data");
                    // Writes into the map owned by WebserviceCall, so other screens reading it see
                    // the latest server message.
                    WebserviceCall.userDetailsMap.put("ReturnMessage", jsonObj.getString("ReturnMessage"));
                    // getString throws JSONException when a key is missing. Replies without
                    // ReturnType or ReturnMessage therefore end in the general catch with code 7.
                    json_return_type = jsonObj.getString("ReturnType");
                    json_return_message = jsonObj.getString("ReturnMessage");
                    // Only "Msg" replies are handled here. Any other ReturnType leaves this branch
                    // and reaches the final return 7.
                    if (json_return_type.equalsIgnoreCase("Msg")) {
                        // Success is a case-sensitive substring test. A message of "Payment done
                        // successfully." gives 9900, while "payment done successfully" or any
                        // other wording gives 2002 and the message is shown.
                        if (json_return_message.contains("Payment done successfully")) {
                            String fullString = json_return_message;
                            String separator = "\n";
                            try {
                                fullString.split(separator);
                            } catch (PatternSyntaxException ex) {

                            }
                            return 9900;
                        } else {
                            return 2002;
                        }
                    }
                } else {
                    // A null content stream is treated as a failed call.
                    return 7;
                }
            } else if (pensionpayment.method.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT")) {
                // Portability payment. A "Msg" reply is treated like a normal payment, and a
                // "Data" reply fills info_string with the pensioner's records.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();
                String my_date_str = sd.format(gcalendar.getTime());
                trustEveryone();
                int i = 0;
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);

                HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);

                String URL = uri + "PENSIONER_PORTABILITY_PAYMENT";
                HttpPost request = new HttpPost(URL);
                String json = "";
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // Exactly "N", ignoring case, sends the biometric fields. Any other value,
                // including null, would select the manual body; a null is_manual throws here
                // instead and ends with 7.
                if(pensionpayment.is_manual.equalsIgnoreCase("N")) {
                    jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                    jsonObject.accumulate("Secretariat_Name", SECRETARIAT_NAME);
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", USER_NAME);
                    // The pension id comes from portpensionStr, and UID is sent as "NA" in both
                    // the biometric and the manual body.
                    jsonObject.accumulate("Pension_Id", pensionpayment.portpensionStr);
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.devSno);
                    jsonObject.accumulate("Scanner_Make", MainActivity.devName);
                    jsonObject.accumulate("Scanner_Model", MainActivity.devName);
                    jsonObject.accumulate("Authentication_Type", verifyType);
                    jsonObject.accumulate("Authenticated_By", pensionpayment.Authenticated_By);
                    jsonObject.accumulate("Attempt_Number", verifyAttempt);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedPID);
                    jsonObject.accumulate("Skey", MainActivity.encryptedSessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.encryptedHMAC);
                    jsonObject.accumulate("CI", MainActivity.certificateIdentifier);
                    jsonObject.accumulate("Consent_Description", pensionpayment.consent_message);
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version", "1.8");
                    jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_Portability", "Y");
                    jsonObject.accumulate("Paid_By", pensionpayment.Paidby);
                    jsonObject.accumulate("Request_Type", pensionpayment.Request_Type);
                    // The captured photo travels as a string inside the same JSON body; both
                    // bodies include it.
                    jsonObject.accumulate("Pensioner_Image", pensionpayment.imgString);
                    jsonObject.accumulate("Captured_Date", my_date_str);
                }
                else
                {
                    // Manual body: scanner, capture and crypto fields are all "NA", and the
                    // authentication type and source are fixed to "MANUAL".
                    jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                    jsonObject.accumulate("Secretariat_Name", SECRETARIAT_NAME);
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", USER_NAME);
                    jsonObject.accumulate("Pension_Id", pensionpayment.portpensionStr);
                    jsonObject.accumulate("UID", "NA");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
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
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version", "1.8");
                    jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_Portability", "Y");
                    jsonObject.accumulate("Paid_By", pensionpayment.Paidby);
                    jsonObject.accumulate("Request_Type", pensionpayment.Request_Type);
                    jsonObject.accumulate("Pensioner_Image", pensionpayment.imgString);
                    jsonObject.accumulate("Captured_Date", my_date_str);
                }

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                request.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                InputStream is = resEntity.getContent();
                if (is != null) {
                    String result2 = WebserviceCall.convertStreamToString(is);
                    JSONObject jsonObj = new JSONObject(result2);
                    JSONObject obj = new JSONObject(result2);
                    JSONArray data = jsonObj.optJSONArray("Data");
                    WebserviceCall.userDetailsMap.put("ReturnMessage", jsonObj.getString("ReturnMessage"));
                    // Cleared before ReturnType is checked, so a "Msg" reply also leaves
                    // info_string empty rather than holding earlier records.
                    info_string = new ArrayList<String>();
                    json_return_type = jsonObj.getString("ReturnType");
                    json_return_message = jsonObj.getString("ReturnMessage");
                    if (json_return_type.equalsIgnoreCase("Msg")) {
                        if (json_return_message.contains("Payment done successfully")) {
                            String fullString = json_return_message;
                            String separator = "\n";
                            try {
                                fullString.split(separator);
                            } catch (PatternSyntaxException ex) {

                            }
                                return 9900;
                        } else {
                            return 2002;
                        }
                    } else if (json_return_type.equalsIgnoreCase("Data")) {
                        // optJSONArray returns null when "Data" is absent. A "Data" reply without
                        // that array throws here and ends with 7.
                        for (i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            // Records are flattened into one list, twelve strings each in this
                            // fixed order, so readers must index by position. Record k spans
                            // indices 12k to 12k+11; for example, the second record's NAME is at
                            // 12 + 4 = 16.
                            ArrayList<String> verific = new ArrayList<String>();
                                    // optString yields an empty string for a missing key, so every
                                    // record still adds exactly twelve entries.
                                    verific.add(c.optString("BALANCE_AMOUNT"));
                                    verific.add(c.optString("PENSION_ID"));
                                    verific.add(c.optString("UID_NO"));
                                    verific.add(c.optString("MOBILE_NUMBER"));
                                    verific.add(c.optString("NAME"));
                                    verific.add(c.optString("ALLOW_AUTH"));
                                    verific.add(c.optString("ALLOW_REMARKS"));
                                    verific.add(c.optString("DISP_GEO"));
                                    verific.add(c.optString("IS_PHOTOCAPTURE"));
                                    verific.add(c.optString("MAX_PHOTOSIZELIMIT"));
                                    verific.add(c.optString("IS_PHOTOSIZELIMIT"));
                                    verific.add(c.optString("IS_MANUAL"));

                            info_string.addAll(verific);
                        }
                        // Returned even when the array is empty, in which case info_string holds
                        // no entries.
                        return 9901;
                    }

                } else {
                    return 7;
                }
            } else if (pensionpayment.method.equalsIgnoreCase("SECRETERY_AUTHENTICATION_PAYMENT")) {
                // Secretary payment. The manual test is inverted compared with portability: here
                // "Y" selects the manual body.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();
                String my_date_str = sd.format(gcalendar.getTime());
                trustEveryone();
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);

                HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);

                String URL = uri + "SECRETERY_AUTHENTICATION_PAYMENT";
                HttpPost request = new HttpPost(URL);
                String json = "";
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // When a photo upload is flagged, the shared pensionpayment.imgString is
                // overwritten with "NA" before either body is built. The image is then not sent,
                // and it stays replaced for later requests.
                if (pensionpayment.is_photoupload.equalsIgnoreCase("Y")) {
                    pensionpayment.imgString = "NA";
                }
                if (pensionpayment.is_manual.equalsIgnoreCase("Y")) {
                    jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                    jsonObject.accumulate("Secretariat_Name", SECRETARIAT_NAME);
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", USER_NAME);
                    jsonObject.accumulate("Pension_Id", pensionpayment.pensionid);
                    jsonObject.accumulate("UID", pensionpayment.UID);
                    // UID_NUMBER is set only by a successful login reply, so this field is null
                    // until one has been parsed.
                    jsonObject.accumulate("Secretary_Volunteer_UID_Number", UID_NUMBER);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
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
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version", "1.8");
                    jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    // Tells the server whether the login is a secretariat login, taken from
                    // pensionpayment.IsSecretary.
                    jsonObject.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
                    jsonObject.accumulate("Paid_By", pensionpayment.Paidby);
                    jsonObject.accumulate("Pensioner_Image", pensionpayment.imgString);
                    jsonObject.accumulate("Captured_Date", my_date_str);
                }
                else {
                    // Biometric body: same identity fields as the manual one, plus the scanner,
                    // capture and encrypted data from MainActivity.
                    jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                    jsonObject.accumulate("Secretariat_Name", SECRETARIAT_NAME);
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", USER_NAME);
                    jsonObject.accumulate("Pension_Id", pensionpayment.pensionid);
                    jsonObject.accumulate("UID", pensionpayment.UID);
                    jsonObject.accumulate("Secretary_Volunteer_UID_Number", UID_NUMBER);
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.devSno);
                    jsonObject.accumulate("Scanner_Make", MainActivity.devName);
                    jsonObject.accumulate("Scanner_Model", MainActivity.devName);
                    jsonObject.accumulate("Authentication_Type", verifyType);
                    jsonObject.accumulate("Authenticated_By", pensionpayment.Authenticated_By);
                    jsonObject.accumulate("Attempt_Number", verifyAttempt);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedPID);
                    jsonObject.accumulate("Skey", MainActivity.encryptedSessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.encryptedHMAC);
                    jsonObject.accumulate("CI", MainActivity.certificateIdentifier);
                    jsonObject.accumulate("Consent_Description", pensionpayment.consent_message);
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version", "1.8");
                    jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
                    jsonObject.accumulate("Paid_By", pensionpayment.Paidby);
                    jsonObject.accumulate("Pensioner_Image", pensionpayment.imgString);
                    jsonObject.accumulate("Captured_Date", my_date_str);
                }

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                request.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                InputStream is = resEntity.getContent();
                if (is != null) {
                    String result2 = WebserviceCall.convertStreamToString(is);
                    JSONObject jsonObj = new JSONObject(result2);
                    JSONObject obj = new JSONObject(result2);
                    JSONArray data = jsonObj.optJSONArray("Data");
                    json_return_type = jsonObj.getString("ReturnType");
                    json_return_message = jsonObj.getString("ReturnMessage");
                    if (json_return_type.equalsIgnoreCase("Msg")) {
                        if (json_return_message.contains("Payment done successfully")) {
                            // After a confirmed payment, the shared image string becomes "Nodata",
                            // so a later request built from it does not carry this photo.
                            pensionpayment.imgString = "Nodata";
                            String fullString = json_return_message;
                            String separator = "\n";
                            try {
                                fullString.split(separator);
                            } catch (PatternSyntaxException ex) {
                            }
                            return 9900;
                        } else {
                            return 2002;
                        }
                    }
                    else
                    {
                        // In this branch, a reply type other than "Msg" returns 7 immediately
                        // instead of falling through.
                        return 7;
                    }
                } else {
                    return 7;
                }
            }
            else if (pensionpayment.method.equalsIgnoreCase("UPLOAD_PENSIONER_IMAGE")) {
                // Photo upload. It reads captured images not yet uploaded from the local table and
                // sends them one at a time, marking each success in the table.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();
                String my_date_str = sd.format(gcalendar.getTime());

                List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                // db is set only by the 16-argument Verify. On an instance started otherwise, this
                // line throws, and the catch returns 7.
                db.open();

                // DISTINCT applies to all eight columns together, so two captures of one pension
                // id with different dates or images both become rows.
                Cursor yc1 = db.getTableDataCursor("select distinct Secretariat_Code,Secretariat_Name," +
                        "User_Id,Pension_Id,longitude,latitude,Pensioner_Image,Captured_Date FROM " +
                        "PENSIONER_IMAGE_CAPTURE where is_upload='N'");
                // A null cursor skips to the final else, which closes the database and returns
                // 2002 or 109.
                if (yc1 != null) {
                    if (yc1.getCount() > 0) {
                        if (yc1.moveToFirst()) {
                            do {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("Secretariat_Code", yc1.getString(0));
                                map.put("Secretariat_Name", yc1.getString(1));
                                map.put("User_Id", yc1.getString(2));
                                map.put("Pension_Id", yc1.getString(3));
                                map.put("longitude", yc1.getString(4));
                                map.put("latitude", yc1.getString(5));
                                map.put("Pensioner_Image", yc1.getString(6));
                                map.put("Captured_Date", yc1.getString(7));
                                aList.add(map);
                            } while (yc1.moveToNext());
                        }
                        // Cursor and database are closed before any network call. Each later
                        // update reopens and closes the database around its single write.
                        yc1.close();
                        db.close();
                        // the first request only asks whether uploads are allowed; the same row is then sent again with its image
                        String method_name1 = "GET_UPLOADFLAG";
                        // Example with two rows: i=0 asks for the flag; "Y" sets i to -1 and
                        // continue raises it back to 0, so row 0 is sent with its image. After
                        // "Success", row 0 is marked and i becomes 1. method_name1 stays "Upload",
                        // so the flag is asked only once, before the first row.
                        for (int i = 0; i < aList.size(); i++) {
                            // A new client is made per request, each with the same 180000 ms
                            // limits.
                            trustEveryone();
                            HttpClient client = new DefaultHttpClient();
                            HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);
                            HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);
                            String URL = uri + "UPLOAD_PENSIONER_IMAGE";
                            HttpPost request = new HttpPost(URL);
                            String json = "";
                            JSONObject jsonObject = new JSONObject();
                            // Values come from the stored row; Secretariat_Name and User_Name are
                            // always sent as "NA" in this branch.
                            jsonObject.accumulate("Secretariat_Code", aList.get(i).get("Secretariat_Code"));
                            jsonObject.accumulate("Secretariat_Name", "NA");
                            jsonObject.accumulate("User_Id", aList.get(i).get("User_Id"));
                            jsonObject.accumulate("User_Name", "NA");
                            jsonObject.accumulate("Pension_Id", aList.get(i).get("Pension_Id"));
                            jsonObject.accumulate("Device_Type", "ANDROID");
                            jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                            jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                            jsonObject.accumulate("Device_Model", HomeData.sModel);
                            jsonObject.accumulate("longitude", aList.get(i).get("longitude"));
                            jsonObject.accumulate("latitude", aList.get(i).get("latitude"));
                            jsonObject.accumulate("App_Version",  "1.8");
                            jsonObject.accumulate("Signal_Strength", pensionpayment.Signal_status);
                            jsonObject.accumulate("Device_Request_Time", my_date_str);

                            // During the flag query the image is left out, so the first round trip
                            // carries no photo data.
                            if(method_name1.equalsIgnoreCase("GET_UPLOADFLAG")) {
                                jsonObject.accumulate("Pensioner_Image", "NA");
                            }
                            else
                                {
                                jsonObject.accumulate("Pensioner_Image", aList.get(i).get("Pensioner_Image"));
                            }
                            jsonObject.accumulate("Captured_Date", aList.get(i).get("Captured_Date"));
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
                            jsonObject.accumulate("Server_Request_Time", my_date_str);
                            jsonObject.accumulate("Source_Server_IP", "NA");
                            jsonObject.accumulate("Is_SecretariatLogin", "NA");
                            jsonObject.accumulate("Paid_By", "NA");
                            // Request_Type carries either "GET_UPLOADFLAG" or "Upload", which is
                            // how the server tells the query from the real upload.
                            jsonObject.accumulate("Request_Type", method_name1);
                            json = jsonObject.toString();
                            // 5. set json to StringEntity

                            StringEntity se = new StringEntity(json);
                            // 6. set httpPost Entity
                            request.setEntity(se);
                            // 7. Set some headers to inform server about the type of the content
                            request.setHeader("Accept", "application/json");
                            request.setHeader("Content-type", "application/json");

                            HttpResponse response = client.execute(request);
                            HttpEntity resEntity = response.getEntity();
                            InputStream is = resEntity.getContent();
                            if (is != null) {

                                String result2 = WebserviceCall.convertStreamToString(is);
                                JSONObject jsonObj = new JSONObject(result2);
                                JSONObject obj = new JSONObject(result2);
                                JSONArray data = jsonObj.optJSONArray("Data");
                                json_return_type = jsonObj.getString("ReturnType");
                                json_return_message = jsonObj.getString("ReturnMessage");
                                if (method_name1.equalsIgnoreCase("GET_UPLOADFLAG")) {
                                    // A flag reply without Allow_Image_Upload throws here and ends
                                    // with 7.
                                    Allow_Image_Upload = jsonObj.getString("Allow_Image_Upload");
                                    if(Allow_Image_Upload.equalsIgnoreCase("Y")) {
                                        // Steps back one place so the loop's i++ returns to the
                                        // same row, which is then sent with its image.
                                        i=i-1;
                                        method_name1 = "Upload";
                                        continue;
                                    }
                                    else if(Allow_Image_Upload.equalsIgnoreCase("N")) {
                                        // Refusal sets the text shown to the user. Values other
                                        // than "Y" or "N" fall through to the Success check below
                                        // with the flag reply.
                                        json_return_message = "No provision to Upload";
                                        // auto_upload "N" returns 2002 so the message is shown;
                                        // any other value returns 109. The same rule decides every
                                        // exit of this branch.
                                        if(pensionpayment.auto_upload.equalsIgnoreCase("N")){
                                            return 2002;
                                        }
                                        else {
                                            return 109;
                                        }
                                    }
                                }
                                // Compared ignoring case, so "SUCCESS" also marks the row as
                                // uploaded.
                                if (json_return_message.equalsIgnoreCase("Success")) {
                                    ContentValues updcv = new ContentValues();

                                    updcv.put(
                                            "IS_UPLOAD", "Y");

                                    db.open();
                                    // The WHERE text is built by concatenation, with single quotes
                                    // doubled so the id stays inside the literal; an id ab'c
                                    // becomes 'ab''c'. Every row with that pension id is marked,
                                    // not only the capture just sent.
                                    db.updateTableData(
                                            "PENSIONER_IMAGE_CAPTURE", updcv, "pension_id" +
                                                    "='" + String.valueOf(aList.get(i).get("Pension_Id")).replace("'", "''") + "'");
                                    db.close();
                                    // Only the last row returns. Earlier successes let the loop go
                                    // on to the next row.
                                    if (i == aList.size()-1) {
                                        if(pensionpayment.auto_upload.equalsIgnoreCase("N")){
                                            return 2002;
                                        }
                                        else {
                                            return 109;
                                        }
                                    }

                                }
                                else if(json_return_type.equalsIgnoreCase("Msg")){
                                    // A "Msg" reply that is not "Success" stops the loop at this
                                    // row. The row and any after it stay is_upload='N' and are
                                    // retried on the next run.
                                    if(pensionpayment.auto_upload.equalsIgnoreCase("N")){
                                        return 2002;
                                    }
                                    else {
                                        return 109;
                                    }
                                }
                            }
                            else {
                                // A null stream abandons the rest of the batch. A reply that is
                                // neither "Success" nor "Msg" skips its row instead, and if that
                                // happens on the last row the loop ends and the method returns 7.
                                return 7;
                            }
                        }
                    }
                    else {
                        // No pending images. The text shown is replaced, and the auto_upload rule
                        // picks 2002 or 109.
                        db.close();
                        json_return_message = "No Images data to upload";
                        if(pensionpayment.auto_upload.equalsIgnoreCase("N")){
                        return 2002;
                    }
                    else {
                        return 109;
                    }
                }
            }
                else {
                    db.close();
                    if(pensionpayment.auto_upload.equalsIgnoreCase("N")){
                        return 2002;
                    }
                    else {
                        return 109;
                    }
                }
            }

            else if (pensionpayment.method.equalsIgnoreCase("GET_DBFILE_FLAG")) {
                // Asks the server whether a database backup, or a report when reportreqtype is
                // "Y", is allowed for this user and device.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                Calendar.getInstance().getTime();
                String my_date_str = sd.format(gcalendar.getTime());
                trustEveryone();
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);

                HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);

                String URL = uri + "GET_DBFILE_FLAG";
                HttpPost request = new HttpPost(URL);
                String method_name1=this.method_name;
                String json = "";
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Secretariat_Code", USERSECRETARIAT_CODE);
                // Identifies the user by pensionpayment.useriddb rather than MainActivity.volStr.
                jsonObject.accumulate("User_Id", pensionpayment.useriddb);
                jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                jsonObject.accumulate("Device_Model", HomeData.sModel);
                jsonObject.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
                jsonObject.accumulate("App_Version",  "1.8");
                jsonObject.accumulate("Device_Request_Time", my_date_str);

                // 4. convert JSONObject to JSON to String
                json = jsonObject .toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                request.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                HttpResponse response = client.execute(request);
                HttpEntity resEntity= response.getEntity();
                InputStream is= resEntity.getContent();
                if (is!=null) {
                    String result2 = WebserviceCall.convertStreamToString(is);
                    JSONObject jsonObj = new JSONObject(result2);
                    JSONObject obj = new JSONObject(result2);
                    JSONArray data = jsonObj.optJSONArray("Data");
                    json_return_type = jsonObj.getString("ReturnType");
                    json_return_message = jsonObj.getString("ReturnMessage");

                    // For a "Flag" reply, a ReturnMessage of "N" is the value that allows the
                    // action; any other value refuses it.
                    if (json_return_type.equalsIgnoreCase("Flag")) {
                        if (json_return_message.equalsIgnoreCase("N")) {
                            if(pensionpayment.reportreqtype.equalsIgnoreCase("Y")){
                                    return 108;
                            } else {
                                // The copy runs on this worker thread before the code is posted.
                                // Copy failures are only printed, so the caller still gets 2002,
                                // with json_return_message left as "N".
                                copyDB();
                                return 2002;
                            }
                        }
                        else{
                            if(pensionpayment.reportreqtype.equalsIgnoreCase("Y")){
                                // Refusal text depends on which action was asked for: the report
                                // or the backup.
                                json_return_message = "No provision to open Report";}
                            else{json_return_message = "No provision to Take Backup";

                            }
                            return 2002;
                        }
                        }
                    else if(json_return_type.equalsIgnoreCase("Msg")) {

                        // A "Msg" reply shows the server text. Any other reply type reaches the
                        // final return 7.
                        return 2002;
                    }
                        } else {
                    return 7;
                    }
            }

            else {
                // Login. Any method value not matched above sends the user authentication request,
                // and a "Data" reply stores the user profile in static fields.
                Calendar gcalendar = Calendar.getInstance();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String my_date_str = sd.format(gcalendar.getTime());
                trustEveryone();
                int i = 0;
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout * 1000);

                HttpConnectionParams.setSoTimeout(client.getParams(), timeout * 1000);

                String URL = uri + "USER_AUTHENTICATION";
                HttpPost request = new HttpPost(URL);
                String json = "";
                String authenticatedby="";
                // Exactly "Y" marks the login as a secretary's; any other value reports a
                // volunteer.
                if(pensionpayment.IsSecretary.equalsIgnoreCase("Y")){
                    authenticatedby = "User_Secretary";
                }
                else {
                    authenticatedby = "User_Volunteer";
                }
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // Two separate tests rather than if/else. A direct_login value other than "N" or
                // "Y" leaves the body as an empty object, which is still posted.
                if(pensionpayment.direct_login.equalsIgnoreCase("N")) {
                    jsonObject.accumulate("Secretariat_Code", "NA");
                    jsonObject.accumulate("Secretariat_Name", "NA");
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", "NA");
                    jsonObject.accumulate("Pension_Id", "");
                    jsonObject.accumulate("UID", "");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
                    jsonObject.accumulate("Scanner_SerialNo", MainActivity.devSno);
                    jsonObject.accumulate("Scanner_Make", MainActivity.devName);
                    jsonObject.accumulate("Scanner_Model", MainActivity.devName);
                    jsonObject.accumulate("Attempt_Number", verifyAttempt);
                    jsonObject.accumulate("Authentication_Type", verifyType);
                    jsonObject.accumulate("Authenticated_By", authenticatedby);
                    jsonObject.accumulate("RDService_ID", MainActivity.rdsId.getNodeValue());
                    jsonObject.accumulate("RDService_Version", MainActivity.rdsVer.getNodeValue());
                    jsonObject.accumulate("dpId", MainActivity.dpId.getNodeValue());
                    jsonObject.accumulate("dc", MainActivity.dc.getNodeValue());
                    jsonObject.accumulate("mi", MainActivity.mi.getNodeValue());
                    jsonObject.accumulate("mc", MainActivity.mc.getNodeValue());
                    jsonObject.accumulate("PID", MainActivity.encryptedPID);
                    jsonObject.accumulate("Skey", MainActivity.encryptedSessionKey);
                    jsonObject.accumulate("Hmac", MainActivity.encryptedHMAC);
                    jsonObject.accumulate("CI", MainActivity.certificateIdentifier);
                    jsonObject.accumulate("Consent_Description", pensionpayment.consent_message);
                    jsonObject.accumulate("Pin_Code", "NA");
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version",  "1.8");
                    // This branch sends this class's static integer SignalStrength, while the
                    // payment branches send pensionpayment.Signal_status.
                    jsonObject.accumulate("Signal_Strength", SignalStrength);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
                    jsonObject.accumulate("Paid_By", pensionpayment.Paidby);
                }
                if(pensionpayment.direct_login.equalsIgnoreCase("Y")) {
                    jsonObject.accumulate("Secretariat_Code", "NA");
                    jsonObject.accumulate("Secretariat_Name", "NA");
                    jsonObject.accumulate("User_Id", MainActivity.volStr);
                    jsonObject.accumulate("User_Name", "NA");
                    jsonObject.accumulate("Pension_Id", "");
                    jsonObject.accumulate("UID", "");
                    jsonObject.accumulate("Device_Type", "ANDROID");
                    jsonObject.accumulate("Device_MacID", HomeData.sDeviceId);
                    jsonObject.accumulate("Device_Make", pensionpayment.tab_Manfac);
                    jsonObject.accumulate("Device_Model", HomeData.sModel);
                    // Direct login sends fixed placeholder scanner values, attempt "1" and type
                    // "Direct", with no capture data.
                    jsonObject.accumulate("Scanner_SerialNo", "TEST");
                    jsonObject.accumulate("Scanner_Make", "TEST");
                    jsonObject.accumulate("Scanner_Model", "TEST");
                    jsonObject.accumulate("Attempt_Number", "1");
                    jsonObject.accumulate("Authentication_Type", "Direct");
                    jsonObject.accumulate("Authenticated_By", authenticatedby);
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
                    jsonObject.accumulate("longitude", pensionpayment.longitude);
                    jsonObject.accumulate("latitude", pensionpayment.latitude);
                    jsonObject.accumulate("App_Version",  "1.8");
                    jsonObject.accumulate("Signal_Strength", SignalStrength);
                    jsonObject.accumulate("Device_Request_Time", my_date_str);
                    jsonObject.accumulate("Server_Request_Time", my_date_str);
                    jsonObject.accumulate("Source_Server_IP", "NA");
                    jsonObject.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
                    jsonObject.accumulate("Paid_By", "NA");
                }
                // 4. convert JSONObject to JSON to String
                json = jsonObject .toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                request.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                HttpResponse response = client.execute(request);
                HttpEntity resEntity= response.getEntity();
                InputStream is= resEntity.getContent();
                if (is!=null) {
                    String result2 = WebserviceCall.convertStreamToString(is);
                    // The result lists are reset before the reply is parsed, so a reply that fails
                    // to parse leaves them empty rather than stale.
                    info_string=new ArrayList<String>();
                    list1=new ArrayList<ArrayList<String>>();
                    pensionSearchList=new ArrayList<String>();
                    remarks_list=new ArrayList<String>();

                    JSONObject jsonObj = new JSONObject(result2);
                    JSONObject obj = new JSONObject(result2);
                    JSONArray data = jsonObj.optJSONArray("Data");
                    // optJSONArray returns null when UserDetails is absent. A "Data" reply without
                    // it fails in the loop below and returns 7.
                    JSONArray data1 = jsonObj.optJSONArray("UserDetails");
                    JSONArray data2 = jsonObj.optJSONArray("Remarks");
                    json_return_type = jsonObj.getString("ReturnType");
                    json_return_message = jsonObj.getString("ReturnMessage");
                    // Holds the ReturnMessage, not the type; the "Ver" case reads it to decide
                    // between codes 14 and 143.
                    getJson_return_type_playstore = jsonObj.getString("ReturnMessage");

                    if (json_return_type.equalsIgnoreCase("Msg")) {
                        return 2002;
                    }
                    else if(json_return_type.equalsIgnoreCase("Ser")) {
                        // The server message becomes the new base address for all later requests.
                        // Endpoint names are appended without a separator, so it must end with a
                        // slash.
                        uri=json_return_message;
                        return 143;
                    }
                    else if(json_return_type.equalsIgnoreCase("Ver")) {
                        // "Y", ignoring case, gives 14 and keeps uri. Any other message is taken
                        // as a new base address, the same as "Ser".
                        if(getJson_return_type_playstore.equalsIgnoreCase("Y") ) {
                            return 14;
                        }
                        else {
                            uri=json_return_message;
                            return 143;
                        }
                    }

                    else if (json_return_type.equalsIgnoreCase("Data")) {
                        // With several user records, each pass overwrites the same statics, so the
                        // last record's values are kept.
                        for (i = 0; i < data1.length(); i++) {
                            JSONObject jobj = data1.getJSONObject(i);
                            // Fourteen entries, with MAC_ID and the two Allow flags added twice.
                            // Only indices 0 to 7 and 9 are read into statics, so the order must
                            // stay as it is.
                            ArrayList<String> verific = new ArrayList<String>();
                            verific.add(jobj.optString("USER_ID"));
                            verific.add(jobj.optString("USER_NAME"));
                            verific.add(jobj.optString("UID_NUMBER"));
                            verific.add(jobj.optString("MOBILE_NUMBER"));
                            verific.add(jobj.optString("SECRETARIAT_CODE"));
                            verific.add(jobj.optString("SECRETARIAT_NAME"));
                            verific.add(jobj.optString("MAC_ID"));
                            verific.add(jobj.optString("IS_ACTIVE"));
                            verific.add(jobj.optString("MAC_ID"));
                            verific.add(jobj.optString("IS_INCHARGE_AVAILABLE"));
                            verific.add(jobj.optString("Allow_PhotoCapture"));
                            verific.add(jobj.optString("Allow_FaceLiveliness"));
                            verific.add(jobj.optString("Allow_PhotoCapture"));
                            verific.add(jobj.optString("Allow_FaceLiveliness"));
                            USER_ID = verific.get(0);
                            USER_NAME = verific.get(1);
                            UID_NUMBER = verific.get(2);
                            USERMOBILE_NUMBER = verific.get(3);
                            USERSECRETARIAT_CODE = verific.get(4);
                            SECRETARIAT_NAME = verific.get(5);
                            MAC_ID = verific.get(6);
                            IS_ACTIVE = verific.get(7);
                            IS_INCHARGE_AVAILABLE = verific.get(9);
                        }
                        // Top-level flags read with getString. If one is missing, the method
                        // returns 7 even though the user statics above were already overwritten.
                        Allow_PhotoCapture = jsonObj.getString("Allow_PhotoCapture");
                        Allow_FaceLiveliness = jsonObj.getString("Allow_FaceLiveliness");
                        Display_Flag = jsonObj.getString("Display_Flag");
                        Display_Text = jsonObj.getString("Display_Text");
                        Telugu_Text= jsonObj.getString("Telugu_Text");
                        // Allow_Paymentclose, which starts as "N", is refreshed here from the
                        // login reply's Allow_PaymentClosing.
                        Allow_Paymentclose= jsonObj.getString("Allow_PaymentClosing");
                        return 12233;

                    }
                } else {
                    return 7;
                    }
            }
            // Reached when a branch's reply type matches none of its cases, or after an upload
            // loop ends without returning.
            return 7;
            }
        catch (IOException e) {
            e.printStackTrace();
            // I/O failures such as timeouts, refused connections and unreadable streams return 7
            // without setting Error_server.
            return 7;

        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Other failures, such as JSON parse errors or null values, keep their text in
            // Error_server for the UI before returning 7.
            Error_server=ex.toString();
            return 7;
        }
        }

    /**
     * Deletes the file first and ignores whether the delete worked, then writes the whole array.
     * The stream is closed in finally even when the write fails, and an IOException reaches the
     * caller.
     */
    public void writeFile(byte[] data, File file) throws IOException {
        file.delete();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }


    /**
     * Reads a file into a new array sized from file.length(). A missing file prints a message and
     * returns null, because the array is allocated only after the stream opens. A read error after
     * that returns the allocated array as it stands.
     */
    public static byte[] readFile(File file) {
        FileInputStream in = null;
        byte[] sample = null;
        try {
            in = new FileInputStream(file);
            // The long length is cast to int, so the whole file must fit in one array.
            sample = new byte[(int) file.length()];
            in.read(sample);
        } catch (FileNotFoundException fnfe) {
            System.out.println("File not found" + fnfe);
        } catch (IOException ioe) {
            System.out.println("Exception while reading file " + ioe);
        }

        finally {
            // close the streams using close method
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }
        }
        return sample;
    }

    /**
     * FileWriter replaces any existing content and uses the platform default charset. Errors are
     * printed, not thrown, so callers cannot tell whether the write succeeded.
     */
    public static void writeStringAsFile(final String fileContents,
                                         File file) {
        try {
            FileWriter out = new FileWriter(file);
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
        e.printStackTrace();
        }
    }

    /**
     * Captured once, when the class loads, before trustEveryone installs its own verifier. The
     * wrapper then delegates to the platform's original verifier instead of calling itself.
     */
    private static final HostnameVerifier systemHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Installs, as process-wide HttpsURLConnection defaults, a hostname verifier that delegates to
     * the saved system one and a socket factory from a new TLS context. Each call replaces the
     * previous defaults. Any failure is printed and leaves the earlier defaults in place.
     */
    private void trustEveryone() {
        try {
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Returns exactly what the platform's default verifier decides for this host
                    // and session.
                    return systemHostnameVerifier.verify(hostname, session);
                }

            };
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            // Each call creates a new TLS context, whose socket factory becomes the default below.
            SSLContext context = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are checked against the system trust store
            context.init(null, null, new SecureRandom());
            // Affects only HttpsURLConnection users in this process. The Apache DefaultHttpClient
            // built by requestAUAServer has its own connection setup.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the database file from the hidden image folder on external storage to Test/Test.db,
     * creating the Test folder first and replacing any earlier copy. Errors are printed, not
     * returned, so the GET_DBFILE_FLAG branch reports 2002 whether or not the copy worked.
     */
    public void copyDB(){
        String pathToMyAttachedFile = Environment.getExternalStorageDirectory()+"/.YSRPK_IMAGE/";
        String fullName = pathToMyAttachedFile + "YSRPK_IMAGE.db";
        String fullName1 = Environment.getExternalStorageDirectory()+"/Test/Test.db";
        File source = new File(fullName);
        DBAdapter.createDirIfNotExists(Environment.getExternalStorageDirectory()+"/Test/");
        File dest = new File(fullName1);
        FileChannel src = null;
        FileChannel dst = null;

        try {

            // The source is opened before the destination, so a missing source throws here and no
            // empty destination file is created.
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(dest).getChannel();
            // Copies from position 0 for the source's full size at the moment of the call.
            dst.transferFrom(src, 0, src.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each channel is closed in its own try, so a failure closing the source still
                // lets the destination close.
                if (src != null) {
                    src.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (dst != null) {
                    dst.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
