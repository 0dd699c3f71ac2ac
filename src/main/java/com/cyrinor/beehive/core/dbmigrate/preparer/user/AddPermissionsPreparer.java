/*
 * Adds permissions during a database migration by reusing the inherited permission preparation.
 * checkParameters requires at least three parameters and then applies the superclass checks.
 * migrate reads a name-to-UUID map from the resource named by parameter 2 into the inherited
 * permissionUUIDs field, then runs the inherited prepare, which sees those UUIDs.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.user.PreparePermissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Permission preparer.
 * 
 */
public class AddPermissionsPreparer extends PreparePermissions
{

	/**
	 * load the resource bundle containing all the required UUIDs
	 * 
	 * @param path
	 *            resource Url of the UUIDs
	 * @return the UUIDs
	 */
	private Map<String, String> loadMap(String path)
	{
		// Keys are stored exactly as in the file, not upper-cased.
		Map<String, String> result = new HashMap<String, String>();

		InputStream in = null;
		try
		{
			in = ClassLoader.getSystemResourceAsStream(path);
			// Class path lookup first, ResourceBundle base name as fallback; a failed fallback
			// throws MissingResourceException, handled below.
			ResourceBundle bundle = (in == null) ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);

			Enumeration<String> en = bundle.getKeys();
			while (en.hasMoreElements())
			{
				String name = en.nextElement();
				result.put(name, bundle.getString(name));
			}
		}
		catch (IOException ex)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
			// A null result tells migrate that loading failed, unlike an empty map, which is a
			// valid but empty file.
			result = null;
		}
		catch (MissingResourceException misEx)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.Exception", "Permission properties not found in path: " + path);
			// Same null signal when neither lookup finds the resource.
			result = null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ex)
				{
					// A failure while closing only goes to debug output and does not change the
					// returned map.
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}

		return result;
	}

	/**
	 * migrate method.
	 * 
	 * @return success (true / false)
	 */
	@Override
	public boolean migrate()
	{
		// load permission uuids
		permissionUUIDs = loadMap(getParameter(2));
		// On a load failure migrate stops before prepare, so no permissions are created without
		// UUIDs.
		if (permissionUUIDs == null)
		{
			return false;
		}

		// perform initialization
		return prepare();
	}

	/**
	 * checkParameters.
	 * 
	 * @return boolean.
	 */
	@Override
	public boolean checkParameters()
	{
		// Parameter 2 is read by migrate, so at least 3 parameters are needed before the
		// superclass checks run.
		if (getNumberOfParameters() < 3)
		{
			return false;
		}

		if (!super.checkParameters())
		{
			return false;
		}

		return true;
	}
}
