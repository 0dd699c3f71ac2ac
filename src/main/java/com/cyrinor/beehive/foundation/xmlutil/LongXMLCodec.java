package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Element;

/**
 * Writes a Long as element, attribute or text, and reads the element form back.
 */
public class LongXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        encodeAsElement("Long", value, out, encodenull);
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
            out.print(value.toString());
            out.println("</" + tagname + ">");
        }
    }

    public void encodeAsAttribute(String attributename, Long value, XMLWriter out)
    {
        if (value != null)
        {
            out.print(" " + attributename + "=\"" + value + "\" ");
        }
    }

    public void encodeAsText(Long value, XMLWriter out)
    {
        if (value != null)
            out.println(value);
    }

    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }

    /**
     * Reads the value from the text of the element. An element flagged dbo.null="1" gives null;
     * a missing element or one without text throws.
     */
    public Long decodeAsElement(Element root) throws DecodeException
    {
        String rootAttribute = null;
        Long ret = null;

        String result = null;
        if (root != null)
        {
            // getAttribute returns "" when the attribute is absent
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1"))
                return null;
            if (root.hasChildNodes())
            {
                result = root.getFirstChild().getNodeValue();
                if (result != null)
                {
                    try
                    {
                        ret = Long.valueOf(result);
                    }
                    catch(NumberFormatException nex)
                    {
                        throw new DecodeException("LongXMLCodec");
                    }
                    return ret;
                }
            }
        }
        throw new DecodeException("LongXMLCodec");
    }
}
