package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;

import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>
 * This pipelet stores server properties and appends them to the configured file in the shared directory.
 * </p>
 * <table id="jdHints" border = "3" cellspacing = "2" cellpadding = "0" width =
 * "90%">
 * <tr>
 * <td valign="top" width="25%">Pipelet Name</td>
 * <td valign="top" width="75%">ServerProperties</td>
 * </tr>
 * <tr>
 * <td valign="top" width="25%">Description</td>
 * <td valign="top" width="75%">-</td>
 * </tr>
 * <tr>
 * <td valign="top" width="25%">Input</td>
 * <td valign="top" width="75%">ServerRegistrations(Iterator)</td>
 * </tr>
 * <tr>
 * <td valign="top" width="25%">Output</td>
 * <td valign="top" width="75%">-</td>
 * </tr>
 * <tr>
 * <td valign="top" width="25%">Exit Codes</td>
 * <td valign="top" width="75%">1=ok, 2=error</td>
 * </tr>
 * </table>
 */

public class ServerProperties extends Pipelet
{
	public static final String CN_PATH = "Path";

	private String cfg_path = "";

	public static final String CN_PROPERTY_NAME = "PropertyName";

	private String cfg_propertyName = "";


	public static final String DN_SERVER_REGISTRATIONS = "ServerRegistrations";

	/**
	 * Method stores the property and writes it into the properties 
	 * file.
	 * 
	 * @pipelet.input ServerRegistrations Iterator with ServerRegistrations.
	 * 
	 * @pipelet.configuration PropertyName String with the Name of the Property.
	 * 
	 * @pipelet.configuration Path Path of the properties file relative to the shared directory.
	 * 
	 * @pipelet.numbers (1) ok, (2) failed
	 */
	public int execute(PipelineDictionary dict)
	{
		ResettableIteratorImpl serverRegistrations = (ResettableIteratorImpl) dict.get(DN_SERVER_REGISTRATIONS);
		PropertyMgr propertyMgr = PropertyMgr.getInstance();
		String propertyName = cfg_propertyName;
		ServerInformation serverInfo = null;

		// A missing iterator only logs a warning and still exits 1.
		if (serverRegistrations != null)
		{
			while (serverRegistrations.hasNext())
			{
				serverInfo = (ServerInformation) serverRegistrations.next();

				String serverName = serverInfo.getDisplayName();
				// The key is PropertyName followed directly by the display name, with no
				// separator. For example, "Prefix" and "Server1" give "PrefixServer1".
				String property = propertyName + serverName;

				// Only servers whose key the property manager does not yet know are written, so
				// repeated runs append no duplicate lines. A null display name is skipped.
				if (propertyMgr.getProperty(property) == null && serverName != null)
				{
					try
					{
						// The file is opened in append mode once per new server. The path is a
						// plain string concatenation, so Path must supply its own leading
						// separator.
						FileWriter out = new FileWriter(FileUtils.getSharedDirectory() + cfg_path, true);

						out.write(property + " = true\n");
						out.close();

						// This is stored only after the file write succeeded. An IOException
						// leaves it unset and returns 2 without handling the remaining servers.
						propertyMgr.storeProperty(property, "true");
					}
					catch (IOException e)
					{
						// on error IOException
						return 2;
					}
				}
			}
		}
		else
		{
			Logger.warn(this, "No server registration found.");
		}

		// on success
		return 1;
	}

	/**
	 * Reads the pipelet configuration
	 */
	@Override
	public void init()
	{
		cfg_propertyName = (String) getConfiguration().get(CN_PROPERTY_NAME);
		cfg_path = (String) getConfiguration().get(CN_PATH);
	}
}
