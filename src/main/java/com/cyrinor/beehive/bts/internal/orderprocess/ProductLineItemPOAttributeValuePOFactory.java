package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Creates, finds and removes attribute values of product line items. Its constructor wires the
 * static descriptors of ProductLineItemPOAttributeValuePO.
 */
public class ProductLineItemPOAttributeValuePOFactory extends Factory 
{
    /**
     * The variable holds a String constant that indicates the name of this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPOAttributeValuePO";
    
    /**
     * Creates a new ProductLineItemPOAttributeValuePOFactory
     * @param engine An instance of the ORMEngine in order to get access to the db
     * @param classDescription the class Description
     */
    public ProductLineItemPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Overwrites the shared static descriptors for all instances on each construction.
        ProductLineItemPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ProductLineItemPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }
    
    /**
     * Creates a persistent ProductLineItemPOAttributeValuePO
     * @param name
     * @param localeID
     * @param type
     * @param owner
     * @return the created ProductLineItemPOAttributeValuePO
     */
    public ProductLineItemPOAttributeValuePO create(String name, String localeID, int type, ProductLineItemPO owner)
    {
        // create key
        String ownerID = owner.getUUID();
        // The key is built from the owner's UUID, the name and the locale ID. A null owner fails
        // just above, with a NullPointerException from getUUID.
        ProductLineItemPOAttributeValuePOKey key = new ProductLineItemPOAttributeValuePOKey(ownerID, name, localeID);
        
        // create product line item value po entity
        ProductLineItemPOAttributeValuePO instance = (ProductLineItemPOAttributeValuePO) (Object) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        
        // set attributes
        instance.setAttributeValue(ProductLineItemPOAttributeValuePO.typeAttribute, new Integer(type));

        // set relation
        instance.setRelatedObject(ProductLineItemPOAttributeValuePO.ownerRelation, owner);
        
        // set domain id, if applicable
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // The domain ID is copied from the owner only when partitioning is enabled. Otherwise it
        // stays null and getDomainID reads it as an empty string.
        if (partitionMgr.isPartitioningEnabled())
        {
            instance.setDomainID(owner.getDomainID());
        }
        
        // return product line item value po
        return instance;
    }
    
    /**
     * This method is used to explicitly remove a persistent object from the database.
     * @param key
     */
    public void remove(ProductLineItemPOAttributeValuePOKey key)
    {
        ProductLineItemPOAttributeValuePO object = getObjectByPrimaryKey(key);
        // When no object is returned for the key, nothing is removed and no error is raised.
        if (object != null)
        {
            object.remove();
        }
    }
    
    /**
     * Find by primary key
     * @return ProductLineItemPOAttributeValuePO
     */
    public ProductLineItemPOAttributeValuePO findByPrimaryKey(ProductLineItemPOAttributeValuePOKey key) throws FinderException    {
        return (ProductLineItemPOAttributeValuePO) (Object) super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Get by primary key.
     * @return ProductLineItemPOAttributeValuePO
     */
    public ProductLineItemPOAttributeValuePO getObjectByPrimaryKey(ProductLineItemPOAttributeValuePOKey key)
    {
        return (ProductLineItemPOAttributeValuePO) (Object) super.getObjectByPrimaryKeyObject(key);
    }
    
    public ProductLineItemPOAttributeValuePO findByPrimaryKey(ProductLineItemPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (ProductLineItemPOAttributeValuePO) (Object) super.findByPrimaryKeyObject(key, mode);
    }
    
    public ProductLineItemPOAttributeValuePO getObjectByPrimaryKey(ProductLineItemPOAttributeValuePOKey key, FindMode mode)
    {
        return (ProductLineItemPOAttributeValuePO) (Object) super.getObjectByPrimaryKeyObject(key, mode);
    }
    
}
