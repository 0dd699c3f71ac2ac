package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * Factory for product variation persistent objects.
 */
public  class ProductVariationPOFactory extends Factory
{
    /**
     * The name of the class which the factory is acting for.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO"; //$NON-NLS-1$

    /**
     * The constructor
     *
     * @param engine
     *             the associated engine
     *
     * @param classDescription
     *             the associated class descriptor
     */
    public ProductVariationPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
    {
        super(engine, classDescription);
        // The descriptors are static on ProductVariationPO. Its accessors need this factory to
        // have been constructed first, and each new factory overwrites them.
        ProductVariationPO.productMasterIDAttribute = classDescription.getAttributeDescription("productMasterID"); //$NON-NLS-1$
        ProductVariationPO.productIDAttribute = classDescription.getAttributeDescription("productID"); //$NON-NLS-1$
        ProductVariationPO.productMasterPORelation = classDescription.getRelationDescription("productMasterPO"); //$NON-NLS-1$
        ProductVariationPO.productVariationAssignmentsRelation = classDescription.getRelationDescription("productVariationAssignments"); //$NON-NLS-1$
        ProductVariationPO.masteredProductPORelation = classDescription.getRelationDescription("masteredProductPO"); //$NON-NLS-1$
        ProductVariationPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs"); //$NON-NLS-1$
    }

    /**
     * The method creates an instance and returns the persistent object. The primary key is the given UUID.
     *
     * @param UUID
     *             the UUID of the persistent object
     *
     * @param domainID
     *             the domain ID
     * @param productMasterPO 
     *            the master product
     * @param masteredProductPO 
     *            the mastered product
     */
    public ProductVariationPO create(String UUID, String domainID, ProductPO masteredProductPO, ProductPO productMasterPO)
    {
        // The given UUID becomes the primary key unchanged.
        ProductVariationPOKey theObjectKey = new ProductVariationPOKey(UUID);

        ProductVariationPO theInstance = (ProductVariationPO)getEngine().getPersistenceManager().createObject(theObjectKey, getClassDescription());

        // The domain ID is always written here, whether or not partitioning is enabled, unlike in
        // the attribute value factories.
        theInstance.setAttributeValue(ProductVariationPO.domainIDAttribute, domainID);
        // Parameter order is mastered product first and master product second, the reverse of the
        // relation names' usual reading. Swapping them silently links the wrong products.
        theInstance.setRelatedObject(ProductVariationPO.productMasterPORelation, productMasterPO);
        theInstance.setRelatedObject(ProductVariationPO.masteredProductPORelation, masteredProductPO);

        return theInstance;
    }

    /**
     * The method creates an instance with a new UUID and returns the persistent object.
     *
     * @param domain
     *             the domain
     * @param productMasterPO 
     *            the master product
     * @param masteredProductPO 
     *            the mastered product
     */
    public ProductVariationPO create(com.cyrinor.beehive.core.capi.domain.Domain domain, ProductPO masteredProductPO, ProductPO productMasterPO)
    {
        // A fresh UUID is generated on each call. A null domain throws NullPointerException.
        return create(com.cyrinor.beehive.core.capi.util.UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), masteredProductPO, productMasterPO);
    }

    /**
     * Remove the persistent object identified by primary key.
     */
    public void remove(ProductVariationPOKey aKey)
    {
        ProductVariationPO theObject = getObjectByPrimaryKey(aKey);
        // An unknown key is ignored.
        if (theObject != null)
        {
            theObject.remove();
        }
    }

    /**
     * Searches a persistent object identified by primary key.
     */
    public ProductVariationPO findByPrimaryKey(ProductVariationPOKey aKey) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets the persitent object identified by primary key.
     */
    public ProductVariationPO getObjectByPrimaryKey(ProductVariationPOKey aKey)
    {
        return (ProductVariationPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Searches a persistent object identified by primary key with a specific find mode.
     */
    public ProductVariationPO findByPrimaryKey(ProductVariationPOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationPO)super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Gets the persitent object identified by primary key with a specific find mode.
     */
    public ProductVariationPO getObjectByPrimaryKey(ProductVariationPOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
    {
        return (ProductVariationPO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

    public java.util.Enumeration findByDomainID(String value)
    {
        // Wraps the same collection that getObjectsByDomainID returns, for callers that need an
        // Enumeration.
        return java.util.Collections.enumeration(getObjectsByDomainID(value));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductVariationPO.domainIDAttribute, getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        // Same lookup as above, with the cache behaviour chosen by the caller.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductVariationPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Get a persistent object by the UUID of the mastered product.
     *
     * @param masteredUUID the UUID of the mastered product
     *
     * @return the product variation for the given mastered product.
     */
    public ProductVariationPO getProductVariationByVariationUUID(String masteredUUID)
    {
        // Query 
        java.util.Collection theCollection = getObjectsBySQLWhere("PRODUCTID=?", new String[]{masteredUUID}); //$NON-NLS-1$
        
        // Return object from result
        java.util.Iterator theIterator = theCollection.iterator();
        return theIterator.hasNext() ? (ProductVariationPO)theIterator.next() : null;
    }
}
