package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.dbinit.preparer.user.PreparePermissionTypes;

import java.util.Iterator;

/**
 * Permission type information preparer. This is required to fill the display names and descriptions
 * for localization.
 *
 */
public class AddPermissionTypeInformationPreparer extends PreparePermissionTypes
{
	/**
	 * Migrate permission type information.
	 *
	 * @return boolean, is the permission type information add correctly.
	 */
	@Override
	public boolean migrate()
	{
		// iterate over locales and create the permission type informations
		Iterator<?> locales = localeMgr.createLocaleIterator();
		// This runs once per locale from the locale manager; exceptions are not caught here, so
		// one failing locale ends the migration.
		while (locales.hasNext())
		{
			createPermissionTypeInformations((LocaleInformation)locales.next());
		}

		return true;
	}
}
