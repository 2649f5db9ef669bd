package app.biometric;

import android.view.View;

import app.pension.adapter.GravienceCardAdapter;

public final class EkycCaptureDoneListener implements View.OnClickListener {

    public final ConsentFragment fragment;

    public EkycCaptureDoneListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Column 12 of the selected row holds its capture status
        GravienceCardAdapter.rows.get(ConsentFragment.selectedIndex).set(12, "e-KYC Captured");
        // A new adapter over recordList is attached to redraw the list, then the e-KYC details
        // dialog closes. selectedIndex must point to an existing row.
        fragment.adapter = new GravienceCardAdapter(fragment.getActivity(), ConsentFragment.recordList);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.consentDialog.dismiss();
    }
}
