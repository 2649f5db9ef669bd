/*
 * Wraps the app's server exchanges: a few SOAP calls through ksoap2 to the address copied from
 * HomeData.url, and many JSON POSTs through Apache HttpClient to endpoints under
 * RequestAadhaar.uri, plus one under HomeData.url. Each public method reads its inputs from static
 * fields of screen and data classes, sends one blocking request, parses the reply into this
 * class's public static fields, and returns an int code for the caller to switch on. The JSON
 * methods share one shape: a ReturnType of Data fills lists or totals, Msg copies ReturnMessage
 * into serverErrorMsg, and SER, where handled, rewrites HomeData's url and user fields. Results
 * live in statics, so a caller must read them after a method returns and before another call
 * overwrites them. Each call does network I/O, so it has to run off Android's main thread.
 */
package com.evrolia.ysrpkonline.online.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.evrolia.ysrpkonline.online.AqutanceActivity;
import com.evrolia.ysrpkonline.online.HomeData;
import com.evrolia.ysrpkonline.online.MainActivity;
import com.evrolia.ysrpkonline.online.RequestAadhaar;
import com.evrolia.ysrpkonline.online.fragment.CashStatus;
import com.evrolia.ysrpkonline.online.fragment.HomeFragment;
import com.evrolia.ysrpkonline.online.fragment.Report;
import com.evrolia.ysrpkonline.online.fragment.Trackingavailalbility;
import com.evrolia.ysrpkonline.online.fragment.UnpaidPensionersRemark;
import com.evrolia.ysrpkonline.online.fragment.feedback;
import com.evrolia.ysrpkonline.online.fragment.peninfoUpdate;
import com.evrolia.ysrpkonline.online.fragment.pensionpayment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each method builds its SimpleDateFormat from a fixed pattern with no explicit locale, which is
 * what the suppressed lint check flags. Extending Thread gives instances start and run from the
 * platform, but every request method here is an ordinary synchronous call that blocks its calling
 * thread until the reply is read or a timeout fires.
 */
@SuppressLint("SimpleDateFormat")
public class WebserviceCall extends Thread {
    /**
     * Holds the text a caller shows after a failure code: the server's ReturnMessage on a Msg
     * reply, res[1] of a pipe-delimited SOAP reply, or the exception text in DownloadRD's generic
     * catch. GET_ACQITTANCE_FILE_PATH also sets it on a Data reply. Nothing here resets it, so an
     * old message stays until the next assignment replaces it.
     */
    public static String serverErrorMsg;
    /**
     * Set only by CheckVersionUpdate, to the whole reply after its pipes have been turned into
     * commas.
     */
    public static String serverResponse;
    public static String Error;
    public static String dwn_flaf = "n";
    public static String serverResponse_mob;
    /**
     * Together with msg, msg1 and msg2 below, these are filled only when
     * PENSIONER_MIGRATION_PORTABILITY_REQUEST handles GET_PENSIONERS_DISTRICTS, from the reply
     * keys Allow_msg1 to Allow_msg3 and alert, alert2, alert3. optString turns an absent key into
     * an empty string.
     */
    public static String isAllowmsg1;
    public static String isAllowmsg2;
    public static String isAllowmsg3;
    public static String msg;
    public static String msg1;
    public static String msg2;
    StringBuilder stringBuilder;
    Context paramContext;
    /**
     * SOAP_ACTION, request, envelope and androidHttpTransport hold the state of the latest SOAP
     * call on this instance. Each SOAP method rebuilds all four before it uses them, so two SOAP
     * calls running at once on one instance would overwrite each other's request and envelope.
     */
    String SOAP_ACTION;
    SoapObject objMessages = null;
    /**
     * In seconds. The JSON methods multiply it by 1000, giving 180000 ms for both the connect and
     * the read timeout, the same figure the SOAP methods pass to HttpTransportSE as a literal.
     */
    int timeout = 180;
    /**
     * SOAP namespace prefix. SOAP_ACTION is this string with the operation name appended, and the
     * same pair names the SoapObject.
     */
    String namespace = "http://tempuri.org/";
    HttpTransportSE androidHttpTransport;
    SoapObject request = null;
    SoapSerializationEnvelope envelope;
    /**
     * Copied from HomeData.url when the object is built. A later change to HomeData.url, as made
     * by GetServiceUrl or a SER reply, does not reach this instance, so its SOAP calls and
     * reachability probes keep using the old address.
     */
    private String url;
    /**
     * Result of the latest isConnectedToServer probe. Only DownloadRD and GetServiceUrl branch on
     * it; the JSON methods set it and carry on with the POST either way.
     */
    public static boolean isReachable;
    /**
     * ReturnType and ReturnMessage of the last parsed JSON reply. Both come from optString, so
     * they become empty strings when the keys are absent, and the equalsIgnoreCase checks on them
     * never meet null.
     */
    public static String json_return_type;
    public static String json_return_message;
    public static int SignalStrength;
    public static List<String> list;
    /**
     * Shared row table that most JSON methods rebuild once a reply body has parsed. Column order
     * differs per endpoint, so a reader must know which method filled it last: the report list has
     * PENSION_ID at index 0, while the pensioner info list has SLNO at 0 and PENSION_ID at 1.
     */
    public static ArrayList<ArrayList<String>> list1;
    /**
     * Per-user rows from the COUNT_USERS report, with 13 columns running from USER_ID to
     * UNDISBURSED_AMOUNT.
     */
    public static ArrayList<ArrayList<String>> userlist;
    public static ArrayList<String> list3;
    public static ArrayList<String> UnpaidPensionersList;
    /**
     * Holds ReturnType and ReturnMessage of the last JSON reply; DownloadRD puts MSG and URL in it
     * instead on a VER reply. Most JSON methods replace it on entry and again after the body is
     * read, so a request that fails before parsing leaves an empty map. The four methods that skip
     * the entry reset keep the earlier map on such a failure.
     */
    public static HashMap<String, String> userDetailsMap;
    /**
     * Remark choices split from a comma-joined string: remarkDetails in UNPAID_PENSIONER_REMARKS,
     * or the last Remarks row in GET_PENSIONERS_INFO. A value of A,B,C gives three entries in that
     * order.
     */
    public static ArrayList<String> remarks_list;
    /**
     * Rows of the ACQUITTANCE_USERS_TOTAL report, 16 columns from DISTRICT_NAME through SSP_IMG.
     */
    public static ArrayList<ArrayList<String>> AquitancedetailsList;
    /**
     * REMARKS strings from the UserRemarks array of the volunteer tracking reply, in reply order.
     */
    public static ArrayList<String> rem_data;
    public static String resEnroll;
    /**
     * Month choices built by GET_STATES. Slot 0 holds the prompt text, so reply row i lands at
     * index i+1.
     */
    public static String[] months;
    /**
     * Starts as N. It is set to Y after a detail list is parsed, that is ACQUITTANCE_USERS_TOTAL
     * or the default report branch, and nothing in this class sets it back.
     */
    public static String newRequest_Type = "N";
    /**
     * Code-to-name maps for the location pickers. They are static and never cleared here, so
     * entries build up across calls from both lookup methods; a repeated code just replaces its
     * name.
     */
    public static HashMap<String, String> DistMap = new HashMap<String, String>();
    public static HashMap<String, String> MandMap = new HashMap<String, String>();
    public static HashMap<String, String> SectMap = new HashMap<String, String>();
    /**
     * Picker arrays sized one larger than the reply. Index 0 holds a prompt such as Select
     * District, so a reply of 3 rows gives an array of length 4 with the names at indexes 1 to 3.
     */
    public static String[] distArray;
    public static String[] mandArray;
    public static String[] statesArray;
    public static String[] sectArray;
    /**
     * PENSION_ID of each Data row from GET_PENSIONERS_INFO, in the same order as that call's list1
     * rows. It is reset when that method starts, even if the request then fails.
     */
    public static ArrayList<String> pensionSearchList;
    /**
     * Comma-joined remark text from a reply's DtUnpaidPenRemarks. Both UNPAID_PENSIONER_REMARKS
     * and CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE write it, and UNPAID_PENSIONER_REMARKS later
     * splits it.
     */
    public static String remarkDetails;
    /**
     * Scalar totals copied out of report and cash replies. TO_BE_REMITTED, REMITTED_AMOUNT and
     * UNPAID_AMOUNT start as NA and keep it until a non-WITHDRAW cash reply with rows arrives; the
     * rest start null until their report runs.
     */
    public static String TOBEPAID,UNDISBURSED_COUNT,UNDISBURSED_AMOUNT, PAID, SELF, WEA, TO_BE_REMITTED = "NA", REMITTED_AMOUNT = "NA", TOTAL, NOTTAGGED, UNPAID_AMOUNT = "NA", PAIDAMOUNT, UNPAIDAMOUNT, PORTABILITY, TOTALAMOUNT, TOTAL_USERS, WITHDRAWN_AMOUNT, TOTAL_AMOUNT1, TOTAL_USERS1, TOTAL1, PORTABILITY_AMOUNT, VV_WV_PAID,PAID_THROUGH_USER,PAID_THROUGH_USER_AMOUNT, RELEASE_AMOUNT, TO_BE_WITHDRAWN_AMOUNT;
    /**
     * Volunteer rows of the form [serial, id, name] from the tracking reply's UserData. The field
     * is null until VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING first runs.
     */
    public static ArrayList<ArrayList<String>> vol_list = null;
    public static String Relation = "SELF";
    /**
     * Set only from a Msg reply of GET_PAYMENTS_CLOSING_PROVISION. They hold NA until then and
     * become empty strings if that reply lacks the keys.
     */
    public static String To_Be_Remarks_Captured = "NA", To_Be_Uploaded_Devices = "NA", To_Be_Uploaded_Devices_MacIds = "NA";
    public static String iris_dev_count = "NA";
    public static ArrayList<String> data, data_iris;
    public static String Dev_name = "nodev", Nomimi;

    /**
     * Stores the context and takes a snapshot of HomeData.url. Build a new instance after
     * HomeData.url changes if the SOAP calls should reach the new address.
     */
    public WebserviceCall(Context paramContext) {
        this.paramContext = paramContext;
        url = HomeData.url;
    }

    /**
     * Tests reachability by opening a connection and closing it at once, with timeout1 as the
     * connect timeout in milliseconds; the callers here pass 60000. Any exception yields false,
     * including a malformed url1, an unknown host or a timeout. A successful connect yields true
     * whatever the server would answer, since no request is sent and no status is read.
     */
    public boolean isConnectedToServer(String url1, int timeout1) {
        try {
            URL url = new URL(url1);
            URLConnection urlc = url.openConnection();
            urlc.setConnectTimeout(timeout1);
            urlc.connect();
            // Only HttpURLConnection has disconnect. For other URL schemes the connection object
            // is simply dropped.
            if (urlc instanceof HttpURLConnection) {
                ((HttpURLConnection) urlc).disconnect();
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Sends a DownloadRD SOAP request carrying the device id and HomeFragment.dwn_req, then maps
     * the outcome to a code. The codes are 333 for an unreachable server, 104 for a VER reply, 13
     * for another pipe reply, 1 for a reply with no pipe or any unexpected error, 10 for a socket
     * timeout, and 11 for other I/O or XML parse failures.
     */
    public int DownloadRD(String Request_Type) {
        try {
            String TAG = "Method Name";
            Log.e(TAG, "DownloadRD");
            SOAP_ACTION = namespace + "DownloadRD";
            request = new SoapObject(namespace, "DownloadRD");

            request.addProperty("MacId", HomeData.sDeviceId);
            request.addProperty("RequestType", HomeFragment.dwn_req);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            // The probe uses a 60 s connect timeout, so an unreachable host returns 333 after that
            // wait instead of reaching the SOAP call with its 180 s timeout.
            isReachable = isConnectedToServer(url, 60000);

            if (isReachable) {

                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(url, 180000);
                // With debug set, ksoap2 keeps the raw request and response text on the transport
                // object, where they can be inspected after the call.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The SOAP result is handled as one delimited string, not as a structured object.
                // All the decisions below are made on the text alone.
                Object resultString = envelope.getResponse();
                String result = resultString.toString();
                Log.d("DownloadRD", result);
                // Pipes become commas so that a single split handles both separators. For example,
                // VER|M|U becomes VER,M,U, giving res[0]=VER, res[1]=M and res[2]=U. A reply such
                // as X| splits to one element because Java drops trailing empty strings; res[1]
                // then throws ArrayIndexOutOfBoundsException, which the generic catch turns into
                // 1.
                if (result.contains("|")) {
                    result = result.replace("|", ",");
                    String res[] = result.split(",");
                    if (res[0].equalsIgnoreCase("VER")) {
                        // A fresh map replaces any earlier ReturnType and ReturnMessage entries,
                        // so a caller reading MSG and URL sees only this reply's values.
                        userDetailsMap = new HashMap<String, String>();
                        userDetailsMap.put("MSG", res[1]);
                        userDetailsMap.put("URL", res[2]);
                        return 104;
                    } else {
                        serverErrorMsg = res[1];
                        return 13;
                    }
                } else {
                    return 1;
                }
            } else {
                return 333;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            serverErrorMsg = e.toString();
            e.printStackTrace();
            return 1;
        }

    }

    /**
     * Posts a report request built from Report's static selections and reads Data according to
     * Report.Request_Type. COUNT fills the scalar totals and returns 15, COUNT_USERS fills
     * userlist and returns 17, ACQUITTANCE fills the three totals ending in 1 and returns 151,
     * ACQUITTANCE_USERS_TOTAL fills AquitancedetailsList and returns 1616, and any other type
     * fills list1 and returns 16. A Msg reply gives 13, SER gives 15, any other ReturnType 333,
     * and a null body stream 13.
     */
    public int GET_PENSIONER_DETAILS_REPORT() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "GET_PENSIONER_DETAILS_REPORT");
            isReachable = isConnectedToServer(url, 60000);
            // Runs before each JSON request. It changes only HttpsURLConnection's static defaults,
            // described at trustEveryone.
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            // timeout is in seconds, so 180 * 1000 = 180000 ms applies both to opening the
            // connection and to each socket read.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            // The endpoint name is appended directly to RequestAadhaar.uri, so that base has to
            // end with a path separator for the URL to form correctly.
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "GET_PENSIONER_DETAILS_REPORT");
            JSONObject json = new JSONObject();
            // Each key is added once, so accumulate behaves like put here. Adding the same key
            // twice in one request would turn its value into a JSON array.
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("User_Id", Report.reportuserid);
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Request_Type", Report.Request_Type);
            json.accumulate("User_Type", Report.User_Type);
            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            // Both headers declare JSON. The status line is never read, so an error page with any
            // status is still handed to the JSON parser and fails in the generic catch.
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            // The content stream can be read once. convertStreamToString drains and closes it.
            InputStream is = httpentiry.getContent();
            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();

                // js.getString throws JSONException if ReturnMessage is absent, so such a reply
                // ends in the generic catch, returning 1, before any branch runs. The put below
                // under the same key then stores the same value again through optString.
                JSONObject js = new JSONObject(responseMessage);
                // These tables are replaced only after the body has parsed, so a Msg reply leaves
                // them empty rather than holding the previous report's rows. An unparsable body
                // leaves the old rows in place.
                list1 = new ArrayList<ArrayList<String>>();
                userlist = new ArrayList<ArrayList<String>>();
                AquitancedetailsList = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                // optJSONArray returns null when Data is absent or is not an array. The Data
                // branches then throw NullPointerException at length(), and the method returns 1.
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");

                // ReturnType is compared ignoring case, so DATA and data both reach this branch.
                if (json_return_type.equalsIgnoreCase("Data")) {
                    if (Report.Request_Type.equalsIgnoreCase("COUNT")) {
                        // Every row overwrites the same static totals, so with several rows only
                        // the last row's values remain. An empty Data array leaves them as they
                        // were, and 15 is still returned.
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("TOTAL"));
                            data.add(jsonChildNode.optString("PAID"));
                            data.add(jsonChildNode.optString("TO_BE_PAID"));
                            data.add(jsonChildNode.optString("SELF_PAID"));
                            data.add(jsonChildNode.optString("WEA_WDS_PAID"));
                            data.add(jsonChildNode.optString("NOT_MAPPED"));
                            data.add(jsonChildNode.optString("PORTABILITY_PAID"));
                            data.add(jsonChildNode.optString("TOTAL_AMOUNT"));
                            data.add(jsonChildNode.optString("UNPAID_AMOUNT"));
                            data.add(jsonChildNode.optString("PAID_AMOUNT"));
                            data.add(jsonChildNode.optString("TOTAL_USERS"));
                            data.add(jsonChildNode.optString("PORTABILITY_PAID_AMOUNT"));
                            data.add(jsonChildNode.optString("VV_WV_PAID"));
                            data.add(jsonChildNode.optString("PAID_THROUGH_USER"));
                            data.add(jsonChildNode.optString("PAID_THROUGH_USER_AMOUNT"));
                            data.add(jsonChildNode.optString("UNDISBURSED_COUNT"));
                            data.add(jsonChildNode.optString("UNDISBURSED_AMOUNT"));
                            // The order of the adds fixes each index. TO_BE_PAID is the third
                            // value added, so it is data.get(2) and goes to TOBEPAID, while PAID
                            // is data.get(1).
                            TOTAL = data.get(0);
                            TOBEPAID = data.get(2);
                            PAID = data.get(1);
                            SELF = data.get(3);
                            WEA = data.get(4);
                            NOTTAGGED = data.get(5);
                            PORTABILITY = data.get(6);
                            TOTALAMOUNT = data.get(7);
                            UNPAIDAMOUNT = data.get(8);
                            PAIDAMOUNT = data.get(9);
                            TOTAL_USERS = data.get(10);
                            PORTABILITY_AMOUNT = data.get(11);
                            VV_WV_PAID = data.get(12);
                            PAID_THROUGH_USER = data.get(13);
                            PAID_THROUGH_USER_AMOUNT = data.get(14);
                            UNDISBURSED_COUNT = data.get(15);
                            UNDISBURSED_AMOUNT = data.get(16);
                        }
                        return 15;
                    } else if (Report.Request_Type.equalsIgnoreCase("COUNT_USERS")) {
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("USER_ID"));
                            data.add(jsonChildNode.optString("USER_TYPE"));
                            data.add(jsonChildNode.optString("USER_NAME"));
                            data.add(jsonChildNode.optString("TOTAL"));
                            data.add(jsonChildNode.optString("TOTAL_AMOUNT"));
                            data.add(jsonChildNode.optString("PAID"));
                            data.add(jsonChildNode.optString("PAID_AMOUNT"));
                            data.add(jsonChildNode.optString("TO_BE_PAID"));
                            data.add(jsonChildNode.optString("UNPAID_AMOUNT"));
                            data.add(jsonChildNode.optString("PAID_THROUGH_USER"));
                            data.add(jsonChildNode.optString("PAID_THROUGH_USER_AMOUNT"));
                            data.add(jsonChildNode.optString("UNDISBURSED_COUNT"));
                            data.add(jsonChildNode.optString("UNDISBURSED_AMOUNT"));
                            userlist.add(data);
                        }
                        return 17;
                    } else if (Report.Request_Type.equalsIgnoreCase("ACQUITTANCE")) {
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();

                            data.add(jsonChildNode.optString("TOTAL_USERS"));
                            data.add(jsonChildNode.optString("TOTAL"));
                            data.add(jsonChildNode.optString("TOTAL_AMOUNT"));
                            TOTAL_USERS1 = data.get(0);
                            TOTAL1 = data.get(1);
                            TOTAL_AMOUNT1 = data.get(2);

                        }
                        return 151;
                    } else if (Report.Request_Type.equalsIgnoreCase("ACQUITTANCE_USERS_TOTAL")) {

                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("DISTRICT_NAME"));
                            data.add(jsonChildNode.optString("MANDAL_NAME"));
                            data.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            data.add(jsonChildNode.optString("SECRETARIAT_NAME"));
                            data.add(jsonChildNode.optString("PENSION_ID"));
                            data.add(jsonChildNode.optString("NAME"));
                            data.add(jsonChildNode.optString("FATHER_NAME"));
                            data.add(jsonChildNode.optString("SCHEME"));
                            data.add(jsonChildNode.optString("AGE"));
                            data.add(jsonChildNode.optString("GENDER"));
                            data.add(jsonChildNode.optString("CASTE"));
                            data.add(jsonChildNode.optString("PAYORDER_AMOUNT"));
                            data.add(jsonChildNode.optString("UID_NUMBER"));
                            data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            data.add(jsonChildNode.optString("RATION_CARD_NUMBER"));
                            data.add(jsonChildNode.optString("SSP_IMG"));

                            AquitancedetailsList.add(data);
                        }
                        // Marks that a detail list has been loaded. The default branch below sets
                        // the same flag.
                        newRequest_Type = "Y";
                        return 1616;
                    } else {

                        // Any other Request_Type is read as a pensioner detail list with 13
                        // columns, from PENSION_ID to PORTABILITY_STATUS, appended to list1.
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("PENSION_ID"));
                            data.add(jsonChildNode.optString("NAME"));
                            data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            data.add(jsonChildNode.optString("UID_NUMBER"));
                            data.add(jsonChildNode.optString("SCHEME"));
                            data.add(jsonChildNode.optString("AMOUNT"));
                            data.add(jsonChildNode.optString("PAID_STATUS"));
                            data.add(jsonChildNode.optString("PAID_DATE"));
                            data.add(jsonChildNode.optString("VOLUNTEER_ID"));
                            data.add(jsonChildNode.optString("CLUSTER_NAME"));
                            data.add(jsonChildNode.optString("PAYMENT_MODE"));
                            data.add(jsonChildNode.optString("PAID_BY"));
                            data.add(jsonChildNode.optString("PORTABILITY_STATUS"));
                            list1.add(data);
                        }
                        newRequest_Type = "Y";
                        return 16;
                    }

                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 13;
                } else if (json_return_type.equalsIgnoreCase("SER")) {
                    HomeData.url = jsonResponse.optString("Url");
                    HomeData.UserIddisp = jsonResponse.optString("UserID");
                    HomeData.UserNamedisp = jsonResponse.optString("UserName");
                    HomeData.isRunning = true;
                    HomeData.distcode = json_return_message;
                    return 15;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }


    /**
     * Posts a remark for the pensioner chosen on UnpaidPensionersRemark, together with device,
     * location and signal details. On a Data reply it fills list1 with 10-column unpaid pensioner
     * rows and remarks_list with the remark choices, returning 12233. Msg gives 13 with the
     * message in serverErrorMsg, any other ReturnType 333.
     */
    public int UNPAID_PENSIONER_REMARKS() {

        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "UNPAID_PENSIONER_REMARKS");
            isReachable = isConnectedToServer(url, 60000);
            Calendar c = Calendar.getInstance();
            // The pattern gives year/month/day, a space, 24-hour time and three-digit
            // milliseconds, all in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            Calendar.getInstance().getTime();
            String formattedDate = df.format(c.getTime());

            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "unpaid_pensioner_remarks");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Pension_Id", UnpaidPensionersRemark.pensionID);
            json.accumulate("Pensioner_Name", UnpaidPensionersRemark.pensionName);
            json.accumulate("Device_Type", "ANDROID");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", pensionpayment.tab_Manfac);
            json.accumulate("DistrictCode", "NA");
            json.accumulate("Device_Model", HomeData.sModel);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.Signal_status);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Request_Type", UnpaidPensionersRemark.Requesttype);
            json.accumulate("Requested_By", pensionpayment.Paidby);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
            json.accumulate("Remarks", UnpaidPensionersRemark.Remark);
            json.accumulate("Reason", UnpaidPensionersRemark.Reason);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();
            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                UnpaidPensionersList = new ArrayList<String>();
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                remarks_list = new ArrayList<String>();
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                JSONArray jsonUserMainNode = jsonResponse.optJSONArray("UserDetails");
                JSONArray jsomRemarksMainNode = jsonResponse.optJSONArray("DtUnpaidPenRemarks");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                // remarkDetails is refreshed only for GET_PENSIONER_REMARKS. For other request
                // types it keeps whatever an earlier call stored, including an empty string from
                // the cash method, and the Data branch below still splits that value.
                if (UnpaidPensionersRemark.Requesttype.equalsIgnoreCase("GET_PENSIONER_REMARKS")) {
                    remarkDetails = jsonResponse.optString("DtUnpaidPenRemarks");
                }
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 13;
                } else if (json_return_type.equalsIgnoreCase("Data")) {

                    // Rows are read from Data in reply order. SLNO comes from the server, not from
                    // a counter, and PENSIONER_STATUS sits at index 8.
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<String>();
                        data.add(jsonChildNode.optString("SLNO"));
                        data.add(jsonChildNode.optString("PENSION_ID"));
                        data.add(jsonChildNode.optString("NAME"));
                        data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                        data.add(jsonChildNode.optString("UID_NO"));
                        data.add(jsonChildNode.optString("SCHEME"));
                        data.add(jsonChildNode.optString("AMOUNT"));
                        data.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                        data.add(jsonChildNode.optString("PENSIONER_STATUS"));
                        data.add(jsonChildNode.optString("CLUSTER_NAME"));
                        list1.add(data);
                    }
                    // Split on commas: A,B gives two entries, and an empty string gives one empty
                    // entry. If remarkDetails has never been set it is null, split throws
                    // NullPointerException, and the method returns 1.
                    remarks_list = new ArrayList<String>(Arrays.asList(remarkDetails.split(",")));
                    return 12233;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Posts the withdrawal and remittance figures entered on CashStatus and reads back totals. For
     * WITHDRAW_AMOUNTS these are the release, withdrawn and still-to-withdraw amounts; otherwise
     * they are the unpaid, remitted and to-be-remitted amounts. Both Data cases return 111, Msg
     * gives 13 and any other ReturnType 333.
     */
    public int CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
            isReachable = isConnectedToServer(url, 60000);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            Calendar.getInstance().getTime();
            String formattedDate = df.format(c.getTime());

            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Requested_By", "WEA/WDS");
            json.accumulate("Device_Type", "ANDROID");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", pensionpayment.tab_Manfac);
            json.accumulate("Device_Model", HomeData.sModel);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.Signal_status);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Request_Type", CashStatus.RequestType);
            json.accumulate("Remit_Status", CashStatus.Remit_Status);
            json.accumulate("Remitted_Amount", CashStatus.Remitted_Amount1);
            json.accumulate("Withdraw_Status", CashStatus.Withdraw_Status);
            json.accumulate("Withdrawal_Amount", CashStatus.Withdrawal_Amount1);
            json.accumulate("Withdrawal_Date", CashStatus.Withdrawal_Date);
            json.accumulate("Remitted_Date", CashStatus.Remitted_Date);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();
            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                UnpaidPensionersList = new ArrayList<String>();
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                remarks_list = new ArrayList<String>();
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                JSONArray jsonUserMainNode = jsonResponse.optJSONArray("UserDetails");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));


                // This reply's DtUnpaidPenRemarks replaces remarkDetails on every parse, becoming
                // an empty string when the key is absent. That changes what a later
                // UNPAID_PENSIONER_REMARKS call splits for a request type other than
                // GET_PENSIONER_REMARKS.
                remarkDetails = jsonResponse.optString("DtUnpaidPenRemarks");

                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 13;
                } else if (json_return_type.equalsIgnoreCase("Data")) {
                    // CashStatus.RequestType chooses which three totals to overwrite, and the
                    // other three keep their earlier values. With several Data rows, the last
                    // row's figures remain.
                    if (CashStatus.RequestType.equalsIgnoreCase("WITHDRAW_AMOUNTS")) {
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();

                            RELEASE_AMOUNT = jsonChildNode.optString("RELEASE_AMOUNT");
                            WITHDRAWN_AMOUNT = jsonChildNode.optString("WITHDRAWN_AMOUNT");
                            TO_BE_WITHDRAWN_AMOUNT = jsonChildNode.optString("TO_BE_WITHDRAWN_AMOUNT");
                        }
                    } else {
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();

                            UNPAID_AMOUNT = jsonChildNode.optString("UNPAID_AMOUNT");
                            REMITTED_AMOUNT = jsonChildNode.optString("REMITTED_AMOUNT");
                            TO_BE_REMITTED = jsonChildNode.optString("TO_BE_REMITTED");
                        }
                    }
                    // Both request types share this code, so the caller checks
                    // CashStatus.RequestType to know which totals were refreshed.
                    return 111;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Posts a volunteer non-availability record or query from Trackingavailalbility. On Data it
     * rebuilds vol_list from UserData and rem_data from UserRemarks. The codes differ from the
     * report methods: 1 for Data, 2 for Msg, 3 for any other ReturnType or unexpected error, 13
     * for a null stream, 10 for a timeout and 11 for other I/O errors.
     */
    public int VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING() {
        try {
            Log.e("Method Name",
                    "VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);

            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");
            JSONObject json = new JSONObject();

            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", pensionpayment.tab_Manfac);
            json.accumulate("Device_Model", HomeData.sModel);
            // This request spells Longitude and Latitude with capitals and sends
            // pensionpayment.SignalStrength. The two methods above send lower-case keys and
            // Signal_status, and JSON keys are case-sensitive.
            json.accumulate("Longitude", pensionpayment.longitude);
            json.accumulate("Latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);

            json.accumulate("Request_Type", Trackingavailalbility.Request_Type);
            json.accumulate("Secretary_Volunteer_ID", Trackingavailalbility.volid);
            json.accumulate("Secretary_Volunteer_Name", Trackingavailalbility.volname);
            json.accumulate("Remarks", Trackingavailalbility.remarks);
            json.accumulate("Volunteer_Availability_Status", Trackingavailalbility.Volunteer_Availability_Status);
            json.accumulate("Requested_By", "WEA/WDS");

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String result = convertStreamToString(is);
                Log.d("Result", result);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(result);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jResult = new JSONObject(result);
                JSONArray jarray = jResult.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jResult.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jResult.optString("ReturnMessage"));
                json_return_type = jResult.optString("ReturnType");
                json_return_message = jResult.optString("ReturnMessage");
                // vol_list is emptied before the ReturnType check, so a Msg reply also clears the
                // volunteer list.
                vol_list = new ArrayList<ArrayList<String>>();
                if (json_return_type
                        .equalsIgnoreCase("Data")) {

                    // UserData and UserRemarks both have to be arrays. If either is absent,
                    // optJSONArray gives null, length() throws, and the generic catch returns 3.
                    JSONArray jarray2 = jResult.optJSONArray("UserData");
                    int slno = 0;
                    for (int i = 0; i < jarray2.length(); i++) {
                        JSONObject jsonObject = jarray2.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<String>();
                        // slno counts from 1 in reply order, so the first row is [1, id, name] and
                        // the third row starts with 3.
                        slno = slno + 1;
                        data.add(String.valueOf(slno));
                        data.add(jsonObject.optString("VOLUNTEER_ID"));
                        data.add(jsonObject.optString("VOLUNTEER_NAME"));
                        // The singleton holds the one row, so this adds exactly one entry per
                        // UserData element.
                        vol_list.addAll(Collections.singleton(data));
                    }

                    rem_data = new ArrayList<String>();
                    JSONArray jarray_rem = jResult.optJSONArray("UserRemarks");
                    for (int i = 0; i < jarray_rem.length(); i++) {
                        JSONObject jsonObject = jarray_rem.getJSONObject(i);
                        rem_data.add(jsonObject.optString("REMARKS"));

                    }

                    // Success here is 1. The report methods use 1 for an unexpected error, so the
                    // meaning of a code depends on which method returned it.
                    return 1;
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 2;
                } else {
                    return 3;
                }
            } else {
                return 13;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            // 3 covers both an unrecognised ReturnType and any unexpected exception, such as an
            // absent UserData array.
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Serves the portability screen's chained lookups by peninfoUpdate.Request_Type.
     * GET_PENSIONERS_DISTRICTS fills list1, distArray, DistMap and the alert texts (1),
     * GET_MANDALS fills mandArray and MandMap (101), GET_SECRETARIATS fills sectArray and SectMap
     * (102), GET_STATES fills statesArray and months (142), and any other type on a Data reply
     * gives 13. Msg gives 2, SER 15, other types 333, and unexpected errors 3.
     */
    public int PENSIONER_MIGRATION_PORTABILITY_REQUEST() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "PENSIONER_MIGRATION_PORTABILITY_REQUEST");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "PENSIONER_MIGRATION_PORTABILITY_REQUEST");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Pension_Id", peninfoUpdate.Pension_Id);
            json.accumulate("Pensioner_Name", peninfoUpdate.Pensioner_Name);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Request_Type", peninfoUpdate.Request_Type);
            json.accumulate("New_District_Code", peninfoUpdate.New_District_Code);
            json.accumulate("New_District_Name", peninfoUpdate.New_District_Name);
            json.accumulate("New_Mandal_Code", peninfoUpdate.New_Mandal_Code);
            json.accumulate("New_Mandal_Name", peninfoUpdate.New_Mandal_Name);
            json.accumulate("New_Secretariat_Code", peninfoUpdate.New_Secretariat_Code);
            json.accumulate("New_Secretariat_Name", peninfoUpdate.New_Secretariat_Name);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
            json.accumulate("Requested_By", peninfoUpdate.Requested_By);
            json.accumulate("Remarks", peninfoUpdate.Remarks);
            json.accumulate("StateName", peninfoUpdate.StateName);
            json.accumulate("DurationInMonths", peninfoUpdate.DurationInMonths);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();
            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                if (json_return_type.equalsIgnoreCase("Data")) {
                    // The alert texts and Allow flags are read only for this request type, so they
                    // keep their earlier values after the other lookups.
                    if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_PENSIONERS_DISTRICTS")) {
                        msg = jsonResponse.optString("alert");
                        msg1 = jsonResponse.optString("alert2");
                        msg2 = jsonResponse.optString("alert3");
                        isAllowmsg1 = jsonResponse.optString("Allow_msg1");
                        isAllowmsg2 = jsonResponse.optString("Allow_msg2");
                        isAllowmsg3 = jsonResponse.optString("Allow_msg3");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("SLNO"));
                            data.add(jsonChildNode.optString("PENSION_ID"));
                            data.add(jsonChildNode.optString("NAME"));
                            data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            data.add(jsonChildNode.optString("UID_NO"));
                            data.add(jsonChildNode.optString("SCHEME"));
                            data.add(jsonChildNode.optString("AMOUNT"));
                            data.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            data.add(jsonChildNode.optString("CLUSTER_NAME"));
                            list1.add(data);
                        }
                        // DistMap is keyed by DISTRICT_ID, while distArray holds only names in
                        // reply order. Position p above 0 in distArray is row p-1 of the reply,
                        // and reaching the id means searching DistMap by name.
                        JSONArray jsonDistMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        distArray = new String[jsonDistMainNode.length() + 1];
                        distArray[0] = "Select District";
                        for (int i = 0; i < jsonDistMainNode.length(); i++) {
                            JSONObject jsonDChildNode = jsonDistMainNode.getJSONObject(i);
                            String id = jsonDChildNode.optString("DISTRICT_ID");
                            String name = jsonDChildNode.optString("DISTRICT_NAME");
                            DistMap.put(id, name);
                            distArray[i + 1] = jsonDChildNode.optString("DISTRICT_NAME");
                        }
                        return 1;
                    } else if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_MANDALS")) {
                        JSONArray jsonMndlMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        // Same layout as the districts: MandMap is keyed by MANDAL_CODE, and
                        // mandArray holds the names behind a prompt in slot 0.
                        mandArray = new String[jsonMndlMainNode.length() + 1];
                        mandArray[0] = "Select Mandal";
                        for (int i = 0; i < jsonMndlMainNode.length(); i++) {
                            JSONObject jsonMndlChildNode = jsonMndlMainNode.getJSONObject(i);
                            String id1 = jsonMndlChildNode.optString("MANDAL_CODE");
                            String name1 = jsonMndlChildNode.optString("MANDAL_NAME");
                            MandMap.put(id1, name1);
                            mandArray[i + 1] = name1;
                        }
                        return 101;
                    } else if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_SECRETARIATS")) {
                        JSONArray jsonsecMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        sectArray = new String[jsonsecMainNode.length() + 1];
                        sectArray[0] = "Select Secretariat";
                        for (int i = 0; i < jsonsecMainNode.length(); i++) {
                            JSONObject jsonsecChildNode = jsonsecMainNode.getJSONObject(i);
                            String id2 = jsonsecChildNode.optString("SECRETARIAT_CODE");
                            String name2 = jsonsecChildNode.optString("SECRETARIAT_NAME");
                            SectMap.put(id2, name2);
                            sectArray[i + 1] = name2;
                        }
                        return 102;
                    } else if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_STATES")) {
                        // States come from the Data array and month choices from
                        // DistrictsMandalsSecretariats, each behind a prompt in slot 0. For
                        // example, 2 states and 3 month rows give statesArray of length 3 and
                        // months of length 4.
                        JSONArray jsonsmainNode = jsonResponse.optJSONArray("Data");
                        JSONArray jsonstatesMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        statesArray = new String[jsonsmainNode.length() + 1];
                        statesArray[0] = "Select States";
                        for (int i = 0; i < jsonsmainNode.length(); i++) {
                            JSONObject jsonsChildNode = jsonsmainNode.getJSONObject(i);
                            String States = jsonsChildNode.optString("STATE_NAME");
                            statesArray[i + 1] = States;
                        }
                        months = new String[jsonstatesMainNode.length() + 1];
                        months[0] = "Select No Month";
                        for (int i = 0; i < jsonstatesMainNode.length(); i++) {
                            JSONObject jsonMonthsNode = jsonstatesMainNode.getJSONObject(i);
                            String month = jsonMonthsNode.optString("MONTHS");
                            months[i + 1] = month;
                        }
                        return 142;
                    } else {
                        return 13;
                    }
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 2;
                } else if (json_return_type.equalsIgnoreCase("SER")) {
                    HomeData.url = jsonResponse.optString("Url");
                    HomeData.UserIddisp = jsonResponse.optString("UserID");
                    HomeData.UserNamedisp = jsonResponse.optString("UserName");
                    HomeData.isRunning = true;
                    HomeData.distcode = json_return_message;
                    return 15;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Sends a pensioner's new mobile number and address from peninfoUpdate. It answers the same
     * district, mandal and secretariat lookups as PENSIONER_MIGRATION_PORTABILITY_REQUEST with the
     * same codes, but it has no GET_STATES case and does not set the alert texts. A Data reply for
     * any other Request_Type returns 13.
     */
    public int PENSIONER_MOBILENO_ADDRESS_CAPTURING() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name",
                    "PENSIONER_MOBILENO_ADDRESS_CAPTURING");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "PENSIONER_MOBILENO_ADDRESS_CAPTURING");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Pension_Id", peninfoUpdate.Pension_Id);
            json.accumulate("Pensioner_Name", peninfoUpdate.Pensioner_Name);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);

            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Request_Type", peninfoUpdate.Request_Type);
            json.accumulate("Mobile_Number", peninfoUpdate.Mobile_Number);
            json.accumulate("Address", peninfoUpdate.Address);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
            json.accumulate("Requested_By", peninfoUpdate.Requested_By);
            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);

                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(
                        responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage",
                        js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType",
                        jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage",
                        jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse
                        .optString("ReturnMessage");
                if (json_return_type.equalsIgnoreCase("Data")) {
                    // Builds the same 9-column pensioner rows as the portability method, so
                    // list1's layout matches whichever of the two ran last.
                    if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_PENSIONERS_DISTRICTS")) {
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(jsonChildNode.optString("SLNO"));
                            data.add(jsonChildNode.optString("PENSION_ID"));
                            data.add(jsonChildNode.optString("NAME"));
                            data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            data.add(jsonChildNode.optString("UID_NO"));
                            data.add(jsonChildNode.optString("SCHEME"));
                            data.add(jsonChildNode.optString("AMOUNT"));
                            data.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            data.add(jsonChildNode.optString("CLUSTER_NAME"));
                            list1.add(data);
                        }
                        JSONArray jsonDistMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        distArray = new String[jsonDistMainNode.length() + 1];
                        distArray[0] = "Select District";
                        for (int i = 0; i < jsonDistMainNode.length(); i++) {
                            JSONObject jsonDChildNode = jsonDistMainNode.getJSONObject(i);
                            String id = jsonDChildNode.optString("DISTRICT_ID");
                            String name = jsonDChildNode.optString("DISTRICT_NAME");
                            // DistMap is shared with PENSIONER_MIGRATION_PORTABILITY_REQUEST, so
                            // entries stored by either method remain in it.
                            DistMap.put(id, name);
                            distArray[i + 1] = jsonDChildNode.optString("DISTRICT_NAME");
                        }
                        return 1;
                    } else if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_MANDALS")) {
                        JSONArray jsonMndlMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        mandArray = new String[jsonMndlMainNode.length() + 1];
                        mandArray[0] = "Select Mandal";
                        for (int i = 0; i < jsonMndlMainNode.length(); i++) {
                            JSONObject jsonMndlChildNode = jsonMndlMainNode.getJSONObject(i);
                            String id1 = jsonMndlChildNode.optString("MANDAL_CODE");
                            String name1 = jsonMndlChildNode.optString("MANDAL_NAME");
                            MandMap.put(id1, name1);
                            mandArray[i + 1] = name1;
                        }
                        return 101;
                    } else if (peninfoUpdate.Request_Type.equalsIgnoreCase("GET_SECRETARIATS")) {
                        JSONArray jsonsecMainNode = jsonResponse.optJSONArray("DistrictsMandalsSecretariats");
                        sectArray = new String[jsonsecMainNode.length() + 1];
                        sectArray[0] = "Select Secretariat";
                        for (int i = 0; i < jsonsecMainNode.length(); i++) {
                            JSONObject jsonsecChildNode = jsonsecMainNode.getJSONObject(i);
                            String id2 = jsonsecChildNode.optString("SECRETARIAT_CODE");
                            String name2 = jsonsecChildNode.optString("SECRETARIAT_NAME");
                            SectMap.put(id2, name2);
                            sectArray[i + 1] = name2;
                        }
                        return 102;
                    } else {
                        return 13;
                    }
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    // Msg is code 2 here, unlike the report methods, where it is 13.
                    serverErrorMsg = json_return_message;
                    return 2;
                } else if (json_return_type.equalsIgnoreCase("SER")) {
                    HomeData.url = jsonResponse.optString("Url");
                    HomeData.UserIddisp = jsonResponse.optString("UserID");
                    HomeData.UserNamedisp = jsonResponse.optString("UserName");
                    HomeData.isRunning = true;
                    HomeData.distcode = json_return_message;
                    return 15;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

    }

    /**
     * Requests the acquittance file for AqutanceActivity.RequestType, always sending
     * Is_SecretariatLogin as Y. Data returns 1 and Msg returns 2, and both put ReturnMessage into
     * serverErrorMsg; any other ReturnType gives 333 and unexpected errors 3.
     */
    public int GET_ACQITTANCE_FILE_PATH() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "GET_ACQITTANCE_FILE_PATH");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "GET_ACQITTANCE_FILE_PATH");
            JSONObject json = new JSONObject();

            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Request_Type", AqutanceActivity.RequestType);
            json.accumulate("Is_SecretariatLogin", "Y");
            json.accumulate("Requested_By", pensionpayment.Paidby);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                // The Data array is not read. On success the only result kept is ReturnMessage,
                // both in serverErrorMsg and in json_return_message.
                if (json_return_type.equalsIgnoreCase("Data")) {
                    serverErrorMsg = json_return_message;
                    return 1;
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 2;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

    }

    /**
     * Downloads the pensioner list for the logged-in secretariat, also sending the scanner serial
     * and name from MainActivity. A Data reply fills list1 with 20-column rows, pensionSearchList
     * with their ids and remarks_list from Remarks, then returns 1. Msg returns 2002 and also
     * copies the message into RequestAadhaar.json_return_message; any other ReturnType gives 333
     * and unexpected errors 3.
     */
    public int GET_PENSIONERS_INFO() {
        try {
            Log.e("Method Name", "GET_PENSIONERS_INFO");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            // Reset before the request, so any failure leaves it empty. list1 is replaced only
            // after a body parses, so until then it still holds the previous rows.
            pensionSearchList = new ArrayList<String>();
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "GET_PENSIONERS_INFO");

            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("Scanner_SerialNo", MainActivity.devSno);
            json.accumulate("Scanner_Make", MainActivity.devName);
            json.accumulate("Scanner_Model", MainActivity.devName);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String responseMessage = convertStreamToString(is);

                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                JSONArray RemarksMainNode = jsonResponse.optJSONArray("Remarks");
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                // The Remarks array is read only inside this branch, so a Msg reply leaves
                // remarks_list unchanged.
                if (json_return_type.equalsIgnoreCase("Data")) {
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<String>();
                        data.add(jsonChildNode.optString("SLNO"));
                        data.add(jsonChildNode.optString("PENSION_ID"));
                        data.add(jsonChildNode.optString("NAME"));
                        data.add(jsonChildNode.optString("MOBILE_NUMBER"));
                        data.add(jsonChildNode.optString("UID_NO"));
                        data.add(jsonChildNode.optString("SCHEME"));
                        data.add(jsonChildNode.optString("PAID_DATE"));
                        data.add(jsonChildNode.optString("AMOUNT"));
                        data.add(jsonChildNode.optString("PAID_STATUS"));
                        data.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                        data.add(jsonChildNode.optString("PENSIONER_STATUS"));
                        data.add(jsonChildNode.optString("CLUSTER_NAME"));
                        data.add(jsonChildNode.optString("PAID_BY"));
                        data.add(jsonChildNode.optString("ALLOW_USER_AUTH"));
                        data.add(jsonChildNode.optString("ALLOW_AUTH"));
                        data.add(jsonChildNode.optString("ALLOW_REMARKS"));
                        data.add(jsonChildNode.optString("DISP_GEO"));
                        data.add(jsonChildNode.optString("IS_PHOTOCAPTURE"));
                        data.add(jsonChildNode.optString("IS_MANUAL"));
                        data.add(jsonChildNode.optString("IS_PHOTOUPLOAD"));
                        // Row layout: PENSION_ID at index 1, PAID_STATUS at 8, and the last seven
                        // entries are flags from ALLOW_USER_AUTH through IS_PHOTOUPLOAD, so
                        // IS_PHOTOUPLOAD is index 19.
                        list1.add(data);
                        pensionSearchList.add(jsonChildNode.optString("PENSION_ID"));
                    }
                    // Each Remarks row replaces remarks_list, so only the last row's comma-joined
                    // value survives. An empty array leaves remarks_list as it was; an absent one
                    // throws at length(), and so does getString on a row without Remarks, both
                    // returning 3.
                    for (int j = 0; j < RemarksMainNode.length(); j++) {
                        JSONObject jsonRemarksNode = RemarksMainNode.getJSONObject(j);
                        String RemarksDetails = jsonRemarksNode.getString("Remarks");
                        remarks_list = new ArrayList<String>(Arrays.asList(RemarksDetails.split(",")));
                    }
                    return 1;
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    // RequestAadhaar gets its own copy of the message, so the screen in that class
                    // can read it without looking at this class.
                    RequestAadhaar.json_return_message=json_return_message;
                    return 2002;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Asks whether the day's payments can be closed. Only a Msg reply is handled specially: it
     * stores the message and three pending-work values and returns 12111. Any other ReturnType,
     * Data included, returns 1. userDetailsMap is not reset on entry, so a failed request leaves
     * the previous reply's map.
     */
    public int GET_PAYMENTS_CLOSING_PROVISION() {
        try {
            Log.e("Method Name", "GET_PAYMENTS_CLOSING_PROVISION");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "GET_PAYMENTS_CLOSING_PROVISION");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.3");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
            json.accumulate("Requested_By", pensionpayment.Paidby);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                // Msg is the informative reply here; the To_Be fields tell the caller what is
                // still outstanding.
                if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    // optString gives empty strings when these keys are absent, replacing the NA
                    // defaults.
                    To_Be_Remarks_Captured = jsonResponse.optString("To_Be_Remarks_Captured");
                    To_Be_Uploaded_Devices = jsonResponse.optString("To_Be_Uploaded_Devices");
                    To_Be_Uploaded_Devices_MacIds = jsonResponse.optString("To_Be_Uploaded_Devices_MacIds");
                    return 12111;
                } else {
                    return 1;
                }
            } else {
                return 13;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Submits the rating, feedback type and comments held on feedback. Only a Msg reply is
     * expected, giving 2 with serverErrorMsg set; any other ReturnType gives 333, and unexpected
     * errors give 3.
     */
    public int FEEDBACK_FORM_SUBMISSION() {
        userDetailsMap = new HashMap<>();
        try {
            Log.e("Method Name", "FEEDBACK_FORM_SUBMISSION");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            isReachable = isConnectedToServer(url, 60000);
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            HttpPost httppost = new HttpPost(RequestAadhaar.uri + "FEEDBACK_FORM_SUBMISSION");
            JSONObject json = new JSONObject();
            json.accumulate("Secretariat_Code", RequestAadhaar.USERSECRETARIAT_CODE);
            json.accumulate("Secretariat_Name", RequestAadhaar.SECRETARIAT_NAME);
            json.accumulate("User_Id", MainActivity.volStr);
            json.accumulate("User_Name", RequestAadhaar.USER_NAME);
            json.accumulate("Device_Type", "Android");
            json.accumulate("Device_MacID", HomeData.sDeviceId);
            json.accumulate("Device_Make", HomeData.sModel);
            json.accumulate("Device_Model", pensionpayment.tab_Manfac);
            json.accumulate("longitude", pensionpayment.longitude);
            json.accumulate("latitude", pensionpayment.latitude);
            json.accumulate("App_Version", "1.8");
            json.accumulate("Signal_Strength", pensionpayment.SignalStrength);
            json.accumulate("Device_Request_Time", formattedDate);
            json.accumulate("Is_SecretariatLogin", pensionpayment.IsSecretary);
            json.accumulate("User_Rating", feedback.User_Rating);
            json.accumulate("User_FeedbackType", feedback.User_FeedbackType);
            json.accumulate("User_Comments", feedback.User_Comments);

            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();

            if (is != null) {
                String responseMessage = convertStreamToString(is);
                userDetailsMap = new HashMap<String, String>();
                JSONObject js = new JSONObject(responseMessage);
                list1 = new ArrayList<ArrayList<String>>();
                JSONObject jsonResponse = new JSONObject(responseMessage);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                userDetailsMap.put("ReturnMessage", js.getString("ReturnMessage"));
                userDetailsMap.put("ReturnType", jsonResponse.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage", jsonResponse.optString("ReturnMessage"));
                json_return_type = jsonResponse.optString("ReturnType");
                json_return_message = jsonResponse.optString("ReturnMessage");
                // The acknowledgement arrives as a Msg reply, so this is the success path for a
                // submission.
                if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 2;
                } else {
                    return 333;
                }
            } else {
                return 13;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Makes no request. It only clears userDetailsMap and returns 13.
     */
    public int GetDistrictCode() {
        userDetailsMap = new HashMap<>();
        return 13;
    }

    /**
     * Asks the SOAP service which endpoint this device should use. A reply Data|A|B|C|D sets
     * HomeData.isRunning, sets HomeData.url to A, UserIddisp to C and UserNamedisp to D, then
     * returns 15; B is not read. Another pipe reply returns 13 with res[1] in serverErrorMsg, a
     * reply without a pipe returns 1, and an unreachable server returns 333.
     */
    public int GetServiceUrl() {
        try {
            Log.e("Method Name", "GetServiceUrl");
            SOAP_ACTION = namespace + "GetServiceUrl";
            request = new SoapObject(namespace, "GetServiceUrl");

            request.addProperty("MacId", HomeData.sDeviceId);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // The probe uses this instance's url, the value HomeData.url held when the instance
            // was built.
            isReachable = isConnectedToServer(url, 60000);
            if (isReachable) {
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(url, 180000);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                Object getDistrictCode = envelope.getResponse();
                String distCode = getDistrictCode.toString();
                Log.d("GetServiceUrl", distCode);
                // Fields must not contain commas. Pipes become commas before the split, so an
                // extra comma in A would shift C and D into the wrong slots.
                if (distCode.contains("|")) {
                    distCode = distCode.replace("|", ",");
                    // A Data reply with fewer than five fields throws
                    // ArrayIndexOutOfBoundsException at res[3] or res[4]. The generic catch then
                    // returns 1, after isRunning and url may already have been set.
                    String res[] = distCode.split(",");
                    if (res[0].equalsIgnoreCase("Data")) {
                        HomeData.isRunning = true;
                        // HomeData.url changes here, but this instance's url field does not; only
                        // instances created later pick up the new address.
                        HomeData.url = res[1];
                        HomeData.UserIddisp = res[3];
                        HomeData.UserNamedisp = res[4];
                        return 15;
                    } else {
                        // For a non-Data reply the second field carries the message to show.
                        serverErrorMsg = res[1];
                        return 13;
                    }
                } else {
                    return 1;
                }
            } else {
                return 333;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Sends the user, device, timestamp, installed version and PACode to the SOAP service and
     * reads back whether a newer settings version exists. A Data reply stores the whole reply in
     * serverResponse and res[1] in HomeData.smAppSettingVersion, sets
     * HomeData.smUpgrade_displayflag and returns 12. A reply with no pipe also returns 12 without
     * touching those fields, and another pipe reply returns 13.
     */
    public int CheckVersionUpdate() {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            SOAP_ACTION = namespace + "CheckVersionUpdate";
            request = new SoapObject(namespace, "CheckVersionUpdate");

            request.addProperty("UserId", HomeData.UserId);
            request.addProperty("MacId", HomeData.sDeviceId);
            // The timestamp uses the same local-time pattern, with milliseconds, as the JSON
            // requests.
            request.addProperty("timeStamp", formattedDate);
            request.addProperty("version", HomeData.sAppVersion);
            request.addProperty("PACode", HomeData.sPACode);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // This method skips the isConnectedToServer probe, so an unreachable host ends in the
            // catches below as 10 or 11, never 333.
            androidHttpTransport = new HttpTransportSE(url, 180000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object resultString = envelope.getResponse();
            String result = resultString.toString();
            Log.d("getDeviceList", result);
            // Same pipe-to-comma split as the other SOAP replies: Data|V gives res[1]=V, the
            // version stored below.
            if (result.contains("|")) {
                result = result.replace("|", ",");
                String res[] = result.split(",");
                // Only a Data reply raises the upgrade flag. The flag is never lowered here, so it
                // stays set for the rest of the process.
                if (res[0].equalsIgnoreCase("Data")) {
                    serverResponse = result;
                    HomeData.smAppSettingVersion = res[1];
                    HomeData.smUpgrade_displayflag = true;
                    return 12;
                } else {
                    serverErrorMsg = res[1];
                    return 13;
                }
            } else {
                return 12;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Captured once, when the class loads, from the default in place at that moment. The wrapper
     * that trustEveryone installs calls this captured verifier; asking for the default inside
     * verify would instead find the wrapper itself and recurse.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Sets process-wide HttpsURLConnection defaults: a hostname verifier that defers to
     * PLATFORM_HOSTNAME_VERIFIER, and an SSL socket factory from a TLS context whose trust
     * managers come from the default TrustManagerFactory. These are static defaults, so they apply
     * to every HttpsURLConnection opened afterwards in the process, including
     * isConnectedToServer's probe of an https url. Errors are printed and ignored; the verifier is
     * set first, so a later failure leaves the earlier socket factory in place.
     */
    private void trustEveryone() {
        try {
            HttpsURLConnection
                    .setDefaultHostnameVerifier(new HostnameVerifier() {
                        public boolean verify(String hostname,
                                              SSLSession session) {
                            // Delegating to the captured verifier keeps host name checks exactly
                            // as the platform made them before this wrapper existed.
                            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
                        }
                    });
            // Certificates are checked against the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // A null key manager array leaves client key handling to the provider defaults. The
            // fresh SecureRandom supplies handshake randomness.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream as text with the platform default charset, UTF-8 on Android. Every
     * line, the last one included, gets a trailing newline, so a body of {} with no line break
     * returns {} followed by a newline; JSON parsing ignores that whitespace, and CR LF endings
     * come back as plain newlines.
     */
    public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            // readLine strips the line terminator, which is why a newline is appended to each line
            // here.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed even after a read error. Whatever was read before the error
                // is still returned, so a cut-off body then fails JSON parsing in the caller.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty stream returns an empty string, which JSONObject rejects, so the caller's
        // generic catch handles it.
        return sb.toString();
    }

    /**
     * Fetches undisbursed pensioners, sending the device id and HomeData.distcode, which a SER
     * reply may have set. A Data reply fills list1 with [serial, PENSION_ID, NAME, BALANCE,
     * MOBILE_NO] rows and returns 12, Msg returns 31, and other types 333. There is no
     * reachability probe, and userDetailsMap and list1 change only once a body stream is present.
     */
    public int UnpaidPensionerDetails() {

        try {
            Log.e("Method Name", "GET_UNDisbusement_Pensioner_List");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(c.getTime());
            trustEveryone();
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout * 1000);
            // The endpoint is built on HomeData.url, not on RequestAadhaar.uri, so it follows any
            // change GetServiceUrl or a SER reply made to that field, unlike this instance's url
            // copy.
            HttpPost httppost = new HttpPost(HomeData.url + "GET_UNDisbusement_Pensioner_List");
            JSONObject json = new JSONObject();
            json.accumulate("ValidationResponse", "");
            json.accumulate("MacId", HomeData.sDeviceId);
            json.accumulate("DistrictCode", HomeData.distcode);
            String json1 = json.toString();
            StringEntity se = new StringEntity(json1);
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentiry = httpresponse.getEntity();
            InputStream is = httpentiry.getContent();
            // If getContent returns null, execution skips to the final return and reports 12, the
            // same code as success, with list1 unchanged.
            if (is != null) {
                String result = convertStreamToString(is);
                Log.w("MobileNoResponse", result);
                userDetailsMap = new HashMap<String, String>();
                list1 = new ArrayList<ArrayList<String>>();

                JSONObject jResult = new JSONObject(result);
                JSONObject jsonResponse = new JSONObject(result);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("Data");
                // This method reads the envelope only through optString, so an absent
                // ReturnMessage yields an empty string instead of an exception.
                userDetailsMap.put("ReturnType", jResult.optString("ReturnType"));
                userDetailsMap.put("ReturnMessage",
                        jResult.optString("ReturnMessage"));
                json_return_type = jResult.optString("ReturnType");
                json_return_message = jResult.optString("ReturnMessage");
                if (json_return_type.equalsIgnoreCase("Data")) {

                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<String>();
                        // The serial is the row's 1-based position in the reply, so the third Data
                        // row gets 3.
                        data.add(String.valueOf(i + 1));
                        data.add(jsonChildNode.optString("PENSION_ID"));
                        data.add(jsonChildNode.optString("NAME"));
                        data.add(jsonChildNode.optString("BALANCE"));
                        data.add(jsonChildNode.optString("MOBILE_NO"));
                        list1.add(data);
                    }

                    // An empty Data array still returns 12, with list1 empty.
                    return 12;
                } else if (json_return_type.equalsIgnoreCase("Msg")) {
                    serverErrorMsg = json_return_message;
                    return 31;
                } else {
                    return 333;
                }
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 10;
        } catch (IOException e) {
            e.printStackTrace();
            return 11;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // Reached only when the body stream was null.
        return 12;
    }

}
