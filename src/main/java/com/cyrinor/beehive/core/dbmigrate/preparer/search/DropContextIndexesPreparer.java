/*
 * Runs the inherited context-index dropping preparation unchanged as a migration step.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.search;

public class DropContextIndexesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.search.DropContextIndexesPreparer
{

	@Override
	public boolean migrate()
	{
		return prepare();
	}
}
