package com.cyrinor.beehive.foundation.xmlutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a Date written by {@link DateXMLCodec} from the text of an element.
 */
public class DateSAXCodec extends SAXCodec
{
    private Date instance;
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
            instance = decode(buffer.toString().trim(), DateXMLCodec.DATE_FORMAT);
    }

    /**
     * Parses a date in the given pattern. A null value gives null; a value in another format
     * surfaces as SAXException.
     */
    public static Date decode(String value, String pattern) throws SAXException
    {
        if (value == null)
            return null;

        try
        {
            return new SimpleDateFormat(pattern).parse(value);
        }
        catch(ParseException pex)
        {
            throw new SAXException(pex);
        }
    }
}
