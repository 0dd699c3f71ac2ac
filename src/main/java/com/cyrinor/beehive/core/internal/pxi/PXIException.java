/*
 * Checked exception that carries either no detail message or a given one.
 */
package com.cyrinor.beehive.core.internal.pxi;

public class PXIException extends Exception
{
    public PXIException()
    {
        super();
    }

    public PXIException(String s)
    {
        super(s);
    }
}
