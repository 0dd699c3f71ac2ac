package com.cyrinor.beehive.core.internal.locking;

import java.util.Comparator;

/**
 * Orders resources by their UUIDs. All lock acquisitions take their resources in this order, so two
 * acquisitions can't wait for each other's resources.
 */
public class ResourceComparator implements Comparator<ResourcePO>
{
    @Override
    public int compare(ResourcePO r1, ResourcePO r2)
    {
        return r1.getUUID().compareTo(r2.getUUID());
    }
}
