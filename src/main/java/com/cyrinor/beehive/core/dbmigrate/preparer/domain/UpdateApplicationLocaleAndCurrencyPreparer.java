package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

/**
 * Runs the prepare step of the dbinit preparer during migration.
 */
public class UpdateApplicationLocaleAndCurrencyPreparer extends com.cyrinor.beehive.core.dbinit.preparer.domain.UpdateApplicationLocaleAndCurrencyPreparer
{
	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	@Override
	public boolean migrate()
	{
		// Migration reuses the inherited prepare logic, so both modes do the same work.
		return super.prepare();
	}
}
