/*
 * Ends the StateChangeSafetyMgr safe changes block unless a configured override property reads
 * true. init takes the property's name from SafeChangeOverrideProperty and reads its value once;
 * execute then either ends the block or logs that it skipped it, returning 1 in both cases.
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
 * This pipelet ends a safe changes block, unless the configured
 * override property is set to true.
 *
 */
public class EndSafeChangesBlock extends Pipelet
{

	private String overrideProperty;

	private boolean overrideSafeChangesBlock;

	@Inject
	private StateChangeSafetyMgr stateChangeSafetyMgr;
	
	@Override
	public void init() throws PipelineInitializationException 
	{
		overrideProperty = (String) getConfiguration().get("SafeChangeOverrideProperty");
		// With no property name configured, the override stays false and the block is always
		// ended.
		if(!Strings.isNullOrEmpty(overrideProperty))
		{
			// Read only at init, so later changes to the property do not reach this instance; a
			// missing value counts as false, as does anything but "true" in any letter case.
			overrideSafeChangesBlock = Boolean.valueOf(ConfigurationMgr.getString(overrideProperty, "false"));
		}
	}

	@Override
	public int execute(PipelineDictionary dict)
	{
		if(!overrideSafeChangesBlock)
		{
			stateChangeSafetyMgr.endSafeChangesBlock();
		}
		else
		{
			Logger.debug(this, "End safe block skipped, override property: {}", overrideProperty);
		}

		return 1;
	}

}
