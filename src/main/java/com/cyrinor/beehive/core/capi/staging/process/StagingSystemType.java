package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Constants for state of staging system
 *
 */
public interface StagingSystemType
{
    /**
     * system is in editing state
     */
    public static final String EDITING = "EDITING";

    /**
     * system is in live state
     */
    public static final String LIVE = "LIVE";
}
