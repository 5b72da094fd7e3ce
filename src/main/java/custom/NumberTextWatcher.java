/*
 * Reformats a number field after each edit. It converts the digits to English, removes any
 * grouping marks, regroups the integer part with commas and keeps the fractional part as typed.
 * Text that is not a plain unsigned number is left alone.
 */
package custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import modules.Commands;

/**
 * Groups the digits of a number field with ',' while typing (1234567.5 -> 1,234,567.5); readers
 * strip the ',' again before parsing.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Locale.US symbols fix the separator to ',' whatever the device locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String number = Commands.convertToEnglishDigits(text).replace(",", "").replace("٬", "");
        int dot = number.indexOf('.');
        String integerPart = dot < 0 ? number : number.substring(0, dot);
        String fraction = dot < 0 ? "" : number.substring(dot);
        // This leaves the text as typed when there is no integer part or the rest is not one
        // optional dot and digits, for example -5, .5 or 1.2.3.
        if (integerPart.isEmpty() || !integerPart.matches("[0-9]+") || !fraction.matches("(\\.[0-9]*)?"))
            return;

        // BigInteger keeps any number of digits exact, where a long would overflow past 19 digits.
        String formatted = format.format(new BigInteger(integerPart)) + fraction;
        if (formatted.equals(text))
            return;

        // The cursor keeps its distance from the end: typing 4 at the end of 123 gives 1,234 with
        // the cursor still last.
        int fromEnd = text.length() - Math.max(editText.getSelectionEnd(), 0);
        // The watcher is detached while it sets the text, so its own change does not call it
        // again.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(Math.max(0, Math.min(formatted.length(), formatted.length() - fromEnd)));
        editText.addTextChangedListener(this);
    }
}
