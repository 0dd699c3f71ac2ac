package com.cyrinor.beehive.foundation.quantity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Using this class instead of <code>java.text.DecimalFormat</code> enhances the parsing behaviour of
 * <code>java.text.DecimalFormat</code> in the following ways:
 * <ul>
 * <li>If the string to be parsed starts with the negative prefix followed by additional spaces, or with
 * the negative prefix lacking its trailing spaces, the string is corrected before parsing is started.
 * <li>The positions of the grouping separators are checked; each separator has to be followed by a full
 * group of digits.
 * </ul>
 */
public class ExtendedDecimalFormat extends DecimalFormat {

    /**
     * Creates a <code>ExtendedDecimalFormat</code> using the default pattern and symbols for the
     * default locale. This is a convenient way to obtain a <code>DecimalFormat</code> when internationalization
     * is not the main concern.
     * <p>
     * To obtain standard formatting behavior for a certain locale, use the factory method
     * <code>NumberFormat.getNumberInstance(Locale)</code>.
     * 
     * @see java.text.NumberFormat#getInstance
     * @see java.text.NumberFormat#getNumberInstance
     */
    public ExtendedDecimalFormat() {
        super();
    }

    /**
     * Creates a <code>ExtendedDecimalFormat</code> using the given pattern and the symbols for the
     * default locale. This is a convenient way to obtain a <code>DecimalFormat</code> when internationalization
     * is not the main concern.
     * <p>
     * To obtain standard formatting behavior for a certain locale, use the factory method
     * <code>NumberFormat.getNumberInstance(Locale)</code>.
     * 
     * @param pattern the pattern describing the decimal format
     * @see java.text.NumberFormat#getInstance
     * @see java.text.NumberFormat#getNumberInstance
     */
    public ExtendedDecimalFormat(String pattern) {
        super(pattern);
    }

    /**
     * Creates a <code>ExtendedDecimalFormat</code> using the given pattern and symbols. Use this
     * constructor when you need to completely customize the behavior of the format.
     * <p>
     * To obtain standard formatting behavior for a certain locale, use the factory methods given by
     * <code>java.text.NumberFormat</code> to create a <code>ExtendedDecimalFormat</code> instance.
     * 
     * @param pattern the pattern describing the decimal format
     * @param symbols the set of symbols to be used
     * @see java.text.NumberFormat#getInstance
     * @see java.text.NumberFormat#getNumberInstance
     */
    public ExtendedDecimalFormat(String pattern, DecimalFormatSymbols symbols) {
        super(pattern, symbols);
    }

    /**
     * Creates a <code>ExtendedDecimalFormat</code> using the given pattern and symbols. Use this
     * constructor when you need to completely customize the behavior of the format.
     * <p>
     * To obtain standard formatting behavior for a certain locale, use the factory methods given by
     * <code>java.text.NumberFormat</code> to create a <code>ExtendedDecimalFormat</code> instance.
     * 
     * @param pattern the pattern describing the decimal format
     * @param symbols the set of symbols to be used
     * @param parseIntegerOnly true <i>parseIntegerOnly</i>
     * @see java.text.NumberFormat#getInstance
     * @see java.text.NumberFormat#getNumberInstance
     */
    public ExtendedDecimalFormat(String pattern, DecimalFormatSymbols symbols, boolean parseIntegerOnly) {
        this(pattern, symbols);
        setParseIntegerOnly(parseIntegerOnly);
    }

    /**
     * Creates a <code>ExtendedDecimalFormat</code> using pattern and symbols from the DecimalFormat
     * given as a parameter.
     * 
     * @param aDecimalFormat the decimal format from which pattern and symbols should be inherited
     */
    public ExtendedDecimalFormat(DecimalFormat aDecimalFormat) {
        // Only the pattern, symbols and integer-only flag are taken over. Settings not expressed
        // in the pattern, such as parseBigDecimal or the rounding mode, are not.
        this(aDecimalFormat.toPattern(), aDecimalFormat.getDecimalFormatSymbols(), aDecimalFormat.isParseIntegerOnly());
    }

    /**
     * Parses "text" from its beginning as a <code>Number</code>. The method may fail to parse the whole
     * text.
     * 
     * @param text A <code>String</code>, part of which should be parsed
     * @return A <code>Number</code> parsed from the <code>String</code>.
     * @see java.text.DecimalFormat#parse(java.lang.String)
     * @exception ParseException if the beginning of the specified string cannot be parsed.
     */
    @Override
    public Number parse(String text) throws ParseException {
        return parse(text, false);
    }

    /**
     * Parses "text" from its beginning as a <code>Number</code>. The method may fail to parse the whole
     * text.
     * 
     * @param text A <code>String</code>, part of which should be parsed
     * @param verifyParsePosition a boolean value indicating if an exception should be thrown, if not the
     *            whole text could be parsed.
     * @return A <code>Number</code> parsed from the <code>String</code>.
     * @see java.text.DecimalFormat#parse(java.lang.String)
     * @exception ParseException if the beginning of the specified string cannot be parsed.
     */
    public Number parse(String text, boolean verifyParsePosition) throws ParseException {
        ParsePosition parsePosition = null;
        try {
            // The corrected text is parsed and checked, but the error messages quote the original
            // text.
            String correctedText = correctNegativePrefix(text);
            parsePosition = new ParsePosition(0);
            Number result = parse(correctedText, parsePosition);
            // Index 0 means nothing was consumed; the error index from the parse position marks
            // where parsing stopped.
            if ((parsePosition.getIndex() == 0) || (result == null)) {
                throw new ParseException("Unparseable number: \"" + text + "\"", parsePosition.getErrorIndex());
            }
            // Without verification, trailing text is accepted: "12abc" returns 12.
            if (verifyParsePosition && (parsePosition.getIndex() != correctedText.length())) {
                throw new ParseException("Unparseable number: \"" + text + "\"", parsePosition.getIndex());
            }
            // Runs after a successful parse because DecimalFormat itself does not check where
            // grouping separators are placed.
            if (!checkGroupingSeparators(correctedText)) {
                throw new ParseException("Unparseable number: \"" + text + "\" (thousands separator not correct)",
                                parsePosition.getIndex());
            }
            return result;
        } catch (RuntimeException t) {
            return super.parse(text); // fall back to the standard parsing
        }
    }

    /**
     * Corrects the negative prefix of the given text. If the text starts with the negative prefix, spaces
     * following it are removed. Otherwise, trailing spaces of the negative prefix are omitted one by one
     * and, if the text starts with the shortened prefix, that part is replaced by the full negative
     * prefix.
     * 
     * @return the corrected text or the original text if no substitution is found
     */
    private String correctNegativePrefix(String text) {
        String negativePrefix = getNegativePrefix();
        // Example with prefix "-": "-   5" becomes "-5".
        if (text.startsWith(negativePrefix)) {
            for (int i = negativePrefix.length(); i < text.length(); i++) {
                if (text.charAt(i) != ' ') {
                    return negativePrefix + text.substring(i);
                }
            }

        }
        // try to find the negative prefix without spaces at the end
        else {
            // Example with prefix "- ": "-5" lacks the full prefix, so the trailing space is
            // dropped, "-" matches and the text becomes "- 5". The loop stops at the first
            // non-space from the end, so a prefix without trailing spaces is left as is.
            for (int i = negativePrefix.length() - 1; i > 0; i--) {
                if (negativePrefix.charAt(i) == ' ') {
                    if (text.startsWith(negativePrefix.substring(0, i))) {
                        return negativePrefix + text.substring(i);
                    }
                } else {
                    break;
                }
            }
        }
        // Text that matches neither form, or holds only the prefix and spaces, is returned
        // unchanged.
        return text;
    }

    /**
     * Checks if all thousands separators are located correctly within the given amount.
     * 
     * @param text is the amount that has to be checked
     * @return true if every thousands separator is followed by a full group of digits, else false
     */

    private boolean checkGroupingSeparators(String text) {
        int groupingSize = getGroupingSize();
        DecimalFormatSymbols symbols = getDecimalFormatSymbols();
        char groupingSeparator = symbols.getGroupingSeparator();
        // The whole text is scanned, including any fraction part and suffix.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == groupingSeparator) {
                // Example with group size 3 and ',' as separator: "1,234" passes and "1,23" fails.
                // "1,2345" passes, because only the digits right after a separator are checked.
                // With group size 0 every separator passes.
                for (int j = i + 1; j < i + groupingSize + 1; j++) {
                    if (j >= text.length()) {
                        return false; // error: the next part of the string is to short
                    }
                    // Digits are measured from the zero digit of the symbols, so non-ASCII digit
                    // sets are checked as well.
                    int digit = text.charAt(j) - symbols.getZeroDigit();
                    if ((digit < 0) || (digit > 9)) {
                        return false; // error: the next part of the string is not a digit
                    }
                }
                // Skips the group just checked.
                i += groupingSize;
            }
        }
        return true; // all separators are followed by enough digits
    }
}
