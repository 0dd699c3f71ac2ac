package com.cyrinor.beehive.core.internal.job;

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
 * Factory for JobCondition objects.
 *
 */
public class JobConditionPOFactory extends Factory
{
    /**
     * Name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.job.JobConditionPO";

    /**
     * Constructor.
     */
    public JobConditionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Fills the static relation used by every JobConditionPO. Each new factory overwrites it
        // with the relation of its own class description.
        JobConditionPO.jobConfigurationPORelation = classDescription.getRelationDescription("jobConfigurationPO");
    }

    /**
     * Find object by it´s primary key.
     *
     * @param key  primary key.
     * @return            object with the matching primary key.
     * @throws FinderException    if the object could not be found.
     */
    public JobConditionPO findByPrimaryKey(JobConditionPOKey key) throws FinderException
    {
        // The find variants declare FinderException for a missing object. The get variants below
        // declare none.
        return (JobConditionPO) super.findByPrimaryKeyObject(key);
    }

    public JobConditionPO getObjectByPrimaryKey(JobConditionPOKey key)
    {
        return (JobConditionPO) super.getObjectByPrimaryKeyObject(key);
    }

    public JobConditionPO findByPrimaryKey(JobConditionPOKey key, FindMode findMode) throws FinderException
    {
        return (JobConditionPO) super.findByPrimaryKeyObject(key, findMode);
    }

    public JobConditionPO getObjectByPrimaryKey(JobConditionPOKey key, FindMode findMode)
    {
        return (JobConditionPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * <code>findByDomainID</code> returns all objects with matching domainID.
     *
     * @param domainID the required domain ID.
     * @return an Enumeration with all objects matching the domain ID.
     */
    public Enumeration findByDomainID(String domainID)
    {
        // The enumeration wraps the collection from getObjectsByDomainID, so both return the same
        // objects.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * <code>getObjectsByDomainID</code> returns all objects with matching domainID.
     *
     * @param domainID the required domain ID.
     * @return a Collection with all objects matching the domain ID.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // Matches on the domainID attribute description that JobConditionPO inherits.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, JobConditionPO.domainIDAttribute, getClassDescription());
    }

    /**
     * <code>getObjectsByDomainID</code> returns all objects with matching domainID.
     *
     * @param domainID the required domain ID.
     * @param cacheMode the required cache mode
     * @return a Collection with all objects matching the domain ID.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
    {
        // Same query with an explicit cache mode for the persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, JobConditionPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
