/*
 * Reads up to MAX numbered parameter definitions from the configuration once in init. On each
 * execute, it adds all of them to the WebForm found in the dictionary under "WebForm". The list
 * built in init is shared by every execution, so the same definition objects are added each time.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.ParameterDefinition;
import com.cyrinor.beehive.core.capi.request.WebForm;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Add parameter definitions to a WebForm object that are used to restrict the structure of the web form.
 */
public class AddParameterDefinitionToWebForm extends Pipelet
{
	/**
	 * Highest index read: keys param.1 to param.10 are checked. Gaps are allowed, and only indexes
	 * that have a name produce a definition.
	 */
	public final static int MAX = 10;
	
	private ArrayList parameterDefinitions = new ArrayList();
	
	
	public void init() throws PipelineInitializationException
	{
		for (int i = 1; i <= MAX; i++)
		{
			String name = (String) getConfiguration().get("param." + i + ".name");
			if (name != null)
			{
				// A named parameter must also state whether it is required; if that key is
				// missing, initialization stops and the message names the index.
				String requiredStr = (String) getConfiguration().get("param." + i + ".required");
				if (requiredStr == null)
                {
                    throw new PipelineInitializationException("Configuration parameter 'param." + i + ".required' is missing.");
                }
                
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // such as "yes", makes the parameter optional.
                boolean required = Boolean.valueOf(requiredStr);
                // The rule is optional and may be null when passed to ParameterDefinition.
                String exprStr = (String) getConfiguration().get("param." + i + ".rule");
                
                parameterDefinitions.add(new ParameterDefinition(name, required, exprStr));
                this.debug("Added ParameterDefinition for parameter " + name);
			}
		}
	}
	
	public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
	{
		WebForm webform = (WebForm) dictionary.get("WebForm");
		
		// Without a form in the dictionary, the pipelet fails before any definition is added.
		if (webform == null)
			throw new PipeletExecutionException("Couldn't find web form instance in dictionary.");

		Iterator definitions = parameterDefinitions.iterator();
		// Definitions are added in index order, because init appended them in that order.
		while (definitions.hasNext())
		{ 
			ParameterDefinition definition = (ParameterDefinition) definitions.next();
			webform.addDefinition(definition);
		}
		
		return PIPELET_NEXT;
	}
	
	/**
	 * Logs at DEBUG level, prefixing the message with the pipelet's class name.
	 */
	private void debug(String str)
    {
        Logger.log(
            LogScope.DEBUG, 
            "core",
            this,
            "core.StdInfo1",
            "<AddParameterDefinitionToWebForm> " + str);
    }
}
