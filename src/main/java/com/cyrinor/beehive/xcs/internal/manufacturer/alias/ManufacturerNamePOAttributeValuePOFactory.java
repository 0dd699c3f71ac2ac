package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class is used to create, remove, and find objects of type ManufacturerNamePOAttributeValuePO.
 */
public class ManufacturerNamePOAttributeValuePOFactory extends Factory
{
    /** Factory name */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.manufacturer.alias.ManufacturerNamePOAttributeValuePO";

    /**
     * Creates an instance of ManufacturerNamePOAttributeValuePOFactory.
     * @param engine  ORM engine
     * @param classDescription   class description
     */
    public ManufacturerNamePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // The owner relation is kept in a static field of ManufacturerNamePOAttributeValuePO, so
        // create() can only set the owner once a factory has been built. Each new factory
        // overwrites the field with the description it was given.
        ManufacturerNamePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * This method creates a new Objects of type ManufacturerNamePOAttributeValuePO
     * @param name          The name of the object to create.
     * @param localeID      Locale ID
     * @param type           attribute "type"
     * @param owner              related object of type ManufacturerNamePO
     * @return new instance of type ManufacturerNamePOAttributeValuePO
     */
    public ManufacturerNamePOAttributeValuePO create(String name,String localeID,int type,ManufacturerNamePO owner)
    {
        // The owner must not be null. Its UUID becomes the ownerID part of the key, so a value is
        // identified by owner, name and locale together. Two creates with the same three parts
        // build equal keys.
        String ownerID = owner.getUUID();
        ManufacturerNamePOAttributeValuePOKey key = new ManufacturerNamePOAttributeValuePOKey(ownerID,name,localeID);
        ManufacturerNamePOAttributeValuePO instance = (ManufacturerNamePOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The int type is boxed to Integer because setAttributeValue takes an object.
        instance.setAttributeValue(ManufacturerNamePOAttributeValuePO.typeAttribute,new Integer(type));
        // Linking the owner object sets the relation itself; the key only holds the owner's UUID.
        instance.setRelatedObject(ManufacturerNamePOAttributeValuePO.ownerRelation,owner);
        return instance;
    }

    /**
     * This method removes the object identified by the specified primary key
     * @param key the primary key to identify the object to remove
     */
    public void remove(ManufacturerNamePOAttributeValuePOKey key)
    {
        // A key with no stored object is ignored rather than raising an error.
        ManufacturerNamePOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find the object of type ManufacturerNamePOAttributeValuePO identified by the specified primary key
     * @param key the primary key to identify the object to find
     * @return object of type ManufacturerNamePOAttributeValuePO
     */
    public ManufacturerNamePOAttributeValuePO findByPrimaryKey(ManufacturerNamePOAttributeValuePOKey key) throws FinderException
    {
        return (ManufacturerNamePOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Find the object of type ManufacturerNamePOAttributeValuePO identified by the specified primary key
	       * @param key the primary key to identify the object to find
     * @return object of type ManufacturerNamePOAttributeValuePO
     */
    public ManufacturerNamePOAttributeValuePO getObjectByPrimaryKey(ManufacturerNamePOAttributeValuePOKey key)
    {
        // Unlike findByPrimaryKey, this declares no FinderException; remove() treats a null result
        // as "not present".
        return (ManufacturerNamePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find the object of type ManufacturerNamePOAttributeValuePO identified by the specified primary key
	       * @param key the primary key to identify the object to find
	       * @param mode find mode to specify whether the object should be put into cache or 
     * not. For objects, which are found with 'findByPrimaryKey'
     * objects are put into cache by default. Default behaviour should be used.
     * In some ways it is faster to put root query results into cache.
     * @return object of type ManufacturerNamePOAttributeValuePO
     */
    public ManufacturerNamePOAttributeValuePO findByPrimaryKey(ManufacturerNamePOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (ManufacturerNamePOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Find the object of type ManufacturerNamePOAttributeValuePO identified by the specified primary key
	       * @param key the primary key to identify the object to find
	       * @param mode find mode to specify whether the object should be put into cache or 
     * not. For objects, which are found with 'findByPrimaryKey'
     * objects are put into cache by default. Default behaviour should be used.
     * In some ways it is faster to put root query results into cache.
     * @return object of type ManufacturerNamePOAttributeValuePO
     */
    public ManufacturerNamePOAttributeValuePO getObjectByPrimaryKey(ManufacturerNamePOAttributeValuePOKey key, FindMode mode)
    {
        return (ManufacturerNamePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
