/*
 * Checked exception that carries only a message, with no cause.
 */
package com.cyrinor.beehive.core.rapi.staging;

public class IdentificationException extends Exception implements java.io.Serializable
{
    public IdentificationException(String aMessage)
    {
        super(aMessage);
    }
}
