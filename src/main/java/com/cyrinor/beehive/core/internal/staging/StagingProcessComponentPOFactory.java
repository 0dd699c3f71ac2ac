package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Default implementation of the StagingProcessComponentPOFactory.
 *
 */
public class StagingProcessComponentPOFactory extends Factory
{
    /**
     * The name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingProcessComponentPO";
    
    /**
     * Creates a new StagingProcessComponentPOFactory instance for the given engine and class description.
     * 
     * @param engine the ORMEngine which created the factory
     * @param classDescription the class description for the persistent object.
     */
    public StagingProcessComponentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The superclass is set up first, so getClassDescription and getEngine are usable in the
        // methods below.
        super(engine, classDescription);
        
        // These statics are shared by all StagingProcessComponentPO instances. Creating another
        // factory overwrites them with the descriptions of its own class description.
        StagingProcessComponentPO.stagingProcessIDAttribute = classDescription.getAttributeDescription("stagingProcessID");
        StagingProcessComponentPO.stagingGroupIDAttribute = classDescription.getAttributeDescription("stagingGroupID");
        StagingProcessComponentPO.stagingDomainIDAttribute = classDescription.getAttributeDescription("stagingDomainID");
        StagingProcessComponentPO.stateAttribute = classDescription.getAttributeDescription("state");
        StagingProcessComponentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        // Every attribute read and written by StagingProcessComponentPO needs its description
        // assigned here. An attribute added to the PO must also be added to this list.
        StagingProcessComponentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }
    
    /**
     * Creates an new persistent StagingProcessComponentPO.
     * 
     * @param stagingProcessID UUID of the StagingProcess
     * @param stagingGroupID UUID of the StagingGroup
     * @param stagingDomainID UUID of the staging domain
     * @return the new StagingProcessComponentPO
     */
    public StagingProcessComponentPO create(String stagingProcessID, String stagingGroupID, String stagingDomainID)
    {
        // The argument order of process, group and domain must match the key constructor. Swapping
        // two IDs yields a different key.
        StagingProcessComponentPOKey key = new StagingProcessComponentPOKey(stagingProcessID, stagingGroupID, stagingDomainID);
        // The new object is created through the persistence manager from the key and this
        // factory's class description.
        return (StagingProcessComponentPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
    }
    
    /**
     * Removes a StagingProcessComponentPO referenced by the given key.
     * 
     * @param key the key referencing the StagingProcessComponentPO
     */
    public void remove(StagingProcessComponentPOKey key)
    {
        // Removing an unknown key does nothing and raises no error.
        StagingProcessComponentPO object = getObjectByPrimaryKey(key);
        if(object != null)
        {
            object.remove();
        }
    }
    
    /**
     * Returns the StagingProcessComponentPO for the given key, throws an exception if no StagingProcessComponentPO can be found.
     * 
     * @param key the key referencing the StagingProcessComponentPO
     * @return the StagingProcessComponentPO
     * @exception FinderException if no StagingProcessComponentPO can be found
     */
    public StagingProcessComponentPO findByPrimaryKey(StagingProcessComponentPOKey key) throws FinderException
    {
        // Use this variant when absence is an error. getObjectByPrimaryKey is the one that returns
        // null.
        return (StagingProcessComponentPO)super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Returns the StagingProcessComponentPO for the given key, returns null if no StagingProcessComponentPO can be found.
     * 
     * @param key the key referencing the StagingProcessComponentPO
     * @return the StagingProcessComponentPO
     */
    public StagingProcessComponentPO getObjectByPrimaryKey(StagingProcessComponentPOKey key)
    {
        return (StagingProcessComponentPO)super.getObjectByPrimaryKeyObject(key);
    }
    
    /**
     * Returns the StagingProcessComponentPO for the given key, throws an exception if no StagingProcessComponentPO can be found.
     * 
     * @param key the key referencing the StagingProcessComponentPO
     * @param findMode the mode describing how the StagingProcessComponentPO are found
     */
    public StagingProcessComponentPO findByPrimaryKey(StagingProcessComponentPOKey key, FindMode findMode) throws FinderException
    {
        // The findMode is passed through to the superclass unchanged.
        return (StagingProcessComponentPO)super.findByPrimaryKeyObject(key, findMode);
    }
    
    /**
     * Returns the StagingProcessComponentPO for the given key, returns null if no StagingProcessComponentPO can be found.
     * 
     * @param key the key referencing the StagingProcessComponentPO
     * @param findMode the mode describing how the StagingProcessComponentPO are found
     */
    public StagingProcessComponentPO getObjectByPrimaryKey(StagingProcessComponentPOKey key, FindMode findMode)
    {
        return (StagingProcessComponentPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }
    
    /**
     * Returns enumeration of StagingProcessComponentPO found for the given stagingProcessID.
     * 
     * @param stagingProcessID the value used for the search
     * @return enumeration of StagingProcessComponentPO found
     */
    public Enumeration findByStagingProcessID(String stagingProcessID)
    {
        // Wraps the collection from getObjectsByStagingProcessID, so the same query runs. The
        // enumeration is not typed.
        return Collections.enumeration(getObjectsByStagingProcessID(stagingProcessID));
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingProcessID
     * 
     * @param stagingProcessID the value used for the search
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingProcessID(String stagingProcessID)
    {
        // The process ID is only one part of the composite key, so a single process can yield many
        // components, one per group and domain pair.
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingProcessID, StagingProcessComponentPO.stagingProcessIDAttribute, getClassDescription());
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingProcessID
     * 
     * @param stagingProcessID the value used for the search
     * @param cacheMode the mode used for the objects returned
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingProcessID(String stagingProcessID, CacheMode cacheMode)
    {
        // Same query as above. The cacheMode controls how the returned objects are cached.
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingProcessID, StagingProcessComponentPO.stagingProcessIDAttribute, getClassDescription(), cacheMode);
    }
    
    /**
     * Returns enumeration of StagingProcessComponentPO found for the given stagingGroupID.
     * 
     * @param stagingGroupID the value used for the search
     * @return enumeration of StagingProcessComponentPO found
     */
    public Enumeration findByStagingGroupID(String stagingGroupID)
    {
        return Collections.enumeration(getObjectsByStagingGroupID(stagingGroupID));
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingGroupID
     * 
     * @param stagingGroupID the value used for the search
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingGroupID(String stagingGroupID)
    {
        // Searches by the group part of the key alone, so components from several processes and
        // domains can match.
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingGroupID, StagingProcessComponentPO.stagingGroupIDAttribute, getClassDescription());
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingGroupID
     * 
     * @param stagingGroupID the value used for the search
     * @param cacheMode the mode used for the objects returned
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingGroupID(String stagingGroupID, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingGroupID, StagingProcessComponentPO.stagingGroupIDAttribute, getClassDescription(), cacheMode);
    }
    
    /**
     * Returns enumeration of StagingProcessComponentPO found for the given stagingDomainID.
     * 
     * @param stagingDomainID the value used for the search
     * @return enumeration of StagingProcessComponentPO found
     */
    public Enumeration findByStagingDomainID(String stagingDomainID)
    {
        return Collections.enumeration(getObjectsByStagingDomainID(stagingDomainID));
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingDomainID
     * 
     * @param stagingDomainID the value used for the search
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingDomainID(String stagingDomainID)
    {
        // Searches by the domain part of the key alone. Results span all processes and groups in
        // that domain.
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingDomainID, StagingProcessComponentPO.stagingDomainIDAttribute, getClassDescription());
    }
    
    /**
     * Returns collection of StagingProcessComponentPO found for the given stagingDomainID
     * 
     * @param stagingDomainID the value used for the search
     * @param cacheMode the mode used for the objects returned
     * @return collection of StagingProcessComponentPO found
     */
    public ORMObjectCollection getObjectsByStagingDomainID(String stagingDomainID, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(stagingDomainID, StagingProcessComponentPO.stagingDomainIDAttribute, getClassDescription(), cacheMode);
    }
    
}
