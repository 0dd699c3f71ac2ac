package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory of the PO DO ReplicationTask 
 */
public class ReplicationTaskPOFactory extends Factory 
{
	/**
	 * FACTORY_NAME
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.replication.ReplicationTaskPO";

	/**
     *
     * @param engine ORMEngine
     * @param cd ClassDescription
     */
    public ReplicationTaskPOFactory(ORMEngine engine, ClassDescription cd)
    {
        // The constructor copies attribute and relation descriptors from this class description
        // into static fields of ReplicationTaskPO. Every instance shares them, so a second factory
        // overwrites them for all objects. create and the finders read these fields, so a factory
        // must be built before either is used.
        super(engine, cd);
        // Each name must match an attribute name in the class description. The returned descriptor
        // is what create and the finders pass to the persistence manager.
        ReplicationTaskPO.taskIDAttribute = cd.getAttributeDescription("taskID");
        ReplicationTaskPO.requesterIDAttribute = cd.getAttributeDescription("requesterID");
        ReplicationTaskPO.requestTimeAttribute = cd.getAttributeDescription("requestTime");
        ReplicationTaskPO.startTimeAttribute = cd.getAttributeDescription("startTime");
        ReplicationTaskPO.dueTimeAttribute = cd.getAttributeDescription("dueTime");
        ReplicationTaskPO.stateAttribute = cd.getAttributeDescription("state");
        ReplicationTaskPO.processIDAttribute = cd.getAttributeDescription("processID");
        
        // Relation descriptors are looked up by name the same way. They sit beside the attribute
        // descriptors as shared static state.
        ReplicationTaskPO.stateModificationEntryPOsRelation = cd.getRelationDescription("stateModificationEntryPOs");
        ReplicationTaskPO.assignmentsRelation = cd.getRelationDescription("assignments");
        ReplicationTaskPO.replicationProcessesRelation = cd.getRelationDescription("replicationProcesses");
        ReplicationTaskPO.attributeValuePOsRelation = cd.getRelationDescription("attributeValuePOs");
   }

    /**
     * create ReplicationTaskPO object
     * @param UUID String
     * @param domainID String
     * @param taskID String
     * @param state String
    */
    public ReplicationTaskPO create(String UUID, String domainID, String taskID, String state)
    {
        // The key is the UUID alone. Nothing here checks whether an object with this UUID already
        // exists.
        ReplicationTaskPOKey key = new ReplicationTaskPOKey(UUID);
        ReplicationTaskPO ReplicationTaskPOObject =
            (ReplicationTaskPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The attributes are set only after the persistence manager has created the object under
        // its key. So the object exists briefly with these values unset.
        ReplicationTaskPOObject.setAttributeValue(ReplicationTaskPO.domainIDAttribute, domainID);
        ReplicationTaskPOObject.setAttributeValue(ReplicationTaskPO.taskIDAttribute, taskID);
        ReplicationTaskPOObject.setAttributeValue(ReplicationTaskPO.stateAttribute, state);

        // The requester is taken from the current session at creation time, not supplied by the
        // caller.
        SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
        Session session = sessionMgr.getCurrentSession();
        // With no current session the requester is left unset, and the task is still returned.
        if (session != null)
        {
        	ReplicationTaskPOObject.setRequester(session.getUser());
        }
        return ReplicationTaskPOObject;
    }

    /**
     * create ReplicationTaskPO object
     * @param domain Domain
     * @param taskID String
     * @param state String
     */
    public ReplicationTaskPO create(Domain domain, String taskID, String state)
    {
    	// A fresh UUID is made on every call, so two calls with the same domain and task ID give
    	// two separate tasks. A null domain fails here on getUUID.
    	return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), taskID, state);
    }

    /**
     * remove ReplicationTaskPO object with the key ReplicationTaskPOKey
     * @param key ReplicationTaskPOKey
     */
    public void remove(ReplicationTaskPOKey key)
    {
        // A missing key is not an error. When the get variant yields null, nothing is removed and
        // the call just returns.
        ReplicationTaskPO ReplicationTaskPOObject = getObjectByPrimaryKey(key);
        if (ReplicationTaskPOObject != null)
        {
            ReplicationTaskPOObject.remove();
        }
    }

    /**
     * find ReplicationTaskPO object with the key <I>ReplicationTaskPOKey</I>
     * @param key 
     * @return <I>ReplicationTaskPO</I>
     */
    public ReplicationTaskPO findByPrimaryKey(ReplicationTaskPOKey key) throws FinderException
    {
        // This find variant declares FinderException, while getObjectByPrimaryKey declares none.
        // remove relies on the get variant and treats null as absent.
        return (ReplicationTaskPO)super.findByPrimaryKeyObject(key);
    }
    
    /**
     * get ReplicationTaskPO object with the key <I>ReplicationTaskPOKey</I>
     * @param key ReplicationTaskPOKey
     * @return ReplicationTaskPO
     */
    public ReplicationTaskPO getObjectByPrimaryKey(ReplicationTaskPOKey key)
    {
        // remove depends on this variant returning null for an absent key rather than throwing.
        return (ReplicationTaskPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * find ReplicationTaskPO object with the key <I>ReplicationTaskPOKey</I>
     * and a find mode
     * @param key 
     * @param findMode
     * @return <I>ReplicationTaskPO</I>
     * @throws FinderException 
     */
    public ReplicationTaskPO findByPrimaryKey(ReplicationTaskPOKey key, FindMode findMode) throws FinderException
    {
        return (ReplicationTaskPO)super.findByPrimaryKeyObject(key, findMode);
    }
    
    /**
     * get ReplicationTaskPO object with the key <I>ReplicationTaskPOKey</I>
     * and a find mode
     * @param key ReplicationTaskPOKey
     * @param findMode
     * @return ReplicationTaskPO
     */
    public ReplicationTaskPO getObjectByPrimaryKey(ReplicationTaskPOKey key, FindMode findMode)
    {
        return (ReplicationTaskPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * find ReplicationTaskPO objects with the attribute domainID
     * @param domainID String
     * @return Enumeration
     */
    public Enumeration findByDomainID(String domainID)
    {
        // The Enumeration walks the collection returned by getObjectsByDomainID; no separate query
        // is made.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * get ReplicationTaskPO objects with the attribute domainID
     * @param domainID String
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // This overload passes no CacheMode. Use the two-argument overload to choose one.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
            ReplicationTaskPO.domainIDAttribute, getClassDescription());
    }

    /**
     * get ReplicationTaskPO objects with the attribute domainID
     * and a cachingMode
     * @param domainID String
     * @param cachingMode
     */
     public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cachingMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
            ReplicationTaskPO.domainIDAttribute, getClassDescription(), cachingMode);
    }
     
    /**
     * find ReplicationTaskPO objects with the attribute state
     * @param state String
     * @return Enumeration
     */
    public Enumeration findByState(String state)
    {
        // This wraps getObjectsByState the same way findByDomainID wraps its collection.
        return Collections.enumeration(getObjectsByState(state));
    }

    /**
     * get ReplicationTaskPO objects with the attribute state
     * @param state String
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByState(String  state)
    {
        // Matching is on the state attribute value as given; no normalising of the string happens
        // here.
        return getEngine().getPersistenceManager().getObjectsByAttribute(state,
            ReplicationTaskPO.stateAttribute, getClassDescription());
    }

    /**
     * get ReplicationTaskPO objects with the attribute state
     * and a cachingMode
     * @param state String
     * @param cachingMode
     */
     public ORMObjectCollection getObjectsByState(String state, CacheMode cachingMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(state,
            ReplicationTaskPO.stateAttribute, getClassDescription(), cachingMode);
    }
        
    /**
     * find ReplicationTaskPO objects with the attribute processID
     * @param processID String
     * @return Enumeration
     */
    public Enumeration findByProcessID(String processID)
    {
        // This wraps getObjectsByProcessID; its order and content are those of the returned
        // collection.
        return Collections.enumeration(getObjectsByProcessID(processID));
    }

    /**
     * get ReplicationTaskPO objects with the attribute processID
     * @param processID String
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByProcessID(String  processID)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(processID,
            ReplicationTaskPO.processIDAttribute, getClassDescription());
    }

    /**
     * get ReplicationTaskPO objects with the attribute processID
     * and a cachingMode
     * @param processID String
     * @param cachingMode
     */
     public ORMObjectCollection getObjectsByProcessID(String processID, CacheMode cachingMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(processID,
            ReplicationTaskPO.processIDAttribute, getClassDescription(), cachingMode);
    }
}
