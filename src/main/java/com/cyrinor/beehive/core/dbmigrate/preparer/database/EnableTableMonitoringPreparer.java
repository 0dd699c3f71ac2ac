package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * This Migration preparers enables monitoring or disable monitoring to track dml changes for the
 * specified table
 */
public class EnableTableMonitoringPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.EnableTableMonitoringPreparer
{
  
    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        // Migration reuses the initialization logic unchanged and returns its result as is.
        return prepare();
    }

}
