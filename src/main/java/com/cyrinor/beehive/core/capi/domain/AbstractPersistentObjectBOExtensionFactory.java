/*
 * Restricts extension factories to persistent-object business objects whose runtime class also
 * matches the factory's extended type.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * Base class for all factories providing extensions for PersistentObjectBOs.
 */
public abstract class AbstractPersistentObjectBOExtensionFactory<B extends BusinessObject> extends
                AbstractBusinessObjectExtensionFactory<B>
{
    @Override
    public boolean isApplicable(BusinessObject extendedObject)
    {
        // Both tests must pass: an object of the extended type is still rejected unless it derives
        // from AbstractPersistentObjectBO.
        return extendedObject instanceof AbstractPersistentObjectBO
                   && getExtendedType().isAssignableFrom(extendedObject.getClass());
    }
}
