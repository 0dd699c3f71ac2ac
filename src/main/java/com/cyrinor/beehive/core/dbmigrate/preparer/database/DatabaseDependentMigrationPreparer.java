/*
 * Migration does exactly what the inherited DatabaseDependentPreparer does during initialization,
 * by delegating migrate() to prepare().
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseDependentPreparer;

/**
 * Runs the DatabaseDependentPreparer during migration.
 */
public class DatabaseDependentMigrationPreparer extends DatabaseDependentPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean migrate()
    {
        return prepare();
    }
}
