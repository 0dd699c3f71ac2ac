package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.PermissionTypeInformationPO;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;
import com.cyrinor.beehive.core.internal.security.PermissionTypePOFactory;
import com.cyrinor.beehive.core.internal.security.PermissionTypePOKey;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class creates permission types and their informations like name and description in the system.
 */
public class PreparePermissionTypes extends Preparer
{
	/**
	 * the permissionTypePOFactory this preparer uses
	 */
	private static PermissionTypePOFactory permissionTypeHome = (PermissionTypePOFactory)NamingMgr.getInstance().
			lookupFactory(PermissionTypePO.class);

	/** 
	 * Helper to have a single point to access the permission manager.
	 */
	private static PermissionMgr permMgr = NamingMgr.getManager(PermissionMgr.class);
	
	/** 
	 * Helper to have a single point to access the localeMgr.
	 */
	protected static LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
	
	/**
	 * Protected field to store the permissionTypesPropertySpec which defines permissionTypes by their id.
	 */
	protected String permissionTypesPropertySpec = null;
 
	/**
	 * Protected field to store the permissionTypeInformationsPropertySpec which defines permissionTypes names and
	 * descriptions.
	 */
	protected String permissionTypeInformationsPropertySpec = null;

	/** 
	 * This is the default method to execute a preparer.
	 * 
	 * @return A boolean value specifying the status of the prepare operation.
	 */
	@Override
	public boolean prepare()
	{
	    // Types are created before their informations, because informations look up each type by
	    // its key and skip unknown ones.
	    try
	    {
			// create permission types
			createPermissionTypes();
	
			// create permission type informations
			Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
			while (locales.hasNext())
			{
			    createPermissionTypeInformations(locales.next());
			}
	
			return true;
	    }
	    catch (Exception ex)
	    {
	    	// Any exception, including one for a single type or locale, stops the remaining work
	    	// and reports failure.
	    	Logger.error(this, "Failed while prepare.",ex);
	        return false;
	    }
	}

	/** 
	 * This method returns the PermissionTypeSpec defined as the first parameter of the preparer.
	 *
	 * @return The PermissionTypesPropertySpec specified in the prepare process.
	 */
	protected String getPermissionTypesPropertySpec()
	{
		// Null until checkParameters has stored parameter 0.
		return permissionTypesPropertySpec;
	}

	/** 
	 * This method returns the permission type informations property spec defined as the second parameter of the
	 * preparer.
	 *
	 * @return The PermissionTypeInformationsPropertySpec specified in the prepare process.
	 */
	protected String getPermissionTypeInformationsPropertySpec()
	{
		return permissionTypeInformationsPropertySpec;
	}

	/** 
	 * This method creates the permission types which are defined in the permissionTypeSpec which must be the first
	 * parameter for the preparer.
	 *
	 * @throws Exception
	 *             If the creation of the specified  Types fail.
	 */
	private void createPermissionTypes() throws Exception
	{
	    // load property spec into a bundle
	    ResourceBundle bundle = getResourceBundle(getPermissionTypesPropertySpec(), true);

	    // Every key of the bundle becomes a permission type ID. The values are not read here.
	    for (Enumeration<String> en = bundle.getKeys(); en.hasMoreElements();)
	    {
	        String key = en.nextElement();
	        // The cast below requires the PermissionMgr to be a PermissionMgrImpl. Otherwise the
	        // ClassCastException makes prepare return false.
	        // a database initialised before keeps its types, as PreparePermissions keeps its permissions
	        if (((PermissionMgrImpl)permMgr).getPermissionType(key) == null)
	        {
	            Logger.debug(this, "<PreparePermissionTypes> createPermissionType({})",key);
	            ((PermissionMgrImpl)permMgr).createPermissionType(key);
	        }
	    }
	}

	/** 
	 * This method creates the localized names and descriptions of the permission types.
	 *
	 * @param locale
	 *            The locale for which the permission type information should be created.
	 */
	protected void createPermissionTypeInformations(LocaleInformation locale)
	{
		// load property spec into a bundle
		ResourceBundle bundle = getResourceBundle(getPermissionTypeInformationsPropertySpec(), locale
				.getJavaLocale());

		// A locale without this bundle gets no type informations.
		if (bundle == null)
		{
			return;
		}

		// Loop over all PermissionTypes
		for (Enumeration<String> en = bundle.getKeys(); en.hasMoreElements();)
		{
			String key = en.nextElement();

			// Find permission type using the id which is provided by key.
			PermissionTypePO permissionType = permissionTypeHome
					.getObjectByPrimaryKey(new PermissionTypePOKey(key));

			// If no permission type was found but was defined in the bundle.
			if (permissionType == null)
			{
				// A key with no matching type is logged and skipped, and the other keys are still
				// processed.
				Logger.error(this, "Could not find permission type: {} to create a permission type information for.", key);
				continue;
			}

			// Since we found the permission type we now process all information defined for this permission type.
			StringTokenizer tokenizer = new StringTokenizer(bundle.getString(key), ";");

			String name, description;

			// StringTokenizer drops empty tokens. So "Read;Allows reading" gives name "Read" and
			// description "Allows reading". "Read" or ";Read" gives name "Read" with the key as
			// description. An empty value uses the key for both. Tokens after the second are
			// ignored.
			switch (tokenizer.countTokens())
			{
				case 0:
					name = key;
					description = key;
					break;

				case 1:
					name = tokenizer.nextToken();
					description = key;
					break;

				default:
					name = tokenizer.nextToken();
					description = tokenizer.nextToken();
					break;
			}

			PermissionTypeInformationPO permissionTypeInf = permissionType.getPermissionTypeInformation();

			permissionTypeInf.setName(name, locale);
			permissionTypeInf.setDescription(description, locale);
		}
	}

	/**
	 * This method checks if the parameters passed in the prepare method are set.
	 *
	 * @return A boolean value specifying the status of the check.
	 */
	@Override
	public boolean checkParameters()
	{
		// Exactly two parameters are accepted: the type bundle and the bundle with the localized
		// type informations.
		if (getNumberOfParameters() != 2)
		{
			return false;
		}
		permissionTypesPropertySpec = getParameter(0);
		permissionTypeInformationsPropertySpec = getParameter(1);

		return true;
	}
}
