/*
 * Exposes one attribute of an ORMObject through the AttributeValue interface, reading and writing
 * it through the owner's getAttributeValue and setAttributeValue. The constructor fixes a type
 * code from the value attribute's ORM type and looks up the owner's public onChange method; each
 * of the eight typed getters and setters then checks that code first. Reading a mismatched or null
 * value returns a default such as 0, "" or Date(0), and the matching ...ValueNull method reports
 * true. Writing a mismatched type is ignored, while a matching write goes through setDCAValue,
 * which calls onChange only when the owner's setter returns true. The value is never localized and
 * takes its locale ID from the lead locale.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;

public class DCAAttributeValueImpl implements AttributeValue
{
    /**
     * The ORM object whose attributes hold both the value and the owner ID; every read and write
     * goes through it.
     */
    private ORMObject owner;

    /**
     * Read only by getOwnerID, which expects a String value there.
     */
    private AttributeDescription ownerIDAttribute;

    /** attribute value type code, derived from the value attribute's type */
    private int type;

    /**
     * Its ORM type decides the type code in the constructor, and its name is the attribute name
     * that getName reports.
     */
    private AttributeDescription valueAttribute;

    /**
     * Reference to the attribute owner's onChange() method. The onChange() method
     * is called after each modification of the attribute to inform the owner that something
     * has changed.
     */
    private Method onChangeMethod;

    /**
     * Creates an attribute value backed by an attribute of the given owner.
     *
     * @param owner the object holding the attribute
     * @param ownerIDAttribute the attribute holding the owner's ID
     * @param valueAttribute the attribute holding the value
     */
    public DCAAttributeValueImpl(ORMObject owner, AttributeDescription ownerIDAttribute,
                    AttributeDescription valueAttribute)
    {
        super();
        this.owner = owner;
        this.ownerIDAttribute = ownerIDAttribute;
        this.valueAttribute = valueAttribute;

        // Eight ORM types map to type codes; CHAR_ARRAY becomes TEXT, whose getter and setter
        // convert between char[] and String. Any other type makes construction fail with
        // RuntimeException.
        if (valueAttribute.getAttributeType().equals(AttributeType.STRING))
        {
            this.type = AttributeValue.STRING;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.DOUBLE))
        {
            this.type = AttributeValue.DOUBLE;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.INT))
        {
            this.type = AttributeValue.INTEGER;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.LONG))
        {
            this.type = AttributeValue.LONG;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.BOOLEAN))
        {
            this.type = AttributeValue.BOOLEAN;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.DATE))
        {
            this.type = AttributeValue.DATE;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.BIG_DECIMAL))
        {
            this.type = AttributeValue.DECIMAL;
        }
        else if (valueAttribute.getAttributeType().equals(AttributeType.CHAR_ARRAY))
        {
            this.type = AttributeValue.TEXT;
        }
        else
        {
            throw new RuntimeException("Unsupported value attribute type '" + valueAttribute.getAttributeType().getTypeName() + "'.");
        }

        try
        {
            // getMethod finds only a public onChange with no parameters, inherited ones included;
            // for an owner without one, the constructor throws a RuntimeException wrapping the
            // NoSuchMethodException.
            this.onChangeMethod = owner.getClass().getMethod("onChange");
        }
        catch (NoSuchMethodException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Checks whether both attributes have the same name, locale, type and value.
     *
     * @param obj the Object to compare with
     * @return  true if values of both objects are equal, false otherwise
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof AttributeValue)
        {
            // The cast makes the compiler pick the AttributeValue overload below instead of
            // calling this method again.
            return this.equals((AttributeValue) obj);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Compares two attributes
     * 
     * @param obj the attribute to compare with.
     * @return true if attributes are equal, otherwise false
     */
    public boolean equals(AttributeValue obj)
    {
        // Fields are compared cheapest first: localized flag, name, locale ID and type code, then
        // the values from getObject. Because a null stored value reads as its default, a null
        // INTEGER equals another instance of this class with the same name that holds 0.
        if (obj == null)
        {
            return false;
        }
        
        if (this.isLocalized() != obj.isLocalized())
        {
            return false;
        }

        if (!getName().equals(obj.getName()))
        {
            return false;
        }

        if (!getLocaleID().equals(obj.getLocaleID()))
        {
            return false;
        }

        if (getType() != obj.getType())
        {
            return false;
        }

        Object value = getObject();
        if (value == null)
        {
            return obj.getObject() == null;
        }
        return value.equals(obj.getObject());
    }

    /**
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, each folded in by multiplying by 31 and adding, so two
        // equal instances of this class get equal hash codes. getObject is read here, so the hash
        // code depends on the stored value and can change after a write.
        final int prime = 31;
        int result = 1;
        result = prime * result + (isLocalized() ? 1 : 0);
        String s = getName();
        result = prime * result + ((s == null) ? 0 : s.hashCode());
        s = getLocaleID();
        result = prime * result + ((s == null) ? 0 : s.hashCode());
        result = prime * result + getType();
        Object value = getObject();
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    // AttributeValue interface impls
    public String getCountryKey()
    {
        // Splits at the first underscore: "de_DE" yields "DE", "en_US_POSIX" yields "US_POSIX",
        // and "de" with no underscore yields "".
        int psn = getLocaleID().indexOf('_');
        if (psn != -1)
        {
            return getLocaleID().substring(psn + 1);
        }

        return "";
    }

    /**
     * Returns 0 both for a non-DOUBLE attribute and for a null stored value; getDoubleValueNull
     * tells these apart from a real zero.
     */
    public double getDoubleValue()
    {
        if (type != AttributeValue.DOUBLE)
        {
            return 0;
        }

        Double d = (Double) owner.getAttributeValue(valueAttribute);
        return (d != null ? d.doubleValue() : 0);
    }

    public boolean getDoubleValueNull()
    {
        // True when the type is not DOUBLE or nothing is stored, and false only for a DOUBLE
        // attribute that holds a value. The other ...ValueNull methods follow the same pattern for
        // their own type.
        return (type != AttributeValue.DOUBLE ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public int getIntValue()
    {
        if (type != AttributeValue.INTEGER)
        {
            return 0;
        }

        Integer i = (Integer) owner.getAttributeValue(valueAttribute);
        return (i != null ? i.intValue() : 0);
    }

    public boolean getIntValueNull()
    {
        return (type != AttributeValue.INTEGER ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public String getLanguageKey()
    {
        // Takes the part before the first underscore, so "de_DE" yields "de"; a locale ID with no
        // underscore yields "" rather than the whole ID.
        int psn = getLocaleID().indexOf('_');
        if (psn != -1)
        {
            return getLocaleID().substring(0, psn);
        }

        return "";
    }

    public String getLocaleID()
    {
        // The manager is looked up by name on every call, so each instance reports the lead
        // locale's ID rather than a locale stored with the value.
        LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
        return localeMgr.getLeadLocale().getLocaleID();
    }

    public String getName()
    {
        return valueAttribute.getAttributeName();
    }

    /**
     * Boxes the result of the typed getter that matches the type code, so a null stored value
     * shows up as that getter's default, such as Integer 0, "" or Date(0); isValueNull is the way
     * to detect it. The default branch yields null.
     */
    public Object getObject()
    {
        Object result = null;

        switch (getType())
        {
            case AttributeValue.INTEGER:
                result = Integer.valueOf(getIntValue());
                break;
            case AttributeValue.DOUBLE:
                result = Double.valueOf(getDoubleValue());
                break;
            case AttributeValue.STRING:
                result = getStringValue();
                break;
            case AttributeValue.LONG:
                result = Long.valueOf(getLongValue());
                break;
            case AttributeValue.BOOLEAN:
                result = Boolean.valueOf(getBooleanValue());
                break;
            case AttributeValue.DATE:
                result = getDateValue();
                break;
            case AttributeValue.DECIMAL:
                result = getDecimalValue();
                break;
            case AttributeValue.TEXT:
                result = getTextValue();
                break;
            default:
                result = null;
                break;
        }

        return result;
    }

    /**
     * Returns true if the attribute value is NULL, otherwise false.
     *
     * @return  true if the attribute value is NULL, otherwise false
     */
    public boolean isValueNull()
    {
        // Delegates to the ...ValueNull method of the current type, so it reports whether the
        // owner actually holds a value, which getObject cannot show.
        switch (getType())
        {
            case AttributeValue.INTEGER:
                return getIntValueNull();
            case AttributeValue.DOUBLE:
                return getDoubleValueNull();
            case AttributeValue.STRING:
                return getStringValueNull();
            case AttributeValue.LONG:
                return getLongValueNull();
            case AttributeValue.DATE:
                return getDateValueNull();
            case AttributeValue.DECIMAL:
                return getDecimalValueNull();
            case AttributeValue.BOOLEAN:
                return getBooleanValueNull();
            case AttributeValue.TEXT:
                return getTextValueNull();
            default:
                return true;
        }
    }

    /**
     * The object-typed, persistent-object, money and quantity members hold nothing here: their
     * getters return "", null or true, and the matching setters do nothing.
     */
    public String getObjectType()
    {
        return "";
    }

    public boolean getObjectTypeNull()
    {
        return true;
    }

    public String getObjectValue()
    {
        return "";
    }

    public boolean getObjectValueNull()
    {
        return true;
    }

    public String getOwnerID()
    {
        // The cast expects the owner-ID attribute to hold a String; a null ID is reported as "".
        String value = (String) owner.getAttributeValue(ownerIDAttribute);
        return (value != null ? value : "");
    }

    public PersistentObject getPersistentObjectValue()
    {
        return null;
    }

    public String getStringValue()
    {
        if (type != AttributeValue.STRING)
        {
            return "";
        }

        String value = (String) owner.getAttributeValue(valueAttribute);
        return (value != null ? value : "");
    }

    public boolean getStringValueNull()
    {
        return (type != AttributeValue.STRING ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public String getTextValue()
    {
        if (type != AttributeValue.TEXT)
        {
            return "";
        }

        // The owner keeps TEXT values as char[], so each read builds a new String from the array;
        // setTextValue converts back with toCharArray.
        char[] value = (char[]) owner.getAttributeValue(valueAttribute);
        return (value != null ? new String(value) : "");
    }

    public boolean getTextValueNull()
    {
        return (type != AttributeValue.TEXT ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public BigDecimal getDecimalValue()
    {
        if (type != AttributeValue.DECIMAL)
        {
            return BigDecimal.ZERO;
        }

        BigDecimal value = (BigDecimal) owner.getAttributeValue(valueAttribute);
        return (value != null ? value : BigDecimal.ZERO);
    }

    public boolean getDecimalValueNull()
    {
        return (type != AttributeValue.DECIMAL ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public boolean getBooleanValue()
    {
        if (type != AttributeValue.BOOLEAN)
        {
            return false;
        }

        Boolean value = (Boolean) owner.getAttributeValue(valueAttribute);
        return (value != null ? value.booleanValue() : false);
    }

    public boolean getBooleanValueNull()
    {
        return (type != AttributeValue.BOOLEAN ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public Date getDateValue()
    {
        if (type != AttributeValue.DATE)
        {
            // A mismatched type and a null value both give a new Date(0), the epoch, as a fresh
            // instance on each call.
            return new Date(0);
        }

        Date value = (Date) owner.getAttributeValue(valueAttribute);
        return (value != null ? value : new Date(0));
    }

    public boolean getDateValueNull()
    {
        return (type != AttributeValue.DATE ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public long getLongValue()
    {
        if (type != AttributeValue.LONG)
        {
            return 0;
        }

        Long value = (Long) owner.getAttributeValue(valueAttribute);
        return (value != null ? value.longValue() : 0);
    }

    public boolean getLongValueNull()
    {
        return (type != AttributeValue.LONG ? true : null == owner.getAttributeValue(valueAttribute));
    }

    public Money getMoneyValue()
    {
        return null;
    }

    public boolean getMoneyValueNull()
    {
        return true;
    }

    public Quantity getQuantityValue()
    {
        return null;
    }

    public boolean getQuantityValueNull()
    {
        return true;
    }

    public int getType()
    {
        return type;
    }

    public String getXMLLocaleID()
    {
        return getLocaleID().replace('_', '-');
    }

    public boolean isLocalized()
    {
        return false;
    }

    public void setDoubleValue(double value)
    {
        // A call on an attribute of another type returns without writing anything; the other typed
        // setters behave the same way.
        if (type != AttributeValue.DOUBLE)
        {
            return;
        }

        // The double is boxed to Double, the class that the DOUBLE getter casts back to.
        setDCAValue(value);
    }

    public void setDoubleValueNull(boolean pValNull)
    {
        // Only a true argument clears the value; false leaves whatever is stored untouched.
        if (type != AttributeValue.DOUBLE || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setIntValue(int value)
    {
        if (type != AttributeValue.INTEGER)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setIntValueNull(boolean pValNull)
    {
        if (type != AttributeValue.INTEGER || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setLocalized(boolean isLocalized)
    {
        // false is accepted as a no-op, since isLocalized already reports false.
        if (isLocalized)
        {
            throw new RuntimeException("DCA attributes are not localizable!");
        }
    }

    public void setObjectType(String pValue)
    {
    }

    public void setObjectTypeNull(boolean pValNull)
    {
    }

    public void setObjectValue(String pValue)
    {
    }

    public void setObjectValueNull(boolean pValNull)
    {
    }

    public void setPersistentObjectValue(PersistentObject pValue)
    {
    }

    public void setStringValue(String value)
    {
        if (type != AttributeValue.STRING)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setStringValueNull(boolean pValNull)
    {
        if (type != AttributeValue.STRING || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setTextValue(String value)
    {
        if (type != AttributeValue.TEXT)
        {
            return;
        }

        // null is passed on as null rather than as an empty array, so getTextValueNull reports
        // true afterwards.
        setDCAValue(value != null ? value.toCharArray() : null);
    }

    public void setTextValueNull(boolean pValNull)
    {
        if (type != AttributeValue.TEXT || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    /**
     * The type code is fixed by the constructor, and calls here leave it unchanged.
     */
    public void setType(int type)
    {
    }


    private void setDCAValue(Object value)
    {
        // onChange is invoked reflectively on the owner after the write, and only when
        // setAttributeValue returns true.
        if (owner.setAttributeValue(valueAttribute, value))
        {
            try
            {
                onChangeMethod.invoke(this.owner);
            }
            catch (IllegalAccessException ex)
            {
                // Reflection failures are rethrown unchecked; an InvocationTargetException wraps
                // whatever onChange itself threw.
                throw new RuntimeException(ex);
            }
            catch (InvocationTargetException ex)
            {
                throw new RuntimeException(ex);
            }
        }
    }

    public void setDecimalValue(BigDecimal value)
    {
        if (type != AttributeValue.DECIMAL)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setDecimalValueNull(boolean pValNull)
    {
        if (type != AttributeValue.DECIMAL || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setBooleanValue(boolean value)
    {
        if (type != AttributeValue.BOOLEAN)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setBooleanValueNull(boolean pValNull)
    {
        if (type != AttributeValue.BOOLEAN || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setDateValue(Date value)
    {
        if (type != AttributeValue.DATE)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setDateValueNull(boolean pValNull)
    {
        if (type != AttributeValue.DATE || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setLongValue(long value)
    {
        if (type != AttributeValue.LONG)
        {
            return;
        }

        setDCAValue(value);
    }

    public void setLongValueNull(boolean pValNull)
    {
        if (type != AttributeValue.LONG || !pValNull)
        {
            return;
        }

        setDCAValue(null);
    }

    public void setMoneyValue(Money value)
    {
    }

    public void setMoneyValueNull(boolean pValNull)
    {
    }

    public void setQuantityValue(Quantity value)
    {
    }

    public void setQuantityValueNull(boolean pValNull)
    {
    }

    @SuppressWarnings("unchecked")
    public <T extends ExtensibleObject> T getOwner()
    {
        // Returns null when the ORM owner is not an ExtensibleObject. The cast to T is unchecked,
        // so a caller that asks for a narrower type than the owner has gets a ClassCastException
        // at its own assignment.
        if (owner instanceof ExtensibleObject)
        {
            return (T) owner;
        }

        return null;
    }
}
