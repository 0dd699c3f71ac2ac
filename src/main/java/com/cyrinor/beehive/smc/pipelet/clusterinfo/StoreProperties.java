package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.clusterinfo.ClusterInfoConfigurationChangeEvent;

/**
 * This class stores properties in the PropertyMgr 
 * This class currently accepts max. 10 parameters, to increase,
 * adapt this pipelet
 */
/**
 * <p>
 * This is pipelet StoreProperties.
 * </p>
 * <table border = "3" cellspacing = "2" cellpadding = "0"  width = "90%">  
 * <tr><td>Pipelet Name</td><td>StoreProperties</td></tr>
 * <tr><td>Description</td><td>-</td></tr>
 * <tr><td>Input</td><td>-</td></tr>
 * <tr><td>Output</td><td>ErrorCode</td></tr>
 * <tr><td>Exit Codes</td><td>1:ok, 2:error</td></tr>
 * </table>
 * 
 */
public class StoreProperties extends ClusterInfoPipelet
{
	public static final String DN_ERROR_CODE = "ErrorCode";
	/**
	 * Method used to check a value and store it in the propertymgr
	 * result is an int holding the error code if any  
	 * 
	 * @pipelet.configuration property1 name of the property/1:n
	 * @pipelet.configuration property2 name of the property/1:n
	 * @pipelet.configuration property3 name of the property/1:n
	 * @pipelet.configuration property4 name of the property/1:n
	 * @pipelet.configuration property5 name of the property/1:n
	 * @pipelet.configuration property6 name of the property/1:n
	 * @pipelet.configuration property7 name of the property/1:n
	 * @pipelet.configuration property8 name of the property/1:n
	 * @pipelet.configuration property9 name of the property/1:n
	 * @pipelet.configuration property10 name of the property/1:n
	 * 
	 * @pipelet.configuration dictKey1	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey2	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey3	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey4	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey5	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey6	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey7	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey8	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey9	name of the dict save of the property value/1:n
	 * @pipelet.configuration dictKey10	name of the dict save of the property value/1:n
	 * 
	 * @pipelet.configuration defaultValue1 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue2 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue3 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue4 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue5 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue6 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue7 default value to store if the key is not set in the dict/1:n 
	 * @pipelet.configuration defaultValue8 default value to store if the key is not set in the dict/1:n
	 * @pipelet.configuration defaultValue9 default value to store if the key is not set in the dict/1:n 
	 * @pipelet.configuration defaultValue10  default value to store if the key is not set in the dict/1:n
	 * 
	 * @pipelet.output DN_ERROR_CODE
	 * 
	 * @pipelet.numbers (1) ok, (2) error
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		PropertyMgr propertyMgr = PropertyMgr.getInstance();
		ClusterInfoConfigurationChangeEvent changedPropsEvent = new ClusterInfoConfigurationChangeEvent();
		
		
		// The slots are fixed at 1 to 10. A slot is skipped unless propertyN is configured, and
		// gaps are allowed, e.g. only property1 and property3.
		for (int i = 1; i <= 10; i++)
		{
			if (getConfiguration().get("property" + i) != null)
			{
				String propertyName = (String) getConfiguration().get("property" + i);
				// dictKeyN names the dictionary entry. The entry's value, held in the variable
				// dictKey, is what gets stored.
				if (dict.get(getConfiguration().get("dictKey" + i)) != null)
				{
					String dictKey = (String) dict.get((String) getConfiguration().get("dictKey" + i));
					// A value stored for the first time is written without an event entry.
					if (propertyMgr.getProperty(propertyName) != null && !propertyMgr.getProperty(propertyName).equals(dictKey))
					{	//this is only a changed property if the current state is set and differs from the target state
						changedPropsEvent.addConfigKeyValuePair(propertyName, dictKey);
					}					
					// This is stored whether or not it changed.
					propertyMgr.storeProperty(propertyName, dictKey);
				}
				else if (getConfiguration().get("defaultValue" + i) != null)
				{
					// The event always reports "false" here, whatever defaultValueN is, and only
					// when the current value is "true".
					if (propertyMgr.getProperty(propertyName) != null && propertyMgr.getProperty(propertyName).equals(
					      "true"))
					{	//this is only a changed property if the current state is not null/true and the target state is false
						changedPropsEvent.addConfigKeyValuePair(propertyName, "false");
					}
					propertyMgr.storeProperty(propertyName, (String) getConfiguration().get("defaultValue" + i));
				}
			}
		}
		
		// Properties are stored before distribution, so a failed distribution returns 2 with the
		// local values already changed.
		if(!changedPropsEvent.getChangedConfigs().isEmpty())
		{
			if(!distributeClusterInfoEvent(changedPropsEvent, "PropertiesChanged"))
			{
				dict.put(DN_ERROR_CODE, "ClusterInfoPropertyEventDistributionError");
				return 2;
			}
		}
		return 1;
	}
}
