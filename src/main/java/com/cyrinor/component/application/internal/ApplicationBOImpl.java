package com.cyrinor.component.application.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.internal.RepositoryBOImpl;
import com.cyrinor.component.service.internal.service.ServiceConfigurationBORepositoryImpl;

/**
 * The business object of an {@link Application}: its repository is the domain of the application,
 * its named objects those of its app.
 */
public class ApplicationBOImpl extends AbstractBusinessObject implements ApplicationBO
{
    /**
     * The name of the repository of the service configurations.
     */
    public static final String SERVICE_CONFIGURATION_REPOSITORY = "ServiceConfigurationBORepository";

    private final Application application;

    private final RepositoryBO repository;

    /**
     * @param application the application
     * @param context the business object context of the application
     */
    public ApplicationBOImpl(Application application, BusinessObjectContext context)
    {
        super(application.getUUID(), context);
        this.application = application;
        this.repository = new RepositoryBOImpl(application.getDomainID(), context);
    }

    @Override
    public String getDisplayName()
    {
        return application.getDisplayName();
    }

    @Override
    public RepositoryBO getRepository()
    {
        return repository;
    }

    @Override
    public BusinessObjectRepository getRepository(String repositoryName)
    {
        return SERVICE_CONFIGURATION_REPOSITORY.equals(repositoryName)
                        ? new ServiceConfigurationBORepositoryImpl(repository.getRepositoryID(), getContext()) : null;
    }

    @Override
    public Object getNamedObject(String name)
    {
        return application.getApp().getNamedObject(name);
    }
}
