package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.security.PermissionInformationPO;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.PermissionPO;
import com.cyrinor.beehive.core.internal.security.PermissionPOFactory;
import com.cyrinor.beehive.core.internal.security.PermissionPOKey;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This class creates permissions and their informations like name and description in the system.
 */
public class PreparePermissions extends Preparer
{
   
	@Inject
	protected PermissionPOFactory permissionHome;
	
	@Inject
	protected PermissionMgr permissionMgr;
	
	@Inject
	protected LocaleMgr localeMgr;

	@Inject
	private UUIDGenerator uuidGen;
	/**
	 * The untyped PermissionTypePO defined in this installation to identify it for several processes.
	 */
	protected PermissionTypePO untyped;
	
	/**
	 * The property spec which defines all permissions for the whole application.
	 */
	protected String permissionsPropertySpec = null;

	/**
	 * The property spec which defines all permission informations for the whole application.
	 */
	protected String permissionInformationsPropertySpec = null;

	/**
	 * Optional predefined UUIDs by permission ID; if set, only permissions listed here are created.
	 */
	protected Map<String,String> permissionUUIDs = null;

	/**
	 * This is the default method to execute the PreparePermissions preparer.
	 * 
	 * @return A boolean value specifying the status of the prepare operation.
	 */
	@Override
	public boolean prepare()
	{
		try
		{
		    // UNTYPED must be looked up before createPermissions, which falls back to it for empty
		    // or unknown type IDs.
		    untyped = ((PermissionMgrImpl)this.permissionMgr).getPermissionType("UNTYPED");
		    if(untyped == null) {
				Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2375",
					"PermissionPO type UNTYPED not found; cannot proceed.");
		    }
			
			// Permissions are created before their informations, because informations look up each
			// permission by key and skip missing ones.
			createPermissions();
	
			Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
			while (locales.hasNext())
			{
			  createPermissionInformations(locales.next());
			}
		}
		catch (Exception ex)
		{
			// Any exception stops the remaining permissions and locales and reports failure.
			Logger.error(this, "Got exception during preparer execution.", ex);
	
			return false;
		}
		
		return true;
	}

	/**
	 * This method returns the permission propertySpec defined as the first parameter of the preparer.
	 *
	 * @return The PermissionsPropertySpec specified in the prepare process.
	 */
	protected String getPermissionsPropertySpec()
	{
		// Null until checkParameters has stored parameter 0.
		return permissionsPropertySpec;
	}

	/**
	 * This method returns the permission information propertySpec defined as the second parameter of the preparer.
	 *
	 * @return The PermissionInformationsPropertySpec specified in the prepare process.
	 */
	protected String getPermissionInformationsPropertySpec()
	{
		return permissionInformationsPropertySpec;
	}

	/**
	 * This method creates the permissions passed as first parameters to the preparer.
	 * 
	 * @throws Exception
	 *             A Exception, which occurred if something went wrong during the creation of the permissions.
	 */
	private void createPermissions() throws Exception
	{
	    StringBuffer errorBuffer = new StringBuffer();

		ResourceBundle bundle = getResourceBundle(getPermissionsPropertySpec(), true);
		
		for (Enumeration en = bundle.getKeys(); en.hasMoreElements();)
		{
		    String key = (String) en.nextElement();
		    // The value is the permission type ID. For example, "Perm1=" or an unknown ID yields
		    // UNTYPED.
		    String type_id = bundle.getString(key);
		    PermissionTypePO type;

		    if (type_id == null || type_id.length() == 0)
		    {
				// A permission without a type is assigned to the type UNTYPED.
				type = untyped;
		    }
		    else
		    {
				// An unknown type is logged and the permission falls back to UNTYPED.
				type = ((PermissionMgrImpl)this.permissionMgr).getPermissionType(type_id);
				if (type == null)
				{
		    		Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2450",
							"PermissionPO type '" + type_id + "' not found for permission '" + key	+ "'. Set to UNTYPED.");
				    type = untyped;
				}
		    }
		    
		    Permission permission = this.permissionMgr.getPermission(key);

		    String uuid = null; 
		    // Existing permissions are never recreated or retyped, so an existing one keeps its
		    // type even if the bundle names another.
		    if (permission == null)
		    {
				// Without a UUID map each new permission gets a generated UUID. With a map, keys
				// that have no entry in it are not created at all.
				if (this.permissionUUIDs == null)
				{
					Logger.debug(this, "<PreparePermissions> create permission '{}' of type '{}'.", key, type.getID());
					((PermissionMgrImpl)this.permissionMgr).createPermission(this.uuidGen.createUUIDString(),key,type);
				}
				else
				{
					uuid = this.permissionUUIDs.get(key);
					if (uuid != null)
					{
						Logger.debug(this, "<PreparePermissions> create permission '{}' of type '{}' with uuid '{}'.", key, type.getID(), uuid);
						((PermissionMgrImpl)this.permissionMgr).createPermission(uuid, key,type);
					}
				}
		    }
		    else {
		    	Logger.debug(this, "Permission with ID '{}' already exists, creation will be skipped.",key);
		    }
		}

		if (errorBuffer.length() > 0)
		{
		    errorBuffer.insert(0, "<PreparePermissions> ");
		    Logger.error(this, errorBuffer.toString());
		}
	}

	/**
	 * This method creates the permission informations like name and description.
	 * 
	 * @param locale
	 *            The locale for which the permission informations should be created.
	 * @throws Exception
	 *             The exception is thrown if an error occurred during the creation of the PermissionInformations.
	 */
	protected void createPermissionInformations(LocaleInformation locale) throws Exception
	{
		// load property spec into a bundle
		ResourceBundle bundle = getResourceBundle(getPermissionInformationsPropertySpec(), locale
				.getJavaLocale());

		// A locale without this bundle gets no permission informations.
		if (bundle == null)
		{
			return;
		}

		// Loop over all Permissions defined in the Bundle.
		for (Enumeration en = bundle.getKeys(); en.hasMoreElements();)
		{
			String key = (String) en.nextElement();

			// Find permission using the id which is provided by key.
			PermissionPO permission = this.permissionHome.getObjectByPrimaryKey(new PermissionPOKey(key));

			// If no permission was found but was defined in the bundle.
			if (permission == null)
			{
				// Missing permissions are only warned about. This can include keys skipped because
				// the UUID map had no entry for them.
				Logger.warn(this, "Could not find permission: {} to create a permission information for.", key);
				continue;
			}

			// Since we found the permission we now process all information defined for this permission.
			StringTokenizer tokenizer = new StringTokenizer(bundle.getString(key), ";");

			String name, description;

			// StringTokenizer drops empty tokens. So "Read;Allows reading" sets both values,
			// "Read" or ";Read" uses the key as description, and an empty value uses the key for
			// both. Tokens after the second are ignored.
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

			PermissionInformationPO permissionInf = permission.getPermissionInformation();
			Logger.debug(this, "<PreparePermissions> set name: '{}' at locale: '{}'", name, locale.getLocaleID());
			permissionInf.setName(name, locale);

			Logger.debug(this, "<PreparePermissions> set description: '{}' at locale: '{}'", description, locale.getLocaleID());
			permissionInf.setDescription(description, locale);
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
		// Two or more parameters are accepted. Only the first two are read and the rest are
		// ignored.
		if (getNumberOfParameters() < 2)
			return false;

		permissionsPropertySpec = getParameter(0);
		permissionInformationsPropertySpec = getParameter(1);

		return true;
	}
}
