package com.cyrinor.beehive.bts.internal.payment;

/**
 * Persistent representation of a <code>PaymentTransactionAttributeValue</code>.
 */
public class PaymentTransactionPOAttributeValuePO
    extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{
    /**
     * Starts as null and must be assigned before any domainID accessor runs.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainIDAttribute = null;

    /**
     * Starts as null and must be assigned before getOwner runs.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

    /**
     * Creates a new instance of this object.
     * 
     * @param factory
     *            The factory that created this object.
     * @param key
     *            The key that uniquely identifies this
     *            object.
     */
    public PaymentTransactionPOAttributeValuePO(
            com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
            PaymentTransactionPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory base name of this object.
     * 
     * @return The factory base name of this object.
     */
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * Is to be called when an object is loaded the first time.
     */
    public void load()
    {
        super.refresh();
    }

    /**
     * Is to be called to notify this object, that some value(s) have changed.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the value of the attribute <code>domainID</code>.
     * 
     * @return The value of the attribute <code>domainID</code>.
     */
    public java.lang.String getDomainID()
    {
        java.lang.String result = ((java.lang.String) getAttributeValue(domainIDAttribute));
        // Unset reads as an empty string; getDomainIDNull tells it from a stored value.
        return (result != null) ? result : "";
    }

    /**
     * Sets the value of the attribute <code>domainID</code>.
     * 
     * @param aValue
     *            The new value for the attribute <code>domainID</code>.
     */
    public void setDomainID(java.lang.String aValue)
    {
        // onChange runs only when the stored value actually changed.
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attribute
     * <code>domainID</code>.
     * 
     * @return The <code>NULL</code> status of the attribute
     *         <code>domainID</code>.
     * @see #setDomainIDNull(boolean)
     */
    public boolean getDomainIDNull()
    {
        return (getAttributeValue(domainIDAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>domainID</code>.
     * 
     * @param aFlag
     *            Determines the <code>NULL</code> status of the attribute
     *            <code>domainID</code>.
     * @see #getDomainIDNull()
     */
    public void setDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>PaymentTransactionPO</code> instance that owns this
     * object.
     * 
     * @return The <code>PaymentTransactionPO</code> instance that owns this
     *         object.
     */
    @Override
    public PaymentTransactionPO getOwner()
    {
        // The owner relation must point at a PaymentTransactionPO, or the cast fails.
        return (PaymentTransactionPO) getRelatedObject(ownerRelation);
    }
}
