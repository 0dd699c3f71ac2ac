package com.cyrinor.beehive.core.capi.staging.webservice;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A web object provider that supports objects with bidirectional or circular references by prevent
 * recursive copying of referenced object.
 *
 * @see BasicWebObjectProvider
 */
public class CircularReferenceWebObjectProvider extends BasicWebObjectProvider
{
    @Override
    public WebObject create(Object orm, Map<String, Object> parameters)
    {
        if (orm == null)
        {
            return null;
        }
        Preconditions.checkArgument(orm instanceof PersistentObject, "Parameter value must be an instance of PersistentObject: %s", orm.getClass());

        PersistentObject po = (PersistentObject) orm;
        Set<String> uuids = (Set<String>) parameters.get("UUIDsOfAlreadyProcessedORMObjects");
        Set<String> o; 
        if (uuids == null)
        {
            o = ImmutableSet.of(po.getUUID());
        }
        else
        {
            o = Sets.union(uuids, ImmutableSet.of(po.getUUID()));
        }
        parameters.put("UUIDsOfAlreadyProcessedORMObjects", o);

        if (orm instanceof ExtensibleObjectPO)
        {
            return createExtensibleWebObject(ExtensibleObjectPO.class.cast(orm), parameters);
        }

        return super.create(orm, parameters);
    }

    /**
     * Creates all dependent WebObjects (except circular dependencies) and add them to the given WebObject.
     *
     * @param wo Web Object holding the dependent orm objects.
     * @param orms Dependent objects
     * @param parameters Parameter map.
     */
    @Override
    protected final void createAndAddDependentWebObjects(WebObject wo, Iterator<?> orms, Map<String, Object> parameters)
    {
        Set<String> uuids = (Set<String>) parameters.get("UUIDsOfAlreadyProcessedORMObjects");
        ResettableIterator<?> itr = new ResettableIteratorImpl<Object>((Iterator<Object>) orms);

        if (uuids != null && itr.hasNext() && itr.next() instanceof PersistentObject)
        {
            itr.reset();
            super.createAndAddDependentWebObjects(wo, Iterators.filter(((ResettableIterator<PersistentObject>) itr), Filter.valueOf(uuids)), parameters);
        }
        else
        {
            itr.reset();
            super.createAndAddDependentWebObjects(wo, itr, parameters);
        }
    }

    /**
     * Creates a specialized web object for {@link ExtensibleObjectPO}.
     *
     * @param po An {@link ExtensibleObjectPO} to convert.
     * @param parameters Parameter map.
     * @return A web object created from the given {@link ExtensibleObjectPO}.
     */
    protected WebObject createExtensibleWebObject(ExtensibleObjectPO po, Map<String, Object> parameters)
    {
        WebObject wo = super.create(po, parameters);
        createAndAddDependentWebObjects(wo, po.createAttributeValuesIterator(), parameters);
        return wo;
    }

    /**
     * Utility to check if a {@link PersistentObject} is already a element of the given set of UUID values.
     *
     * @param <T> object type instance of {@link PersistentObject}
     */
    private static class Filter<T extends PersistentObject> implements Predicate<T>
    {
        private Set<String> uuids;

        /**
         * Creates the filter based on the given UUIDs.
         *
         * @param uuids set of existing UUIDs
         * @param <T> {@link PersistentObject}
         * @return instance of the filter
         */
        static <T extends PersistentObject> Filter<T> valueOf(Set<String> uuids)
        {
            Filter<T> ret = new Filter<T>();
            ret.uuids = uuids;
            return ret;
        }

        @Override
        public boolean apply(T po)
        {
            return !uuids.contains(po.getUUID());
        }
    }
}
