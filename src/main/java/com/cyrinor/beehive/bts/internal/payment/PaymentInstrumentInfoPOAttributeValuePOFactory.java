package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory class for PaymentInstrumentInfoAttributeValues
 */
public class PaymentInstrumentInfoPOAttributeValuePOFactory extends Factory
{
    /**
     * the name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOAttributeValuePO";

    /**
     * The custom factory will be instantiated with the ORMEngine and a valid class description used for this
     * factory.
     *
     * @param engine
     *            the ORMEngine reference to use this factory
     * @param classDescription
     *            the class description from the mapping to use this factory on.
     */
    public PaymentInstrumentInfoPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Fills the static descriptions used by every PaymentInstrumentInfoPOAttributeValuePO
        // accessor. Until a factory is constructed, those fields are null.
        super(engine, classDescription);
        // Setup fast access to attributes and relations
        PaymentInstrumentInfoPOAttributeValuePO.domainIDAttribute = classDescription
                .getAttributeDescription("domainID"); //$NON-NLS-1$
        // Constructing another factory overwrites these static fields for all instances.
        PaymentInstrumentInfoPOAttributeValuePO.ownerRelation = classDescription
                .getRelationDescription("owner"); //$NON-NLS-1$

    }

    /**
     * Creates a new instance of PaymentInstrumentInfoPOAttributeValuePO defined by the arguments.
     *
     * @param name
     *            name of this attribute value
     * @param localeID
     *            use the specified localeID as a part of the primaryKey
     * @param type
     *            of this value.
     * @param owner
     *            the owner for this attribute
     */
    public PaymentInstrumentInfoPOAttributeValuePO create(String name, String localeID, int type, PaymentInstrumentInfoPO owner)
    {
        // Get the owner's UUID to be used in the new instance ID
        String ownerID = owner.getUUID();

        // First create the primary key object with given parameters
        PaymentInstrumentInfoPOAttributeValuePOKey key = new PaymentInstrumentInfoPOAttributeValuePOKey(ownerID, name, localeID);

        // Now create the object instance and get a reference on it
        PaymentInstrumentInfoPOAttributeValuePO instance = (PaymentInstrumentInfoPOAttributeValuePO) getEngine()
                .getPersistenceManager().createObject(key, getClassDescription());

        // Initialize the new instance
        instance.setAttributeValue(PaymentInstrumentInfoPOAttributeValuePO.typeAttribute, new Integer(type));
        // Links the value to its owner. The owner's UUID is also part of the primary key built
        // above.
        instance.setRelatedObject(PaymentInstrumentInfoPOAttributeValuePO.ownerRelation, owner);

        // Domain ID is only set when partitioning is enabled.
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // When partitioning is off, the domain ID column is left null and getDomainID() returns
        // "".
        if (partitionMgr.isPartitioningEnabled())
        {
            // The value inherits the owner's domain ID at creation time only. Later changes to the
            // owner are not copied.
            instance.setDomainID(owner.getDomainID());
        }

        // Return the new instance
        return instance;
    }

    /**
     * Removes the object with the given primary key, if present.
     *
     * @param key
     *            primary key
     */
    public void remove(PaymentInstrumentInfoPOAttributeValuePOKey key)
    {
        // A key with no object is ignored, so removing twice is harmless.
        PaymentInstrumentInfoPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds the object by primary key.
     *
     * @param key
     *            primary key object
     */
    public PaymentInstrumentInfoPOAttributeValuePO findByPrimaryKey(PaymentInstrumentInfoPOAttributeValuePOKey key)
            throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this reports a missing object by throwing FinderException
        // instead of returning null.
        return (PaymentInstrumentInfoPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets the PaymentInstrumentInfoPOAttributeValuePO by key.
     *
     * @param key
     *            primary key object
     * @return null if no instance could be found which is matching the primary key.
     */
    public PaymentInstrumentInfoPOAttributeValuePO getObjectByPrimaryKey(PaymentInstrumentInfoPOAttributeValuePOKey key)
    {
        // Returns null for an unknown key instead of throwing.
        return (PaymentInstrumentInfoPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds the object by primary key.
     *
     * @param key
     *            primary key object
     * @param mode
     *            find mode to get the object data.
     */
    public PaymentInstrumentInfoPOAttributeValuePO findByPrimaryKey(PaymentInstrumentInfoPOAttributeValuePOKey key, FindMode mode)
            throws FinderException
    {
        // Same as the one-argument form, but the FindMode controls how the object data is fetched.
        return (PaymentInstrumentInfoPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Gets the PaymentInstrumentInfoPOAttributeValuePO by key.
     *
     * @param key
     *            primary key object
     * @param mode
     *            find mode to get the object data.
     * @return null if no instance could be found which is matching the primary key.
     */
    public PaymentInstrumentInfoPOAttributeValuePO getObjectByPrimaryKey(PaymentInstrumentInfoPOAttributeValuePOKey key,
            FindMode mode)
    {
        return (PaymentInstrumentInfoPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
