package app.biometric;

import android.view.View;

import com.norlavan.ysrpkonline.online.R;

/**
 * The pension list's row listener (RecyclerTouchListener): a tap on a row binds that row's payment
 * view (pyment) to PensionerCaptureClickListener, which holds this to reach the list's screen.
 */
public final class PensionDetailsHolder implements RecyclerTouchListener.RecyclerItemListener {
    public final AuthFragment outer;

    public PensionDetailsHolder(AuthFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onRowTapped(int position, View view) {
        view.findViewById(R.id.pyment).setOnClickListener(new PensionerCaptureClickListener(this, position));
    }

    @Override
    public void onRowLongPressed() {
    }
}
