package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.List;

/**
 * This is the base class for all queries allowing the execution of queries via the
 * {@link ORMEngine}s.
 */
public abstract class Query
{
    private final ORMEngine engine;
    private final ClassDescription cd;
    
    
    /**
     * Engine and class description are fixed for the query's lifetime. Subclasses reach them only
     * through the getters, and each executeQuery() call goes to this engine's query manager again.
     */
    public Query(ORMEngine engine, ClassDescription cd)
    {
        this.engine = engine;
        this.cd = cd;
    }
    
    public ORMEngine getEngine()
    {
        return engine;
    }
    
    public ClassDescription getClassDescription()
    {
        return cd;
    }
    
    /**
     * Executes the query and returns a list of {@link QueryResult}s.
     * 
     * @return a List of {@link QueryResult}s
     */
    public abstract List<QueryResult> executeQuery();
}
