/*
 * Confirms a feedback submission: it closes the confirmation dialog, shows a blocking progress
 * dialog and starts an ApiTask for FEEDBACK_FORM_SUBMISSION, with a new ResultHandler for the
 * fragment.
 */
package app.biometric;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.data.ApiTask;

public final class ConfirmFeedbackListener implements DialogInterface.OnClickListener {
    public final FeedbackFragment fragment;

    public ConfirmFeedbackListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        dialog.dismiss();
        // This is stored on the fragment rather than in a local variable, so
        // FeedbackFragment.onPause can dismiss it later.
        this.fragment.progressDialog = new ProgressDialog(this.fragment.getActivity());
        this.fragment.feedbackSubmitter = new ResultHandler(this.fragment);
        // Not cancelable, so the back button can't close it while the request runs.
        this.fragment.progressDialog.setCancelable(false);
        this.fragment.progressDialog.setMessage("Processing, Please Wait .......");
        this.fragment.progressDialog.show();
        new ApiTask(this.fragment.getActivity(), this.fragment.feedbackSubmitter, null).execute("FEEDBACK_FORM_SUBMISSION");

    }
}
