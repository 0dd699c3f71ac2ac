package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of a repository: a domain that holds business objects. Its extensions give
 * the business object repositories of the domain, for example images.
 */
public interface RepositoryBO extends BusinessObject
{
    /**
     * @return the ID of the repository (the UUID of its domain)
     */
    String getRepositoryID();
}
