/*
 * Click handler that dismisses the one Dialog passed in at construction, whichever view was
 * clicked.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
   public final Dialog dialog;

   public CloseDialogListener(Dialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
