package com.cyrinor.beehive.core.rapi.soap;

import java.rmi.RemoteException;

/**
 * The <code>SOAPException</code> is raised when a SOAP call fails, on the client or on the server
 * side. It carries the SOAP fault code (e.g. "SOAP-ENV:Client" or "SOAP-ENV:Server") and a fault
 * detail. A nested exception is kept in the inherited <code>detail</code> field.
 */
public class SOAPException extends RemoteException
{
    private static final long serialVersionUID = 1L;

    /**
     * The fault code used when none is given.
     */
    public static final String DEFAULT_FAULTCODE = "SOAP-ENV:Server";

    /**
     * The SOAP fault code
     */
    private String faultcode;

    /**
     * The fault detail given on construction, may be null
     */
    private SOAPFaultDetail faultDetail;

    /**
     * Constructor
     *
     * @param msg the message.
     */
    public SOAPException(String msg)
    {
        this(msg, DEFAULT_FAULTCODE);
    }

    /**
     * Constructor
     *
     * @param msg the message.
     * @param aFaultcode the SOAP fault code.
     */
    public SOAPException(String msg, String aFaultcode)
    {
        super(msg);
        faultcode = aFaultcode;
    }

    /**
     * Constructor
     *
     * @param msg the message.
     * @param aFaultcode the SOAP fault code.
     * @param nested the exception that caused this one.
     */
    public SOAPException(String msg, String aFaultcode, Throwable nested)
    {
        super(msg, nested);
        faultcode = aFaultcode;
    }

    /**
     * Constructor
     *
     * @param msg the message.
     * @param aFaultcode the SOAP fault code.
     * @param aDetail the fault detail.
     */
    public SOAPException(String msg, String aFaultcode, SOAPFaultDetail aDetail)
    {
        super(msg);
        faultcode = aFaultcode;
        faultDetail = aDetail;
    }

    /**
     * Returns the SOAP fault code.
     */
    public String getFaultcode()
    {
        return faultcode;
    }

    /**
     * Returns the fault detail. If none was given, it is made from the nested exception (its
     * message and class name), else from this exception's own message.
     */
    public SOAPFaultDetail getDetail()
    {
        if (faultDetail != null)
        {
            return faultDetail;
        }
        if (detail != null)
        {
            return new SOAPFaultDetail(detail.getMessage(), detail.getClass().getName());
        }
        return new SOAPFaultDetail(super.getMessage(), getClass().getName());
    }
}
