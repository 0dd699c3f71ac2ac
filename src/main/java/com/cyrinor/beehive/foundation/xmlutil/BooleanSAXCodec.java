/*
 * Collects the text of one element through SAX callbacks and turns it into a Boolean when the
 * element ends. getResult stays null until endElement runs. It remains null for an element flagged
 * dbo.null="1" or one that has no text.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a Boolean from the text of an element.
 */
public class BooleanSAXCodec extends SAXCodec
{
    private Boolean instance;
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
            // An element without text leaves the result null.
            if (buffer == null)
                buffer = new StringBuffer();
            // A parser may deliver the text in several chunks, so each chunk is appended.
            buffer.append(ch, start, length);
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        // The text is not trimmed, so "true" with surrounding whitespace or line breaks decodes to
        // FALSE.
        if (!isNull && buffer != null)
            instance = decode(buffer.toString());
    }

    /**
     * Only "true", ignoring case, gives Boolean.TRUE.
     */
    public static Boolean decode(String value)
    {
        return Boolean.valueOf(value);
    }
}
