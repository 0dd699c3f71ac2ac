/*
 * Describes a lookup of instances of one class by the value of a single attribute. Construction
 * only stores the value and the attribute. Each executeQuery call passes them, with the class
 * description, to the engine's internal query manager.
 */
package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.List;

/**
 * Encapsulates a simple single attribute query.
 */
public class GetObjectsByAttributeQuery extends Query
{
    private final Object value;
    private final AttributeDescription ad;
    
    public GetObjectsByAttributeQuery(ORMEngine engine, Object value, AttributeDescription ad, ClassDescription cd)
    {
        super(engine, cd);
        this.ad = ad;
        this.value = value;
    }
    
    /** {@inheritDoc} */
    @Override
    public List<QueryResult> executeQuery()
    {
        QueryManagerInternal mgr = (QueryManagerInternal)getEngine().getQueryManager();
        return mgr.executeFindByAttributeQuery(value, ad, getClassDescription());
    }
}
