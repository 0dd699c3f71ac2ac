package com.cyrinor.beehive.core.rapi.soap;

/**
 * The <code>AuthorizationException</code> reports a SOAP call that the user was not permitted to
 * make.
 */
public class AuthorizationException extends SOAPException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param msg the message.
     * @param aFaultcode the SOAP fault code.
     * @param aDetail the fault detail.
     */
    public AuthorizationException(String msg, String aFaultcode, SOAPFaultDetail aDetail)
    {
        super(msg, aFaultcode, aDetail);
    }
}
