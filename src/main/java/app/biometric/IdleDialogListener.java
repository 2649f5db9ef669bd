/*
 * Dialog button handler that keeps an AuthFragment reference but neither reads nor changes it on
 * click.
 */
package app.biometric;

import android.content.DialogInterface;

public final class IdleDialogListener implements DialogInterface.OnClickListener {
    public final AuthFragment owner;

    public IdleDialogListener(AuthFragment authFragment) {
        this.owner = authFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // This button takes no action.
    }
}
