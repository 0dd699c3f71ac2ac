/*
 * Supplies the base folder finder with the apps folder under the shared system config path and the
 * app-folder URI scheme, so the inherited getURIs yields one URI when that directory exists and
 * none otherwise.
 */
package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;

import java.io.File;

/**
 * The Configuration Finder make map with a single root folder.
 */
public class ConfigurationAppFolderFinder extends AbstractConfigurationFolderFinder
{

    /** Registration name. */
    public static final String REGISTRATION_NAME = "app-folder";

    /**
     * Constructor
     */
    public ConfigurationAppFolderFinder()
    {
        super(ConfigurationConstants.URI_SCHEME_APP_FOLDER);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.configuration.finder.AbstractConfigurationFolderFinder#getFolderString()
     */
    @Override
    protected String getFolderString()
    {
        StringBuilder builder = new StringBuilder();
        // The ${IS_SHARE} placeholder is left unresolved here; the base getURIs interpolates it
        // through the resolver, and with a null resolver the literal text is used as the path.
        builder.append("${IS_SHARE}");
        builder.append(File.separator);
        builder.append("system");
        builder.append(File.separator);
        builder.append("config");
        builder.append(File.separator);
        builder.append("apps");
        return builder.toString();
    }

}
