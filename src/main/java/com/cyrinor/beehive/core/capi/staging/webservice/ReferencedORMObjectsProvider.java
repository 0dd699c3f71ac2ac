package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Set;

/**
 * Provides a set of ORM objects which are referenced by the given object
 * and must be replicated/published first.
 */
public interface ReferencedORMObjectsProvider extends Provider
{
    /**
     * Specifies when the referenced objects will be processed in relation to
     * the base object.
     *
     * BEFORE_ORIGINAL_OBJECT means that referenced objects will be processed
     * before the base object. AFTER_ORIGINAL_OBJECT means that referenced objects
     * will be processed after the base object.
     */
    public enum PublishOrder
    {
        BEFORE_ORIGINAL_OBJECT,
        AFTER_ORIGINAL_OBJECT
    }

    /**
     * @param ormObject The ORM source object.
     * @return Returns a set of ORM objects which are referenced by the given object
     *         and must be replicated/published first.
     */
    Set<Object> getReferences(Object ormObject);


    /**
     * @return Value from the PublishOrder Enum, that specifies when the referenced objects will be processed
     * in relation to the base object.
     */
    PublishOrder getPublishOrder();
}
