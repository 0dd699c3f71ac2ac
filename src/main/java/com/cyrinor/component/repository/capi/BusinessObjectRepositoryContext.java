package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * Gives the business object repositories of the current request by their names.
 */
public interface BusinessObjectRepositoryContext
{
    /**
     * @param repositoryName the name of the repository, for example "StoreBORepository"
     * @return the repository, <code>null</code> if there is none of that name
     */
    BusinessObjectRepository getRepository(String repositoryName);
}
