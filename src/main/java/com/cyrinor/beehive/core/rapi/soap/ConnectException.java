package com.cyrinor.beehive.core.rapi.soap;

/**
 * The <code>ConnectException</code> reports that the SOAP server could not be reached.
 */
public class ConnectException extends SOAPException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param msg the message.
     * @param ex the exception that caused the failure.
     */
    public ConnectException(String msg, Exception ex)
    {
        super(msg, "SOAP-ENV:Client", ex);
    }
}
