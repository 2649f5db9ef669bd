/*
 * Rejects inserted text found as a run within a fixed symbol list, such as a typed # or $; null
 * keeps other input.
 */
package app.biometric;

import android.text.InputFilter;
import android.text.Spanned;

public final class SymbolFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null) {
            String specialChars = "~#^|$%&*!@,";
            if (specialChars.contains(source + "")) {
                return "";
            }
        }
        return null;
    }
}
