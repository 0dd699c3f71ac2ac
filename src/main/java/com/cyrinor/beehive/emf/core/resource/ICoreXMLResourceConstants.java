package com.cyrinor.beehive.emf.core.resource;

/**
 * Constants for core XML resources
 */
public interface ICoreXMLResourceConstants {
    /**
     * The content type id for general core XML resource types
     */
    public static final String XML_CORE_CONTENT_TYPE = "com.cyrinor.studio.core.xml"; //$NON-NLS-1$
    
    /**
     * Prefix of proxy fragments for localizable strings. The object's ID and ":" plus the
     * reference name follow it.
     */
    public static final String LOC_STRING_PROXY_URL = "locString"; //$NON-NLS-1$
    
    public static final String LOADABLE_ELEMENT_PROXY_URL = "loadableElement"; //$NON-NLS-1$
}
