package com.cyrinor.beehive.core.internal.webservice.handlers;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.SOAPPart;
import org.apache.axis.handlers.BasicHandler;
import org.w3c.dom.Element;

/**
 * Web Service response handler. This class clears the fault detail of the response in case some
 * exception occured.
 *
 */
public class WebServiceResponseHandler extends BasicHandler
{
    /**
     * This handler acts only through onFault. Regular responses pass through unchanged.
     */
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        // nothing to do for regular responses
    }

    /**
     * Clears the fault detail of an AxisFault response.
     */
    @Override
    public void onFault(MessageContext msgContext)
    {
        Message msg = msgContext.getResponseMessage();

        if (msg != null)
        {
            SOAPPart part = (SOAPPart) msg.getSOAPPart();
            if (part != null)
            {
                // Only a response whose current form is an AxisFault is changed. Its detail is
                // replaced by an empty array.
                Object o = part.getCurrentMessage();
                if (o instanceof AxisFault)
                {
                    AxisFault ax = (AxisFault) o;
                    ax.setFaultDetail(new Element[0]);
                }
            }
        }
    }
}
