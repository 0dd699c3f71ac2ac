/*
 * Migration disables index recreation, enables breakOnError and logging, then runs the inherited
 * prepare() followed by prepareORMClasses(), returning false if either fails.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * Creates indexes during migration, without recreating existing ones.
 */
public class DatabaseIndexesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseIndexesPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseIndexesPreparer#prepare()
     */
    @Override
    public boolean migrate()
    {
        recreateIndexes = false;
        breakOnError = true;
        enableLogging = true;
        boolean result = prepare();
        // This step runs even after a failed prepare().
        if (!prepareORMClasses())
        {
            result = false;
        }
        return result;
    }
}
