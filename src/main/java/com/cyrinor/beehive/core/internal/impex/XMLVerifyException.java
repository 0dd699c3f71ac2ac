package com.cyrinor.beehive.core.internal.impex;

import org.xml.sax.SAXException;

/**
 * A SAXException subtype, so it can be thrown from SAX handler callbacks.
 */
public class XMLVerifyException extends SAXException
{
    /**
     * Constructor for a anonymous verification exception.
     */
    public XMLVerifyException()
    {
        // The message is empty, not null.
        this("");
    }
    
    /**
     * Constructor a verification exception.
     *
     * @param message the exception message
     */
    public XMLVerifyException(String message)
    {
        super(message);
    }
}
