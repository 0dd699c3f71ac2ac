package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Persistent entry for one quantity step of a scaled price. Its key is the parent price's five key
 * parts plus fromQuantity. The static descriptors below stay null until ScaledPriceEntryPOFactory
 * is constructed.
 */
public class ScaledPriceEntryPO extends ORMObject {
    /**
     * These are static and shared by every instance. The factory constructor assigns them, and a
     * later factory overwrites them for all objects.
     */
    public static AttributeDescription productRefSKUAttribute = null;
    public static AttributeDescription productRefDomainNameAttribute = null;
    public static AttributeDescription userGroupIDAttribute = null;
    public static AttributeDescription userGroupDomainIDAttribute = null;
    public static AttributeDescription currencyAttribute = null;
    public static AttributeDescription fromQuantityAttribute = null;
    public static AttributeDescription valueAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;
    public static RelationDescription scaledPricePORelation = null;

    /**
     * Creates a new ScaledPriceEntry instance.
     * @param factory
     * @param key
     */
    public ScaledPriceEntryPO(ORMObjectFactory factory, ScaledPriceEntryPOKey key) {
        super(factory, key);
    }

    /**
     * Returns the value used to identify the factory.
     *
     * @return the value used to identify the factory.
     */
    public String getFactoryName() {
        // This must equal ScaledPriceEntryPOFactory.FACTORY_NAME, which holds this class's fully
        // qualified name. Renaming or moving the class means updating both.
        return getClass().getName();
    }

    /**
     * Notification that the object has been loaded.
     */
    public void load()
    {
        refresh();
    }

    /**
     * onChange method.
     * This method is called if this object changed.
     */
    public void onChange() {
    }

    /**
     * Returns the product reference SKU.
     * @see ScaledPriceEntryPOKey#getProductRefSKU
     *
     * @return the product reference SKU.
     */
    public String getProductRefSKU() {
        String value = (String)getAttributeValue(productRefSKUAttribute);
        // A missing value reads as the empty string, so callers cannot tell null from "" through
        // these getters.
        return value != null ? value : "";
    }

    /**
     * Returns the product reference domain name.
     * @see ScaledPriceEntryPOKey#getProductRefDomainName
     *
     * @return the product reference domain name.
     */
    public String getProductRefDomainName() {
        String value = (String)getAttributeValue(productRefDomainNameAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the user group ID.
     * @see ScaledPriceEntryPOKey#getUserGroupID
     *
     * @return the user group ID.
     */
    public String getUserGroupID() {
        String value = (String)getAttributeValue(userGroupIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the user group domain ID.
     * @see ScaledPriceEntryPOKey#getUserGroupDomainID
     *
     * @return the user group domain ID.
     */
    public String getUserGroupDomainID() {
        String value = (String)getAttributeValue(userGroupDomainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the currency.
     * @see ScaledPriceEntryPOKey#getCurrency
     *
     * @return the currency.
     */
    public String getCurrency() {
        String value = (String)getAttributeValue(currencyAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the from quantity.
     * @see ScaledPriceEntryPOKey#getFromQuantity
     *
     * @return the from quantity.
     */
    public BigDecimal getFromQuantity() {
        BigDecimal value = (BigDecimal)getAttributeValue(fromQuantityAttribute);
        // A missing quantity reads as zero with scale 0. BigDecimal equals is scale-sensitive, so
        // this zero does not equal 0.00.
        return value != null ? value : new BigDecimal("0");
    }

    /**
     * Returns the value.
     *
     * @return the value.
     */
    public BigDecimal getValue() {
        BigDecimal value = (BigDecimal)getAttributeValue(valueAttribute);
        return value != null ? value : new BigDecimal("0");
    }

    /**
     * Sets the value.
     *
     * @param aValue the new value.
     */
    public void setValue(BigDecimal aValue) {
        // onChange runs only when the stored value actually changed. It is empty in this class, so
        // this has no further effect here.
        boolean changed = setAttributeValue(valueAttribute, aValue);
        if (changed)
            onChange();
    }

    /**
     * Returns the domain ID.
     *
     * @return the domain ID.
     */
    public String getDomainID() {
        String value = (String)getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the domain ID.
     *
     * @param aValue the new value.
     */
    public void setDomainID(String aValue) {
        boolean changed = setAttributeValue(domainIDAttribute, aValue);
        if (changed)
            onChange();
    }

    /**
     * Tests if the domain ID is <code>null</code.
     */
    public boolean getDomainIDNull() {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     * Sets the domain ID to <code>null</code.
     * @param aFlag
     */
    public void setDomainIDNull(boolean aFlag) {
        if (!aFlag) return;
        boolean changed = setAttributeValue(domainIDAttribute, null);
        if (changed)
            onChange();
    }

    /**
     * Returns the last modify timestamp.
     *
     * @return the last modify timestamp.
     */
    public Date getLastModified() {
        // Unlike the other getters, this returns null when unset; getLastModifiedNull tests for
        // that.
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the last modify timestamp.
     *
     * @param aValue the new value.
     */
    public void setLastModified(Date aValue) {
        boolean changed = setAttributeValue(lastModifiedAttribute, aValue);
        if (changed)
            onChange();
    }

    /**
     * Tests if the last modify timestamp is <code>null</code.
     */
    public boolean getLastModifiedNull() {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets the last modify timestamp to <code>null</code.
     * @param aFlag
     */
    public void setLastModifiedNull(boolean aFlag) {
        if (!aFlag) return;
        boolean changed = setAttributeValue(lastModifiedAttribute, null);
        if (changed)
            onChange();
    }

    public int getOca() {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A missing oca reads as 0. setOca and setOcaNull below do not write it.
        return value != null ? value.intValue() : 0;
    }

    /**
     * setOca method.
     * This method is related to the 'oca' attribute of this class.
     * @param aValue
     */
    public void setOca(int aValue) {
        // intentionally left empty
    }

    /**
     * Return <code>true</code> if the oca attribute is <code>null</code.
     * @return <code>true</code> if 'oca' attribute is null.
     */
    public boolean getOcaNull() {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Set the oca attribute to null.
     * @param aFlag
     */
    public void setOcaNull(boolean aFlag) {
        // intentionally left empty
    }

    /**
     * Gets the ScaledPricePO this object is associated to.
     */
    public ScaledPricePO getScaledPricePO() {
        // This is resolved through scaledPricePORelation, which the factory's create sets to the
        // parent price.
        return (ScaledPricePO)getRelatedObject(scaledPricePORelation);
    }
}
