package app.biometric;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.View;

import app.data.ApiRequestThread;
import app.pension.adapter.PensionCardAdapter;

import java.util.ArrayList;

/**
 * Row click that starts the pensioner's authentication for the card. It records the pension ID and UID,
 * registers the USB receiver, then offers OTP or biometric authentication.
 */
public final class UsbPermissionListener implements View.OnClickListener {
   public final int position;
   public final BiometricCaptureFragment.UsbItemHolder usbHolder;

   public UsbPermissionListener(BiometricCaptureFragment.UsbItemHolder usbHolder, int position) {
      super();
      this.usbHolder = usbHolder;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      int index = this.position;
      ArrayList row = (ArrayList) PensionCardAdapter.rows.get(index);
      // Columns 1 and 4 of PensionCardAdapter.rows hold the pension ID and the UID (sent as Pension_Id and UID).
      BiometricCaptureFragment.selectedPensionId = (String) row.get(1);
      // columns 3 and 9 are read but not used
      row.get(3);
      BiometricCaptureFragment.selectedUid = (String) row.get(4);
      row.get(9);
      BiometricCaptureFragment fragment = this.usbHolder.fragment;
      // flowType is set before the USB setup runs.
      BiometricCaptureFragment.flowType = "payment";

      try {
         fragment.usbManager = (UsbManager) fragment.getActivity().getSystemService("usb");
         Intent intent = new Intent(this.usbHolder.fragment.getActivity().getApplicationContext(), AuthFragment.UsbPermissionReceiver.class);
         intent.setAction("com.evrolia.abdg.fragment.USB_PERMISSION");
         // On API 30 and later, the intent names the receiver class and is FLAG_IMMUTABLE too.
         // Earlier versions use an implicit action with FLAG_CANCEL_CURRENT alone.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent.getBroadcast(this.usbHolder.fragment.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         } else {
            PendingIntent.getBroadcast(this.usbHolder.fragment.getActivity(), 0, new Intent("com.evrolia.abdg.fragment.USB_PERMISSION"), PendingIntent.FLAG_CANCEL_CURRENT);
         }

         IntentFilter filter = new IntentFilter();
         filter.addAction("com.evrolia.abdg.fragment.USB_PERMISSION");
         filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
         filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
         // Not exported. The receiver hears the permission action plus
         // device attach and detach. A failure anywhere in this try skips findConnectedDevice but
         // still reaches the choice below.
         this.usbHolder.fragment.getActivity().registerReceiver(this.usbHolder.fragment.usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
         this.usbHolder.fragment.findConnectedDevice();
      } catch (Exception e) {
      }

      // With OTP allowed, the user picks a method. The dialog can be cancelled, and cancelling
      // starts neither method.
      if (ApiRequestThread.otpAuthentication.equalsIgnoreCase("Y")) {
         BiometricCaptureFragment choiceFragment = this.usbHolder.fragment;
         AlertDialog.Builder builder = new AlertDialog.Builder(choiceFragment.getActivity());
         builder.setTitle("Information");
         builder.setMessage("Please choose one option for Authentication");
         builder.setCancelable(true);
         builder.setPositiveButton("Finger/IRIS Authencation", new SingleFactorAuthListener(choiceFragment));
         builder.setNegativeButton("OTP authencation", new OtpAuthChoiceListener(choiceFragment));
         builder.show();
      } else {
         this.usbHolder.fragment.startAuthentication();
      }
   }
}
