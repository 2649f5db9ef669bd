/*
 * Closes the Report screen's dialog from a dialog button. It only dismisses when the dialog is
 * still showing, so a click after dismissal does nothing.
 */
package app.biometric;

import android.content.DialogInterface;

import com.norlavan.ysrpkonline.online.fragment.Report;

public final class ReportDialogDismissListener implements DialogInterface.OnClickListener {

    public final Report report;

    public ReportDialogDismissListener(Report report) {
        this.report = report;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (report.dialog.isShowing())
            report.dialog.dismiss();
    }
}
