package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * PO class for PaymentInstrumentInfoAttributeValues
 */
public class PaymentInstrumentInfoPOAttributeValuePO extends AttributeValuePO
{

    /**
     * AttributeDescription for attribute domainID.
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * RelationDescription for relation owner.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Instances are created by PaymentInstrumentInfoPOAttributeValuePOFactory.create, which sets
     * type and owner right after construction.
     */
    public PaymentInstrumentInfoPOAttributeValuePO(ORMObjectFactory factory, PaymentInstrumentInfoPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Gets the Factory name which is responsible for this business object type
     *
     * @return The responsible factory name
     */
    public String getFactoryName()
    {
        // Matches the factory's FACTORY_NAME only for this exact class. A subclass would report
        // its own name.
        return this.getClass().getName();
    }

    /**
     * Loads all object data required for this Object.
     */
    public void load()
    {
        // Just re-reads the persistent state through refresh().
        refresh();
    }

    /**
     * Called by the framework if a persistent object is changed. Do all fine tuning necessary.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Getter method for attribute DomainID
     *
     * @return The value of this attribute
     */
    public String getDomainID()
    {
        // Stays null unless partitioning was enabled when the factory created this value. A null
        // is returned as "".
        String value = (String) getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Setter method for attribute DomainID
     *
     * @param aValue
     *            The new value for this attribute. Setting a null value is allowed.
     */
    public void setDomainID(String aValue)
    {
        // onChange() runs only when setAttributeValue returns true.
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute DomainID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getDomainIDNull()
    {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter method for datamodel type owner
     *
     * @return The value for this relation
     */
    @Override
    public PaymentInstrumentInfoPO getOwner()
    {
        // The owner is always a PaymentInstrumentInfoPO, as set by the factory's create method.
        return (PaymentInstrumentInfoPO) getRelatedObject(ownerRelation);
    }

}
