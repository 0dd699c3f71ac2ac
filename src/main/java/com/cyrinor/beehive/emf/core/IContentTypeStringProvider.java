package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.URI;

/**
 * Provides the content type of a resource.
 * 
 */
public interface IContentTypeStringProvider {

    /**
     * Returns the content type of the resource at the given URI.
     * 
     * @param uri
     *            URI of the resource
     * @return Content type as string.
     */
    public String getContentType(final URI uri);
}
