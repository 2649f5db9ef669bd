/*
 * Turns result codes from the feedback submission into alerts. Each message first closes the
 * fragment's progress dialog, and nothing more happens if the fragment is no longer attached.
 * Codes 1 and 2 show the last message stored by ApiRequestThread and reset the form. Code 3 shows
 * a generic error, and codes 214, 10 and 11 show timeout alerts. Any other code shows nothing.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;

public final class ResultHandler extends Handler {
    public final FeedbackFragment fragment;

    public ResultHandler(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void dispatchMessage(Message message) {
        // Calling the base first lets any message callback or handleMessage override run before
        // the UI work below.
        super.dispatchMessage(message);
        // Closed for every code, including unknown ones, so the spinner does not stay up after any
        // reply.
        Dialog dialog = this.fragment.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // the screen has gone: nothing to show
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (message.what == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("      Information!     ");
            builder.setMessage(ApiRequestThread.lastMessage);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Clearing the widgets and setting the static feedback fields to "NA" returns
                    // the form to its unfilled state for the next submission.
                    ResultHandler.this.fragment.ratingBar.setRating(0.0f);
                    ResultHandler.this.fragment.commentsInput.setText("");
                    ResultHandler.this.fragment.feedbackSpinner.setAdapter(null);
                    FeedbackFragment.feedbackType = "NA";
                    FeedbackFragment.rating = "NA";
                    FeedbackFragment.comments = "NA";
                }
            });
            // Not cancelable, so the dialog can only be closed through ok, which always runs the
            // reset.
            builder.setCancelable(false);
            builder.show();
        }
        if (message.what == 2) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getActivity());
            builder2.setTitle("      Information!     ");
            builder2.setMessage(ApiRequestThread.lastMessage);
            // Same dialog and reset as code 1.
            builder2.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    ResultHandler.this.fragment.ratingBar.setRating(0.0f);
                    ResultHandler.this.fragment.commentsInput.setText("");
                    ResultHandler.this.fragment.feedbackSpinner.setAdapter(null);
                    FeedbackFragment.feedbackType = "NA";
                    FeedbackFragment.rating = "NA";
                    FeedbackFragment.comments = "NA";
                }
            });
            builder2.setCancelable(false);
            builder2.show();
        }
        if (message.what == 3) {
            this.fragment.showAlert("Information!", "Something went wrong, Please try again.");
        }
        if (message.what == 214) {
            FeedbackFragment feedbackFragment = this.fragment;
            // The timeout text comes from a string resource, unlike the literal text used for
            // codes 10 and 11.
            String string = feedbackFragment.getString(R.string.timeoutmsg);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(feedbackFragment.getActivity());
            builder3.setTitle("Information!!");
            builder3.setMessage(string);
            builder3.setCancelable(false);
            builder3.setPositiveButton("OK", new DismissOkListener());
            builder3.show();
        }
        if (message.what == 10 || message.what == 11) {
            this.fragment.showAlert("Information!!", "Time Out, Please Try Again!");
        }
    }
}
