package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This interface is used for resources that support multiple source files.
 */
public interface IMultiResource extends Resource {
    
    /**
     * @return the URIs associated with this resource
     */
    public URI[] getURIs();
}
