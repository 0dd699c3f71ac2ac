package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

import java.util.Collection;
import java.util.Iterator;

/**
 * Looks up target systems by staging group name and target clusters by name.
 */
public interface TargetSystemMgr extends Manager
{
	public static final String REGISTRY_NAME = "TargetSystemMgr";

	/**
	 * Returns an iterator for the target systems of the specified staging group.
	 * @param stagingGroupName the name of the staging group to look up the target systems.
	 * @return iterator object.
	 */
	public Iterator<TargetSystem> createTargetSystemsIterator(String stagingGroupName) throws SystemException;

	public TargetCluster getTargetCluster(String name);

	public Collection<TargetCluster> getTargetClusters();

    /**
     * Takes a cluster name, like getTargetCluster, rather than a TargetCluster object.
     */
    public void grantDatabaseAccessForTargetCluster(String name);
}
