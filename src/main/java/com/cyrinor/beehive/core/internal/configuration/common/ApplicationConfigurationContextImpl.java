/*
 * Extends the domain context with an Application whose App supplies the inherited app ID and
 * cartridges, and appends the application's URL identifier to the inherited string form.
 */
package com.cyrinor.beehive.core.internal.configuration.common;

import com.cyrinor.beehive.core.capi.configuration.ApplicationConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * The basic implementation for the "domain & app" based configuration context.
 */
public class ApplicationConfigurationContextImpl extends DomainConfigurationContextImpl
    implements ApplicationConfigurationContext
{
    private final Application application;

    public ApplicationConfigurationContextImpl(Domain domain, Application application)
    {
        // application must not be null here, because getApp is called on it before the field is
        // assigned.
        super(domain, application.getApp());
        this.application  = application; 
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.configuration.ApplicationConfigurationContext#getApplication()
     */
    @Override
    public Application getApplication()
    {
        return application;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Example: a parent string "shop_123-myApp" becomes "shop_123-myApp-'/web'" when
        // getUrlIdentifier returns "/web".
        StringBuilder sb = new StringBuilder(super.toString());

        if (application != null)
        {
            sb.append("-'")
              .append(application.getUrlIdentifier())
              .append("'");
        }

        return sb.toString();
    }
}
