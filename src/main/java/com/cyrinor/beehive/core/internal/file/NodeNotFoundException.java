package com.cyrinor.beehive.core.internal.file;

/**
 * This Exception is thrown when a node was requested,
 * that does not exist
 */
public class NodeNotFoundException extends StaticFileException
{
    /**
     * Constructor.
     * @param aMessage
     */
    public NodeNotFoundException(String aMessage)
    {
        // A subclass of StaticFileException, so catching that also catches this one.
        super(aMessage);
    }
}
