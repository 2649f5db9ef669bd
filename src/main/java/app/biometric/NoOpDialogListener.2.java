package app.biometric;

import android.content.DialogInterface;

/**
 * Does nothing itself. AlertDialog buttons still close their dialog after the click.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
