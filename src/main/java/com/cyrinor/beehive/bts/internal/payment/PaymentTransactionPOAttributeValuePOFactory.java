package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for attribute values owned by a payment transaction. Its constructor fills static
 * descriptors on the PO class, so those are null until a factory has been built.
 */
public class PaymentTransactionPOAttributeValuePOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOAttributeValuePO";

    /**
    * constructor
    *
    * @param engine the orm engine
    * @param classDescription the class description
    */
    public PaymentTransactionPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These descriptors are static and shared by all instances, so building another factory
        // replaces them with the ones from its class description.
        PaymentTransactionPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        PaymentTransactionPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Method 'create'
     * The method create a new PO instance with the primary key parts and all together setting all
     * returned mandatory relation links.
     *
     * @param name the key part 'name' of primary key.
     * @param localeID the key part 'localeID' of primary key.
     * @param type dto parameter : type for attribute 'type'
     * @param owner dto parameter : owner for relation 'owner'
     * @return
     */
    public PaymentTransactionPOAttributeValuePO create(String name, String localeID, int type, PaymentTransactionPO owner)
    {
        // The owner's UUID becomes the first key part. The owner must not be null, and one owner
        // cannot hold two values with the same name and locale.
        String ownerID = owner.getUUID();
        PaymentTransactionPOAttributeValuePOKey key = new PaymentTransactionPOAttributeValuePOKey(ownerID, name, localeID);
        PaymentTransactionPOAttributeValuePO instance = (PaymentTransactionPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The int is boxed because attribute values are stored as objects.
        instance.setAttributeValue(PaymentTransactionPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(PaymentTransactionPOAttributeValuePO.ownerRelation, owner);
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // The domain ID is copied from the owner only when partitioning is enabled. Otherwise it
        // keeps whatever value the persistence manager gave it.
        if(partitionMgr.isPartitioningEnabled())
        {
            instance.setDomainID(owner.getDomainID());
        }
        return instance;
    }

    /**
     * Delete the the object with the given primary key
     * 
     * @param key the key for the user object to be deleted
     */
    public void remove(PaymentTransactionPOAttributeValuePOKey key)
    {
        // A key with no stored object is ignored rather than raising an error.
        PaymentTransactionPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        if (object !=null)
            object.remove();
    }

    /**
     * 
     * @param key the key of the PaymentTransactionPOAttributeValuePO object to be searched
     * @return
     * @throws FinderException
     */
    public PaymentTransactionPOAttributeValuePO findByPrimaryKey(PaymentTransactionPOAttributeValuePOKey key) throws FinderException
    {
        return (PaymentTransactionPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * 
     * @param key the key of the PaymentTransactionPOAttributeValuePO object to be searched
     * @return
     */
    public PaymentTransactionPOAttributeValuePO getObjectByPrimaryKey(PaymentTransactionPOAttributeValuePOKey key)
    {
        return (PaymentTransactionPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * 
     * @param key the key of the PaymentTransactionPOAttributeValuePO object to be searched
     * @param mode load mode parameter
     * @return
     * @throws FinderException
     */
    public PaymentTransactionPOAttributeValuePO findByPrimaryKey(PaymentTransactionPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (PaymentTransactionPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * 
     * @param key the key of the PaymentTransactionPOAttributeValuePO object to be searched
     * @param mode load mode parameter
     * @return
     */
    public PaymentTransactionPOAttributeValuePO getObjectByPrimaryKey(PaymentTransactionPOAttributeValuePOKey key, FindMode mode)
    {
        return (PaymentTransactionPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
