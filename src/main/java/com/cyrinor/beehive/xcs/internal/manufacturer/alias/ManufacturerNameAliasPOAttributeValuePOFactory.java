package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
  *  Generated Factory for AttributeValuePO types
  *
  */
public class ManufacturerNameAliasPOAttributeValuePOFactory
    extends com.cyrinor.beehive.core.capi.common.Factory
{
      
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.manufacturer.alias.ManufacturerNameAliasPOAttributeValuePO";

    /**
     *  Constructor
     */
    public ManufacturerNameAliasPOAttributeValuePOFactory (ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
        // Publishes the owner relation to the static field that
        // ManufacturerNameAliasPOAttributeValuePO.getOwner reads.
        ManufacturerNameAliasPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     *  Creates a new Entity.
     *
     *  @param attrName the part AttributeName of the unique key
     *  @param localeID the part LocaleID of the unique key
     *  @param valType the Type of the value to store
     *  @param owner the related object for the part OwnerID of the unique key
     *  @return the created AttributeValue object.
     */
    public ManufacturerNameAliasPOAttributeValuePO create (String attrName, String localeID, int valType, ManufacturerNameAliasPO owner)
    {
        // Create the key
        String ownerID = owner.getUUID();
        
        // The key is owner UUID, attribute name and locale in that order. A null owner throws
        // NullPointerException before any object is created. The type and owner are set directly,
        // not through setters, so onChange stays silent during creation.
        ManufacturerNameAliasPOAttributeValuePOKey key = new ManufacturerNameAliasPOAttributeValuePOKey(ownerID, attrName, localeID);
        // Create the object
        ManufacturerNameAliasPOAttributeValuePO newObject = (ManufacturerNameAliasPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Set Attributes (using the standard setter methods will trigger the onChange method !!!!!)
        newObject.setAttributeValue(ManufacturerNameAliasPOAttributeValuePO.typeAttribute, new Integer(valType));
        // Set Relations (using the standard setter methods will trigger the onChange method !!!!!)
        newObject.setRelatedObject(ManufacturerNameAliasPOAttributeValuePO.ownerRelation, owner);
        // Return the new object
        return newObject;
    }


    /**
     *  Removes an Entity.
     *
     *  @param key the primary key of the object to remove
     */
    public void remove( ManufacturerNameAliasPOAttributeValuePOKey key )
    {
        // Removing a key with no stored object does nothing.
        ManufacturerNameAliasPOAttributeValuePO toRemove = this.getObjectByPrimaryKey(key);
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
    public ManufacturerNameAliasPOAttributeValuePO findByPrimaryKey( ManufacturerNameAliasPOAttributeValuePOKey key )
        throws FinderException
    {
        return (ManufacturerNameAliasPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    /**
     *  Returns an Entity by its primary key.
     *  @param key the primary key.
     *  @return the Entity
     */
    public ManufacturerNameAliasPOAttributeValuePO getObjectByPrimaryKey( ManufacturerNameAliasPOAttributeValuePOKey key )
    {
        // May return null, which remove checks for, whereas findByPrimaryKey reports failure
        // through FinderException.
        return (ManufacturerNameAliasPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }



    /**
     *  Finds an Entity by its primary key.
     *  @param key the primary key.
     *  @param findMode the find mode
     *  @return the Entity
     *  @throws FinderException if an error occurs.
     */
    public ManufacturerNameAliasPOAttributeValuePO findByPrimaryKey( ManufacturerNameAliasPOAttributeValuePOKey key , FindMode findMode  )
        throws FinderException
    {
        // The find mode is handed to the base factory unchanged.
        return (ManufacturerNameAliasPOAttributeValuePO)super.findByPrimaryKeyObject(key, findMode);
    }
    
    /**
     *  Returns an Entity by its primary key.
     *  @param key the primary key.
     *  @param findMode the find mode
     *  @return the Entity
     */
    public ManufacturerNameAliasPOAttributeValuePO getObjectByPrimaryKey( ManufacturerNameAliasPOAttributeValuePOKey key , FindMode findMode  )
    {
        return (ManufacturerNameAliasPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, findMode);
    }
    
}
