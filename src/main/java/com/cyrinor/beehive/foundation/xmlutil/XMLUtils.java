package com.cyrinor.beehive.foundation.xmlutil;

/**
 * Helper methods for writing XML.
 */
public class XMLUtils
{
    /**
     * Replaces the characters that XML reserves in text and attribute values by their entity
     * references: &amp; &lt; &gt; &quot; and &apos;.
     *
     * @param value the string to encode, may be null
     * @return the encoded string, null if value is null
     */
    public static String encodeXMLString(String value)
    {
        if (value == null)
        {
            return null;
        }

        StringBuilder buf = null;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            String entity = null;
            switch (c)
            {
                case '&':
                    entity = "&amp;";
                    break;
                case '<':
                    entity = "&lt;";
                    break;
                case '>':
                    entity = "&gt;";
                    break;
                case '"':
                    entity = "&quot;";
                    break;
                case '\'':
                    entity = "&apos;";
                    break;
                default:
                    break;
            }
            if (entity != null && buf == null)
            {
                buf = new StringBuilder(value.length() + 16);
                buf.append(value, 0, i);
            }
            if (buf != null)
            {
                if (entity != null)
                {
                    buf.append(entity);
                }
                else
                {
                    buf.append(c);
                }
            }
        }
        return buf == null ? value : buf.toString();
    }
}
