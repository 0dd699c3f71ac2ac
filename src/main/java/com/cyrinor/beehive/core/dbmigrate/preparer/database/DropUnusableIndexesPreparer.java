package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * This Migration Preparer cleans up the table INDEXES, and removes all INDEX_NAME but where STATUS
 * is UNUSABLE. These indexes are unusable for DML after an partial upgrade, and they must deleted
 * before they can be recreated
 */
public class DropUnusableIndexesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.DropUnusableIndexesPreparer
{

    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        // Migration runs the same cleanup as database initialization, so the result of prepare is
        // the migration result.
        return prepare();
    }

}
