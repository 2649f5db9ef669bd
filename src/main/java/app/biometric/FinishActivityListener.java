/*
 * Dialog button handler that closes the dialog and then finishes the activity hosting the
 * AuthFragment.
 */
package app.biometric;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Objects;

/** Dismisses the dialog and finishes the host activity. */
final class FinishActivityListener implements DialogInterface.OnClickListener {

    private final AuthFragment screen;

    FinishActivityListener(AuthFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = screen.getActivity();
        // A detached fragment gives a null activity, and this throws NullPointerException after
        // the dialog is already closed.
        Objects.requireNonNull(activity);
        activity.finish();
    }
}
