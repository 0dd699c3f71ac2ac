package com.cyrinor.beehive.core.internal.configuration.common;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.configuration.DomainConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * The basic implementation for the "domain & app" based configuration context.
 */
public class DomainConfigurationContextImpl extends AppConfigurationContextImpl implements DomainConfigurationContext
{
    private final Domain domain;
    
    public DomainConfigurationContextImpl(Domain domain, App app)
    {
        super(app);
        this.domain = domain;
    }

    /**
     * Creates a context without a domain; the given application is ignored.
     * 
     * @param application the application (not used)
     * @param app         the app
     */
    public DomainConfigurationContextImpl(Application application, App app)
    {
        super(app);
        this.domain = null;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.configuration.DomainConfigurationContext#getDomain()
     */
    @Override
    public Domain getDomain()
    {
        return domain;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Format is "<domainName>_<uuid>-<appId>", or "null_domain-<appId>". A null app ID is
        // appended as the text "null".
        StringBuilder sb = new StringBuilder();

        if (domain == null)
        {
            sb.append(ConfigurationConstants.NULL_DOMAIN);
        } else 
        {
            sb.append(domain.getDomainName())
              .append("_")
              .append(domain.getUUID());
        }

        sb.append('-').append(super.toString());

        return sb.toString();
    }
}
