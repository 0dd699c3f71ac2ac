package com.cyrinor.beehive.smc.internal.clusterinfo;

import java.io.Serializable;

/**
 * This event is triggered for creating a snapshot.
 */
public class SnapshotEvent extends ClusterInfoEvent implements Serializable
{

    /**
     * Serial version id for this class.
     */
    private static final long serialVersionUID = 1508L;

    /**
     * Constructor for snapshot event.
     */
    public SnapshotEvent()
    {
        // Adds no state; the sender server ID comes from the ClusterInfoEvent constructor.
        super();

    }

}
