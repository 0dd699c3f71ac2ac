package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class CatalogCategoryInfoPOFactory extends Factory
{
    /**
     * Matches the string that CatalogCategoryInfoPO.getFactoryName() returns, which is that
     * class's fully qualified name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryInfoPO";

    /**
     * Constructor for the factory.
     */
    public CatalogCategoryInfoPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The descriptions below go into static fields of CatalogCategoryInfoPO, so each time this
        // factory is built they are replaced for every instance.
        super(engine, classDescription);
        
        // Get the attribute description for all attributes of this class.
        // These attribute descriptions can then be used to query or update
        // the attribute values of a given object.
        CatalogCategoryInfoPO.catalogCategoryIDAttribute = classDescription.getAttributeDescription("catalogCategoryID");
        CatalogCategoryInfoPO.itemCountAttribute = classDescription.getAttributeDescription("itemCount");
        CatalogCategoryInfoPO.maxPositionAttribute = classDescription.getAttributeDescription("maxPosition");
        CatalogCategoryInfoPO.minPositionAttribute = classDescription.getAttributeDescription("minPosition");
    }

    /**
     * Create a new object in the database.
     */
    public CatalogCategoryInfoPO create(
        String catalogCategoryID)
    {
        // The category ID alone makes up the primary key.
        CatalogCategoryInfoPOKey key = new CatalogCategoryInfoPOKey(catalogCategoryID);
        // the object is created through the persistence manager
        CatalogCategoryInfoPO instance = (CatalogCategoryInfoPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        return instance;
    }

    /**
     * Removes an object related to the given key.
     * If no such object exists this call is ignored.
     */
    public void remove(CatalogCategoryInfoPOKey key)
    {
        // Uses the lookup that returns null instead of findByPrimaryKey, so a missing key is
        // ignored and no FinderException is thrown.
        CatalogCategoryInfoPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Returns the object for the given key.
     * This method throws a {@link com.cyrinor.beehive.core.capi.common.FinderException FinderException}
     * if no such object can be found.
     */
    public CatalogCategoryInfoPO findByPrimaryKey(CatalogCategoryInfoPOKey key) throws FinderException
    {
        return (CatalogCategoryInfoPO)super.findByPrimaryKeyObject(key);
    }

    /**
    * Returns the object for the given key.
    * This method returns null, if no object is found.
    */
    public CatalogCategoryInfoPO getObjectByPrimaryKey(CatalogCategoryInfoPOKey key)
    {
        return (CatalogCategoryInfoPO)super.getObjectByPrimaryKeyObject(key);
    }
    /**
     * Returns the object for the given key.
     * This method throws a {@link com.cyrinor.beehive.core.capi.common.FinderException FinderException}
     * if no such object can be found.
     */
    public CatalogCategoryInfoPO findByPrimaryKey(CatalogCategoryInfoPOKey key, FindMode findMode) throws FinderException
    {
        // The FindMode variants pass the mode through to the base factory unchanged.
        return (CatalogCategoryInfoPO)super.findByPrimaryKeyObject(key, findMode);
    }

    /**
    * Returns the object for the given key.
    * This method returns null, if no object is found.
    */
    public CatalogCategoryInfoPO getObjectByPrimaryKey(CatalogCategoryInfoPOKey key, FindMode findMode)
    {
        return (CatalogCategoryInfoPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }
}
