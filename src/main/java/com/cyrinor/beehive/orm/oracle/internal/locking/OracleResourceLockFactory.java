/*
 * Creates the Oracle-specific lock objects for the locking framework. Transient locks become
 * OracleTransientResourceLock, and persistent locks, for a list or for a single resource, become
 * OraclePersistentResourceLock. The factory holds no state: each call builds a new lock and passes
 * its arguments straight through to the constructor.
 */
package com.cyrinor.beehive.orm.oracle.internal.locking;

import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.internal.locking.ResourceLock;
import com.cyrinor.beehive.core.internal.locking.ResourceLockException;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;

import java.util.List;

/**
 * Implementation of the {@link ResourceLockFactory} for oracle.
 *
 */
public class OracleResourceLockFactory implements ResourceLockFactory
{
    /**
     * Default constructor.
     */
    public OracleResourceLockFactory()
    {
        
    }

    /**
     * @see com.cyrinor.beehive.core.capi.locking.ResourceLockFactory#createTransientResourceLock(com.cyrinor.beehive.core.capi.locking.Acquisition,
     *      com.cyrinor.beehive.core.internal.locking.LockingProcess, java.util.List,
     *      com.cyrinor.beehive.core.capi.locking.AcquisitionProperties)
     */
    public ResourceLock createTransientResourceLock(Acquisition acquisition, LockingProcess lockingProcess,
                    List<ResourcePO> resources, AcquisitionProperties props) throws ResourceLockException,
                    IllegalArgumentException
    {
        // Any ResourceLockException or IllegalArgumentException comes from the
        // OracleTransientResourceLock constructor, which hands all four arguments to
        // TransientResourceLock.
        return new OracleTransientResourceLock(acquisition, lockingProcess, resources, props);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.locking.ResourceLockFactory#createPersistentResourceLock(com.cyrinor.beehive.core.internal.locking.LockingProcess,
     *      java.util.List, com.cyrinor.beehive.core.capi.locking.AcquisitionProperties)
     */
    public ResourceLock createPersistentResourceLock(LockingProcess lockingProcess, List<ResourcePO> resources,
                    AcquisitionProperties props)
    {
        // The list constructor declares no checked exception, which is why this overload needs no
        // throws clause.
        return new OraclePersistentResourceLock(lockingProcess, resources, props);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.locking.ResourceLockFactory#createPersistentResourceLock(com.cyrinor.beehive.core.internal.locking.LockingProcess,
     *      com.cyrinor.beehive.core.internal.locking.ResourcePO,
     *      com.cyrinor.beehive.core.capi.locking.AcquisitionProperties)
     */
    public ResourceLock createPersistentResourceLock(LockingProcess lockingProcess, ResourcePO resource,
                    AcquisitionProperties props) throws ResourceLockException
    {
        // This is the single-resource variant; unlike the list overload, its constructor can throw
        // ResourceLockException, which is passed on to the caller.
        return new OraclePersistentResourceLock(lockingProcess, resource, props);
    }
}
