/*
 * Runs one web service call on a background thread and reports the call's integer result to a UI
 * Handler as Message.what. The constructor stores the context, the handler and a method name.
 * run() then builds a WebserviceCall and invokes the method whose name matches methodType,
 * ignoring case. It sends the returned code to the handler. Any exception instead yields what =
 * 98, so the receiver tells success from failure by the code alone.
 */
package com.evrolia.ysrpkonline.online.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParseThread extends Thread {
	Handler mUIHandler;
	Context mContext;
	/**
	 * text1 is read only for DownloadRD, as it stands when run executes; the constructor leaves it
	 * null.
	 */
	String text1;
	String text2;
	String text3;
	String text4;
	String text5;
	String text6;
	String text7;
	/**
	 * Chooses which WebserviceCall method run invokes; a name matching none of the branches makes
	 * no call at all.
	 */
	String methodType;

	public ParseThread(Context context, Handler mHandler, String methodString) {
		this.mUIHandler = mHandler;
		this.mContext = context;
		methodType = methodString;

	}

	public void run() {
		Message m = new Message();
		try {
			// TYPE stays 0 when no name matches, so the handler then receives what = 0.
			int TYPE = 0;
			System.out.println("***********Inside Parsethread**********");
			WebserviceCall webcall = new WebserviceCall(mContext);
			// A null methodType throws NullPointerException here, which the catch below reports as
			// 98.
			if (methodType.equalsIgnoreCase("DownloadRD")) {
				TYPE = webcall
						.DownloadRD(text1);
			} else if (methodType
					.equalsIgnoreCase("GET_PENSIONER_DETAILS_REPORT")) {
				TYPE = webcall.GET_PENSIONER_DETAILS_REPORT();
			}else if (methodType
					.equalsIgnoreCase("GetDistrictCode")) {
				TYPE = webcall.GetDistrictCode();
			}else if (methodType
                    .equalsIgnoreCase("UNPAID_PENSIONER_REMARKS")) {
                TYPE = webcall.UNPAID_PENSIONER_REMARKS();
            }  else if (methodType
                    .equalsIgnoreCase("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE")) {
                TYPE = webcall.CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE();
            } else if (methodType
                    .equalsIgnoreCase("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING")) {
                TYPE = webcall.VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING();
            }

            else if (methodType
                    .equalsIgnoreCase("PENSIONER_MIGRATION_PORTABILITY_REQUEST")) {
                TYPE = webcall.PENSIONER_MIGRATION_PORTABILITY_REQUEST();
            }else if (methodType
                    .equalsIgnoreCase("GET_PENSIONERS_INFO")) {
                TYPE = webcall.GET_PENSIONERS_INFO();
            }  else if (methodType
                    .equalsIgnoreCase("FEEDBACK_FORM_SUBMISSION")) {
                TYPE = webcall.FEEDBACK_FORM_SUBMISSION();
            } else if (methodType
                    .equalsIgnoreCase("PENSIONER_MOBILENO_ADDRESS_CAPTURING")) {
                TYPE = webcall.PENSIONER_MOBILENO_ADDRESS_CAPTURING();
            } else if (methodType
                    .equalsIgnoreCase("GET_ACQITTANCE_FILE_PATH")) {
                TYPE = webcall.GET_ACQITTANCE_FILE_PATH();
            } else if (methodType
                    .equalsIgnoreCase("GET_PAYMENTS_CLOSING_PROVISION")) {
                TYPE = webcall.GET_PAYMENTS_CLOSING_PROVISION();
            }


			Log.d("cricbuzz", "JSON PARSED");

			m.what = TYPE;
			System.out.println(TYPE);
			// With a null handler the result code is computed but dropped.
			if (mUIHandler != null) {
				Log.d("cricbuzz", "JSON SENT");
				mUIHandler.sendMessage(m);
				Log.d("cricbuzz", "JSON AFTER SENT");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// error code for a failed call
			m.what = 98;
			if (mUIHandler != null) {
				// sendEmptyMessage posts a fresh message carrying 98; m itself is not sent on this
				// path.
				mUIHandler.sendEmptyMessage(m.what);
			}
		}

	}
}
