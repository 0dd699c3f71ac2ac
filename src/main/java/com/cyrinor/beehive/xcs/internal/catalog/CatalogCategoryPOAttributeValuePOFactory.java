package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class acts as the factory for the CatalogCategoryPOAttributeValuePO
 * class.
 */
public class CatalogCategoryPOAttributeValuePOFactory extends Factory
{
    /**
     * This is the name under which the factory will be registered inside the
     * ORMEngine.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOAttributeValuePO";


    /**
     * Initializes the factory.
     *
     * @param engine
     *            the ORM engine instance
     * @param description
     *            the metadata description for the objects managed by this factory
     */
    public CatalogCategoryPOAttributeValuePOFactory(ORMEngine engine, ClassDescription description)
    {
        // The static descriptions set below are shared by every CatalogCategoryPOAttributeValuePO.
        // The getters, setters and create() need them, so the factory must exist before any entry
        // is used.
        super(engine, description);
        CatalogCategoryPOAttributeValuePO.domainIDAttribute = description.getAttributeDescription("domainID");
        CatalogCategoryPOAttributeValuePO.ownerRelation = description.getRelationDescription("owner");
    }

    /**
     * Creates a new CatalogCategoryPOAttributeValuePO entry.
     */
    public CatalogCategoryPOAttributeValuePO create(String name, String localeID, int type, CatalogCategoryPO owner)
    {
        // owner must not be null. Its UUID is the ownerID part of the primary key, and its
        // domainID may be copied below.
        String ownerID = owner.getUUID();
        // create the key object
        CatalogCategoryPOAttributeValuePOKey key = new CatalogCategoryPOAttributeValuePOKey(ownerID, name, localeID);
        // and create a new persistent object using that key
        CatalogCategoryPOAttributeValuePO instance = (CatalogCategoryPOAttributeValuePO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());
        // apply all values set as parameters
        instance.setAttributeValue(CatalogCategoryPOAttributeValuePO.typeAttribute, new Integer(type));

        // fill relations
        instance.setRelatedObject(CatalogCategoryPOAttributeValuePO.ownerRelation, owner);
        // the domainID is only set when partitioning is enabled
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // The domainID is copied from the owner only while partitioning is enabled. Otherwise it
        // stays unset, so getDomainIDNull returns true and getDomainID returns the empty string.
        if(partitionMgr.isPartitioningEnabled())
        {
            // set the domainID of the new instance to the domainID of the
            // instance for that the attribute is created.
            instance.setDomainID(owner.getDomainID());
        }
        
        // The new entry has its type and owner set, plus the owner's domainID when partitioning is
        // on.
        return instance;
    }

    /**
         * Removes a CatalogCategoryPOAttributeValuePO entry.
	 */
    public void remove(CatalogCategoryPOAttributeValuePOKey key)
    {
        // A missing entry is skipped without an exception.
        CatalogCategoryPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Attempts to find a CatalogCategoryPOAttributeValuePO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryPOAttributeValuePO findByPrimaryKey(CatalogCategoryPOAttributeValuePOKey key)
                    throws FinderException
    {
        // The cast relies on the registered class description producing
        // CatalogCategoryPOAttributeValuePO instances.
        return (CatalogCategoryPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the CatalogCategoryPOAttributeValuePO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryPOAttributeValuePO getObjectByPrimaryKey(CatalogCategoryPOAttributeValuePOKey key)
    {
        return (CatalogCategoryPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Attempts to find a CatalogCategoryPOAttributeValuePO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryPOAttributeValuePO findByPrimaryKey(CatalogCategoryPOAttributeValuePOKey key, FindMode mode)
                    throws FinderException
    {
        return (CatalogCategoryPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the CatalogCategoryPOAttributeValuePO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryPOAttributeValuePO getObjectByPrimaryKey(CatalogCategoryPOAttributeValuePOKey key, FindMode mode)
    {
        return (CatalogCategoryPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
