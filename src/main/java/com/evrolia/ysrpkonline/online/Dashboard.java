package com.evrolia.ysrpkonline.online;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evrolia.ysrpkonline.online.fragment.pensionpayment;

public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The (View) signature is the form Android requires for handlers named in a layout's onClick
     * attribute.
     */
    public void payments(View view){

        pensionpayment obj = new pensionpayment();

    }

    public void notifications (View view){

    }

    public void peninfoupdate (View view){

    }

    public void reports (View view){

    }
}
