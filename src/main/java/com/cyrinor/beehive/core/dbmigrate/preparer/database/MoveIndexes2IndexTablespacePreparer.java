package com.cyrinor.beehive.core.dbmigrate.preparer.database;

/**
 * This preparer moves all all  indexes, where the NAME starts
 * with PK_, from the the DATA tablespace in the INDEX tablespace
 */
public class MoveIndexes2IndexTablespacePreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.MoveIndexes2IndexTablespacePreparer
{
    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        return prepare();
    }

}
