package com.cyrinor.beehive.core.internal.impex;

import org.xml.sax.SAXException;

/**
 * Thrown to abort the collection of XML statistics when the controller requests it.
 */
public class CollectXMLStatisticsAbortException
    extends SAXException
{
    /**
     * A SAXException subtype, so it can be thrown from handler callbacks, stops the parse and is
     * recognisable by its type.
     */
    public CollectXMLStatisticsAbortException()
    {
        this("");
    }

    public CollectXMLStatisticsAbortException(String message)
    {
        super(message);
    }
}
