package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
