package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * Applies integrity constraints to tables of a cartridge during migration.
 */
public class CartridgeDatabaseConstraintsPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.CartridgeDatabaseConstraintsPreparer
{

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean migrate()
    {
        // Stops on the first error and enables logging before running the inherited prepare().
        breakOnError = true;
        enableLogging = true;
        return prepare();
    }
}
