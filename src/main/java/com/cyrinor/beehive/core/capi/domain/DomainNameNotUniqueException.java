package com.cyrinor.beehive.core.capi.domain;

/**
 * This exception is thrown to indicate that a domain name
 * is not unique.
 *
 */
public class DomainNameNotUniqueException extends Exception
{
    /**
     * Creates an DomainNameNotUniqueException with a detail message.
     * @param messageText the detailed message.
     */
    public DomainNameNotUniqueException(String messageText)
    {
        // Checked exception declared by DomainMgr.createAttachedUnit and createSite for a name
        // already taken.
        super(messageText);
    }
}
