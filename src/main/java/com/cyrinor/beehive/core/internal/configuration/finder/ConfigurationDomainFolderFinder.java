package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;

import java.io.File;

/**
 * The Configuration Finder make map with a single root folder.
 */
public class ConfigurationDomainFolderFinder extends AbstractConfigurationFolderFinder
{
    /** Registration name. */
    public static final String REGISTRATION_NAME = "domain-folder";

    /**
     * Constructor
     */
    public ConfigurationDomainFolderFinder()
    {
        super(ConfigurationConstants.URI_SCHEME_DOMAIN_FOLDER);
    }

    /**
     * Gets the folder string.
     * @return the folder string
     */
    @Override
    protected String getFolderString()
    {
        // Result on Unix: "${IS_SHARE}/system/config/domains". The placeholder is resolved in the
        // base getURIs(), and only when a resolver is passed.
        StringBuilder builder = new StringBuilder();
        builder.append("${IS_SHARE}");
        builder.append(File.separator);
        builder.append("system");
        builder.append(File.separator);
        builder.append("config");
        builder.append(File.separator);
        builder.append("domains");
        return builder.toString();
    }
}
