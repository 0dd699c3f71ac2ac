package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * factory for ProductApprovalPOAttributeValuePO objects
 */

public class ProductApprovalPOAttributeValuePOFactory extends Factory
{

    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPOAttributeValuePO";

    /**
     * The constructor for a new factory instance.
     * 
     * @param engine
     *            The persistency engine for the factory.
     * @param classDescription
     *            The description of the persistent class.
     */
    public ProductApprovalPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // This sets the static relation shared by all ProductApprovalPOAttributeValuePO instances,
        // so owner lookups fail until this constructor has run once.
        ProductApprovalPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Create the attributevalue object for the given owner.
     * 
     * @param name
     *            The name of the attributevalue.
     * @param localeID
     *            The LocaleID of the attributevalue.
     * @param type
     *            The type of the attributevalue.
     * @param owner
     *            The ProductApprovalPO the attributevalue is created for.
     * @return AttributeValue the new AttributeValue object.
     */
    public ProductApprovalPOAttributeValuePO create(String name, String localeID, int type, ProductApprovalPO owner)
    {
        // generate the key of the object
        String ownerID = owner.getUUID();
        // The owner's UUID together with name and localeID forms the primary key, so each owner
        // holds at most one value per name and locale. A null owner throws NullPointerException at
        // getUUID before anything is created.
        ProductApprovalPOAttributeValuePOKey key = new ProductApprovalPOAttributeValuePOKey(ownerID, name, localeID);

        // create object
        ProductApprovalPOAttributeValuePO instance = (ProductApprovalPOAttributeValuePO)getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());

        // set single value attributes
        instance.setAttributeValue(ProductApprovalPOAttributeValuePO.typeAttribute, new Integer(type));

        // Only the type and the owner relation are set here; anything else on the value is left to
        // the caller.
        instance.setRelatedObject(ProductApprovalPOAttributeValuePO.ownerRelation, owner);
        return (instance);
    }

    /**
     * Removes a persistent instance of ProductApprovalPOAttributeValuePO by key.
     * 
     * @param key
     *            primary key of attributevalue instance
     */
    public void remove(ProductApprovalPOAttributeValuePOKey key)
    {
        ProductApprovalPOAttributeValuePO object = getObjectByPrimaryKey(key);
        // A key with no stored object is ignored, so a second remove with the same key does
        // nothing.
        if( object != null )
        {
            object.remove();
        }
    }

    /**
     * find a persistent instance of ProductApprovalPOAttributeValuePO by key; if not found an exception will be thrown.
     * 
     * @param key
     *            key of a ProductApprovalPOAttributeValuePO key.
     * @return ProductApprovalPOAttributeValuePO persistent instance of ProductApprovalPOAttributeValuePO.
     */
    public ProductApprovalPOAttributeValuePO findByPrimaryKey(ProductApprovalPOAttributeValuePOKey key)
        throws FinderException
    {
        return (ProductApprovalPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * get a persistent instance of ProductApprovalPOAttributeValuePO by key; if not found a null object will be returned.
     * 
     * @param key
     *            key of a ProductApprovalPOAttributeValuePO key.
     * @return ProductApprovalPOAttributeValuePO persistent instance of ProductApprovalPOAttributeValuePO.
     */
    public ProductApprovalPOAttributeValuePO getObjectByPrimaryKey(ProductApprovalPOAttributeValuePOKey key)
    {
        return (ProductApprovalPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * find a persistent instance of ProductApprovalPOAttributeValuePO by key; if not found an exception will be thrown.
     * 
     * @param key
     *            key of a ProductApprovalPOAttributeValuePO key.
     * @param mode
     *            FindMode used for the lookup.
     * @return ProductApprovalPOAttributeValuePO persistent instance of ProductApprovalPOAttributeValuePO.
     */
    public ProductApprovalPOAttributeValuePO findByPrimaryKey(ProductApprovalPOAttributeValuePOKey key, FindMode mode)
        throws FinderException
    {
        return (ProductApprovalPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * get a persistent instance of ProductApprovalPOAttributeValuePO by key; if not found a null object will be returned.
     * 
     * @param key
     *            key of a ProductApprovalPOAttributeValuePO key.
     * @param mode
     *            FindMode used for the lookup.
     * @return ProductApprovalPOAttributeValuePO persistent instance of ProductApprovalPOAttributeValuePO.
     */
    public ProductApprovalPOAttributeValuePO getObjectByPrimaryKey(ProductApprovalPOAttributeValuePOKey key, FindMode mode)
    {
        return (ProductApprovalPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
