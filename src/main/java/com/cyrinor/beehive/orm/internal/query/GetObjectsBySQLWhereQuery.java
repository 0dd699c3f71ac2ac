/*
 * Holds a caller-supplied SQL condition and optional arguments for one class. They are passed to
 * the engine's internal query manager each time executeQuery runs.
 */
package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.List;

/**
 * This query allows a dynamic SQL expression for the select operation.
 */
public class GetObjectsBySQLWhereQuery extends Query
{
    private final String condition;
    /**
     * Set only by the longer constructor, which chains to the shorter one first; otherwise null is
     * passed to the manager.
     */
    private Object[] args;

    public GetObjectsBySQLWhereQuery(ORMEngine engine, String condition, ClassDescription cd)
    {
        super(engine, cd);
        this.condition = condition;
    }

    public GetObjectsBySQLWhereQuery(ORMEngine engine, String condition, Object[] args, ClassDescription cd)
    {
        this(engine, condition, cd);
        this.args = args;
    }

    /** {@inheritDoc} */
    @Override
    public List<QueryResult> executeQuery()
    {
        QueryManagerInternal mgr = (QueryManagerInternal)getEngine().getQueryManager();
        return mgr.executeFindBySQLWhereQuery(condition, args, getClassDescription());
    }
}
