package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;

/**
 * Provides access to a token that can be used to provide automated
 * protection against Cross-Site-Requests-Forgery.
 * 
 */
public interface CSRFTokenProvider
{
    /** Session storage key for token. */
    static final String CSRF_TOKEN_SESSION_KEY = "SynchronizerToken";

    /** Http parameter key used by client to submit token. */
    static final String CSRF_TOKEN_HTTP_PARAM = "SynchronizerToken";

    /**
     * Obtain the session token for the current session.
     * Creates a new token if not exists.
     *
     * @param session The session.
     * @return The token created or retrieved.
     */
    String getSessionToken(Session session);

    /**
     * Obtain the currently active token from request.
     * @param request Request the application is currently processing.
     * @return the token retrieved from request.
     */
    String getRequestToken(Request request);
}
