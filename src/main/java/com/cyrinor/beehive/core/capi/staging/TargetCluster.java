/*
 * Read-only view of a named target cluster and the target systems it contains, with a membership
 * test, a count and an iterator.
 */
package com.cyrinor.beehive.core.capi.staging;

import java.util.Iterator;

public interface TargetCluster
{
    public String getClusterID();

    public String getName();

    public boolean isInTargetSystems(TargetSystem anElement);

    public int getTargetSystemsCount();

    public Iterator<TargetSystem> createTargetSystemsIterator();
}
