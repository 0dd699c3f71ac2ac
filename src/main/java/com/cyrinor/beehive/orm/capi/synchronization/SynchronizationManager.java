package com.cyrinor.beehive.orm.capi.synchronization;

import com.cyrinor.beehive.orm.capi.cache.ORMCacheSyncCacheClearProcessor;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.engine.Manager;

/**
 * This manager is responsible for the synchronization of many ORMEngine instances of
 * the same application accessing the same database schema.
 */
public interface SynchronizationManager extends Manager {

	/**
     * Flag that indicates if the synchronization of cluster nodes is enabled.
     * 
     * @return true if synchronization of mappers is enabled, false otherwise.
     */
    public boolean isSynchronizationEnabled();
    
    /**
     * Flag that sets the specified {@link SynchronizationEventHandler} instance as
     * handler for the received and send synchronization events.
     * 
     * @param syncHandler The instance of the {@link SynchronizationEventHandler}.
     */
    public void setSynchronisationEventHandler(SynchronizationEventHandler syncHandler);
    
    /**
     * Flag that sets the specified {@link ORMCacheSyncCacheClearProcessor} instance as
     * handler for sending and receiving of cache clear events.
     * 
     * @param syncProcessor The instance of the {@link ORMCacheSyncCacheClearProcessor}.
     */
    public void setORMCacheSyncCacheClearProcessor(ORMCacheSyncCacheClearProcessor syncProcessor);
    
    /**
     * This method notify synchronization handlers that an object is created.
     * 
     * @param key key of the newly created object. Key should describe object 
     * uniquely.
     */
    public void objectCreated(ORMObjectKey key);
    
    /**
     * This method notify synchronization handlers that an object is deleted.
     * 
     * @param key key of the deleted object. Key should describe object 
     * uniquely.
     */
    public void objectDeleted(ORMObjectKey key);
    
    /**
     * This method notify synchronization handlers that an object is changed
     * 
     * @param key key of the changed object. Key should describe object 
     * uniquely.
     */
    public void objectChanged(ORMObjectKey key);
    
    /**
     * This method notify synchronization handlers that class description for an 
     * object class is changed
     * 
     * @param key key of the object of the class that has his class description changed.
     * Key should describe object uniquely. Key is used to determine mapper description
     * of the class being changed.
     * 
     */
    public void classChanged(ORMObjectKey key);
    
    /**
     * This method notify synchronization handlers that cache is cleared.
     */
    public void cacheChanged();
}
