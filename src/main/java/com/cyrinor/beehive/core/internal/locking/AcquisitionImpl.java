package com.cyrinor.beehive.core.internal.locking;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents a reference to an acquired or released resource list. An acquisition instance is created by a process, whenever it
 * tries to acquire a list of resources at once. The acquisition instance is meant to contain all information required to acquire or
 * release the resource list. This includes the list of resources, the kind of resource (column, site, ...) the lock type (persistent
 * or transient) as well as all locking properties e.g. the timeout or the deadlock resolution strategy. In addition, the acquisition
 * instance will keep a reference to the lock that was created for the resources and for which consequently the resources have been
 * locked (see getResourceLock() method).
 */
public class AcquisitionImpl extends Acquisition
{

    /**
     * A fresh UUID per instance, set once in the constructor.
     */
    private String id;

    /**
     * Stays 0 until lock() reads it from the resources.
     */
    private int type;

    /**
     * Holds the caller's list by reference; lock() sorts it in place, so the caller sees the new
     * order.
     */
    private List<ResourcePO> resources;

    private LockingProcess process;

    private AcquisitionProperties properties;

    private ResourceLock resourceLock;

    @Inject
    private ResourcePOFactory resourceFactory;

    @Inject
    private ResourceLockFactory resourceLockFactory;

    /**
     * Create a resource acquisition object. This object is not yet locked.
     *
     * @param resources
     *            a list of resources that should be locked
     * @param process
     *            the process which causes the lock
     * @param props
     *            the locking properties that indicate type of request
     * @throws IllegalArgumentException
     *             if the resource list is null or empty or the process is null
     */
    public AcquisitionImpl(List<ResourcePO> resources, LockingProcess process, AcquisitionProperties props)
                    throws IllegalArgumentException
    {
        super();
        if (resources == null || resources.size() == 0)
        {
            throw new IllegalArgumentException("resource list");
        }
        if (process == null)
        {
            throw new IllegalArgumentException("process");
        }

        // Injection fills resourceFactory and resourceLockFactory before lock() can use them.
        NamingMgr.injectMembers(this);

        this.process = process;
        this.id = UUIDMgr.getInstance().createUUIDString();
        this.properties = props;
        // props is not checked; lock() calls isRecursiveLockingEnabled on it for transient locks.
        this.resources = resources;
    }

    /**
     * Returns the id of this resource acquisition
     *
     * @return the id of this acquisition.
     */
    @Override
    public String getID()
    {
        return id;
    }

    /**
     * Returns the type of lock attempt: persistent, transient or transient & recursive.
     *
     * @return the lock type
     */
    @Override
    public int getType()
    {
        return type;
    }

    /**
     * Returns a list of resources that are bundled to this acquisition.
     *
     * @return a list of resources that are bundled to this acquisition
     */
    @Override
    public List<ResourcePO> getResources()
    {
        return resources;
    }

    /**
     * Returns the process which accesses the resources.
     *
     * @return the Process that requests the resources.
     */
    @Override
    public LockingProcess getProcess()
    {
        return process;
    }

    /**
     * Returns the resource lock created by the last lock attempt.
     *
     * @return the resource lock, or null if no lock was created yet
     */
    public ResourceLock getResourceLock()
    {
        return resourceLock;
    }

    /**
     * Locks the resources.
     *
     * @return the result of the lock attempt
     */
    public ResourceAcquisitionResult lock()
    {
        // Error code 3 is returned as a result, not thrown.
        if (process == null)
        {
            return new ResourceAcquisitionResult(3, "No process is defined.");
        }

        try
        {
            // Resource type is checked before lock type. A mixed list fails with
            // ResourceLockException, which becomes a failed result.
            verifyResourceType(resources);
            type = verifyLockType(resources);

            // Sorted before either branch, so the recursive transient case also passes the
            // resources in comparator order.
            Collections.sort(resources, new ResourceComparator());

            // lock type 0 is transient, anything else persistent
            if (type == 0)
            {
                if (properties.isRecursiveLockingEnabled())
                {
                    // Recursive transient locking passes only the requested resources. It does not
                    // expand to children or skip resources the thread already holds.
                    resourceLock = resourceLockFactory.createTransientResourceLock(this, process, resources, properties);
                }
                else
                {
                    List<ResourcePO> allResources = getAllAffectedResources();
                    // The affected resources come from a HashSet in no defined order, so they must
                    // be sorted again.
                    Collections.sort(allResources, new ResourceComparator());
                    resourceLock = resourceLockFactory.createTransientResourceLock(this, process, allResources, properties);
                }
            }
            else
            {
                // Persistent locks always cover the transitive children, minus those this thread
                // and process already hold.
                List<ResourcePO> allResources = getAllAffectedResources();
                Collections.sort(allResources, new ResourceComparator());

                resourceLock = resourceLockFactory.createPersistentResourceLock(process, allResources, properties);
            }
            Logger.log(LogScope.DEBUG, "locking", this, "ISH-CORE-2411", this.process.getName());

            // resourceLock is assigned before lock() runs, so it remains set even if locking then
            // throws.
            getResourceLock().lock();
            return new ResourceAcquisitionResult(this);
        }
        catch (ResourceLockException ex)
        {
            return new ResourceAcquisitionResult(ex);
        }
    }

    /**
     * This method expects that all resources have the same resource type and lock type.
     *
     * @return the affected resources
     * @throws SystemException
     */
    private List<ResourcePO> getAllAffectedResources() throws SystemException
    {
        // Using a set collapses children reachable from more than one requested resource into one
        // entry.
        Set<ResourcePO> allResources = new HashSet<ResourcePO>();

        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourcePO resource = this.resources.get(i);

            // Each requested resource is refreshed before its children are queried and its owner
            // fields are read.
            resource.refresh();
            allResources.add(resource);
            allResources.addAll(getChildResources(resource));
        }

        return filterResourcesAcquiredByCurrentThread(allResources);
    }

    /**
     * Returns the lock type of the resource list. If the lock type is different, a {@link ResourceLockException} is thrown.
     *
     * @param allResources
     *            list of resources in a request
     * @return the lock type of the resource list
     * @throws ResourceLockException
     */
    private int verifyLockType(List<ResourcePO> allResources) throws ResourceLockException
    {
        // Precondition: the list is non-empty; the constructor rejects empty lists.
        int lockType = allResources.get(0).getLockType();

        for (int i = 0, l = allResources.size(); i < l; i++)
        {
            ResourcePO resource = allResources.get(i);
            if (lockType != resource.getLockType())
            {
                throw new ResourceLockException("Resource list with different lock types.");
            }

        }
        return lockType;
    }

    /**
     * Returns a list of all resources that should be locked. The method removed all resources that are already locked by the
     * same process in the current thread.
     *
     * @param resources
     *            the initial list of resources that should be locked
     * @return list of all resources that should be locked
     * @throws SystemException
     */
    private List<ResourcePO> filterResourcesAcquiredByCurrentThread(Set<ResourcePO> resources) throws SystemException
    {
        // A resource is skipped only when both the locking thread ID and the owner ID match. A
        // match on only one of them keeps the resource.
        String currentThreadID = ResourceLock.createThreadID();
        List<ResourcePO> result = new ArrayList<>();

        Iterator<ResourcePO> it = resources.iterator();
        while (it.hasNext())
        {
            ResourcePO resource = it.next();

            if (currentThreadID.equals(resource.getLockingThreadID()) && process.getUUID().equals(resource.getResourceOwnerID()))
            {
                Logger.debug(this, "Already locked resource: {}", resource.dump());
            }
            else
            {
                result.add(resource);
            }
        }
        return result;
    }

    /**
     * This method expects that all resources have the same resource type. If the resource type is different a
     * {@link ResourceLockException} is thrown.
     *
     * @param allResources
     *            list of resources which should be locked
     * @return the resource type of these resources
     * @throws ResourceLockException
     */
    private int verifyResourceType(List<ResourcePO> allResources) throws ResourceLockException
    {
        // The first element sets the expected type; comparing it with itself in the loop is
        // harmless.
        int resourceType = allResources.get(0).getType();

        for (int i = 0, l = allResources.size(); i < l; i++)
        {
            ResourcePO resource = allResources.get(i);
            if (resourceType != resource.getType())
            {
                throw new ResourceLockException("Resource list with different resource types.");
            }
        }
        return resourceType;
    }

    /**
     * Returns a set of all transitive child resources of a resource.
     *
     * @param resource
     *            the resource which childs should be located
     * @return a set of all transitive child resources of a resource
     */
    private Set<ResourcePO> getChildResources(ResourcePO resource)
    {
        Set<ResourcePO> childResources = new HashSet<>();
        // One query per node. Children of a different type are never followed.
        Collection<ResourcePO> allChildResources = this.resourceFactory.getObjectsBySQLWhere("parentresourceid=? AND type=?",
                        new Object[] {resource.getUUID(), resource.getType()});
        for (ResourcePO childResource : allChildResources)
        {
            childResources.add(childResource);
            // Recursion walks the whole subtree, so the depth of recursion equals the depth of the
            // resource tree.
            childResources.addAll(getChildResources(childResource));
        }
        return childResources;
    }
}
