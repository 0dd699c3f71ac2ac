/*
 * Holds a caller-supplied FROM fragment, a condition and optional arguments for one class.
 * executeQuery hands them unchanged to the engine's internal query manager, so a select over
 * joined tables can be written as SQL text.
 */
package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.List;

/**
 * This query allows a dynamic SQL expression for the select operation.
 */
public class GetObjectsBySQLJoinQuery extends Query
{
    private final String from;
    private final String condition;
    /**
     * Not final because only the five-argument constructor sets it; with the shorter constructor
     * it stays null, and null is passed on.
     */
    private Object[] args;

    public GetObjectsBySQLJoinQuery(ORMEngine engine, String from, String condition, ClassDescription cd)
    {
        super(engine, cd);
        this.from = from;
        this.condition = condition;
    }

    public GetObjectsBySQLJoinQuery(ORMEngine engine, String from, String condition, Object[] args, ClassDescription cd)
    {
        this(engine, from, condition, cd);
        this.args = args;
    }

    /** {@inheritDoc} */
    @Override
    public List<QueryResult> executeQuery()
    {
        QueryManagerInternal mgr = (QueryManagerInternal)getEngine().getQueryManager();
        return mgr.executeFindBySQLJoinQuery(from, condition, args, getClassDescription());
    }
}
