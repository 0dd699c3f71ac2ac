/*
 * Turns on the CSRF guard attached to the current thread's request and returns 1.
 */
package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;

/**
 * Pipelet enables the Cross Site Request Forgery Guard. 
 */
public class EnableCSRFGuard extends Pipelet 
{
    /** 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
	@Override
    public int execute(PipelineDictionary dict)
    {
		Request request = Request.getCurrent();
		
		// A missing request or guard is raised as an unchecked SecurityException rather than a
		// status code, so the pipeline does not carry on as if the guard were on.
		if (request == null)
		{
			throw new SecurityException("CSRF Guard could not be enabled, because no current request was found for this thread.");
		}
		
		CrossSiteRequestForgeryGuard  csrfGuard = request.getCSRFGuard();
		if (csrfGuard==null)
		{
			throw new SecurityException("CSRF Guard could not be enabled, because no CSRF guard is associated with the current request.");
		}
		
		csrfGuard.enable();
		
        // Status 1 is the only result; both failures leave by exception.
        return 1;
    }
}
