package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * Preparer to execute an oracle package/procedure with a parameter
 */
public class ExecuteStoredProcedurePreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.ExecuteStoredProcedurePreparer
{

    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        return prepare();
    }

}
