package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.AcquisitionStatus;
import com.cyrinor.beehive.core.capi.locking.Acquisitions;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.util.TransactionalTaskExecutor;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Implementation of the resource manager, which creates, looks up, acquires and releases resources.
 *
 */
public class ResourceMgrImpl implements ResourceMgr, EventHandler
{
    // ---------------------------------------------------------------------
    // references to other managers and other helpers
    // ---------------------------------------------------------------------
    /**
     * a reference to the domain manager
     */
    @Inject
    private DomainMgr domainMgr;
    /**
     * a reference to the process manager
     */
    @Inject
    private ProcessMgr processMgr;
    /**
     * a reference to the event manager
     */
    @Inject
    private EventMgr eventMgr;
    /**
     * a reference to the locale manager
     */
    @Inject
    private LocaleMgr localeMgr;
    /**
     * a reference to the UUID generator
     */
    @Inject
    private UUIDGenerator uuidGen;
    /**
     * Executes tasks within new transactions.
     */
    @Inject
    private TransactionalTaskExecutor txExecutor;
    /**
     * Server configuration
     */
    @Inject
    @ServerConfiguration
    private Configuration serverConfiguration;
    /**
     * Server environment
     */
    @Inject
    private ServerEnvironment serverEnvironment;

    @Inject
    private ResourceLockPOFactory resourceLockPOFactory;
    @Inject
    private ResourcePOFactory resourceFactory;
    @Inject
    private AcquisitionLogEntryResourceAssignmentPOFactory logEntryAssignmentFactory;
    @Inject
    private ResourceLockFactory resourceLockFactory;

    /**
     * The container for process resource acquisitions.
     */
    private Acquisitions acquisitions = new Acquisitions();

    /**
     * The channel that is used to send locking events. See
     * {@link com.cyrinor.beehive.core.capi.locking.ResourceMgr#LOCKING_EVENT_CHANNEL}
     * for details.
     */
    public static final String LOCKING_EVENT_CHANNEL = "locking";

    /**
     * The cache for resource objects. This is a simple name-value
     * store. The values are instances of ResourcePO. The key is a concatenated string
     * consisting of the resource name, the UUID of the containing domain and,
     * if given, the UUID of the parent resource.
     */
    protected static Map<String, ResourcePO> cacheByName = Collections.synchronizedMap(new HashMap<String, ResourcePO>(500));

    // ---------------------------------------------------------------------
    // support methods for the caches
    // ---------------------------------------------------------------------
    /**
     * Returns the cache key for the resource cache.
     *
     * @param  resourceName         the name of the resource
     * @param  domainID             the UUID of the domain the resource belongs to
     * @param  parentResource       the top level parent resource of this
     *                              resource
     * @return the cache key for the resource cache.
     */
    protected static String getCacheKey( String resourceName, String domainID, Resource parentResource )
    {
        // The key is "name@domainUUID", extended by "@parentUUID" when a parent is given, e.g.
        // "R@D1" or "R@D1@P1". The same resource can therefore sit under two keys.
        StringBuffer stringBuffer = new StringBuffer(100).append(resourceName).append('@')
                .append(domainID);
        if (parentResource != null)
        {
            stringBuffer.append('@')
                    .append(parentResource.getUUID());
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the resource with the specified primary key from the cache if the object is already loaded. If the entry
     * is not found in the cache, <code>null</code> is returned.
     * 
     * @param resourceName the name of the resource
     * @param domainID the UUID of the domain the resource belongs to
     * @param parentResource the top level parent resource of this
     *            resource
     * @return the persistent object with the specified primary key/<code>null</code> if the object is not in the cache.
     */
    @SuppressWarnings ("boxing")
    protected static ResourcePO getResourceFromCacheByName( String resourceName, String domainID, Resource parentResource )
    {
        ResourcePO resource = cacheByName.get(getCacheKey(resourceName, domainID, parentResource));
        // Entries that are no longer loaded, were invalidated or were removed are dropped under
        // both keys and treated as a miss.
        if (null != resource && ( !resource.isLoaded() || resource.isInvalid() || resource.isRemoved()))
        {
            removeResourceFromCaches(resourceName, domainID, parentResource);
            return null;
        }
        return resource;
    }

    /**
     * Adds a resource to the caches.
     *
     * @param  resource         the resource to cache
     * @param  parentResource   the top level parent resource of this resource
     */
    protected static void addResourceToCaches( ResourcePO resource, Resource parentResource )
    {
        String domainID = resource.getDomainID();
        String resourceName = resource.getName();
        cacheByName.put(getCacheKey(resourceName, domainID, parentResource), resource);
    }

    /**
     * Removes a resource for an argument from the caches.
     *
     * @param  resource           the resource to delete
     */
    protected static void removeResourceFromCaches( Resource resource )
    {
        String resourceName = resource.getName();
        String domainID = resource.getDomainID();
        Resource parentResource = resource.getParentResource();

        removeResourceFromCaches(resourceName, domainID, parentResource);
    }

    /**
     * Removes a resource from the caches.
     *
     * @param  resourceName     the name of the resource
     * @param  domainID         the UUID of the domain the resource belongs to
     * @param  parentResource   the top level parent resource of this resource
     */
    protected static void removeResourceFromCaches( String resourceName, String domainID, Resource parentResource )
    {
        // Both possible keys are removed, because a resource found through getSingleResource is
        // cached without its parent.
        if (parentResource != null)
        {
            cacheByName.remove(getCacheKey(resourceName, domainID, parentResource));
        }

        // the resource may also be cached without a parent resource key
        cacheByName.remove(getCacheKey(resourceName, domainID, null));
    }

    // ---------------------------------------------------------------------
    // methods of the interface ResourceMgr
    // ---------------------------------------------------------------------
    /**
     * Creates a new named resource with the specified name within the system domain.
     *
     * @param  resourceName     the name of a resource to create (e.g., for another manager)
     * @return a new resource with the requested name within the system domain.
     * @throws SystemException  thrown if the resource could not be created
     */
    @Override
    public Resource createResource( String resourceName ) throws SystemException
    {
        return createResource(resourceName, domainMgr.getSystemDomain());
    }

    /**
     * Creates a new named resource with the given name within the given domain.
     *
     * @param  resourceName     the name of a resource to create (e.g., for another manager)
     * @return a new resource with the given name within the given domain.
     * @throws SystemException  thrown if the resource could not be created
     */
    @Override
    public Resource createResource( String resourceName, Domain domain ) throws SystemException
    {
        String resourceUUID = uuidGen.createUUIDString();
        return createResource(resourceUUID, resourceName, domain);
    }

    @Override
    public Resource createResource( String uuid, String resourceName, Domain domain )
        throws CreateException, SystemException
    {
        Logger.debug(this, "ISH-CORE-2401: Create named resource '{}' (domain: {}).",
                        resourceName, domain.getDomainName());

        // Names rejected by Util.isValidName abort creation before any row is written.
        if (!Util.isValidName(resourceName))
        {
            throw new SystemException("Illegal resource name: " + resourceName);
        }

        // Named resources are type 0 with lock type 0 (transient). Their lock row reuses the
        // resource UUID as its key, which removeResource relies on when it looks the lock up by
        // resource UUID.
        ResourcePO resource = resourceFactory.create(uuid, domain.getUUID(), resourceName, 0, uuid);
        resourceLockPOFactory.create(uuid, 0, LockType.TYPE_NAMES[0]);
        resource.setLockType(0);
        return resource;
    }

    /**
     * Creates a new resource for an persistent object.
     */
    @Override
    public Resource createResource( PersistentObject persistentObject ) throws CreateException
    {
        return createResource(persistentObject, persistentObject.getDomain());
    }

    @Override
    public Resource createResource( final PersistentObject persistentObject, Domain domain ) throws CreateException
    {
        if (persistentObject == null)
        {
            return null;
        }

        final String instanceUUID = persistentObject.getUUID();
        final String instanceClass = persistentObject.getClass().getName();
        // Resolved before the transaction starts, by reflection on the concrete class.
        final String instanceName = getInstanceName(persistentObject);

        Logger.debug(this,
                        "ISH-CORE-2402: Create instance resource for an instance of type '{}' id: '{}' for domain: {}.",
                        instanceClass, instanceUUID, domain.getDomainName());

        try
        {
            // Created in a separate transaction. Any failure, including a checked exception from
            // the task, is reported as a CreateException.
            return txExecutor.execute(new InstanceResourceCreationTask(domain, instanceUUID, instanceClass, instanceName));
        }
        catch( Exception ex )
        {
            throw new CreateException("Could not create instance resource for instance '" + instanceUUID + "'.", ex);
        }
    }

    /**
     * Creates an instance resource for a persistent object. It is run by txExecutor in its own
     * transaction.
     */
    private class InstanceResourceCreationTask implements Callable<Resource>
    {
        private Domain domain;
        private String instanceID;
        private String instanceClass;
        private String instanceName;

        public InstanceResourceCreationTask( Domain domain, String instanceID, String instanceClass, String instanceName )
        {
            this.domain = domain;
            this.instanceID = instanceID;
            this.instanceClass = instanceClass;
            this.instanceName = instanceName;
        }

        @Override
        public Resource call() throws Exception
        {
            // type and lock type 1 denote an instance resource
            ResourcePO resource = resourceFactory.create(domain, instanceID, 1, instanceID);
            resource.setInstanceClass(instanceClass);
            // The lead locale always gets a display name; "-" is used when the object yields none.
            if (null != instanceName)
            {
                resource.setDisplayName(instanceName, localeMgr.getLeadLocale());
            }
            else
            {
                resource.setDisplayName("-", localeMgr.getLeadLocale());
            }
            resource.setLockType(1);
            return resource;
        }
    }

    /**
     * Removes the resource including all children.
     */
    @Override
    public void removeResource( Resource resource ) throws SystemException
    {
        if (resource == null)
        {
            return;
        }

        // The resource comes first, followed by what getChildResources returns. Each one must be
        // lockable through tryLock, or a SystemException stops the removal. Items already
        // processed by this loop stay removed.
        Collection<ResourcePO> resources = new ArrayList<ResourcePO>();
        resources.add((ResourcePO)resource);
        resources.addAll(((ResourcePO)resource).getChildResources());

        Iterator<ResourcePO> itResources = resources.iterator();

        while(itResources.hasNext())
        {
            ResourcePO r = itResources.next();

            Logger.debug(this, "ISH-CORE-2404: Remove resource '{}'.", r.dump());

            ResourceLockPO lock = resourceLockPOFactory.getObjectByPrimaryKey(new ResourceLockPOKey(r.getUUID()));

            if (lock != null)
            {
                if ( !lock.tryLock())
                {
                    throw new SystemException("Resource '" + resource.getName() +
                        "' is locked and can not be removed.");
                }
            }

            // Log entry assignments refer to the resource and are deleted before the lock row and
            // the resource itself.
            @SuppressWarnings("unchecked")
            Collection<AcquisitionLogEntryResourceAssignmentPO> c = logEntryAssignmentFactory.getObjectsBySQLWhere("resourceid=?", new Object[]{r.getUUID()});

            Iterator<AcquisitionLogEntryResourceAssignmentPO> it = c.iterator();

            while(it.hasNext())
            {
                it.next().remove();
            }

            if(lock != null)
            {
                lock.remove();
            }

            // The cache is cleared before the row is removed, so no stale entry outlives the
            // resource.
            removeResourceFromCaches(r);

            r.remove();
        }
    }

    @Override
    public Iterator createResourceIterator() throws SystemException
    {
        return Iterators.createIterator(resourceFactory.getAllObjects());
    }

    @Override
    public Iterator createResourceIterator( com.cyrinor.beehive.core.capi.locking.Process process ) throws SystemException
    {
        return process.createResourcesIterator();
    }

    @Override
    public Iterator createResourceIterator( Domain domain ) throws SystemException
    {
        return Iterators.createIterator(resourceFactory.getObjectsByDomainID(domain.getUUID()));
    }

    /**
     * @param  persistentObject  the persistent object to get the resource for
     * @return The resource for the persistent object that is in the domain the persistent object is in.
     * @throws SystemException if the operation could not be performed successfully.
     */
    @Override
    public Resource getResource( PersistentObject persistentObject ) throws SystemException
    {
        return getResource(persistentObject, persistentObject.getDomain());
    }

    @Override
    public Resource getResource( PersistentObject persistentObject, Domain domain ) throws SystemException
    {
        Collection<?> resources = resourceFactory.getObjectsBySQLWhere("instanceID=? and domainid=?", new String[]{persistentObject.getUUID(), domain.getUUID()});
        // Only the first matching resource is returned; null if there is none.
        return resources.isEmpty() ? null : (Resource)resources.iterator().next();
    }

    /**
     * @param resourceName
     * @return the shared resource with the given name within the system domain, or <code>null</code> if it does
     * not exist.
     * @throws SystemException
     */
    @Override
    public Resource getResource( String resourceName ) throws SystemException
    {
        return getResource(resourceName, domainMgr.getSystemDomain());
    }

    /**
     * @param resourceName  the name of the resource that relates to the returned resource.
     * @param domain        the domain the returned resource belongs to.
     * @param parent        the parent resource the returned resource belongs to.
     * @return The resource with the given name. If the resource does not already exist, it is created for the
     *         domain.
     * @throws SystemException
     */
    @SuppressWarnings ("boxing")
    @Override
    public Resource getResource( String resourceName, Domain domain, Resource parent ) throws SystemException
    {
        // A null parent yields null, and nothing is looked up or created.
        if (parent == null)
        {
            return null;
        }

        if (domain == null)
        {
            domain = domainMgr.getSystemDomain();
        }

        String domainID = domain.getUUID();

        // A resource with a parent is cached under the key that includes the parent's UUID. On a
        // miss, a database row with the same name and domain must already point to this parent.
        // Otherwise a SystemException is thrown, and a new resource is created only when no row
        // exists at all.
        ResourcePO resource = getResourceFromCacheByName(resourceName, domainID, parent);

        if(resource == null)
        {
            Collection<?> resources = getResources(resourceName, domainID);

            if (resources.size() > 0)
            {
                Iterator<?> itr = resources.iterator();
                while (itr.hasNext())
                {
                    resource = (ResourcePO)itr.next();

                    if (parent.isIdenticalWith(resource.getParentResource()))
                    {
                        ORMHelper.closeCollection(resources);
                        addResourceToCaches(resource, parent);
                        return resource;
                    }
                }

                // Rows with the same name and domain but a different parent are treated as an
                // error, not created anew.
                throw new SystemException("Resource " + resourceName + "@" + domain.getDomainName()
                                + " has not been found with the required parent resource " + parent.getName() +"@"+parent.getDomain().getDomainName());
            }
            else
            {
                try
                {
                    // Runs in its own transaction, so the new resource is committed independently
                    // of the caller's transaction.
                    resource = (ResourcePO) txExecutor.execute(new NamedResourceCreationTask(resourceName, domain, parent));
                }
                catch( Exception ex )
                {
                    throw new CreateException("Could creat named resource '" + resourceName + "'.", ex);
                }
            }
        }
        return resource;
    }

    /**
     * Creates a named resource under a parent. The parent is locked first, so concurrent calls
     * return the same resource.
     */
    private class NamedResourceCreationTask implements Callable<Resource>
    {

        private String name;
        private String description;
        private Resource parentResource;
        private Domain domain;

        public NamedResourceCreationTask( String name, Domain domain, Resource parent )
        {
            this(name, domain, parent, "Generated resource for domain '" + domain.getDomainName() + "'.");
        }

        public NamedResourceCreationTask( String name, Domain domain, Resource parent, String description )
        {
            this.name = name;
            this.description = description;
            this.parentResource = parent;
            this.domain = domain;
        }

        @Override
        public Resource call() throws Exception
        {
            ( (ResourcePO)parentResource ).lock();

            // ---------------------------------------------------------------------
            // resource might be already created by another thread - wait for lock
            // ---------------------------------------------------------------------
            Resource resource = getSingleResource(name, domain);
            if (resource != null)
            {
                Logger.debug(this, "Following resource is already created by another thread: {}", resource.getName());
            }
            else
            {
                // Creates the resource with a fresh UUID in the domain. The parent link is set
                // afterwards, within the same transaction.
                resource = createResource(name, domain);
                resource.setParentResource(parentResource);
                resource.setDescription(description);
            }

            return resource;
        }
    }

    /**
     * @param  resourceName      the name of a resource to create (e.g., for another manager)
     * @param  domain   the domain within which the resource is unique
     * @return The resource with the given name. If it does not exist in the domain but a resource with this name
     *         exists in the system domain, it is created for the domain with that resource as parent; otherwise
     *         <code>null</code> is returned.
     * @throws SystemException
     */
    @Override
    public Resource getResource( String resourceName, Domain domain ) throws SystemException
    {
        if (domain == null)
        {
            domain = domainMgr.getSystemDomain();
        }

        // Lookup in the given domain first. The system domain has no fallback. Other domains
        // derive their resource from the system resource of the same name, which becomes the
        // parent. If that system resource does not exist, the three-argument getResource returns
        // null.
        Resource resource = getSingleResource(resourceName, domain);
        if (resource != null)
        {
            return resource;
        }

        if (domain.isSystemDomain())
        {
            return null;
        }

        Resource parent = getSingleResource(resourceName, domainMgr.getSystemDomain());
        return getResource(resourceName, domain, parent);
    }

    /**
     * Acquires a resource for a process using default acquisition properties.
     *
     * @param resource the resource to be acquired
     * @param process the process that needs the resource
     * @return ResourceAcquisitionResult
     * @throws SystemException
     */
    @Override
    public ResourceAcquisitionResult acquireResourceForProcess( Resource resource, com.cyrinor.beehive.core.capi.locking.Process process )
        throws SystemException
    {
        return acquireResourceForProcess(resource, process, new AcquisitionProperties());
    }

    /**
     * Acquires a resource for a process using the given acquisition properties.
     *
     * @param resource the resource to be acquired
     * @param process the process that needs the resource
     * @param acqProperties AcquisitionProperties
     * @return ResourceAcquisitionResult
     * @throws SystemException
     */
    @Override
    public ResourceAcquisitionResult acquireResourceForProcess( Resource resource, com.cyrinor.beehive.core.capi.locking.Process process,
                    AcquisitionProperties acqProperties ) throws SystemException
    {
        if (resource == null)
        {
            // A null resource gives a result with code 0 and locks nothing.
            return new ResourceAcquisitionResult(0);
        }
        List<Resource> resources = new ArrayList<Resource>(1);
        resources.add(resource);
        return acquireResourcesForProcess(resources, process, acqProperties);
    }

    /**
     * Try to acquire the resources for a process using default acquisition properties.
     * If there are multiple resources which are passed in to this method, then they all must be possesed by only one
     * process at the same time.
     *
     * @param resources the resources that needs to get acquired for the process
     * @param process the process to get the resource for
     * @return ResourceAcquisitionResult
     * @throws SystemException
     */
    @Override
    public ResourceAcquisitionResult acquireResourcesForProcess( List resources, com.cyrinor.beehive.core.capi.locking.Process process )
        throws SystemException
    {
        return acquireResourcesForProcess(resources, process, new AcquisitionProperties());
    }

    /**
     * Try to acquire the resources for a process with the given acquisition properties. If there are multiple
     * resources which are passed in to this method, then they all must be possessed by only one process at the same
     * time.
     *
     * @param resources the resources that needs to get acquired for the process
     * @param process the process to get the resource for
     * @param acquisitionProperties AcquisitionProperties
     * @return ResourceAcquisitionResult
     */
    @SuppressWarnings ("boxing")
    @Override
    public ResourceAcquisitionResult acquireResourcesForProcess( List resources, com.cyrinor.beehive.core.capi.locking.Process process,
                    AcquisitionProperties acquisitionProperties )
    {
        // Throws IllegalArgumentException for an empty list, an unknown type, or mixed types; all
        // resources must be of type 0 or all of type 1.
        Integer resourceType = validateResourceTypes(resources);

        // A plain process is wrapped so that the correlated-locking settings and conflict policies
        // can be read.
        LockingProcess lockingProcess = process instanceof LockingProcess ? (LockingProcess)process : new LockingProcess(
                        process);

        // Correlated locking between named resources and their child instance resources applies
        // only if the server flag is set (default true), the process allows it, and the server is
        // not in DB-init mode. Otherwise the resources are locked directly.
        boolean correlatedLockingEnabled = serverConfiguration.getBoolean("cyrinor.locking.correlatedLockingEnabled", true) &&
            lockingProcess.isCorrelatedLockingEnabled() && !serverEnvironment.isDBInitMode();

        if (!correlatedLockingEnabled)
        {
            return lockAcquisition(new AcquisitionImpl(resources, lockingProcess, acquisitionProperties));
        }
        else
        {
            // type 1 denotes instance resources
            if (resourceType.intValue() == 1)
            {
                // Instance resources are locked in two steps. First their parent named resources
                // are locked, then the instances themselves are locked with whatever time is left.
                // The parent locks are only held during the acquisition and are released in the
                // finally block, whatever the outcome.
                Set<ResourcePO> parentNamedResources = lockingProcess.getParentNamedResourcesForInstanceResources(resources);
                if (parentNamedResources.isEmpty())
                {
                    return lockAcquisition(new AcquisitionImpl(resources, lockingProcess, acquisitionProperties));
                }

                ResourceAcquisitionResult parentResourceAcquisitionResult = null;
                ResourceAcquisitionResult result;
                try
                {
                    // The parent resources are locked with the given timeout if the
                    // policy is WAIT, otherwise with a timeout of 1.
                    AcquisitionProperties parentResourceAcqProps = new AcquisitionProperties();
                    // WAIT lets the parent locks use the full caller timeout. Any other policy
                    // allows them 1 second, so a busy parent fails fast.
                    if (LockingProcess.SystemLockingConflictPolicy.WAIT.equals(lockingProcess.getSystemLockingConflictPolicy()))
                    {
                        parentResourceAcqProps.setTimeout(acquisitionProperties.getTimeout());
                    } else
                    {
                        parentResourceAcqProps.setTimeout(1);
                    }

                    long acquisitionStart = System.currentTimeMillis();
                    parentResourceAcquisitionResult = lockAcquisition(new AcquisitionImpl(new ArrayList<ResourcePO>(parentNamedResources),
                            lockingProcess, parentResourceAcqProps));

                    if (!parentResourceAcquisitionResult.wasSuccessful())
                    {
                        return parentResourceAcquisitionResult;
                    }

                    // For the lock-acquisition of all other resources, the
                    // remaining part of the given timeout is taken.
                    int originalTimeout = acquisitionProperties.getTimeout();
                    try
                    {
                        // The caller's AcquisitionProperties object is changed here for the
                        // duration of the call, and the finally block restores it. For example,
                        // with a timeout of 30 s and 12 s spent on the parent locks, the instances
                        // get 18 s, and the caller sees 30 again afterwards.
                        acquisitionProperties.setTimeout(calculateRemainingTimeout(acquisitionStart, originalTimeout));
                        result = lockAcquisition(new AcquisitionImpl(resources, lockingProcess, acquisitionProperties));
                    } finally
                    {
                        acquisitionProperties.setTimeout(originalTimeout);
                    }
                } finally
                {
                    if (parentResourceAcquisitionResult != null && parentResourceAcquisitionResult.wasSuccessful())
                    {
                        // release locks on parent resources
                        release(parentResourceAcquisitionResult.getAcquisition());
                    }
                }
                return result;
            }
            else
            {
                // For named resources the named lock is taken first. Then acquired child instance
                // resources are checked, user-controlled ones first and system-controlled ones
                // second. Any conflict or exception releases the named lock again before
                // returning, so a failed call holds nothing.
                long acquisitionStart = System.currentTimeMillis();
                int originalTimeout = acquisitionProperties.getTimeout();
                ResourceAcquisitionResult namedResourceAcquisitionResult = null;
                try
                {
                    // With the FAIL policy the named lock is tried without waiting; the finally
                    // block below restores the caller's timeout.
                    if (LockingProcess.SystemLockingConflictPolicy.FAIL.equals(lockingProcess.getSystemLockingConflictPolicy()))
                    {
                        acquisitionProperties.setTimeout(0);
                    }

                    namedResourceAcquisitionResult = lockAcquisition(new AcquisitionImpl(resources, lockingProcess, acquisitionProperties));

                    if (!namedResourceAcquisitionResult.wasSuccessful())
                    {
                        return namedResourceAcquisitionResult;
                    }
                }
                finally
                {
                    acquisitionProperties.setTimeout(originalTimeout);
                }

                List<ResourcePO> conflictingLocks = null;
                try
                {
                    conflictingLocks = handleUserLockingConflicts(lockingProcess, resources);
                    if (!conflictingLocks.isEmpty()) {
                        // release lock on corresponding named/parent resource
                        release(namedResourceAcquisitionResult.getAcquisition());
                        // Code 1 reports a locking conflict. A null timeout makes the message
                        // leave out the waiting time.
                        return new ResourceAcquisitionResult(1, createLockedChildInstanceResourceErrorMessage(null, conflictingLocks));
                    }

                    conflictingLocks = handleSystemLockingConflicts(lockingProcess, resources, acquisitionStart, originalTimeout);
                    if (!conflictingLocks.isEmpty()) {
                        if (LockingProcess.SystemLockingConflictPolicy.FAIL.equals(lockingProcess.getSystemLockingConflictPolicy()))
                        {
                            Logger.debug(this, "Acquisition failed, found {} locked child instance resource(s).",
                                    conflictingLocks.size());
                        }
                        else
                        {
                            Logger.debug(this, "Acquisition failed, timeout of {}s reached, found {} locked child instance resource(s).",
                                    acquisitionProperties.getTimeout(), conflictingLocks.size());
                        }
                        // release lock on corresponding named/parent resource
                        release(namedResourceAcquisitionResult.getAcquisition());
                        return new ResourceAcquisitionResult(
                                1, createLockedChildInstanceResourceErrorMessage(LockingProcess.SystemLockingConflictPolicy.FAIL.equals(lockingProcess.getSystemLockingConflictPolicy()) ? null : acquisitionProperties.getTimeout(), conflictingLocks));
                    }

                    Logger.debug(this, "Acquisition succeeded, found 0 locked child instance resource(s).");
                    return namedResourceAcquisitionResult;
                }
                catch( Exception e )
                {
                    // release lock on corresponding named/parent resource
                    release(namedResourceAcquisitionResult.getAcquisition());
                    // Code -1 reports an unexpected error. Its message is taken from the
                    // exception.
                    return new ResourceAcquisitionResult(-1, e.getMessage());
                }
            }
        }
    }

    /**
     * This method is used do give the resource free again.
     *
     * @param resource Resource - the resource in use to give free again
     * @throws SystemException
     * @deprecated Since it is not guaranteed that resources were locked in the correct order, this method can no longer
     *             fulfill its contract in all cases and thus should not be used and was replaced
     *             by the method references that are passed through
     *             {@link com.cyrinor.beehive.core.capi.locking.ResourceMgr#acquireResourceForProcess(Resource, com.cyrinor.beehive.core.capi.locking.Process, AcquisitionProperties)}
     *             and
     *             {@link com.cyrinor.beehive.core.capi.locking.ResourceMgr#acquireResourcesForProcess(List, com.cyrinor.beehive.core.capi.locking.Process, AcquisitionProperties)}
     *             (see
     *             {@link com.cyrinor.beehive.core.capi.locking.ResourceMgr#release(Acquisition    )}).
     */
    @Deprecated
    @Override
    public void releaseResource( Resource resource ) throws SystemException
    {
        if (resource == null)
        {
            return;
        }

        ResourcePO r = (ResourcePO) resource;

        // Refreshed from the database so that owner and lock type reflect changes made by other
        // servers.
        load(r);

        if (resource.getResourceOwner() == null) {
            Logger.error(this, "ISH-CORE-2474: Resource '{}' seems to be released. No according process object found.", r.dump());
            return;
        }

        switch( r.getLockType() )
        {
            // transient lock
            case 0 :
                // Transient acquisitions live only in the memory of the JVM that made them. When
                // this JVM holds none for the owner, the release is distributed as an event so
                // that the JVM holding the lock can release it.
                if (acquisitions.isEmpty(r.getResourceOwner())) {
                    // an event needs to be sent
                    List<String> resourceIDs = new ArrayList<String>();
                    resourceIDs.add(resource.getUUID());
                    fireLockReleaseEvent(r.getResourceOwnerID(), resourceIDs);
                } else {
                    // resources are added using one acquisition. So it must be
                    // released by removing the last acquisition. Within an
                    // acquisition more then one resource is possible
                    Acquisition acquisition = acquisitions.getLatestAcquisition(r.getResourceOwnerID());

                    // a single resource can only be released if the acquisition holds just this one
                    if (acquisition.getResources().size() > 1) {
                        throw new IllegalStateException("Process " + r.getResourceOwnerID()
                                        + " possesses more than one resource. Try to release them at once.");
                    }
                    this.release(acquisition); // not releaseResource!
                }
                break;

            // persistent lock
            case 1 :
                try
                {
                    List<ResourcePO> resources = new ArrayList<ResourcePO>();
                    resources.add((ResourcePO)resource);
                    // Persistent locks are unlocked directly in the database for this one
                    // resource, on behalf of its current owner.
                    resourceLockFactory.createPersistentResourceLock(new LockingProcess(resource.getResourceOwner()),
                            resources, null).unlock();
                }
                catch( ResourceLockException ex )
                {
                    Logger.error(this, "ISH-CORE-2492: Error releasing persistent lock.", ex);
                }
                break;

            default:
                Logger.warn(this, "ISH-CORE-2493: Unknown lock type with id={} found. Ignore it.",
                                Integer.valueOf(r.getLockType()));
                break;
        }
    }

    /**
     * Releases all resources possessed by a process. The resources will be set to free states.
     *
     * @param process  the process to release
     * @throws SystemException
     */
    @Override
    public void releaseResourcesForProcess( com.cyrinor.beehive.core.capi.locking.Process process ) throws SystemException
    {
        if (process == null)
        {
            return;
        }

        Logger.debug(this, "ISH-CORE-2412: Release resources for process '{}'. Fire release lock event.", process.getName());

        Iterator<Resource> it = process.createResourcesIterator();

        while (it.hasNext())
        {
            Resource resource = it.next();
            // Only instance resources are released one by one here. Named ones are freed by the
            // distributed event below, whose null ID list makes every JVM release all transient
            // acquisitions of this process.
            if (resource.getType() == 1)
            {
                releaseResource(resource);
            }
        }

        fireLockReleaseEvent(process.getUUID(), null);
    }

    @Override
    public AcquisitionStatus getAcquisitionStatus( Resource r ) throws SystemException
    {
        ResourcePO resource = (ResourcePO) r;

        com.cyrinor.beehive.core.capi.locking.Process process = resource.getResourceOwner();
        // A resource counts as acquired only if it has an owner and its lock has not expired. A
        // system-controlled owner must also be in LOCKED_RUNNING for this resource.
        boolean acquired = process != null && !isExpired(resource);

        if (acquired)
        {
            LockingProcess lockingProcess = new LockingProcess(process);
            if (LockingProcess.LockControlMode.SYSTEM_CONTROLLED.equals(lockingProcess.getLockControlMode()) && !LockingProcess.ResourceProcessStatus.LOCKED_RUNNING.equals(lockingProcess.getResourceProcessStatus(resource)))
            {
                acquired = false;
            }
        }

        return new AcquisitionStatusImpl(acquired, resource.getLockCreationDate(), resource
                        .getLockExpirationDate());
    }

    @Override
    public void removeExpiredLocks() throws SystemException
    {
        // Selects instance resources whose lock expiration date has passed; resources without an
        // expiration date are left alone.
        Collection<Resource> instanceResources = resourceFactory.getObjectsBySQLWhere(
                        "type = ? AND lockexpirationdate IS NOT NULL AND lockexpirationdate <= ?",
                        new Object[]{new Integer(1),
                            new Date()});

        for( Resource resource : instanceResources )
        {
            releaseResource(resource);
        }
    }

    @Override
    public void removeExpiredInstanceResources() throws SystemException
    {
        // Unlike removeExpiredLocks, this also selects instance resources that have no lock
        // expiration date. Their owner, if any, is marked "expired" with the lock expiration date
        // as its end date, which may be null, and the resource is then removed.
        Collection<Resource> instanceResources = resourceFactory.getObjectsBySQLWhere(
                        "type = ? AND (lockexpirationdate IS NULL OR lockexpirationdate <= ?)",
                        new Object[]{new Integer(1),
                            new Date()});

        for( Resource resource : instanceResources )
        {
            Date expirationDate = ((ResourcePO)resource).getLockExpirationDate();
            if (resource.getResourceOwner() != null) {
                resource.getResourceOwner().setEndDate(expirationDate);
                resource.getResourceOwner().setState("expired");
            }
            removeResource(resource);
        }
    }

    /**
     * Handles the LockReleaseEvent. This the point, where transient locks
     * are released.
     */
    @Override
    public void handleEvent( Serializable event, String channel ) throws IOException
    {
        // should never happen - but to be on the safe side ...
        if ( !LOCKING_EVENT_CHANNEL.equals(channel))
        {
            return;
        }

        try
        {
            // Any other event type fails this cast. Like every error here, it is logged and
            // rethrown as an IOException carrying only the message.
            LockEvent lockEvent = (LockEvent)event;
            switch (lockEvent.getType())
            {
                // lock release event
                case 0 :
                    Logger.debug(this, "ISH-CORE-2414: Received lock release event for acquisition '{}'.", lockEvent.getProcessID());

                    // A null ID list comes from releaseResourcesForProcess and means "everything
                    // of this process on this JVM". Each pass releases the newest acquisition
                    // using that acquisition's own resource IDs, so the set check in
                    // releaseTransientResources matches and the loop shrinks the stack until it is
                    // empty.
                    if (lockEvent.getResourceIDs() == null)
                    {
                        while( !acquisitions.isEmpty(processMgr.getProcess(lockEvent.getProcessID())) )
                        {
                            // release the acquisition and therefore all resources
                            // this is, because an event is created for all
                            // resources. This saves IPC!
                            release(acquisitions.getLatestAcquisition(lockEvent.getProcessID()));
                        }
                    }
                    else
                    {
                        releaseTransientResources(new LockingProcess(processMgr.getProcess(lockEvent.getProcessID())),
                                lockEvent.getResourceIDs());
                    }
                    break;

                default:
                    Logger.warn(this, "ISH-CORE-2495: Unknown lock event received. LockType: '{}'",
                                    new Integer(lockEvent.getType()));
                    break;
            }
        }
        catch( Exception e )
        {
            Logger.error(this, "ISH-CORE-2496: Error handling lock event. ", e);
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Releases the given acquisition object. Depending on the lock type,
     * persistent or transient resources are released.
     */
    @Override
    public void release( Acquisition acquisition ) throws SystemException
    {
        if (acquisition == null)
        {
            return;
        }

        try
        {
            LockingProcess process = null;
            // Processes that are not LockingProcess instances are wrapped so the lock code
            // receives a LockingProcess.
            if(acquisition.getProcess() instanceof LockingProcess)
            {
                process = (LockingProcess)acquisition.getProcess();
            }
            else
            {
                process = new LockingProcess(acquisition.getProcess());
            }
            switch( acquisition.getType() )
            {
                // transient lock
                case 0 :
                    releaseTransientResources(process, getUUIDs((acquisition).getResources()));
                    break;

                // persistent lock
                case 1 :
                    resourceLockFactory
                            .createPersistentResourceLock(process, acquisition.getResources(), null)
                            .unlock();
                    break;

                default:
                    Logger.warn(this, "ISH-CORE-2500: Unknown lock type found: '{}'. Ignore it.",
                                    new Integer(acquisition.getType()));
                    break;
            }
        }
        catch( ResourceLockException e )
        {
            Logger.error(this, "ISH-CORE-2507: Error releasing acquisition '{}'", acquisition.getID());
        }
        catch( Exception e )
        {
            Logger.error(this, "ISH-CORE-2470: ID: Error releasing acquisition '{}'.", acquisition.getID(), e);
        }
    }

    /**
     * Release resources locks for transient resources. If there are several resources in this acquisition e.g. because
     * they are needed for this process at the same time all of them must be passed from outside, because an
     * acquisition can always only be deleted as a whole.
     *
     * @param process the process to release
     * @param resourceIDs list with UUIDs of resources that should be released
     * @throws ResourceLockException if resources were released in an incorrect order
     */
    private void releaseTransientResources( LockingProcess process, Collection<String> resourceIDs )
        throws ResourceLockException, SystemException
    {
        // Transient acquisitions are released last-in, first-out: only the newest acquisition of
        // the process can be released, and the given IDs must equal its resource IDs as sets
        // (order and duplicates do not matter). For example, an acquisition holding {A, B} cannot
        // be released with {A} alone; it is put back and a ResourceLockException is thrown.
        Acquisition acquisition = acquisitions.removeLast(process);
        if (acquisition == null)
        {
            Logger.debug(this, "Process {} does not contain any resources.", process.getUUID());
            return;
        }

        Collection<String> resourceUUIDs = getUUIDs((acquisition).getResources());

        boolean idsContainsResourceIDs = resourceUUIDs.containsAll(resourceIDs);
        boolean resourceIDsContainsIDs = resourceIDs.containsAll(resourceUUIDs);

        if (idsContainsResourceIDs && resourceIDsContainsIDs)
        {
            Logger.debug(this, "ISH-CORE-2469: Release acquisition '{}'.", acquisition.getID());
            ( (AcquisitionImpl)acquisition ).getResourceLock().unlock();
        }
        else
        {
            StringBuilder exceptionMessage = new StringBuilder();
            if (!idsContainsResourceIDs)
            {
                exceptionMessage
                        .append("The resources of the aquisition do not contain the resourceIDs: ");
                exceptionMessage.append(appendUUIDsToErrorMessage(resourceIDs, resourceUUIDs)).append(
                                ". ");
            }
            if (!resourceIDsContainsIDs)
            {
                exceptionMessage
                        .append("The aquisition-resources who are not in the resource-list: ");
                exceptionMessage.append(appendUUIDsToErrorMessage(resourceUUIDs, resourceIDs)).append(
                                ". ");
            }
            Logger.error(this,
                            "ISH-CORE-2509: Resources of process '{}' are released in a wrong order. {}",
                            process.getUUID(), exceptionMessage);

            // put the acquisition back into the acquisitions.
            acquisitions.add(process, acquisition);
            throw new ResourceLockException("Resources of process " + process.getUUID()
                            + " are released in a wrong order.");
        }
    }

    /**
     * Append the uuids to a resource string
     *
     * @param source Collection with resource uuids
     * @param compare Collection with resource uuids to compare
     * @return sourceString with uuids of resources which are not the same in compare
     */
    private CharSequence appendUUIDsToErrorMessage( Collection<String> source, Collection<String> compare )
    {
        StringBuilder result = new StringBuilder();
        for( String uuid : source )
        {
            if (!compare.contains(uuid))
            {
                result.append(uuid).append(", ");
            }
        }
        // Removes the trailing ", ", e.g. "u1, u2, " becomes "u1, u2". Callers invoke this only
        // when at least one UUID of source is missing from compare, so the text is never empty
        // before trimming.
        return result.subSequence(0, result.length() - 2);
    }

    /**
     * Handles and sends the release event by creating a LockReleaseEvent and
     * sending it via the EventMgr to all JVMs.
     */
    private void fireLockReleaseEvent( String processID, List<String> resourceIDs )
    {
        try
        {
            Logger.debug(this, "ISH-CORE-2468: Send lock release event to free acquisition '{}'.", processID);
            // Distributed to all JVMs, including this one, through handleEvent on the locking
            // channel.
            eventMgr.distributeEvent(new LockReleaseEvent(processID, resourceIDs),
                            LOCKING_EVENT_CHANNEL);
        }
        catch( IOException ex )
        {
            Logger.error(this, "ISH-CORE-2508: Error distributing lock release event.", ex);
        }
    }

    /**
     * Returns true if the lock of this resource has already expired, return false otherwise
     *
     * @return true if the lock of this resource has already expired, return false otherwise
     */
    private boolean isExpired( ResourcePO resource ) throws SystemException
    {
        if( !resource.getLockExpirationDateNull() )
        {
            Date expirationDate = resource.getLockExpirationDate();
            // The comparison is strict, so a lock expiring in the current millisecond still counts
            // as valid.
            if( expirationDate.getTime() < Calendar.getInstance().getTime().getTime() )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * @param resource
     *            Resource - reload state from database
     * @throws SystemException
     */
    protected void load( ResourcePO resource ) throws SystemException
    {
        if (resource == null)
        {
            return;
        }

        resource.refresh();
    }

    private List<String> getUUIDs( List<PersistentObject> persistentObjects ) throws SystemException
    {
        List<String> result = new ArrayList<String>();
        for( int i = 0; i < persistentObjects.size(); i++ )
        {
            result.add(persistentObjects.get(i).getUUID());
        }
        return result;
    }

    private ResourcePO getSingleResource( String resourceName, Domain domain )
    {
        ResourcePO ret = null;
        String domainID = domain.getUUID();

        // Resources looked up without a parent are cached under the key that has no parent part.
        ret = getResourceFromCacheByName(resourceName, domainID, null);

        if(ret == null)
        {
            Collection<?> resources = getResources(resourceName, domainID);
            if(resources.size() > 0)
            {
                // If several rows match, the first one returned is used and cached.
                ret = (ResourcePO) resources.iterator().next();
                ORMHelper.closeCollection(resources);
                addResourceToCaches(ret, null);
            }
        }
        return ret;
    }

    private Collection<?> getResources( String resourceName, String domainID )
    {
        Collection<?> resources = resourceFactory.getObjectsBySQLWhere(
                "name=? AND domainid=?", new Serializable[]{resourceName, domainID});
        return resources;
    }

    private String getInstanceName( PersistentObject persistentObject )
    {
        String instanceName = null;
        Method getNameMethod = null;

        // Check for a getDisplayName or getName method
        try
        {
            // getDisplayName is preferred over getName. With neither method present, the name is
            // "-". A failing call or a non-String result is logged and leaves the name null.
            getNameMethod = persistentObject.getClass().getMethod("getDisplayName");
        }
        catch( NoSuchMethodException e )
        {
            try
            {
                getNameMethod = persistentObject.getClass().getMethod("getName");
            }
            catch( NoSuchMethodException e2 )
            {
                // no method, keep null
                getNameMethod = null;
            }
        }
        if (null != getNameMethod)
        {
            try
            {
                instanceName = (String)getNameMethod.invoke(persistentObject, (Object[])null);
            }
            catch( Exception e )
            {
                Logger.error(this, "Failed to invoke method '{}'", getNameMethod.getName(), e);
            }
        } else
        {
            instanceName = "-";
        }

        return instanceName;
    }

    private int validateResourceTypes( List<Resource> resources )
    {
        if (resources.isEmpty())
        {
            throw new IllegalArgumentException("Resource list is empty.");
        }

        // assure that the list only contains resources of a single type
        Integer type = null;
        for( Resource resource : resources )
        {
            if (null == type)
            {
                type = new Integer(resource.getType());
                if (type.intValue() != 1 && type.intValue() != 0)
                {
                    throw new IllegalArgumentException("Resource type '" + type + "' is unkown.");
                }
            }
            else
            {
                if (resource.getType() != type.intValue())
                {
                    throw new IllegalArgumentException("Resource list with different resource types.");
                }
            }
        }

        // The type is returned as an int and boxed again by the caller.
        return type.intValue();
    }

    private ResourceAcquisitionResult lockAcquisition( AcquisitionImpl acquisition )
    {
        ResourceAcquisitionResult result = acquisition.lock();
        // only transient acquisitions are kept in memory
        if (result.wasSuccessful() && acquisition.getType() == 0)
        {
            acquisitions.add(acquisition.getProcess(), acquisition);
        }

        return result;
    }

    private List<ResourcePO> getAcquiredChildInstanceResources( Collection<ResourcePO> namedResources, LockingProcess.LockControlMode mode,
                    LockingProcess process )
    {
        // Domains without a site use the root site's default application to run the query.
        Domain site = process.getDomain().getSite();
        if (null == site)
        {
            site = domainMgr.getRootSite();
        }
        QueryExecutor queryExecutor = site.getDefaultApplication().getQueryExecutor();

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Process", process);
        parameters.put("CheckUserControlledLocks", LockingProcess.LockControlMode.USER_CONTROLLED.equals(mode));
        try
        {
            Iterator<Object> childInstanceResources = queryExecutor.executeObjectsQuery("locking/GetAcquiredChildInstanceResources", parameters);
            List<ResourcePO> acquiredChildInstanceResources = new ArrayList<ResourcePO>();
            while( childInstanceResources.hasNext() )
            {
                ResourcePO childInstanceResource = (ResourcePO)childInstanceResources.next();
                // Child resources that are expired, or system-controlled ones not in
                // LOCKED_RUNNING, are not counted as locked.
                if (getAcquisitionStatus(childInstanceResource).isAcquired())
                    acquiredChildInstanceResources.add(childInstanceResource);
            }
            // Only resources still reported as acquired are returned.
            return acquiredChildInstanceResources;

        }
        catch( QueryRejectedException e )
        {
            // query must always be valid, thus this exception is wrapped in an illegal state exception
            throw new IllegalStateException(e);
        }
    }

    private String resourceOwnerToString( Resource resource )
    {
        com.cyrinor.beehive.core.capi.locking.Process process = resource.getResourceOwner();
        if (process == null)
        {
            // assume a slightly outdated process reference and retry to evaluate
            // resource's owner.
            try
            {
                // A missing owner is read once more after 1 second. An interruption just ends the
                // wait.
                Thread.sleep(1000);
                process = resource.getResourceOwner();
            } catch( InterruptedException e )
            {
            }
        }

        if (process == null)
        {
            return "Process description n/a: Process is null.";
        }

        return ( (ProcessPO)process ).dump();
    }

    private String createLockedChildInstanceResourceErrorMessage( Integer usedTimeoutInSecs,
                    Collection<ResourcePO> lockedChildInstanceResources )
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Found ").append(lockedChildInstanceResources.size()).append(" locked child instance resource(s)");

        if (usedTimeoutInSecs != null)
        {
            builder.append(" after waiting ").append(usedTimeoutInSecs).append(" seconds");
        }

        builder.append(".");

        int numberOfLoggedResources = 0;
        for( Resource lockedChildInstanceResource : lockedChildInstanceResources )
        {
            builder.append("\n").append("Resource for instance '")
                    .append(lockedChildInstanceResource.getInstanceClass()).append("[UUID=");
            builder.append(lockedChildInstanceResource.getInstanceID()).append("]");
            builder.append("' already in use by [")
                    .append(resourceOwnerToString(lockedChildInstanceResource)).append("].");

            // log only the first 10 resources - may endlessly eat disk space
            numberOfLoggedResources++;
            // At most 10 resources are listed. For example, 25 locked resources give 10 entries
            // followed by "... 15 resource(s) ommitted"; exactly 10 give no trailer.
            if (numberOfLoggedResources < lockedChildInstanceResources.size()
                            && numberOfLoggedResources > 9)
            {
                builder.append("\n").append("... ")
                        .append(lockedChildInstanceResources.size() - numberOfLoggedResources);
                builder.append(" resource(s) ommitted");
                break;
            }
        }

        return builder.toString();
    }

    private List<ResourcePO> handleSystemLockingConflicts( LockingProcess process,
            List<ResourcePO> namedResources, long acquisitionStart, int originalTimeout)
    {
        // With FAIL any conflict is returned at once. Otherwise the check is repeated every 2 s
        // until no conflict is left or the time remaining from the original timeout is used up.
        // For example, with 30 s and 10 s already spent on the named lock, there are about 20 s
        // and roughly ten rechecks. The returned list is empty only if the conflicts cleared in
        // time.
        long checkStart = System.currentTimeMillis();

        List<ResourcePO> lockedResources = getAcquiredChildInstanceResources(
                    namedResources, LockingProcess.LockControlMode.SYSTEM_CONTROLLED, process);
        if (!lockedResources.isEmpty()
                && LockingProcess.SystemLockingConflictPolicy.FAIL.equals(process.getSystemLockingConflictPolicy()))
        {
            return lockedResources;
        }

        // The remaining time is measured from the start of the whole acquisition, but the loop
        // counts from checkStart. The time spent in the first query is therefore not subtracted.
        int remainingTimeout = calculateRemainingTimeout(acquisitionStart, originalTimeout);
        int checkInterval = 2000; // check every 2 seconds
        while( !lockedResources.isEmpty()
                        && System.currentTimeMillis() - checkStart < remainingTimeout * 1000 ) // operate in millisecs
        {
            Logger.debug(this, "{}: Found {} locked child instance resource(s) after waiting {} ms.",
                            process.getName(), Integer.valueOf(lockedResources.size()),
                            Long.valueOf( System.currentTimeMillis() - checkStart));
            try
            {
                Thread.sleep(checkInterval);
            } catch( InterruptedException e )
            {
                // not handled - operate via actual timeout
            }
            lockedResources = getAcquiredChildInstanceResources(
            								namedResources, LockingProcess.LockControlMode.SYSTEM_CONTROLLED, process);
        }

        return lockedResources;
    }

    private List<ResourcePO> handleUserLockingConflicts( LockingProcess process, List<ResourcePO> namedResources )
        throws ResourceLockException
    {
        List<ResourcePO> lockedResources = null;
        // IGNORE skips the user lock check. STEAL unlocks all conflicting user-controlled locks.
        // Otherwise, locks owned by the process's own user are unlocked, and any lock owned by
        // someone else is returned as a conflict. A process without a user treats every lock as
        // owned by others.
        if (LockingProcess.UserLockingConflictPolicy.IGNORE.equals(process.getUserLockingConflictPolicy()))
        {
            return Collections.emptyList();
        }

        lockedResources = getAcquiredChildInstanceResources(namedResources, LockingProcess.LockControlMode.USER_CONTROLLED, process);
        if(!lockedResources.isEmpty())
        {
            if (LockingProcess.UserLockingConflictPolicy.STEAL.equals(process.getUserLockingConflictPolicy()))
            {
                resourceLockFactory.createPersistentResourceLock(process, lockedResources, null).unlock();
            } else
            {
                List<ResourcePO> resourcesOwnedByProcessUser = null;
                List<ResourcePO> resourcesOwnedByOthers = null;

                User processUser = process.getUser();
                if (null == processUser)
                {
                    resourcesOwnedByOthers = lockedResources;
                } else
                {
                    resourcesOwnedByOthers = new ArrayList<ResourcePO>();
                    resourcesOwnedByProcessUser = new ArrayList<ResourcePO>();
                    for( ResourcePO lockedResource : lockedResources )
                    {
                        if (processUser.equals(lockedResource.getResourceOwner().getUser()))
                        {
                            resourcesOwnedByProcessUser.add(lockedResource);
                        } else
                        {
                            resourcesOwnedByOthers.add(lockedResource);
                        }
                    }
                }

                if (!resourcesOwnedByOthers.isEmpty())
                {
                    return resourcesOwnedByOthers;
                }
                else if (!resourcesOwnedByProcessUser.isEmpty())
                {
                    // Reached only when every conflicting lock belongs to the process user, so
                    // unlocking them lets this process proceed.
                    resourceLockFactory.createPersistentResourceLock(process, resourcesOwnedByProcessUser, null).unlock();
                }
            }
        }

        return Collections.emptyList();
    }

    private int calculateRemainingTimeout( long startTimeInMillis, int timeoutInSecs )
    {
        // Elapsed time is truncated to whole seconds and the result never goes below 0. For
        // example, a start 2 500 ms ago with a 10 s timeout gives 10 - 2 = 8.
        int elapsedTimeInSecs = (int)(( System.currentTimeMillis() - startTimeInMillis ) / 1000);
        int remainingTimeoutInSecs = timeoutInSecs  - elapsedTimeInSecs;
        return remainingTimeoutInSecs < 0 ? 0 : remainingTimeoutInSecs;
    }
}
