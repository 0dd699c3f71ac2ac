/*
 * Presents one attribute of an ORMObject as a read-only AttributeValue without copying it. Each
 * typed getter reads the owner's current value through getAttributeValue, so results follow later
 * changes to the owner. The constructor maps the attribute's ORM type to an integer type code and
 * records an optional locale ID. Each typed getter compares that code with the matching
 * AttributeValue constant and returns a default (0, "", false, BigDecimal.ZERO or the epoch date)
 * when the type does not match or the stored value is null. getObject and isValueNull dispatch on
 * the type code, equals compares metadata and then the getObject results, and the setters do
 * nothing.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Read-only AttributeValue view on a single attribute of an ORM object.
 *
 */
public class PSAAttributeValueImpl implements AttributeValue
{

    /**
     * Only a reference is kept; the owner's attributes are read again on every getter call.
     */
    private ORMObject owner;
    /**
     * Separate attribute of the owner that holds the owner ID string returned by getOwnerID.
     */
    private AttributeDescription ownerIDAttribute;
    private AttributeDescription valueAttribute;
    private int type;
    /**
     * null means the value is not localized; getLanguageKey, getCountryKey and getXMLLocaleID call
     * methods on it directly and so need it to be non-null.
     */
    private String localeID;

    public PSAAttributeValueImpl(ORMObject anOwner, AttributeDescription anOwnerIDAttribute,
                    AttributeDescription aValueAttribute, LocaleInformation aLocale)
    {
        owner = anOwner;
        ownerIDAttribute = anOwnerIDAttribute;
        valueAttribute = aValueAttribute;
        // A null locale gives a non-localized value, as reported by isLocalized.
        localeID = (aLocale == null ? null : aLocale.getLocaleID());

        // map the ORM attribute type to the attribute value type code
        if(aValueAttribute.getAttributeType().equals(AttributeType.STRING))
        {
            type = 3;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.DOUBLE))
        {
            type = 2;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.INT))
        {
            type = 1;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.LONG))
        {
            type = 8;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.BOOLEAN))
        {
            type = 9;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.DATE))
        {
            type = 10;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.BIG_DECIMAL))
        {
            type = 11;
        }
        else if(aValueAttribute.getAttributeType().equals(AttributeType.CHAR_ARRAY))
        {
            type = 14;
        }
        else
        {
            // Any ORM type outside the eight checked above fails construction, and the message
            // names the type.
            throw new IllegalArgumentException("Unsupported attribute type '" + aValueAttribute.getAttributeType().getTypeName() + "'.");
        }
    }

    public boolean equals(AttributeValue value)
    {
        // Returns false for null instead of throwing.
        if (null == value)
        {
            return false;
        }

        if (this.isLocalized() != value.isLocalized())
        {
            return false;
        }

        if (!this.getName().equals(value.getName()))
        {
            return false;
        }

        // Null-safe comparison: two null locale IDs match, while a null and a non-null ID differ.
        if (this.getLocaleID() == null ? value.getLocaleID() != null : !this.getLocaleID().equals(value.getLocaleID()))
        {
            return false;
        }

        if (this.getType() != value.getType())
        {
            return false;
        }

        // getObject has already replaced missing values with defaults. For example, a STRING
        // attribute holding null gives "", so it equals one holding "".
        Object thisObj = this.getObject();

        if (null == thisObj)
        {
            // Reached only for type codes that getObject does not handle; the values are equal
            // when the other side also gives null.
            return (null == value.getObject());
        }

        return thisObj.equals(value.getObject());
    }

    public Object getObject()
    {
        Object result = null;

        // Each case boxes the result of the typed getter, whose nulls are already replaced by
        // defaults. A null INTEGER therefore becomes Integer 0, and isValueNull is needed to tell
        // it apart from a stored 0.
        switch (this.getType())
        {
            case AttributeValue.TEXT :
            {
                result = this.getTextValue();
                break;
            }
            case AttributeValue.INTEGER :
            {
                result = new Integer(this.getIntValue());
                break;
            }

            case AttributeValue.LONG :
            {
                result = new Long(this.getLongValue());
                break;
            }

            case AttributeValue.STRING :
            {
                result = this.getStringValue();
                break;
            }

            case AttributeValue.DOUBLE :
            {
                result = new Double(this.getDoubleValue());
                break;
            }

            case AttributeValue.BOOLEAN:
            {
                result = new Boolean(this.getBooleanValue());
                break;
            }

            case AttributeValue.DATE:
            {
                result = this.getDateValue();
                break;
            }

            case AttributeValue.DECIMAL:
            {
                result = this.getDecimalValue();
                break;
            }

            // Type codes with no case above give null.
            default :
            {
                result = null;
            }
        }

        return result;
    }

    /**
     * Dispatches to the null flag that matches the type code; type codes not listed count as null.
     */
    public boolean isValueNull()
    {
        switch (this.getType())
        {
            case AttributeValue.TEXT :
                return this.getTextValueNull();
            case AttributeValue.INTEGER :
                return this.getIntValueNull();
            case AttributeValue.LONG :
                return this.getLongValueNull();
            case AttributeValue.BOOLEAN :
                return this.getBooleanValueNull();
            case AttributeValue.STRING :
                return this.getStringValueNull();
            case AttributeValue.DOUBLE :
                return this.getDoubleValueNull();
            case AttributeValue.DATE :
                return this.getDateValueNull();
            case AttributeValue.DECIMAL :
                return this.getDecimalValueNull();
            default :
                return true;
        }
    }
    
    public String getLanguageKey()
    {
        // Example: "de_DE" has its underscore at position 2 and gives "de", while "en", which has
        // no underscore, gives "".
        int psn = this.getLocaleID().indexOf('_');

        if (psn != -1)
        {
            return this.getLocaleID().substring(0, psn);
        }
        else
        {
            return "";
        }
    }

    public String getXMLLocaleID()
    {
        // Every underscore is replaced, so "de_DE" becomes "de-DE".
        return this.getLocaleID().replace('_', '-');
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getCountryKey()
     */
    public String getCountryKey()
    {
        // Returns everything after the first underscore: "de_DE" gives "DE", "a_b_c" gives "b_c",
        // and an ID without an underscore gives "".
        int psn = this.getLocaleID().indexOf('_');

        if (psn != -1)
        {
            return this.getLocaleID().substring(psn + 1);
        }
        else
        {
            return "";
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLongValue()
     */
    public long getLongValue()
    {
        // The type guard returns 0 for non-LONG attributes instead of casting a stored value of
        // another class, which would throw ClassCastException.
        if (type != AttributeValue.LONG)
        {
            return 0l;
        }

        // The cast relies on LONG attributes holding Long values; the same pattern holds for each
        // typed getter below.
        Long value = (Long)owner.getAttributeValue(valueAttribute);

        return value != null ? value.longValue() : 0l;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLongValueNull()
     */
    public boolean getLongValueNull()
    {
        if (type != AttributeValue.LONG)
        {
            return true;
        }

        // True for any non-LONG attribute, and for a LONG attribute whose stored value is
        // currently null.
        return null == owner.getAttributeValue(valueAttribute);
    }
    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getBooleanValue()
     */
    public boolean getBooleanValue()
    {
        if (type != AttributeValue.BOOLEAN)
        {
            return false;
        }

        Boolean value = (Boolean)owner.getAttributeValue(valueAttribute);

        // A null stored Boolean gives false, the same result as a stored false;
        // getBooleanValueNull tells the two apart.
        return value != null ? value.booleanValue() : false;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getBooleanValueNull()
     */
    public boolean getBooleanValueNull()
    {
        if (type != AttributeValue.BOOLEAN)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getMoneyValue()
     */
    public Money getMoneyValue()
    {
        // Money is not supported: this returns null, unlike the placeholder objects used by the
        // other getters, and the money null flag is always true.
        return null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getMoneyValueNull()
     */
    public boolean getMoneyValueNull()
    {
        return true;
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getQuantityValue()
     */
    public Quantity getQuantityValue()
    {
        return null;
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getQuantityValueNull()
     */
    public boolean getQuantityValueNull()
    {
        return true;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getName()
     */
    public String getName()
    {
        // Name of the wrapped value attribute, not of the owner.
        return valueAttribute.getAttributeName();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLocaleID()
     */
    public String getLocaleID()
    {
        return localeID;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#isLocalized()
     */
    public boolean isLocalized()
    {
        // Localized exactly when a locale was passed to the constructor.
        return (localeID != null);
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getType()
     */
    public int getType()
    {
        return type;
    }


    // INTEGER ----------------------------------------------------------------

    /**
     * @see AttributeValue#getIntValue()
     */
    public int getIntValue()
    {
        if (type != AttributeValue.INTEGER)
        {
            return 0;
        }
        Integer value = (Integer)owner.getAttributeValue(valueAttribute);

        // A null stored Integer gives 0, the same result as a stored 0.
        return value != null ? value.intValue() : 0;
    }

    /**
     * @see AttributeValue#getIntValueNull()
     */
    public boolean getIntValueNull()
    {
        if (type != AttributeValue.INTEGER)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }


    // DOUBLE -----------------------------------------------------------------

    /**
     * @see AttributeValue#getDoubleValue()
     */
    public double getDoubleValue()
    {
        if (type != AttributeValue.DOUBLE)
        {
            return 0.0d;
        }

        Double value = (Double)owner.getAttributeValue(valueAttribute);

        // A null stored Double gives 0.0; use getDoubleValueNull to distinguish it from a stored
        // 0.0.
        return value != null ? value.doubleValue() : 0.0d;
    }

    /**
     * @see AttributeValue#getDoubleValueNull()
     */
    public boolean getDoubleValueNull()
    {
        if (type != AttributeValue.DOUBLE)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }
    // STRING -----------------------------------------------------------------

    /**
     * @see AttributeValue#getStringValue()
     */
    public String getStringValue()
    {
        if (type != AttributeValue.STRING)
        {
            return "";
        }

        // A STRING attribute holding null and one holding "" both give ""; getStringValueNull
        // tells them apart.
        String value = (String)owner.getAttributeValue(valueAttribute);

        return (value != null ? value : "");
    }

    /**
     * @see AttributeValue#getStringValueNull()
     */
    public boolean getStringValueNull()
    {
        if (type != AttributeValue.STRING)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }

    // OBJECT -----------------------------------------------------------------

    /**
     * @see AttributeValue#getObjectValue()
     */
    public String getObjectValue()
    {
        // The object-value accessors are not backed by the owner: they return "" and their null
        // flags are always true.
        return "";
    }

    /**
     * @see AttributeValue#getObjectValueNull()
     */
    public boolean getObjectValueNull()
    {
        return true;
    }

    /**
     * @see AttributeValue#getObjectType()
     */
    public String getObjectType()
    {
        return "";
    }

    /**
     * @see AttributeValue#getObjectTypeNull()
     */
    public boolean getObjectTypeNull()
    {
        return true;
    }

    // BIG DECIMAL -----------------------------------------------------------------

    /**
     * @see AttributeValue#getDecimalValue()
     */
    public BigDecimal getDecimalValue()
    {
        if (type != AttributeValue.DECIMAL)
        {
            return BigDecimal.ZERO;
        }

        BigDecimal value = (BigDecimal)owner.getAttributeValue(valueAttribute);

        // A null stored decimal gives BigDecimal.ZERO.
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * @see AttributeValue#getDecimalValueNull()
     */
    public boolean getDecimalValueNull()
    {
        if (type != AttributeValue.DECIMAL)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }

    // DATE -----------------------------------------------------------------

    /**
     * @see AttributeValue#getDateValue()
     */
    public Date getDateValue()
    {
        if (type != AttributeValue.DATE)
        {
            return new Date(0l);
        }

        Date value = (Date)owner.getAttributeValue(valueAttribute);

        // A null stored date, or a non-DATE attribute, gives a new epoch Date on each call.
        return value != null ? value : new Date(0l);
    }

    /**
     * @see AttributeValue#getDateValueNull()
     */
    public boolean getDateValueNull()
    {
        if (type != AttributeValue.DATE)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }

    // TEXT -----------------------------------------------------------------
    /**
     * @see AttributeValue#getTextValue()
     */
    public String getTextValue()
    {
        if (type != AttributeValue.TEXT)
        {
            return "";
        }

        // TEXT values are stored as char arrays and converted into a new String on each call.
        char[] value = (char[])owner.getAttributeValue(valueAttribute);

        return value != null ? new String(value) : "";
    }

    /**
     * @see AttributeValue#getTextValueNull()
     */
    public boolean getTextValueNull()
    {
        if (type != AttributeValue.TEXT)
        {
            return true;
        }

        return null == owner.getAttributeValue(valueAttribute);
    }

    // OWNER ID ---------------------------------------------------------------

    /**
     * @see AttributeValue#getOwnerID()
     */
    public String getOwnerID()
    {
        // Read from the separate owner-ID attribute; a null ID gives "", so it cannot be told
        // apart from an empty ID.
        String value = (String)owner.getAttributeValue(ownerIDAttribute);

        return (value != null ? value : "");
    }

    // PERSISTENT OBJECT ------------------------------------------------------

    /**
     * @see AttributeValue#getPersistentObjectValue()
     */
    public PersistentObject getPersistentObjectValue()
    {
        return null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getOwner()
     */
    @SuppressWarnings("unchecked")
    public <T extends ExtensibleObject> T getOwner()
    {
        // The cast is unchecked, so the caller chooses T, and a mismatch surfaces as a
        // ClassCastException where the result is assigned; owners that are not ExtensibleObject
        // give null.
        if (owner instanceof ExtensibleObject)
                return (T) owner;
        return null;
    }

    //----------------------------------------------------------------------
    //- Unimplemented Setters
    //----------------------------------------------------------------------

    /**
     * @see AttributeValue#setLongValue(long)
     */
    public void setLongValue(long aValue)
    {
    }

    /**
     * @see AttributeValue#setLongValueNull(boolean)
     */
    public void setLongValueNull(boolean aFlag)
    {
    }

    /**
     * @see AttributeValue#setBooleanValue(boolean)
     */
    public void setBooleanValue(boolean aValue)
    {
    }

    /**
     * @see AttributeValue#setBooleanValueNull(boolean)
     */
    public void setBooleanValueNull(boolean aFlag)
    {
    }

    /**
     * @see AttributeValue#setMoneyValue(Money)
     */
    public void setMoneyValue(Money aValue)
    {
    }

    /**
     * @see AttributeValue#setMoneyValueNull(boolean)
     */
    public void setMoneyValueNull(boolean aFlag)
    {
    }

    /**
     * @see AttributeValue#setQuantityValue(Quantity)
     */
    public void setQuantityValue(Quantity aValue)
    {
    }

    /**
     * @see AttributeValue#setQuantityValueNull(boolean)
     */
    public void setQuantityValueNull(boolean aFlag)
    {
    }

    /**
     * Like every setter in this class, this leaves the view unchanged; the view only reflects
     * changes made on the owner object.
     */
    public void setLocalized(boolean aFlag)
    {
    }

    public void setType(int aValue)
    {
    }

    public void setIntValue(int aValue)
    {
    }

    public void setIntValueNull(boolean aFlag)
    {
    }

    public void setDoubleValue(double aValue)
    {
    }

    public void setDoubleValueNull(boolean aFlag)
    {
    }

    public void setStringValue(String aValue)
    {
    }

    public void setStringValueNull(boolean aFlag)
    {
    }

    public void setObjectValue(String aValue)
    {
    }

    public void setObjectValueNull(boolean aFlag)
    {
    }

    public void setObjectType(String aValue)
    {
    }

    public void setObjectTypeNull(boolean aFlag)
    {
    }

    /**
     * @see AttributeValue#setDecimalValue(BigDecimal)
     */
    public void setDecimalValue(BigDecimal aValue)
    {
    }

    /**
     * @see AttributeValue#setDecimalValueNull(boolean)
     */
    public void setDecimalValueNull(boolean aFlag)
    {
    }

    /**
     * @see AttributeValue#setDateValue(Date)
     */
    public void setDateValue(Date aValue)
    {
    }

    /**
     * @see AttributeValue#setDateValueNull(boolean)
     */
    public void setDateValueNull(boolean aFlag)
    {
    }

    public void setTextValue(String aValue)
    {
    }

    public void setTextValueNull(boolean aFlag)
    {
    }

    /**
     * Has no effect, and getPersistentObjectValue keeps returning null.
     */
    public void setPersistentObjectValue(PersistentObject persistentObjectValue)
    {
    }
}
