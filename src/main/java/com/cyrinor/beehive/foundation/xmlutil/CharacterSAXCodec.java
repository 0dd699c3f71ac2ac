package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a Character from the text of an element.
 */
public class CharacterSAXCodec extends SAXCodec
{
    private Character instance;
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
     * Returns the first character of the value, null for an empty value.
     */
    public static Character decode(String value)
    {
        if (value == null || value.length() == 0)
        {
            return null;
        }
        return Character.valueOf(value.charAt(0));
    }
}
