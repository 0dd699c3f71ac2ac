package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * An interface which must be implement from an object implemantation
 * if this ORM object encapsulates other ORM objects which must be
 * proccesed.
 *
 * @see ReferencedORMObjectsProvider
 * @param <T> type of referenced ORM object
 */
public interface ReferencedPO<T extends PersistentObject>
{
    /**
     * @return Returns the encapsulated ORM object.
     */
    T getReferencedPO();
}
