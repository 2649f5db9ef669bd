/*
 * Dismisses the dialog that raised the click, whatever button index arrives in which.
 */
package app.biometric;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
