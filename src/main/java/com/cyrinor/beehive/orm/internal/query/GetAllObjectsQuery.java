/*
 * Represents a request for every stored instance of one class. Nothing runs at construction, and
 * each executeQuery call hands the class to the engine's query manager.
 */
package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.List;

/**
 * Encapsulates a 'query' which finds all persistent objects.
 */
public class GetAllObjectsQuery extends Query
{
    public GetAllObjectsQuery(ORMEngine engine, ClassDescription cd)
    {
        super(engine, cd);
    }
    
    /** {@inheritDoc} */
    @Override
    public List<QueryResult> executeQuery()
    {
        // The cast throws ClassCastException if the engine's query manager is not the internal
        // kind.
        QueryManagerInternal mgr = (QueryManagerInternal)getEngine().getQueryManager();
        return mgr.executeFindAllInstancesQuery(getClassDescription());
    }
}
