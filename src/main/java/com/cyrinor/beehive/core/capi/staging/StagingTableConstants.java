package com.cyrinor.beehive.core.capi.staging;

/**
 * Interface used for the domain dependent tag of a staging table object.
 */
public interface StagingTableConstants
{
    /**
     * The constant used to describe a read-only table.
     */
    public static final int READ_ONLY = 1;

    /**
     * The constant used to describe a none read-only table.
     */
    public static final int NON_READ_ONLY = 0;

    /**
     * The constant used to describe a domain dependent table.
     */
    public static final int DOMAIN_SPECIFIC = 1;

    /**
     * The constant used to describe a global table.
     */
    public static final int GLOBAL = 0;
}
