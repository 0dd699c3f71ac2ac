/*
 * Collects the text of a Short element over SAX callbacks and parses it when an element ends. A
 * dbo.null="1" attribute on any start event turns text collection off, so the result stays null.
 * An element with no text also leaves the result null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShortSAXCodec extends SAXCodec
{
    private Short instance;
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
        // Checked on every start event, not only the first.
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
            if (buffer == null)
                buffer = new StringBuffer();
            buffer.append(ch, start, length);
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        // The text is not trimmed, so whitespace around the digits makes parsing fail.
        if (!isNull && buffer != null)
            instance = decode(buffer.toString());
    }

    /**
     * Wraps NumberFormatException in SAXException so a parse error surfaces through the parser;
     * "12" gives 12, while "70000" is outside the short range and fails.
     */
    public static Short decode(String value) throws SAXException
    {
        try
        {
            return new Short(value);
        }
        catch(NumberFormatException nex)
        {
            throw new SAXException(nex);
        }
    }
}
