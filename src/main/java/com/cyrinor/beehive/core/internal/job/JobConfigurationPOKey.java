package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary Key class for JobConfigurationPO class.
 */
public class JobConfigurationPOKey extends ExtensibleObjectPOKey
{

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Publicly available no-argument Constructor of JobConfigurationPOKey class.
     */
    public JobConfigurationPOKey()
    {}

    /**
     * Public constructor for creating an instance with given UUID.
     */
    public JobConfigurationPOKey(String UUID)
    {
        // The UUID is the only value this key holds; the factory's create methods build keys only
        // through this constructor.
        super(UUID);
    }

}
