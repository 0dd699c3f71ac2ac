package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

/**
 * AbstractPersistentObjectBO manages {@link PersistentObject}s direct access and manipulation.
 * 
 * @param <P>
 *            {@link PersistentObject} managed by this class
 */
public abstract class AbstractPersistentObjectBO<P extends PersistentObject> extends AbstractBusinessObject
{
    /**
     * Never reassigned after construction, and both constructors dereference it, so it is non-null
     * in a constructed instance.
     */
    private P delegate;

    /**
     * Creates a new AbstractPersistentObjectBO with a business object context.
     * 
     * @param delegate
     *            Persistent Object by which this instance is created
     * @param context
     *            Business object context
     */
    public AbstractPersistentObjectBO(P delegate, BusinessObjectContext context)
    {
        // The business object ID is the persistent object's UUID, so getID() and the ID given to
        // the superclass always agree.
        super(delegate.getUUID(), context);
        this.delegate = delegate;
    }

    /**
     * Creates a new AbstractPersistentObjectBO with a business object context and an
     * invalidation handler.
     * 
     * @param invalidationHandler
     *            Invalidation handler
     * @param delegate
     *            Persistent Object by which this instance is created
     * @param context
     *            Business object context
     */
    public AbstractPersistentObjectBO(BusinessObjectInvalidationHandler invalidationHandler,
                    P delegate, BusinessObjectContext context)
    {
        super(invalidationHandler, delegate.getUUID(), context);
        this.delegate = delegate;
    }

    /**
     * @return The Persistent Object
     */
    public P getPersistentObject()
    {
        return delegate;
    }

    /**
     * @return the UUID of the Persistent Object
     */
    public String getID()
    {
        return delegate.getUUID();
    }

    /**
     * @return a query executor
     */
    protected QueryExecutor getQueryExecutor()
    {
        // The executor comes from the business object context variable named QueryExecutor.NAME. A
        // variable of another type fails here with ClassCastException.
        QueryExecutor queryExecutor = (QueryExecutor)getContext()
                        .getVariable(QueryExecutor.NAME);
        return queryExecutor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Hashes on the same UUID that equals compares, so equal instances get equal hash codes.
        return delegate.getUUID().hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!super.equals(obj))
        {
            return false;
        }
        // Requires the exact same runtime class, so two different subclasses wrapping the same
        // UUID are not equal.
        if(getClass() != obj.getClass())
        {
            return false;
        }
        AbstractPersistentObjectBO other = (AbstractPersistentObjectBO)obj;
        if(delegate == null)
        {
            if(other.delegate != null)
            {
                return false;
            }
        }
        else
        {
            // Identity is the UUID, not the delegate reference, so two wrappers around separately
            // loaded copies of one object are equal.
            if(!delegate.getUUID().equals(other.delegate.getUUID()))
            {
                return false;
            }
        }
        return true;
    }
}
