package com.cyrinor.beehive.core.dbmigrate.preparer.impex;

/**
 * Read all valid impex XML files of the application and apply them to the database.
 * 
 */
@SuppressWarnings("nls")
public class ImportPreparer extends com.cyrinor.beehive.core.dbinit.preparer.impex.ImportPreparer
{
    /**
     * Migration reuses the initialization import unchanged, so both modes apply the same impex
     * files.
     */
    @Override
    public boolean migrate()
    {
        return super.prepare();
    }
}
