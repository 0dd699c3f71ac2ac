package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * The CSRFAlertRecoveryHandler handles the situations, that occur, if user enters
 * an invalid application state by navigating from inconsistent/intermediate page,
 * using 'Back/Forward' buttons of user agent or using of bookmarks.
 * 
 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#recoverFromAlert()
 */
public interface CSRFAlertRecoveryHandler
{
    /**
     * Creates a recovery page.
     * 
     * @param request the failed request.
     * @return the recovery page as result.
     */
    PipelineResult handle(Request request);
}
