package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue
 * PaymentHistoryPOAttributeValuePOFactory is a factory for the orm object PaymentHistoryPOAttributeValuePO
 *  This object is used to represent an AttributeValue object on a PaymentHistoryPO object.
 *      
 */
public class PaymentHistoryPOAttributeValuePOFactory extends Factory {
    
    /** 
     * Factory Name
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentHistoryPOAttributeValuePO";
    
    /** 
     * The constructor for PaymentHistoryPOAttributeValuePOFactory
     * @param anEngine ORMEngine
     * @param aDescription ClassDescription of this object
     */
    public PaymentHistoryPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aDescription)
    {
        super(anEngine, aDescription);
        
        // The owner relation lives in a static field of the PO class, so getOwner() works only
        // after this constructor has run. A later factory instance overwrites it.
        PaymentHistoryPOAttributeValuePO.ownerRelation = aDescription.getRelationDescription("owner");
    }
    
    /** 
     * Creates a PaymentHistoryPOAttributeValuePO in the database.
     * @param aName The name of the PaymentHistoryPOAttributeValuePO
     * @param aLocale The locale ID of the PaymentHistoryPOAttributeValuePO
     * @param aType The type of the PaymentHistoryPOAttributeValuePO
     * @param anOwner The owning PaymentHistoryPO
     */
    public PaymentHistoryPOAttributeValuePO create (String aName, String aLocale, int aType, PaymentHistoryPO anOwner)
    {
        // The owner's UUID becomes part of the key, so a null anOwner throws NullPointerException
        // before anything is created.
        String owner = anOwner.getUUID();
       
        // The key parts are owner UUID, name and locale ID, in the order the key constructor
        // expects.
        PaymentHistoryPOAttributeValuePOKey newKey = new PaymentHistoryPOAttributeValuePOKey (owner, aName, aLocale);
        PaymentHistoryPOAttributeValuePO gto = (PaymentHistoryPOAttributeValuePO)
              getEngine().getPersistenceManager().createObject(newKey, getClassDescription());    
        // aType is boxed for the generic attribute setter. The owner relation is set on the
        // created object; it is not part of the key.
        gto.setAttributeValue(PaymentHistoryPOAttributeValuePO.typeAttribute, new Integer(aType));
        gto.setRelatedObject(PaymentHistoryPOAttributeValuePO.ownerRelation, anOwner);
        return gto;
    }
    
    /** 
     * Removes the PaymentHistoryPOAttributeValuePO
     *
     * @param aKey PaymentHistoryPOAttributeValuePOKey
     */
    public void remove(PaymentHistoryPOAttributeValuePOKey aKey)
    {
        // Uses the null-returning lookup, so removing an unknown key does nothing.
        PaymentHistoryPOAttributeValuePO admin = getObjectByPrimaryKey(aKey);
        if (admin != null)
        {
            admin.remove();
        }
    }
    
    /**  
     * Returns PaymentHistoryPOAttributeValuePO by aKey. 
     * @param aKey PaymentHistoryPOAttributeValuePOKey.
     * @return PaymentHistoryPOAttributeValuePO object
     * @throws FinderException
     */
    public PaymentHistoryPOAttributeValuePO findByPrimaryKey(PaymentHistoryPOAttributeValuePOKey aKey) throws FinderException
    {
        // Throwing variant; getObjectByPrimaryKey returns null instead.
        return (PaymentHistoryPOAttributeValuePO)super.findByPrimaryKeyObject( aKey );
    }

    /**
     * Returns PaymentHistoryPOAttributeValuePO by aKey.
     * @param aKey PaymentHistoryPOAttributeValuePOKey.
     * @return PaymentHistoryPOAttributeValuePO object or null if key not found
     */
    public PaymentHistoryPOAttributeValuePO getObjectByPrimaryKey(PaymentHistoryPOAttributeValuePOKey aKey)
    {
        return (PaymentHistoryPOAttributeValuePO)super.getObjectByPrimaryKeyObject( aKey );
    }
    
    /**
     *  Returns PaymentHistoryPOAttributeValuePO by aKey. 
     * @param aKey PaymentHistoryPOAttributeValuePOKey.
     * @param aMode FindMode.
     * @return PaymentHistoryPOAttributeValuePO object
     * @throws FinderException
     */
    public PaymentHistoryPOAttributeValuePO findByPrimaryKey(PaymentHistoryPOAttributeValuePOKey aKey, FindMode aMode) throws FinderException
    {
        return (PaymentHistoryPOAttributeValuePO)super.findByPrimaryKeyObject( aKey, aMode );
    }
    
    /**
     * Returns PaymentHistoryPOAttributeValuePO by aKey. 
     * @param aKey PaymentHistoryPOAttributeValuePOKey.
     * @param aMode FindMode.
     * @return PaymentHistoryPOAttributeValuePO object
     */
    public PaymentHistoryPOAttributeValuePO getObjectByPrimaryKey(PaymentHistoryPOAttributeValuePOKey aKey, FindMode aMode)
    {
        return (PaymentHistoryPOAttributeValuePO)super.getObjectByPrimaryKeyObject( aKey, aMode );
    }
}
