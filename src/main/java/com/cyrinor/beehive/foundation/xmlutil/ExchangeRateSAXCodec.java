/*
 * Gathers the text of a single element through SAX callbacks and parses it into an ExchangeRate
 * when the element ends, so the calls must come in the order startElement, characters, endElement
 * before getResult. The three fields carry state between the callbacks and are never reset. A
 * start tag flagged dbo.null="1" makes the text be ignored, so the result stays null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads an ExchangeRate written by {@link ExchangeRateXMLCodec} from the text of an element.
 */
public class ExchangeRateSAXCodec extends SAXCodec
{
    private ExchangeRate instance;
    private StringBuffer buffer = null;
    private boolean isNull = false;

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
        String nullVal = atts.getValue("dbo.null");
        if ("1".equals(nullVal))
            isNull = true;
    }
    /**
    * overwritten
    */
    public void characters(char ch[], int start, int length) throws SAXException
    {
        if ( !isNull )
        {
            // The buffer is created only on the first text, so an element without text leaves it
            // null and endElement sets no result.
            if (buffer == null)
                buffer = new StringBuffer();
            // A parser may split one text over several characters calls, so the pieces are
            // appended before anything is parsed.
            buffer.append(ch, start, length);
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        // A text that does not parse gives ExchangeRate.NOT_AVAILABLE.
        if (!isNull && buffer != null)
            instance = ExchangeRate.readFromString(buffer.toString().trim());
    }
}
