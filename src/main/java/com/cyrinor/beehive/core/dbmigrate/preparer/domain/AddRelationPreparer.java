package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.dbinit.preparer.domain.RelationPreparer;

/**
 * This preparer adds missing relations to the database.
 */
public class AddRelationPreparer extends RelationPreparer
{
    /**
     * Migration runs the inherited preparation and returns its result.
     */
    @Override
    public boolean migrate()
    {
        return super.prepare();
    }
}
