package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.resource.Resource;

import java.io.InputStream;

/**
 * The interface of an resource which can be handled with an input stream.
 */
public interface InputResource extends Resource
{
    /**
     * Returns the input stream of the resource.
     * The input stream can be used to read from the configured resource data
     * source.
     * 
     * @return The source input stream.
     */
    public InputStream getInputStream();
}
