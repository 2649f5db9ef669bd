/*
 * Filters an ArrayAdapter as the user types. Each text change passes the whole current text to the
 * adapter's filter, which works asynchronously and then refreshes the list. The before and after
 * callbacks do nothing.
 */
package app.biometric;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

public final class FilterTextWatcher implements TextWatcher {
    public final ArrayAdapter adapter;

    public FilterTextWatcher(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        adapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
