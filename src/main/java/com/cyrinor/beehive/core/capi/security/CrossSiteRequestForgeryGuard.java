package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

/**
 * Defines a non-persistent guard that can be used to provide automated
 * protection against Cross-Site-Requests-Forgery.
 */
public interface CrossSiteRequestForgeryGuard extends StateChangeGuard
{
    /**
     * Enables the guard at runtime and creates a session token.
     *
     * @userflow Enable Cross-Site-Request-Forgery Protection
     * @design Session temporarily carries a token. Session-scoped forms and links include the token.
     * @businessrule The current session is extended with a token if not already present.
     */
    void enable();

    /**
     * Explicitly disables the guard by invalidating the session token.
     *
     * @userflow Disable Cross-Site-Request-Forgery Protection
     * @design Session loses its token temporarily. Session-scoped forms and links do no longer include the token.
     * @businessrule The current session is no longer extended be the time this method returns
     * (returns to passive state).
     */
    void terminate();

    /**
     * Called by the framework in order to produce the result of the
     * next pipeline to be called in order to recover from CSRF alert state.
     *
     * @return PipelineResult - result that can be returned to the framework.
     */
    PipelineResult recoverFromAlert();

    /**
     * Obtain the session token for the current session.
     * Creates a new token if not exists.
     * 
     * @return The token created or retrieved.
     * 
     * @deprecated use {@link CSRFTokenProvider#getSessionToken(Session)} instead
     */
    @Deprecated
    String getSessionSynchronizerToken();

    /**
     * Obtain the currently active token from request.
     * 
     * @return the token retrieved from request.
     * 
     * @deprecated use {@link CSRFTokenProvider#getRequestToken(Request)} instead
     */
    @Deprecated
    String getRequestSynchronizerToken();

    /** Http parameter key used by client to submit token.
     * @deprecated use {@link CSRFTokenProvider#CSRF_TOKEN_HTTP_PARAM} instead
     */
    @Deprecated
    public static final String SYNCHRONIZER_TOKEN_HTTP_PARAM = "SynchronizerToken";
}
