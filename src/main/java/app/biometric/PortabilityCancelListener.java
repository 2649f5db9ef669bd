/*
 * Dialog button handler with an empty body, so Cancel on the portability confirmation only closes
 * the dialog.
 */
package app.biometric;

import android.content.DialogInterface;

public final class PortabilityCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
