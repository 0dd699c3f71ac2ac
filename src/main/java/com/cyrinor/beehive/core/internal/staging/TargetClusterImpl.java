package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a target system cluster.
 */
public class TargetClusterImpl implements TargetCluster, Serializable
{
    /**
     * Name of target cluster.
     */
    private String clusterID;
	/**
	 * Both collections are kept as passed in, not copied, and the getters hand them out as they
	 * are, so changes made by the caller show through here.
	 */
	private Collection<TargetSystem> activeTargetSystems;
	private Collection<TargetSystem> inactiveTargetSystems;

	
	public TargetClusterImpl(
	        String clusterID, 
			Collection<TargetSystem> activeTargetSystems, 
			Collection<TargetSystem> inactiveTargetSystems)
	{
	    this.clusterID = clusterID;
		this.activeTargetSystems = activeTargetSystems;
		this.inactiveTargetSystems = inactiveTargetSystems;
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.TargetCluster#getClusterID()
	 */
	@Override
	public String getClusterID()
	{
		return clusterID;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.TargetCluster#getName()
	 */
	@Override
	public String getName()
	{
		// The name is the cluster ID itself; there is no separate display name.
		return this.clusterID;
	}
	
    /**
     * Returns all active target systems that are part of this target cluster.
     *
     * @return Collection A collection containing TargetSystem instances.
     */
    public Collection<TargetSystem> getTargetSystems()
    {
        // Holds only the active systems. Membership, count and iteration all go through this
        // getter, so inactive systems are never seen by them.
        return activeTargetSystems;
    }
    
    /**
     * Check to see if the element is part of this cluster.
     *
     * @param anElement the element to check if it is part of the set.
     * @return true if the object is part of the set.
     */
    @Override
    public boolean isInTargetSystems(TargetSystem anElement)
    {
        // An inactive system of this cluster gives false here.
        return getTargetSystems().contains(anElement);
    }


    /**
     * Returns the number of elements in targetSystems.
     *
     * @return The number of elements contained by the relationship.
     */
    @Override
    public int getTargetSystemsCount()
    {
        return getTargetSystems().size();
    }

    /**
     * Retrieves an iterator over all values contained by the relationship.
     *
     * @return an Iterator over targetSystems.
     */
    @Override
    public Iterator<TargetSystem> createTargetSystemsIterator()
    {
        return getTargetSystems().iterator();
    }

    /**
     * Returns all target systems which are inactive.
     *
     * @return Collection A collection containing TargetSystem instances.
     */
    public Collection<TargetSystem> getInactiveTargetSystems()
    {
        return inactiveTargetSystems;
    }

}
