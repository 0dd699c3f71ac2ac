package com.cyrinor.beehive.businessobject.capi;

/**
 * API for accessing of a business object instances.
 */
public interface BusinessObjectEngine
{
    /**
     * Adds a {@link BusinessObjectRepositoryFactory} that will be used create or retrieve
     * repository instances.
     * 
     * @param factory
     *            the factory that will be added
     */
    <R extends BusinessObjectRepository>void addRepositoryFactory(
        BusinessObjectRepositoryFactory<R> factory);
    
    /**
     * Returns a {@link BusinessObjectRepositoryFactory} that creates or retrieve
     * repositories of the given type. If no factory can be found <code>null</code> is returned.
     * 
     * @param type
     *            the class of the repository type
     * @return the factory for the specified type
     */
    <R extends BusinessObjectRepository> BusinessObjectRepositoryFactory<R> getRepositoryFactory(Class<R> type);
}
