/*
 * Click handler for one row of the pension details list that starts a pensioner payment. It first
 * makes sure GPS is on, then copies the row's fields into AuthFragment's statics. It then screens
 * the device and row in turn: mock location, developer options, a zero amount, and the fetched
 * coordinates. When those pass, it measures the distance to the geofence point held in
 * PensionService and, if the geofence applies and is met, opens the first dialog the row's flags
 * allow. A failed check reports through startOperation("ERROR_CAPTURE") or a message dialog
 * instead of continuing.
 */
package app.biometric;

import android.content.ContentResolver;
import android.location.Location;
import android.provider.Settings;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import app.config.PensionService;
import app.pension.adapter.PensionDetailsAdapter2;

public final class PensionerCaptureClickListener implements View.OnClickListener {
    public final PensionDetailsHolder holder;
    /**
     * The row index is fixed when the listener is created and is copied to outer.rowIndex only
     * once GPS is on.
     */
    public final int position;

    public PensionerCaptureClickListener(PensionDetailsHolder pensionDetailsHolder, int rowIndex) {
        holder = pensionDetailsHolder;
        position = rowIndex;
    }

    @Override
    public final void onClick(View v) {
        ContentResolver contentResolver = AuthFragment.activeActivity.getContentResolver();
        // Reads the developer options flag, defaulting to 0 when it is absent; the flow below
        // continues only when the value is not 1.
        int developerMode = Settings.Secure.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        // checkGpsEnabled must run before gpsEnabled is read. While it stays false, no record
        // fields are copied and only requestGpsCheck runs.
        holder.outer.checkGpsEnabled();
        if (holder.outer.gpsEnabled) {
            holder.outer.rowIndex = position;
            // The row must hold at least 27 entries, since index 26 is read; indexes 0, 3, 5, 6, 8
            // to 12 and 16 are not used here.
            ArrayList<String> row = PensionDetailsAdapter2.records.get(holder.outer.rowIndex);
            AuthFragment.selectedPensionId = row.get(1);
            AuthFragment.pensionerName = row.get(2);
            AuthFragment.pensionerUid = row.get(4);
            AuthFragment.pensionAmount = row.get(7);
            AuthFragment.allowUserAuth = row.get(13);
            AuthFragment.allowAuth = row.get(14);
            AuthFragment.allowRemarks = row.get(15);
            AuthFragment.photoCaptureRequired = row.get(17);
            AuthFragment.isManual = row.get(18);
            AuthFragment.photoUpload = row.get(19);
            AuthFragment.messengerName = row.get(20);
            AuthFragment.messengerUid = row.get(21);
            AuthFragment.allowMessengerAuth = row.get(22);
            AuthFragment.allowPensionerOtp = row.get(23);
            AuthFragment.allowImageCapture = row.get(24);
            AuthFragment.allowFaceAuth = row.get(25);
            AuthFragment.listPensionerName = row.get(2);
            AuthFragment.allowGeofence = row.get(26);
            // These are set before any check, so they stay in place even when a check below fails.
            AuthFragment.requestName = "payment";
            AuthFragment.authenticatedBy = "pensioner_vol";
            holder.outer.authMode = "FP/IRIS";
            // Checks run in this order: mockLocation, developer options, already paid, then location.
            // Each failure sets errorCode and errorDetail before startOperation("ERROR_CAPTURE"),
            // which shows them.
            if (holder.outer.mockLocation) {
                // mockLocation is tested before developerMode, so a device with both set reports
                // MocklocationEnabled.
                AuthFragment.errorCode = "MocklocationEnabled";
                AuthFragment.errorDetail = "Please Disable mock location and update current location";
                holder.outer.startOperation("ERROR_CAPTURE");
            } else if (developerMode != 1) {
                // This is an exact text match: "0.0" stops here with an information dialog and no
                // location fetch, while "0" or "0.00" carry on.
                if (AuthFragment.pensionAmount.equalsIgnoreCase("0.0")) {
                    holder.outer.showMessageDialog("Information", "Payment is already done for this pensioner");
                    return;
                }
                // Failures from fetchLocation are swallowed, so the coordinate checks then see
                // whatever latitude and longitude held before the call.
                try {
                    holder.outer.fetchLocation();
                } catch (JSONException | IOException | NullPointerException unused) {
                }
                // Only both values at exactly 0.0 count as no fix; one zero alone passes. After
                // this check, a negative value in either field gives the NegativeCoordinates
                // error.
                if (holder.outer.latitude == 0.0d && holder.outer.longitude == 0.0d) {
                    AuthFragment.errorCode = "ZeroCoordinates";
                    AuthFragment.errorDetail = "Please Check GPS and try again..";
                    holder.outer.startOperation("ERROR_CAPTURE");
                } else if (!(holder.outer.latitude < 0.0d) && !(holder.outer.longitude < 0.0d)) {
                    // A geofence value that is not a number makes parseDouble or parseInt throw
                    // NumberFormatException, which is not caught here.
                    double fixLatitude = Double.parseDouble(PensionService.geofenceLatitude);
                    double fixLongitude = Double.parseDouble(PensionService.geofenceLongitude);
                    Location l1 = new Location("current");
                    l1.setLatitude(holder.outer.latitude);
                    l1.setLongitude(holder.outer.longitude);
                    Location l2 = new Location("fence");
                    l2.setLatitude(fixLatitude);
                    l2.setLongitude(fixLongitude);
                    // Location.distanceTo gives metres as a float, and its text is kept in
                    // fenceDistance even when the geofence is not applied.
                    AuthFragment.fenceDistance = String.valueOf(l1.distanceTo(l2));
                    // A distance equal to the radius counts as in range: a distance of 120.5 with
                    // geofenceRadius "100" gives inRange false, while exactly 100.0 gives true.
                    boolean inRange = !(l1.distanceTo(l2) > Integer.parseInt(PensionService.geofenceRadius));
                    // The range result matters only when allowGeofence is "Y". Otherwise the same
                    // dialog chain runs without the geofence check.
                    if (AuthFragment.allowGeofence.equalsIgnoreCase("Y")) {
                        if (inRange) {
                            // Dialog order is allowAuth, then allowFaceAuth, then allowUserAuth,
                            // then allowMessengerAuth or allowPensionerOtp, and finally consent. Keep this order
                            // identical in both branches.
                            if (AuthFragment.allowAuth.equalsIgnoreCase("Y")) {
                                // fromPortabilitySearch is set to "N" before the PDO dialog opens,
                                // both here and in the branch without the geofence.
                                holder.outer.fromPortabilitySearch = "N";
                                holder.outer.showPdoDialog("Due to Covid-19 Pensioner Biometric authentiation is disabled and Use PDO authentication for pensionerpayment");
                            } else if (AuthFragment.allowFaceAuth.equalsIgnoreCase("Y")) {
                                holder.outer.showAuthChoice();
                            } else if (AuthFragment.allowUserAuth.equalsIgnoreCase("Y")) {
                                holder.outer.showPaymentChoice();
                            } else if (AuthFragment.allowMessengerAuth.equalsIgnoreCase("Y") || AuthFragment.allowPensionerOtp.equalsIgnoreCase("Y")) {
                                holder.outer.showPensionerDialog();
                            } else {
                                holder.outer.showConsentDialog();
                            }
                        } else {
                            AuthFragment.errorCode = "GEOFENCE";
                            AuthFragment.errorDetail = "User is not in range of Village/Ward.";
                            holder.outer.startOperation("ERROR_CAPTURE");
                        }
                    } else if (AuthFragment.allowAuth.equalsIgnoreCase("Y")) {
                        holder.outer.fromPortabilitySearch = "N";
                        holder.outer.showPdoDialog("Due to Covid-19 Pensioner Biometric authentiation is disabled and Use PDO authentication for pensionerpayment");
                    } else if (AuthFragment.allowFaceAuth.equalsIgnoreCase("Y")) {
                        holder.outer.showAuthChoice();
                    } else if (AuthFragment.allowUserAuth.equalsIgnoreCase("Y")) {
                        holder.outer.showPaymentChoice();
                    } else if (AuthFragment.allowMessengerAuth.equalsIgnoreCase("Y") || AuthFragment.allowPensionerOtp.equalsIgnoreCase("Y")) {
                        holder.outer.showPensionerDialog();
                    } else {
                        holder.outer.showConsentDialog();
                    }
                } else {
                    AuthFragment.errorCode = "NegativeCoordinates";
                    AuthFragment.errorDetail = "Please Check Mock location and disbale it or Uninstall Fake GPS(Third party) APPs..";
                    holder.outer.startOperation("ERROR_CAPTURE");
                }
            } else {
                AuthFragment.errorCode = "DeveloperOptionsEnabled";
                AuthFragment.errorDetail = "Please Disable Developer Options in Settings";
                holder.outer.startOperation("ERROR_CAPTURE");
            }
        } else {
            // Only the GPS request runs here; the record fields and checks above are left for the
            // next tap.
            holder.outer.requestGpsCheck();
        }
    }
}
