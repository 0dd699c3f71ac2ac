package com.cyrinor.beehive.monitor.pipelet.security;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;

/**
 * This pipelet synchronize the CSRF Guard Token in the current session with the CSRFGuardToken from
 * pipeline dictionary.
 */
public class AdjustCSRFGuardToken extends Pipelet
{
    // dictionary parameters
    public static final String DN_CSRF_GUARD_TOKEN = "CSRFGuardToken";

    // session key the token is stored under
    public static final String SYNCHRONIZER_TOKEN_SESSION_KEY = "SynchronizerToken";
    
    /**
     * This pipelet synchronize the CSRF Guard Token in the session with the current CSRFGuardToken
     * @param dict the pipeline dictionary
     * @return the pipelet node
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String csrfToken = (String) dict.getRequired(DN_CSRF_GUARD_TOKEN);
        if (csrfToken == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'CSRFGuardToken' not available in pipeline dictionary.");
        }
        
        // synchronize with this session
        Session session = Request.getCurrent().getSession();
        Logger.debug(this, "Synchronized CSRF Guard token with this session.");
        session.putObject(SYNCHRONIZER_TOKEN_SESSION_KEY, csrfToken);
        
        return 1;
    }
    
}
