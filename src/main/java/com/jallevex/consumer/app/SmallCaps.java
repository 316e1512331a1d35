package com.jallevex.consumer.app;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

/**
 * Span formatting for small caps strings.
 */
public class SmallCaps {

    /**
     * Takes a text string and returns it span formatted for small caps.
     * @param text string to convert
     * @return converted string
     */
    public static SpannableString getSmallCapsString(String text) {
        // text must be non-null. An empty string yields an empty span.
        char[] characters = text.toCharArray();
        // Runs can't outnumber characters, so arrays of this length never overflow. Unused slots
        // stay 0.
        int[] startIndexes = new int[characters.length];
        int[] endIndexes = new int[characters.length];

        // flag used to indicate a 'word' is in progress
        boolean previousSpaceFound = false;

        // 'word' count
        int outputIndex = 0;

        // Only ASCII a–z counts as lowercase, and subtracting 32 gives its capital. Any other
        // character ends a run. For "Hello world" the output is "HELLO WORLD" with [1,5) and
        // [6,11) shrunk to 0.8, so original capitals stay full size.
        for(int i = 0 ; i < characters.length ; i++) {
            // get the character
            char c = characters[i];

            // is the character a lowercase ASCII letter?
            if(c >= 97 && c <= 122) {

                // have a new word been found?
                if(!previousSpaceFound) {
                    // keep track of where the 'word' was found
                    startIndexes[outputIndex] = i;
                    // The flag means a run of lowercase letters is open.
                    previousSpaceFound = true;
                }

                // turn it into the uppercase letter
                c += -32;

                // update the character array with the new capitalized letter
                characters[i] = c;

            } else {
                // not a lowercase letter, end of 'word'
                if(previousSpaceFound) {
                    // update the end index and increment the word count
                    endIndexes[outputIndex] = i;
                    outputIndex++;
                    previousSpaceFound = false;
                }
            }
        }

        // close the last 'word', in case the string ended with a lowercase letter
        if(previousSpaceFound) {
            // Closes a run that reaches the end of the text.
            endIndexes[outputIndex] = characters.length;
        }

        SpannableString outputSpan = new SpannableString(String.valueOf(characters));

        // make sure we don't go out of bound
        int maxIndex = Math.min(startIndexes.length, endIndexes.length);
        // Loops over all slots, not just the filled ones. Unused slots have start and end 0 and
        // add empty spans at offset 0.
        for (int i = 0; i < maxIndex; i++) {
            // add relative small caps spans
            outputSpan.setSpan(new RelativeSizeSpan((float) .8), startIndexes[i], endIndexes[i], (Spannable.SPAN_EXCLUSIVE_INCLUSIVE));
        }

        // return the formatted span
        return outputSpan;
    }
}
