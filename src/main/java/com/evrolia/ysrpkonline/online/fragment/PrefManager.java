/*
 * Keeps the logged-in mobile number in the private "userdetails" preferences; saving it also marks
 * PREF_SKIP_LOGIN as "skip".
 */
package com.evrolia.ysrpkonline.online.fragment;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {


    Context context;

    public PrefManager(Context context) {


        this.context = context;
    }

    public void saveLoginDetails(String mobileNo) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Userid", mobileNo);
        editor.putString("PREF_SKIP_LOGIN", "skip");
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    public String getUserId(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);

        // Returns "" when no login has been saved.
        return sharedPreferences.getString("Userid", "");

    }
}
