/*
 * Migration step that creates context indexes for the one table named by its single parameter,
 * using a ContextIndexesPreparer bound to the current cartridge; prepare only returns false, so
 * the work happens solely in migrate.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.search;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.dbinit.preparer.database.ContextIndexesPreparer;

import java.sql.SQLException;

public class CreateContextIndexesForTable extends Preparer
{

	@Override
	public boolean checkParameters()
	{
		return (getParameters().length == 1);
	}

	@Override
	public boolean migrate()
	{
		ContextIndexesPreparer preparer = new ContextIndexesPreparer();
		preparer.setCartridge(getCartridge());
		preparer.setRecreate(false);
		try
		{
			preparer.createCtxIndexes(getParameter(0));
			return true;
		}
		catch (SQLException ex)
		{
			// A database failure is logged with the table name and reported as false instead of
			// propagating.
			Logger.error(this, "Error creating context indexes for table: " + getParameter(0), ex);
			return false;
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
	 */
	@Override
	public boolean prepare()
	{
		return false;
	}
}
