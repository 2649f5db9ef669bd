/*
 * Dialog button listener that cancels whichever dialog it is attached to.
 */
package app.biometric;

import android.content.DialogInterface;

public final
class CancelDialogListener2   implements DialogInterface.OnClickListener {
  @Override
  public final
  void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
