package app.biometric;

import android.view.View;

/**
 * Click listener that dismisses {@link AuthFragment}'s
 * {@code confirmDialog}.
 */
public final class DismissDialogListener3 implements View.OnClickListener {

    /** Owning fragment, captured so the listener can dereference {@code confirmDialog}. */
    public final AuthFragment fragment;

    /** Create the listener bound to its owning fragment. */
    public DismissDialogListener3(AuthFragment fragment) {
        this.fragment = fragment;
    }

    /** Close the fragment's {@code confirmDialog}. */
    @Override
    public void onClick(View v) {
        // confirmDialog is read at click time, so whichever dialog the field holds then is
        // dismissed.
        fragment.confirmDialog.dismiss();
    }
}
