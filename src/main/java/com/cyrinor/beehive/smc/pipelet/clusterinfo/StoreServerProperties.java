package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;
import com.cyrinor.beehive.smc.internal.clusterinfo.ClusterInfoConfigurationChangeEvent;

/**
 * This class stores server properties in the PropertyMgr
 */
/**
 * <p>
 * This is pipelet class StoreServerProperties.
 * </p>
 * <table border = "3" cellspacing = "2" cellpadding = "0"  width = "90%">  
 * <tr><td>Pipelet Name</td><td>StoreServerProperties</td></tr>
 * <tr><td>Description</td><td>-</td></tr>
 * <tr><td>Input</td><td>ServerRegistrations(Iterator)</td></tr>
 * <tr><td>Output</td><td>ErrorCode String</td></tr>
 * <tr><td>Exit Codes</td><td>1:ok, 2:error</td></tr>
 * </table>
 * 
 */
public class StoreServerProperties extends ClusterInfoPipelet
{
	public static final String CN_PROPERTY_NAME = "PropertyName";

	private String cfg_propertyName = "";

	public static final String DN_SERVER_REGISTRATIONS = "ServerRegistrations";
	
	public static final String DN_ERROR_CODE = "ErrorCode";

	/**
	 * Method used to check a value and store it in the propertymgr
	 * 
	 * @pipelet.input ServerRegistrations Iterator with ServerRegistrations.
	 * 
	 * @pipelet.output ErrorCode String holding the error code.
	 * 
	 * @pipelet.configuration PropertyName String with the Name of the Property.
	 * 
	 * @pipelet.numbers (1) ok, (2) failed
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		ResettableIteratorImpl serverRegistrations = (ResettableIteratorImpl) dict.get(DN_SERVER_REGISTRATIONS);
		PropertyMgr propertyMgr = PropertyMgr.getInstance();
		ClusterInfoConfigurationChangeEvent changedPropsEvent = new ClusterInfoConfigurationChangeEvent();
		
		String propertyName = cfg_propertyName;
		ServerInformation serverInfo = null;

		// A missing iterator is treated like an empty one: nothing is stored and the exit is 1.
		while (serverRegistrations != null && serverRegistrations.hasNext())
		{
			serverInfo = (ServerInformation) serverRegistrations.next();

			// Host "app1", installation ID "inst" and display name "Server" give
			// "app1-inst/Server". That string is both the dictionary key for the value and the
			// suffix of the property key.
			String serverName = serverInfo.getHostName() + "-" + serverInfo.getInstallationID() + "/"
			      + serverInfo.getDisplayName();
			
			String propertyKey = propertyName+serverName;
			String propertyVal =(String) dict.get(serverName);

			// An absent value stores "false". The event carries it only when the current value was
			// "true".
			if (propertyVal == null)
			{	//this is only a changed property if the current state is not null/true and the target state is false
				if(propertyMgr.getProperty(propertyKey)!=null &&
						propertyMgr.getProperty(propertyKey).equals("true"))
				{
					changedPropsEvent.addConfigKeyValuePair(propertyKey, "false");
				}
				propertyMgr.storeProperty(propertyKey, "false");
			}
			else
			{
				// Unlike StoreProperties, a present value also counts as a change when the
				// property was unset.
				if( propertyMgr.getProperty(propertyKey)==null ||
						!propertyMgr.getProperty(propertyKey).equals(propertyVal))
				{
					changedPropsEvent.addConfigKeyValuePair(propertyKey, propertyVal);
				}
				propertyMgr.storeProperty(propertyKey, propertyVal);
			}
		}
		
		// Values are already stored locally, so a failed distribution returns 2 after they were
		// written.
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

	/**
	 * Init pipelet attributes
	 */
	@Override
	public void init()
	{
		cfg_propertyName = (String) getConfiguration().get(CN_PROPERTY_NAME);
	}
}
