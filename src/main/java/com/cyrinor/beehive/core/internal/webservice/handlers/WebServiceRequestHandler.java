/*
 * Resolves the domain named by the request wrapper through DomainMgr and stores it in the message
 * context under MC_CURRENTDOMAIN, after first renaming the running thread. When a fault occurs,
 * onFault empties the detail of the fault response.
 */
package com.cyrinor.beehive.core.internal.webservice.handlers;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.webservice.WebServiceRequestWrapper;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.SOAPPart;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;
import org.w3c.dom.Element;

/**
 * Web Service request handler. This class resolves the domain named by the
 * {@link WebServiceRequestWrapper} of the current request and stores it in the
 * message context.
 *
 */
public class WebServiceRequestHandler extends BasicHandler
{
    /**
     * Message context key under which invoke stores the resolved Domain.
     */
    public static final String MC_CURRENTDOMAIN = "CurrentDomain";

    public void invoke(MessageContext msgContext) throws AxisFault
    {
        Thread currentThread = Thread.currentThread();
        // Renames the worker thread to the decimal form of its hash code; for example, a thread
        // whose hashCode is 4711 becomes "4711", and nothing restores the old name.
        currentThread.setName(String.valueOf(currentThread.hashCode()));

        WebServiceRequestWrapper wrapper = (WebServiceRequestWrapper) msgContext
                        .getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);

        Logger.logDebug("webservice", this, "Creating storefront request...");

        Domain domain = null;
        try
        {
            // resolve the domain by its name
            domain = getDomain(wrapper.getDomainName());
        }
        catch (SystemException re)
        {
            throw AxisFault.makeFault(re);
        }

        // The result of getDomainByName is stored exactly as returned, with no null check.
        msgContext.setProperty(MC_CURRENTDOMAIN, domain);
    }

    /**
     * Clears the fault detail of an AxisFault response.
     */
    @Override
    public void onFault(MessageContext msgContext)
    {
        // Each level may be null, so each is checked in turn; only a response whose current form
        // is an AxisFault is changed.
        Message msg = msgContext.getResponseMessage();

        if (msg != null)
        {
            SOAPPart part = (SOAPPart) msg.getSOAPPart();
            if (part != null)
            {
                Object o = part.getCurrentMessage();
                if (o instanceof AxisFault)
                {
                    AxisFault ax = (AxisFault) o;
                    // An empty Element array replaces any detail elements the fault carried.
                    ax.setFaultDetail(new Element[0]);
                }
            }
        }
    }

    /**
     * Fetches DomainMgr from NamingMgr on each call and turns a SystemException into an AxisFault,
     * so callers only handle AxisFault.
     */
    public static Domain getDomain(String domainName) throws AxisFault
    {
        Domain domain;
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            domain = domainMgr.getDomainByName(domainName);
        }
        catch (SystemException re)
        {
            throw AxisFault.makeFault(re);
        }

        return domain;
    }
}
