/*
 * Captures an app's ID and, for ApplicationTypeImpl instances, its cartridge name list once at
 * construction, and carries a resolver that can be attached afterwards. getAppId,
 * getSelectedCartridges and toString only read these fixed values, while getResolver returns null
 * until setResolver has been called.
 */
package com.cyrinor.beehive.core.internal.configuration.common;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.core.capi.configuration.AppConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;

import java.util.Collections;
import java.util.List;

/**
 * The basic implementation for the "appID" based configuration context.
 */
public class AppConfigurationContextImpl implements AppConfigurationContext
{
    private final List<String> cartridges;

    private final String appId;

    private ReferenceResolver resolver;

    public AppConfigurationContextImpl(App app)
    {
        // Defaults kept when app is null or is not an ApplicationTypeImpl: an empty immutable
        // cartridge list and a null ID.
        List<String> tmpCartridges = Collections.<String>emptyList();
        String tmpAppId = null;
        if (app != null)
        {
            tmpAppId = app.getID();
            if (app instanceof ApplicationTypeImpl)
            {
                // Only this subtype yields cartridge names; the returned list is stored by
                // reference.
                tmpCartridges = ((ApplicationType) app).getCartridgeNamesList();
            }
        }
        
        cartridges = tmpCartridges ;
        appId = tmpAppId;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Returns null when the context was built with a null app.
        return getAppId();
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext#getSelectedCartridges()
     */
    @Override
    public List<String> getSelectedCartridges()
    {
        // Empty for a null or non-ApplicationTypeImpl app.
        return cartridges;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.configuration.AppConfigurationContext#getAppId()
     */
    @Override
    public String getAppId()
    {
        return appId;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext#getResolver()
     */
    @Override
    public ReferenceResolver getResolver()
    {
        return resolver;
    }
    
    /**
     * Set the resolver for the configuration context.
     * 
     * @param resolver  the reference to the resolver for reference interpolation.
     */
    public void setResolver(ReferenceResolver resolver)
    {
        // The resolver is not final so it can be attached after construction; getResolver returns
        // whichever was set last.
        this.resolver = resolver;
    }
}
