/*
 * Dialog button handler with an empty body, used where a button such as Cancel needs a listener.
 */
package app.biometric;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
