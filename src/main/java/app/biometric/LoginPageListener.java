package app.biometric;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavan.ysrpkonline.online.R;

/**
 * Switches the login page to the VV/WV login: sets the layout
 * background and title, swaps the tab drawables, shows button3
 * and sets wdsEnabled to "N".
 */
final class LoginPageListener implements View.OnClickListener {

    /**
     * Every lookup goes through the static rootView. If it lacks one of these ids, findViewById
     * returns null and the following call throws.
     */
    @Override
    public void onClick(View v) {
        ((ConstraintLayout) AuthFragment.rootView
                .findViewById(R.id.loginpage_loginlayout))
                .setBackgroundResource(R.drawable.login_new);
        ((TextView) AuthFragment.rootView
                .findViewById(R.id.textView2))
                .setText("VV/WV Login");
        TextView primaryButton = (TextView) AuthFragment.rootView
                .findViewById(R.id.WVID);
        TextView secondaryButton = (TextView) AuthFragment.rootView
                .findViewById(R.id.WDSID);
        // WVID gets the login-button shape and WDSID the signup shape.
        primaryButton.setBackgroundResource(R.drawable.loginbuttonshape);
        secondaryButton.setBackgroundResource(R.drawable.signupbuttonshape);
        View submitButton = AuthFragment.rootView
                .findViewById(R.id.button3);
        submitButton.setVisibility(View.VISIBLE);
        AuthFragment.wdsEnabled = "N";
    }
}
