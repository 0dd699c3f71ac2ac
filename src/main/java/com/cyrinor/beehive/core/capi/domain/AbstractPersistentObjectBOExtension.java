package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

/**
 * AbstractPersistentObjectBOExtension provides a basic implementation for an extension of all persistent objects.
 */
public abstract class AbstractPersistentObjectBOExtension<B extends BusinessObject> extends
                AbstractBusinessObjectExtension<B>
{
    public AbstractPersistentObjectBOExtension(String extensionID, B anExtendedObject)
    {
        super(extensionID, anExtendedObject);
    }

    /**
     * Returns the persistent delegate of the extended object.
     */
    @SuppressWarnings("unchecked")
    protected <P extends PersistentObject> P getPersistentObject()
    {
        // Works only when the extended object is an AbstractPersistentObjectBO, which the
        // factory's isApplicable check requires. P is unchecked, so a wrong type fails at the
        // caller's assignment.
        return (P)((AbstractPersistentObjectBO<PersistentObject>)getExtendedObject()).getPersistentObject();
    }
    
    
    /**
     * <p/>
     * Get the query executor object from the variables map of BO context
     * <p/>
     * 
     * @return the query executor object
     */
    protected QueryExecutor getQueryExecutor()
    {
        // Same lookup as AbstractPersistentObjectBO.getQueryExecutor(), through the extension's
        // context.
        return (QueryExecutor)getContext().getVariable(QueryExecutor.NAME);
    }
}
