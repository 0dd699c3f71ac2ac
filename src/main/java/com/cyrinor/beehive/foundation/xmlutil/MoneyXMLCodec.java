/*
 * Writes and reads Money values as XML elements on the DOM path. Encoding emits an opening tag
 * with a dbo.type attribute, then currencyMnemonic and value child elements through the writer,
 * then the closing tag. A null value becomes a self-closing tag marked dbo.null="1", and only when
 * encodenull is set. Decoding reverses this: the dbo.null marker gives null, otherwise the first
 * currencyMnemonic and value descendants are read through the reader and a Money is built from
 * them, so either part may be null if its element is missing.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MoneyXMLCodec implements XMLCodec {

    /*
     *  (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
     */
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        // Default tag name when the caller gives none; decoding never checks the tag name, so an
        // element of any name reads back.
        encodeAsElement("Money", value, out, encodenull);
    }

    /*
     *  (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
     */
    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        if (value != null)
        {
            Money money = (Money) value;

            out.print('<');
            out.print(tagname);
            // The dbo.type attribute lets the SAX path choose a codec by type name, and
            // TypeCodecMapping maps this exact class name to MoneySAXCodec.
            out.print(" dbo.type=\"com.cyrinor.beehive.foundation.quantity.Money\"");
            out.println('>');

            // The currency is written before the amount; decoding looks children up by name, so it
            // does not depend on this order.
            out.printAsElement("currencyMnemonic", money.getCurrencyMnemonic(), false);
            out.printAsElement("value", money.getValue(), false);

            out.print('<');
            out.print('/');
            out.print(tagname);
            out.println('>');

        }
        else if (encodenull)
        {
            // Unlike the non-null branch, no line break follows the null marker.
            out.print("<" + tagname + " dbo.null=\"1\"" + "/>");
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, com.cyrinor.beehive.foundation.xmlutil.XMLReader)
     */
    public Object decodeAsElement(Element avalue, XMLReader reader)
            throws DecodeException
    {
        Money instance = null;
        Element element = null;
        NodeList nodes = null;

        String nullAttrValue = null;
        String currencyMnemonic = null;
        BigDecimal value = null;

        if (avalue != null)
        {
            // DOM getAttribute gives an empty value rather than null when the attribute is absent,
            // so equals can be called without a null check.
            nullAttrValue = avalue.getAttribute("dbo.null");
            // check for null
            if (nullAttrValue.equals("1"))
            {
                return null;
            }

            // getElementsByTagName searches all descendants, not only direct children, and item(0)
            // is null for an empty list; a missing child leaves its part of the Money null.
            nodes = avalue.getElementsByTagName("currencyMnemonic");
            if (nodes != null)
            {
                element = (Element) nodes.item(0);
                if (element != null)
                {
                    currencyMnemonic = reader.readStringAsElement(element);
                }
            }

            nodes = avalue.getElementsByTagName("value");
            if (nodes != null)
            {
                element = (Element) nodes.item(0);
                if (element != null)
                {
                    value = reader.readBigDecimalAsElement(element);
                }
            }

            instance = new Money(currencyMnemonic, value);
        }
        else
        {
            // A null element is an error rather than a null result; only the dbo.null marker
            // decodes to null.
            throw new DecodeException("MoneyXMLCodec");
        }
        return instance;
    }
}
