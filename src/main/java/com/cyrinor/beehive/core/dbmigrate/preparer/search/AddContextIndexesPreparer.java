/*
 * Creates context indexes during migration, delegating to the inherited parameter-driven
 * preparation when parameters exist, otherwise to a ContextIndexesPreparer for the current
 * cartridge without recreating existing indexes.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.search;

import com.cyrinor.beehive.core.dbinit.preparer.database.ContextIndexesPreparer;
import com.cyrinor.beehive.core.dbinit.preparer.search.PrepareContextIndexes;

/**
 * Creates context indexes, either for the supplied parameters or for the whole cartridge.
 */
public class AddContextIndexesPreparer extends PrepareContextIndexes
{
	@Override
	public boolean checkParameters()
	{
		// No parameters is valid, because migrate then indexes the whole cartridge.
		if (getParameters().length == 0)
		{
			return true;
		}
		return super.checkParameters();
	}

	@Override
	public boolean migrate()
	{
		if (getParameters().length > 0)
		{
			return prepare();
		}
		ContextIndexesPreparer preparer = new ContextIndexesPreparer();
		preparer.setCartridge(getCartridge());
		preparer.setRecreate(false);
		return preparer.prepare();
	}
}
