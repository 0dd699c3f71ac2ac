package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.dbinit.preparer.user.UserCredentialPreferencePreparer;

/**
 * Creates entry in the database for preferences for user credential management.
 */
public class AddUserCredentialPreferencePreparer extends UserCredentialPreferencePreparer
{
	/**
	 * call to prepare.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean migrate()
	{
		// Migration runs the same preparation as the initial setup.
		return super.prepare();
	}
}
