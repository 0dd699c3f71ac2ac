package com.cyrinor.beehive.bts.internal.payment;

/**
 * This class is part of the internal class library and is
 * not intended for client usage.
 */
public class PaymentConfigurationPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO {

    /**
     * Assigned by the PaymentConfigurationPOAttributeValuePOFactory constructor. getOwner depends
     * on that factory having been built first.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

    /**
     * public Constructor of class PaymentConfigurationPOAttributeValuePO.
     */
    public PaymentConfigurationPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, PaymentConfigurationPOAttributeValuePOKey key) {
        super(factory, key);
    }

    /**
     * getter method for factory name.
     */
    public String getFactoryName() {
        // Matches the factory's FACTORY_NAME only when the instance is exactly this class.
        return this.getClass().getName();
    }

    /**
     * This method should be overwritten in child classes, if it is necessary 
     * to have pre- and postprocessing of load().
     * It calls refresh().
     */
    public void load() {
        this.refresh();
    }

    /**
     * Called after an attribute value has been changed.
     */
    public void onChange() {
        super.onChange();
    }

    /**
     * getter method for property Owner
     */
    @Override
    public PaymentConfigurationPO getOwner() {
        // The cast assumes the owner relation always points at a PaymentConfigurationPO; that is
        // how the factory's create method sets it.
        return (PaymentConfigurationPO)this.getRelatedObject(this.ownerRelation);
    }
}
