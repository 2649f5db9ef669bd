/*
 * Click handler for a card's remarks action. It records the card's position, then either starts a
 * remarks request for that pensioner or, if remarks are already captured, shows an alert.
 * Pensioner data is read from the shared EkycCardAdapter.rows and copied into RdServiceFragment's
 * static fields before startStep runs.
 */
package app.biometric;

import android.view.View;

import app.pension.adapter.EkycCardAdapter;

import java.util.ArrayList;

public final class RemarksClickListener implements View.OnClickListener {
   public final int position;
   public final RdServiceFragment.RemarksHolder remarksHolder;

   public RemarksClickListener(RdServiceFragment.RemarksHolder remarksHolder, int position) {
      super();
      this.remarksHolder = remarksHolder;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      int index = this.position;
      // selectedRow is recorded even when remarks have already been captured.
      RdServiceFragment.selectedRow = index;
      ArrayList row = (ArrayList) EkycCardAdapter.rows.get(index);
      handled:
      {
         // Column 15 is the captured flag, compared ignoring case, so "y" also counts as done; any
         // other value, including "", starts the request. On that path the row needs at least 17
         // columns, since column 16 is read.
         if (!((String) row.get(15)).equalsIgnoreCase("Y")) {
            RdServiceFragment.pensionId = (String) row.get(1);
            RdServiceFragment.uidNumber = (String) row.get(3);
            RdServiceFragment.totalAttemptCount = (String) row.get(12);
            RdServiceFragment.fingerAttemptCount = (String) row.get(13);
            RdServiceFragment.irisAttemptCount = (String) row.get(14);
            RdServiceFragment.faceAttemptCount = (String) row.get(16);
            RdServiceFragment.age = (String) row.get(9);
            RdServiceFragment.requestType = "Get_Remarks";
            this.remarksHolder.fragment.startStep("SendingDataToServer");
            // Leaves the labelled block, so the already-captured alert is skipped.
            break handled;
         }

         String subject = "this pensioner";
         String message = "Remarks capture already done for " + subject;
         String title = "Information";
         this.remarksHolder.fragment.showAlert(title, message);
      }
   }
}
