package com.cyrinor.beehive.core.dbmigrate.preparer.search;

import com.cyrinor.beehive.core.dbinit.preparer.search.PrepareContextIndexPrefs;

/**
 * Updates context index information in PrefsConfiguration
 */
public class UpdateContextIndexPrefs extends PrepareContextIndexPrefs
{

	/**
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	@Override
	public boolean migrate()
	{
		// Migration reuses the inherited preparation, so both modes write the same preferences.
		return super.prepare();
	}
}
