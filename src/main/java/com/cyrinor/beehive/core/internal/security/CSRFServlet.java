package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.security.CSRFTokenProvider;
import com.cyrinor.beehive.core.internal.request.SessionMgrImpl;

import javax.inject.Inject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet reads the session id (header X-IS-SESSION_ID) and the site name (header X-IS-SITE)
 * from the request and sends the CSRF token of that storefront session back in the response
 * header X-IS-CSRF_TOKEN. If the CSRF protection is disabled, the header is sent with an empty value.
 */
public class CSRFServlet extends HttpServlet
{

    private static final long serialVersionUID = 1L;
    
    private static String CSRF_TOKEN_RESPONSE_HEADER = "X-IS-CSRF_TOKEN";
    private static String SESSION_ID_REQUEST_HEADER = "X-IS-SESSION_ID";
    private static String SITE_NAME_REQUEST_HEADER = "X-IS-SITE";
    
    private boolean enabled;
    
    @Inject
    private SessionMgr sessionMgr;
    
    @Inject
    private DomainMgr domainMgr;
    
    private CSRFTokenProvider csrfTokenProvider;
    
    public void init()
    {
        // Read once at init, so a change needs a servlet restart. Boolean.valueOf treats anything
        // but "true" (any case) as false, which disables the token lookup.
        enabled = Boolean.valueOf(ConfigurationMgr.getString("cyrinor.CSRFGuard.enabled", "true"));
        // The cast fails at init if the global component "CSRFTokenProvider" is of another type.
        csrfTokenProvider = (CSRFTokenProvider) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("CSRFTokenProvider");
    }
 
    protected void service(HttpServletRequest request, HttpServletResponse response)
    {
        
        if (enabled == false)
        {
            // When disabled, the header is always present but empty, and the session and site
            // headers are not needed.
            response.setHeader(CSRF_TOKEN_RESPONSE_HEADER, "");
            return;
        }
        
        /* in order to verify the client, the session id is included on the request header */
        String sessionID = request.getHeader(SESSION_ID_REQUEST_HEADER);
        
        if (sessionID == null)
        {
            // On this path and the unknown-site path, no X-IS-CSRF_TOKEN header is set at all,
            // unlike the empty header sent when disabled.
            Logger.error(this, "CSRFServlet must be called with correct 'X-IS-SESSION_ID' request header.");
            return;
        }
        
        String siteName = request.getHeader(SITE_NAME_REQUEST_HEADER);
        Domain site = domainMgr.getDomainByName(siteName);
        
        if (site == null)
        {
            Logger.error(this, "Domain with name '" + siteName + "' not found.");
            return;
        }
       
        // looks up the storefront session of the site
        Session session  = ((SessionMgrImpl)sessionMgr).getStorefrontSession(sessionID, site.getUUID());
        // The session comes from getStorefrontSession, so the injected SessionMgr must be a
        // SessionMgrImpl. The token returned is the one of the session bound to the named site's
        // UUID.
        String csrfToken = csrfTokenProvider.getSessionToken(session);
        
        response.setHeader(CSRF_TOKEN_RESPONSE_HEADER, csrfToken);
    }

}
