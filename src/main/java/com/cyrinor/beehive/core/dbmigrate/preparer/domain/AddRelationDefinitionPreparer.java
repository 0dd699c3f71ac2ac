package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.dbinit.preparer.domain.RelationDefinitionPreparer;

/**
 * This preparer adds missing relation definitions to the database.
 */
public class AddRelationDefinitionPreparer extends RelationDefinitionPreparer
{
    /**
     * Migration reuses the initialization prepare() and returns its result.
     */
    @Override
    public boolean migrate()
    {
        return prepare();
    }
}
