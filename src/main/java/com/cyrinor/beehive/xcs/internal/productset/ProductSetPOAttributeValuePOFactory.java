/*
 * Creates, finds and removes attribute values that belong to product sets. The constructor stores
 * the "owner" relation description in the static ProductSetPOAttributeValuePO.ownerRelation, and
 * create and getOwner depend on that field, so this factory must be built before they are used.
 * Each value's key combines the owner's UUID, the attribute name and the locale ID. Lookups come
 * in two pairs, each with and without a FindMode: the find methods declare FinderException and the
 * get methods do not.
 */
package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory class for ProductSetPOAttributeValuePO.
 */
public class ProductSetPOAttributeValuePOFactory extends Factory
{
    /**
     * The name matches the fully qualified class name of ProductSetPOAttributeValuePO, which is
     * what that class's getFactoryName returns.
     */
    public static final String FACTORY_NAME = 
                "com.cyrinor.beehive.xcs.internal.productset.ProductSetPOAttributeValuePO";
    
    /**
     * Constructor.
     */
    public ProductSetPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // The field is static, so every attribute value instance shares it, and a later
        // constructed factory overwrites the value.
        ProductSetPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /** 
     * Creates an instance of ProductSetPOAttributeValuePO.
     */
    public ProductSetPOAttributeValuePO create(String name, String localeID, 
                                               int type, ProductSetPO owner)
    {
        // The owner must not be null; its UUID becomes the first part of the key.
        String ownerID = owner.getUUID();
        ProductSetPOAttributeValuePOKey key = new ProductSetPOAttributeValuePOKey(ownerID, name, localeID);
        ProductSetPOAttributeValuePO instance = (ProductSetPOAttributeValuePO)
                        getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The type is stored as an Integer in the type attribute that AttributeValuePO provides.
        instance.setAttributeValue(ProductSetPOAttributeValuePO.typeAttribute, new Integer(type));      
        // The owner relation is set so that getOwner on the new value returns this set.
        instance.setRelatedObject(ProductSetPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }
    
    /**
     * Finds and removes an instance of ProductSetPOAttributeValuePO for a 
     * primary key.
     */
    public void remove(ProductSetPOAttributeValuePOKey key)
    {
        // The lookup and the null check make removal of a key with no stored value a no-op.
        ProductSetPOAttributeValuePO p = getObjectByPrimaryKey(key);
        if (p != null) p.remove();
    }
    
    /**
     * Finds an instance of ProductSetPOAttributeValuePO for a primary key.
     */
    public ProductSetPOAttributeValuePO findByPrimaryKey(ProductSetPOAttributeValuePOKey key) 
                                                                                    throws FinderException
    { 
        // The find variant declares FinderException, while the get variant below does not, and
        // remove treats a null result from get as a missing value.
        return (ProductSetPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Returns an instance of ProductSetPOAttributeValuePO for a primary key.
     */
    public ProductSetPOAttributeValuePO getObjectByPrimaryKey(ProductSetPOAttributeValuePOKey key) 
    {
        return (ProductSetPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds an instance of ProductSetPOAttributeValuePO for a primary key.
     */
    public ProductSetPOAttributeValuePO findByPrimaryKey(ProductSetPOAttributeValuePOKey key, FindMode mode) 
                                                                                    throws FinderException
    { 
        // Same lookup, with the FindMode passed through to the base factory.
        return (ProductSetPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
    }
    
    /**
     * Returns an instance of ProductSetPOAttributeValuePO for a primary key.
     */
    public ProductSetPOAttributeValuePO getObjectByPrimaryKey(ProductSetPOAttributeValuePOKey key, 
                                                              FindMode mode) 
    {
        // Same get lookup, with the FindMode passed through.
        return (ProductSetPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
