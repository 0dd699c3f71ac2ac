package com.cyrinor.beehive.xcs.internal.productset;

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
 * The class ProductSetAssignmentPOFactory is the factory object for
 * persistent objects of type ProductSetAssignment.
 */
public class ProductSetAssignmentPOFactory extends Factory
{
    /**
     * The factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productset.ProductSetAssignmentPO";

    /**
     * Create a new factory config
     * @param engine The object ORM engine
     * @param classDescription The class description
     */
    public ProductSetAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Must run before any ProductSetAssignmentPO accessor or getObjectsByProductUUID is used,
        // since both read the static descriptions assigned here. Another factory instance would
        // overwrite them.
        super(engine, classDescription);
        
        ProductSetAssignmentPO.productUUIDAttribute = classDescription.getAttributeDescription("productUUID");
        ProductSetAssignmentPO.productSetUUIDAttribute = classDescription.getAttributeDescription("productSetUUID");
        ProductSetAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ProductSetAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        ProductSetAssignmentPO.productSetPORelation = classDescription.getRelationDescription("productSetPO");
    }

    // CREATE METHODS

    /**
     * Create a new product to product set assignment
     * @param productUUID The product to be assigned to a product set
     * @param productSetPO The product set to which a product to be assigned
     * @return The product to product set assignment persistent object
     */
    public ProductSetAssignmentPO create(String productUUID, ProductSetPO productSetPO)
    {
        // productSetPO must not be null; its UUID becomes the productSetUUID half of the key.
        String productSetUUID = productSetPO.getUUID();
        // The key takes (productUUID, productSetUUID), the same order as this method's parameters.
        ProductSetAssignmentPOKey key = new ProductSetAssignmentPOKey(productUUID, productSetUUID);
        // Only the relation is set afterwards; this method writes no lastModified value.
        ProductSetAssignmentPO productSetAssignment = (ProductSetAssignmentPO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());

        // Linking the relation is what lets getProductSetPO return this set; the product side has
        // no relation and is resolved by UUID.
        productSetAssignment.setRelatedObject(ProductSetAssignmentPO.productSetPORelation, productSetPO);

        return productSetAssignment;
    }

    // REMOVE METHODS

    /**
     * Remove a product to product set assignment
     * @param key The key of the product to product set assignment persistent object to be removed
     */
    public void remove(ProductSetAssignmentPOKey key)
    {
        // A null result means the assignment is not present, and remove then does nothing.
        ProductSetAssignmentPO productSetAssignment = getObjectByPrimaryKey(key);
        if (productSetAssignment != null)
        {
            productSetAssignment.remove();
        }
    }

    // FIND-BY-PRIMARY-KEY METHODS

    /**
     * Find a product to product set assignment by primary key
     * @param key The primary key of the product to product set assignment
     * @return The product to product set assignment persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductSetAssignmentPO findByPrimaryKey(ProductSetAssignmentPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for a key without a
        // unique result.
        return (ProductSetAssignmentPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get the product to product set assignment by primary key
     * @param key The primary key of the product to product set assignment
     * @return The product to product set assignment persistent object
     */
    public ProductSetAssignmentPO getObjectByPrimaryKey(ProductSetAssignmentPOKey key)
    {
        return (ProductSetAssignmentPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find a product to product set assignment by primary key
     * @param key The primary key of the product to product set assignment
     * @param mode The find mode
     * @return The product to product set assignment persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductSetAssignmentPO findByPrimaryKey(ProductSetAssignmentPOKey key, FindMode mode)
        throws FinderException
    {
        return (ProductSetAssignmentPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Get the product to product set assignment by primary key
     * @param key The primary key of the product to product set assignment
     * @param mode The find mode
     * @return The product to product set assignment persistent object
     */
    public ProductSetAssignmentPO getObjectByPrimaryKey(ProductSetAssignmentPOKey key, FindMode mode)
    {
        return (ProductSetAssignmentPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    // FIND-BY-ATTRIBUTE METHODS

    /**
     * Find the set of product to product set assignments by the
     * product UUID.
     * @param value The product assigned to product sets
     * @return The product to product set assignment persistent object set
     */
    public Enumeration findByProductUUID(String value)
    {
        // Wraps the collection from getObjectsByProductUUID in an Enumeration, so both methods
        // return the same assignments.
        return Collections.enumeration(getObjectsByProductUUID(value));
    }

    /**
     * Get the set of product to product set assignments by the
     * product UUID.
     * @param value The product assigned to product sets
     * @return The product to product set assignment persistent object collection
     */
    public ORMObjectCollection getObjectsByProductUUID(String value)
    {
        // Matches only the productUUID attribute, the first half of the key, so the result holds
        // one assignment per product set this product belongs to.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
                        value, ProductSetAssignmentPO.productUUIDAttribute, getClassDescription());
    }

    /**
     * Get the set of product to product set assignments by the
     * product UUID.
     * @param value The product assigned to product sets
     * @param cacheMode The cache mode
     * @return The product to product set assignment persistent object collection
     */
    public ORMObjectCollection getObjectsByProductUUID(String value, CacheMode cacheMode)
    {
        // Same query as above, but the caller chooses the cache mode instead of the persistence
        // manager's default.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
                        value,
                        ProductSetAssignmentPO.productUUIDAttribute,
                        getClassDescription(),
                        cacheMode);
    }

}
