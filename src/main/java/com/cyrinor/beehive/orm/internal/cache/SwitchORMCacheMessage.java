package com.cyrinor.beehive.orm.internal.cache;

import java.io.Serializable;

/**
 * This is a message carrying the information of whether the ORM cache should be enabled or disabled.
 * 
 * @MT.safe
 */
public class SwitchORMCacheMessage implements Serializable {

    /**
     * The serialized form depends on this value; keep it in step with changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private boolean enabled;

    /**
     * Only reached through the public constructor.
     */
    private SwitchORMCacheMessage() {
        super();
    }

    /**
     * Creates a {@link SwitchORMCacheMessage}.
     * 
     * @param anEnabled A flag indicating whether the cache should be enabled.
     */
    public SwitchORMCacheMessage(boolean anEnabled) {
        this();
        this.enabled = anEnabled;
    }

    /**
     * @return <code>true</code> if the cache should be enabled, <code>false</code> if it should be disabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

}
