/*
 * An activity whose public View handlers put a fragment over the whole screen. Each handler
 * replaces whatever fragment is showing, and notifications does nothing.
 */
package com.evrolia.ysrpkonline.online;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norlavan.ysrpkonline.online.R;
import com.norlavan.ysrpkonline.online.fragment.Report;

import app.biometric.AuthFragment;
import app.biometric.PenInfoUpdateFragment;

public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
    }

    public void payments(View view){

        AuthFragment obj = new AuthFragment();
        // Replacing into android.R.id.content draws the fragment over the activity's own layout;
        // because the transaction is not added to the back stack, Back leaves the activity rather
        // than returning to the dashboard.
        getFragmentManager().beginTransaction().replace(android.R.id.content, obj).commit();

    }

    public void notifications (View view){

    }

    public void peninfoupdate (View view){
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PenInfoUpdateFragment()).commit();

    }

    public void reports (View view){
        getFragmentManager().beginTransaction().replace(android.R.id.content, new Report()).commit();

    }
}
