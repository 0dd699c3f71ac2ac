package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.rapi.soap.SOAPException;

import org.w3c.dom.Element;

/**
 * CoreService_SOAPSkeleton is the middle-ware delegate
 * interface for handling inbound SOAP messages for
 * CoreService components.
 */
public class CoreService_SOAPSkeleton extends BOService_SOAPSkeleton
{
    /**
     * Constructor.
     */
    public CoreService_SOAPSkeleton()
    {
        super();
    }

    /**
     * Dispatches an inbound SOAP message to the given service.
     *
     * @param service   Object instance
     * @param aBody     The message body (as per the SOAP spec).
     * @param aMethodName The name of the SOAP method.
     * @return StringBuffer The response to this request.
     * @throws SOAPException Thrown if the message could not be processed.
     */
    @Override
    public StringBuffer dispatch(Object service, Element aBody, String aMethodName)
        throws SOAPException
    {
        // Pure delegation through BOService_SOAPSkeleton to Service_SOAPSkeleton; CoreService gets
        // no dispatch handling of its own here.
        return super.dispatch(service, aBody, aMethodName);
    }

}
