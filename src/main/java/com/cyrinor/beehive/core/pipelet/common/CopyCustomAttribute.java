package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Copies a custom attribute from one ExtensibleObject to another ExtensibleObject.
 * The attribute name is done through the dictionary node "AttributeName" and/or the
 * pipelet configuration parameter "DefaultAttributeName". If both values are found, the
 * dictionary value wins.
 */
public class CopyCustomAttribute extends Pipelet
{
	private String cfg_defaultAttributeName;

	public static final String CFG_DEFAULTATTRIBUTENAME_NAME = "DefaultAttributeName";
	public static final String DN_ATTRIBUTENAME_NAME = "AttributeName";
	public static final String DN_TARGET = "Target";
	public static final String DN_SOURCE = "Source";

	
	/**
	 * This method configures the pipelet by reading the pipelet configuration.
	 *
	 * @exception PipelineInitializationException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		// Optional and may be null. It is only used when AttributeName is missing or blank.
		cfg_defaultAttributeName = (String) this.getConfiguration().get(CFG_DEFAULTATTRIBUTENAME_NAME);
	}

	/**
	 * This method executes the pipelet.
	 *
	 * @return 1 
	 * @exception PipeletExecutionException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		
		ExtensibleObject source = (ExtensibleObject) dict.get(DN_SOURCE);
		if (null == source)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_SOURCE
					+ "' not available in pipeline dictionary.");
		}

		ExtensibleObject target = (ExtensibleObject) dict.get(DN_TARGET);
		if (null == target)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_TARGET
					+ "' not available in pipeline dictionary.");
		}

		// determine which attribute name: first, check if there is the below named
		// attribute in the pipeline (then it has precedence above the default attribute
		// name given in the pipelet configuration) - if neither of both is there, then
		// the attribute will *not* be copied
		String attributeName = (String) dict.get(DN_ATTRIBUTENAME_NAME);
		// A null or whitespace-only dictionary value counts as missing, and the configured default
		// is used instead.
		if (null == attributeName || 0 == attributeName.trim().length())
		{
			attributeName = cfg_defaultAttributeName;
			// If neither name is usable, nothing is copied. The pipelet still exits on 1 and logs
			// only at debug level.
			if (null == attributeName || 0 == attributeName.trim().length())
			{
				Logger.debug(this, "Neither an {} nor a {}"
						+ "has been configured.",
					new Object[] { DN_ATTRIBUTENAME_NAME,
							CFG_DEFAULTATTRIBUTENAME_NAME });
				return 1;
			}
		}

		// The name is used as given, not trimmed; trimming only serves the blank check. If the
		// source has no such attribute, the target is left unchanged.
		AttributeValue av = source.getAttributeValue(attributeName);
		if (null != av)
		{
			try
			{
				// A CreateException is logged and swallowed, so the exit is 1 whether or not the
				// attribute was stored.
				target.putAttributeValue(av);
			}
			catch (CreateException exception)
			{
				Logger.error(this, "[bc_foundation] error.",
					exception);
			}
		}

		return 1;
	}
}
