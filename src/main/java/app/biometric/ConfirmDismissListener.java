/*
 * Dialog button handler that dismisses the dialog whose button was pressed.
 */
package app.biometric;

import android.content.DialogInterface;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
