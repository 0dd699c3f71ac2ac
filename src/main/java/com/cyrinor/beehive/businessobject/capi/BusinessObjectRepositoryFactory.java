package com.cyrinor.beehive.businessobject.capi;

/**
 * Glue interface for the creation of repository implementations.
 * 
 * @param <R>
 *            the type of the repository that is built by the factory.
 */
public interface BusinessObjectRepositoryFactory<R extends BusinessObjectRepository>
{
    /**
     * Creates the repository that accesses the business object model within the given context.
     * 
     * @param context
     *            the context that will be used by the repository.
     * @return the repository, or {@code null} if none can be build.
     */
    R createRepository(BusinessObjectContext context);

    /**
     * Returns the type of the {@link BusinessObjectRepository}.
     * 
     * @return type of the {@link BusinessObjectRepository} to get the right factory.
     */
    Class<R> getRepositoryType();
}
