package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a Float from the text of an element.
 */
public class FloatSAXCodec extends SAXCodec
{
    private Float instance;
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
            buffer.append(ch, start, length);
        }
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        if (!isNull && buffer != null)
            instance = decode(buffer.toString());
    }

    /**
     * The text is parsed exactly as given; a value that does not parse surfaces as SAXException.
     */
    public static Float decode(String value) throws SAXException
    {
        try
        {
            return Float.valueOf(value);
        }
        catch(NumberFormatException nex)
        {
            throw new SAXException(nex);
        }
    }
}
