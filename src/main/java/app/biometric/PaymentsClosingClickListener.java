package app.biometric;

import android.view.View;

public final
class PaymentsClosingClickListener   implements View.OnClickListener {
  public final
  AuthFragment fragment;

  public
  PaymentsClosingClickListener(AuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final
  void onClick(View view) {
    AuthFragment fragment = this.fragment;
    byte[] buffer = AuthFragment.imageBuffer;
    fragment.getClass();
    // requestName is set before startOperation runs, so the operation sees the payments closing
    // provision request type.
    AuthFragment.requestName =  "GET_PAYMENTS_CLOSING_PROVISION";
    fragment.startOperation("GET_PAYMENTS_CLOSING_PROVISION");
  }
}
