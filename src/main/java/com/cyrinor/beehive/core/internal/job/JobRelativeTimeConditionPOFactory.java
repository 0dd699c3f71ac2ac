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
import java.util.Date;
import java.util.Enumeration;

/**
 * Factory class for the persistent class <code>JobRelativeTimeConditionPO</code>.
 */
public class JobRelativeTimeConditionPOFactory extends Factory
{
    /**
     * Name of the persistent class to be used with this factory.
     */
    public static final String FACTORY_NAME =
            "com.cyrinor.beehive.core.internal.job.JobRelativeTimeConditionPO";

    /**
     * Constructor
     */
    public JobRelativeTimeConditionPOFactory(final ORMEngine engine, final ClassDescription classDescription)
    {
        // Publishes the attribute descriptions into static fields of JobRelativeTimeConditionPO.
        // Its getters and setters depend on them, so this factory must exist before any such
        // object is read or written.
        super(engine, classDescription);
        // These names must match the attribute names in the class description. A name that is not
        // found leaves the matching accessor without a description.
        JobRelativeTimeConditionPO.relationAttribute = classDescription.getAttributeDescription("relation");
        JobRelativeTimeConditionPO.dayAttribute = classDescription.getAttributeDescription("day");
        JobRelativeTimeConditionPO.monthAttribute = classDescription.getAttributeDescription("month");
        JobRelativeTimeConditionPO.yearAttribute = classDescription.getAttributeDescription("year");
        JobRelativeTimeConditionPO.xAttribute = classDescription.getAttributeDescription("x");
    }

    /**
     * Creates a new JobRelativeTimeConditionPO.
     *
     * @param UUID value of UUID
     * @param domainID  value of domainID
     * @param startDate value of startDate
     * @param relation value of relation
     * @param day value of day
     * @param month value of month
     */
    public JobRelativeTimeConditionPO create(
            String UUID,
            String domainID,
            Date startDate,
            int relation,
            int day,
            int month)
    {
        // Year and x are not set here. New objects therefore match every year and, with relation
        // 3, never match a day until x is set.
        JobRelativeTimeConditionPOKey key =
            new JobRelativeTimeConditionPOKey(UUID);

        JobRelativeTimeConditionPO instance =
            (JobRelativeTimeConditionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Values are set directly on the attributes, so onChange is not called during creation.
        instance.setAttributeValue(JobRelativeTimeConditionPO.domainIDAttribute, domainID);
        instance.setAttributeValue(JobRelativeTimeConditionPO.startDateAttribute, startDate);

        instance.setAttributeValue(JobRelativeTimeConditionPO.relationAttribute, new Integer(relation));
        instance.setAttributeValue(JobRelativeTimeConditionPO.dayAttribute, new Integer(day));
        instance.setAttributeValue(JobRelativeTimeConditionPO.monthAttribute, new Integer(month));

        return instance;
    }

    /**
     * @param domain Object of class Domain
     * @param startDate Object of class Date
     * @param relation int
     * @param day int
     * @param month int
     *
     * @return JobRelativeTimeConditionPO
     */
    public JobRelativeTimeConditionPO create(
            Domain domain,
            Date startDate,
            int relation,
            int day,
            int month)
    {
        // A fresh UUID is generated on every call, so repeated calls create separate objects.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), startDate,
            relation, day, month);
    }

    /**
     * Removes the object with the given key, if it exists.
     *
     * @param key JobRelativeTimeConditionPOKey
     */
    public void remove(JobRelativeTimeConditionPOKey key)
    {
        // A key with no object behind it is ignored rather than reported.
        JobRelativeTimeConditionPO object = getObjectByPrimaryKey(key);
        
        if (object != null)
        {
            object.remove();
        }
    }


    /**
     * Finds an object for a given <code>JobRelativeTimeConditionPOKey</code>.
     *
     * @param key The key to find
     * @return The found object, never <code>null</code>
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *      Will be thrown, if an object for the given key could not be found.
     */
    public JobRelativeTimeConditionPO findByPrimaryKey(JobRelativeTimeConditionPOKey key) throws FinderException
    {
        // Throws FinderException when nothing is found. getObjectByPrimaryKey is the lookup that
        // remove checks against null.
        return (JobRelativeTimeConditionPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Runs a findByPrimaryKey by a given <code>JobRelativeTimeConditionPOKey</code>.<br>
     *
     * @param key The key of the object to find
     * @return The found object
     */
    public JobRelativeTimeConditionPO getObjectByPrimaryKey(JobRelativeTimeConditionPOKey key)
    {
        return (JobRelativeTimeConditionPO) super.getObjectByPrimaryKeyObject(key);
    }


    /**
 * Finds an object for a given <code>JobRelativeTimeConditionPOKey</code>.
 *
 * @param key     The primary key to search
 * @param mode Specifies how to find the object.
 *                This parameter can be null
 * @return The found object
 * @exception com.cyrinor.beehive.core.capi.common.FinderException
 *      Will be thrown, if an object with the given primary key could not be found.
 */
public JobRelativeTimeConditionPO findByPrimaryKey(JobRelativeTimeConditionPOKey key, FindMode mode)
    throws FinderException
{
    return (JobRelativeTimeConditionPO) super.findByPrimaryKeyObject(key, mode);
}

    /**
 * Runs a findByPrimaryKey by a given <code>JobRelativeTimeConditionPOKey</code>.<br>
 *
 * @param key     The primary key to search
 * @param mode Specifies how to find the object.
 *                This parameter can be null
 * @return The found object
 */
public JobRelativeTimeConditionPO getObjectByPrimaryKey(JobRelativeTimeConditionPOKey key, FindMode mode)
{
    return (JobRelativeTimeConditionPO) super.getObjectByPrimaryKeyObject(key, mode);
}

    /**
     * Finds the attribute objects with attribute domainID.
     *
     * @param value The ID of the domain the object belongs to
     * @return The found objects, never null
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID in an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Finds the attribute objects with attribute domainID.
     *
     * @param value The ID of the domain the object belongs to
     * @return The found objects, never <code>null</code>
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            value, JobRelativeTimeConditionPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Finds the attribute objects with attribute domainID.
     *
     * @param value The ID of the domain the object belongs to
     * @param cacheMode Controls whether the found objects will be cached and
     *        the next access will use the cache or not.
     *        This parameter can be <code>null</code>
     * @return The found objects, never <code>null</code>
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            value, JobRelativeTimeConditionPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
