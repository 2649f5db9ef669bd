/*
 * Supplies two boolean measurement switches, client and service, both defaulting to true and read
 * through flags built once when the class loads.
 */
package app.flags;

import android.net.Uri;

public final class FlagsHolder implements MeasurementFlags {
    public static final Flag measurementClientFlag;
    public static final Flag measurementServiceFlag;

    static {
        Uri uri = DeveloperOptionsListener.uriForPackage("com.google.android.gms.measurement");
        FlagFactory flagFactory = new FlagFactory(null, uri, "", "", true, false, true, false, null);
        measurementClientFlag = flagFactory.booleanFlag("measurement.sfmc.client", true);
        measurementServiceFlag = flagFactory.booleanFlag("measurement.sfmc.service", true);
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean isClientEnabled() {
        // Unboxes the flag's current value on each call; a value that is not a Boolean would throw
        // ClassCastException.
        return ((Boolean) measurementClientFlag.get()).booleanValue();
    }

    @Override
    public final boolean isServiceEnabled() {
        return ((Boolean) measurementServiceFlag.get()).booleanValue();
    }
}
