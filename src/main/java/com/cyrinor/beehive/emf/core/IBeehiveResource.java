package com.cyrinor.beehive.emf.core;

/**
 * The Beehive url schemes
 * 
 */
public interface IBeehiveResource {

    /** the root scheme */
    String ENFINITY_SCHEME = "enfinity"; //$NON-NLS-1$

    /** the cartridge scheme */
    String CARTRIDGE_SCHEME = "cartridge"; //$NON-NLS-1$

    /** the platform scheme */
    String PLATFORM_SCHEME = "platform"; //$NON-NLS-1$

    /** the plugin scheme */
    String PLUGIN_SCHEME = "plugin"; //$NON-NLS-1$

    /** the pathmap scheme */
    String PATHMAP_SCHEME = "pathmap"; //$NON-NLS-1$

    /** the platform resource segment */
    String RESOURCE_SEGMENT = "resource"; //$NON-NLS-1$

    /** the ENFINITY pathmap prefix */
    String ENFINITY_PATHMAP_PREFIX = "ENFINITY"; //$NON-NLS-1$

    /** the properties file extension */
    String PROPERTIES_FILE_EXTENSION = "properties"; //$NON-NLS-1$
}
