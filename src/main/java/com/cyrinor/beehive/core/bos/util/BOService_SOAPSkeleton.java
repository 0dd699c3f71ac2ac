package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.rapi.common.Service_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;

import org.w3c.dom.Element;

/**
 * BOService_SOAPSkeleton is the middle-ware delegate
 * interface for handling inbound SOAP messages for
 * BOService components.
 */
public class BOService_SOAPSkeleton extends Service_SOAPSkeleton
{
    /**
     * Constructor.
     */
    public BOService_SOAPSkeleton()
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
        // Only delegates, so dispatch behaves exactly as in Service_SOAPSkeleton for every method
        // name.
        return super.dispatch(service, aBody, aMethodName);
    }

}
