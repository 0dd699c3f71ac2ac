/*
 * Migration enables breakOnError and logging, runs the inherited prepare(), then
 * prepareORMClasses(), and returns false if either step fails.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * DatabaseConstraintsPreparer handles migration of integrity constraints.
 */
public class DatabaseConstraintsPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseConstraintsPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        breakOnError = true;
        enableLogging = true;
        boolean result = prepare();
        // This step runs even when prepare() has already failed.
        if (!prepareORMClasses())
        {
            result = false;
        }
        return result;
    }
}
