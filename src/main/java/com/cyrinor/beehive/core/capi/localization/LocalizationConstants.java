package com.cyrinor.beehive.core.capi.localization;

/**
 * The class LocalizationConstants represents some constants
 * used while processing with I18N.
 *
 */
public class LocalizationConstants
{
    /**
     * A resource bundle file needs a special name
     * e.g. LocalizedResources.properties,
     * LocalizedResources_en.properties,
     * LocalizedResources_en_US.properties
     */
    public static final String RESOURCE_NAME_SUFFIX     = ".properties";

    /**
     * The naming pattern to use for resources
     * that provides information about text
     * resources.
     */
    public static final String DESCRIPTION_RESOURCE_NAME_SUFFIX = "descriptions";

    /**
     * The sub directory where localizations are stored within the resources directory.
     */
    public static final String RESOURCE_SUBFOLDER = "localizations";
}
