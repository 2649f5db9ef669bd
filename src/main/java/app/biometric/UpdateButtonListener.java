/*
 * Click handler for the update button on a pension-info card. It sets the fragment's currentAction
 * on both paths. When ApiRequestThread.allowMessage1 is "Y", it asks for confirmation with
 * ApiRequestThread.alertMessage. Otherwise it narrows the shared PenInfoAdapter.records to
 * PenInfoUpdateFragment.selectedRecord, refreshes the list and shows the card layout.
 */
package app.biometric;

import android.view.View;

import app.data.ApiRequestThread;
import app.pension.adapter.PenInfoAdapter;

public final class UpdateButtonListener implements View.OnClickListener {
   public final PenInfoUpdateFragment.UpdateHolder updateHolder;

   public UpdateButtonListener(PenInfoUpdateFragment.UpdateHolder updateHolder) {
      super();
      this.updateHolder = updateHolder;
   }

   @Override
   public final void onClick(View view) {
      this.updateHolder.fragment.currentAction = "MainUpdateButtonFunction";
      if (ApiRequestThread.allowMessage1.equalsIgnoreCase("Y")) {
         this.updateHolder.fragment.showConfirmDialog("Information", ApiRequestThread.alertMessage);
      } else {
         PenInfoUpdateFragment fragment = this.updateHolder.fragment;
         PenInfoAdapter.records.clear();
         PenInfoAdapter.records.add(PenInfoUpdateFragment.selectedRecord);
         fragment.listAdapter.notifyDataSetChanged();
         fragment.cardLayout.setVisibility(View.VISIBLE);
      }
   }
}
