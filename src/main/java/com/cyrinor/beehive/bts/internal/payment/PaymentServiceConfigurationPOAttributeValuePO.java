package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * PO object for storing the configuration information for a payment service configuration (master object).
 * 
 */
public class PaymentServiceConfigurationPOAttributeValuePO extends AttributeValuePO
{
    /** Relation:Owner */
    public static RelationDescription ownerRelation = null;

    /**
     * This is the constructor for the interface object.
     * The constructor must only be called synchronized with  
     * the factory method <CODE>getFactoryName()</CODE>
     * 
     * @param factory the Factory for the ORM-Object
     * @param aKey the key for the ORM-Object
     * @see         #getFactoryName
     */
    public PaymentServiceConfigurationPOAttributeValuePO(ORMObjectFactory factory,
                                                         PaymentServiceConfigurationPOAttributeValuePOKey aKey)
    {
        super(factory, aKey);
    }

    /**
     * Provides PaymentServiceConfigurationPOAttributeValuePO ORM object factory name.
     * 
     * @return factory name
     */
    public String getFactoryName()
    {
        // The factory name is the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    public void load()
    {
        // load delegates entirely to refresh.
        refresh();
    }

    /**
     * This method should be overridden by sub-classes
     * who might like to react on changes of this object.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Gets the owner.
     * 
     * @return PaymentServiceConfigurationPO
     */
    @Override
    public PaymentServiceConfigurationPO getOwner()
    {
        // ownerRelation is assigned by PaymentServiceConfigurationPOAttributeValuePOFactory. The
        // related object is cast to PaymentServiceConfigurationPO, the owner type that factory
        // sets.
        return (PaymentServiceConfigurationPO)getRelatedObject(ownerRelation);
    }
}
