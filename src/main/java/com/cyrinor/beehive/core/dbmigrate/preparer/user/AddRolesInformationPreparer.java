package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;

import java.util.Iterator;

/**
 * Role information preparer, adds localized names and descriptions of the roles
 * for all locales.
 */
public class AddRolesInformationPreparer extends PrepareRoles
{

	/**
	 * Migrate role information.
	 * 
	 * @return boolean, is the role information add correctly.
	 */
	@Override
	public boolean migrate()
	{
		// iterate over locales and create the role informations
		Iterator<?> locales = localeMgr.createLocaleIterator();
		while (locales.hasNext())
		{
			// The first failing locale stops the loop and returns false; role information written
			// for earlier locales stays in place.
			try
			{
				createRoleInformations((LocaleInformation)locales.next());
			}
			catch (Exception ex)
			{
				Logger.log(LogScope.ERROR, "dbmigrate", this, "Roles: can''t add localized names and descriptions.", ex);
				return false;
			}
		}

		return true;
	}
}
