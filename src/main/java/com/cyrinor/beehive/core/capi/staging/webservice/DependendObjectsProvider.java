package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;

public interface DependendObjectsProvider extends Provider
{
    /**
     * Returns a collection of ORM dependent objects.
     * @param parentObject The ORM source object.
     * @return returns a collection of ORMObject
     */
    Collection<ORMObject> getDependents(ORMObject parentObject);
}
