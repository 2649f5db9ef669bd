/*
 * Turns touches on a RecyclerView into row tap and long-press callbacks. Each intercepted event
 * goes to a GestureDetector backed by RecyclerLongPressListener. A true result, given on a single
 * tap up, reports the tapped row's adapter position and view, while long presses arrive through
 * the gesture listener.
 */
package app.biometric;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final RecyclerItemListener listener;
    public final GestureDetector gestureDetector;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView, RecyclerItemListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(activity, new RecyclerLongPressListener(recyclerView, listener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The row lookup comes first, and the conditions short-circuit, so the detector only sees
        // events that land over a row.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onRowTapped(rv.getChildPosition(child), child);
        }
        // Returning false leaves every event to the RecyclerView, so scrolling and child clicks
        // keep working and onTouchEvent here is never called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Callback pair for row gestures: a tap gives position and view, while a long press gives
     * neither.
     */
    public interface RecyclerItemListener {
        void onRowTapped(int position, View v);

        void onRowLongPressed();
    }
}
