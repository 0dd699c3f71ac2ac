package com.cyrinor.beehive.core.internal.query.definition.loader;

/**
 * Thrown when a resource (e.g. a query file) is found in none of the resource directories of an
 * application.
 */
public class ResourceNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message names the resource and where it was looked for
     */
    public ResourceNotFoundException(String message)
    {
        super(message);
    }
}
