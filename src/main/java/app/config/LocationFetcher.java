package app.config;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position on its own thread and posts it to the handler: what 1 with
 * the text under "address", or what 0 when none is found.
 */
public final class LocationFetcher extends Thread {
    public final double latitude;
    public final double longitude;
    public final Activity activity;
    public final Handler handler;

    public LocationFetcher(double latitude, double longitude, Activity activity, Handler handler) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = Message.obtain(handler, 0);
        try {
            List<Address> found = new Geocoder(activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                Bundle bundle = new Bundle();
                bundle.putString("address", found.get(0).getAddressLine(0));
                message.what = 1;
                message.setData(bundle);
            }
        } catch (Exception e) {
            // no geocoder or no network: no address
        }
        message.sendToTarget();
    }
}
