/*
 * Closes the fragment's details dialog when the view is clicked. The fragment must have set
 * detailsDialog before this click can arrive.
 */
package app.biometric;

import android.view.View;

public final class CloseFormListener implements View.OnClickListener {

    public final AuthFragment fragment;

    public CloseFormListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.detailsDialog.dismiss();
    }
}
