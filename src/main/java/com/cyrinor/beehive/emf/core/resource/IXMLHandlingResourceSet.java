package com.cyrinor.beehive.emf.core.resource;

import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.XMLSave;

/**
 * Lets the provider add extra SAX XML processing capabilities
 */
public interface IXMLHandlingResourceSet extends ResourceSet {

    /**
     * Creates the Load instance for the given resource
     * @param xmiResource
     * @param options
     * @return an instance of XMLLoad
     */
    public XMLLoad createXMLLoad(XMLResource xmiResource, Map<?, ?> options);

    /**
     * @param xmiResource
     * @return a customized EMF XML Save
     */
    public XMLSave createXMLSave(XMLResource xmiResource);
}
