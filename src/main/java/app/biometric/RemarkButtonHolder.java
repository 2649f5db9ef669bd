package app.biometric;

/**
 * A row tap on the unpaid pensioner list; ShowRemarkDialogListener reaches the screen through it.
 */
abstract class RemarkButtonHolder implements RecyclerTouchListener.RecyclerItemListener {
    public final UnpaidRemarkFragment fragment;

    RemarkButtonHolder(UnpaidRemarkFragment fragment) {
        this.fragment = fragment;
    }
}
