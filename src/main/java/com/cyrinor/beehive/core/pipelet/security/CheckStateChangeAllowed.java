package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;

import javax.inject.Inject;

/**
 * This pipelet checks that a state change is allowed.
 */
public class CheckStateChangeAllowed extends Pipelet
{
	@Inject
	private StateChangeSafetyMgr stateChangeSafetyMgr;

	@Override
	public int execute(PipelineDictionary dict)
	{
		// if checking fails, an exception is thrown 
		// and leads to an abortion of the current pipeline
		stateChangeSafetyMgr.checkStateChangeAllowed();
	    // This is reached only if the check returned without throwing, so exit 1 means the state
	    // change is allowed.
	    return 1;
	}
}
