package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.Factory;

/**
 * Factory for the attribute values owned by a ProductVariationPO. Constructing it also fills the
 * static descriptors of ProductVariationPOAttributeValuePO, so those accessors only work once such
 * a factory exists.
 */
public  class ProductVariationPOAttributeValuePOFactory extends Factory
{
    /**
     * The name of the class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPOAttributeValuePO"; //$NON-NLS-1$

    /**
     * The constructor
     *
     * @param engine
     *             the associated engine
     *
     * @param classDescription
     *             the associated class descriptor
     */
    public ProductVariationPOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These descriptors are static and shared by every instance, so constructing another
        // factory replaces them with the ones from its own class description.
        ProductVariationPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID"); //$NON-NLS-1$
        ProductVariationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner"); //$NON-NLS-1$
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
    public ProductVariationPOAttributeValuePO create(String name, String localeID, int type, ProductVariationPO owner)
    {
        String ownerID = owner.getUUID();
        // The key is owner UUID, attribute name and locale ID, so an owner holds one value per
        // name and locale. A null owner throws NullPointerException here, before anything is
        // created.
        ProductVariationPOAttributeValuePOKey theObjectKey = new ProductVariationPOAttributeValuePOKey(ownerID, name, localeID);

        ProductVariationPOAttributeValuePO theInstance = (ProductVariationPOAttributeValuePO)getEngine().getPersistenceManager().createObject(theObjectKey, getClassDescription());

        // The int type is boxed because attribute values are stored as objects.
        theInstance.setAttributeValue(ProductVariationPOAttributeValuePO.typeAttribute, new Integer(type));
        theInstance.setRelatedObject(ProductVariationPOAttributeValuePO.ownerRelation, owner);

        com.cyrinor.beehive.core.capi.partition.PartitionMgr partitionMgr = com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(com.cyrinor.beehive.core.capi.partition.PartitionMgr.class);
        // With partitioning on, the value goes into its owner's partition. Otherwise the domain ID
        // stays unset and reads as an empty string.
        if (partitionMgr.isPartitioningEnabled())
        {
            theInstance.setDomainID(owner.getDomainID());
        }

        return theInstance;
    }

    /**
     * Remove the persistent object identified by primary key.
     */
    public void remove(ProductVariationPOAttributeValuePOKey aKey)
    {
        ProductVariationPOAttributeValuePO theObject = getObjectByPrimaryKey(aKey);
        // An unknown key is ignored, so removing twice is harmless.
        if (theObject != null)
        {
            theObject.remove();
        }
    }

    /**
     * Searches a persistent object identified by primary key.
     */
    public ProductVariationPOAttributeValuePO findByPrimaryKey(ProductVariationPOAttributeValuePOKey aKey) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets the persitent object identified by primary key.
     */
    public ProductVariationPOAttributeValuePO getObjectByPrimaryKey(ProductVariationPOAttributeValuePOKey aKey)
    {
        return (ProductVariationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Searches a persistent object identified by primary key with a specific find mode.
     */
    public ProductVariationPOAttributeValuePO findByPrimaryKey(ProductVariationPOAttributeValuePOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (ProductVariationPOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Gets the persitent object identified by primary key with a specific find mode.
     */
    public ProductVariationPOAttributeValuePO getObjectByPrimaryKey(ProductVariationPOAttributeValuePOKey aKey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
    {
        return (ProductVariationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
}
