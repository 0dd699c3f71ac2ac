package com.cyrinor.component.application.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * The business object of an application. It gives access to the repository (the domain holding
 * the application's data), to the business object repositories of that repository and to the
 * named objects of the application.
 */
public interface ApplicationBO extends BusinessObject
{
    /**
     * @return the display name of the application
     */
    String getDisplayName();

    /**
     * @return the repository that holds the data of this application
     */
    RepositoryBO getRepository();

    /**
     * Returns a business object repository of this application by its name, for example
     * "ServiceConfigurationBORepository".
     *
     * @param repositoryName the name of the repository
     * @return the repository, <code>null</code> if there is none of that name
     */
    BusinessObjectRepository getRepository(String repositoryName);

    /**
     * Returns an object registered for this application under a name.
     *
     * @param name the name of the object
     * @return the object, <code>null</code> if none is registered under that name
     */
    Object getNamedObject(String name);
}
