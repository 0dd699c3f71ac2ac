package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.Factory;

/**
 * Factory for the attribute values owned by a ProductVariationValuePO. Constructing it fills the
 * static descriptors of ProductVariationValuePOAttributeValuePO that its accessors rely on.
 */
public  class ProductVariationValuePOAttributeValuePOFactory extends Factory
{
    /**
     * The name of the class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePOAttributeValuePO"; //$NON-NLS-1$

    /**
     * The constructor
     *
     * @param engine
     *             the associated engine
     *
     * @param classDescription
     *             the associated class descriptor
     */
    public ProductVariationValuePOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
    {
        super(engine, classDescription);
        // The descriptors are static, so the most recently constructed factory decides which class
        // description they come from.
        ProductVariationValuePOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID"); //$NON-NLS-1$
        ProductVariationValuePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner"); //$NON-NLS-1$
    }

    /**
     * The method creates an instance and returns the persistent object.
     *
     * @param name
     *             the name of the attribute
     *
     * @param localeID
     *             the ID of the Locale to identify localized attributes
     *
     * @param type
     *             the type of the value
     *
     * @param owner
     *             the parent <code>Persistent</code> object
     */
    public ProductVariationValuePOAttributeValuePO create(String name, String localeID, int type, ProductVariationValuePO owner)
    {
        String ownerID = owner.getUUID();
        // Owner UUID, attribute name and locale ID form the key, giving one value per owner, name
        // and locale. A null owner throws NullPointerException before anything is created.
        ProductVariationValuePOAttributeValuePOKey theObjectKey = new ProductVariationValuePOAttributeValuePOKey(ownerID, name, localeID);

        ProductVariationValuePOAttributeValuePO theInstance = (ProductVariationValuePOAttributeValuePO)getEngine().getPersistenceManager().createObject(theObjectKey, getClassDescription());

        // The int type is boxed because attribute values are stored as objects.
        theInstance.setAttributeValue(ProductVariationValuePOAttributeValuePO.typeAttribute, new Integer(type));
        theInstance.setRelatedObject(ProductVariationValuePOAttributeValuePO.ownerRelation, owner);

        com.cyrinor.beehive.core.capi.partition.PartitionMgr partitionMgr = com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(com.cyrinor.beehive.core.capi.partition.PartitionMgr.class);
        // The PartitionMgr is looked up on every create. The domain ID is copied from the owner
        // only when partitioning is enabled; otherwise it reads as an empty string.
        if (partitionMgr.isPartitioningEnabled())
        {
            theInstance.setDomainID(owner.getDomainID());
        }

        return theInstance;
    }

    /**
     * Remove the persistent object identified by primary key.
     */
    public void remove(ProductVariationValuePOAttributeValuePOKey aKey)
    {
        ProductVariationValuePOAttributeValuePO theObject = getObjectByPrimaryKey(aKey);
        // Treats a missing object as already removed, so repeated calls are harmless.
        if (theObject != null)
        {
            theObject.remove();
        }
    }

    /**
     * Searches a persistent object identified by primary key.
     */
    public ProductVariationValuePOAttributeValuePO findByPrimaryKey(ProductVariationValuePOAttributeValuePOKey aKey) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationValuePOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets the persitent object identified by primary key.
     */
    public ProductVariationValuePOAttributeValuePO getObjectByPrimaryKey(ProductVariationValuePOAttributeValuePOKey aKey)
    {
        return (ProductVariationValuePOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Searches a persistent object identified by primary key with a specific find mode.
     */
    public ProductVariationValuePOAttributeValuePO findByPrimaryKey(ProductVariationValuePOAttributeValuePOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationValuePOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Gets the persitent object identified by primary key with a specific find mode.
     */
    public ProductVariationValuePOAttributeValuePO getObjectByPrimaryKey(ProductVariationValuePOAttributeValuePOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
    {
        return (ProductVariationValuePOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
}
