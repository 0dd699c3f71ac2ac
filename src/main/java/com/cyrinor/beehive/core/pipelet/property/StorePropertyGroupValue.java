package com.cyrinor.beehive.core.pipelet.property;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;

import javax.inject.Inject;

/**
 * Stores a given PropertyGroupValue for a given owning object.
 * <p>
 * <b>Dictionary Parameters:</b>
 * <li>Owner: The owner for whom the PropertyGroupValue is to be saved (mandatory).
 * <li>PropertyGroupValue: The PropertyGroupValue to be saved (mandatory).
 * <br>
 * <p>
 * <b>Direct Exits:</b>
 * <li><b>next:</b> PropertyGroupValue saved successfully</li>
 * <li><b>error:</b> PropertyGroupValue save failed</li>
 * </p>
 */
public class StorePropertyGroupValue  extends Pipelet
{
	@Inject
	private PropertyEngine engine;

	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Object owner = dict.getRequired("Owner");
		PropertyGroupValue value = (PropertyGroupValue) dict.getRequired("PropertyGroupValue");
		
		try
		{
			// Only ConstraintViolationException maps to exit 2; any other exception from the
			// engine propagates out of the pipelet.
			engine.setConfigurationAtOwner(owner,value);
			return 1;
		}
		catch (ConstraintViolationException ex)
		{
			// The exception is dropped, so callers on the error exit cannot tell which constraint
			// failed.
			return 2;
		}
	}
}
