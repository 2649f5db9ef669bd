/*
 * Takes the day picked in a calendar dialog as the death date and stores it, with the remark given
 * at construction, in UnpaidRemarkFragment's statics. It then closes the dialog and opens the
 * owner's remark confirmation.
 */
package app.biometric;

import android.app.Dialog;
import android.widget.CalendarView;

public final class DatePickListener implements CalendarView.OnDateChangeListener {
    public final UnpaidRemarkFragment owner;
    public final String remark;
    public final Dialog dialog;

    public DatePickListener(UnpaidRemarkFragment owner, String selectedDate, Dialog dialog) {
        this.owner = owner;
        this.remark = selectedDate;
        this.dialog = dialog;
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // Months arrive zero-based, so dayOfMonth 5 with month 2 stores "5-3-" plus the year, with
        // no padding.
        UnpaidRemarkFragment.deathDate = dayOfMonth + "-" + (month + 1) + "-" + year;
        UnpaidRemarkFragment.remarkText = remark;
        dialog.dismiss();
        owner.showRemarkConfirmation();
    }
}
