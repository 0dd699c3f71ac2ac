package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Template factory implementation.
 */
public class PaymentCostPOAttributeValuePOFactory extends Factory
{
    /**
     * Factory name as string
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentCostPOAttributeValuePO";

	/**
	 * Constructor.
	 */
    public PaymentCostPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // getOwner and create both rely on this static relation. It must be set before any
        // instance accesses its owner.
        PaymentCostPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Create method.
     * 
     * @param attrName the attr name
     * @param localeID the locale id
     * @param type the type
     * @param owner the owner
     * 
     * @return PaymentCostPOAttributeValuePO
     */
    public PaymentCostPOAttributeValuePO create(String attrName, String localeID, int type, PaymentCostPO owner)
    {
    	// The owner must not be null. Its UUID, the attribute name and the locale together form
    	// the key, so name and locale identify a value within one owner.
    	String ownerID = owner.getUUID();
        // create key
        PaymentCostPOAttributeValuePOKey key = new PaymentCostPOAttributeValuePOKey(ownerID, attrName, localeID);
        // create persistent object
        PaymentCostPOAttributeValuePO instance = (PaymentCostPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // set non-nullable attribute values
        instance.setAttributeValue(PaymentCostPOAttributeValuePO.typeAttribute, new Integer(type));
        // set non nullable relations
        instance.setRelatedObject(PaymentCostPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }
    
    /**
     * Remove.
     * 
     * @param key
     *            the key
     */
    public void remove(PaymentCostPOAttributeValuePOKey key)
    {
        PaymentCostPOAttributeValuePO object = getObjectByPrimaryKey(key);
        // A key with no object behind it is ignored. Removing it twice is harmless.
        if (object != null)
        {
        object.remove();
        }
    }
    
    /**
     * Find by primary key.
     */
    public PaymentCostPOAttributeValuePO findByPrimaryKey(PaymentCostPOAttributeValuePOKey key) throws FinderException
    {
        return (PaymentCostPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Gets the object by primary key.
     */
    public PaymentCostPOAttributeValuePO getObjectByPrimaryKey(PaymentCostPOAttributeValuePOKey key)
    {
        return (PaymentCostPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }
    
    /**
     * Find by primary key using the given find mode.
     */
    public PaymentCostPOAttributeValuePO findByPrimaryKey(PaymentCostPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (PaymentCostPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }
    
    /**
     * Gets the object by primary key using the given find mode.
     */
    public PaymentCostPOAttributeValuePO getObjectByPrimaryKey(PaymentCostPOAttributeValuePOKey key, FindMode mode)
    {
        return (PaymentCostPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
