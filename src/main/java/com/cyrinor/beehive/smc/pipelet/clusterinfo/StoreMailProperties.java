package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.clusterinfo.ClusterInfoConfigurationChangeEvent;

/**
 * This class handles email properties
 */
public class StoreMailProperties extends ClusterInfoPipelet
{
	public static final String DN_EMAIL = "Email";

	public static final String DN_EMAIL_INPUT = "EmailInput";

	public static final String DN_ERROR_CODE = "ErrorCode";
	
	/**
	 * Method used to check a value and store it in the propertymgr
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		String email = (String) dict.get(DN_EMAIL);
		String emailInput = (String) dict.get(DN_EMAIL_INPUT);
		boolean result = false;
		// Email selects one of three presets. "0" and "1" store an empty custom input, and "2"
		// stores EmailInput. Any other value leaves result false and ends in exit 2 with the
		// distribution error code.
		if (email.equals("0"))
		{
			// Of the first three arguments, exactly one is "true".
			result = storeMailProperties("true", "false", "false", "");
		}
		else if (email.equals("1"))
		{
			result = storeMailProperties("false", "true", "false", "");
		}
		else if (email.equals("2"))
		{
			result = storeMailProperties("false", "false", "true", emailInput);
		}
		// result is also false when distributing the event fails.
		if(!result)
		{
			dict.put(DN_ERROR_CODE, "ClusterInfoPropertyEventDistributionError");
			return 2;
		}
		return 1;
	}

	private boolean storeMailProperties(String cyrinorGermanEmail, String cyrinorUSEmail, String customEmail,
			String customEmailInput)
	{
		PropertyMgr propertyMgr = PropertyMgr.getInstance();
		ClusterInfoConfigurationChangeEvent changedPropsEvent = new ClusterInfoConfigurationChangeEvent();

		// A property is written only when it already exists and differs from the target. An unset
		// property is never created here.
		if (propertyMgr.getProperty("cyrinor.mailadress.intershopde", false) != null
		      && !propertyMgr.getProperty("cyrinor.mailadress.intershopde", false).equals(cyrinorGermanEmail))
		{
			//this is only a changed property if the current state is set and differs from the target state
			changedPropsEvent.addConfigKeyValuePair("cyrinor.mailadress.intershopde", cyrinorGermanEmail);			
			propertyMgr.storeProperty("cyrinor.mailadress.intershopde", cyrinorGermanEmail);
		}
		
		if (propertyMgr.getProperty("cyrinor.mailadress.intershopcom", false) != null
		      && !propertyMgr.getProperty("cyrinor.mailadress.intershopcom", false).equals(cyrinorUSEmail))
		{
			//this is only a changed property if the current state is set and differs from the target state
			changedPropsEvent.addConfigKeyValuePair("cyrinor.mailadress.intershopcom", cyrinorUSEmail);			
			propertyMgr.storeProperty("cyrinor.mailadress.intershopcom", cyrinorUSEmail);
		}
		
		if (propertyMgr.getProperty("cyrinor.mailadress.intershopin", false) != null
		      && !propertyMgr.getProperty("cyrinor.mailadress.intershopin", false).equals(customEmail))
		{
			//this is only a changed property if the current state is set and differs from the target state
			changedPropsEvent.addConfigKeyValuePair("cyrinor.mailadress.intershopin", customEmail);			
			propertyMgr.storeProperty("cyrinor.mailadress.intershopin", customEmail);
		}
		
		if (propertyMgr.getProperty("cyrinor.mailadress.intershopinput", false) != null
		      && !propertyMgr.getProperty("cyrinor.mailadress.intershopinput", false).equals(customEmailInput))
		{
			//this is only a changed property if the current state is set and differs from the target state
			changedPropsEvent.addConfigKeyValuePair("cyrinor.mailadress.intershopinput", customEmailInput);
			propertyMgr.storeProperty("cyrinor.mailadress.intershopinput", customEmailInput);
		}
		
		
		// When nothing changed, no event is sent and the call counts as success.
		if(!changedPropsEvent.getChangedConfigs().isEmpty())
		{
			return distributeClusterInfoEvent(changedPropsEvent, "PropertiesChanged");
		}
		return true;
	}
}
