/*
 * On a dialog button press, opens the store listing for the package named in
 * AuthFragment.rdServicePackage. It then sets the static update fields and starts the fragment's
 * "Updating RD Service" operation.
 */
package app.biometric;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public final
class PlayStoreUpdateListener   implements DialogInterface.OnClickListener {
  public final
  AuthFragment fragment;
  public final
  Activity activity;

   public
   PlayStoreUpdateListener(AuthFragment fragment, FragmentActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public final
  void onClick(DialogInterface dialogInterface, int which) {
    Activity hostActivity = this.activity;
    String packageName = AuthFragment.rdServicePackage;
    // The package name is appended as the id query parameter of the store details address,
    // followed by fixed rdot and feature parameters.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=")
            .append(packageName).append("&rdot=1&feature=md").toString()));
    hostActivity.startActivity(intent);
    // These static fields are set before startOperation runs; deviceAppName takes the current
    // deviceName value.
    AuthFragment.autoUpdate = Boolean.TRUE;
    String deviceName = AuthFragment.deviceName;
    AuthFragment.deviceAppName = deviceName;
    fragment.startOperation( "Updating RD Service");
  }
}
