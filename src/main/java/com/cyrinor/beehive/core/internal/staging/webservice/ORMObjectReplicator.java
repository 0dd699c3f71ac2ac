package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.ParentNamedResourceDefinition;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_ServiceLocator;
import com.cyrinor.beehive.core.capi.staging.webservice.ReferencedPO;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.internal.util.TransactionalTaskExecutor;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.xml.rpc.ServiceException;

/**
 * Replicates objects to every active target system of a cluster. Chunks are sent to all targets in
 * parallel, and locks on the objects are held for the whole run. This class also serves as the web
 * service factory for each target system information object.
 */
public class ORMObjectReplicator implements ORMObjectReplicationWebServiceProvider {

    // ***********************************************************************************
    // CONSTANTS
    // ***********************************************************************************

    public static final String PROPERTY_ACQUISITION_TIMEOUT =
                                                    "staging.objects.locking.acquisition.timeout";
    /**
     * Default for PROPERTY_ACQUISITION_TIMEOUT, passed unchanged to
     * AcquisitionProperties.setTimeout.
     */
    public static final Integer DEFAULT_ACQUISITION_TIMEOUT =
                                                    Integer.valueOf(60);

    /* Number of objects from which on named resources are locked instead of
     * instance resources.
     */
    public static final String PROPERTY_NAMED_RESOURCE_ACQUISITION_THRESHOLD =
                                                    "staging.objects.locking.acquisition.namedResourceThreshold";
    
    /**
     * The comparison in lock is strict. With this default, 149 objects lock instance resources and
     * 150 lock named resources. The count covers the objects plus all their resolved references.
     */
    public static final Integer DEFAULT_NAMED_RESOURCE_ACQUISITION_THRESHOLD = Integer.valueOf(150);
            
            
    /**
     * Number of days until instance resources expire after locks are acquired.
     */
    public static final Integer INSTANCE_RESOURCE_EXPIRATION_DAYS = Integer.valueOf(2);
    

    public static final String PROPERTY_CHUNK_SIZE ="staging.objects.chunksize";
    /**
     * An upper bound per chunk, not an exact size. The chunk iterator adds an object together with
     * all its references, so a chunk can exceed it. The value must be positive, otherwise the
     * chunk iterator never advances.
     */
    public static final Integer DEFAULT_CHUNK_SIZE =Integer.valueOf(15);
    

    // ***********************************************************************************
    // INSTANCE
    // ***********************************************************************************

    @Inject private ConfigurationMgr       configurationMgr;
    @Inject private ResourceMgr            resourceMgr;
    @Inject private ProcessMgr             processMgr;
    @Inject private TransactionalTaskExecutor txExecutor;
    
    @Inject
    @ParentNamedResourceDefinition
    private Map<String, String>     parentNamedResourceDef;

    /**
     * Accumulates across calls to replicate and is never reset. For each chunk and target it adds
     * the number of web objects sent, whatever status the target returned.
     */
    private int                           counter;
    private ArrayList<ORMObjectReplicationTargetSystemInformation> targetSystems;


    /**
     * Instantiates a new orm object replicator.
     * 
     * @param t
     *            the target cluster whose active target systems are used
     */
    public ORMObjectReplicator( TargetCluster t )
    {
        super();
        NamingMgr.injectMembers(this);
        
        counter = 0;
        // Only target systems that are active at construction time take part, and the list is not
        // rebuilt for later calls to replicate.
        targetSystems = new ArrayList<ORMObjectReplicationTargetSystemInformation>();
        Iterator<TargetSystem> tsi = t.createTargetSystemsIterator();
        while( tsi.hasNext() )
        {
            TargetSystem targetSystem = tsi.next();
            if ( targetSystem.isIsActive() )
            {
                targetSystems.add(new ORMObjectReplicationTargetSystemInformation(targetSystem, this));                
            }
        }        
    }

    /**
     * Replicates all objects specified by the iterator.
     *
     * @param objects the objects
     * @param parameters the parameters
     *
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    public void replicate( Iterator<Object> objects, Map<String, Object> parameters ) throws ServiceException, RemoteException
    {
        // e.g.: a chunk size of 3 means, that
        // the number of objects that are sent
        // in one HTTP request is 3
        Integer chunkSize = configurationMgr.getClusterConfiguration().getInteger(PROPERTY_CHUNK_SIZE,
                        DEFAULT_CHUNK_SIZE);
        int chunkSizeMax = chunkSize;        
        
        List<TargetSystemORMObjectReplicationProcessor> targetSystemObjectReplicators = new ArrayList<TargetSystemORMObjectReplicationProcessor>();
        for (ORMObjectReplicationTargetSystemInformation tsi : targetSystems)
        {
            targetSystemObjectReplicators.add(new TargetSystemORMObjectReplicationProcessor(tsi));    
        }
        
        String processID = (String) parameters.get("ProcessID");
        // This writes into the caller's map. The process ID is also put under CacheClearProcessID,
        // so it travels to every provider and transfer along with the other parameters.
        parameters.put("CacheClearProcessID", processID);
        
        // All references are resolved here, up front, so toSet below already holds every object
        // that any chunk will send.
        ORMObjectReplicatorChunkIterator chunkIterator = new ORMObjectReplicatorChunkIterator(objects, chunkSizeMax);
        LockingProcess process = new LockingProcess(this.processMgr.getProcess(processID));
        ResourceAcquisitionResult acquisitionResult = null;
        try
        {
            // Locks are acquired once for all objects and references before the first chunk. They
            // are held until the finally block, so every chunk is sent under the same acquisition.
            acquisitionResult = lock(chunkIterator.toSet(), process);
            if ( acquisitionResult.wasSuccessful() )
            {
                while( chunkIterator.hasNext() )
                {
                    Set<Object> chunk = chunkIterator.next();
    
                    // Cleared before each chunk so that no entry under this key from an earlier
                    // chunk reaches this chunk's providers and transfers.
                    parameters.remove("UUIDsOfAlreadyProcessedORMObjects");
    
                    // One processor per target system and chunk. Each collects its own web objects
                    // because relevance is decided per target.
                    List<TargetSystemORMObjectReplicationProcessor.ChunkReplicationProcessor> replicators =
                                    new ArrayList<TargetSystemORMObjectReplicationProcessor.ChunkReplicationProcessor>();
                    for (TargetSystemORMObjectReplicationProcessor targetSystemObjectReplicator : targetSystemObjectReplicators) 
                    {
                        replicators.add(targetSystemObjectReplicator.createChunkReplicationProcessor());
                    }                
                    
                    for (Object object : chunk)
                    {
                        Logger.debug(this, "next ormObject..");
    
                        String providerWOName = object.getClass().getName() + "_WOProvider";
                        WebObjectProvider provider = (WebObjectProvider) NamingMgr.getInstance().
                                            lookupProvider(providerWOName);
                        // A missing provider aborts the run at this chunk. Chunks already sent
                        // stay replicated, and the exception is logged and rethrown below.
                        if( provider == null )
                        {
                            throw new RuntimeException("Cannot find a WebObjectProvider with name: "
                                            + providerWOName);
                        }
    
                        for (TargetSystemORMObjectReplicationProcessor.ChunkReplicationProcessor replicator : replicators) 
                        {
                            replicator.addObject(object, provider, parameters);
                        }
                    }                
                    
                    try
                    {
                        Logger.debug(this, "Starting {} replication threads.", targetSystemObjectReplicators.size());
                        // All targets receive the chunk concurrently, one thread each. The next
                        // loop joins them, so chunks are still sent one after another.
                        for (TargetSystemORMObjectReplicationProcessor.ChunkReplicationProcessor replicator : replicators) 
                        {
                            replicator.transferObjects(parameters);
                        }                    
                        
                        Logger.debug(this, "Waiting for replication threads to finish.");
                        for (TargetSystemORMObjectReplicationProcessor.ChunkReplicationProcessor replicator : replicators)
                        {
                            // The first failed transfer throws here and ends the run, which skips
                            // the later chunks and the cache refresh.
                            counter += replicator.checkResult();
                        } 
                    }
                    catch (InterruptedException ex)
                    {
                        throw new RuntimeException("Creation of staging thread failed!", ex);
                    }                    
                }
                
                // Caches are refreshed once, after all chunks. A target with no object reported
                // valid skips the refresh.
                for (TargetSystemORMObjectReplicationProcessor targetSystemObjectReplicator : targetSystemObjectReplicators) 
                {
                    targetSystemObjectReplicator.refreshCache(processID);
                }
            }
            else
            {
                Logger.error(this, "Could not lock resource(s). Reason: {}", 
                              acquisitionResult.getReasonForFailure());   
            }
        }
        catch(Exception e)
        {
            // Failures are logged and rethrown, so the caller sees the failure. getCounter
            // shows how much was sent.
            Logger.error(this, "Could not replicate object(s).", e);
            throw e;
        }
        finally 
        {
            // Runs on every path, including a failed acquisition. acquisitionResult is still null
            // only if lock itself threw.
            unlock(process, acquisitionResult);
        }
    }

    /**
     * Return the number of processed object.
     * 
     * @return long
     */
    public long getCounter()
    {
        return counter;    
    }
    
    /**
     * Creates the web service client for the given url.
     * 
     * @param url
     *            the URI of the used web service.
     * @return the web service for the url
     * @throws ServiceException
     *             the service exception
     */
    @Override
    public ProcessWebObjects_PortType getWebService( URL url ) throws ServiceException
    {
        ProcessWebObjects_ServiceLocator wsLocator = new ProcessWebObjects_ServiceLocator();
        ProcessWebObjects_PortType webService = wsLocator.getProcessWebObjects(url);

        return webService;
    }

    /**
     * Resolves the resources to lock based on the objects that should be replicated.
     * Only objects whose type has a parent named resource definition are considered.
     * For those an instance resource is retrieved or created if the resource type is 1,
     * otherwise the named resource of the object's domain is used.
     *
     * @param objectsToReplicate the objects to replicate
     * @param resourceType the resource type (1: instance resources, otherwise named resources)
     * @return the list
     */
    private List<Resource> resolveLockingResources(Set<Object> objectsToReplicate, int resourceType)
    {
        List<Resource> lockingResources = new ArrayList<Resource>();
        
        // creates a list of already resolved resource names to avoid 
        // duplicated locks.
        // the stored strings are of the form: resourceName@domainUUID
        // to handle multiple domains.
        Set<String> resourceNames = new HashSet<String>();

        for (Object object : objectsToReplicate)
        {
            PersistentObject persistentObject = null;
            
            // Users are locked through their profile and ReferencedPO wrappers through the object
            // they reference. Anything that maps to no PersistentObject is not locked.
            if (object instanceof PersistentObject)
            {
                persistentObject = (PersistentObject) object;
            }
            else if (object instanceof User)
            {
                Profile profile = ((User) object).getProfile();
                if (profile instanceof PersistentObject)
                {
                    persistentObject = (PersistentObject) profile;
                }
            }
            else if (object instanceof ReferencedPO)
            {
                persistentObject = ((ReferencedPO)object).getReferencedPO();
            }

            if (persistentObject != null)
            {
                // Only types listed in the injected parent named resource definition are locked,
                // in both modes. All other types are skipped.
                String parentResourceName = this.parentNamedResourceDef.get(persistentObject.getClass().getName());

                if (parentResourceName != null && !parentResourceName.trim().isEmpty())
                {
                    Domain lockingDomain = persistentObject.getDomain();

                    if (resourceType == 1)
                    {
                        Resource instanceResource = this.resourceMgr.getResource(persistentObject, lockingDomain);

                        if (instanceResource == null)
                        {
                            // Instance resources are created on demand, inside the transaction
                            // opened by lock.
                            instanceResource = this.resourceMgr.createResource(persistentObject,
                                                    lockingDomain);
                        }

                        // Keeps each instance resource once when several objects map to the same
                        // persistent object.
                        if (!lockingResources.contains(instanceResource))
                        {
                            lockingResources.add(instanceResource);
                        }
                    }
                    else
                    {

                        // Keyed by name and domain UUID. The same parent name in two domains gives
                        // two locks, while all objects of one domain share one.
                        if (!resourceNames.contains(parentResourceName + "@" + lockingDomain.getUUID()))
                        {
                            Resource namedResource = this.resourceMgr.getResource(parentResourceName,
                                                        lockingDomain);
                            lockingResources.add(namedResource);
                            resourceNames.add(namedResource.getName() + "@" + lockingDomain.getUUID());
                        }
                    }
                }
            }
        }

        return lockingResources;
    }

    /**
     * Create an acquisition for the found resources to lock and acquires it for the process.
     *
     * @param replicationObjects the replication objects
     * @param process the process
     *
     * @return the resource acquisition result
     */
    private ResourceAcquisitionResult lock(final Set<Object> replicationObjects, final LockingProcess process)
    {

        ResourceAcquisitionResult result = null;

        // Nothing is locked when correlated locking is off or there are no objects. Both cases
        // return the same result as an empty resource list.
        if ( process.isCorrelatedLockingEnabled() && replicationObjects.isEmpty() == false )
        {
            try
            {
                // Resolving resources, creating instance resources and acquiring them all run in
                // one transaction of the executor.
                result = this.txExecutor.execute(new Callable<ResourceAcquisitionResult>() {

                    /**
                     * Create an acquisition for the supplied list of resources
                     * and acquires it for the process.
                     *
                     * @return the resource acquisition result
                     */
                    @Override
                    public ResourceAcquisitionResult call() throws Exception
                    {
                        AcquisitionProperties properties = new AcquisitionProperties();
                        properties.setTimeout(ORMObjectReplicator.this.configurationMgr
                                .getClusterConfiguration().getInteger(
                                                PROPERTY_ACQUISITION_TIMEOUT,
                                                DEFAULT_ACQUISITION_TIMEOUT));

                        Calendar calendar = Calendar.getInstance();
                        // Expiry is two calendar days from now. It applies to named resources as
                        // well, not only to instance resources.
                        calendar.add(Calendar.DATE, INSTANCE_RESOURCE_EXPIRATION_DAYS
                                        .intValue());
                        properties.setExpirationDate(calendar.getTime());

                        List<Resource> resources = null;

                        // Strictly below the threshold each object gets its own instance resource.
                        // At or above it, objects are grouped under the named resource of their
                        // domain.
                        if (replicationObjects.size() < ORMObjectReplicator.this.configurationMgr
                                .getClusterConfiguration().getInteger(
                                                PROPERTY_NAMED_RESOURCE_ACQUISITION_THRESHOLD,
                                                DEFAULT_NAMED_RESOURCE_ACQUISITION_THRESHOLD)
                                .intValue())
                        {
                            // instance resources
                            resources = ORMObjectReplicator.this.resolveLockingResources(
                                            replicationObjects, 1);
                        }
                        else
                        {
                            // named resources
                            resources = ORMObjectReplicator.this.resolveLockingResources(
                                            replicationObjects, 0);
                        }

                        if (resources.isEmpty())
                        {
                            // Objects without any parent named resource definition need no lock.
                            // This gives the same result as when locking is off.
                            return new ResourceAcquisitionResult(0);
                        }

                        return ORMObjectReplicator.this.resourceMgr.acquireResourcesForProcess(
                                        resources, process, properties);
                    }

                });

            }
            catch (Exception e)
            {
                // Any failure during resolution or acquisition is wrapped in the result instead of
                // thrown, so replicate decides on wasSuccessful.
                result = new ResourceAcquisitionResult(e);
            }

        }
        else
        {
            // correlated locking switched off or nothing to lock
            result = new ResourceAcquisitionResult(0);
        }

        return result;

    }

    /**
     * Releases the acquisition if one was created previously.
     *
     * @param process
     *            the process
     * @param acquisitionResult
     *            the acquisition result
     */
    private void unlock( com.cyrinor.beehive.core.capi.locking.Process process, ResourceAcquisitionResult acquisitionResult )
    {
        if (process != null)
        {
            // Release happens only when an acquisition exists. A result built from 0 or from an
            // exception is skipped if it holds none.
            if (acquisitionResult != null && acquisitionResult.getAcquisition() != null)
            {
                this.resourceMgr.release(acquisitionResult.getAcquisition());
            }
        }
    }      
}
