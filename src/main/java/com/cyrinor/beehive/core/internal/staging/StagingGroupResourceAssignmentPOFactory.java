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
 * Factory for StagingGroupResourceAssignmentPO.
 */
public class StagingGroupResourceAssignmentPOFactory extends Factory
{
    /**
     * Staging group resource assignment PO factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingGroupResourceAssignmentPO";

    /**
     * Create a StagingGroupResourceAssignmentPOFactory instance.
     * @param anEngine
     * @param aClassDescription
     */
    public StagingGroupResourceAssignmentPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);

        // These static descriptions are shared by every StagingGroupResourceAssignmentPO and stay
        // null until this constructor runs. The PO accessors and getObjectsByStagingGroupID depend
        // on them. Creating a second factory overwrites them for all instances, and the names must
        // match the attribute and relation names in the class description.
        StagingGroupResourceAssignmentPO.stagingGroupIDAttribute = aClassDescription.getAttributeDescription("stagingGroupID");
        StagingGroupResourceAssignmentPO.resourceIDAttribute = aClassDescription.getAttributeDescription("resourceID");
        StagingGroupResourceAssignmentPO.ocaAttribute = aClassDescription.getAttributeDescription("oca");
        StagingGroupResourceAssignmentPO.stagingGroupPORelation = aClassDescription.getRelationDescription("stagingGroupPO");
    }

    /**
     * Creates an instance of StagingGroupResourceAssignmentPO.
     * @param resourceID
     * @param stagingGroupPO
     * @return new instance
     */
    public StagingGroupResourceAssignmentPO create(String resourceID, StagingGroupPO stagingGroupPO)
    {
        // stagingGroupPO must not be null. Its UUID becomes half of the key, so one resource ID
        // can be assigned to a given group only once.
        String stagingGroupID = stagingGroupPO.getUUID();
        StagingGroupResourceAssignmentPOKey primaryKey = new StagingGroupResourceAssignmentPOKey(stagingGroupID, resourceID);

        StagingGroupResourceAssignmentPO result = (StagingGroupResourceAssignmentPO)
                getEngine().getPersistenceManager().createObject(primaryKey, getClassDescription());

        // The relation is set after creation and points to the same group whose UUID is already
        // part of the key, so both always name one group.
        result.setRelatedObject(StagingGroupResourceAssignmentPO.stagingGroupPORelation, stagingGroupPO);

        return result;
    }

    /**
     * Removes an instance of StagingGroupResourceAssignmentPO.
     * @param primaryKey
     */
    public void remove(StagingGroupResourceAssignmentPOKey primaryKey)
    {
        // This uses the non-throwing lookup, so removing a key that has no object does nothing.
        StagingGroupResourceAssignmentPO object = this.getObjectByPrimaryKey(primaryKey);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds an instance of StagingGroupResourceAssignmentPO by primary key.
     * @param primaryKey
     * @return instance
     * @throws FinderException
     */
    public StagingGroupResourceAssignmentPO findByPrimaryKey(StagingGroupResourceAssignmentPOKey primaryKey)
            throws FinderException
    {
        // This is the throwing variant. remove uses getObjectByPrimaryKey instead and checks the
        // result for null.
        return (StagingGroupResourceAssignmentPO)super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Gets an instance of StagingGroupResourceAssignmentPO by primary key.
     * @param primaryKey
     * @return instance
     */
    public StagingGroupResourceAssignmentPO getObjectByPrimaryKey(StagingGroupResourceAssignmentPOKey primaryKey)
    {
        return (StagingGroupResourceAssignmentPO)super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds an instance of StagingGroupResourceAssignmentPO by primary key with find mode.
     * @param primaryKey
     * @param findMode
     * @return instance
     * @throws FinderException
     */
    public StagingGroupResourceAssignmentPO findByPrimaryKey(StagingGroupResourceAssignmentPOKey primaryKey, FindMode findMode)
            throws FinderException
    {
        return (StagingGroupResourceAssignmentPO)super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Gets an instance of StagingGroupResourceAssignmentPO by primary key with find mode.
     * @param primaryKey
     * @param findMode
     * @return instance
     */
    public StagingGroupResourceAssignmentPO getObjectByPrimaryKey(StagingGroupResourceAssignmentPOKey primaryKey, FindMode findMode)
    {
        return (StagingGroupResourceAssignmentPO)super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Find all StagingGroupResourceAssignmentPO objects by attribute "stagingGroupID"
     *
     * @param stagingGroupIDValue
     *            The attribute to use for search...
     * @return The Enumeration of the objects that was found.
     */
    public Enumeration findByStagingGroupID(String stagingGroupIDValue)
    {
        // This wraps the same result as getObjectsByStagingGroupID as an Enumeration for callers
        // that still expect one.
        return Collections.enumeration(this.getObjectsByStagingGroupID(stagingGroupIDValue));
    }

    /**
     * Find all StagingGroupResourceAssignmentPO objects by attribute "stagingGroupID"
     *
     * @param stagingGroupIDValue
     *            The attribute to use for search...
     * @return The collection of the objects that was found.
     */
    public ORMObjectCollection getObjectsByStagingGroupID(String stagingGroupIDValue)
    {
        // This matches on the stagingGroupID attribute and needs the static description set by the
        // constructor.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(stagingGroupIDValue,
                StagingGroupResourceAssignmentPO.stagingGroupIDAttribute, this.getClassDescription());
    }

    /**
     * Find all StagingGroupResourceAssignmentPO objects by attribute "stagingGroupID" with cache mode
     *
     * @param stagingGroupIDValue
     *            The attribute to use for search...
     * @param cacheMode
     *            The cache mode to use.
     * @return The collection of the objects that was found.
     */
    public ORMObjectCollection getObjectsByStagingGroupID(String stagingGroupIDValue, CacheMode cacheMode)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(stagingGroupIDValue,
                StagingGroupResourceAssignmentPO.stagingGroupIDAttribute, this.getClassDescription(), cacheMode);
    }
}
