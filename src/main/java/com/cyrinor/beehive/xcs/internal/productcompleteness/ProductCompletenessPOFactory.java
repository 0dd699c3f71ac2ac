package com.cyrinor.beehive.xcs.internal.productcompleteness;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * The class ProductCompletenessPOFactory is the factory object for
 * persistent objects of type ProductCompleteness.
 */
public class ProductCompletenessPOFactory extends Factory
{
    /**
     * The factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO";

    /**
     * Create a new factory config
     * @param engine The object ORM engine
     * @param classDescription The class description
     */
    public ProductCompletenessPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Must run before any ProductCompletenessPO accessor is used, because it fills that
        // class's static descriptions. A later factory instance overwrites them with the lookups
        // from its own class description.
        super(engine, classDescription);
        
        // The names passed here must match the attribute and relation names in the class
        // description; a lookup under another name leaves the field set to whatever the
        // description returns for it.
        ProductCompletenessPO.productIDAttribute = classDescription.getAttributeDescription("productID");
        ProductCompletenessPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ProductCompletenessPO.completenessStatusAttribute = classDescription.getAttributeDescription("completenessStatus");
        ProductCompletenessPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ProductCompletenessPO.ProductPORelation = classDescription.getRelationDescription("ProductPO");
    }

    // CREATE METHODS

    /**
     * Create a new product completeness object
     * @param domainID The domain the product completeness belongs to
     * @param completenessStatus The completeness status of the product for the domain
     * @param productPO The product the completeness belongs to
     * @return The product completeness persistent object
     */
    public ProductCompletenessPO create(String domainID, int completenessStatus, ProductPO productPO)
    {
        // The product's UUID becomes the productID half of the key, so productPO must not be null.
        String productID = productPO.getUUID();
        // The key takes (productID, domainID), while this method's parameters list domainID first.
        ProductCompletenessPOKey key = new ProductCompletenessPOKey(productID, domainID);
        ProductCompletenessPO productCompleteness = (ProductCompletenessPO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());

        // Writes the attribute directly instead of calling setCompletenessStatus, so onChange is
        // not invoked for the initial status.
        productCompleteness.setAttributeValue(ProductCompletenessPO.completenessStatusAttribute,
                new Integer(completenessStatus));

        // Linking the relation is what lets getProductPO and getProduct return this product later.
        productCompleteness.setRelatedObject(ProductCompletenessPO.ProductPORelation, productPO);

        return productCompleteness;
    }

    // REMOVE METHODS

    /**
     * Remove a product completeness
     * @param key The key of the product completeness persistent object to be removed
     */
    public void remove(ProductCompletenessPOKey key)
    {
        // A null result is treated as "not present", making remove a no-op for an unknown key.
        ProductCompletenessPO productCompleteness = getObjectByPrimaryKey(key);
        if (productCompleteness != null)
        {
            productCompleteness.remove();
        }
    }

    // FIND-BY-PRIMARY-KEY METHODS

    /**
     * Find a product completeness by primary key
     * @param key The primary key of the product completeness
     * @return The product completeness persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductCompletenessPO findByPrimaryKey(ProductCompletenessPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for a key without a
        // unique result.
        return (ProductCompletenessPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get the product completeness by primary key
     * @param key The primary key of the product completeness
     * @return The product completeness persistent object
     */
    public ProductCompletenessPO getObjectByPrimaryKey(ProductCompletenessPOKey key)
    {
        return (ProductCompletenessPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find a product completeness by primary key
     * @param key The primary key of the product completeness
     * @param mode The find mode
     * @return The product completeness persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductCompletenessPO findByPrimaryKey(ProductCompletenessPOKey key, FindMode mode) throws FinderException
    {
        return (ProductCompletenessPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Get the product completeness by primary key
     * @param key The primary key of the product completeness
     * @param mode The find mode
     * @return The product completeness persistent object
     */
    public ProductCompletenessPO getObjectByPrimaryKey(ProductCompletenessPOKey key, FindMode mode)
    {
        return (ProductCompletenessPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
