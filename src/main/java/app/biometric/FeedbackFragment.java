/*
 * Shows a feedback form with a star rating, a feedback type drop-down and a comments box; on
 * submit it checks the inputs and asks for confirmation before ConfirmFeedbackListener sends them.
 * The entered values live in static fields that the handlers fill from the views, so every
 * instance shares them and they are kept between visits. A live counter shows how many of 150
 * characters remain. onPause dismisses the progress dialog that ConfirmFeedbackListener creates.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackFragment extends Fragment {
    public static View rootView;
    public EditText commentsInput;
    public TextView countView;
    public Spinner feedbackSpinner;
    public RatingBar ratingBar;
    public Button submitButton;
    public ProgressDialog progressDialog;
    public ResultHandler feedbackSubmitter;
    /**
     * All three start as NA; rating and comments are overwritten on each submit, and feedbackType
     * on each spinner selection.
     */
    public static String rating = "NA", feedbackType = "NA", comments = "NA";

    /**
     * Used for validation messages; it is not cancelable, so only OK closes it.
     */
    public final void showAlert(String head, String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(head);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedback, container, false);
        commentsInput = rootView.findViewById(R.id.comments);
        countView = rootView.findViewById(R.id.countview);
        ratingBar = rootView.findViewById(R.id.ratingBar);
        feedbackSpinner = rootView.findViewById(R.id.feedbacktype);
        submitButton = rootView.findViewById(R.id.fbsubmit);
        // Starts at zero stars, so the rating check below fires until the user picks one.
        ratingBar.setRating(0);
        final List<String> feedbackTypes = new ArrayList<>();
        // Index 0 is a prompt, not a real type; submit rejects it by its text.
        feedbackTypes.add("Select Feedback type");
        feedbackTypes.add("Suggestion");
        feedbackTypes.add("Issue");
        feedbackTypes.add("Compliment");
        feedbackTypes.add("Other");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, feedbackTypes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackSpinner.setAdapter(arrayAdapter);

        feedbackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the chosen text, so choosing the prompt stores Select Feedback type, which
                // submit then rejects case-insensitively.
                feedbackType = feedbackSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        commentsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Remaining is 150 minus the current length, e.g. 20 characters gives 130/150;
                // nothing clamps it, so 160 characters would show -10.
                countView.setText(150 - editable.toString().length() + "/" + 150 + " characters remaining");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comments = commentsInput.getText().toString();
                // getRating is a float, so zero stars becomes the string 0.0 and three and a half
                // stars becomes 3.5.
                rating = String.valueOf(ratingBar.getRating());

                // The checks run in this order and stop at the first failure, each with its own
                // message.
                if (rating.equals("NA") || feedbackType.equals("NA") || comments.equals("NA")) {
                    showAlert("Information!!", "All input parameters are mandatory");
                    return;
                } else if (rating.equalsIgnoreCase("0.0")) {
                    showAlert("Information!!", "Please give rating");
                    return;
                } else if (feedbackType.equalsIgnoreCase("Select feedback type") || feedbackType.equalsIgnoreCase("")) {
                    showAlert("Information!!", "Please select feedback type");
                    return;
                } else if (comments.trim().equals("")) {
                    showAlert("Information!!", "Please enter your comments");
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirmation!!");
                builder.setMessage("Your rating is " + rating + "\nYour feedback type is " + feedbackType + "\n\n" + "Note: \nPlease make sure your comments are specific to this mobile app only.\n\nClick on 'Cancel' to edit your comments.");
                builder.setCancelable(false);
                // Confirm hands this fragment to the listener that submits; Cancel just closes the
                // dialog and leaves the inputs for editing.
                builder.setPositiveButton("Confirm", new ConfirmFeedbackListener(FeedbackFragment.this));
                builder.setNegativeButton("Cancel", new CancelDialogListener());
                builder.show();
            }
        });
        return rootView;
    }

    @Override
    public final void onPause() {
        // Dismissing and clearing it on pause keeps the progress dialog from staying on screen
        // after the fragment leaves; the null check covers the case where nothing was submitted.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }
}
