package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.internal.locking.ResourceLock;
import com.cyrinor.beehive.core.internal.locking.ResourceLockException;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;

import java.util.List;

/**
 * This builds lock objects from the internal package. The transient variant is tied to an
 * Acquisition; the persistent variants take none.
 */
public interface ResourceLockFactory {

    /**
     * Creates a resource lock with the specified properties.
     *
     * @param acquisition   Acquisition which this lock is connected to.
     * @param lockingProcess Process on which this lock container works on.
     * @param resources   List of resources to be locked.
     * @param acquisitionProperties Acquisition properties to use.
     * @exception ResourceLockException    Lock exception.
     * @exception IllegalArgumentException one of the parameters is not available.
     */
    ResourceLock createTransientResourceLock(Acquisition acquisition,
                                         LockingProcess lockingProcess,
                                         List<ResourcePO> resources,
                                         AcquisitionProperties acquisitionProperties) throws ResourceLockException, IllegalArgumentException;

    /**
     * Creates a non-transient resource lock with the specified properties.
     *
     * @param lockingProcess Process on which this lock container works on.
     * @param resources   List of resources to be locked.
     * @param acquisitionProperties Acquisition properties to use.
     */
    ResourceLock createPersistentResourceLock(LockingProcess lockingProcess,
                                              List<ResourcePO> resources,
                                              AcquisitionProperties acquisitionProperties);

    /**
     * This is the single-resource persistent variant. Unlike the list version, it declares
     * ResourceLockException.
     */
    ResourceLock createPersistentResourceLock(LockingProcess heapProcess,
            ResourcePO resource,
            AcquisitionProperties properties) throws ResourceLockException;
}
