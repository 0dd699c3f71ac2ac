/*
 * Makes XMLLoadImpl parse with a LocalizablePropertiesAwareXMLHandler, passing on the
 * noStringProxies flag given at construction.
 */
package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLLoadImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XMLLoad that forces setting up a LocalizablePropertiesAwareXMLHandler instance
 */
public class LocalizablePropertiesAwareXMLLoad extends XMLLoadImpl {

    private final boolean noStringProxies;
    
    /**
     * Constructor
     * @param xmlHelper
     * @param noStringProxies
     */
    public LocalizablePropertiesAwareXMLLoad(XMLHelper xmlHelper, boolean noStringProxies) {
        super(xmlHelper);
        this.noStringProxies = noStringProxies;
    }

    @Override
    protected DefaultHandler makeDefaultHandler() {
        // The resource must be a CoreXMLResource, since it is cast here before the handler is
        // built.
        return new LocalizablePropertiesAwareXMLHandler((CoreXMLResource)resource, helper, options, noStringProxies);
    }
}
