package com.cyrinor.beehive.core.rapi.soap;

/**
 * The <code>LoginFailedException</code> reports a SOAP call whose user could not be logged in.
 */
public class LoginFailedException extends SOAPException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param msg the message.
     * @param aFaultcode the SOAP fault code.
     * @param aDetail the fault detail.
     */
    public LoginFailedException(String msg, String aFaultcode, SOAPFaultDetail aDetail)
    {
        super(msg, aFaultcode, aDetail);
    }
}
