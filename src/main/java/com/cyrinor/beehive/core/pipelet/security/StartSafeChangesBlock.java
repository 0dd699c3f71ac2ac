/*
 * Starts a StateChangeSafetyMgr safe changes block unless a configured override property reads
 * true. init takes the property's name from SafeChangeOverrideProperty and reads its value once;
 * execute starts the block or logs the skip, returning 1 either way.
 */
package com.cyrinor.beehive.core.pipelet.security;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;

import javax.inject.Inject;

/**
 * This pipelet starts a safe changes block, unless the configured
 * override property is set to true.
 *
 */
public class StartSafeChangesBlock extends Pipelet
{

	private String overrideProperty;

	private boolean overrideSafeChangesBlock;

	@Inject
	private StateChangeSafetyMgr stateChangeSafetyMgr;

	@Override
	public void init() throws PipelineInitializationException 
	{
		overrideProperty = (String) getConfiguration().get("SafeChangeOverrideProperty");
		// A null or empty property name leaves the override false, so the block is always started.
		if(!Strings.isNullOrEmpty(overrideProperty))
		{
			// Evaluated once at init: a missing property defaults to "false", and only "true" in
			// any letter case turns the override on, e.g. "TRUE" skips the block, "yes" does not.
			overrideSafeChangesBlock = Boolean.valueOf(ConfigurationMgr.getString(overrideProperty, "false"));
		}
	}

	@Override
	public int execute(PipelineDictionary dict)
	{
		if(!overrideSafeChangesBlock)
		{
			stateChangeSafetyMgr.startSafeChangesBlock();
		}
		else
		{
			// The log names the property that caused the skip, for tracing which setting disabled
			// the block.
			Logger.debug(this, "Start safe block skipped, override property: {}", overrideProperty);
		}
	    return 1;
	}

}
