/*
 * Checked exception for a malformed feature entry; the message holds the entry.
 */
package com.cyrinor.beehive.core.capi.impex.parser;

public class IllegalFeatureDefinitionException extends Exception
{
    public IllegalFeatureDefinitionException(String msg)
    {
        super(msg);
    }
    
}
