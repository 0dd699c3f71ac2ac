/*
 * String constants naming the staging modes.
 */
package com.cyrinor.beehive.core.capi.staging;

public interface StagingProcessConstants
{
    public static final String MODE_REPLICATION = "Replication";
    public static final String MODE_PUBLICATION = "Publication";

    public static final String MODE_REPLICATION_PUBLICATION = "ReplicationPublication";
    public static final String MODE_UNDO = "Undo";

    /**
     * MODE_IMMEDIATE and MODE_SCHEDULED hold the same string as MODE_REPLICATION_PUBLICATION, so a
     * mode string equal to it matches all three.
     */
    public static final String MODE_IMMEDIATE = "ReplicationPublication";

    public static final String MODE_SCHEDULED = "ReplicationPublication";
}
