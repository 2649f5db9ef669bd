package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the OtpTextView widget (a one-time-password entry view), which no registry
 * serves. One plain numeric field of six digits, with the two members the app calls.
 */
public class OtpTextView extends EditText {

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    public String getOTP() {
        return getText().toString();
    }

    public void setOTP(String otp) {
        setText(otp);
    }
}
