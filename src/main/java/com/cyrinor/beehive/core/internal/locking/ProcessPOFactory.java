package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * ProcessPOFactory is a Factory implementation for ProcessPOs
 *
 */
public class ProcessPOFactory extends Factory
{
    /** the name to register this factory with in the namemanager */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.ProcessPO";

    /**
     * Standard constructor of the factory.
     *
     * @param engine - The ORMEngine instance for this Factory.
     * @param aCD - ClassDescription instance of the managed class of this factory.
     */
    public ProcessPOFactory(ORMEngine engine, ClassDescription aCD)
    {
        // Fills the static attribute and relation descriptions on ProcessPO. The ProcessPO
        // accessors read these statics, so they stay null until a factory has been constructed.
        // Each new factory overwrites the values set by the previous one.
        super(engine, aCD);

        // preload the attribute descriptions of ProcessPO
        ProcessPO.nameAttribute = aCD.getAttributeDescription("name");
        ProcessPO.startDateAttribute = aCD.getAttributeDescription("startDate");
        ProcessPO.endDateAttribute = aCD.getAttributeDescription("endDate");
        ProcessPO.stateAttribute = aCD.getAttributeDescription("state");
        ProcessPO.typeAttribute = aCD.getAttributeDescription("type");
        ProcessPO.userIDAttribute = aCD.getAttributeDescription("userID");
        ProcessPO.hostNameAttribute = aCD.getAttributeDescription("hostName");
        ProcessPO.installationIDAttribute = aCD.getAttributeDescription("installationID");
        ProcessPO.serverNameAttribute = aCD.getAttributeDescription("serverName");
        ProcessPO.progressSizeAttribute = aCD.getAttributeDescription("progressSize");
        ProcessPO.progressValueAttribute = aCD.getAttributeDescription("progressValue");
        ProcessPO.parentUUIDAttribute = aCD.getAttributeDescription("parentUUID");
        ProcessPO.scheduledDateAttribute = aCD.getAttributeDescription("scheduledDate");
        ProcessPO.jobUUIDAttribute = aCD.getAttributeDescription("jobUUID");
        
        // preload the relation descriptions of ProcessPO
        ProcessPO.acquisitionLogEntryPOsRelation = aCD.getRelationDescription("acquisitionLogEntryPOs");
        // Relation descriptions are looked up by name, so each string must match a relation
        // declared in the class description.
        ProcessPO.parentPORelation = aCD.getRelationDescription("parentPO");
        ProcessPO.jobConfigurationPORelation = aCD.getRelationDescription("jobConfigurationPO");
        ProcessPO.contentionLogEntryPOsRelation = aCD.getRelationDescription("contentionLogEntryPOs");
        ProcessPO.ownedResourcePOsRelation  = aCD.getRelationDescription("ownedResourcePOs");
        ProcessPO.childPOsRelation = aCD.getRelationDescription("childPOs");
        ProcessPO.attributeValuePOsRelation = aCD.getRelationDescription("attributeValuePOs");
    }

    /**
     * create a new ProcessPO.
     *
     * @param uuid - String uuid to use.
     * @param aDomainID - Domain ID to save the object to.
     * @param aName - the name of this job
     * @return the newly created ProcessPO instance.
     */
    public ProcessPO create(String uuid, String aDomainID, String aName)
    {
        // The given uuid is the entire primary key of the new object.
        ProcessPOKey lKey = new ProcessPOKey(uuid);
        ProcessPO lProcessPO =
            (ProcessPO) getEngine().getPersistenceManager().createObject(lKey, getClassDescription());

        // initialize attributes
        lProcessPO.setAttributeValue(ProcessPO.domainIDAttribute, aDomainID);
        // Domain and name are written with setAttributeValue directly, while the remaining fields
        // go through the ProcessPO setters.
        lProcessPO.setAttributeValue(ProcessPO.nameAttribute, aName);
        // Every new process starts in state "created". It records the host, installation and
        // server of the node that created it, read from ServerEnvironment at this moment.
        lProcessPO.setState("created");
        lProcessPO.setHostName(ServerEnvironment.getInstance().getHostName());
        lProcessPO.setInstallationID(ServerEnvironment.getInstance().getInstallationID());
        lProcessPO.setServerName(ServerEnvironment.getInstance().getServerName());

        return lProcessPO;
    }

    /**
     * Overloaded version. Convenience method to have a uuid created by default.
     *
     * @param aDomain - Domain object to save the object to.
     * @param aName - the name of this job
     * @return the newly created ProcessPO instance.
     */
    public ProcessPO create(Domain aDomain, String aName)
    {
        // Generates a fresh UUID on every call, so two calls with the same domain and name create
        // two distinct processes. aDomain must not be null, since its UUID is read here.
        return create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID(), aName);
    }

    /**
     * @param aKey - the primary key object of the instance to remove
     */
    public void remove(ProcessPOKey aKey)
    {
        // Looks up with the null-returning variant, so removing an absent key does nothing instead
        // of throwing FinderException.
        ProcessPO aObject = getObjectByPrimaryKey(aKey);

        if( aObject != null )
        {
            aObject.remove();
        }
    }

    /**
     * Find method defined by the primary key.
     *
     * @param aKey ProcessPOKey that contains the primary key information
     *             of specific ProcessPO instance.
     * @return ProcessPO  instance defined by the primary key information.
     * @throws com.cyrinor.beehive.core.capi.common.FinderException in case the
     *         corresponding object couldn't be found
     */
    public ProcessPO findByPrimaryKey(ProcessPOKey aKey)
        throws FinderException
    {
        // Throws FinderException when no process has this key; getObjectByPrimaryKey returns null
        // instead.
        return (ProcessPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Method allowing to get a persistence object even if it does not exist
     * in the database. In this case null is returned.
     *
     * @param aKey ProcessPOKey that contains the primary key information of a ProcessPO.
     * @return ProcessPO instance defined by the primary key information.
     *         If there is none, null is returned.
     */
    public ProcessPO getObjectByPrimaryKey(ProcessPOKey aKey)
    {
        return (ProcessPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Internal find method returning one persistent object exclusively
     * defined by the primary key.
     *
     * @param aKey ProcessPOKey object containing all necessary information
     *             of specific ProcessPO instance.
     * @param mode the FindMode to use for the lookup.
     * @return ProcessPO instance defined by the primary key information.
     * @throws com.cyrinor.beehive.core.capi.common.FinderException in case the
     *         corresponding object couldn't be found.
     */
    public ProcessPO findByPrimaryKey(ProcessPOKey aKey, FindMode mode)
        throws FinderException
    {
        // Same lookup with an explicit FindMode; still throws on a miss.
        return (ProcessPO)super.findByPrimaryKeyObject(aKey, mode);
    }

    /**
     * Internal find method returning one persistent object exclusively
     * defined by the primary key.
     * In case the object does not exist, null is returned.
     *
     * @param aKey ProcessPOKey object containing all necessary information of
     *             specific ProcessPO instance.
     * @param mode the FindMode to use for the lookup.
     * @return ProcessPO instance defined by the primary key information.
     *         If there is none, null is returned.
     */
    public ProcessPO getObjectByPrimaryKey(ProcessPOKey aKey, FindMode mode)
    {
        // Null on a miss, using the caller's FindMode.
        return (ProcessPO)super.getObjectByPrimaryKeyObject(aKey, mode);
    }

    public Enumeration findByDomainID(java.lang.String domainID)
    {
        // Exposes the same query result as getObjectsByDomainID through the Enumeration interface;
        // the query is issued when this method runs.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * Returns a Collection with ProcessPO objects. Performs a database
     * query to return a Collection if all objects with the provided domainID
     * according to the given query parameters.
     *
     * @param domainID    the domainID to search for.
     * @return Collection with ProcessPO objects.
     */
    public ORMObjectCollection getObjectsByDomainID(java.lang.String domainID)
    {
        // Matches exactly the domainID attribute written in create.
        return getEngine().getPersistenceManager()
            .getObjectsByAttribute(domainID,
                                   ProcessPO.domainIDAttribute,
                                   getClassDescription());
    }

    /**
     * Returns a Collection with ProcessPO objects.
     * Performs a database query to return a Collection if all objects
     * with the provided domainID according to the given query parameters.
     *
     * @param domainID    the domainID to search for.
     * @param cacheMode    Defines the caching behaviour of this operation
     * @return Collection with ProcessPO objects.
     */
    public ORMObjectCollection getObjectsByDomainID(java.lang.String domainID, CacheMode cacheMode)
    {
        // Same query as the one-argument variant, with the cache behaviour chosen by the caller.
        return getEngine().getPersistenceManager()
            .getObjectsByAttribute(domainID,
                                   ProcessPO.domainIDAttribute,
                                   getClassDescription(), cacheMode);
    }

    public Enumeration findByName(java.lang.String name)
    {
        // Exposes the result of getObjectsByName through the Enumeration interface.
        return Collections.enumeration(getObjectsByName(name));
    }

    /**
     * Returns a Collection with ProcessPO objects.
     * Performs a database query to return a Collection if all objects
     * with the provided name according to the given query parameters.
     *
     * @param name    the name to search for.
     * @return Collection with ProcessPO objects.
     */
    public ORMObjectCollection getObjectsByName(java.lang.String name)
    {
        // Matches on the name attribute only, so every process sharing a name is returned, across
        // all domains.
        return getEngine().getPersistenceManager()
            .getObjectsByAttribute(name,
                                   ProcessPO.nameAttribute,
                                   getClassDescription());
    }

    /**
     * Returns a Collection with ProcessPO objects.
     * Performs a database query to return a Collection if all objects
     * with the provided name according to the given query parameters.
     *
     * @param name    the name to search for.
     * @param cacheMode    Defines the caching behaviour of this operation
     * @return Collection with ProcessPO objects.
     */
    public ORMObjectCollection getObjectsByName(java.lang.String name, CacheMode cacheMode)
    {
        // Same name query as the one-argument variant, with the cache behaviour chosen by the
        // caller.
        return getEngine().getPersistenceManager()
            .getObjectsByAttribute(name,
                                   ProcessPO.nameAttribute,
                                   getClassDescription(), cacheMode);
    }
}
