package com.cyrinor.beehive.foundation.xmlutil;

import java.math.BigDecimal;

import org.w3c.dom.Element;

/**
 * Writes a BigDecimal as element, attribute or text, and reads the element form back.
 */
public class BigDecimalXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        encodeAsElement("BigDecimal", value, out, encodenull);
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

    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }

    /**
     * Reads the value from the text of the element. An element flagged dbo.null="1" gives null;
     * a missing element or one without text throws.
     */
    public BigDecimal decodeAsElement(Element root) throws DecodeException
    {
        String rootAttribute = null;
        BigDecimal ret = null;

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
                        ret = new BigDecimal(result);
                    }
                    catch(NumberFormatException nex)
                    {
                        throw new DecodeException("BigDecimalXMLCodec");
                    }
                    return ret;
                }
            }
        }
        throw new DecodeException("BigDecimalXMLCodec");
    }
}
