package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory for PaymentServiceConfigurationPOAttributeValuePO.
 */
public class PaymentServiceConfigurationPOAttributeValuePOFactory extends Factory
{
    /**
     * Identifies this factory in the factory pool.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOAttributeValuePO";

    /**
     * This is the constructor for the factory.
     * 
     * @param engine an ORMEngine instance
     * @param classDesc a ClassDescription instance
     */
    public PaymentServiceConfigurationPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDesc)
    {
        super(engine, classDesc);

        // Sets the static owner descriptor that getOwner relies on. It stays null until this
        // factory is constructed, and each new factory overwrites it.
        PaymentServiceConfigurationPOAttributeValuePO.ownerRelation = classDesc.getRelationDescription("owner");
    }

    /**
     * Creates an instance of this ORMObject.
     * Dont use the constructor to create an instance!
     * 
     * @param name the name of the attribute
     * @param valueLocale the locale of the value
     * @param type the type of the value
     * @param owner the owner of the attribute
     * @return PaymentServiceConfigurationPOAttributeValuePO a new PaymentServiceConfigurationPOAttributeValuePO instance
     */
    public PaymentServiceConfigurationPOAttributeValuePO create(String name, String valueLocale, int type,
                                                                PaymentServiceConfigurationPO owner)
    {
        // owner ID
        String ownerID = (owner).getUUID();

        // The key is made of the owner UUID, the attribute name and the value locale, so each
        // owner has one value per name and locale. owner must not be null, because its UUID is
        // read first.
        PaymentServiceConfigurationPOAttributeValuePOKey key = new PaymentServiceConfigurationPOAttributeValuePOKey(
                        ownerID, name, valueLocale);
        PaymentServiceConfigurationPOAttributeValuePO instance = (PaymentServiceConfigurationPOAttributeValuePO)getEngine()
                        .getPersistenceManager().createObject(key, getClassDescription());

        // type
        instance.setAttributeValue(PaymentServiceConfigurationPOAttributeValuePO.typeAttribute, new Integer(type));
        // The owner relation is set right after creation, so the returned instance already has its
        // owner.
        instance.setRelatedObject(PaymentServiceConfigurationPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes an ORMObject from the persistent context.
     * 
     * @param key a PaymentServiceConfigurationPOAttributeValuePOKey instance
     */
    public void remove(PaymentServiceConfigurationPOAttributeValuePOKey key)
    {
        // A key with no matching object is ignored. Only an existing object is removed.
        PaymentServiceConfigurationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKey(
     *      com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    public PaymentServiceConfigurationPOAttributeValuePO findByPrimaryKey(PaymentServiceConfigurationPOAttributeValuePOKey key)
                    throws FinderException
    {
        // This variant is declared to throw FinderException. remove uses getObjectByPrimaryKey
        // with a null check instead.
        return (PaymentServiceConfigurationPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKey(
     *      com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    public PaymentServiceConfigurationPOAttributeValuePO getObjectByPrimaryKey(PaymentServiceConfigurationPOAttributeValuePOKey key)
    {
        return (PaymentServiceConfigurationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#
     *      findByPrimaryKey(ORMObjectKey, com.cyrinor.beehive.orm.capi.common.FindMode)
     */
    public PaymentServiceConfigurationPOAttributeValuePO findByPrimaryKey(PaymentServiceConfigurationPOAttributeValuePOKey key,
                                                                          FindMode cacheMode)
                    throws FinderException
    {
        return (PaymentServiceConfigurationPOAttributeValuePO)super.findByPrimaryKeyObject(key, cacheMode);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory#
     *      getObjectByPrimaryKey(ORMObjectKey, com.cyrinor.beehive.orm.capi.common.FindMode)
     */
    public PaymentServiceConfigurationPOAttributeValuePO getObjectByPrimaryKey(PaymentServiceConfigurationPOAttributeValuePOKey key,
                                                                               FindMode cacheMode)
    {
        return (PaymentServiceConfigurationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, cacheMode);
    }

}
