package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The class ProductSetDomainAssignmentPOFactory is the factory object for
 * persistent objects of type ProductSetDomainAssignment.
 */
public class ProductSetDomainAssignmentPOFactory extends Factory
{
    /**
     * The factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productset.ProductSetDomainAssignmentPO";

    /**
     * Create a new factory config
     * @param engine The object ORM engine
     * @param classDescription The class description
     */
    public ProductSetDomainAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Must run before any ProductSetDomainAssignmentPO accessor is used, since all of them
        // read the static descriptions assigned here. Another factory instance would overwrite
        // them.
        super(engine, classDescription);

        // The names passed here must match the attribute and relation names in the class
        // description.
        ProductSetDomainAssignmentPO.productSetUUIDAttribute = classDescription.getAttributeDescription("productSetUUID");
        ProductSetDomainAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ProductSetDomainAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ProductSetDomainAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        ProductSetDomainAssignmentPO.productSetPORelation = classDescription.getRelationDescription("productSetPO");
    }

    // CREATE METHODS

    /**
     * Create a new product set to domain assignment
     * @param domainID The domain to which the product set is assigned
     * @param productSetPO The product set to be assigned to the domain
     * @return The product set to domain assignment persistent object
     */
    public ProductSetDomainAssignmentPO create(String domainID, ProductSetPO productSetPO)
    {
        // productSetPO must not be null; its UUID becomes the first half of the key.
        String productSetUUID = productSetPO.getUUID();
        // The key takes (productSetUUID, domainID), the reverse of this method's parameter order
        // (domainID, productSetPO).
        ProductSetDomainAssignmentPOKey key = new ProductSetDomainAssignmentPOKey(productSetUUID, domainID);
        // Only the relation is set afterwards; this method writes no lastModified value.
        ProductSetDomainAssignmentPO productSetDomainAssignment = (ProductSetDomainAssignmentPO) getEngine().getPersistenceManager().createObject(
                        key,
                        getClassDescription());

        // Linking the relation is what lets getProductSetPO return this set.
        productSetDomainAssignment.setRelatedObject(ProductSetDomainAssignmentPO.productSetPORelation, productSetPO);

        return productSetDomainAssignment;
    }

    // REMOVE METHODS

    /**
     * Remove a product set to domain assignment
     * @param key The key of the product set to domain assignment persistent object to be removed
     */
    public void remove(ProductSetDomainAssignmentPOKey key)
    {
        // A null result means the assignment is not present, and remove then does nothing.
        ProductSetDomainAssignmentPO productSetDomainAssignment = getObjectByPrimaryKey(key);
        if (productSetDomainAssignment != null)
        {
            productSetDomainAssignment.remove();
        }
    }

    // FIND-BY-PRIMARY-KEY METHODS

    /**
     * Find a product set to domain assignment by primary key
     * @param key The primary key of the product set to domain assignment
     * @return The product set to domain assignment persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductSetDomainAssignmentPO findByPrimaryKey(ProductSetDomainAssignmentPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for a key without a
        // unique result.
        return (ProductSetDomainAssignmentPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get the product set to domain assignment by primary key
     * @param key The primary key of the product set to domain assignment
     * @return The product set to domain assignment persistent object
     */
    public ProductSetDomainAssignmentPO getObjectByPrimaryKey(ProductSetDomainAssignmentPOKey key)
    {
        return (ProductSetDomainAssignmentPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find a product set to domain assignment by primary key
     * @param key The primary key of the product set to domain assignment
     * @param mode The find mode
     * @return The product set to domain assignment persistent object
     * @exception FinderException Thrown if no unique result is found for the key
     */
    public ProductSetDomainAssignmentPO findByPrimaryKey(ProductSetDomainAssignmentPOKey key, FindMode mode) throws FinderException
    {
        return (ProductSetDomainAssignmentPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Get the product set to domain assignment by primary key
     * @param key The primary key of the product set to domain assignment
     * @param mode The find mode
     * @return The product set to domain assignment persistent object
     */
    public ProductSetDomainAssignmentPO getObjectByPrimaryKey(ProductSetDomainAssignmentPOKey key, FindMode mode)
    {
        return (ProductSetDomainAssignmentPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
