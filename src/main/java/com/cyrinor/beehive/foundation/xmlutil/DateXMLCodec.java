package com.cyrinor.beehive.foundation.xmlutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Writes a Date as element, attribute or text in the format {@link #DATE_FORMAT}, and reads it
 * back.
 */
public class DateXMLCodec implements XMLCodec
{
    /**
     * The format of written dates. It holds milliseconds and the zone offset, so a date reads
     * back to the same instant.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";

    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        encodeAsElement("Date", value, out, encodenull);
    }

    public void encodeAsElement(String tagname, Object value, XMLWriter out,
            boolean encodenull)
                throws EncodeException
    {
        // A null value with encodenull false writes nothing.
        if (value == null && encodenull)
            out.println("<" + tagname +
                " dbo.null=\"1\"" +
                "/>");

        if (value != null)
        {
            out.print("<" + tagname + ">");
            out.print(format((Date)value));
            out.println("</" + tagname + ">");
        }
    }

    public void encodeAsAttribute(String attributename, Date value, XMLWriter out)
    {
        if (value != null)
        {
            out.print(" " + attributename + "=\"" + format(value) + "\" ");
        }
    }

    public void encodeAsText(Date value, XMLWriter out)
    {
        if (value != null)
            out.println(format(value));
    }

    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }

    /**
     * Reads the date from the text of the element. An element flagged dbo.null="1" gives null;
     * a missing element, one without text or a text in another format throws.
     */
    public Date decodeAsElement(Element root) throws DecodeException
    {
        String result = null;
        if (root != null)
        {
            // getAttribute returns "" when the attribute is absent
            if (root.getAttribute("dbo.null").equals("1"))
                return null;
            if (root.hasChildNodes())
            {
                result = root.getFirstChild().getNodeValue();
                if (result != null)
                {
                    return parse(result.trim(), DATE_FORMAT);
                }
            }
        }
        throw new DecodeException("DateXMLCodec");
    }

    /**
     * Reads a date attribute written in the given pattern. A missing attribute gives null.
     */
    public Date decodeAsAttribute(Element root, String attributename, String pattern)
            throws DecodeException
    {
        if (root == null)
            throw new DecodeException("DateXMLCodec");

        Attr attribute = root.getAttributeNode(attributename);
        if (attribute == null || attribute.getValue() == null)
            return null;

        return parse(attribute.getValue(), pattern);
    }

    private static String format(Date value)
    {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(DATE_FORMAT).format(value);
    }

    private static Date parse(String value, String pattern) throws DecodeException
    {
        try
        {
            return new SimpleDateFormat(pattern).parse(value);
        }
        catch(ParseException pex)
        {
            throw new DecodeException("DateXMLCodec: " + pex.getMessage());
        }
    }
}
