package app.biometric;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Handles "submit custom reason" in the text-entry remark dialog.
 * Rejects blank input with a Toast, otherwise stores the user's
 * remark + reason and calls showRemarkConfirmation.
 */
final class TextEntryListener implements DialogInterface.OnClickListener {

    private final UnpaidRemarkFragment screen;
    private final EditText remarkInput;

    TextEntryListener(UnpaidRemarkFragment screen, EditText remarkInput) {
        this.screen = screen;
        this.remarkInput = remarkInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an empty string is rejected; spaces count as input. The AlertDialog closes either
        // way, so rejected text has to be typed again.
        if (remarkInput.getText().toString().length() < 1) {
            Toast.makeText(screen.getActivity(),
                    "Please enter something !", Toast.LENGTH_LONG).show();
        } else {
            // The remark comes from the static remarkType and the reason from the typed text.
            UnpaidRemarkFragment.remarkText = UnpaidRemarkFragment.remarkType;
            UnpaidRemarkFragment.reasonText = remarkInput.getText().toString();
            screen.showRemarkConfirmation();
        }
    }
}
