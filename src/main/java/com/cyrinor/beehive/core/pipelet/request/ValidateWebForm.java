/*
 * Counts validation errors of the web form found under "WebForm" in two passes. The first pass
 * counts every required definition whose parameter is missing. The second counts every stored
 * parameter whose validity flag is off. Any error yields exit code 2, otherwise PIPELET_NEXT. The
 * count itself is not returned or stored.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.FormParameter;
import com.cyrinor.beehive.core.capi.request.ParameterDefinition;
import com.cyrinor.beehive.core.capi.request.WebForm;

import java.util.Iterator;

/**
 *
 * Validates a <code>WebForm</code> from values of the pipeline dictionary.
 * 
 * The pipelet checks, if required form values are present and all form values
 * are valid.
 * 
 * Invalid form parameter results in a exitpoint code of value 2.
 * 
 */
public class ValidateWebForm extends Pipelet
{
	/**
	 * Execution method
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{
		WebForm webform = (WebForm) dictionary.get("WebForm");
		
		if (webform == null)
		{
			throw new PipeletExecutionException("Couldn't find web form instance.");
		}
		
		int error = 0;
		
		Iterator<ParameterDefinition> definitions = webform.createDefinitionIterator();
		while (definitions.hasNext())
		{
			ParameterDefinition definition = definitions.next();
			// There is no null check, so the form must return a parameter object for every defined
			// name.
			FormParameter parameter = webform.getParameter(definition.getName());
			
			if (definition.isRequired() && parameter.isMissing())
			{
				Logger.debug(this, "<ValidateWebForm> Required parameter '{}' is missing in form '{}'.",
						definition.getName(), webform.getID());
				error++;
			}
		}
		
		// Reads each parameter's own validity flag instead of re-running the definition checks.
		Iterator<FormParameter> parameters = webform.createParameterIterator();
		while (parameters.hasNext())
		{
			FormParameter parameter = parameters.next();
			
			if (!parameter.isValid())
			{
				Logger.debug(this, "<ValidateWebForm> Form parameter '{}' is invalid in form '{}'.",
						parameter.getName(), webform.getID());
				error++;
			}
		}
		
		// Example: one missing required field plus two invalid values counts 3. Any count above 0
		// gives 2.
		if (error > 0)
		{
			return 2;
		}
		
		return PIPELET_NEXT;
	}
}
