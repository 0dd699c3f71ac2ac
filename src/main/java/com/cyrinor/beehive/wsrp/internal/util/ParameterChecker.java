package com.cyrinor.beehive.wsrp.internal.util;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.wsrp.internal.exception.WSRPException;
import com.cyrinor.beehive.wsrp.internal.exception.WSRPXHelper;

import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.MarkupParams;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;
import oasis.names.tc.wsrp.v1.types.PortletContext;

/**
 * Checks that the incoming WSRP requests hold the parameters that WSRP 1.0 requires of them. A
 * missing parameter is reported with error code 1100, which the consumer receives as the
 * MissingParameters fault.
 */
public class ParameterChecker
{
    /**
     * Error code of a missing parameter.
     */
    private static final int MISSING_PARAMETER = 1100;

    /**
     * Checks a getServiceDescription request, whose parameters are all optional.
     * 
     * @param request the request
     * @throws WSRPException if the request is missing
     */
    public void check(GetServiceDescription request) throws WSRPException
    {
        checkPresent(request, "getServiceDescription");
    }

    /**
     * Checks a getMarkup request.
     * 
     * @param request the request
     * @throws WSRPException if a required parameter is missing
     */
    public void check(GetMarkup request) throws WSRPException
    {
        checkPresent(request, "getMarkup");
        check(request.getPortletContext());
        checkPresent(request.getRuntimeContext(), "runtimeContext");
        check(request.getMarkupParams());
    }

    /**
     * Checks a performBlockingInteraction request.
     * 
     * @param request the request
     * @throws WSRPException if a required parameter is missing
     */
    public void check(PerformBlockingInteraction request) throws WSRPException
    {
        checkPresent(request, "performBlockingInteraction");
        check(request.getPortletContext());
        checkPresent(request.getRuntimeContext(), "runtimeContext");
        check(request.getMarkupParams());
        checkPresent(request.getInteractionParams(), "interactionParams");
    }

    private void check(PortletContext portletContext)
    {
        checkPresent(portletContext, "portletContext");
        checkPresent(portletContext.getPortletHandle(), "portletContext.portletHandle");
    }

    private void check(MarkupParams markupParams)
    {
        checkPresent(markupParams, "markupParams");
        checkPresent(markupParams.getLocales(), "markupParams.locales");
        checkPresent(markupParams.getMimeTypes(), "markupParams.mimeTypes");
        checkPresent(markupParams.getMode(), "markupParams.mode");
        checkPresent(markupParams.getWindowState(), "markupParams.windowState");
    }

    /**
     * Reports the named parameter as missing if it is null or an empty string.
     */
    private void checkPresent(Object parameter, String name)
    {
        if (parameter == null || (parameter instanceof String && ((String) parameter).trim().length() == 0))
        {
            WSRPXHelper.throwX(LogScope.DEBUG, "check", MISSING_PARAMETER, new Object[] { name });
        }
    }
}
