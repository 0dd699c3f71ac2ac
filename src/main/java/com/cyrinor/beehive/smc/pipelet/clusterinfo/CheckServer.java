package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

/**
 * This pipelet retrieves the name of the requested application server.
 * The server name passed in as input parameter is appended to the property configured
 * with the cfg_propertyName and the value of the resulting property is returned
 * (null if the property is not set).
 * 
 * <br>Configurations:<br>
 * <ul>
 * <li>
 * {@bean.link com.cyrinor.beehive.smc.pipelet.clusterinfo.CheckServer.cfg_propertyName PropertyName}
 * <p>Name of the cyrinor-property to be read.</p>
 * </li>
 * </ul>
 * 
 * @input LocalServerDisplayName (type: java.lang.String) [optional: yes]
 * 
 * 
 * @output ServerName (type: java.lang.String) [optional: no]
 * 
 */
public class CheckServer extends Pipelet
{ 
	/**
	 * Configuration for property name
	 */
	public static final String CN_PROPERTY_NAME="PropertyName";
	
	/**
	 * The prefix of the property that holds the server name.
	 */
	private String cfg_propertyName = "";	

	/**
	 * @input LocalServerDisplayName (type: java.lang.String) [optional: yes]
	 */
	public static final String DN_LOCAL_SERVER_DISPLAY_NAME = "LocalServerDisplayName";
	
	/**
	 * Output parameter for server name.
	 * @output ServerName (type: java.lang.String) [optional: no]
	 */
	public static final String DN_SERVER_NAME = "ServerName";
	
	/**
	 * Name of the cyrinor-property for the server name.
	 */
	public static final String CYRINOR_SERVER_PROPERTY = "cyrinor.ServerName";
    
	/**
	 * Method called for pipelet execution. The server name is read from the
	 * configured property and the resulting string set as output parameter.
	 *
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict)
    {
        // The display name is used unchanged as the property key suffix when it is given.
        String localServerDisplayName = (String)dict.get(DN_LOCAL_SERVER_DISPLAY_NAME); // not mandatory, can be null
        PropertyMgr propertyMgr = PropertyMgr.getInstance();
        String serverName = localServerDisplayName;
        
        // Example of the fallback key suffix: host name "app1", installation ID "ES1" and display
        // name "AS" give "app1-ES1/AS".
        if(localServerDisplayName == null)
        {
            // If there is no local display name given we use the hostname, installationId
            // and display name of the local server instead.
            ServerRegistrationMgr serverRegistrationMgr = NamingMgr.getManager(ServerRegistrationMgr.class);
            ServerInformation localServerInfo = serverRegistrationMgr.getLocalServerInfo();
            
            serverName = localServerInfo.getHostName() + "-" + localServerInfo.getInstallationID() + "/" + localServerInfo.getDisplayName();
        }
        
		// The property key is the configured prefix followed directly by the server name, with no
		// separator added. An unset property puts null into ServerName.
		String value =  propertyMgr.getProperty(cfg_propertyName + serverName);
		
		dict.put(DN_SERVER_NAME, value);

		return PIPELET_NEXT;
    }

	@Override
	public void init()
	{
		// The configured prefix replaces the empty default once at init and is shared by every
		// execution.
		cfg_propertyName =  (String)getConfiguration().get(CN_PROPERTY_NAME);
	}
}
