package com.cyrinor.beehive.core.internal.request;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns true only after a redirect has been sent on the response. In that case the caller should
 * not handle the request further.
 */
public interface SecureRedirectHandler
{
    /**
     * Handles automatic redirects of URLs to their secure form, if configured.
     * The requests are not bound to a site at this stage, so SiteAccessOnly and
     * redirectToTrustedSite are NOT supported.
     */
    public boolean handleRedirect(HttpServletRequest servletRequest, HttpServletResponse response) throws IOException;
}
