package com.cyrinor.beehive.core.internal.domain;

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
 * This is the definition of the persistent object factory for the class "DomainPO".
 * The factory is the access point for searching and creating persistent objects of this type.
 */
public class DomainPOFactory
    extends Factory
{
    /**
     * Defines the name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.DomainPO";

    /**
     * Default constructor.
     * @param engine
     * @param classDescription the definition of the persistent object factory for the class "DomainPO".
     */
    public DomainPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Every static description on DomainPO is resolved by name from the class description.
        // DomainPO accessors that use these fields therefore depend on this factory being
        // constructed first.
        super(engine, classDescription);
        // Each name must match the mapping of DomainPO exactly. The lookup is by string, so a
        // renamed attribute is not caught at compile time.
        DomainPO.typeCodeAttribute = classDescription.getAttributeDescription("typeCode");
        DomainPO.statusAttribute = classDescription.getAttributeDescription("status");
        DomainPO.parentSiteIDAttribute = classDescription.getAttributeDescription("parentSiteID");
        DomainPO.siteIDAttribute = classDescription.getAttributeDescription("siteID");
        DomainPO.entryMaskAttribute = classDescription.getAttributeDescription("entryMask");
        DomainPO.pageCachingAllowedFlagAttribute = classDescription.getAttributeDescription("pageCachingAllowedFlag");
        DomainPO.staticContentMaxAgeAttribute = classDescription.getAttributeDescription("staticContentMaxAge");
        DomainPO.pageCacheIDAttribute = classDescription.getAttributeDescription("pageCacheID");
        DomainPO.staticContentCacheIDAttribute = classDescription.getAttributeDescription("staticContentCacheID");
        DomainPO.profileIDAttribute = classDescription.getAttributeDescription("profileID");
        DomainPO.serverGroupAttribute = classDescription.getAttributeDescription("serverGroup");
        DomainPO.businessModelAttribute = classDescription.getAttributeDescription("businessModel");
        DomainPO.defaultApplicationIDAttribute = classDescription.getAttributeDescription("defaultApplicationID");
        // Relation descriptions are resolved the same way as attribute descriptions, and are also
        // stored in static fields shared by all DomainPO instances.
        DomainPO.unitsPORelation = classDescription.getRelationDescription("unitsPO");
        DomainPO.domain1RelationsPORelation = classDescription.getRelationDescription("domain1RelationsPO");
        DomainPO.domain2RelationsPORelation = classDescription.getRelationDescription("domain2RelationsPO");
        DomainPO.subSitesPORelation = classDescription.getRelationDescription("subSitesPO");
        DomainPO.domainInformationPORelation = classDescription.getRelationDescription("domainInformationPO");
        DomainPO.sitePORelation = classDescription.getRelationDescription("sitePO");
        DomainPO.parentSitePORelation = classDescription.getRelationDescription("parentSitePO");
        DomainPO.applicationsPORelation = classDescription.getRelationDescription("applicationsPO");
        DomainPO.applicationDomainRelationsPORelation = classDescription.getRelationDescription("applicationDomainRelationsPO");
        DomainPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
        DomainPO.roleAssignmentsRelation = classDescription.getRelationDescription("roleAssignments");
        DomainPO.roleAssignmentsRelation = classDescription.getRelationDescription("roleAssignments");
    }

    /**
     * Creates a new DomainPO.<P>
     *
     * @param  UUID  the UUID property
     * @param  domainID  the domainID property
     * @param  typeCode  the typeCode property
     * @return       the newly created DomainPO object.
     */
    public DomainPO create(String UUID, String domainID, int typeCode)
    {

        // The UUID is the only key part. Two calls with the same UUID address the same persistent
        // identity.
        DomainPOKey key = new DomainPOKey(UUID);
        DomainPO instance = (DomainPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // domainID is an ordinary attribute rather than part of the key, so several objects may
        // share one domainID. findByDomainID therefore returns a collection, not a single object.
        instance.setAttributeValue(DomainPO.domainIDAttribute, domainID);
        // Boxed because attribute values are stored as objects.
        instance.setAttributeValue(DomainPO.typeCodeAttribute, new Integer(typeCode));
        return instance;
    }

    /**
     * Deletes the DomainPO from the engine.
     *
     * @param primaryKey  the primary key, which identifies the respective persistent object.
     */
    public void remove(DomainPOKey primaryKey)
    {
        // A missing object makes remove a no-op rather than an error.
        DomainPO object = getObjectByPrimaryKey(primaryKey);
        if (object != null) {
            object.remove();
        }
    }

    /**
     * Finds the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     * @return the persistent object with the primary key. If such an object could not found, the
     * FinderException is thrown.
     */
    public DomainPO findByPrimaryKey(DomainPOKey primaryKey) throws FinderException
    {
        return (DomainPO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @return the persistent object with the primary key, if such an object was found. Otherwise
     * null is returned.
     */
    public DomainPO getObjectByPrimaryKey(DomainPOKey primaryKey)
    {
        return (DomainPO) super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @param  findMode    the find mode
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     * @return the persistent object with the primary key. If such an object could not found, the FinderException is
     * thrown.
     */
    public DomainPO findByPrimaryKey(DomainPOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (DomainPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @param  findMode    the find mode
     * @return the persistent object with the primary key, if such an object was found. Otherwise null is
     * returned.
     */
    public DomainPO getObjectByPrimaryKey(DomainPOKey primaryKey, FindMode findMode)
    {
        return (DomainPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Searches for the persistent objects by domainID.
     *
     * @param  domainID  the domainID property
     * @return the enumeration of DomainPO objects, if such an object was found. Otherwise an
     * empty enumeration is returned.
     */
    public Enumeration findByDomainID(String domainID)
    {
        // Wraps the collection for Enumeration callers. An empty result gives an empty
        // enumeration, never null.
        return  Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /**
     * Searches for the persistent objects by domainID.
     *
     * @param  domainID  the domainID property
     * @return the collection of DomainPO objects, if such an object was found. Otherwise an
     * an empty collection is returned.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // Matches on the domainID attribute with the engine's default caching. The overload below
        // passes an explicit CacheMode instead.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, DomainPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Searches for the persistent objects by domainID with specific cache mode
     *
     * @param  domainID  the domainID property
     * @return the collection of DomainPO objects, if such an object was found. Otherwise an
     * an empty collection is returned.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, DomainPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
