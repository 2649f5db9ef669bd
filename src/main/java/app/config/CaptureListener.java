package app.config;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position: the newest fix that the GPS or the network provider holds, read when the
 * listener is made. 0.0, 0.0 when there is none.
 */
public final class CaptureListener {
    private final Location location;

    public CaptureListener(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        location = best;
    }

    public double getLatitude() {
        return location == null ? 0.0d : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0d : location.getLongitude();
    }
}
