package com.cyrinor.beehive.core.capi.impex;

import org.xml.sax.SAXException;

public class XMLParseInvalidVersionException extends SAXException
{
    public XMLParseInvalidVersionException()
    {
        this("");
    }

    /**
     * @param msg
     */
    public XMLParseInvalidVersionException(String msg)
    {
        super(msg);
    }

}
