package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;

/**
 * Updates the data of existing staging groups.
 * 
 */
public class UpdateStagingGroupsPreparer extends StagingGroupPreparer
{
	/**
	 * migrate method, calls prepare() without adding new staging groups
	 */
	@Override
	public boolean migrate()
	{
		// This must be cleared before prepare() so that existing staging groups are updated and
		// none are added.
		addNewStagingGroups = false;
		return prepare();
	}

}
