package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.util.StringGarbler;

import java.util.Arrays;

/**
 * The default implementation of {@link StringGarbler}.
 * 
 */
public class StringGarblerImpl implements StringGarbler {

    /**
     * {@inheritDoc}
     */
    public String garble(String s, int clearTextLength, boolean fromLeft,
        char garbleChar) {
        // Null input gives null output.
        if (null == s) {
            return null;
        }
        int length = s.length();
        // clearTextLength is clamped to 0..length, so out-of-range values never fail.
        if (clearTextLength < 0) {
            clearTextLength = 0;
        } else if (clearTextLength > length) {
            clearTextLength = length;
        }
        StringBuilder garbledStr = new StringBuilder(length);
        //
        // the length of the part, that has to be replaced by the masking char
        //
        int replaceLen = length - clearTextLength;
        //
        // build the char sequence of the masking chars of the length 'replaceLength'
        //
        char[] garbleChars = new char[replaceLen];
        Arrays.fill(garbleChars, garbleChar);
        
        // With "12345678", 4 clear characters and '*', fromLeft gives "****5678"; otherwise the
        // result is "1234****".
        if (fromLeft) {
            garbledStr.append(garbleChars);
            garbledStr.append(s.substring(replaceLen));
        } else {
            garbledStr.append(s.substring(0, clearTextLength));
            garbledStr.append(garbleChars);
        }
        return garbledStr.toString();
    }
}
