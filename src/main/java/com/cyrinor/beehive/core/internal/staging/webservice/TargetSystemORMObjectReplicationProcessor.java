/*
 * Sends objects to one target system through its web service, one chunk at a time. For each chunk
 * the caller must call createChunkReplicationProcessor, then addObject for each object, then
 * transferObjects to start a background thread, and finally checkResult to join it. Each
 * ReplicatorThread makes one insert call with the chunk's web objects, and checkResult reads the
 * returned status messages. Valid statuses are added to replicatedObjects, which is shared by all
 * chunks of this instance and decides whether refreshCache calls the remote cache refresh once all
 * chunks are done.
 */
package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationObject;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;
import com.cyrinor.beehive.core.capi.staging.webservice.ReferencedPO;
import com.cyrinor.beehive.core.capi.staging.webservice.TargetSystemTransferType;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;

public class TargetSystemORMObjectReplicationProcessor
{

    @Inject private StagingMgr stagingMgr;
    
    private ORMObjectReplicationTargetSystemInformation targetSystemInformation;

    /**
     * Running count of "valid" statuses over every chunk checked so far; checkResult is the only
     * place it grows.
     */
    private int replicatedObjects;    
    
    public TargetSystemORMObjectReplicationProcessor(ORMObjectReplicationTargetSystemInformation targetSystemInformation)
                    throws ServiceException
    {
        super();
        NamingMgr.injectMembers(this);
        
        this.targetSystemInformation = targetSystemInformation;
        this.replicatedObjects = 0;
    }

    public ChunkReplicationProcessor createChunkReplicationProcessor()
    {
        return new ChunkReplicationProcessor();
    }
    
    public void refreshCache(String processID) throws RemoteException, ServiceException
    {
        // If no chunk got a valid status, for example because every object was skipped or
        // rejected, no remote refresh call is made.
        if ( this.replicatedObjects > 0 ) 
        {
            Logger.info(this, "Replicated {} object(s) to server {}", this.replicatedObjects, 
                targetSystemInformation.getTargetSystemName());
            Logger.debug(this, "Refreshing caches");
            targetSystemInformation.getWebService().refreshCaches(processID);
            Logger.debug(this, "Cache refreshs started at \"{}\"", targetSystemInformation.getTargetSystemName());        
        } else {
            Logger.debug(this, "Skipping cache refresh for server {} because no object was replicated", targetSystemInformation.getTargetSystemName());                    
        }        
    }
    
    
    /**
     * Runs one web service insert so that several target systems can receive the same chunk in
     * parallel. After join, the caller reads statusMessages and throwable, and join makes the
     * values written here visible to the joining thread.
     */
    private class ReplicatorThread extends Thread
    {
        private ProcessWebObjects_PortType webService;
        private WebObject[] webObjectArray;
        private String distServletUrl;
        private Throwable throwable;
        private String[] statusMessages;
        private TargetSystemTransferType targetSystemTransferType;
        private HashMap<String, Object> parameters;
        private URL actualServiceURL;

        private ReplicatorThread( ChunkReplicationProcessor chunkReplicator, Map<String, Object> parameters ) 
                        throws ServiceException
        {
            this.webService = targetSystemInformation.getWebService();
            // Snapshot of the chunk's web objects when the thread is built, so objects added to
            // the list afterwards are not sent.
            this.webObjectArray = chunkReplicator.webObjects.toArray(new WebObject[chunkReplicator.webObjects.size()]);
            
            TargetSystem targetSystem =  targetSystemInformation.getTargetSystem();
            this.distServletUrl =  stagingMgr.getDistServletURL(stagingMgr.getWebServerURL(), targetSystem, "EDITING");
            this.targetSystemTransferType = new TargetSystemTransferType(
                    targetSystem.getWebServerURL().toString(),
                    targetSystem.getSourceServerGroup(),
                    targetSystem.getTargetServerGroup(),
                    targetSystem.getSourceDatabaseLinkName(),
                    targetSystem.getSourceDatabaseUser(),
                    targetSystem.getName());
            // Shallow copy of the parameters taken before the thread starts. Later changes the
            // caller makes to its own map, such as removing keys between chunks, do not reach this
            // thread's request.
            this.parameters = new HashMap<String, Object>();
            this.parameters.putAll(parameters);
            this.actualServiceURL = targetSystemInformation.getUrl();
        }
        
        @Override
        public void run()
        {
            try
            {
                statusMessages =
                    webService.insert(stagingMgr.createPermissionID(),
                                    targetSystemTransferType, webObjectArray, distServletUrl, parameters);
            }
            catch(AxisFault af)
            {
                // A SOAP fault is turned into a single status message instead of an exception.
                // checkResult then logs it as an error and counts nothing, and no exception is
                // thrown for this chunk.
                statusMessages = new String[] {
                                "Error '" + af.getFaultString() + "' occurred when trying to connect to '" +
                                actualServiceURL + "'. Please check the connection settings/URI."};
            }
            catch (Throwable e)
            {
                // Any other failure is kept and rethrown by checkResult on the calling thread,
                // wrapped in a RuntimeException.
                throwable = e;
            }
        }
        
        public Throwable getThrowable()
        {
            return throwable;
        }

        public String[] getStatusMessages()
        {
            return statusMessages;
        }

        public String getTargetServerID()
        {
            return targetSystemTransferType.getId();
        }
        
    }
    
    /**
     * Collects one chunk's web objects for this target system. chunkExtObjects and
     * replicationObjects run parallel to webObjects: entry j of each belongs to the object behind
     * web object j.
     */
    protected class ChunkReplicationProcessor
    {
        private List<ExtensibleObject> chunkExtObjects = new ArrayList<ExtensibleObject>();
        private List<ReplicationObject> replicationObjects = new ArrayList<ReplicationObject>();

        private List<WebObject> webObjects = new ArrayList<WebObject>();
        
        private ReplicatorThread currentThread = null;
        
        private ChunkReplicationProcessor()
        {
            super();
        }

        /**
         * Persistent objects are skipped when the provider says they are not relevant for this
         * target system's name. Other objects are always passed to the provider. If the provider
         * returns null, nothing is added and the parallel lists stay unchanged.
         */
        public void addObject(Object object, WebObjectProvider provider, Map<String, Object> parameters)
        {
            WebObject webObject = null;
            
            // only create the WebObject if the provider specifies that it is relevant for this TargetSystem
            if (!(object instanceof PersistentObject) || provider.isRelevantForTargetSystem((PersistentObject) object, 
                            Arrays.asList( new String[] { targetSystemInformation.getTargetSystemName() }) ) ) 
            {
                if( webObject == null )
                {
                    webObject =
                        provider.create(object, parameters);
                    Logger.debug(this, "Creation of web object was successful.");
                }
        
                if( webObject != null )
                {
                   if (this.webObjects.add(webObject)) 
                   {
                       Logger.debug(this, "Added web object for target system {}", 
                                       targetSystemInformation.getTargetSystemName());
                       // Each added web object adds exactly one entry to both parallel lists,
                       // which keeps index j aligned for checkResult.
                       storeReferencedObjects(object);
                   }                 
                }
                else
                {
                    Logger.debug(this, "Creation of web object was not successful.");
                }
            }
            
        }
        
        public void transferObjects(Map<String, Object> parameters ) throws ServiceException
        {
            Logger.debug(this,
                "{} WebObjects have been created by the providers for target system {}.",
                    this.webObjects.size(), 
                    targetSystemInformation.getTargetSystemName());

            // A chunk with nothing to send starts no thread, and checkResult then returns 0 for
            // it.
            if( this.webObjects.isEmpty() )
            {
                // no transfer required
                this.currentThread = null;
            }
            else
            {
                // at least one web object returned by provider => transfer
                ReplicatorThread thread =
                    new ReplicatorThread(this, parameters);
                thread.start();

                this.currentThread = thread;
            }
        }
        
        
        /**
         * Blocks until the chunk's thread ends. Processing its statuses also updates PublishedDate
         * or the last replication time of the matching objects.
         */
        public int checkResult() throws InterruptedException
        {
            ReplicatorThread replicatorThread = this.currentThread;

            if( replicatorThread == null )
            {
                // no transfer was started for this chunk
                return 0;
            }

            replicatorThread.join();
            
            Logger.debug(this, "Replication thread {} finished.", 
                            targetSystemInformation.getUrl());
    
            String[] statusMessages = replicatorThread.getStatusMessages();
    
            if( null != statusMessages )
            {
                for( int j = 0; j < statusMessages.length; j++ )
                {
                    String status = statusMessages[j];
    
                    Logger.debug(this, "Status Message from \"{}\": {}",
                                                targetSystemInformation.getTargetSystemName(),
                                                status);
                    // Status j is matched by position to entry j of the parallel lists. For
                    // example, with statuses {"valid","error"}, only the first object is stamped,
                    // and replicatedObjects grows by one.
                    if( "valid".equalsIgnoreCase(status) )
                    {
                        replicatedObjects++;
                        ExtensibleObject extensibleObject = this.chunkExtObjects.get(j);
                        if ( null != extensibleObject )
                        {
                            extensibleObject.putDate("PublishedDate", new Date());
                        }
                        
                        ReplicationObject replicationObject = this.replicationObjects.get(j);
                        if ( null != replicationObject )
                        {
                            replicationObject.setLastReplicationTime(replicatorThread.getTargetServerID(), new Date());
                        }
                    }
                    else
                    {
                        Logger.error(this, "Error at {}: {}",
                                        targetSystemInformation.getTargetSystemName(),
                                        status);
                    }
                }
            }
    
            // Statuses are processed before the throwable is checked. If the thread failed without
            // any status messages, that loop is skipped and only the exception is thrown.
            Throwable threadThrowable = replicatorThread.getThrowable();
            if( null != threadThrowable )
            {
                Logger.debug(this, "An Exception occured at {}", 
                            targetSystemInformation.getTargetSystemName());
                // wrap the throwable of the replication thread, which may be a checked exception or an error
                throw new RuntimeException(threadThrowable);
            }
            // Returns the number of web objects sent in this chunk, whatever their statuses were.
            // With 3 objects sent and one "valid" status, this returns 3 while replicatedObjects
            // grows by 1.
            return this.webObjects.size();
        }
        
        private void storeReferencedObjects(Object ormObject)
        {
            // The checks are ordered. An object that is both a ReplicationObject and an
            // ExtensibleObject is recorded only as a ReplicationObject, so it gets a last
            // replication time but no PublishedDate.
            if (ormObject instanceof ReplicationObject)
            {
                this.chunkExtObjects.add( null );
                this.replicationObjects.add( (ReplicationObject) ormObject );
            }
            else
            if (ormObject instanceof ExtensibleObject)
            {
                this.chunkExtObjects.add( (ExtensibleObject) ormObject );
                this.replicationObjects.add( null );
            }
            else
            if (ormObject instanceof ReferencedPO)
            {
                // Records the referenced persistent object in place of the wrapper. That call
                // still adds exactly one entry to each list, so the wrapper occupies one index.
                storeReferencedObjects( ((ReferencedPO)ormObject).getReferencedPO() );
            }
            else
            {
                // Placeholder nulls keep the lists aligned. checkResult skips null entries, so
                // such objects are counted but nothing is stamped on them.
                this.chunkExtObjects.add( null );
                this.replicationObjects.add( null );                
            }
            
        }

    }
    
}
