package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.FormParameter;
import com.cyrinor.beehive.core.capi.request.ParameterDefinition;
import com.cyrinor.beehive.core.capi.request.WebForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Updates a <code>WebForm</code> from values of the pipeline dictionary
 */
public class UpdateWebForm extends Pipelet
{
	public static final int UPDATE = 1;
	public static final int ADD = 2;
	public static final int REPLACE = 3;
	public static final int REMOVE = 4;
	
	private static final Map<String, Integer> modeMap = new HashMap<String, Integer>();
	/**
	 * Keys are lowercase, and init matches the configured mode against them case-sensitively.
	 */
	static
	{
		modeMap.put("update", new Integer(UPDATE));
		modeMap.put("add", new Integer(ADD));
		modeMap.put("replace", new Integer(REPLACE));
		modeMap.put("remove", new Integer(REMOVE));
	}

	// CONFIGURATION FIELDS
	/** Update mode can be UPDATE, ADD, REPLACE or REMOVE. 
	 *  When Mode is UPDATE, the whole update form is deleted at first and created with new values.
		ADD updates only the parameters being submitted (and where their status is STATUS_MISSING), 
			other are ignored.
		REPLACE replaces originally submitted form parameters.
		REMOVE removes originally submitted form parameters.
	 *  
	 */	
	public static final String CN_MODE = "mode";  // (update, add, replace, remove) configuration item

	private String cfg_config_mode = "";
	private String webFormID;


	/**
	 * Initialization method
	 */
	@Override
	public void init()
	throws PipelineInitializationException
	{
		cfg_config_mode = (String) getConfiguration().get(CN_MODE);

		if (cfg_config_mode == null)
		{
			throw new PipelineInitializationException("UpdateWebForm: Mandatory attribute 'Mode' was not found in pipelet configuration.");
		}
		else
		{
			if (!modeMap.containsKey(cfg_config_mode))
				throw new PipelineInitializationException("UpdateWebForm: Invalid value of attribute 'Mode' [update/add/replace/remove]");
		}
		
		// Dictionary form keys prefixed with "<webform-id>_" supply the parameters processed in
		// execute.
		webFormID = (String) getConfiguration().get("webform-id");
		
		if (webFormID == null)
		{
			throw new PipelineInitializationException("Could not get WebForm ID");
		}
	}	 
	

	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{
		int mode = 0; 
		
		WebForm webform = (WebForm) dictionary.get("WebForm");
		
		if (webform == null)
		{
			throw new PipeletExecutionException("Couldn't find web form instance '" 
					+ webFormID + "' in dictionary.");
		}
		
		// init guarantees that the mode is a key of the map, so unboxing here never meets null.
		mode = modeMap.get(cfg_config_mode);
		
		if (mode == UPDATE)
		{
			// clear the web form before update
			webform.clearParameters();
		}
				
		// With ID "login", the form field "login_email" yields the key "email", and its value is
		// read back with the prefix re-added.
		Iterator<String> formKeys = dictionary.createFormPrefixedKeyIterator(webFormID + "_");
		
		while (formKeys.hasNext())
		{
			String formKey = formKeys.next();
			String formValue = dictionary.getFormValue(webFormID + "_" + formKey);
			String logFormValue = formValue; 
			// Any key containing "passw" in any letter case has its value masked in debug output.
			if (formKey.toLowerCase().indexOf("passw") > -1)
			{
				logFormValue = "_PROVIDED_";
			}
			
			ParameterDefinition definition = webform.getDefinition(formKey);
			
			Logger.debug(this, "<UpdateWebForm> Processing form parameter: '{}' - '{}'", formKey, logFormValue);
			
			// UPDATE adds every key because the form was cleared above. ADD touches only missing
			// parameters. REPLACE and REMOVE touch only submitted ones.
			switch (mode) // Only UPDATE, ADD and REPLACE use parameter creation.
			{
				case UPDATE:
					Logger.debug(this, "<UpdateWebForm> Update form parameter: '{}' - '{}'", formKey, logFormValue);
					
					webform.addParameter(createFormParameter(formKey, formValue, definition));
					
					break;
				
				case ADD: // Will update Parameters with STATUS_MISSING and ones which aren't submitted at all.
					if (webform.getFormParameter(formKey).isMissing()) 
					{
						Logger.debug(this, "<UpdateWebForm> Add form parameter: '{}' - '{}'", formKey, logFormValue);
						webform.addParameter(createFormParameter(formKey, formValue, definition));
					}	
					break;
				
				case REPLACE: // Will replace only Parameters which were originally submitted.
					if (webform.getFormParameter(formKey).isSubmitted())
					{
						Logger.debug(this, "<UpdateWebForm> Replace form parameter: '{}' - '{}'", formKey, logFormValue);
						webform.removeParameter(formKey);// remove (old, original) parameter and add a new one created from updated values.
						webform.addParameter(createFormParameter(formKey, formValue, definition)); 
					}	
					break;
				
				case REMOVE:
					
					// remove the parameter.
					if (webform.getFormParameter(formKey).isSubmitted())
					{
						Logger.debug(this, "<UpdateWebForm> Remove form parameter: '{}' - '{}'", formKey, logFormValue);
						webform.removeParameter(formKey);
					}
			}
		}
		
		// The form is marked submitted even when no prefixed keys were found.
		webform.setStatus(WebForm.PROCESSED); // submitted
		
		return PIPELET_NEXT;
	}
	
	/**
	 * The value is trimmed before the checks. A required parameter counts as submitted only when
	 * non-empty, and an optional one whenever it is non-null. The valid bit comes from the
	 * definition. For example, a required "  " that passes isValid gets status 1.
	 */
	private FormParameter createFormParameter(String key, String value, ParameterDefinition definition)
	{
		value = value.trim();
		
		// status bits: 1 = valid, 2 = submitted
		int formParameterStatus = 0;
	
		if (definition != null) // ensure that the parameter is defined
		{ 
			// set status
			if (definition.isRequired())
			{
				if (null != value && value.length() > 0)
				{
					formParameterStatus |= 2;	
				}
			}
			else
			{ 
				if (value != null) 
				{
					formParameterStatus |= 2;
				}
			}

			if (definition.isValid(value))
			{
				String logValue = value;
				if (key.toLowerCase().indexOf("passw") > -1)
				{
					logValue = "_PROVIDED_";
				}
				Logger.debug(this, "<UpdateWebForm> Form parameter: '{}' - '{}' is valid (checked by regular expression).", key, logValue);
				formParameterStatus |= 1;
			}
		}
		else // if no definition is found, set the status to be what we can see on the surface - submitted and valid
		{  
			// A parameter without a definition is always valid. For example, "abc" gives status 3
			// and "" gives status 1.
			formParameterStatus |= 1;
			if (value != null && value.length() > 0)
				formParameterStatus |= 2;
		}
		
        return new FormParameter(key, value, formParameterStatus);
	}
}
