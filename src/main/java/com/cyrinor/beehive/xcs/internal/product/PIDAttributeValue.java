/*
 * Presents one named string value of a product as a read-only AttributeValue. The constructor
 * fixes the owner, the name and the string, and takes the locale fields from the lead locale of
 * the LocaleMgr found through NamingMgr. Those fields keep the values from construction time. The
 * type code is always 3 and isLocalized is always false. The string null flag is the only one that
 * depends on state; every other typed null flag returns true next to a fixed placeholder value.
 * The setters leave the state unchanged, and equals and hashCode are built on the name, the locale
 * ID and the string value.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implementation of AttributeValue interface for values which are part of a PID product
 */
public class PIDAttributeValue implements AttributeValue
{
    //---------------------------------------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------------------------------------
    private Product owner = null;
    private String name = null;
    private String stringValue = null;
    /**
     * The four locale fields are copied once from the lead locale in the constructor and are not
     * updated afterwards.
     */
    private String localeID = null;
    private String countryKey = null;
    private String langKey = null;
    private String xmlLocaleID = null;
    /**
     * Creates a new instance of this class.
     *
     * @param owner The owner of this attribute.
     * @param name The name of the attribute.
     * @param stringValue The representation of the value as string.
     */
    public PIDAttributeValue(Product owner, String name, String stringValue)
    {
        this.owner = owner;
        this.name = name;
        this.stringValue = stringValue;
        // The manager is looked up under LocaleMgr's simple class name, and the cast relies on the
        // object registered under that name being a LocaleMgr.
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
        LocaleInformation lead = localeMgr.getLeadLocale();
        localeID = lead.getLocaleID();
        countryKey = lead.getCountry();
        langKey = lead.getLanguage();
        xmlLocaleID = lead.getXMLLocaleID();
    }

    /**
     * @see AttributeValue#equals(Object)
     */
    public boolean equals(Object obj)
    {
        // null fails the instanceof test, so equals(null) returns false without reaching the
        // overload below.
        if (!(obj instanceof AttributeValue))
        {
            return false;
        }

        // The cast selects the equals(AttributeValue) overload instead of calling this method
        // again.
        return this.equals((AttributeValue)obj);
    }

    /**
     * @see AttributeValue#equals(AttributeValue)
     */
    public boolean equals(AttributeValue aValue) throws SystemException
    {
        // Checks run in this order: localization flag, name, locale ID, type code, then the int,
        // double and string values. Each value is compared first by its null flag and then by
        // content, but only when both sides are non-null. For example, two values with the same
        // name and locale but strings "x" and null already differ at the string null-flag check.
        if (this.isLocalized()!=aValue.isLocalized()) return false;
        if (!this.getName().equals(aValue.getName())) return false;
        if (!this.getLocaleID().equals(aValue.getLocaleID())) return false;
        if (this.getType()!=aValue.getType()) return false;
        boolean isNull = this.getIntValueNull();
        if(isNull!=aValue.getIntValueNull()) return false;
        // The value is compared only when both sides are non-null, so the 0 placeholders of null
        // values never decide the result.
        if (!isNull && this.getIntValue()!=aValue.getIntValue()) return false;
        isNull = this.getDoubleValueNull();
        if(isNull!=aValue.getDoubleValueNull()) return false;
        if (!isNull && this.getDoubleValue()!=aValue.getDoubleValue()) return false;
        isNull = this.getStringValueNull();
        if(isNull!=aValue.getStringValueNull()) return false;
        // Strings are compared with String.equals, which is case-sensitive.
        if (!isNull && !this.getStringValue().equals(aValue.getStringValue())) return false;
        return true;
    }

    /**
     * @see AttributeValue#hashCode()
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Fields are combined with the multiplier 31. Example: with name, localeID and stringValue
        // all null, the result goes from 31*1+0=31 to 31*31+0=961. The int and double steps add
        // nothing here because their null flags return true in this class.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((localeID == null) ? 0 : localeID.hashCode());
        if (!this.getIntValueNull())
        {
            result = prime * result + this.getIntValue();
        }
        if (!this.getDoubleValueNull())
        {
            long temp = Double.doubleToLongBits(this.getDoubleValue());
            // The 64 double bits are folded into an int by XOR of their upper and lower halves,
            // and this is added without multiplying by the prime.
            result += (int)(temp ^ (temp >>> 32));
        }
        if (!this.getStringValueNull())
        {
            result = prime * result + this.getStringValue().hashCode();
        }
        return result;
    }

    /**
     * @see AttributeValue#getCountryKey()
     */
    public String getCountryKey() throws SystemException
    {
        // Country of the lead locale, captured in the constructor.
        return countryKey;
    }

    /**
     * @see AttributeValue#getDoubleValue()
     */
    public double getDoubleValue() throws SystemException
    {
        return 0;
    }

    /**
     * @see AttributeValue#getDoubleValueNull()
     */
    public boolean getDoubleValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getIntValue()
     */
    public int getIntValue() throws SystemException
    {
        return 0;
    }

    /**
     * @see AttributeValue#getIntValueNull()
     */
    public boolean getIntValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getLanguageKey()
     */
    public String getLanguageKey() throws SystemException
    {
        return langKey;
    }

    /**
     * @see AttributeValue#getLocaleID()
     */
    public String getLocaleID() throws SystemException
    {
        return localeID;
    }

    /**
     * @see AttributeValue#getName()
     */
    public String getName() throws SystemException
    {
        return name;
    }

    /**
     * @see AttributeValue#getObject()
     */
    public Object getObject() throws SystemException
    {
        // Returns the raw string, while getObjectValue and getObjectType report null with their
        // null flags true.
        return stringValue;
    }

    /**
     * @see AttributeValue#getObjectType()
     */
    public String getObjectType() throws SystemException
    {
        return null;
    }

    /**
     * @see AttributeValue#getObjectTypeNull()
     */
    public boolean getObjectTypeNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getObjectValue()
     */
    public String getObjectValue() throws SystemException
    {
        return null;
    }

    /**
     * @see AttributeValue#getObjectValueNull()
     */
    public boolean getObjectValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getOwnerID()
     */
    public String getOwnerID() throws SystemException
    {
        // The owner ID is the product's UUID, read from the product on each call.
        return owner.getUUID();
    }

    /**
     * @see AttributeValue#getPersistentObjectValue()
     */
    public PersistentObject getPersistentObjectValue() throws SystemException
    {
        return null;
    }

    /**
     * @see AttributeValue#getStringValue()
     */
    public String getStringValue() throws SystemException
    {
        return stringValue;
    }

    /**
     * @see AttributeValue#getStringValueNull()
     */
    public boolean getStringValueNull() throws SystemException
    {
        // True exactly when the value was constructed with a null string.
        return stringValue == null;
    }

    /**
     * @see AttributeValue#getType()
     */
    public int getType() throws SystemException
    {
        // string type
        return 3;
    }

    /**
     * @see AttributeValue#getXMLLocaleID()
     */
    public String getXMLLocaleID() throws SystemException
    {
        return xmlLocaleID;
    }

    /**
     * @see AttributeValue#isLocalized()
     */
    public boolean isLocalized() throws SystemException
    {
        // Always false, even though the locale fields hold lead-locale values; equals checks this
        // flag before anything else.
        return false;
    }

    /**
     * @see AttributeValue#getDecimalValue()
     */
    public BigDecimal getDecimalValue() throws SystemException
    {
        // BigDecimal.ZERO is only a placeholder; getDecimalValueNull reports true.
        return BigDecimal.ZERO;
    }

    /**
     * @see AttributeValue#getDecimalValueNull()
     */
    public boolean getDecimalValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getBooleanValue()
     */
    public boolean getBooleanValue() throws SystemException
    {
        return false;
    }

    /**
     * @see AttributeValue#getBooleanValueNull()
     */
    public boolean getBooleanValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getDateValue()
     */
    public Date getDateValue() throws SystemException
    {
        // A new epoch Date is created on each call, next to a date null flag that is always true.
        return new Date(0l);
    }

    /**
     * @see AttributeValue#getDateValueNull()
     */
    public boolean getDateValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getLongValue()
     */
    public long getLongValue() throws SystemException
    {
        return 0l;
    }

    /**
     * @see AttributeValue#getLongValueNull()
     */
    public boolean getLongValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getMoneyValue()
     */
    public Money getMoneyValue() throws SystemException
    {
        // Money.NOT_AVAILABLE is returned instead of null, paired with a money null flag that is
        // always true.
        return Money.NOT_AVAILABLE;
    }

    /**
     * @see AttributeValue#getMoneyValueNull()
     */
    public boolean getMoneyValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#getQuantityValue()
     */
    public Quantity getQuantityValue() throws SystemException
    {
        // Quantity.NOT_AVAILABLE is returned in the same way, with the quantity null flag always
        // true.
        return Quantity.NOT_AVAILABLE;
    }

    /**
     * @see AttributeValue#getQuantityValueNull()
     */
    public boolean getQuantityValueNull() throws SystemException
    {
        return true;
    }

    /**
     * @see AttributeValue#setDoubleValue(double)
     */
    public void setDoubleValue(double aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setDoubleValueNull(boolean)
     */
    public void setDoubleValueNull(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setIntValue(int)
     */
    public void setIntValue(int aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setIntValueNull(boolean)
     */
    public void setIntValueNull(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setLocalized(boolean)
     */
    public void setLocalized(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setObjectType(String)
     */
    public void setObjectType(String aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setObjectTypeNull(boolean)
     */
    public void setObjectTypeNull(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setObjectValue(String)
     */
    public void setObjectValue(String aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setObjectValueNull(boolean)
     */
    public void setObjectValueNull(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setPersistentObjectValue(PersistentObject)
     */
    public void setPersistentObjectValue(PersistentObject aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setStringValue(String)
     */
    public void setStringValue(String aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setStringValueNull(boolean)
     */
    public void setStringValueNull(boolean aFlag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setType(int)
     */
    public void setType(int aValue) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setDecimalValue(BigDecimal)
     */
    public void setDecimalValue(BigDecimal value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setDecimalValueNull(boolean)
     */
    public void setDecimalValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setBooleanValue(boolean)
     */
    public void setBooleanValue(boolean value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setBooleanValueNull(boolean)
     */
    public void setBooleanValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setDateValue(Date)
     */
    public void setDateValue(Date value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setDateValueNull(boolean)
     */
    public void setDateValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setLongValue(long)
     */
    public void setLongValue(long value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setLongValueNull(boolean)
     */
    public void setLongValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setMoneyValue(Money)
     */
    public void setMoneyValue(Money value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setMoneyValueNull(boolean)
     */
    public void setMoneyValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setQuantityValue(Quantity)
     */
    public void setQuantityValue(Quantity value) throws SystemException
    {
    }

    /**
     * @see AttributeValue#setQuantityValueNull(boolean)
     */
    public void setQuantityValueNull(boolean flag) throws SystemException
    {
    }

    /**
     * @see AttributeValue#getTextValue()
     */
    public String getTextValue()
    {
        // Text is reported as null with a true null flag; the string itself is available only
        // through getStringValue and getObject.
        return null;
    }

    /**
     * @see AttributeValue#getTextValueNull()
     */
    public boolean getTextValueNull()
    {
        return true;
    }

    /**
     * @see AttributeValue#setTextValue(String)
     */
    public void setTextValue(String aValue)
    {
    }

    /**
     * @see AttributeValue#setTextValueNull(boolean)
     */
    public void setTextValueNull(boolean aFlag)
    {
    }
    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getOwner()
     */
    public Product getOwner()
    {
        // Returns the product given to the constructor, typed as Product.
        return owner;
    }
}
