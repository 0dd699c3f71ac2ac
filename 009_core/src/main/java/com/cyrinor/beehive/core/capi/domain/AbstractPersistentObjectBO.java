/*
 * Base business object that wraps one persistent object, the delegate. Its id is taken from the
 * delegate's UUID, and the delegate is kept for typed access. The query executor is looked up in
 * the business object context.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

/**
 * Provides the basic implementation of a business object that provides fast access to its delegate.
 */
public abstract class AbstractPersistentObjectBO<P extends PersistentObject>
                extends AbstractBusinessObject
{

    private P delegate;

    /**
     * The delegate must be non-null, because its UUID is read while the superclass is constructed.
     */
    public AbstractPersistentObjectBO(P delegate, BusinessObjectContext context)
    {
        super(delegate.getUUID(), context);
        this.delegate = delegate;
    }

    public AbstractPersistentObjectBO(BusinessObjectInvalidationHandler invalidationHandler, P delegate, BusinessObjectContext context)
    {
        super(invalidationHandler, delegate.getUUID(), context);
        this.delegate = delegate;
    }
    

    /**
     * Returns the persistent delegate.
     */
    public P getPersistentObject()
    {
        return delegate;
    }

    /**
     * Returns the object's id.
     */
    public String getID()
    {
        // The id is read from the delegate on each call, so it always matches the delegate's
        // current UUID.
        return delegate.getUUID();
    }
    
    protected QueryExecutor getQueryExecutor()
    {
        // Fetches the executor stored in the context under QueryExecutor.NAME; the cast throws
        // ClassCastException if that variable holds another type.
        QueryExecutor queryExecutor = (QueryExecutor)getContext().getVariable(QueryExecutor.NAME);
        return queryExecutor;
    }
}
