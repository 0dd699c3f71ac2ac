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
 * Factory for the persistent object JobTimeConditionPO.
 * 
 */
public class JobTimeConditionPOFactory extends Factory
{

    /**
     * Name of this factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.job.JobTimeConditionPO";

    /**
     * Constructor.
     * 
     * @param engine
     *            Engine instance
     * @param classDescription
     *            ClassDescription of the factory.
     */
    public JobTimeConditionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Every factory built overwrites these static descriptors on JobTimeConditionPO, so its
        // date accessors use the description of the last factory created.
        super(engine, classDescription);

        // Setup the attribute variables for the persistent object
        // the end user is not allowed to access the init()-method.
        JobTimeConditionPO.startDateAttribute = classDescription.getAttributeDescription("startDate");
        JobTimeConditionPO.endDateAttribute = classDescription.getAttributeDescription("endDate");
    }

    /**
     * Finds the persistent object by primary key.
     * 
     * @param theKey
     *            Key for the object
     * @throws FinderException
     *             Returned if no object is found.
     * @return JobTimeConditionPO The found persistent object.
     */
    public JobTimeConditionPO findByPrimaryKey(JobTimeConditionPOKey theKey) throws FinderException
    {
        // The find variants throw FinderException when no object matches, while the get variants
        // below return null instead.
        return (JobTimeConditionPO) super.findByPrimaryKeyObject(theKey);
    }

    /**
     * Gets the persistent object by primary key.
     * 
     * @param theKey
     *            Key for the object
     * @return null The found persistent object or null.
     */
    public JobTimeConditionPO getObjectByPrimaryKey(JobTimeConditionPOKey theKey)
    {
        return (JobTimeConditionPO) super.getObjectByPrimaryKeyObject(theKey);
    }

    /**
     * Finds the persistent object by primary key.
     * 
     * @param theKey
     *            Key for the object
     * @param findMode
     *            Mode for the find.
     * @throws FinderException
     *             Returned if no object is found.
     * @return JobTimeConditionPO The found persistent object.
     */
    public JobTimeConditionPO findByPrimaryKey(JobTimeConditionPOKey theKey, FindMode findMode) throws FinderException
    {
        // The find mode is passed through unchanged to the generic lookup; the cast assumes the
        // engine only returns objects of this class for this key type.
        return (JobTimeConditionPO) super.findByPrimaryKeyObject(theKey, findMode);
    }

    /**
     * Gets the persistent object by primary key.
     * 
     * @param theKey
     *            Key for the object
     * @param findMode
     *            Mode for the find.
     * @return null The found persistent object or null.
     */
    public JobTimeConditionPO getObjectByPrimaryKey(JobTimeConditionPOKey theKey, FindMode findMode)
    {
        // Same lookup as the find variant with a find mode, but a missing object yields null
        // rather than an exception.
        return (JobTimeConditionPO) super.getObjectByPrimaryKeyObject(theKey, findMode);
    }

    /**
     * Gets the JobTimeConditionPOs by Domain ID.
     * 
     * @param theDomainID
     *            the domain ID to search for
     * @return Enumeration of the found JobTimeConditionPOs.
     */
    public Enumeration findByDomainID(String theDomainID)
    {
        // Wraps the collection from getObjectsByDomainID, so both methods always return the same
        // objects; a domain without conditions gives an empty enumeration.
        return Collections.enumeration(getObjectsByDomainID(theDomainID));
    }

    /**
     * Gets an {@link ORMObjectCollection} of {@link JobTimeConditionPO}s by
     * Domain ID.
     * 
     * @param theDomainID
     *            the domain ID to search for
     * @return {@link ORMObjectCollection} the found JobTimeConditionPOs.
     */
    public ORMObjectCollection getObjectsByDomainID(String theDomainID)
    {
        // Matches on JobTimeConditionPO.domainIDAttribute, which this constructor does not set, so
        // it must already be set before this query runs.
        return getEngine().getPersistenceManager().getObjectsByAttribute(theDomainID,
                JobTimeConditionPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Gets an {@link ORMObjectCollection} of {@link JobTimeConditionPO}s by
     * Domain ID.
     * 
     * @param theDomainID
     *            the domain ID to search for
     * @param theCacheMode
     *            the cache mode for the search
     * @return {@link ORMObjectCollection} the found JobTimeConditionPOs.
     */
    public ORMObjectCollection getObjectsByDomainID(String theDomainID, CacheMode theCacheMode)
    {
        // Same query as above with the caller's cache mode, which decides whether cached instances
        // may answer it.
        return getEngine().getPersistenceManager().getObjectsByAttribute(theDomainID,
                JobTimeConditionPO.domainIDAttribute, getClassDescription(), theCacheMode);
    }

}
