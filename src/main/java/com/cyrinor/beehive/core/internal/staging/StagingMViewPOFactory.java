package com.cyrinor.beehive.core.internal.staging;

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
 * Factory for StagingMViewPO.
 */
public class StagingMViewPOFactory extends Factory
{
    /**
     * Staging MView PO factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingMViewPO";

    /**
     * Create a StagingMViewPOFactory instance.
     * @param anEngine
     * @param aClassDescription
     */
    public StagingMViewPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);


        // Only these four descriptions are set here. create and getObjectsByDomainID also need the
        // inherited domainIDAttribute to be set already.
        StagingMViewPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        StagingMViewPO.queryAttribute = aClassDescription.getAttributeDescription("query");
        StagingMViewPO.referencedTablesAttribute = aClassDescription.getAttributeDescription("referencedTables");
        StagingMViewPO.liveSuffixAttribute = aClassDescription.getAttributeDescription("liveSuffix");
    }

    /**
     * Creates an instance of StagingMViewPO.
     * @param UUID
     * @param domainID
     * @param name
     * @param query
     * @return new instance
     */
    public StagingMViewPO create(String UUID, String domainID, String name, String query)
    {
        StagingMViewPOKey primaryKey = new StagingMViewPOKey(UUID);
        StagingMViewPO result = (StagingMViewPO) this.getEngine().getPersistenceManager().createObject(primaryKey,
                        this.getClassDescription());
        // Values are written directly with setAttributeValue, so onChange is not triggered the way
        // it is by the StagingMViewPO setters.
        result.setAttributeValue(StagingEntityPO.domainIDAttribute, domainID);
        result.setAttributeValue(StagingMViewPO.nameAttribute, name);
        // The query is stored as a char array, matching getQuery and setQuery. A null query stays
        // null.
        result.setAttributeValue(StagingMViewPO.queryAttribute, (query != null) ? query.toCharArray() : null);

        return result;
    }

    /**
     * Creates an instance of StagingMViewPO using domain and generated UUID.
     * @param domain
     * @param name
     * @param query
     * @return new instance
     */
    public StagingMViewPO create(Domain domain, String name, String query)
    {
        // A new UUID is generated on every call, so two calls with the same name create two
        // separate views. domain must not be null.
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, query);
    }

    /**
     * Removes an instance of StagingMViewPO.
     * @param primaryKey
     */
    public void remove(StagingMViewPOKey primaryKey)
    {
        // This uses the non-throwing lookup, so removing a missing key does nothing.
        StagingMViewPO object = this.getObjectByPrimaryKey(primaryKey);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds an instance of StagingMViewPO by primary key.
     * @param primaryKey
     * @return instance
     * @throws FinderException
     */
    public StagingMViewPO findByPrimaryKey(StagingMViewPOKey primaryKey) throws FinderException
    {
        // This is the throwing variant. remove uses getObjectByPrimaryKey and checks the result
        // for null.
        return (StagingMViewPO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Gets an instance of StagingMViewPO by primary key.
     * @param primaryKey
     * @return instance
     */
    public StagingMViewPO getObjectByPrimaryKey(StagingMViewPOKey primaryKey)
    {
        return (StagingMViewPO) super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds an instance of StagingMViewPO by primary key with find mode.
     * @param primaryKey
     * @param findMode
     * @return instance
     * @throws FinderException
     */
    public StagingMViewPO findByPrimaryKey(StagingMViewPOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (StagingMViewPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Gets an instance of StagingMViewPO by primary key with find mode.
     * @param primaryKey
     * @param findMode
     * @return instance
     */
    public StagingMViewPO getObjectByPrimaryKey(StagingMViewPOKey primaryKey, FindMode findMode)
    {
        return (StagingMViewPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }


    /**
     * Find all staging mview objects by attribute domain id
     *
     * @param domainIDValue
     *            The attribute to use for search...
     * @return The Enumeration of the objects that was found.
     */
    public Enumeration findByDomainID(String domainIDValue)
    {
        // This wraps the same result as getObjectsByDomainID as an Enumeration.
        return Collections.enumeration(this.getObjectsByDomainID(domainIDValue));
    }

    /**
     * Find all staging mview objects by attribute domain id
     *
     * @param domainIDValue
     *            The attribute to use for search...
     * @return The collection of the objects that was found.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue)
    {
        // domainIDAttribute is the static field inherited from StagingEntityPO, the same one
        // create writes.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, StagingMViewPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Find all staging mview objects by attribute domain id with cache mode
     *
     * @param domainIDValue
     *            The attribute to use for search...
     * @param cacheMode
     *            The cache mode to use.
     * @return The collection of the objects that was found.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, StagingMViewPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
