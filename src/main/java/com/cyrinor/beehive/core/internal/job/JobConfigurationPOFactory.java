package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * class JobConfigurationPOFactory
 * ORM Factory for class JobConfigurationPO
 */
public class JobConfigurationPOFactory extends Factory
{

    /**
     * Declarative Name for JobConfigurationPOFactory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.job.JobConfigurationPO";

    /**
     * Constructs a JobConfigurationPOFactory instance.<br>
     * Caches all ORM attribute & relation descriptions for fast access.
     */
    public JobConfigurationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The attribute and relation descriptions are stored in static fields of
        // JobConfigurationPO, so all instances share them and each new factory overwrites them.
        super(engine, classDescription);

        // Lookups are by name, so renaming an attribute in the class description means changing
        // the matching string here.
        JobConfigurationPO.nameAttribute = classDescription.getAttributeDescription("name");
        JobConfigurationPO.descriptionAttribute = classDescription.getAttributeDescription("description");
        JobConfigurationPO.pipelineNameAttribute = classDescription.getAttributeDescription("pipelineName");
        JobConfigurationPO.startNodeNameAttribute = classDescription.getAttributeDescription("startNodeName");
        JobConfigurationPO.serverNameAttribute = classDescription.getAttributeDescription("serverName");
        JobConfigurationPO.loginAttribute = classDescription.getAttributeDescription("login");
        JobConfigurationPO.encryptedPasswordAttribute = classDescription.getAttributeDescription("encryptedPassword");
        JobConfigurationPO.enabledFlagAttribute = classDescription.getAttributeDescription("enabledFlag");
        JobConfigurationPO.lastExecutionTimeAttribute = classDescription.getAttributeDescription("lastExecutionTime");
        JobConfigurationPO.lastExecutionDurationAttribute = classDescription
                        .getAttributeDescription("lastExecutionDuration");
        JobConfigurationPO.statusAttribute = classDescription.getAttributeDescription("status");
        JobConfigurationPO.monitorIDAttribute = classDescription.getAttributeDescription("monitorID");
        JobConfigurationPO.conditionIDAttribute = classDescription.getAttributeDescription("conditionID");
        JobConfigurationPO.applicationIDAttribute = classDescription.getAttributeDescription("applicationID");
        JobConfigurationPO.hostNameAttribute = classDescription.getAttributeDescription("hostName");
        JobConfigurationPO.installationIDAttribute = classDescription.getAttributeDescription("installationID");
        JobConfigurationPO.dataCenterAttribute = classDescription.getAttributeDescription("dataCenter");
        JobConfigurationPO.serverGroupAttribute = classDescription.getAttributeDescription("serverGroup");
        JobConfigurationPO.currentProcessIDAttribute = classDescription.getAttributeDescription("currentProcessID");

        // Relation descriptions are looked up by name the same way and are likewise shared through
        // static fields.
        JobConfigurationPO.jobResourceAssignmentPOsRelation = classDescription
                        .getRelationDescription("jobResourceAssignmentPOs");
        JobConfigurationPO.processPOsRelation = classDescription.getRelationDescription("processPOs");
        JobConfigurationPO.jobConditionPORelation = classDescription.getRelationDescription("jobConditionPO");
        JobConfigurationPO.applicationPORelation = classDescription.getRelationDescription("applicationPO");
        JobConfigurationPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a new Object of persistent class JobConfigurationPO.
     */
    public JobConfigurationPO create(String UUID, String domainID)
    {
        // The key carries only the UUID; the domain is not part of it and is set as an attribute
        // after creation.
        JobConfigurationPOKey key = new JobConfigurationPOKey(UUID);
        // The cast relies on the persistence manager creating an instance of the class described
        // by this factory's class description.
        JobConfigurationPO instance = (JobConfigurationPO)getEngine().getPersistenceManager().createObject(key,
                        getClassDescription());

        instance.setAttributeValue(JobConfigurationPO.domainIDAttribute, domainID);

        return instance;
    }

    /**
     * Creates a new Object of persistent class JobConfigurationPO.
     */
    public JobConfigurationPO create(String UUID, String domainID, String applicationID)
    {
        // Reuses the two-argument create, so the domain ID is always set before the application
        // ID.
        JobConfigurationPO instance = create(UUID, domainID);

        instance.setAttributeValue(JobConfigurationPO.applicationIDAttribute, applicationID);

        return instance;
    }

    /**
     * Creates a new Object of persistent class JobConfigurationPO.
     */
    public JobConfigurationPO create(Domain domain)
    {
        // A fresh UUID is generated on every call, so repeated calls create distinct objects. A
        // null domain fails here with a NullPointerException.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
     * Removes a persistent object of class JobConfigurationPO by being given it's primary key.
     */
    public void remove(JobConfigurationPOKey key)
    {
        // Uses the raw lookup, which declares no FinderException. When no object exists for the
        // key, nothing is removed and no exception is raised.
        JobConfigurationPO object = getObjectByPrimaryKey(key);

        if(object != null)
            object.remove();
    }

    /**
     * Finds a persistent object of class JobConfigurationPO by being given it's primary key.
     * This is shortcut for calling findByPrimaryKeyObject of the superclass.
     */
    public JobConfigurationPO findByPrimaryKey(JobConfigurationPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this declares FinderException, so callers must handle a
        // failed lookup.
        return (JobConfigurationPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets a raw persistent object of class JobConfigurationPO by being given it's primary key.
     * This is shortcut for calling getObjectByPrimaryKeyObject of the superclass.
     */
    public JobConfigurationPO getObjectByPrimaryKey(JobConfigurationPOKey key)
    {
        return (JobConfigurationPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds a persistent object of class JobConfigurationPO by being given it's primary key.
     * This is shortcut for calling findByPrimaryKeyObject of the superclass.
     */
    public JobConfigurationPO findByPrimaryKey(JobConfigurationPOKey key, FindMode findMode) throws FinderException
    {
        // The find mode is passed unchanged to the superclass lookup.
        return (JobConfigurationPO)super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Gets a raw persistent object of class JobConfigurationPO by being given it's primary key.
     * This is shortcut for calling getObjectByPrimaryKeyObject of the superclass.
     */
    public JobConfigurationPO getObjectByPrimaryKey(JobConfigurationPOKey key, FindMode findMode)
    {
        return (JobConfigurationPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified domainID.
     * delegates to getObjectsByDomainID(value).<br>
     * <br>
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection for callers that use the older Enumeration interface. The elements
        // are exactly those of getObjectsByDomainID(value).
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified domainID.
     * delegates to getEngine().getPersistenceManager().getObjectsByAttribute(...).<br>
     * <br>
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Passes no cache mode; use the overload below to choose one explicitly.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, JobConfigurationPO.domainIDAttribute,
                        getClassDescription());
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified domainID.
     * delegates to getEngine().getPersistenceManager().getObjectsByAttribute(...) using the given cache mode.<br>
     * <br>
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, JobConfigurationPO.domainIDAttribute,
                        getClassDescription(), cacheMode);
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified applicationID.
     * delegates to getObjectsByApplicationID(value).<br>
     * <br>
     */
    public Enumeration findByApplicationID(String value)
    {
        // Same wrapping as findByDomainID, matching on the application ID instead.
        return Collections.enumeration(getObjectsByApplicationID(value));
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified applicationID.
     * delegates to getEngine().getPersistenceManager().getObjectsByAttribute(...).<br>
     * <br>
     */
    public ORMObjectCollection getObjectsByApplicationID(String value)
    {
        // Relies on applicationIDAttribute, which is assigned in the constructor, so the factory
        // must exist before this lookup is used.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        JobConfigurationPO.applicationIDAttribute, getClassDescription());
    }

    /**
     * Returns all persistent objects of the class JobConfigurationPO with specified applicationID.
     * delegates to getEngine().getPersistenceManager().getObjectsByAttribute(...) using the given cache mode.<br>
     * <br>
     */
    public ORMObjectCollection getObjectsByApplicationID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        JobConfigurationPO.applicationIDAttribute, getClassDescription(), cacheMode);
    }
}
