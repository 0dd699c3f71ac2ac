package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class acts as the factory for the CatalogCategoryLinkPOAttributeValuePO
 * class.
 */
public class CatalogCategoryLinkPOAttributeValuePOFactory extends Factory
{
    /**
     * This is the name under which the factory will be registered inside the
     * ORMEngine.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOAttributeValuePO";


    /**
     * Initializes the factory.
     *
     * @param engine
     *            the ORM engine instance
     * @param description
     *            the metadata description for the objects managed by this factory
     */
    public CatalogCategoryLinkPOAttributeValuePOFactory(ORMEngine engine, ClassDescription description)
    {
        // The constructor stores the "owner" relation description in a static field of the
        // persistent class. create() and the owner accessors read that field, so no entry can be
        // filled before this factory has been constructed. Because the field is static, a later
        // factory construction replaces it for all instances.
        super(engine, description);
        CatalogCategoryLinkPOAttributeValuePO.ownerRelation = description.getRelationDescription("owner");
    }

    /**
     * Creates a new CatalogCategoryLinkPOAttributeValuePO entry.
     */
    public CatalogCategoryLinkPOAttributeValuePO create(String name, String localeID, int type, CatalogCategoryLinkPO owner)
    {
        // owner must not be null. Its UUID becomes the ownerID part of the primary key, so an
        // entry is identified by owner, name and locale together. Repeating all three values
        // targets the same key.
        String ownerID = owner.getUUID();
        // create the key object
        CatalogCategoryLinkPOAttributeValuePOKey key = new CatalogCategoryLinkPOAttributeValuePOKey(ownerID, name, localeID);
        // and create a new persistent object using that key
        CatalogCategoryLinkPOAttributeValuePO instance = (CatalogCategoryLinkPOAttributeValuePO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());
        // apply all values set as parameters
        instance.setAttributeValue(CatalogCategoryLinkPOAttributeValuePO.typeAttribute, new Integer(type));

        // fill relations
        instance.setRelatedObject(CatalogCategoryLinkPOAttributeValuePO.ownerRelation, owner);
        // The type is stored boxed and the owner is linked; this factory sets no domainID on the
        // new entry.
        return instance;
    }

    /**
         * Removes a CatalogCategoryLinkPOAttributeValuePO entry.
	 */
    public void remove(CatalogCategoryLinkPOAttributeValuePOKey key)
    {
        // A key with no stored entry is ignored here rather than raising an error, so removing the
        // same key twice does nothing the second time.
        CatalogCategoryLinkPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Attempts to find a CatalogCategoryLinkPOAttributeValuePO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryLinkPOAttributeValuePO findByPrimaryKey(CatalogCategoryLinkPOAttributeValuePOKey key)
                    throws FinderException
    {
        // The cast relies on the class description passed to the constructor producing
        // CatalogCategoryLinkPOAttributeValuePO instances.
        return (CatalogCategoryLinkPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the CatalogCategoryLinkPOAttributeValuePO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryLinkPOAttributeValuePO getObjectByPrimaryKey(CatalogCategoryLinkPOAttributeValuePOKey key)
    {
        return (CatalogCategoryLinkPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Attempts to find a CatalogCategoryLinkPOAttributeValuePO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryLinkPOAttributeValuePO findByPrimaryKey(CatalogCategoryLinkPOAttributeValuePOKey key, FindMode mode)
                    throws FinderException
    {
        return (CatalogCategoryLinkPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the CatalogCategoryLinkPOAttributeValuePO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryLinkPOAttributeValuePO getObjectByPrimaryKey(CatalogCategoryLinkPOAttributeValuePOKey key, FindMode mode)
    {
        return (CatalogCategoryLinkPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
