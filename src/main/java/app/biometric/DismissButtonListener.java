package app.biometric;

import android.view.View;

/**
 * Closes the owner's ekycDetailsDialog, which must be non-null at click time.
 */
public final class DismissButtonListener implements View.OnClickListener {
    public final RdServiceFragment owner;

    public DismissButtonListener(RdServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.ekycDetailsDialog.dismiss();
    }
}
