package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * Gives the repositories by their IDs.
 */
public interface RepositoryBORepository extends BusinessObjectRepository
{
    /**
     * @param repositoryID the ID of the repository (the UUID of its domain)
     * @return the repository, <code>null</code> if there is none of that ID
     */
    RepositoryBO getRepositoryBOByID(String repositoryID);

    /**
     * Same as {@link #getRepositoryBOByID(String)}.
     *
     * @param repositoryID the ID of the repository
     * @return the repository, <code>null</code> if there is none of that ID
     */
    default RepositoryBO getRepositoryByID(String repositoryID)
    {
        return getRepositoryBOByID(repositoryID);
    }
}
