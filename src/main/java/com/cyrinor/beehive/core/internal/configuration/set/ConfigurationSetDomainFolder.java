/*
 * Lets the parent folder class pick the entry for a configuration context by the context's domain
 * name. This folder accepts only domain configuration contexts.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.DomainConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Map;

/**
 * Structure Folder for domain Configuration. Available Context is {@link DomainConfigurationContext}
 */
public class ConfigurationSetDomainFolder extends AbstractConfigurationSetFolder {
    
    public ConfigurationSetDomainFolder(Map<String, ConfigurationSet> folderSets) {
        super(folderSets);
    }
    
    @Override
    protected String getIdentifierFromContext(ConfigurationContext ctx) {
        // Any context that is not a DomainConfigurationContext, including null, gets a null
        // identifier, and so does a domain context without a domain. For example, a context whose
        // domain is named "sales" yields "sales".
        if ((ctx != null) && (ctx instanceof DomainConfigurationContext)) {
            Domain domain = ((DomainConfigurationContext) ctx).getDomain();
            if (domain != null) {
                return domain.getDomainName();
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }
}
