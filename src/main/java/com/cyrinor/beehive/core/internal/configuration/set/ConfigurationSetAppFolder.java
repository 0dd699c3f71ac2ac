package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.AppConfigurationContext;

import java.util.Map;

/**
 * Implementation of {@link ConfigurationSet} for apps. Apps are separated using this folder structure
 *
 */
public class ConfigurationSetAppFolder extends AbstractConfigurationSetFolder
{

    /**
     * Constructor for this configuration set based on configuration folders
     *
     * @param folderSets a map of existing folder sets with the assigned appId
     */
    public ConfigurationSetAppFolder(Map<String, ConfigurationSet> folderSets)
    {
        super(folderSets);
    }

    /**
     * Method to get the app ID for this configuration set
     * 
     * @see com.cyrinor.beehive.core.internal.configuration.set.AbstractConfigurationSetFolder#getIdentifierFromContext(com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext)
     */
    @Override
    protected String getIdentifierFromContext(final ConfigurationContext ctx)
    {
        // A null context is allowed and simply selects no folder.
        if (ctx == null)
        {
            return null;
        }
        // Only an AppConfigurationContext carries an app ID. Any other context type selects no
        // folder, so all reads come back null or empty.
        if (ctx instanceof AppConfigurationContext)
        {
            // A null or empty app ID is treated by the base class as no folder.
            return ((AppConfigurationContext) ctx).getAppId();
        }
        return null;
    }
}
