package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory of the product type attribute value persistent object.
 * This factory should never be used directly from the application, 
 * that uses the {@link com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr Product Type Manager}
 * to work with product types, that then delegates all requests to this factory.
 */
public class ProductTypePOAttributeValuePOFactory extends Factory
{
    /**
     * The factory name, equal to the class name of the persistent object.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOAttributeValuePO";


    /**
     * The standard constructor. 
     * 
     * @param engine is the current engine used to get for instance the local information.
     * @param classDescription is the appropriate class description derived from the Object/Relational Mapping File (ORM).
     */
    public ProductTypePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These descriptors are static and shared by all instances, so constructing another
        // factory replaces them for every instance.
        ProductTypePOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ProductTypePOAttributeValuePO.ownerRelation     = classDescription.getRelationDescription("owner");
    }


    /**
     * The factory method to create an instance of a product type attribute value instance.
     *  
     * @param name the name of the product type attribute value to be created.
     * @param localeID the locale id of the product type attribute value to be created.
     * @param type the type of the product type attribute value to be created (one of {@link AttributeValue TYPE_...}).
     * @param owner the product type this attribute value is created for.
     * @return an instance of the newly created product type attribute value.
     */
    public ProductTypePOAttributeValuePO create(String name, String localeID, int type, ProductTypePO owner)
    {
        // The owner must not be null. Its UUID is the first key part, so each owner, name and
        // locale combination maps to exactly one key.
        String ownerID = owner.getUUID();

        ProductTypePOAttributeValuePOKey key = new ProductTypePOAttributeValuePOKey(ownerID, name, localeID);
        // The object is created first and its fields are filled afterwards. Type and owner are set
        // directly, not through setters, so no onChange fires for them.
        ProductTypePOAttributeValuePO instance = (ProductTypePOAttributeValuePO)this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());

        // The type code is boxed because attribute values are stored as objects.
        instance.setAttributeValue(ProductTypePOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(ProductTypePOAttributeValuePO.ownerRelation, owner);

        // The domain ID is copied from the owner only when partitioning is enabled. Otherwise it
        // stays unset and getDomainID returns "".
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        if (partitionMgr.isPartitioningEnabled())
        {
            instance.setDomainID(owner.getDomainID());
        }

        return instance;
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#remove(ORMObjectKey)
     */
    public void remove(ProductTypePOAttributeValuePOKey key)
    {
        // Removing a key that matches no object does nothing.
        ProductTypePOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#findByPrimaryKey(ORMObjectKey)
     */
    public ProductTypePOAttributeValuePO findByPrimaryKey(ProductTypePOAttributeValuePOKey key) throws FinderException
    {
        return (ProductTypePOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#getObjectByPrimaryKey(ORMObjectKey)
     */
    public ProductTypePOAttributeValuePO getObjectByPrimaryKey(ProductTypePOAttributeValuePOKey key)
    {
        return (ProductTypePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#findByPrimaryKey(ORMObjectKey, FindMode)
     */
    public ProductTypePOAttributeValuePO findByPrimaryKey(ProductTypePOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
    	return (ProductTypePOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#getObjectByPrimaryKey(ORMObjectKey, FindMode)
     */
    public ProductTypePOAttributeValuePO getObjectByPrimaryKey(ProductTypePOAttributeValuePOKey key, FindMode mode)
    {
    	return (ProductTypePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
