package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores a string into a table column of type VARCHAR. There is one method to get the attribute value and one method to
 * set the attribute value.
 *
 */
public class StringAttributeHandler extends AttributeHandler
{
    /**
     * Activate string truncation? If enabled, the string handler will truncate all strings to be stored to the table
     * cell.
     */
    protected final boolean truncateStrings;

    /**
     * Maximum number of bytes that can be stored in a table cell.
     */
    private final int maxBytes;

    /**
     * Maximum number of 4-byte-Characters that can be stored in a table cell with UTF-8-Encoding.
     * <p>
     * <i>Note:</i> 3-byte-Characters take the same memory as 4-byte-Character!
     */
    private final int maxUTF8Database4ByteChars;

    /**
     * Creates a new string handler using truncation mechanie.
     *
     * @param truncateStrings
     *            enable truncation
     * @param maxBytes
     *            the maximum number of bytes to be stored in a table cell
     * @param maxBytesPerCharacter
     *            the maximum number of bytes a single character may take in a table cell
     */
    public StringAttributeHandler(boolean truncateStrings, int maxBytes, int maxBytesPerCharacter)
    {
        this.truncateStrings = truncateStrings;
        this.maxBytes = maxBytes;
        // Integer division, e.g. 4000 bytes at 4 bytes per character gives 1000. A string with
        // fewer code points cannot exceed maxBytes even at the widest encoding, so byte counting
        // is skipped for it. A maxBytesPerCharacter of 0 throws ArithmeticException.
        this.maxUTF8Database4ByteChars = maxBytes / maxBytesPerCharacter;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(ResultSet, int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {
        return result.getString(index);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(PreparedStatement, int, Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        // No truncation here; shortening happens only in getNormalizedValue.
        ps.setString(index, (String) value);
    }

    @Override
    public Object getNormalizedValue(Object value, ColumnType columnType)
    {
        // no normalization without truncation
        if (!this.truncateStrings || value == null)
        {
            // Null, and any value while truncation is off, is returned unchanged.
            return value;
        }

        return truncateString((String) value, columnType);
    }

    /**
     * Performs the actual string truncation.
     *
     * @param value
     *            The value to be processed.
     * @param columnType
     *            The column type (used to access the maximum number of characters).
     *
     * @return The normalized String
     */
    private String truncateString(String value, ColumnType columnType)
    {
        String normalizedString = value;
        // Length in characters; a negative length means unlimited.
        int maxColumnChars = columnType.getLength();

        // Column length -1 means that no limit is needed.
        if (maxColumnChars >= 0)
        {
            // If no supplement character exists whe can use the string length,
            // as the code point and character lengths are in that case equal.
            int numChars = normalizedString.codePointCount(0, normalizedString.length());
            int numCharsInSequence = normalizedString.length();
            boolean supplementCharsPresent = numChars != numCharsInSequence;

            // In this case we have one of the following cases:
            // * we are close to the limit and have to check whether we reach it or not
            // * we are over the limit and have to truncate.
            if (numChars >= this.maxUTF8Database4ByteChars)
            {
                int bytes = 0;
                int i = 0;
                // j counts code points while i indexes chars; a surrogate pair advances i by two
                // but j by one.
                for (int j = 0; i < normalizedString.length(); j++, i++)
                {
                    int type = Character.getType(normalizedString.charAt(i));
                    if (type == Character.SURROGATE)
                    {
                        // Decide between Low and High Surrogates.
                        if (Character.isHighSurrogate(normalizedString.charAt(i))
                            && Character.isSurrogatePair(normalizedString.charAt(i), normalizedString.charAt(i + 1)))
                        {
                            i++;
                            // A valid surrogate pair is a supplementary character, four bytes in
                            // UTF-8.
                            bytes += 4;
                        }
                    }
                    else
                    {
                        char c = normalizedString.charAt(i);
                        // UTF-8 sizes: below 0x80 one byte, below 0x800 two, otherwise three. For
                        // example 'A' takes 1 byte, 'é' (0xE9) takes 2 and '€' (0x20AC) takes 3.
                        if ((c & 0xff80) == 0)
                        {
                            bytes++;
                        }
                        else if ((c & 0xf800) == 0)
                        {
                            bytes += 2;
                        }
                        else
                        {
                            bytes += 3;
                        }
                    }
                    // The char at i has just crossed a limit, and i is the exclusive end of the
                    // cut, so it is dropped. With a column length of 10, the 11th code point (j ==
                    // 10) triggers a cut keeping 10.
                    if (bytes > this.maxBytes || j >= maxColumnChars)
                    {
                        normalizedString = truncate(normalizedString, i, supplementCharsPresent);
                        break;
                    }
                }
            }
            else if (numChars > maxColumnChars)
            {
                normalizedString = truncate(normalizedString, normalizedString.offsetByCodePoints(0, maxColumnChars),
                    supplementCharsPresent);
            }
        }
        return normalizedString;
    }

    private String truncate(String in, int pos, boolean supplementCharsPresent)
    {
        String out = in;
        // pos is an exclusive end. A high surrogate just before it means its low half lies at pos,
        // so the high half is dropped too. A low surrogate there closes a complete pair and is
        // kept.
        if (supplementCharsPresent && Character.getType(in.charAt(pos - 1)) == Character.SURROGATE)
        {
            // We have a surrogate character. As the High- and Low Surrogate
            // characters alone are no valid characters, we have to truncate them.
            if (Character.isLowSurrogate(in.charAt(pos - 1)))
            {
                out = in.substring(0, pos);
            }
            else if (Character.isHighSurrogate(in.charAt(pos - 1)))
            {
                out = in.substring(0, pos - 1);
            }
        }
        else
        {
            // No need to check for surrogate characters. We can simply truncate the string.
            out = in.substring(0, pos);
        }
        return out;
    }
}
