/*
 * Narrows the persistent business object base to delegates that are extensible objects. It adds
 * only a typed accessor for the same delegate.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;

/**
 * Provides the basic implementation for a business object that supports extensions.
 */
public abstract class AbstractExtensibleObjectBO<E extends ExtensibleObject>
                extends AbstractPersistentObjectBO<E>
{

    public AbstractExtensibleObjectBO(E object, BusinessObjectContext context)
    {
        super(object, context);     
    }

    public AbstractExtensibleObjectBO(BusinessObjectInvalidationHandler invalidationHandler, E object, BusinessObjectContext context)
    {
        super(invalidationHandler, object, context);
    }
    
    public E getExtensibleObject()
    {
        // Returns the same instance as getPersistentObject, already typed as E, so callers need no
        // cast.
        return getPersistentObject();
    }
}
