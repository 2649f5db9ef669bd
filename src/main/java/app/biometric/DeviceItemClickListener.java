/*
 * Responds to a tap on one row of the shared card list by starting e-KYC for that pensioner. It
 * records the row index and ids in static fields of ConsentFragment and marks capture as requested
 * on the fragment. It then registers the fragment's USB receiver, looks for a device and offers
 * fingerprint/iris or face authentication. If the row's status column already says captured, it
 * shows an alert and stops.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.View;

import com.norlavan.ysrpkonline.online.MainActivity;

import java.util.ArrayList;

import app.pension.adapter.GravienceCardAdapter;

public final class DeviceItemClickListener implements View.OnClickListener {
    /**
     * Holder of the tapped row; its fragment receives every state change this listener makes.
     */
    public final ConsentFragment.ItemHolder holder;
    public final int position;

    public DeviceItemClickListener(ConsentFragment.ItemHolder itemHolder, int i) {
        this.holder = itemHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The index is stored before the captured check, so it changes even when the row is then
        // rejected.
        ConsentFragment.selectedIndex = this.position;
        ArrayList<String> list = GravienceCardAdapter.rows.get(this.position);
        // Column 12 holds the row's status; a match on "Captured" ends the click before any id or
        // flag is changed.
        if (list.get(12).contains("Captured")) {
            this.holder.fragment.showAlert("Information!!", "e-KYC already captured");
            return;
        }
        // Columns 1 and 3 become the selected pension id and UID.
        ConsentFragment.pensionId = list.get(1);
        ConsentFragment.uidNumber = list.get(3);
        ConsentFragment item = holder.fragment;
        item.captureRequested = "Y";
        String str = MainActivity.userId;
        try {
            item.usbManager = (UsbManager) item.getActivity().getSystemService("usb");
            Intent intent = new Intent(item.getActivity().getApplicationContext(), AuthFragment.UsbPermissionReceiver.class);
            intent.setAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(item.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                PendingIntent.getBroadcast(item.getActivity(), 0, new Intent("com.evrolia.abdg.fragment.USB_PERMISSION"), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            // The receiver hears the permission action and USB attach and detach events;
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
            item.getActivity().registerReceiver(item.usbReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            item.detectDevice();
        } catch (Exception e) {
        }
        // captureRequested was set to "Y" above, so the choice dialog appears unless the USB steps
        // changed it; only then does the consent dialog open instead.
        if (this.holder.fragment.captureRequested.equalsIgnoreCase("Y")) {
            ConsentFragment item2 = this.holder.fragment;
            AlertDialog.Builder builder2 = new AlertDialog.Builder(item2.getActivity());
            builder2.setTitle("Information!");
            builder2.setMessage("Please choose one");
            builder2.setCancelable(true);
            builder2.setPositiveButton("FP/IRIS Authentication", new IrisModeChoiceListener(item2));
            builder2.setNegativeButton("Face Authentication", new FaceModeChoiceListener(item2));
            builder2.show();
            return;
        }
        this.holder.fragment.showConsentDialog();
    }
}
