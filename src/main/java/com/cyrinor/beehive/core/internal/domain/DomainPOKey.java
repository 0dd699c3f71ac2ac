package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Defines the primary key class for the class DomainPO. It consists of the following parts :<br/>
 * <br/>
 * (0) UUID  Possible values: <us-ascii-string>
 */
public class DomainPOKey
    extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor to support install time Class loading and Reflection.
     */
    public DomainPOKey()
    {
        // Leaves the UUID unset. It must be filled before the key is used.
        super();
    }

    /**
     * Constructor to create DomainPOKey
     * @param UUID
     */
    public DomainPOKey(String UUID)
    {
        // The single part is the UUID that DomainPOFactory.create receives.
        super(UUID);
    }
}
