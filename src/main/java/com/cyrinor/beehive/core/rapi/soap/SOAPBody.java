package com.cyrinor.beehive.core.rapi.soap;

/**
 * The <code>SOAPBody</code> extends the <code>SOAPElement</code> and is the super class of the
 * request, response and fault bodies of a SOAP envelope.
 */
public abstract class SOAPBody extends SOAPElement
{
    /**
     * Constructor
     */
    public SOAPBody()
    {
        super();
    }
}
