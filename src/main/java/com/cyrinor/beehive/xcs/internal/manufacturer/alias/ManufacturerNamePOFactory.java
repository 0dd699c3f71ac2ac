package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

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
 * This class is used to create, remove, and find objects of type ManufacturerNamePO.
 */
public class ManufacturerNamePOFactory extends Factory
{
    /** Factory name */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.manufacturer.alias.ManufacturerNamePO";

    /**
     * Creates an instance of ManufacturerNamePOFactory.
     * @param engine  ORM engine
     * @param classDescription   class description
     */
    public ManufacturerNamePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These descriptions are stored in static fields of ManufacturerNamePO and read by
        // create() and the relation accessors. They are only valid once a factory has been
        // constructed, and each new factory replaces them.
        ManufacturerNamePO.nameAttribute = classDescription.getAttributeDescription("name");
        ManufacturerNamePO.manufacturerNameAliasIDAttribute = classDescription.getAttributeDescription("manufacturerNameAliasID");
        ManufacturerNamePO.manufacturerNameAliasRelation = classDescription.getRelationDescription("manufacturerNameAlias");
        ManufacturerNamePO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * This method creates a new Objects of type ManufacturerNamePO
     * @param UUID          UUID
     * @param domainID      Domain ID
     * @param name           attribute "name"
     * @param manufacturerNameAlias              related object of type ManufacturerNameAliasPO
     * @return new instance of type ManufacturerNamePO
     */
    public ManufacturerNamePO create(String UUID,String domainID,String name,ManufacturerNameAliasPO manufacturerNameAlias)
    {
        // The caller's UUID is the whole primary key. Passing the UUID of an existing object
        // yields that object's key, not a new identity.
        ManufacturerNamePOKey key = new ManufacturerNamePOKey(UUID);
        ManufacturerNamePO instance = (ManufacturerNamePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The domain ID is a plain attribute, not part of the key, which is why the domainID
        // lookups below work by attribute.
        instance.setAttributeValue(ManufacturerNamePO.domainIDAttribute,domainID);
        instance.setAttributeValue(ManufacturerNamePO.nameAttribute,name);
        instance.setRelatedObject(ManufacturerNamePO.manufacturerNameAliasRelation,manufacturerNameAlias);
        return instance;
    }

    /**
     * This method create a new Object using a Domain.
     * @param domain The Domain.
     * @param name The attribute "name" of this Object.
     * @param manufacturerNameAlias related object of type ManufacturerNameAliasPO
     * @return new instance of type ManufacturerNamePO
     */
    public ManufacturerNamePO create(Domain domain, String name, ManufacturerNameAliasPO manufacturerNameAlias)
    {
        // Each call generates a fresh UUID, so repeated calls with the same name and alias create
        // separate objects. The domain must not be null.
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, manufacturerNameAlias);
    }


    /**
     * This method removes the object identified by the specified primary key
     * @param key the primary key to identify the object to remove
     */
    public void remove(ManufacturerNamePOKey key)
    {
        // A key with no stored object is ignored rather than raising an error.
        ManufacturerNamePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find the object of type ManufacturerNamePO identified by the specified primary key
	       * @param key ManufacturerNamePOKey to identify the object to find
     * @return object of type ManufacturerNamePO
     * @throws FinderException if no unique result found or a database access exception occurred while looking for the object
     */
    public ManufacturerNamePO findByPrimaryKey(ManufacturerNamePOKey key) throws FinderException
    {
        return (ManufacturerNamePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Find the object of type ManufacturerNamePO identified by the specified primary key
	       * @param key the primary key to identify the object to find
     * @return object of type ManufacturerNamePO
     */
    public ManufacturerNamePO getObjectByPrimaryKey(ManufacturerNamePOKey key)
    {
        return (ManufacturerNamePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find the object of type ManufacturerNamePO identified by the specified primary key
	       * @param key ManufacturerNamePOKey to identify the object to find
	       * @param mode find mode to specify whether the object should be put into cache or 
     * not. For objects, which are found with 'findByPrimaryKey'
     * objects are put into cache by default. Default behaviour should be used.
     * In some ways it is faster to put root query results into cache.
     * @return object of type ManufacturerNamePO
     * @throws FinderException if no unique result found or a database access exception occurred while looking for the object
     */
    public ManufacturerNamePO findByPrimaryKey(ManufacturerNamePOKey key, FindMode mode) throws FinderException
    {
        return (ManufacturerNamePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Find the object of type ManufacturerNamePO identified by the specified primary key
	       * @param key ManufacturerNamePOKey to identify the object to find
	       * @param mode find mode to specify whether the object should be put into cache or 
     * not. For objects, which are found with 'findByPrimaryKey'
     * objects are put into cache by default. Default behaviour should be used.
     * In some ways it is faster to put root query results into cache.
     * @return object of type ManufacturerNamePO
     */
    public ManufacturerNamePO getObjectByPrimaryKey(ManufacturerNamePOKey key, FindMode mode)
    {
        return (ManufacturerNamePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * This method find objects of type ManufacturerNamePO identified by the specified attribute domainID
     * @param value attribute "domainID"
     * @return Enumeration of objects of type ManufacturerNamePO
     */
    public Enumeration findByDomainID(String value)
    {
        // This returns the same objects as getObjectsByDomainID, wrapped for callers that expect
        // an Enumeration.
        return Collections.enumeration(this.getObjectsByDomainID(value));

    }

    /**
     * This method finds objects of type ManufacturerNamePO identified by the specified attribute domainID
     * @param value attribute "domainID"
     * @return ORMObjectCollection of objects of type ManufacturerNamePO
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // This matches on domainID only, so every ManufacturerNamePO in the domain is returned,
        // whichever alias it belongs to.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ManufacturerNamePO.domainIDAttribute, getClassDescription());
    }

    /**
     * This method finds objects of type ManufacturerNamePO identified by the specified attribute domainID
     * @param value attribute "domainID"
     * @param cacheMode Mode to find in the cache.
     * @return ORMObjectCollection of objects of type ManufacturerNamePO
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // This is the same lookup as above, with the cache behaviour chosen by the caller.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ManufacturerNamePO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
