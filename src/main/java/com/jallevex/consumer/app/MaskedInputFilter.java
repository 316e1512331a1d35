package com.jallevex.consumer.app;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * In the mask, '#' takes a typed character and any other char is a literal that is inserted
 * automatically.
 */
public final class MaskedInputFilter implements InputFilter {
    public final Kiosk.CustomKioskField field;

    public MaskedInputFilter(Kiosk.CustomKioskField field) {
        this.field = field;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String mask = this.field.inputMask;
        int max = mask.length();

        /*
         * If the user input field is already completely populated according to the input mask,
         * then block the user from adding anymore input to the EditText.
         */
        if (dstart >= max) {
            return "";
        }

        String textResult = "";

        for (int index = start; index < end; index++) {
            if (dstart >= max) {
                break;
            }
            char ch = source.charAt(index);

            // A literal at the cursor is emitted, and the same input char is retried at the next
            // mask position. Example with mask "(###) ###": typing "5" at position 0 yields "(5".
            // An input char that is the literal itself is taken as typed.
            if (mask.charAt(dstart) != '#' && ch != mask.charAt(dstart)) {
                textResult += mask.charAt(dstart);

                dstart++;
                index--;
            } else {
                textResult += ch;
                if (index < end - 1) {
                    dstart++;
                }
            }
        }

        dstart++; // look at the mask position after the input

        // With the same mask, typing "3" at position 3 yields "3)". A deletion has an empty source
        // and returns "" with no literal added.
        if (mask.length() > dstart && end - start > 0) { // append a following fixed mask char
            if (mask.charAt(dstart) != '#') {
                textResult += mask.charAt(dstart);
            }
        }

        return new SpannableString(textResult);
    }
}
