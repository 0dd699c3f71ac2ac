package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

import org.w3c.dom.Element;

/**
 * Writes an ExchangeRate as element holding the text of {@link ExchangeRate#writeToString()},
 * and reads it back through {@link ExchangeRate#readFromString(String)}.
 */
public class ExchangeRateXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        encodeAsElement("ExchangeRate", value, out, encodenull);
    }

    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        if (value != null)
        {
            ExchangeRate rate = (ExchangeRate) value;

            out.print('<');
            out.print(tagname);
            // dbo.type matches the key in TypeCodecMapping, so SAX decoding selects
            // ExchangeRateSAXCodec.
            out.print(" dbo.type=\"com.cyrinor.beehive.foundation.quantity.ExchangeRate\"");
            out.print('>');
            out.print(XMLUtils.encodeXMLString(rate.writeToString()));
            out.print('<');
            out.print('/');
            out.print(tagname);
            out.println('>');
        }
        else if (encodenull)
        {
            out.print("<" + tagname + " dbo.null=\"1\"" + "/>");
        }
    }

    public Object decodeAsElement(Element avalue, XMLReader reader)
            throws DecodeException
    {
        if (avalue == null)
        {
            throw new DecodeException("ExchangeRateXMLCodec");
        }

        // getAttribute returns "" when the attribute is absent
        if (avalue.getAttribute("dbo.null").equals("1"))
        {
            return null;
        }

        // A text that does not parse gives ExchangeRate.NOT_AVAILABLE.
        return ExchangeRate.readFromString(avalue.getTextContent().trim());
    }
}
