/*
 * Sends JSON POST requests to a pension web service and spreads each reply across public static
 * fields that the calling screens read once a method returns. Each request method builds a body
 * from static fields of other classes such as AuthFragment, MainActivity, PensionService,
 * AppConfig and the screen that started the action. It then probes the server with pingUrl, posts
 * to PensionService.apiBaseUrl plus an endpoint name with a bearer header, reads the body with
 * readStream and branches on the reply's ReturnType. The outcome comes back as an int code, while
 * rows, messages, totals and option lists land in shared statics such as responseMap, dataRows,
 * lastMessage and the option arrays. Those input fields must be set before a call, and because the
 * methods write the same statics, the next call can replace what an earlier one left.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.norlavan.ysrpkonline.online.AqutanceActivity;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;
import com.norlavan.ysrpkonline.online.fragment.Report;

import app.biometric.AuthFragment;
import app.biometric.CashStatusFragment;
import app.biometric.FeedbackFragment;
import app.biometric.PenInfoUpdateFragment;
import app.biometric.PensionSeedingFragment;
import app.biometric.TrackingAvailabilityFragment;
import app.biometric.UnpaidRemarkFragment;
import app.config.AppConfig;
import app.config.PensionService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request methods are public and return their code directly, so the blocking network work runs
 * on whichever thread calls them. Android refuses network I/O on the main thread by default, so
 * callers need a background thread. SuppressLint silences the lint warning for a SimpleDateFormat
 * built without an explicit Locale, which every timestamp here uses, so the text follows the
 * device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public final class ApiRequestThread extends Thread {
    /**
     * Maps district code to district name. The GET_PENSIONERS_DISTRICTS branches of
     * requestPensionerMigration and updatePensionerContact fill it. The map is final and is never
     * cleared here, so entries from earlier replies stay, and a code that repeats just overwrites
     * its name.
     */
    public static final HashMap<String, String> districtNames = new HashMap<>();
    /**
     * Maps mandal code to mandal name, filled by the GET_MANDALS branches. Like districtNames it
     * only grows or overwrites, across all calls in the process.
     */
    public static final HashMap<String, String> mandalNames = new HashMap<>();
    /**
     * Maps secretariat code to secretariat name, filled by the GET_SECRETARIATS branches, with the
     * same grow-only behaviour as the two maps above.
     */
    public static final HashMap<String, String> secretariatNames = new HashMap<>();
  /**
   * Holds the ReturnType and ReturnMessage of the latest parsed reply. Most methods swap in a
   * fresh map both on entry and again before parsing, so after a 214, a null stream or an early
   * exception a reader sees an empty map. getPaymentsClosingProvision, getPensionersInfo,
   * getPensionersCasteSeeding, getPensionCardsDistribution and trackVolunteerNonAvailability
   * replace it only on the parse path, so on early failure they leave the previous call's map in
   * place.
   */
  public static HashMap<String, String> responseMap;
  /**
   * Copied from AppConfig.serverUrl when the object is built and used only as the pingUrl target;
   * requests themselves go to PensionService.apiBaseUrl. A SER reply that rewrites
   * AppConfig.serverUrl therefore affects instances created afterwards, not this one.
   */
  public final String serverUrl;

  /**
   * Used only to read the R.string.version resource that fills App_Version.
   */
  public final Context context;

  /**
   * returnType and returnMessage keep the ReturnType and ReturnMessage of the last parsed reply,
   * read with optString, so an absent key gives an empty string. lastMessage holds either the
   * whole raw body when it contains the word Authorization, or the ReturnMessage picked for
   * display. remittedAmount stays NA until captureCashStatus fills it. otpAuthentication stays N
   * until getPensionCardsDistribution reads OtpAuthentication. alertMessage and the two allow
   * messages come from the district request of requestPensionerMigration, and toBePaid comes from
   * the COUNT report.
   */
  public static String
      returnType,
      returnMessage,
      lastMessage,
      toBePaid,
      remittedAmount = "NA",
      otpAuthentication = "N",
      alertMessage,
      allowMessage1,
      allowMessage2;

  /**
   * Set from the alert2 key when requestPensionerMigration handles GET_PENSIONERS_DISTRICTS; null
   * until such a reply arrives.
   */
  public static String alertMessage2;
  public static String alertMessage3;

  /**
   * Filled from the last row of a WITHDRAW_AMOUNTS reply in captureCashStatus. It stays NA until
   * then, and a reply with an empty Data array leaves the earlier value untouched.
   */
  public static String toBeCreditedToBank = "NA";
  public static String totalCreditedToBank = "NA";
  /**
   * Comma-separated remark text. captureCashStatus overwrites it on every parsed reply, while
   * getUnpaidPensionerRemarks sets it only for GET_PENSIONER_REMARKS requests and later splits it
   * into remarkList. An absent DtUnpaidPenRemarks key stores an empty string.
   */
  public static String unpaidRemarks;
  /**
   * Set from UNPAID_AMOUNT by the non-withdrawal branch of captureCashStatus, together with
   * remittedAmount and toBeRemitted; the last Data row wins.
   */
  public static String unpaidAmount = "NA";
  /**
   * Set from TO_BE_REMITTED in the same captureCashStatus loop; NA until the first such reply.
   */
  public static String toBeRemitted = "NA";

  // Totals of the pensioner details report (COUNT request)
  public static String totalCount;
  public static String paidCount;
  public static String selfPaidCount;
  public static String weaWdsPaidCount;
  public static String portabilityPaidCount;
  public static String totalAmount;
  public static String totalUnpaidAmount;
  public static String paidAmount;
  public static String totalUsers;
  public static String portabilityPaidAmount;
  public static String vvWvPaidCount;
  public static String paidThroughUserCount;
  public static String paidThroughUserAmount;
  /**
   * Taken from column 16 of the COUNT row. The NOT_MAPPED column at 5 and UNDISBURSED_COUNT at 15
   * have no static of their own, so they are not kept after the loop.
   */
  public static String undisbursedAmount;
  public static String unpaidCount;
  public static String unpaidRemarksCaptured;
  public static String unpaidToBeCaptured;

  /**
   * Set only when getPaymentsClosingProvision gets a Msg reply, from To_Be_Remarks_Captured,
   * To_Be_Uploaded_Devices and To_Be_Uploaded_Devices_MacIds. Each reads NA until then and becomes
   * an empty string if its key is absent from that reply.
   */
  public static String toBeRemarksCaptured = "NA",
      toBeUploadedDevices = "NA",
      toBeUploadedMacIds = "NA";

  /**
   * castes and subCastes come from getPensionersCasteSeeding, which splits the Castes text on
   * commas. remarkList comes from the Remarks array of getPensionersInfo or from unpaidRemarks,
   * and userRemarks from the UserRemarks array of trackVolunteerNonAvailability. pensionIds is
   * filled only by getPensionersInfo, in the same order as its dataRows; the caste seeding and
   * card distribution calls reset it to empty.
   */
  public static  ArrayList<String> castes,
          subCastes,
          remarkList,
          userRemarks,pensionIds;

  /**
   * Read from RELEASE_AMOUNT, WITHDRAWN_AMOUNT and TO_BE_WITHDRAWN_AMOUNT of the last
   * WITHDRAW_AMOUNTS row in captureCashStatus; null until the first such reply.
   */
  public static String withdrawnAmount,
                                                        toBeWithdrawnAmount,
                                                        releaseAmount;

  /**
   * Rows of the latest listing reply. Each inner list holds one Data entry's values in a fixed
   * column order set by the method that filled it, so what an index means depends on which method
   * ran last. Every reply that parses as JSON resets it to an empty list, including replies that
   * add no rows.
   */
  public static ArrayList<ArrayList<String>> dataRows;
  /**
   * Sixteen-column rows from the ACQUITTANCE_USERS_TOTAL report, ending with SSP_IMG at index 15.
   * Every parsed details report resets it, so it is empty after any other report type.
   */
  public static ArrayList<ArrayList<String>> acquittanceRows;
  /**
   * Starts null and becomes an empty list on every parsed reply of trackVolunteerNonAvailability,
   * even a Msg reply. Only the Data branch adds rows of serial number, volunteer id and volunteer
   * name.
   */
  public static ArrayList<ArrayList<String>> volunteerRows = null;
  /**
   * Thirteen-column rows from the COUNT_USERS report, in order USER_ID, USER_TYPE, USER_NAME and
   * then the totals; reset on every parsed details report.
   */
  public static ArrayList<ArrayList<String>> userRows;

  /**
   * Choice arrays whose index 0 holds a Select prompt and whose entries 1 to n hold the names, so
   * each array is one longer than the list in the reply. They are rebuilt only by the request type
   * that matches them.
   */
  public static String[] districtOptions;
  public static String[] mandalOptions;
  public static String[] secretariatOptions;

  /**
   * Both arrays are built by the GET_STATES branch of requestPensionerMigration, states from the
   * Data array and months from DistrictsMandalsSecretariats, each with its own prompt at index 0.
   */
  public static String[] stateOptions;
  public static String[] monthOptions;

  /**
   * Captures the server URL at construction, so a later change to AppConfig.serverUrl does not
   * reach this instance's pingUrl target.
   */
  public ApiRequestThread(Context context) {
    super();
    this.context = context;
    this.serverUrl = AppConfig.serverUrl;
  }

  /**
   * Reads the whole stream line by line and rejoins the lines with a newline after each. A body
   * made of the lines a and b comes back as a, newline, b, newline, and a final line without a
   * terminator still gains one. An IOException part way stops the loop and returns what was
   * collected, so callers may parse a truncated body. The stream is closed in every case.
   */
  public static String readStream(InputStream is) {
        // An InputStreamReader built without a charset decodes with the platform default, which on
        // Android is UTF-8.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine strips the line terminator, whether it was a lone newline, a carriage
            // return or both, and the append puts back a single newline.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException ignored) {
        } finally {
            // Closing happens in finally so the connection's stream is released even after a read
            // error; a failure while closing is ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // An empty stream returns an empty string, which the callers' JSON parse rejects, ending
        // the call in its generic catch.
        return sb.toString();
    }

   /**
    * Opens and closes one connection to the address before each request, with a connect timeout of
    * one minute. Every exception, including a malformed URL, is swallowed, so the probe never
    * changes a caller's result code. A slow or unreachable host can still hold the calling thread
    * for about that minute before the real request starts.
    */
   public static void pingUrl(String address) {
        try {
            URL url = new URL(address);
            URLConnection connection = url.openConnection();
            // 1000 times 60 milliseconds is 60 seconds. This applies only to establishing the
            // connection; no read timeout is set because nothing is read.
            connection.setConnectTimeout(1000 * 60);
            connection.connect();
            // Only HTTP connections are disconnected; a connection for any other scheme is dropped
            // without an explicit close.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        } catch (Exception ex) {
        }
    }

 /**
  * Posts the withdrawal, remittance and bank credit figures entered on CashStatusFragment to
  * CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE and reads back the running amounts. It returns 214 when
  * the body contains Authorization, 13 for a Msg reply or a null body stream, 111 for Data, 333
  * for any other ReturnType, 10 on a socket timeout, 11 on other I/O errors and 1 on anything
  * else, such as malformed JSON. CashStatusFragment.captureType must be non-null, or the Data
  * branch throws and 1 comes back.
  */
 public final int captureCashStatus() {
        int result = 1;
        // Replaced before any network work, so a failure anywhere leaves callers an empty map
        // instead of the previous call's values.
        responseMap = new HashMap<>();
        try {
            // The probe runs before the timestamp is taken here, so Device_Request_Time records
            // the moment after the probe finished.
            pingUrl(serverUrl);
            Calendar c = Calendar.getInstance();
            // The pattern gives a four-digit year, month and day separated by slashes, then
            // 24-hour time with milliseconds, in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            // The Date built on this line is discarded; the timestamp comes from c on the next
            // line.
            Calendar.getInstance().getTime();
            String date_time = df.format(c.getTime());
            // A new DefaultHttpClient is built for every call, and its connection manager is shut
            // down in the finally block, so no connection is pooled between calls.
            HttpClient httpclient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpclient.getParams();
            // 180000 ms is three minutes, for connecting and for the gap between bytes of the
            // reply. A read that stalls longer raises SocketTimeoutException and the method
            // returns 10.
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httppost = new HttpPost(PensionService.apiBaseUrl + "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
            // The header value is Bearer, a space, the session token, a colon and the user id.
            // Both statics must be set before the call, or the text null is sent in their place.
            httppost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonRequest.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonRequest.accumulate("User_Id", MainActivity.userId);
            jsonRequest.accumulate("User_Name", PensionService.userName);

            // Requested_By is the fixed text WEA/WDS here, while several other methods take it
            // from a screen field.
            jsonRequest.accumulate("Requested_By", "WEA/WDS");
            jsonRequest.accumulate("Device_Type", "ANDROID");
            jsonRequest.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonRequest.accumulate("Device_Make", AuthFragment.deviceManufacturer);
            jsonRequest.accumulate("Device_Model", AppConfig.deviceModel);
            jsonRequest.accumulate("longitude", AuthFragment.longitudeText);
            jsonRequest.accumulate("latitude", AuthFragment.latitudeText);
            jsonRequest.accumulate("App_Version", context.getString(R.string.version));
            jsonRequest.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
            jsonRequest.accumulate("Device_Request_Time", date_time);
            // captureType decides both what the server returns and which loop below reads it.
            // WITHDRAW_AMOUNTS fills the withdrawal and bank statics, and any other value fills
            // the unpaid and remittance statics.
            jsonRequest.accumulate("Request_Type", CashStatusFragment.captureType);
            jsonRequest.accumulate("Remit_Status", CashStatusFragment.remitFlag);
            jsonRequest.accumulate("Remitted_Amount", CashStatusFragment.remittedAmount);
            jsonRequest.accumulate("Withdraw_Status", CashStatusFragment.withdrawFlag);
          jsonRequest.accumulate("Withdrawal_Amount", CashStatusFragment.withdrawAmount);
          jsonRequest.accumulate("Withdrawal_Date", CashStatusFragment.withdrawDate);
          jsonRequest.accumulate("Remitted_Date", CashStatusFragment.remitDate);
          jsonRequest.accumulate("Credited_Amount", CashStatusFragment.creditedAmount);
          jsonRequest.accumulate("Credited_Date", CashStatusFragment.creditDate);
          jsonRequest.accumulate("Credited_Status", CashStatusFragment.creditFlag);

            String json = jsonRequest.toString();
            // StringEntity wraps the JSON text as the POST body. The Content-type header set just
            // after tells the server the body is JSON.
            httppost.setEntity(new StringEntity(json));
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            // execute blocks until the status line and headers arrive. The HTTP status code is not
            // examined, so an error response body is handled like any other body.
            HttpResponse response = httpclient.execute(httppost);

            InputStream is = response.getEntity().getContent();
            // A response with no content stream skips parsing and returns 13 from the else branch
            // below.
            if (is != null) {
                String resultJson = readStream(is);
                // Any body containing the text Authorization, in any field and in any position,
                // skips JSON parsing: the raw body goes to lastMessage and 214 is returned.
                // Because the test is a plain substring search, a normal reply whose message
                // includes that word takes this path as well.
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }else {
                    responseMap = new HashMap<>();
                    // The same text is parsed twice, into jsonResult and jsonResult2, which hold
                    // equal content. A body that is not a JSON object throws JSONException, which
                    // lands in the generic catch.
                    JSONObject jsonResult = new JSONObject(resultJson);

                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    remarkList = new ArrayList<>();
                    // optJSONArray gives null when Data is absent or is not an array. The Data
                    // branch then fails on data.length() and the method returns 1.
                    JSONArray data = jsonResult2.optJSONArray("Data");
                    JSONArray remarks = jsonResult2.optJSONArray("UserDetails");
                    // getString throws when ReturnMessage is absent, ending the call in the
                    // generic catch. When the key is present, the put two lines later replaces
                    // this entry with the same text, so the map ends with exactly two keys.
                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    // Overwritten on every parsed reply, whatever its ReturnType, with an empty
                    // string when DtUnpaidPenRemarks is absent.
                    unpaidRemarks = jsonResult.optString("DtUnpaidPenRemarks");
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // ReturnType is compared without regard to case, so msg, MSG and Msg all take
                    // the message branch and give 13.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 13;
                    } else if (returnType.equalsIgnoreCase("Data")) {
                        // captureType is compared again here, so it must still hold the value that
                        // was sent; a change between the post and this check would pick the wrong
                        // loop.
                        if(CashStatusFragment.captureType.equalsIgnoreCase("WITHDRAW_AMOUNTS")){
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                // Each row overwrites the same five statics, so with several rows
                                // only the last row's values remain. An empty Data array leaves
                                // the values from an earlier call in place.
                                releaseAmount = jsonChildNode.optString("RELEASE_AMOUNT");
                                withdrawnAmount = jsonChildNode.optString("WITHDRAWN_AMOUNT");
                                toBeWithdrawnAmount = jsonChildNode.optString("TO_BE_WITHDRAWN_AMOUNT");
                                toBeCreditedToBank = jsonChildNode.optString("TO_BE_CREDITED_AMOUNT_TO_BANK");
                                totalCreditedToBank = jsonChildNode.optString("TOTAL_AMOUNT_CREDITED_TO_BANK");
                            }

                        }else {
                            // Same last-row-wins rule for the unpaid, remitted and to-be-remitted
                            // amounts; earlier rows leave no trace.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                unpaidAmount = jsonChildNode.optString("UNPAID_AMOUNT");
                                remittedAmount = jsonChildNode.optString("REMITTED_AMOUNT");
                                toBeRemitted = jsonChildNode.optString("TO_BE_REMITTED");
                            }

                        }
                        // 111 is returned for either capture type, and also when Data had no rows
                        // at all.
                        result = 111;
                    } else {
                        result = 333;
                    }
                }

            } else {
                // A null content stream shares code 13 with the Msg reply, but lastMessage is not
                // updated, so it still shows an earlier message.
                result = 13;
            }
            } finally {
                // Runs whether the request succeeded or threw, releasing the client's sockets
                // before the outer catches turn the exception into a code.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
            result = 10;
        } catch (IOException ie) {
            result = 11;
        } catch (Exception localException) {
            // The generic failure code in this method is 1, the same value result starts with, so
            // callers cannot tell an exception from the initial value.
            result = 1;
        }
        return result;
    }

  /**
   * Reports an authentication or location error recorded in AuthFragment to ERROR_CAPTURE, with
   * device, scanner and address details. It returns 72 for a Msg reply, with the text in
   * lastMessage, and 333 for any other ReturnType. The remaining codes are 214 for an
   * Authorization body, 13 for a null stream, 10 for a read timeout, 11 for other I/O failures and
   * 3 for anything else.
   */
  public final int errorReport() {
        int result = 1;
           // Reset first, so an early failure leaves an empty map instead of the entries from a
           // previous call.
           responseMap = new HashMap<>();
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          // The timestamp is taken before pingUrl, so a slow probe of up to a minute can sit
          // between Device_Request_Time and the actual post.
          String date_time = df.format(c.getTime());

          pingUrl(serverUrl);
          HttpClient httpClient = new DefaultHttpClient();
          try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            // The endpoint name is appended straight to PensionService.apiBaseUrl, so that base
            // must end with whatever separator the server expects.
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "ERROR_CAPTURE");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();

          jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
          jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
          // The volunteer id and name keys carry the logged-in user's id and name, the same values
          // other methods send as User_Id and User_Name.
          jsonObject.accumulate("SECRETARY_VOLUNTEER_ID", MainActivity.userId);
          jsonObject.accumulate("SECRETARY_VOLUNTEER_NAME", PensionService.userName);
          // The pension id, error code, error text and fence distance are read from AuthFragment
          // statics at call time, so they must be set before this method runs.
          jsonObject.accumulate("PENSION_ID", AuthFragment.pensionId);
          jsonObject.accumulate("ERROR_TYPE", AuthFragment.errorCode);
          jsonObject.accumulate("ERROR_Description", AuthFragment.errorDetail);
          jsonObject.accumulate("Range_Difference", AuthFragment.fenceDistance);
          jsonObject.accumulate("FULL_ADDRESS", AuthFragment.addressLine);
          jsonObject.accumulate("CITY", null);
          jsonObject.accumulate("STATE",AuthFragment.adminArea);
          jsonObject.accumulate("COUNTRY", AuthFragment.countryName);
          jsonObject.accumulate("longitude", AuthFragment.longitudeText);
          jsonObject.accumulate("latitude", AuthFragment.latitudeText);
          jsonObject.accumulate("App_Version", context.getString(R.string.version));
          jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
          jsonObject.accumulate("Device_Request_Time", date_time);
          jsonObject.accumulate("Device_MacID",AppConfig.deviceMacId);
          jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
          jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
          jsonObject.accumulate("Scanner_SerialNo", MainActivity.scannerSerialNo);
          jsonObject.accumulate("Scanner_Make", MainActivity.scannerMake);
          jsonObject.accumulate("Scanner_Model", MainActivity.scannerMake);

            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse;
            // The request body is fully built before this point; nothing after execute changes
            // what the server received.
            httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                String resultJson = readStream(inputStream);
                // Same substring test as elsewhere: the word Authorization anywhere in the body
                // gives 214 and stores the raw body in lastMessage.
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);

                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);

                    JSONArray data = jsonResult2.optJSONArray("Data");

                    // The first put requires ReturnMessage to exist. The next two store ReturnType
                    // and the optString message, which leaves responseMap with exactly these two
                    // keys.
                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // Only Msg counts as success for this endpoint; a Data reply, which other
                    // endpoints use, gives 333.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 72;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
                // 13 here means no content stream was returned; no message is stored.
                result = 13;
            }

          } finally {
              httpClient.getConnectionManager().shutdown();
          }
        } catch (SocketTimeoutException e) {
            result = 10;
        } catch (IOException e) {
            result = 11;
        } catch (Exception e) {
            // Any other exception, including a JSONException from a body that is not JSON, gives
            // 3.
            result = 3;
        }
        return result;
    }

    /**
     * Sends the rating, feedback type and comments held in FeedbackFragment to
     * FEEDBACK_FORM_SUBMISSION. A Msg reply sets lastMessage and returns 2, and any other
     * ReturnType returns 333. An Authorization body gives 214, a null stream 13, a read timeout
     * 10, other I/O failures 11 and any other exception 3.
     */
    public final int submitFeedback() {
        int result = 1;
        String resultJson;
       // Reset on entry, and again after the Authorization check, so the map only ever reflects
       // this call's reply.
       responseMap = new HashMap<>();
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String date_time = df.format(c.getTime());
          pingUrl(serverUrl);

            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            // Built from PensionService.apiBaseUrl at call time, so a change to that static
            // applies to the next request.
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "FEEDBACK_FORM_SUBMISSION");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            // Signal_Strength carries AuthFragment.captureCount in this and several later methods,
            // whereas captureCashStatus and getUnpaidPensionerRemarks send
            // AuthFragment.signalStrengthText.
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
            // The three feedback values are read straight from FeedbackFragment statics, so the
            // screen must store them before this method runs.
            jsonObject.accumulate("User_Rating", FeedbackFragment.rating);
            jsonObject.accumulate("User_FeedbackType", FeedbackFragment.feedbackType);
            jsonObject.accumulate("User_Comments", FeedbackFragment.comments);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // The Msg text is the only result kept; it goes to lastMessage so the caller
                    // can show it after code 2 comes back.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 2;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
                result = 13;

            }

            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          // 3 covers JSON parse errors and a missing ReturnMessage, since getString throws for an
          // absent key.
          result = 3;
        }
        return result;
    }

  /**
   * Asks GET_ACQITTANCE_FILE_PATH about the request type chosen in AqutanceActivity and hands back
   * the reply's ReturnMessage through lastMessage. Both a Data and a Msg reply copy that text:
   * Data returns 1 and Msg returns 2. Other ReturnTypes give 333, and failures give 214, 13, 10,
   * 11 or 3 as in the other methods.
   */
  public final int getAcquittanceFilePath() {
        int result = 1;
        String resultJson;
       responseMap = new HashMap<>();
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String date_time = df.format(c.getTime());
         pingUrl(serverUrl);

            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            // The endpoint text must match the server's route exactly, spelling included, since it
            // is appended as is to the base URL.
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_ACQITTANCE_FILE_PATH");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            // Request_Type comes from AqutanceActivity.requestType, which must be set before the
            // call; the reply's meaning depends on it.
            jsonObject.accumulate("Request_Type", AqutanceActivity.requestType);
            // Is_SecretariatLogin is the literal Y here, while the other methods send
            // AuthFragment.wdsEnabled.
            jsonObject.accumulate("Is_SecretariatLogin", "Y");
            // Requested_By carries AuthFragment.paidBy, as getPaymentsClosingProvision and
            // getUnpaidPensionerRemarks also do.
            jsonObject.accumulate("Requested_By", AuthFragment.paidBy);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // Data is checked before Msg, and both put ReturnMessage into lastMessage;
                    // only the returned code tells the caller which kind of reply came back.
                    if (returnType.equalsIgnoreCase("Data")) {
                        lastMessage = returnMessage;
                        result = 1;
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 2;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }

            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          // The generic catch gives 3 here, so 1 is returned only from the Data branch.
          result = 3;
        }
        return result;
    }


    /**
     * Queries GET_PAYMENTS_CLOSING_PROVISION. Here a Msg reply is the data path: it also reads
     * three fields into toBeRemarksCaptured, toBeUploadedDevices and toBeUploadedMacIds and
     * returns 12111. Every other ReturnType returns 1, and failures map to 214, 13, 10, 11 and 3
     * as in the other methods.
     */
    public final int getPaymentsClosingProvision() {
        int result = 1;
        String resultJson;
        // responseMap is not reset before the request, so after a failure before parsing it still
        // holds the previous call's entries.
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_PAYMENTS_CLOSING_PROVISION");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
            jsonObject.accumulate("Requested_By", AuthFragment.paidBy);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    // Reset only once the body is known not to be an Authorization reply; earlier
                    // exits leave the old map.
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");
                    // The three statics change only in this branch, so after a non-Msg reply they
                    // keep their earlier values or NA; an absent key in a Msg reply turns its
                    // static into an empty string.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        toBeRemarksCaptured = jsonResult.optString("To_Be_Remarks_Captured");
                        toBeUploadedDevices = jsonResult.optString("To_Be_Uploaded_Devices");
                        toBeUploadedMacIds = jsonResult.optString("To_Be_Uploaded_Devices_MacIds");
                        result = 12111;
                    } else result = 1;
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Loads the pensioner list for the user's secretariat from GET_PENSIONERS_INFO. A Data reply
     * fills dataRows with one 29-column row per pensioner, pensionIds with the matching ids and
     * remarkList from the Remarks array, and returns 1. A Msg reply copies the message into both
     * lastMessage and PensionService.returnMessage and returns 2002. Any other ReturnType gives
     * 333, and failures give 214, 13, 10, 11 or 3.
     */
    public final int getPensionersInfo() {
        int result = 1;
        String resultJson;
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          // pensionIds is emptied before the request, so after any failure it is empty rather than
          // left over from an earlier call.
          pensionIds = new ArrayList<>();
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_PENSIONERS_INFO");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("Scanner_SerialNo",MainActivity.scannerSerialNo);
            jsonObject.accumulate("Scanner_Make",MainActivity.scannerMake);
            jsonObject.accumulate("Scanner_Model",MainActivity.scannerMake);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
          jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
          // Android_Version and the scanner fields are sent here and in getPensionersCasteSeeding,
          // but not in most other requests.
          jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    // Remarks is read with optJSONArray, so a reply without it yields null. The
                    // Data branch then throws at remarks.length() after dataRows and pensionIds
                    // have been filled, and the method returns 3 with those lists already
                    // populated.
                    JSONArray remarks = jsonResult2.optJSONArray("Remarks");

                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // A Data reply with an empty Data array still returns 1, with empty dataRows
                    // and pensionIds.
                    if (returnType.equalsIgnoreCase("Data")) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonChildNode = data.getJSONObject(i);
                            ArrayList<String> rowNode = new ArrayList<>();

                            // Columns are positional: 0 SLNO, 1 PENSION_ID, 2 NAME, 3
                            // MOBILE_NUMBER, 4 UID_NO, 5 SCHEME, 6 PAID_DATE, 7 AMOUNT, 8
                            // PAID_STATUS, and so on, up to 26 Allow_Geofence, 27 AGE and 28
                            // CASTE. A new column must go at the end, or any reader that uses
                            // fixed indexes shifts. An absent key adds an empty string, so every
                            // row keeps 29 entries.
                            rowNode.add(jsonChildNode.optString("SLNO"));
                            rowNode.add(jsonChildNode.optString("PENSION_ID"));
                            rowNode.add(jsonChildNode.optString("NAME"));
                            rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            rowNode.add(jsonChildNode.optString("UID_NO"));
                            rowNode.add(jsonChildNode.optString("SCHEME"));
                            rowNode.add(jsonChildNode.optString("PAID_DATE"));
                            rowNode.add(jsonChildNode.optString("AMOUNT"));
                            rowNode.add(jsonChildNode.optString("PAID_STATUS"));
                            rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            rowNode.add(jsonChildNode.optString("PENSIONER_STATUS"));
                            rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                            rowNode.add(jsonChildNode.optString("PAID_BY"));
                            rowNode.add(jsonChildNode.optString("ALLOW_USER_AUTH"));
                            rowNode.add(jsonChildNode.optString("ALLOW_AUTH"));
                            rowNode.add(jsonChildNode.optString("ALLOW_REMARKS"));
                            rowNode.add(jsonChildNode.optString("DISP_GEO"));
                            rowNode.add(jsonChildNode.optString("IS_PHOTOCAPTURE"));
                            rowNode.add(jsonChildNode.optString("IS_MANUAL"));
                            rowNode.add(jsonChildNode.optString("IS_PHOTOUPLOAD"));
                            rowNode.add(jsonChildNode.optString("MESSENGER_NAME"));
                            rowNode.add(jsonChildNode.optString("MESSENGER_UID_NUMBER"));
                            rowNode.add(jsonChildNode.optString("ALLOW_MESSENGER_AUTHENTICATION"));
                            rowNode.add(jsonChildNode.optString("ALLOW_OTP_AUTH_PENSIONER"));
                            rowNode.add(jsonChildNode.optString("ALLOW_IMAGE_CAPTURE"));
                            rowNode.add(jsonChildNode.optString("ALLOW_AADHAR_FACE_AUTH"));
                            rowNode.add(jsonChildNode.optString("Allow_Geofence"));

                            rowNode.add(jsonChildNode.optString("AGE"));
                            rowNode.add(jsonChildNode.optString("CASTE"));

                            dataRows.add(rowNode);
                            // Added in the same iteration as the row, so pensionIds.get(i) always
                            // equals dataRows.get(i).get(1).
                            pensionIds.add(jsonChildNode.optString("PENSION_ID"));

                        }

                        // Each Remarks entry replaces remarkList instead of adding to it, so only
                        // the last entry's list remains, and with no entries remarkList keeps its
                        // previous value. String.split drops trailing empty parts: A,B, gives two
                        // items, A and B, while an empty string gives one empty item.
                        for (int j = 0; j < remarks.length(); j++) {
                            JSONObject jsonChildNode = remarks.getJSONObject(j);
                            String remarksString = jsonChildNode.getString("Remarks");
                            // getString throws when an entry has no Remarks key, which ends the
                            // call with 3 even though the rows were filled.
                            remarkList = new ArrayList<>(Arrays.asList(remarksString.split(",")));
                        }

                        result = 1;
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        // The chained assignment stores the same text in lastMessage and
                        // PensionService.returnMessage, so screens reading either one see it.
                        PensionService.returnMessage =  lastMessage = returnMessage;
                        // 2002 is specific to the Msg reply of this endpoint and
                        // getPensionCardsDistribution, apart from the plain 2 used by other
                        // methods.
                        result = 2002;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Serves two request types of PensionSeedingFragment through
     * GET_PENSIONERS_INFO_CASTE_SEEDING. With GETPENSIONERS_CASTES a Data reply fills dataRows
     * with seven-column rows and castes from the comma-separated Castes text, then returns 1. With
     * GET_SUBCASTES it fills subCastes from the same Castes key and returns 101, and any other
     * request type returns 13. A Msg reply returns 2 with the message in lastMessage and
     * PensionService.returnMessage, and other ReturnTypes give 333.
     */
    public final int getPensionersCasteSeeding() {
        int result = 1;
        String resultJson;
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          // pensionIds is emptied here but not refilled by this method, so after this call it is
          // always empty.
          pensionIds = new ArrayList<>();
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_PENSIONERS_INFO_CASTE_SEEDING");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("Scanner_SerialNo",MainActivity.scannerSerialNo);
            jsonObject.accumulate("Scanner_Make",MainActivity.scannerMake);
            jsonObject.accumulate("Scanner_Model",MainActivity.scannerMake);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
          jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
          jsonObject.accumulate("Android_Version", AppConfig.androidVersion);
          // requestType must be non-null, since the Data branch calls equalsIgnoreCase on it; a
          // null ends in the generic catch with 3.
          jsonObject.accumulate("Request_Type", PensionSeedingFragment.requestType);
          jsonObject.accumulate("Caste", PensionSeedingFragment.selectedCaste);
          String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    // castes is emptied on every parsed reply, including Msg and subcaste replies,
                    // while subCastes is replaced only by a GET_SUBCASTES reply.
                    castes = new ArrayList<>();
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    // optString returns an empty string for an absent Castes key, which split then
                    // turns into a list with one empty entry.
                    String castesJsonStrings = jsonResult.optString("Castes");

                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");
                    if (returnType.equalsIgnoreCase("Data")) {
                      // The request type is compared without regard to case, so the screen's value
                      // only needs to match these words apart from case.
                      if(PensionSeedingFragment.requestType.equalsIgnoreCase("GETPENSIONERS_CASTES")) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonChildNode = data.getJSONObject(i);
                            ArrayList<String> rowNode = new ArrayList<>();
                            // Columns are 0 DISTRICT_CODE, 1 PENSIONID, 2 NAME, 3
                            // SECRETARIAT_CODE, 4 VOLUNTEER_ID, 5 SCHEME and 6 FLAG. The key here
                            // is PENSIONID without the underscore used by other endpoints.
                            rowNode.add(jsonChildNode.optString("DISTRICT_CODE"));
                            rowNode.add(jsonChildNode.optString("PENSIONID"));
                            rowNode.add(jsonChildNode.optString("NAME"));
                            rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            rowNode.add(jsonChildNode.optString("VOLUNTEER_ID"));
                            rowNode.add(jsonChildNode.optString("SCHEME"));
                            rowNode.add(jsonChildNode.optString("FLAG"));
                            dataRows.add(rowNode);
                        }

                        // Castes text such as X,Y,Z becomes the list X, Y, Z. Spaces after commas
                        // are kept as part of each item.
                        castes = new ArrayList<>(Arrays.asList(castesJsonStrings.split(",")));
                        result = 1;
                      }else if(PensionSeedingFragment.requestType.equalsIgnoreCase("GET_SUBCASTES")){
                          // Same split rule as castes; subCastes is replaced as a whole, and
                          // dataRows stays empty for this request type.
                          subCastes = new ArrayList<>(Arrays.asList(castesJsonStrings.split(",")));
                          result = 101;
                      }else {
                          // A Data reply for an unrecognised request type returns 13, the same
                          // code used for a null body stream.
                          result = 13;
                      }
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        PensionService.returnMessage = lastMessage = returnMessage;
                        result = 2;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Fetches pensioner rows for card distribution from
     * GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION. A Data reply whose message is No Records
     * Found returns 2003, and any other Data reply fills 18-column dataRows, updates
     * otpAuthentication and returns 12233. A Msg reply returns 2002 with the text stored in both
     * message statics, and other ReturnTypes give 333.
     */
    public final int getPensionCardsDistribution() {
        int result = 1;
        String resultJson;
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          // pensionIds is emptied but not filled by this method.
          pensionIds = new ArrayList<>();
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            // The body sent here carries no location and no request type, only user, device,
            // scanner and version fields.
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("Scanner_SerialNo",MainActivity.scannerSerialNo);
            jsonObject.accumulate("Scanner_Make",MainActivity.scannerMake);
            jsonObject.accumulate("Scanner_Model",MainActivity.scannerMake);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    JSONArray remarks = jsonResult2.optJSONArray("Remarks");

                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");
                    if (returnType.equalsIgnoreCase("Data")) {
                        // The text No Records Found is matched without regard to case and takes
                        // priority over the rows. The call then returns 2003 with dataRows empty
                        // and the message in lastMessage and PensionService.returnMessage.
                        if(returnMessage.equalsIgnoreCase("No Records Found")){
                            PensionService.returnMessage =  lastMessage = returnMessage;
                            result = 2003;
                        }else {
                            // Updated only on this path. An absent OtpAuthentication key replaces
                            // the default N with an empty string.
                            otpAuthentication = jsonResult.optString("OtpAuthentication");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();

                                // Columns run 0 AGE, 1 PENSIONID, 2 PENSIONER_TELUGU_NAME, 3
                                // MOBILE_NO, 4 UID_NO, through 15 S_NO, 16 CLUSTER_NAME and 17
                                // PENSIONER_NAME. PENSION_TYPE_TELUGU fills both 5 and 10.
                                rowNode.add(jsonChildNode.optString("AGE"));
                                rowNode.add(jsonChildNode.optString("PENSIONID"));
                                rowNode.add(jsonChildNode.optString("PENSIONER_TELUGU_NAME"));
                                rowNode.add(jsonChildNode.optString("MOBILE_NO"));
                                rowNode.add(jsonChildNode.optString("UID_NO"));
                                rowNode.add(jsonChildNode.optString("PENSION_TYPE_TELUGU"));
                                rowNode.add(jsonChildNode.optString("TELUGU_PANCHAYAT"));
                                rowNode.add(jsonChildNode.optString("RELATION_TELUGU_NAME"));
                                // Key names must match the server's spelling exactly, such as
                                // SECRETERIAT_CODE here against SECRETARIAT_CODE elsewhere;
                                // optString silently yields an empty string for a key that does
                                // not match.
                                rowNode.add(jsonChildNode.optString("SECRETERIAT_CODE"));
                                rowNode.add(jsonChildNode.optString("TELUGU_MANDAL"));
                                rowNode.add(jsonChildNode.optString("PENSION_TYPE_TELUGU"));
                                rowNode.add(jsonChildNode.optString("DOB"));
                                rowNode.add(jsonChildNode.optString("TELUGU_DISTRICT"));
                                rowNode.add(jsonChildNode.optString("DISTNAME"));
                                rowNode.add(jsonChildNode.optString("MNDNAME"));
                                rowNode.add(jsonChildNode.optString("S_NO"));
                                rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                                rowNode.add(jsonChildNode.optString("PENSIONER_NAME"));
                                dataRows.add(rowNode);
                            }
                            // 12233 is returned even for an empty Data array, as long as the
                            // message is not No Records Found.
                            result = 12233;
                        }
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        PensionService.returnMessage = lastMessage = returnMessage;
                        result = 2002;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Fetches report data from GET_PENSIONER_DETAILS_REPORT for the user and request type chosen
     * on Report, sending only secretariat, user id, MAC id, request type and user type, with no
     * timestamp. COUNT fills the totals statics and returns 15, and COUNT_USERS fills userRows and
     * returns 17. ACQUITTANCE returns 151, ACQUITTANCE_USERS_TOTAL fills acquittanceRows and
     * returns 1616, and any other value fills dataRows and returns 16. Msg returns 13, SER
     * rewrites AppConfig.serverUrl and returns 15, other ReturnTypes give 333, and the generic
     * failure code is 1.
     */
    public final int getPensionerDetailsReport() {
        int result = 1;
        // Reset before the probe, so any early exit leaves an empty map.
        responseMap = new HashMap<>();
        String resultJson;

        try {
            pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "GET_PENSIONER_DETAILS_REPORT");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            // User_Id comes from Report.userId, while the Authorization header still uses
            // MainActivity.userId, so the two can differ when a report is requested for another
            // user.
            jsonObject.accumulate("User_Id", Report.userId);
            jsonObject.accumulate("Device_MacID",AppConfig.deviceMacId);
            // Report.requestType both tells the server which report to build and picks the parse
            // branch below, so it must not change while the call is running.
            jsonObject.accumulate("Request_Type", Report.requestType);
            jsonObject.accumulate("User_Type",Report.userType);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                // An Authorization body gives 214 before the three row lists are reset, so they
                // keep their earlier contents in that case.
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);

                    dataRows = new ArrayList<>();
                    userRows = new ArrayList<>();
                    // All three row lists are reset on each parsed reply, so only the list of the
                    // chosen branch ends up holding rows.
                    acquittanceRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");
                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");
                    if (returnType.equalsIgnoreCase("Data")) {
                        // Report.requestType must be non-null, or this comparison throws and the
                        // generic catch returns 1.
                        if(Report.requestType.equalsIgnoreCase("COUNT")){
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                rowNode.add(jsonChildNode.optString("TOTAL"));
                                rowNode.add(jsonChildNode.optString("PAID"));
                                rowNode.add(jsonChildNode.optString("TO_BE_PAID"));
                                rowNode.add(jsonChildNode.optString("SELF_PAID"));
                                rowNode.add(jsonChildNode.optString("WEA_WDS_PAID"));
                                rowNode.add(jsonChildNode.optString("NOT_MAPPED"));
                                rowNode.add(jsonChildNode.optString("PORTABILITY_PAID"));
                                rowNode.add(jsonChildNode.optString("TOTAL_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("UNPAID_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("PAID_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("TOTAL_USERS"));
                                rowNode.add(jsonChildNode.optString("PORTABILITY_PAID_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("VV_WV_PAID"));
                                rowNode.add(jsonChildNode.optString("PAID_THROUGH_USER"));
                                rowNode.add(jsonChildNode.optString("PAID_THROUGH_USER_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("UNDISBURSED_COUNT"));
                                rowNode.add(jsonChildNode.optString("UNDISBURSED_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("UNPAID_COUNT"));
                                rowNode.add(jsonChildNode.optString("UNPAID_REMARKS_CAPTURED"));
                                rowNode.add(jsonChildNode.optString("UNPAID_TO_BE_CAPTURED"));
                                // rowNode only stages values for these statics, and index i
                                // matches the i-th add above: 2 is TO_BE_PAID, 11
                                // PORTABILITY_PAID_AMOUNT and 16 UNDISBURSED_AMOUNT. With several
                                // Data entries the last one wins. With none, the statics keep
                                // their earlier values and 15 is still returned.
                                totalCount = rowNode.get(0);
                                toBePaid = rowNode.get(2);
                                paidCount = rowNode.get(1);
                                selfPaidCount = rowNode.get(3);
                                weaWdsPaidCount = rowNode.get(4);
                                portabilityPaidCount = rowNode.get(6);
                                totalAmount = rowNode.get(7);
                                totalUnpaidAmount = rowNode.get(8);
                                paidAmount = rowNode.get(9);
                                totalUsers = rowNode.get(10);
                                portabilityPaidAmount = rowNode.get(11);
                                vvWvPaidCount = rowNode.get(12);
                                paidThroughUserCount = rowNode.get(13);
                                paidThroughUserAmount = rowNode.get(14);
                                // Index 16 is UNDISBURSED_AMOUNT; index 15, the undisbursed count,
                                // is skipped.
                                undisbursedAmount = rowNode.get(16);
                                unpaidCount = rowNode.get(17);
                                unpaidRemarksCaptured = rowNode.get(18);
                                unpaidToBeCaptured = rowNode.get(19);
                            }
                            // 15 is returned once the loop ends, whether it ran over zero rows or
                            // many.
                            result = 15;

                        }
                        else if(Report.requestType.equalsIgnoreCase("COUNT_USERS")){
                            // Per-user rows have 13 columns: 0 USER_ID, 1 USER_TYPE, 2 USER_NAME,
                            // 3 TOTAL, 4 TOTAL_AMOUNT, 5 PAID, 6 PAID_AMOUNT, 7 TO_BE_PAID, 8
                            // UNPAID_AMOUNT, and then the paid-through-user and undisbursed pairs
                            // at 9 to 12.
                            for (int j = 0; j < data.length(); j++) {

                                JSONObject jsonChildNode2 = data.getJSONObject(j);
                                ArrayList<String> rowNode = new ArrayList<>();
                                rowNode.add(jsonChildNode2.optString("USER_ID"));
                                rowNode.add(jsonChildNode2.optString("USER_TYPE"));
                                rowNode.add(jsonChildNode2.optString("USER_NAME"));
                                rowNode.add(jsonChildNode2.optString("TOTAL"));
                                rowNode.add(jsonChildNode2.optString("TOTAL_AMOUNT"));
                                rowNode.add(jsonChildNode2.optString("PAID"));
                                rowNode.add(jsonChildNode2.optString("PAID_AMOUNT"));
                                rowNode.add(jsonChildNode2.optString("TO_BE_PAID"));
                                rowNode.add(jsonChildNode2.optString("UNPAID_AMOUNT"));
                                rowNode.add(jsonChildNode2.optString("PAID_THROUGH_USER"));
                                rowNode.add(jsonChildNode2.optString("PAID_THROUGH_USER_AMOUNT"));
                                rowNode.add(jsonChildNode2.optString("UNDISBURSED_COUNT"));
                                rowNode.add(jsonChildNode2.optString("UNDISBURSED_AMOUNT"));
                                userRows.add(rowNode);
                            }
                            // 17 tells the caller that userRows, not dataRows, holds this reply.
                            result = 17;
                          }else if(Report.requestType.equalsIgnoreCase("ACQUITTANCE")){
                            // Totals are read but not kept
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                rowNode.add(jsonChildNode.optString("TOTAL_USERS"));
                                rowNode.add(jsonChildNode.optString("TOTAL"));
                                rowNode.add(jsonChildNode.optString("TOTAL_AMOUNT"));
                            }
                              // 151 is returned for any ACQUITTANCE reply, and none of the static
                              // lists gains rows.
                              result = 151;
                          }else if(Report.requestType.equalsIgnoreCase("ACQUITTANCE_USERS_TOTAL")){
                            // Rows have 16 columns, from 0 DISTRICT_NAME through 11
                            // PAYORDER_AMOUNT to 15 SSP_IMG, and go only to acquittanceRows.
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                rowNode.add(jsonChildNode.optString("DISTRICT_NAME"));
                                rowNode.add(jsonChildNode.optString("MANDAL_NAME"));
                                rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                                rowNode.add(jsonChildNode.optString("SECRETARIAT_NAME"));
                                rowNode.add(jsonChildNode.optString("PENSION_ID"));
                                rowNode.add(jsonChildNode.optString("NAME"));
                                rowNode.add(jsonChildNode.optString("FATHER_NAME"));
                                rowNode.add(jsonChildNode.optString("SCHEME"));
                                rowNode.add(jsonChildNode.optString("AGE"));
                                rowNode.add(jsonChildNode.optString("GENDER"));
                                rowNode.add(jsonChildNode.optString("CASTE"));
                                rowNode.add(jsonChildNode.optString("PAYORDER_AMOUNT"));
                                rowNode.add(jsonChildNode.optString("UID_NUMBER"));
                                rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                                rowNode.add(jsonChildNode.optString("RATION_CARD_NUMBER"));
                                rowNode.add(jsonChildNode.optString("SSP_IMG"));
                                acquittanceRows.add(rowNode);
                            }
                              // 1616 marks that acquittanceRows was rebuilt from this reply.
                              result = 1616;
                          }else {
                            // Any request type not matched above falls here, so a misspelled type
                            // quietly yields a pensioner listing. Its rows have 13 columns, from 0
                            // PENSION_ID to 12 PORTABILITY_STATUS.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();
                                rowNode.add(jsonChildNode.optString("PENSION_ID"));
                                rowNode.add(jsonChildNode.optString("NAME"));
                                rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                                rowNode.add(jsonChildNode.optString("UID_NUMBER"));
                                rowNode.add(jsonChildNode.optString("SCHEME"));
                                rowNode.add(jsonChildNode.optString("AMOUNT"));
                                rowNode.add(jsonChildNode.optString("PAID_STATUS"));
                                rowNode.add(jsonChildNode.optString("PAID_DATE"));
                                rowNode.add(jsonChildNode.optString("VOLUNTEER_ID"));
                                rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                                rowNode.add(jsonChildNode.optString("PAYMENT_MODE"));
                                rowNode.add(jsonChildNode.optString("PAID_BY"));
                                rowNode.add(jsonChildNode.optString("PORTABILITY_STATUS"));

                                dataRows.add(rowNode);
                               }
                            // 16 is returned even when Data is empty, leaving dataRows empty.
                            result = 16;
                        }
                    } else if (returnType.equalsIgnoreCase("Msg")) {
                        // 13 here carries a server message in lastMessage, while the null-stream
                        // 13 below leaves lastMessage unchanged.
                        lastMessage = returnMessage;
                        result = 13;
                    }else if (returnType.equalsIgnoreCase("SER")) {
                      // Rewrites the global server URL used by pingUrl in instances built from now
                      // on. Request URLs still use PensionService.apiBaseUrl, which this branch
                      // does not touch. An absent Url key sets an empty string.
                      AppConfig.serverUrl = jsonResult.optString("Url");
                      String id = jsonResult.optString("UserID");
                      String name = jsonResult.optString("UserName");
                      // The returned 15 comes with no totals update; only AppConfig.serverUrl
                      // changed.
                      result = 15;
                    }else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          // Here the generic failure code is 1, so a JSON error cannot be told apart from the
          // starting value.
          result = 1;
        }
        return result;
    }

    /**
     * Submits the caste and subcaste chosen on PensionSeedingFragment for one pensioner to
     * PENSIONER_CASTE_SUBCASTE_CAPTURING. A Msg reply stores its text in lastMessage and returns
     * 2, and any other ReturnType returns 333. The failure codes are 214, 13, 10, 11 and 3 as
     * elsewhere.
     */
    public final int captureCasteSubcaste() {
        int result = 1;
        responseMap = new HashMap<>();
        String resultJson;
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "PENSIONER_CASTE_SUBCASTE_CAPTURING");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            // The pension id and name come from PensionSeedingFragment, so the seeding screen must
            // store the selected pensioner before the call.
            jsonObject.accumulate("Pension_Id", PensionSeedingFragment.pensionId);
            jsonObject.accumulate("Pensioner_Name", PensionSeedingFragment.pensionerName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            // Caste and SubCaste are sent exactly as selected; any splitting or validation has to
            // happen before these statics are set.
            jsonObject.accumulate("Caste", PensionSeedingFragment.selectedCaste);
            jsonObject.accumulate("SubCaste", PensionSeedingFragment.selectedSubcaste);
            jsonObject.accumulate("Requested_By", PensionSeedingFragment.requestedBy);
          // CasteIncomeNumber is always the fixed text NA in this request.
          jsonObject.accumulate("CasteIncomeNumber","NA");
          String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray array = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));

                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");
                    // Only a Msg reply counts as an answer; any row data the server returns is
                    // ignored.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 2;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Handles pensioner migration and portability through PENSIONER_MIGRATION_PORTABILITY_REQUEST,
     * with the behaviour set by PenInfoUpdateFragment.requestType. A Data reply builds district,
     * mandal, secretariat, state or month choices and returns 1, 101, 102 or 142, while an
     * unrecognised type returns 13. Msg returns 2, SER rewrites AppConfig.serverUrl and returns
     * 15, other ReturnTypes give 333, and failures give 214, 13, 10, 11 or 3.
     */
    public final int requestPensionerMigration() {
        int result = 1;
        String resultJson;
        responseMap = new HashMap<>();
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "PENSIONER_MIGRATION_PORTABILITY_REQUEST");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
            jsonObject.accumulate("Pension_Id", PenInfoUpdateFragment.pensionId);
            jsonObject.accumulate("Pensioner_Name", PenInfoUpdateFragment.pensionerName);
            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
            // The same request type goes to the server and picks the parse branch, so lookups and
            // the final submission all run through this one method with different values.
            jsonObject.accumulate("Request_Type", PenInfoUpdateFragment.requestType);
            // New district, mandal and secretariat codes go next to their selected names. The
            // code-to-name maps filled by this method's lookups can supply the matching pairs.
            jsonObject.accumulate("New_District_Code", PenInfoUpdateFragment.districtCode);
            jsonObject.accumulate("New_District_Name", PenInfoUpdateFragment.selectedDistrict);
            jsonObject.accumulate("New_Mandal_Code", PenInfoUpdateFragment.mandalCode);
            jsonObject.accumulate("New_Mandal_Name", PenInfoUpdateFragment.selectedMandal);
            jsonObject.accumulate("New_Secretariat_Code", PenInfoUpdateFragment.secretariatCode);
            jsonObject.accumulate("New_Secretariat_Name", PenInfoUpdateFragment.selectedSecretariat);
            jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
            jsonObject.accumulate("Requested_By", PenInfoUpdateFragment.userDesignation);
            jsonObject.accumulate("Remarks", PenInfoUpdateFragment.submitStatus);
            // StateName and DurationInMonths carry the values chosen from stateOptions and
            // monthOptions, which the GET_STATES branch fills.
            jsonObject.accumulate("StateName", PenInfoUpdateFragment.selectedState);
            jsonObject.accumulate("DurationInMonths", PenInfoUpdateFragment.selectedDuration);
            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    if (returnType.equalsIgnoreCase("Data")) {

                      // The request type is compared without regard to case, and only the four
                      // lookup types below parse Data; any other type with a Data reply falls to
                      // 13.
                      if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_PENSIONERS_DISTRICTS")) {
                            // The five alert and allow texts change only on a district lookup; an
                            // absent key stores an empty string.
                            alertMessage = jsonResult.optString("alert");
                            alertMessage2 = jsonResult.optString("alert2");
                            alertMessage3 = jsonResult.optString("alert3");
                            allowMessage1 = jsonResult.optString("Allow_msg1");
                            allowMessage2 = jsonResult.optString("Allow_msg2");
                            jsonResult.optString("Allow_msg3");

                            // Rows have nine columns: 0 SLNO, 1 PENSION_ID, 2 NAME, 3
                            // MOBILE_NUMBER, 4 UID_NO, 5 SCHEME, 6 AMOUNT, 7 SECRETARIAT_CODE, 8
                            // CLUSTER_NAME. A null Data array stops the call here with 3.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();

                                rowNode.add(jsonChildNode.optString("SLNO"));
                                rowNode.add(jsonChildNode.optString("PENSION_ID"));
                                rowNode.add(jsonChildNode.optString("NAME"));
                                rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                                rowNode.add(jsonChildNode.optString("UID_NO"));
                                rowNode.add(jsonChildNode.optString("SCHEME"));
                                rowNode.add(jsonChildNode.optString("AMOUNT"));
                                rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                                rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                                dataRows.add(rowNode);
                            }

                            // DistrictsMandalsSecretariats is required on this path; if absent,
                            // length() below throws after dataRows is filled and the method
                            // returns 3.
                            JSONArray districtsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");

                            // Sized one larger than the reply: three districts give an array of
                            // four, with Select District at index 0 and the names at 1 to 3.
                            districtOptions = new String[districtsData.length() + 1];
                            districtOptions[0] = "Select District";
                            for (int i = 0; i < districtsData.length(); i++) {
                                JSONObject jsonChildNode = districtsData.getJSONObject(i);
                                String districtCode = jsonChildNode.optString("DISTRICT_ID");
                                String districtName = jsonChildNode.optString("DISTRICT_NAME");
                                // The map is keyed by DISTRICT_ID while the option array holds
                                // only names, so a name picked at index i is resolved back to its
                                // code through this map or the reply order.
                                districtNames.put(districtCode, districtName);


                                districtOptions[i + 1] = jsonChildNode.optString("DISTRICT_NAME");
                            }

                            result = 1;
                        }else if ( PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_MANDALS")) {
                            // The mandal list comes from the same DistrictsMandalsSecretariats key
                            // as the districts; which level it holds depends only on the request
                            // type sent.
                            JSONArray mandalsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");
                            mandalOptions = new String[mandalsData.length() + 1];
                            mandalOptions[0] = "Select Mandal";
                            // With two mandals, mandalOptions gets length three, with the prompt
                            // at 0, and mandalNames gains two entries keyed by MANDAL_CODE.
                            for (int i = 0; i < mandalsData.length(); i++) {

                                JSONObject jsonChildNode = mandalsData.getJSONObject(i);
                                String mandalCode = jsonChildNode.optString("MANDAL_CODE");
                                String mandalName = jsonChildNode.optString("MANDAL_NAME");
                                mandalNames.put(mandalCode, mandalName);


                                mandalOptions[i + 1] = mandalName;
                            }
                            result = 101;
                        }else if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_SECRETARIATS")) {
                            // Secretariat choices follow the same shape: the prompt at index 0 and
                            // names from index 1, with codes kept in secretariatNames.
                            JSONArray secretariatsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");
                            secretariatOptions = new String[secretariatsData.length() + 1];
                            secretariatOptions[0] = "Select Secretariat";
                            for (int i = 0; i < secretariatsData.length(); i++) {

                                JSONObject jsonChildNode = secretariatsData.getJSONObject(i);
                                String secretariatCode = jsonChildNode.optString("SECRETARIAT_CODE");
                                String secretariatName = jsonChildNode.optString("SECRETARIAT_NAME");
                                secretariatNames.put(secretariatCode, secretariatName);


                                secretariatOptions[i + 1] = secretariatName;
                            }
                            result = 102;
                      }else if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_STATES")) {
                            // For GET_STATES the Data array holds states and
                            // DistrictsMandalsSecretariats holds month counts; dataRows stays
                            // empty.
                            JSONArray statesData = jsonResult2.optJSONArray("Data");
                            JSONArray monthsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");
                            // A reply with five states gives six entries, with Select States at
                            // index 0.
                            stateOptions = new String[statesData.length() + 1];
                            stateOptions[0] = "Select States";
                            for (int i = 0; i < statesData.length(); i++) {

                                JSONObject jsonChildNode = statesData.getJSONObject(i);
                                String stateName = jsonChildNode.optString("STATE_NAME");

                                stateOptions[i + 1] = stateName;
                            }

                            // Each MONTHS value is stored as text, so a month count of 3 becomes
                            // the string 3 at its index.
                            monthOptions = new String[monthsData.length() + 1];
                            monthOptions[0] = "Select No Month";
                            for (int i = 0; i < monthsData.length(); i++) {

                                JSONObject jsonChildNode = monthsData.getJSONObject(i);
                                String months = jsonChildNode.optString("MONTHS");

                                monthOptions[i + 1] = months;
                            }
                            result = 142;
                      }else {
                            // A Data reply for any other request type, including the final
                            // submission, returns 13 without reading rows.
                            result = 13;
                      }
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 2;
                    }
                    else if (returnType.equalsIgnoreCase("SER")) {
                      // As in the details report, this sets the global server URL for later
                      // instances; the id and name read next change no static.
                      AppConfig.serverUrl = jsonResult.optString("Url");
                      String id = jsonResult.optString("UserID");
                      String name = jsonResult.optString("UserName");
                      result = 15;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }  catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Updates a pensioner's mobile number, and address where given, through
     * PENSIONER_MOBILENO_ADDRESS_CAPTURING for two callers chosen by source. The text
     * peninfoUpdate, in any case, draws identity and new values from PenInfoUpdateFragment; any
     * other value draws them from AuthFragment. Data replies parse district, mandal or secretariat
     * lookups as in requestPensionerMigration. Msg returns 2 for peninfoUpdate and 234 otherwise,
     * SER returns 15 and other ReturnTypes 333. A null source throws inside the request block and
     * returns 3.
     */
    public final int updatePensionerContact(String source) {
        int result = 1;
        String resultJson;
        responseMap = new HashMap<>();
        try {
          Calendar c = Calendar.getInstance();
          SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          String date_time = df.format(c.getTime());
          pingUrl(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            HttpPost httpPost = new HttpPost(PensionService.apiBaseUrl + "PENSIONER_MOBILENO_ADDRESS_CAPTURING");
            httpPost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonObject.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonObject.accumulate("User_Id", MainActivity.userId);
            jsonObject.accumulate("User_Name", PensionService.userName);
          // The source test runs twice, here for identity and below for the new values, so both
          // halves always come from the same screen.
          if(source.equalsIgnoreCase("peninfoUpdate")){
            jsonObject.accumulate("Pension_Id", PenInfoUpdateFragment.pensionId);
            jsonObject.accumulate("Pensioner_Name", PenInfoUpdateFragment.pensionerName);
          }else {
            jsonObject.accumulate("Pension_Id", AuthFragment.pensionId);
            // In this path Pensioner_Name is filled from AuthFragment.pensionerName.
            jsonObject.accumulate("Pensioner_Name", AuthFragment.pensionerName);
          }

            jsonObject.accumulate("Device_Type", "Android");
            jsonObject.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonObject.accumulate("Device_Make", AppConfig.deviceModel);
            jsonObject.accumulate("Device_Model", AuthFragment.deviceManufacturer);
            jsonObject.accumulate("longitude", AuthFragment.longitudeText);
            jsonObject.accumulate("latitude", AuthFragment.latitudeText);
            jsonObject.accumulate("App_Version", context.getString(R.string.version));
            jsonObject.accumulate("Signal_Strength", AuthFragment.captureCount);
            jsonObject.accumulate("Device_Request_Time", date_time);
          // For peninfoUpdate the new mobile number, address and designation come from
          // PenInfoUpdateFragment, and Request_Type carries its request type.
          if(source.equalsIgnoreCase("peninfoUpdate")){
            jsonObject.accumulate("Request_Type", PenInfoUpdateFragment.requestType);
            jsonObject.accumulate("Mobile_Number", PenInfoUpdateFragment.newMobileNo);
            jsonObject.accumulate("Address", PenInfoUpdateFragment.newAddress);
            jsonObject.accumulate("Requested_By", PenInfoUpdateFragment.userDesignation);

          }else {
            // The other path sends AuthFragment.authMode as the request type and the fixed text NA
            // as the address, so only the mobile number changes.
            jsonObject.accumulate("Request_Type", AuthFragment.authMode);
            jsonObject.accumulate("Mobile_Number", AuthFragment.newMobileNumber);
            jsonObject.accumulate("Address", "NA");
            jsonObject.accumulate("Requested_By", AuthFragment.requestedBy);
          }
            jsonObject.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);


            String json = jsonObject.toString();
            httpPost.setEntity(new StringEntity(json));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                resultJson = readStream(inputStream);
                if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                }
                else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);
                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    JSONArray data = jsonResult2.optJSONArray("Data");


                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    if (returnType.equalsIgnoreCase("Data")) {

                        // The Data branch keys on PenInfoUpdateFragment.requestType whatever the
                        // source, so on the AuthFragment path the outcome depends on that
                        // fragment's last stored type. GET_STATES is not handled here and falls to
                        // 13.
                        if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_PENSIONERS_DISTRICTS")) {

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonChildNode = data.getJSONObject(i);
                                ArrayList<String> rowNode = new ArrayList<>();

                                rowNode.add(jsonChildNode.optString("SLNO"));
                                rowNode.add(jsonChildNode.optString("PENSION_ID"));
                                rowNode.add(jsonChildNode.optString("NAME"));
                                rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                                rowNode.add(jsonChildNode.optString("UID_NO"));
                                rowNode.add(jsonChildNode.optString("SCHEME"));
                                rowNode.add(jsonChildNode.optString("AMOUNT"));
                                rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                                rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                                dataRows.add(rowNode);
                            }

                            JSONArray districtsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");

                            districtOptions = new String[districtsData.length() + 1];
                            districtOptions[0] = "Select District";
                            for (int i = 0; i < districtsData.length(); i++) {
                                JSONObject jsonChildNode = districtsData.getJSONObject(i);
                                String districtCode = jsonChildNode.optString("DISTRICT_ID");
                                String districtName = jsonChildNode.optString("DISTRICT_NAME");
                                districtNames.put(districtCode, districtName);


                                districtOptions[i + 1] = jsonChildNode.optString("DISTRICT_NAME");
                            }

                            result = 1;
                        }else if ( PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_MANDALS")) {
                            JSONArray mandalsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");
                            mandalOptions = new String[mandalsData.length() + 1];
                            mandalOptions[0] = "Select Mandal";
                            for (int i = 0; i < mandalsData.length(); i++) {

                                JSONObject jsonChildNode = mandalsData.getJSONObject(i);
                                String mandalCode = jsonChildNode.optString("MANDAL_CODE");
                                String mandalName = jsonChildNode.optString("MANDAL_NAME");
                                mandalNames.put(mandalCode, mandalName);


                                mandalOptions[i + 1] = mandalName;
                            }
                            result = 101;
                        }else if (PenInfoUpdateFragment.requestType.equalsIgnoreCase("GET_SECRETARIATS")) {
                            JSONArray secretariatsData = jsonResult2.optJSONArray("DistrictsMandalsSecretariats");
                            secretariatOptions = new String[secretariatsData.length() + 1];
                            secretariatOptions[0] = "Select Secretariat";
                            for (int i = 0; i < secretariatsData.length(); i++) {

                                JSONObject jsonChildNode = secretariatsData.getJSONObject(i);
                                String secretariatCode = jsonChildNode.optString("SECRETARIAT_CODE");
                                String secretariatName = jsonChildNode.optString("SECRETARIAT_NAME");
                                secretariatNames.put(secretariatCode, secretariatName);


                                secretariatOptions[i + 1] = secretariatName;
                            }
                            result = 102;
                        }else {
                            // A Data reply for a type other than the three lookups returns 13,
                            // which also covers the submission itself when the server answers with
                            // Data.
                            result = 13;
                        }
                    }
                    else if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        // The two sources get different success codes, 2 and 234, so each caller
                        // can recognise its own confirmation.
                        if(source.equalsIgnoreCase("peninfoUpdate")){
                            result = 2;
                        }else {
                            result = 234;
                        }
                    }
                    else if (returnType.equalsIgnoreCase("SER")) {
                      // Rewrites AppConfig.serverUrl for instances created later; the returned 15
                      // carries no other data.
                      AppConfig.serverUrl = jsonResult.optString("Url");
                      String id = jsonResult.optString("UserID");
                      String name = jsonResult.optString("UserName");
                      result = 15;
                    }
                    else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          result = 3;
        }
        return result;
    }

    /**
     * Fetches or records unpaid-pensioner remarks through unpaid_pensioner_remarks, using
     * UnpaidRemarkFragment's pension id, request type, remark, reason and date of death. A Msg
     * reply returns 13 with the text in lastMessage. A Data reply fills ten-column dataRows,
     * rebuilds remarkList from unpaidRemarks and returns 12233. Other ReturnTypes give 333, and
     * failures give 214, 13, 10, 11, or 1 for any other exception.
     */
    public final int getUnpaidPensionerRemarks() {
        int result = 1;
        responseMap = new HashMap<>();
        String resultJson;
        try {
            pingUrl(serverUrl);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            // The Date built on this line is discarded; Device_Request_Time uses c.
            Calendar.getInstance().getTime();
            String date_time = df.format(c.getTime());

            HttpClient httpclient = new DefaultHttpClient();
            try {
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
            HttpConnectionParams.setSoTimeout(httpParams, 180000);
            // The endpoint name is sent exactly as written, in lower case.
            HttpPost httppost = new HttpPost(PensionService.apiBaseUrl + "unpaid_pensioner_remarks");
            httppost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.accumulate("Secretariat_Code", PensionService.secretariatCode);
            jsonRequest.accumulate("Secretariat_Name", PensionService.secretariatName);
            jsonRequest.accumulate("User_Id", MainActivity.userId);
            jsonRequest.accumulate("User_Name", PensionService.userName);
            jsonRequest.accumulate("Pension_Id", UnpaidRemarkFragment.pensionId);
            jsonRequest.accumulate("Pensioner_Name", UnpaidRemarkFragment.pensionerName);

            jsonRequest.accumulate("Device_Type", "ANDROID");
            jsonRequest.accumulate("Device_MacID", AppConfig.deviceMacId);
            jsonRequest.accumulate("Device_Make", AuthFragment.deviceManufacturer);
            // DistrictCode is always the fixed text NA in this request.
            jsonRequest.accumulate("DistrictCode", "NA");
            jsonRequest.accumulate("Device_Model", AppConfig.deviceModel);
            jsonRequest.accumulate("longitude", AuthFragment.longitudeText);
            jsonRequest.accumulate("latitude", AuthFragment.latitudeText);
            jsonRequest.accumulate("App_Version", context.getString(R.string.version));
            jsonRequest.accumulate("Signal_Strength", AuthFragment.signalStrengthText);
            jsonRequest.accumulate("Device_Request_Time", date_time);
            jsonRequest.accumulate("Request_Type", UnpaidRemarkFragment.requestType);
            jsonRequest.accumulate("Requested_By", AuthFragment.paidBy);
            jsonRequest.accumulate("Is_SecretariatLogin", AuthFragment.wdsEnabled);
            jsonRequest.accumulate("Remarks", UnpaidRemarkFragment.remarkText);
            jsonRequest.accumulate("Reason",UnpaidRemarkFragment.reasonText);
            // DOD carries deathDate as the screen stored it; no date formatting happens here.
            jsonRequest.accumulate("DOD", UnpaidRemarkFragment.deathDate);

            String json = jsonRequest.toString();
            httppost.setEntity(new StringEntity(json));
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse response = httpclient.execute(httppost);
            InputStream is = response.getEntity().getContent();
            if (is != null) {
                resultJson = readStream(is);
                 if(resultJson.contains("Authorization")) {
                    lastMessage = resultJson;
                    result = 214;
                 }else {
                    responseMap = new HashMap<>();
                    JSONObject jsonResult = new JSONObject(resultJson);

                    dataRows = new ArrayList<>();
                    JSONObject jsonResult2 = new JSONObject(resultJson);
                    remarkList = new ArrayList<>();
                    JSONArray data = jsonResult2.optJSONArray("Data");
                    JSONArray remarks = jsonResult2.optJSONArray("UserDetails");
                    JSONArray remarkString = jsonResult2.optJSONArray("DtUnpaidPenRemarks");
                    responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
                    responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
                    responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
                     // unpaidRemarks is replaced only for GET_PENSIONER_REMARKS; for other request
                     // types it keeps whatever an earlier call stored, including one from
                     // captureCashStatus.
                     if (UnpaidRemarkFragment.requestType.equalsIgnoreCase("GET_PENSIONER_REMARKS")) {
                         unpaidRemarks = jsonResult.optString("DtUnpaidPenRemarks");
                     }
                    returnType = jsonResult.optString("ReturnType");
                    returnMessage = jsonResult.optString("ReturnMessage");

                    // Msg gives 13 here, the same code as a null body stream, but only this path
                    // updates lastMessage.
                    if (returnType.equalsIgnoreCase("Msg")) {
                        lastMessage = returnMessage;
                        result = 13;
                    } else if (returnType.equalsIgnoreCase("Data")) {
                        // Rows have ten columns: 0 SLNO, 1 PENSION_ID, 2 NAME, 3 MOBILE_NUMBER, 4
                        // UID_NO, 5 SCHEME, 6 AMOUNT, 7 SECRETARIAT_CODE, 8 PENSIONER_STATUS, 9
                        // CLUSTER_NAME.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonChildNode = data.getJSONObject(i);
                            ArrayList<String> rowNode = new ArrayList<>();
                            rowNode.add(jsonChildNode.optString("SLNO"));
                            rowNode.add(jsonChildNode.optString("PENSION_ID"));
                            rowNode.add(jsonChildNode.optString("NAME"));
                            rowNode.add(jsonChildNode.optString("MOBILE_NUMBER"));
                            rowNode.add(jsonChildNode.optString("UID_NO"));
                            rowNode.add(jsonChildNode.optString("SCHEME"));
                            rowNode.add(jsonChildNode.optString("AMOUNT"));
                            rowNode.add(jsonChildNode.optString("SECRETARIAT_CODE"));
                            rowNode.add(jsonChildNode.optString("PENSIONER_STATUS"));
                            rowNode.add(jsonChildNode.optString("CLUSTER_NAME"));
                            dataRows.add(rowNode);
                        }
                        // Split from the shared unpaidRemarks, so text such as R1,R2 gives two
                        // items. If no call has stored it yet it is null, split throws, and the
                        // method returns 1 with dataRows already filled.
                        remarkList = new ArrayList<>(Arrays.asList(unpaidRemarks.split(",")));
                        result = 12233;
                    } else {
                        result = 333;
                    }
                }
            } else {
              result = 13;
            }
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException se) {
          result = 10;
        } catch (IOException ie) {
          result = 11;
        } catch (Exception e) {
          // The generic failure code in this method is 1.
          result = 1;
        }
        return result;
    }

  /**
   * Records or fetches volunteer non-availability through
   * VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING, with the volunteer, remark and status chosen on
   * TrackingAvailabilityFragment. A Data reply fills volunteerRows from UserData and userRemarks
   * from UserRemarks and returns 1. A Msg reply returns 2 with its text in lastMessage, and any
   * other ReturnType returns 3. Failures give 214, 13, 10, 11 or 3.
   */
  public final int trackVolunteerNonAvailability() {
    int result = 1;
    String resultJson;
    try {
      Calendar c = Calendar.getInstance();
      SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
      String date_time = df.format(c.getTime());
      // The timestamp is taken before the probe, so up to a minute may pass before the post
      // carrying it is sent.
      pingUrl(serverUrl);

      HttpClient httpclient = new DefaultHttpClient();
      try {
      HttpParams httpParams = httpclient.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
      HttpConnectionParams.setSoTimeout(httpParams, 180000);
      HttpPost httppost = new HttpPost(PensionService.apiBaseUrl + "VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");
      httppost.setHeader("Authorization", "Bearer " + PensionService.token + ":" + MainActivity.userId);
      JSONObject jsonRequest = new JSONObject();

      jsonRequest.accumulate("Secretariat_Code", PensionService.secretariatCode);
      jsonRequest.accumulate("Secretariat_Name", PensionService.secretariatName);
      jsonRequest.accumulate("User_Id", MainActivity.userId);
      jsonRequest.accumulate("User_Name", PensionService.userName);
      jsonRequest.accumulate("Device_Type", "Android");
      jsonRequest.accumulate("Device_MacID", AppConfig.deviceMacId);
      jsonRequest.accumulate("Device_Make", AuthFragment.deviceManufacturer);
      jsonRequest.accumulate("Device_Model", AppConfig.deviceModel);
      // The coordinate keys are Longitude and Latitude with capitals here, while other requests
      // use lower case. JSON keys are case-sensitive, so each spelling must match its own
      // endpoint.
      jsonRequest.accumulate("Longitude", AuthFragment.longitudeText);
      jsonRequest.accumulate("Latitude", AuthFragment.latitudeText);
      jsonRequest.accumulate("App_Version", context.getString(R.string.version));
      jsonRequest.accumulate("Signal_Strength", AuthFragment.captureCount);
      jsonRequest.accumulate("Device_Request_Time", date_time);
      // The request type decides whether the server sends lists back or records the status; the
      // parse below relies only on ReturnType.
      jsonRequest.accumulate("Request_Type", TrackingAvailabilityFragment.requestType);
      jsonRequest.accumulate("Secretary_Volunteer_ID", TrackingAvailabilityFragment.volunteerId);
      jsonRequest.accumulate("Secretary_Volunteer_Name", TrackingAvailabilityFragment.volunteerName);
      jsonRequest.accumulate("Remarks",TrackingAvailabilityFragment.selectedRemark);
      jsonRequest.accumulate("Volunteer_Availability_Status",TrackingAvailabilityFragment.availabilityStatus);
      // Requested_By is the fixed text WEA/WDS, as in captureCashStatus.
      jsonRequest.accumulate("Requested_By","WEA/WDS");
      String json = jsonRequest.toString();
      httppost.setEntity(new StringEntity(json));
      httppost.setHeader("Accept", "application/json");
      httppost.setHeader("Content-type", "application/json");
      HttpResponse response = httpclient.execute(httppost);
      InputStream is = response.getEntity().getContent();
      if (is != null) {
        resultJson = readStream(is);
        if(resultJson.contains("Authorization")) {
          lastMessage = resultJson;
          result = 214;
        }else {
          responseMap = new HashMap<>();
          JSONObject jsonResult = new JSONObject(resultJson);
          dataRows = new ArrayList<>();
          JSONObject jsonResult2 = new JSONObject(resultJson);
          JSONArray data = jsonResult2.optJSONArray("Data");
          responseMap.put("ReturnMessage", jsonResult2.getString("ReturnMessage"));
          responseMap.put("ReturnType", jsonResult.optString("ReturnType"));
          responseMap.put("ReturnMessage", jsonResult.optString("ReturnMessage"));
          returnType = jsonResult.optString("ReturnType");
          returnMessage = jsonResult.optString("ReturnMessage");
          // Reset on every parsed reply, so after a Msg or unknown reply volunteerRows is an empty
          // list, not null.
          volunteerRows = new ArrayList<>();
          if (returnType.equalsIgnoreCase("Data")) {

            // UserData is required on the Data path; if it is absent, length() throws and the
            // method returns 3.
            JSONArray data2 = jsonResult2.optJSONArray("UserData");
            for (int i = 0; i < data2.length(); i++) {
              JSONObject jsonChildNode = data2.getJSONObject(i);
              ArrayList<String> rowNode = new ArrayList<>();
              // The first column is a 1-based serial built from the loop index, so the third
              // volunteer gets 3 whatever order the server uses.
              rowNode.add(String.valueOf(i + 1));
              rowNode.add(jsonChildNode.optString("VOLUNTEER_ID"));
              rowNode.add(jsonChildNode.optString("VOLUNTEER_NAME"));
              volunteerRows.add(rowNode);
            }
            // userRemarks is rebuilt only on a Data reply; Msg replies leave the list from an
            // earlier call.
            userRemarks = new ArrayList<>();

            // Each UserRemarks entry adds its REMARKS text in reply order; an entry without that
            // key adds an empty string.
            JSONArray data3 = jsonResult2.optJSONArray("UserRemarks");
            for (int i = 0; i < data3.length(); i++) {
              JSONObject jsonChildNode = data3.getJSONObject(i);
              userRemarks.add(jsonChildNode.optString("REMARKS"));

            }
            result = 1;
          } else if (returnType.equalsIgnoreCase("Msg")) {
            lastMessage = returnMessage;
            result = 2;
          } else {
            // An unknown ReturnType returns 3, the same code as the generic exception path, unlike
            // the 333 used by the other methods.
            result = 3;
          }
        }
      } else {
        result = 13;
      }
      } finally {
          httpclient.getConnectionManager().shutdown();
      }
    } catch (SocketTimeoutException se) {
      result = 10;
    } catch (IOException ie) {
      result = 11;
    } catch (Exception e) {
      result = 3;
    }
    return result;
  }
}
