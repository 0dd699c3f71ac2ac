package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
  *  Generated Factory for ExtensibleObjectPO types
  *
  *  @generated
  */
public class ManufacturerNameAliasPOFactory
    extends com.cyrinor.beehive.core.capi.common.Factory
{
      
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.manufacturer.alias.ManufacturerNameAliasPO";

    /**
     *  Constructor
     */
    public ManufacturerNameAliasPOFactory (ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
        ManufacturerNameAliasPO.nameAliasAttribute = classDescription.getAttributeDescription("nameAlias");
        ManufacturerNameAliasPO.manufacturerNamesPORelation = classDescription.getRelationDescription("manufacturerNamesPO");
        ManufacturerNameAliasPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     *  Creates a new Entity.
     *
     *  @param key the primary key of the object to create
     *  @param domainID the part DomainID of the unique key
     *  @param value the Value of the object.
     *  @return the created ManufacturerNameAlias object.
     */
    public ManufacturerNameAliasPO create( String key, String domainID, String value )
    {
        ManufacturerNameAliasPOKey primaryKey = new ManufacturerNameAliasPOKey(key);
        // Create the object
        ManufacturerNameAliasPO newObject = (ManufacturerNameAliasPO)getEngine().getPersistenceManager().createObject(primaryKey, getClassDescription());
        // Set Attributes (using the standard setter methods will trigger the onChange method !!!!!)
        newObject.setAttributeValue(ManufacturerNameAliasPO.domainIDAttribute, domainID);
        newObject.setAttributeValue(ManufacturerNameAliasPO.nameAliasAttribute, value);
        // Return the new object
        return newObject;
    }

    /**
     *  Creates a new Entity.
     *
     *  @param domain the part DomainID of the unique key
     *  @param value the Value of the object.
     *  @return the created ManufacturerNameAlias object.
     */
    public ManufacturerNameAliasPO create( Domain domain, String value )
    {
        return this.create(com.cyrinor.beehive.core.capi.util.UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), value);
    }

    /**
     *  Removes an Entity.
     *
     *  @param key the primary key of the object to remove
     */
    public void remove( ManufacturerNameAliasPOKey key )
    {
        ManufacturerNameAliasPO toRemove = this.getObjectByPrimaryKey(key);
        if (toRemove != null)
        {
          toRemove.remove();
        }
    }

    /**
     *  Finds an Entity by its primary key.
     *  @param key the primary key.
     *  @return the Entity
     *  @throws FinderException if an error occurs.
     */
    public ManufacturerNameAliasPO findByPrimaryKey( ManufacturerNameAliasPOKey key )
        throws FinderException
    {
        return (ManufacturerNameAliasPO)super.findByPrimaryKeyObject(key);
    }

    /**
     *  Returns an Entity by its primary key.
     *  @param key the primary key.
     *  @return the Entity
     */
    public ManufacturerNameAliasPO getObjectByPrimaryKey( ManufacturerNameAliasPOKey key )
    {
        return (ManufacturerNameAliasPO)super.getObjectByPrimaryKeyObject(key);
    }



    /**
     *  Finds an Entity by its primary key.
     *  @param key the primary key.
     *  @param findMode the find mode
     *  @return the Entity
     *  @throws FinderException if an error occurs.
     */
    public ManufacturerNameAliasPO findByPrimaryKey( ManufacturerNameAliasPOKey key , FindMode findMode  )
        throws FinderException
    {
        return (ManufacturerNameAliasPO)super.findByPrimaryKeyObject(key, findMode);
    }
    
    /**
     *  Returns an Entity by its primary key.
     *  @param key the primary key.
     *  @param findMode the find mode
     *  @return the Entity
     */
    public ManufacturerNameAliasPO getObjectByPrimaryKey( ManufacturerNameAliasPOKey key , FindMode findMode  )
    {
        return (ManufacturerNameAliasPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }
    
    public Enumeration findByDomainID( String key)
    {
        return Collections.enumeration(this.getObjectsByDomainID(key));
    }

    public ORMObjectCollection getObjectsByDomainID( String key)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(key, ManufacturerNameAliasPO.domainIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByDomainID( String key, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(key, ManufacturerNameAliasPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
