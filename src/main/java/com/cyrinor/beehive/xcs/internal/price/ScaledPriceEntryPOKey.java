package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.math.BigDecimal;

/**
 *  Primary key for the class ScaledPriceEntry.
 */
public class ScaledPriceEntryPOKey extends ORMObjectKey {
    private static final long serialVersionUID = 1L;

    /**
     * All parts start null, and the no-arg constructor leaves them so. All six must be set before
     * the key is hashed or compared, or hashCode and equals throw NullPointerException.
     */
    private String productRefSKU = null;
    private String productRefDomainName = null;
    private String userGroupID = null;
    private String userGroupDomainID = null;
    private String currency = null;
    private BigDecimal fromQuantity = null;

    /**
     * Creates a new primary key instance.
     */
    public ScaledPriceEntryPOKey() {
    }

    /**
     * Creates a new primary key instance.
     * @param productRefSKU
     * @param productRefDomainName
     * @param userGroupID
     * @param userGroupDomainID
     * @param currency
     * @param fromQuantity
     */
    public ScaledPriceEntryPOKey(String productRefSKU, String productRefDomainName, String userGroupID, String userGroupDomainID, String currency, BigDecimal fromQuantity) {
        // Arguments are stored as given. None may be null if the key will be hashed or compared.
        this.productRefSKU = productRefSKU;
        this.productRefDomainName = productRefDomainName;
        this.userGroupID = userGroupID;
        this.userGroupDomainID = userGroupDomainID;
        this.currency = currency;
        this.fromQuantity = fromQuantity;
    }

    /**
     * Returns the productRefSKU.
     * @return the productRefSKU.
     */
    public String getProductRefSKU() {
        return productRefSKU;
    }

    /**
     * Sets the productRefSKU.
     * @param value the new value.
     */
    public void setProductRefSKU(String value) {
        // The setters mutate the key. Changing a key while it sits in a hashed collection makes it
        // unreachable there.
        productRefSKU = value;
    }

    /**
     * Returns the productRefDomainName.
     * @return the productRefDomainName.
     */
    public String getProductRefDomainName() {
        return productRefDomainName;
    }

    /**
     * Sets the productRefDomainName.
     * @param value the new value.
     */
    public void setProductRefDomainName(String value) {
        productRefDomainName = value;
    }

    /**
     * Returns the userGroupID.
     * @return the userGroupID.
     */
    public String getUserGroupID() {
        return userGroupID;
    }

    /**
     * Sets the userGroupID.
     * @param value the new value.
     */
    public void setUserGroupID(String value) {
        userGroupID = value;
    }

    /**
     * Returns the userGroupDomainID.
     * @return the userGroupDomainID.
     */
    public String getUserGroupDomainID() {
        return userGroupDomainID;
    }

    /**
     * Sets the userGroupDomainID.
     * @param value the new value.
     */
    public void setUserGroupDomainID(String value) {
        userGroupDomainID = value;
    }

    /**
     * Returns the currency.
     * @return the currency.
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Sets the currency.
     * @param value the new value.
     */
    public void setCurrency(String value) {
        currency = value;
    }

    /**
     * Returns the fromQuantity.
     * @return the fromQuantity.
     */
    public BigDecimal getFromQuantity() {
        return fromQuantity;
    }

    /**
     * Sets the fromQuantity.
     * @param value the new value.
     */
    public void setFromQuantity(BigDecimal value) {
        fromQuantity = value;
    }

    /**
     * Returns a hash code value for the object.
     * <p>
     * Subclasses should overwrite this method, if <i>equals</i> method is also overridden.
     * @return a hash code value for the object.
     */
    public int hashCode() {
        int hash = 0;
        // The hash is the XOR of the part hashes, and equal keys get equal hashes. BigDecimal's
        // hash depends on scale as its equals does, so 2 and 2.00 never match.
        hash = hash ^ productRefSKU.hashCode();
        hash = hash ^ productRefDomainName.hashCode();
        hash = hash ^ userGroupID.hashCode();
        hash = hash ^ userGroupDomainID.hashCode();
        hash = hash ^ currency.hashCode();
        hash = hash ^ fromQuantity.hashCode();
        return hash;
    }

    /**
     * Tests whether the object has the same values for all variables.
     * <p>
     * This method will only work correct for the same class.
     *
     * @param anObject the object to compare with this object.
     * @return <code>true</code> if the values of all variables are equal, else otherwise.
     */
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }

        // instanceof also accepts subclasses of this key.
        if (anObject == null || !(anObject instanceof ScaledPriceEntryPOKey)) {
            return false;
        }
        ScaledPriceEntryPOKey that = (ScaledPriceEntryPOKey)anObject;
        if (!this.productRefSKU.equals(that.productRefSKU)) {
            return false;
        }

        if (!this.productRefDomainName.equals(that.productRefDomainName)) {
            return false;
        }

        if (!this.userGroupID.equals(that.userGroupID)) {
            return false;
        }

        if (!this.userGroupDomainID.equals(that.userGroupDomainID)) {
            return false;
        }

        if (!this.currency.equals(that.currency)) {
            return false;
        }

        // BigDecimal equals also compares scale, so a key with fromQuantity 5 does not equal one
        // with 5.0.
        if (!this.fromQuantity.equals(that.fromQuantity)) {
            return false;
        }


        return true;
    }

    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        // Null parts print as "null".
        buf.append(productRefSKU);
        buf.append(", ");
        buf.append(productRefDomainName);
        buf.append(", ");
        buf.append(userGroupID);
        buf.append(", ");
        buf.append(userGroupDomainID);
        buf.append(", ");
        buf.append(currency);
        buf.append(", ");
        buf.append(fromQuantity);
        buf.append("]");
        return buf.toString();
    }
}
