/*
 * Maps each repository type to the factory that creates its repositories. Factories come in one at
 * a time or as an injected set, which is fed through the same add method; lookups cast the stored
 * entry back to the requested type.
 */
package com.cyrinor.beehive.businessobject.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Standard implementation of the <code>BusinessObjectEngine</code> interface.
 */
public class BusinessObjectEngineImpl implements BusinessObjectEngine
{
    /** Registered <code>BusinessObjectRepositoryFactory</code>es */
    private final Map<Class<? extends BusinessObjectRepository>, BusinessObjectRepositoryFactory<?>> factories =
        new HashMap<>();

    /**
     * Do nothing default constructor.
     */
    public BusinessObjectEngineImpl()
    {}

    @Override
    public <R extends BusinessObjectRepository> void addRepositoryFactory(BusinessObjectRepositoryFactory<R> factory)
    {
        // A factory whose repository type is already registered replaces the earlier one.
        factories.put(factory.getRepositoryType(), factory);
    }

    /**
     * Adds the repository factories that the modules of the object graph bind to the set of
     * {@link BusinessObjectRepositoryFactory}.
     */
    @Inject
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void addRepositoryFactories(Set<BusinessObjectRepositoryFactory> repositoryFactories)
    {
        // When two injected factories share a type, the set's iteration order decides which one
        // stays.
        for (BusinessObjectRepositoryFactory factory : repositoryFactories)
        {
            addRepositoryFactory(factory);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R extends BusinessObjectRepository> BusinessObjectRepositoryFactory<R> getRepositoryFactory(
                    Class<R> repositoryType)
    {
        // Returns null for an unregistered type; the cast holds because each entry is keyed by its
        // own factory's type.
        return (BusinessObjectRepositoryFactory<R>)factories.get(repositoryType);
    }
}
