package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.resource.Resource;

import java.io.OutputStream;

/**
 * The interface of an resource which can be handled with an output stream.
 */
public interface OutputResource extends Resource
{
    /**
     * Returns the output stream of the resource.
     * The output stream can be used to write into the configured resource data
     * target.
     * 
     * @return The source output stream.
     */
    public OutputStream getOutputStream();
}
