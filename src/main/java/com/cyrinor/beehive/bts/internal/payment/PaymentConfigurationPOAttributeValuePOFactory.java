/*
 * Creates, finds and removes the attribute values that extend a PaymentConfigurationPO, each keyed
 * by the owner's UUID, a name and a locale ID. Building the factory fills the static owner
 * relation that create and each value's getOwner use, so it must exist before either is called.
 * Lookups pass through to the base Factory and cast the result.
 */
package com.cyrinor.beehive.bts.internal.payment;

/**
 * This class is the factory class of the class PaymentConfigurationPOAttributeValuePO
 * for free extensions of the class PaymentConfigurationPO.
 */
public class PaymentConfigurationPOAttributeValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory {

    /**
     * Matches what getFactoryName returns on a PaymentConfigurationPOAttributeValuePO instance.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOAttributeValuePO";

    /**
     * public Constructor of class PaymentConfigurationPOAttributeValuePOFactory.
     */
    public PaymentConfigurationPOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
        super(engine, classDescription);
        // The relation is static and shared by every value object; it stays null until this line
        // runs.
        PaymentConfigurationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * methode to create instances of class PaymentConfigurationPOAttributeValuePO.<p>
     *
     * @return PaymentConfigurationPOAttributeValuePO PaymentConfigurationPOAttributeValuePO generated instance
     */
    public PaymentConfigurationPOAttributeValuePO create(String name, String localeID, int type, PaymentConfigurationPO owner) {
        // The owner must not be null: a null owner throws NullPointerException here, before any
        // object is created.
        String ownerID = owner.getUUID();
        PaymentConfigurationPOAttributeValuePOKey key = new PaymentConfigurationPOAttributeValuePOKey(ownerID, name, localeID);
        PaymentConfigurationPOAttributeValuePO instance = (PaymentConfigurationPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
        // The type is stored boxed, and only after the persistence manager has made the object for
        // this key.
        instance.setAttributeValue(instance.typeAttribute, new Integer(type));
        // Linking the owner makes getOwner on the new value return the given configuration.
        instance.setRelatedObject(instance.ownerRelation, owner);
        return instance;
    }

    /**
     * Uses the non-throwing get lookup, so a key with no matching object just does nothing.
     */
    public void remove(PaymentConfigurationPOAttributeValuePOKey key) {
        PaymentConfigurationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if(object != null)
        {
            object.remove();
        }
    }

    /**
     * Methode to get strongly typed objects by it's object key.<p>
     *
     * @param key of the object that we are searching for
     * @return PaymentConfigurationPOAttributeValuePO the matching object.
     */
    public PaymentConfigurationPOAttributeValuePO findByPrimaryKey(PaymentConfigurationPOAttributeValuePOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
        // The find variants declare FinderException; the get variants below do not.
        return (PaymentConfigurationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    public PaymentConfigurationPOAttributeValuePO getObjectByPrimaryKey(PaymentConfigurationPOAttributeValuePOKey key) {
        return (PaymentConfigurationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * The mode is passed unchanged to the base lookup.
     */
    public PaymentConfigurationPOAttributeValuePO findByPrimaryKey(PaymentConfigurationPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode) throws com.cyrinor.beehive.core.capi.common.FinderException {
        return (PaymentConfigurationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    public PaymentConfigurationPOAttributeValuePO getObjectByPrimaryKey(PaymentConfigurationPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode) {
        return (PaymentConfigurationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
