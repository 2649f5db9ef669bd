/*
 * Supplies the gesture callbacks for RecyclerTouchListener's GestureDetector. Returning true from
 * onSingleTapUp makes the detector report a tap, which RecyclerTouchListener turns into
 * onRowTapped. A long press over a row calls onRowLongPressed, which passes no position.
 */
package app.biometric;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final RecyclerTouchListener.RecyclerItemListener listener;

    public RecyclerLongPressListener(RecyclerView recyclerView, RecyclerTouchListener.RecyclerItemListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Presses over empty space between rows, or with no listener, are ignored.
        if (child != null && listener != null) {
            recyclerView.getChildPosition(child);
            listener.onRowLongPressed();
        }
    }

}
