/*
 * Checked exception for a malformed property entry; the message holds the entry.
 */
package com.cyrinor.beehive.core.capi.impex.parser;

public class IllegalPropertyDefinitionException extends Exception
{
    public IllegalPropertyDefinitionException(String msg)
    {
        super(msg);
    }
    
}
