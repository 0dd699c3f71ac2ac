/*
 * Accumulates all character data seen into one buffer and returns it as a String, or null if any
 * start event carried dbo.null="1". Nothing happens at element end, so the text of nested elements
 * is included as well.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StringSAXCodec extends SAXCodec
{

    /**
     * Created up front, so an element with no text yields an empty string rather than null.
     */
    private StringBuffer instance = new StringBuffer();
    private boolean isNull = false;

    /**
    * overwritten
    */
    public Object getResult()
    {
        if (isNull)
            return null;
        return instance.toString();
    }

    /**
     * overwritten
     */
    public void startElement(String namespaceURI,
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
        // Text is kept untrimmed, with chunks appended in the order they arrive.
        if (!isNull)
            instance.append(ch, start, length);
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
    }

}
