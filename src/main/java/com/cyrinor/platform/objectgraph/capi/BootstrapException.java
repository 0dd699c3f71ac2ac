package com.cyrinor.platform.objectgraph.capi;

/**
 * Signals that the start-up settings could not be read.
 */
public class BootstrapException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BootstrapException(String message)
    {
        super(message);
    }

    public BootstrapException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
