package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Common interface for Beehive XML resources
 */
public interface IBeehiveXMLResource extends XMLResource {
    /**
     * This load option governs support of the special SAX XML handler that synchronizes the loaded
     * content into the already loaded model instance
     */
    public static final String OPTION_USE_EOBJECT_SYNCHRONIZER = "useEObjectSynchronizer"; //$NON-NLS-1$
}
