/*
 * Click handler that narrows the pensioner list to the last tapped row and opens the caste panel.
 * It empties the shared SeedingAdapter.rows, refills it with PensionSeedingFragment.selectedRow,
 * refreshes the adapter, shows casteSeedLayout and gives casteSpinner a fresh caste adapter.
 */
package app.biometric;

import android.view.View;
import android.widget.ArrayAdapter;

import app.pension.adapter.SeedingAdapter;

import java.util.ArrayList;

public final class CasteSelectListener implements View.OnClickListener {
	public final PensionSeedingFragment fragment;

	public CasteSelectListener(PensionSeedingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		PensionSeedingFragment fragment = this.fragment;
		SeedingAdapter.rows.clear();
		SeedingAdapter.rows.add(PensionSeedingFragment.selectedRow);
		fragment.pensionerAdapter.notifyDataSetChanged();
		fragment.casteSeedLayout.setVisibility(View.VISIBLE);
		ArrayList casteItems = new ArrayList();
		// The prompt sits at index 0, so the spinner's first selection is "Select Caste", which
		// onItemSelected treats as no caste.
		casteItems.add("Select Caste");
		casteItems.addAll(fragment.casteList);
		ArrayAdapter casteAdapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, casteItems);
		casteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fragment.casteSpinner.setAdapter(casteAdapter);
	}
}
