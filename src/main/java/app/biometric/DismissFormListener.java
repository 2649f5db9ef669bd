/*
 * Dismisses the fragment's details dialog on click. The fragment must have created detailsDialog
 * before this view can be clicked.
 */
package app.biometric;

import android.view.View;

public final class DismissFormListener implements View.OnClickListener {

    public final AuthFragment fragment;

    public DismissFormListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.detailsDialog.dismiss();
    }
}
