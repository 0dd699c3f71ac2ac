package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;

import java.util.Iterator;
import java.util.List;

/**
 * With the resource manager it is possible to lock resources at a business level.
 * This makes a long running lock possible (locking on business level). To achieve the lock a process must be used to create
 * the resource.<br>
 * Exactly one resource can be the owner of a process at any one time. There are two kinds of resources.
 * The named resource locks processes against unique names on the same domain at business level. (Named resource)
 * The instance resource locks processes against a unique individual persistent object.
 * Each resource, which is locked by a business process, will be checked at job time while removing an object.
 * The job will fail in case of any active resource belonging to this object.
 *
 */
public interface ResourceMgr extends Manager
{
    /**
     * This is the name under which this manager is registered and looked up, so registration and
     * callers must share the string. Rules kept by this contract:
     */
    static final String REGISTRY_NAME = "ResourceMgr";

    /**
     * Creates a named resource. The locking of this resource will be accomplished with the name.
     *
     * @param resourceName  name of resource
     */
    public Resource createResource(String resourceName) throws CreateException, SystemException ;

    /**
     * Creates a named resource. The locking of this resource will be accomplished with the name.
     *
     * @param resourceName  name of resource
     * @param domain domain of resource
     */
    public Resource createResource(String resourceName, Domain domain) throws CreateException, SystemException;

    /**
     * Creates a named resource. The locking of this resource will be accomplished with the name.
     * The resource is searched by the name and the domain.
     *
     * @param resourceName  name of resource
     * @param resourceDescription description of resource
     * @param domain domain of resource
     */
    public Resource createResource(String resourceName, String resourceDescription, Domain domain) throws CreateException, SystemException;

    /**
     * Creates an instance resource. The locking of this resource will be accomplished by the UUID of the given persistent object.
     *
     * @param obj   persistent object
     */
    public Resource createResource(PersistentObject obj) throws CreateException, SystemException;

    /**
     * Creates an instance resource. The locking of this resource will be accomplished with the UUID of the given persistent object.
     * The resource is searched by uuid and the domain.
     *
     * @param obj   persistent object
     * @param aDomain domain of resource
     */
    public Resource createResource(PersistentObject obj, Domain aDomain) throws CreateException, SystemException;

    /**
     * Removes an resource. The resource must not be locked.
     *
     * @param resource resource to be removed
     */
    public void removeResource(Resource resource) throws RemoveException, SystemException;

    /**
     * Creates an iterator of resources. The resource iterator returns all used resources. This resources are locked and not locked.
     */
    public Iterator createResourceIterator() throws SystemException;

    /**
     * Creates an iterator of resources, which are locked by a process.
     *
     * @param process
     */
    public Iterator createResourceIterator(Process process) throws SystemException;

    /**
     * Creates an iterator of resources belonging to a domain.
     *
     * @param domain
     */
    public Iterator createResourceIterator(Domain domain) throws SystemException;


    /**
     * Resolve the instance resource of an persistent object.
     *
     * @param obj  persistent object, which belongs to an instance resource
     * @return returns the instance resource
     */
    public Resource getResource(PersistentObject obj) throws SystemException;


    /**
     * Resolve the instance resource of an persistent object.
     *
     * @param obj  persistent object, which belongs to an instance resource
     * @param aDomain domain of resource
     * @return returns the instance resource
     */
    public Resource getResource(PersistentObject obj, Domain aDomain) throws SystemException;


    /**
     * Resolve the named resource for the name. If the resource is not available,
     * a new resource will be created.
     *
     * @param resourceName  name of resource
     * @return returns the named resource
     */
    public Resource getResource(String resourceName) throws SystemException;


    /**
     * Resolve the named resource for the name and domain. If the resource is not available,
     * a new resource will be created.
     *
     * @param resourceName  name of resource
     * @param domain    domain
     * @param defaultResource   returned resource, if no locked resource can be found
     * @return returns the named resource
     */
    public Resource getResource(String resourceName, Domain domain, Resource defaultResource) throws SystemException;


    /**
     * Gets a resource for the corresponding resourceName.
     * If no resource exists, then null will be returned.
     *
     * @param resourceName a name of a resource
     * @param domain the domain to which the resource is belonging to
     */
    public Resource getResource(String resourceName, Domain domain) throws SystemException;


    /**
     * Locks a resource for a process.
     *
     * @param resource  resource, which will be locked
     * @param process   process, who will lock the resources
     */
    public ResourceAcquisitionResult acquireResourceForProcess(Resource resource, Process process) throws SystemException;


    /**
     * Locks a resource for a process.
     * A timeout can be set on locking. After the time out the acquisition fails.
     * If the timeout was set to -1 the acquisition will be infinite. If the timeout was set to 0 the acquisition will fail if there is a resource locked yet.
     * The parameters are used as timeout values in the "wait" method called on "Object".
     *
     * @param resource  resource, which will be locked
     * @param process   process, who will lock the resources
     * @param props     acquisition properties, e.g. the timeout in milliseconds
     */
    public ResourceAcquisitionResult acquireResourceForProcess(Resource resource, Process process, AcquisitionProperties props) throws SystemException;


    /**
     * Locks a list of resources for a process.
     * This method is more performant than acquiring each resource at one time.
     *
     * @param resourceList  resource, which will be locked
     * @param process   process, who will lock the resources
     */
    public ResourceAcquisitionResult acquireResourcesForProcess(List resourceList, Process process) throws SystemException;

    /**
     * Locks a list of resources for a process.
     * This method is more performant than acquiring each resource at one time.
     * A timeout can be set on locking. After the time out the acquisition fails.
     * If the timeout was set to -1 the acquisition will be infinite. If the timeout was set to 0 the acquisition will fail if there is a resource locked yet.
     * The parameters are used as timeout values in the "wait" method called on "Object".
     *
     * @param resourceList  resource, which will be locked
     * @param process   process, who will lock the resources
     * @param props     acquisition properties, e.g. the timeout in milliseconds
     */
    public ResourceAcquisitionResult acquireResourcesForProcess(List resourceList, Process process, AcquisitionProperties props) throws SystemException;


    /**
     * Releases all resources of a lock container.
     *
     * @param resource  resource, which should be unlocked
     */
    @Deprecated
    public void releaseResource(Resource resource) throws SystemException;


    /**
     * Releases all locked resources of a process.
     *
     * @param process process should be released
     */
    public void releaseResourcesForProcess(Process process) throws SystemException;


    /**
     * Releases all resources of an acquisition.
     *
     * @param acquisition acquisition
     */
    public void release(Acquisition acquisition) throws SystemException;


    /**
     * Returns a status for a resource.
     * If the status is null, the resource is currently not acquired and therefor the begin and the end is always null.
     *
     * @param resource resource
     * @return a status for a resource or null, if it is currently not acquired
     */
    AcquisitionStatus getAcquisitionStatus(Resource resource) throws SystemException;

    /**
     * Removes the expired locks of all resources. A lock has an expired date. After this date, the lock is not valid anymore.
     */
    public void removeExpiredLocks() throws RemoveException, SystemException;


    /**
     * Removes all expired instance resources.<br>
     * An instance resource is expired, if there is no persistent object (instance) to this resource.
     * This method calls the method in the lock container layer.
     */
    public void removeExpiredInstanceResources() throws RemoveException, SystemException;


}
