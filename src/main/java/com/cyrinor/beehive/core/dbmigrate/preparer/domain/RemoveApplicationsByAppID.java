/*
 * Migration step that deletes every application whose appid column equals the single parameter.
 * checkParameters accepts exactly one parameter. migrate looks up the application factory, queries
 * it with a SQL where clause and removes each match. prepare throws, so the step can only run as a
 * migration.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;

/**
 * Removes all applications with the app id given as the only parameter.
 */
public class RemoveApplicationsByAppID extends Preparer
{
	@Override
	public boolean prepare()
	{
		throw new SystemException("This prepare should be only started with the DBMigrate tool.");
	}

	@Override
	public boolean checkParameters()
	{
		return getNumberOfParameters() == 1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	@Override
	public boolean migrate()
	{
		String appID = getParameter(0);

		ApplicationPOFactory factory = (ApplicationPOFactory) NamingMgr.getInstance().lookupFactory(ApplicationPO.class);
		// The app id is bound as a statement parameter. If nothing matches, the loop body never
		// runs and migrate still returns true.
		for (Object po : factory.getObjectsBySQLWhere("appid=?", new Object[] { appID }))
		{
			ApplicationPO application = (ApplicationPO) po;
			Logger.debug(this, "Remove application {}@{}", application.getUrlIdentifier(), application.getSite().getDomainName());
			application.remove();
		}
		return true;
	}
}
