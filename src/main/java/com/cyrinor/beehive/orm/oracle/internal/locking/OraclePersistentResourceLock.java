package com.cyrinor.beehive.orm.oracle.internal.locking;

import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogger;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.internal.locking.PersistentResourceLock;
import com.cyrinor.beehive.core.internal.locking.ResourceLockException;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;

import java.sql.Connection;
import java.util.List;

/**
 * Persistent ResourceLock for the oracle cartridge.<br/>
 * This implementation extends {@link PersistentResourceLock}.
 *
 */
public class OraclePersistentResourceLock extends PersistentResourceLock
{
    /**
     * Constructor
     * 
     * @param process the associated locking process
     * @param resources the resources to lock
     * @param props the acquisition properties
     */
    public OraclePersistentResourceLock(LockingProcess process, List<ResourcePO> resources,
                    AcquisitionProperties props)
    {
        super(process, resources, props);
    }

    /**
     * Constructor
     * 
     * @param p the associated locking process
     * @param resource the resource to lock
     * @param props the acquisition properties
     * @throws ResourceLockException
     */
    public OraclePersistentResourceLock(LockingProcess p, ResourcePO resource, AcquisitionProperties props)
            throws ResourceLockException
    {
        // Unlike the list constructor, the single-resource constructor can throw
        // ResourceLockException from the base class.
        super(p, resource, props);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.locking.PersistentResourceLock#doLock(java.sql.Connection,
     *      com.cyrinor.beehive.core.capi.locking.Resource,
     *      com.cyrinor.beehive.core.internal.locking.AcquisitionLogger)
     */
    @Override
    protected boolean doLock(Connection connection, Resource resource, AcquisitionLogger acquisitionLogger)
        throws ResourceLockException
    {
        // The Oracle lock always passes 1 as the extra argument of the base class's four-argument
        // doLock. All other locking behaviour comes from PersistentResourceLock.
        return super.doLock(connection, resource, acquisitionLogger, 1);
    }
}
