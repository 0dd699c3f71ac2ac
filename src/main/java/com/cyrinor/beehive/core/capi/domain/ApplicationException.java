package com.cyrinor.beehive.core.capi.domain;

/**
 * Thrown when an operation on an application is not allowed in its current state, e.g.
 * removing the application that currently executes. Unchecked, so ORM listeners can throw it.
 */
public class ApplicationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the detail message
     */
    public ApplicationException(String msg)
    {
        super(msg);
    }
}
