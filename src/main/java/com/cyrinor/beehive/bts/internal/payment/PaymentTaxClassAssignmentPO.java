package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Assignment of a tax class used in the tax economy.
 */
public class PaymentTaxClassAssignmentPO extends PersistentObjectPO
{
    /**
     * This variable stores the read access descriptor for the attribute 'paymentconfigurationUUID'.
     */
    public static AttributeDescription paymentconfigurationUUIDAttribute = null;

    /**
     * This variable stores the write access descriptor for the attribute 'taxClassID'.
     */
    public static AttributeDescription taxClassIDAttribute = null;

    /**
     * This variable stores the write access descriptor for the attribute 'pipelineName'.
     */
    public static AttributeDescription pipelineNameAttribute = null;

    /**
     * This variable stores the relation description for the relation 'paymentConfigurationPO'.
     */
    public static RelationDescription paymentConfigurationPORelation = null;


    public PaymentTaxClassAssignmentPO(ORMObjectFactory factory,
        PaymentTaxClassAssignmentPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    // initialize additional data types
    public void load()
    {
        refresh();
    }

    // on change handling

    @Override
    public void onChange()
    {
        super.onChange();
    }

    public String getPaymentconfigurationUUID()
    {
        // The attribute descriptors start as null and must be assigned before any accessor runs.
        String value = (String) getAttributeValue(paymentconfigurationUUIDAttribute);
        // A null stored value is returned as "". Use getPaymentconfigurationUUID only when an
        // empty string and an unset value need not be told apart.
        return (value != null) ? value : "";
    }


    public String getTaxClassID()
    {
        String value = (String) getAttributeValue(taxClassIDAttribute);
        // A null stored value is returned as "". getTaxClassIDNull tells an unset value from an
        // empty one.
        return (value != null) ? value : "";
    }

    public void setTaxClassID(String aValue)
    {
        // onChange fires only when setAttributeValue reports that the value changed.
        if(setAttributeValue(taxClassIDAttribute, aValue))
        {
            onChange();
        }
    }


    public boolean getTaxClassIDNull()
    {
        return getAttributeValue(taxClassIDAttribute) == null;
    }

    /**
     * true sets the value to null, false leaves it. onChange fires only if a value was set before.
     */
    public void setTaxClassIDNull(final boolean aFlag)
    {
        if(aFlag && setAttributeValue(taxClassIDAttribute, null))
        {
            onChange();
        }
    }


    public String getPipelineName()
    {
        String value = (String) getAttributeValue(pipelineNameAttribute);
        // Returning "" for null lets callers test only the length, as determineTaxClassCode does.
        return (value != null) ? value : "";
    }

    public void setPipelineName(String aValue)
    {
        if(setAttributeValue(pipelineNameAttribute, aValue))
        {
            onChange();
        }
    }


    public boolean getPipelineNameNull()
    {
        return getAttributeValue(pipelineNameAttribute) == null;
    }

    public void setPipelineNameNull(final boolean aFlag)
    {
        // true sets the value to null, false leaves it. onChange fires only if a value was set before.
        if(aFlag && setAttributeValue(pipelineNameAttribute, null))
        {
            onChange();
        }
    }

    public PaymentConfigurationPO getPaymentConfigurationPO()
    {
        return (PaymentConfigurationPO) getRelatedObject(paymentConfigurationPORelation);
    }

    public void setPaymentConfigurationPO(PaymentConfigurationPO instance)
    {
        setRelatedObject(paymentConfigurationPORelation, instance);
    }

}
