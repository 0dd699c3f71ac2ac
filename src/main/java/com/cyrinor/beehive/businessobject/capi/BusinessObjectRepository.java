package com.cyrinor.beehive.businessobject.capi;

/**
 * Business object repositories are used for convenience access to business objects.
 * 
 */
public interface BusinessObjectRepository
{
    /**
     * Returns the unique ID of this repository.
     * 
     * @return ID of this repository.
     */
    String getRepositoryID();

    /**
     * Returns the {@link BusinessObjectContext} that the repository is attached to.
     * 
     * @return {@link BusinessObjectContext}.
     */
    BusinessObjectContext getContext();

}
