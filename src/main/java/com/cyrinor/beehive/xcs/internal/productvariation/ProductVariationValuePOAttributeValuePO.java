package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Attribute values of the related ProductVariation Value. The owner ID, the attribute name and the locale ID form the
 * primary key.
 */
public class ProductVariationValuePOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{
    /**
     * The attribute for the domain ID attribute.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainIDAttribute = null;

    /**
     * The relation to the owning product variation value.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

    /**
     * The constructor of the persistent object.
     *
     * @param aFactory
     *            the associated factory
     * @param aKey
     *            the object's primary key
     */
    public ProductVariationValuePOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory, ProductVariationValuePOAttributeValuePOKey aKey)
    {
        super(aFactory, aKey);
    }

    /**
     * Gets the factory name for the persistent object.
     */
    public String getFactoryName()
    {
        // The runtime class name equals
        // ProductVariationValuePOAttributeValuePOFactory.FACTORY_NAME, which ties this object to
        // that factory.
        return this.getClass().getName();
    }

    /**
     * The method is called when the persistent object is loaded from the repository.
     */
    public void load()
    {
        refresh();
    }

    /**
     * This method is called when the persistent object is changed.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Gets the partitioning attribute - the domain ID.
     *
     * @return the domain ID of the object
     */
    public String getDomainID()
    {
        String val = (String)getAttributeValue(domainIDAttribute);
        // An unset domain ID reads as an empty string. getDomainIDNull distinguishes the two.
        return val != null? val:""; //$NON-NLS-1$
    }

    /**
     * Sets the partitioning attribute - the domain ID.
     *
     * @param aValue the domain ID to set
     */
    public void setDomainID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change, so writing the same value
        // again triggers nothing.
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks if attribute domain ID is not set.
     */
    public boolean getDomainIDNull()
    {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     * Sets the attribute domain ID to null.
     */
    public void setDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Gets the object that owns the attribute value.
     */
    public ProductVariationValuePO getOwner()
    {
        // The owner relation descriptor is null until
        // ProductVariationValuePOAttributeValuePOFactory has been constructed.
        return (ProductVariationValuePO)getRelatedObject(ownerRelation);
    }
}
