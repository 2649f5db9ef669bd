package app.biometric;

import android.view.View;

import app.pension.adapter.GravienceCardAdapter;

public final class EkycCaptureDoneListener implements View.OnClickListener {

    public final AudioConsentFragment fragment;

    public EkycCaptureDoneListener(AudioConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Column 12 of the selected row holds its capture status
        GravienceCardAdapter.rows.get(AudioConsentFragment.selectedIndex).set(12, "e-KYC Captured");
        // A new adapter over dataRows is attached to redraw the list, then the progress dialog
        // closes. selectedIndex must point to an existing row.
        fragment.adapter = new GravienceCardAdapter(fragment.getActivity(), AudioConsentFragment.dataRows);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.progressDialog.dismiss();
    }
}
