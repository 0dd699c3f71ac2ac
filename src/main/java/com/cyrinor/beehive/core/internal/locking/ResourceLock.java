package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract base class of locks on one or more <code>ResourcePO</code>s.
 *
 */
public abstract class ResourceLock
{
    /**
     * This lock's own list of resources; the constructors copy into it, so later changes to the
     * caller's list do not affect this lock.
     */
    protected final List<ResourcePO> resources = new ArrayList<ResourcePO>();
    /**
     * Looked up once per lock instance. The cast requires the registered ResourceMgr to be a
     * ResourceMgrImpl, otherwise construction fails with a ClassCastException.
     */
    protected ResourceMgrImpl resourceMgr = (ResourceMgrImpl) NamingMgr.getManager(ResourceMgr.class);

    /**
     * Constructor
     * @param aResources - the resources to lock.
     */
    public ResourceLock(List<ResourcePO> aResources)
    {
        // An empty list is accepted and yields a lock over no resources.
        if( aResources == null )
        {
          throw new IllegalArgumentException("Resource is null in " + ResourceLock.class.getName() + ".<init>");
        }
        
        resources.addAll(aResources);
    }

    /**
     * Constructor
     * @param aResource - the resource to lock.
     * @throws ResourceLockException - in case of any failure
     */
    public ResourceLock(ResourcePO aResource)
        throws ResourceLockException
    {
        if( aResource == null )
        {
          throw new IllegalArgumentException("Resource is null in " + ResourceLock.class.getName() + ".<init>");
        }
        resources.add(aResource);
    }

    /**
     * Creates an ID for the current thread.
     * @return String the key for the current thread
     */
    public static String createThreadID()
    {
        Thread lCurrentThread = Thread.currentThread();
        // Thread name plus identity hash. For example, a thread "worker-3" with hash 1627674070
        // gives "worker-3-1627674070".
        return lCurrentThread.getName() + '-' + lCurrentThread.hashCode();
    }

    /**
     * locks if not locked.
     * @return boolean true if locked successful.
     * @throws ResourceLockException - in case of any failure
     */
    public abstract boolean lock() throws ResourceLockException;
    /**
     * unlocks if locked.
     * @return boolean true if unlocked successful.
     * @throws ResourceLockException - in case of any failure
     */
    public abstract boolean unlock() throws ResourceLockException;

    /**
     * reset lock fields.
     * @param it - the Resource.
     */
    protected void resetResource(ResourcePO it)
    {
        it.setLockCreationDate(null);
        it.setLockExpirationDate(null);
        it.setResourceOwner(null);
        it.setLockingThreadID(null);
        // Nesting level -1, not 0, is the value written for a reset resource.
        it.setLockNestingLevel(-1);
    }

    protected User getUser(com.cyrinor.beehive.core.capi.locking.Process aProcess)
    {
        return aProcess.getUser();
    }

    protected User getResourceOwner(Resource aResource)
    {
        com.cyrinor.beehive.core.capi.locking.Process lProcess = aResource.getResourceOwner();
        if( lProcess == null )
        {
            return null;
        }

        return getUser(lProcess);
    }

    protected String resourceOwnerToString(Resource aResource)
    {
        com.cyrinor.beehive.core.capi.locking.Process lProcess = aResource.getResourceOwner();
        if( lProcess == null )
        {
            // the owner may not be set yet, retry once after a short wait
            try
            {
                // Blocks the caller for at most one second, and only once; an interrupt skips the
                // retry and falls through to the null message.
                Thread.sleep(1000);
                lProcess = aResource.getResourceOwner();
            }
            catch( InterruptedException ie )
            {
            }
        }

        if( lProcess == null )
        {
            return "Process description n/a: Process is null.";
        }

        // Assumes the owner is a ProcessPO; any other Process implementation causes a
        // ClassCastException.
        return ((ProcessPO)lProcess).dump();
    }
}
