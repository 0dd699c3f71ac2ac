package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * Creates indexes for the tables of a cartridge during migration, without recreating existing ones.
 */
public class CartridgeDatabaseIndexesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.CartridgeDatabaseIndexesPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.preparer.database.CartridgeDatabaseIndexesPreparer#prepare()
     */
    @Override
    public boolean migrate()
    {
        // Keeps existing indexes, stops on the first error and enables logging before the
        // inherited prepare() runs.
        recreateIndexes = false;
        breakOnError = true;
        enableLogging = true;
        return prepare();
    }
}
