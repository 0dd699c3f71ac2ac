/*
 * Builds a Money from SAX events by collecting the text of its value and currencyMnemonic
 * children. Flags set in startElement send characters into one of two buffers. endElement clears a
 * child's flag when that child closes; once both buffers exist, the next other closing element
 * creates the Money from their trimmed text. A first element flagged dbo.null="1" stops all
 * collecting, so getResult stays null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.Money;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a Money from the currencyMnemonic and value child elements written by
 * {@link MoneyXMLCodec}. The first element seen is taken as the root.
 */
public class MoneySAXCodec extends SAXCodec
{
    private Money instance;
    private boolean isNull = false;
    /**
     * Stays false until the first startElement, so that only the first element is checked for the
     * null flag.
     */
    private boolean inRoot = false;
    private boolean inCurrency = false;
    private boolean inValue = false;
    private StringBuffer value = null;
    private StringBuffer currency = null;

    /**
     * overwritten
     */
    public Object getResult()
    {
        return instance;
    }

    /**
     * overwritten
     */
    public void startElement(   String namespaceURI,
                                String localName,
                                String name,
                                Attributes atts) throws SAXException
    {
        if ( !inRoot )
        {
            inRoot = true;
            if ("1".equals(atts.getValue("dbo.null")))
            {
                isNull = true;
                // Returning here skips the child-name checks for the root.
                return;
            }
        }

        if ("value".equals(localName))
            inValue = true;
        else if ("currencyMnemonic".equals(localName))
            inCurrency = true;
    }
    /**
    * overwritten
    */
    public void characters(char ch[], int start, int length) throws SAXException
    {
        if ( !isNull )
        {
            // Text outside both children is dropped, such as whitespace between the child
            // elements.
            if ( inValue )
            {
                if ( value == null )
                    value = new StringBuffer();
                value.append(ch, start, length);
            }
            else if ( inCurrency )
            {
                if ( currency == null )
                    currency = new StringBuffer();
                currency.append(ch, start, length);
            }
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        if (!isNull)
        {
            // Closing a child only clears its flag; the end of the root builds the Money.
            if (inValue && "value".equals(localName))
                inValue = false;
            else if (inCurrency && "currencyMnemonic".equals(localName))
                inCurrency = false;
            else if ( (value != null) && (currency != null))
            {
                try
                {
                    // Trimming removes surrounding whitespace, so a value of " 12.50 " is passed
                    // on as "12.50".
                    instance = new Money(currency.toString().trim(), value.toString().trim());
                }
                catch(NumberFormatException nex)
                {
                    throw new SAXException(nex);
                }
            }
            else if (instance == null)
            {
                // Reached when an element closes with no Money built and at least one buffer
                // missing; with only the value missing, the message is "Unexpected end ; Money
                // value is null ".
                String merrorstr = "Unexpected end ";
                if (value == null)
                    merrorstr = merrorstr + "; Money value is null ";
                if (currency == null)
                    merrorstr = merrorstr + "; Money currencyMnemonic is null ";
                throw new SAXException(merrorstr);
            }
        }
    }
}
