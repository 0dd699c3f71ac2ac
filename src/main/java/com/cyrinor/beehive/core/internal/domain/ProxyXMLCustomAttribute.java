package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Adapter class for the {@link XMLCustomAttribute} class. This adapter doesn't directly use a single 
 * instance of {@code XMLCustomAttribute} as this one might not be persistent (e.g. if its owner is 
 * new or modified) and therefore it can't reference it by ID. Instead, it stores the name of the 
 * custom attribute and its type and locale ID to lookup the correct {@code XMLCustomAttribute} 
 * object on the owner's {@code XMLCustomAttributes} on every method invocation.
 */
public class ProxyXMLCustomAttribute implements AttributeValue
{
    /**
     * The owner of this attribute (a domain or custom object)
     */
    private final ORMObject owner;

    /**
     * The XML custom attributes owner ID attriute description
     */
    private final AttributeDescription ownerIDAttrDesc;
    
    /**
     * The name of this attribute (must be unique in a specific locale across a domain or custom object)
     */
    private final String name;

    /**
     * The type of this attribute
     */
    private final int type;
    
    /**
     * The locale ID of this attribute provided in the {@code XMLCustomAttributes} attribute identifier   
     */
    private final String localeID;    
    
    /**
     * The locale manager
     */
    private LocaleMgr localeMgr = null;    
    
    /**
     * Create a proxy for an XML custom attribute.
     * 
     * @param xca   The XML Custom Attribute to use to get the name, type and locale ID
     */
    public ProxyXMLCustomAttribute(ORMObject owner, AttributeDescription ownerIDAttrDesc, XMLCustomAttribute xca)
    {
        // Only the identity (name, type, locale) is copied. The proxy never keeps the
        // XMLCustomAttribute instance, because each call looks the attribute up again on the
        // owner.
        this.owner = owner;
        this.ownerIDAttrDesc = ownerIDAttrDesc;
        this.name = xca.getName();
        this.type = xca.getType();
        // A null localeID marks the attribute as not localized. Lookups then use the plain
        // "attributes" set instead of a per-locale set.
        this.localeID = xca.isLocalized() ? xca.getLocaleID() : null;
    }
    
    /**
     * Create a proxy for an XML custom attribute, providing the name, type and localisation flag.
     * 
     * @param name  The name of this attribute (must be unique in a specific locale across a domain or custom object).
     * @param type  The type of this attribute 
     * @param locale    The locale information (optional)
     */
    public ProxyXMLCustomAttribute(ORMObject owner, AttributeDescription ownerIDAttrDesc, String name, int type, LocaleInformation locale)
    {
        this.owner = owner;
        this.ownerIDAttrDesc = ownerIDAttrDesc;
        this.name = name;
        this.type = type;
        // A null locale makes this a non-localized proxy, the same as a non-localized xca in the
        // other constructor.
        this.localeID = locale == null ? null : locale.getLocaleID();
    }
    
    /**
     * Get the {@code XMLCustomAttribute} object for this attribute.
     * 
     * @param isTransactional   Is the method called in a transaction context?
     * @return  A custom attribute in the owner's {@code XMLCustomAttributes} or null
     */
    private XMLCustomAttribute getXMLCustomAttribute(boolean isTransactional)
    {
        // separate normal and localised attributes
        boolean localizedFlag = localeID != null;
        // This derives the owner's attribute name, so localeID "en_US" selects "attributes_en_US".
        // A null localeID selects "attributes".
        String attributeName = localizedFlag ? "attributes_" + localeID : "attributes"; 
        // get attribute description for "attributes" or "attributes_XXXX"
        AttributeDescription ad = owner.getFactory().getClassDescription().getAttributeDescription(attributeName);
        
        // lock the owner attribute value object during a transaction to lock the attribute set
        if(isTransactional)
        {
            // The owner is touched before its value is read, so the set fetched below is already
            // locked for this transaction.
            owner.touch(ad);
        }
        
        // get the owner's attributes sets (or create it if necessary - only inside a transaction)
        XMLCustomAttributes xcas = (XMLCustomAttributes) owner.getAttributeValue(ad);
        
        // A missing set is created only inside a transaction. Outside one, execution falls through
        // to the IllegalStateException below.
        if (xcas == null && isTransactional)
        {
            xcas = new XMLCustomAttributes();
            owner.setAttributeValue(ad, xcas);
        }
        
        // lookup the attribute
        if (xcas != null)
        {
            // The manager is looked up lazily and cached per proxy, and only when a set exists.
            if(localeMgr == null)
            {
                localeMgr = NamingMgr.getManager(LocaleMgr.class);
            }
            // The set is re-initialised before every lookup. Non-localized attributes are
            // initialised with the lead locale's ID, which is fetched only when localeID is null.
            xcas.init(owner, ownerIDAttrDesc, ad, localeID != null ? localeID : localeMgr.getLeadLocale().getLocaleID(), localizedFlag);
            // Names are unique per locale within the set, so at most one attribute matches.
            XMLCustomAttribute ca = xcas.getAttribute(name);

            // create a new attribute using the proxy's name and type if no attribute was found
            if (ca == null)
            {
                // Outside a transaction a missing attribute is not created and null is returned,
                // so reads never add attributes.
                if(isTransactional)
                {
                    // The new attribute takes the proxy's name and type. That is why both are kept
                    // in the proxy rather than read from the attribute.
                    ca = xcas.addAttribute(name, type);
                }
            }
            // if the attribute was found, check localization and type
            else
            {                
                // An existing attribute with the same name but the other localization flag is
                // rejected rather than reused.
                if (ca.isLocalized() != localizedFlag)
                {
                    throw new IllegalArgumentException("Attribute exists with different localization flag (attribute: " + name + ")");
                }
                // A type mismatch is also rejected, so a matching attribute always has the proxy's
                // type.
                if (ca.getType() != type)
                {
                    throw new IllegalArgumentException("Attribute exists with different type (" + name + ")");
                }
            }
            // This may be null only when not transactional.
            return ca;
        }
        
        // Reached only when the owner has no set and no transaction is active.
        throw new IllegalStateException("Can not find custom attribute '" + name + "' in locale " + localeID + " of object: " + owner );        
    }
    
    /**
     * Get the {@code XMLCustomAttribute} object for this attribute without initialising it.
     * 
     * @return  A custom attribute in the owner's {@code XMLCustomAttributes} or null
     */
    private XMLCustomAttribute getXMLCustomAttribute()
    {
        // This is the read path. It never locks the owner and never creates the set or the
        // attribute.
        return getXMLCustomAttribute(false);
    }

    /**
     * Get the {@code XMLCustomAttribute} object for this attribute with initialising it.
     * 
     * @return  A custom attribute in the owner's {@code XMLCustomAttributes}
     */
    private XMLCustomAttribute getTxnXMLCustomAttribute()
    {
        // This is the write path. It locks the owner and creates the set and attribute when they
        // are missing.
        return getXMLCustomAttribute(true);
    }
    
    /**
     * Equality and the hash code follow the attribute currently stored on the owner. They can
     * change when the owner's set changes, and they throw IllegalStateException when the set is
     * missing.
     */
    @Override
    public boolean equals(Object value)
    {
        // Null and any non-AttributeValue give false.
        if (value instanceof AttributeValue)
        {
            // The overload below passes the given value to the underlying attribute's equals, so
            // the result depends on that implementation.
            return equals((AttributeValue)value);
        }

        return false;
    }

    @Override
    public boolean equals(AttributeValue value)
    {
        return getXMLCustomAttribute().equals(value);
    }

    @Override
    public int hashCode()
    {
        // This uses the same non-transactional lookup as equals, so equal proxies of one attribute
        // produce one hash.
        return getXMLCustomAttribute().hashCode();
    }

    /**
     * Get the key of the country associated to this attribute value object.
     *
     * @return   country key for null if none
     * @see com.cyrinor.beehive.core.capi.localization.Country
     */
    @Override
    public String getCountryKey()
    {
        // Every getter uses the non-transactional lookup, so reading never locks the owner or
        // creates data.
        return getXMLCustomAttribute().getCountryKey();
    }
    
    /**
     * Get the double value of this attribute value object.
     *
     * @return   double value
     */
    @Override
    public double getDoubleValue()
    {
        return getXMLCustomAttribute().getDoubleValue();
    }
    
    /**
     * Get the double value null flag.
     *
     * @return true if getDoubleValue returns null otherwise false
     */
    @Override
    public boolean getDoubleValueNull()
    {
        return getXMLCustomAttribute().getDoubleValueNull();
    }
    
    /**
     * Get the integer value of this attribute value object.
     *
     * @return   integer value
     */
    @Override
    public int getIntValue()
    {
        return getXMLCustomAttribute().getIntValue();
    }

    /**
     * Get the integer value null flag.
     *
     * @return true if getInteger returns null otherwise false
     */
    @Override
    public boolean getIntValueNull()
    {
        return getXMLCustomAttribute().getIntValueNull();
    }
    
    /**
     * Get the key of the language associated to this attribute value object.
     *
     * @return   language key
     * @see com.cyrinor.beehive.core.capi.localization.Language
     */
    @Override
    public String getLanguageKey()
    {
        return getXMLCustomAttribute().getLanguageKey();
    }

    /**
     * Get the locale ID from the XML custom attribute.
     *
     * @return   locale ID
     */
    @Override
    public String getLocaleID()
    {
        // This comes from the stored attribute, not from the proxy's localeID field.
        return getXMLCustomAttribute().getLocaleID();
    }

    /**
     * Get the name of the attribute value object.
     *
     * @return   String name
     */
    @Override
    public String getName()
    {
        // This is read from the stored attribute rather than returning the proxy's name field.
        return getXMLCustomAttribute().getName();
    }
    
    /**
     * Get the object that this attribute value object contains.
     *
     * @return   the contained object
     */
    @Override
    public Object getObject()
    {
        return getXMLCustomAttribute().getObject();
    }
    
    /**
     * Get the fully qualified class name of the object that this attribute value
     * object contains when its attribute value type is OBJECT_ATTR_TYPE. If the
     * object is an array, the component type is returned, not the array type.
     * Null is returned if no such class can be identified.
     *
     * @return   String className
     */
    @Override
    public String getObjectType()
    {
        return getXMLCustomAttribute().getObjectType();
    }
    
    /**
     * Get the flag for a NULL-value of the object type.
     *
     * @return true if getObjectType returns null otherwise false
     */
    @Override
    public boolean getObjectTypeNull()
    {
        return getXMLCustomAttribute().getObjectTypeNull();
    }
    
    /**
     * Get the name of the object that this attribute value
     * object contains when its attribute value type is OBJECT_ATTR_TYPE.
     *
     * @return   String name
     */
    @Override
    public String getObjectValue()
    {
        return getXMLCustomAttribute().getObjectValue();
    }

    /**
     * Get the flag for a NULL-value of the object value.
     *
     * @return true if getObjectValue returns null otherwise false
     */
    @Override
    public boolean getObjectValueNull()
    {
        return getXMLCustomAttribute().getObjectValueNull();
    }

    /**
     * Get the owner ID to identify the value.
     *
     * @return   owner ID
     */
    @Override
    public String getOwnerID()
    {
        return getXMLCustomAttribute().getOwnerID();
    }

    /**
     * Get the persistent object of this attribute value object if are of the type OBJECT_ATTR_TYPE
     * and the persistent object is related to this attribute
     */
    @Override
    public PersistentObject getPersistentObjectValue()
    {
        return getXMLCustomAttribute().getPersistentObjectValue();
    }
    
    /**
     * Get the String value of this attribute value object if of type STRING_ATTR_TYPE.
     *
     * @return   String value
     */
    @Override
    public String getStringValue()
    {
        return getXMLCustomAttribute().getStringValue();
    }
    
    /**
     * Get the null value flag.
     *
     * @return true if getStringValue returns null otherwise false
     */
    @Override
    public boolean getStringValueNull()
    {
        return getXMLCustomAttribute().getStringValueNull();
    }
    
    /**
     * Get the TEXT value of this attribute value object if of type TEXT_ATTR_TYPE.
     *
     * @return   String value
     */
    @Override
    public String getTextValue()
    {
        return getXMLCustomAttribute().getTextValue();
    }
    
    /**
     * Get the null value flag for a text value.
     *
     * @return true if getTextValue returns null otherwise false
     */
    @Override
    public boolean getTextValueNull()
    {
        return getXMLCustomAttribute().getTextValueNull();
    }
    
    /**
     * Get the BigDecimal value of this attribute value object.
     *
     * @return   BigDecimal value
     */
    @Override
    public BigDecimal getDecimalValue()
    {
        return getXMLCustomAttribute().getDecimalValue();
    }

  
    /**
     * Get the null value flag.
     *
     * @return true if getDecimalValue returns null otherwise false
     */
    @Override
    public boolean getDecimalValueNull()
    {
        return getXMLCustomAttribute().getDecimalValueNull();
    }
    
    /**
     * Get the boolean value of this attribute value object.
     *
     * @return boolean value
     */
    @Override
    public boolean getBooleanValue()
    {
        return getXMLCustomAttribute().getBooleanValue();
    }
    
    /**
     * Get the null value flag.
     *
     * @return true if getBoolean returns null otherwise false
     */
    @Override
    public boolean getBooleanValueNull()
    {
        return getXMLCustomAttribute().getBooleanValueNull();
    }
    
    /**
     * Get the Date value of this attribute value object.
     *
     * @return   Date value
     */
    @Override
    public Date getDateValue()
    {
        return getXMLCustomAttribute().getDateValue();
    }

    /**
     * Get the null value flag.
     *
     * @return true if getDate returns null otherwise false
     */
    @Override
    public boolean getDateValueNull()
    {
        return getXMLCustomAttribute().getDateValueNull();
    }
    
    /**
     * Get the long value of this attribute value object.
     *
     * @return   long value
     */
    @Override
    public long getLongValue()
    {
        return getXMLCustomAttribute().getLongValue();
    }
    
    /**
     * Get the null value flag.
     *
     * @return true if getLong returns null otherwise false
     */
    @Override
    public boolean getLongValueNull()
    {
        return getXMLCustomAttribute().getLongValueNull();
    }

    /**
     * Get the value of this attribute value object as money.
     *
     * @return   amount of money value
     */
    @Override
    public Money getMoneyValue()
    {
        return getXMLCustomAttribute().getMoneyValue();
    }

    /**
     * Get the null value flag for a money value.
     *
     * @return true if getMoneyValue returns null otherwise false
     */
    @Override
    public boolean getMoneyValueNull()
    {
        return getXMLCustomAttribute().getMoneyValueNull();
    }

    @Override
    public <T extends ExtensibleObject> T getOwner()
    {
      // Owners that are not an ExtensibleObject give null instead of an exception.
      if (owner instanceof ExtensibleObject) 
      {
              // The cast is unchecked. If T does not match the owner's class, the
              // ClassCastException occurs at the caller's assignment.
              return (T) owner;
      }
      else
      {
              return null;
      }
    }

    /**
     * Get the value of this attribute value object as quantity.
     *
     * @return   quantity of value
     */
    @Override
    public Quantity getQuantityValue()
    {
        return getXMLCustomAttribute().getQuantityValue();
    }
    
    /**
     * Get the null value flag for a getQuantityValue() value.
     *
     * @return true if getQuantityValue() returns null otherwise false
     */
    @Override
    public boolean getQuantityValueNull()
    {
        return getXMLCustomAttribute().getQuantityValueNull();
    }
    
    /**
     * Get the attribute value type for this attribute value object.
     *
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#STRING_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#TEXT_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#INTEGER_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#DOUBLE_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#DECIMAL_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#LONG_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#DATE_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#BOOLEAN_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#MONEY_ATTR_TYPE
     * @return   attribute value type
     */
    @Override
    public int getType()
    {
        // After a successful lookup this always equals the proxy's type, because of the type check
        // in the lookup.
        return getXMLCustomAttribute().getType();
    }
    
    /**
     * Get the optional locale ID from the XML custom attribute (that is different
     * from {@link #getLocaleID() locale ID}. If the attribute is localized, the return
     * value is always {@code null}. Otherwise, the return value can be set to indicate
     * and attribute is localized but with independent values for each locale. Such
     * independent values are identified by a locale name suffix (e.g. {@code "\_en\_US"}
     *
     * @return optional locale ID or {@code null}
     */
    @Override
    public String getXMLLocaleID()
    {
        return getXMLCustomAttribute().getXMLLocaleID();
    }

    /**
     * Get the localized flag of the attribute value object.
     *
     * @return   flag for localized value 
     */
    @Override
    public boolean isLocalized()
    {
        // After a successful lookup this always equals localeID != null, because of the
        // localization check in the lookup.
        return getXMLCustomAttribute().isLocalized();
    }

    //
    // setter methods
    //
    
    /**
     * Sets the double value of this attribute value object.
     *
     * @param value   new double value of this attribute value object
     */
    @Override
    public void setDoubleValue(double value)
    {
        // Every setter uses the transactional lookup, so it locks the owner and creates the set
        // and attribute on first write.
        getTxnXMLCustomAttribute().setDoubleValue(value);
    }
    
    /**
     * Sets the null flag of the double value.
     */
    @Override
    public void setDoubleValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setDoubleValueNull(flag);
    }
    
    /**
     * Sets the integer value of this attribute value object.
     *
     * @param value   new integer value of this attribute value object
     */
    @Override
    public void setIntValue(int value)
    {
        getTxnXMLCustomAttribute().setIntValue(value);
    }
    
    /**
     * Sets the null flag of the integer value.
     */
    @Override
    public void setIntValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setIntValueNull(flag);
    }
    
    /**
     * Sets the Decimal value of this attribute value object.
     *
     * @param value   new BigDecimal value of this attribute value object
     */
    @Override
    public void setDecimalValue(BigDecimal value)
    {
        getTxnXMLCustomAttribute().setDecimalValue(value);
    }

    /**
     * Sets the null flag of the decimal value.
     */
    @Override
    public void setDecimalValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setDecimalValueNull(flag);
    }
    
    /**
     * Sets the boolean value of this attribute value object.
     *
     * @param value   new boolean value of this attribute value object
     */
    @Override
    public void setBooleanValue(boolean value)
    {
        getTxnXMLCustomAttribute().setBooleanValue(value);
    }
    
    /**
     * Sets the null flag of the boolean value.
     */
    @Override
    public void setBooleanValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setBooleanValueNull(flag);
    }
    
    /**
     * Sets the Date value of this attribute value object.
     *
     * @param value   new Date value of this attribute value object
     */
    @Override
    public void setDateValue(Date value)
    {
        getTxnXMLCustomAttribute().setDateValue(value);
    }
    
    /**
     * Sets the null flag of the date value.
     */
    @Override
    public void setDateValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setDateValueNull(flag);
    }
    
    /**
     * Sets the Long value of this attribute value object.
     *
     * @param value   new Long value of this attribute value object
     */
    @Override
    public void setLongValue(long value)
    {
        getTxnXMLCustomAttribute().setLongValue(value);
    }
    
    /**
     * Sets the null flag of the long value.
     */
    @Override
    public void setLongValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setLongValueNull(flag);
    }
    
    /**
     * Sets the Money value of this attribute value object.
     *
     * @param value   new Money value of this attribute value object
     */
    @Override
    public void setMoneyValue(com.cyrinor.beehive.foundation.quantity.Money value)
    {
        getTxnXMLCustomAttribute().setMoneyValue(value);
    }

    /**
     * Sets the null flag of the money value.
     */
    @Override
    public void setMoneyValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setMoneyValueNull(flag);
    }
    /**
     * Sets the Quantity value of this attribute value object.
     *
     * @param value   new quantity value of this attribute value object
     */
    @Override
    public void setQuantityValue(Quantity value)
    {
        getTxnXMLCustomAttribute().setQuantityValue(value);    
    }
    
    /**
     * Sets the null flag of the quantity value.
     */
    @Override
    public void setQuantityValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setQuantityValueNull(flag);    
    }
    
    /**
     * Sets the localized flag of this attribute value object.
     *
     * @param flag   new flag of this attribute value object
     */
    @Override
    public void setLocalized(boolean flag)
    {
        // The proxy's localeID is fixed. If this changes what the attribute reports from
        // isLocalized, later calls through this proxy fail the localization check with
        // IllegalArgumentException.
        getTxnXMLCustomAttribute().setLocalized(flag);
    }
    
    /**
     * Sets the fully qualified class name of the object that this attribute value
     * object contains when its attribute value type is OBJECT_ATTR_TYPE.
     *
     * @param className   fully qualified class name
     */
    @Override
    public void setObjectType(String className)
    {
        getTxnXMLCustomAttribute().setObjectType(className);
    }

    /**
     * Sets the NULL flag for the object type.
     */
    @Override
    public void setObjectTypeNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setObjectTypeNull(flag);
    }
    
    /**
     * Sets the name of the object that this attribute value
     * object contains when its attribute value type is OBJECT_ATTR_TYPE.
     *
     * @param name   name of the object
     */
    @Override
    public void setObjectValue(String name)
    {
        getTxnXMLCustomAttribute().setObjectValue(name);
    }
    
    /**
     * Sets the NULL flag for the object value.
     */
    @Override
    public void setObjectValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setObjectValueNull(flag);
    }
    
    /**
     * Set a persistent object of this attribute value object
     *
     * @param persistentObject
     */
    @Override
    public void setPersistentObjectValue(PersistentObject persistentObject)
    {
        getTxnXMLCustomAttribute().setPersistentObjectValue(persistentObject);
    }
    
    /**
     * Sets the String value of this attribute value object.
     *
     * @param value   new String value of this attribute value object
     */
    @Override
    public void setStringValue(String value)
    {
        getTxnXMLCustomAttribute().setStringValue(value);
    }
    
    /**
     * Sets the NULL flag for the String value.
     */
    @Override
    public void setStringValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setStringValueNull(flag);
    }
    
    /**
     * Sets the TEXT value of this attribute value object.
     *
     * @param value   new TEXT value of this attribute value object
     */
    @Override
    public void setTextValue(String value)
    {
        getTxnXMLCustomAttribute().setTextValue(value);
    }
    
    /**
     * Sets the NULL flag for the TEXT value.
     */
    @Override
    public void setTextValueNull(boolean flag)
    {
        getTxnXMLCustomAttribute().setTextValueNull(flag);
    }
    
    /**
     * Sets the attribute value type for this attribute value object.
     *
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#STRING_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#TEXT_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#INTEGER_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#DOUBLE_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#LONG_ATTR_TYPE
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#DATE_ATTR_TYPE
     * @param value   new value for the attribute value type
     */
    @Override
    public void setType(int value)
    {
        // The proxy's type is fixed. If this changes the attribute's type, later lookups through
        // this proxy fail the type check with IllegalArgumentException.
        getTxnXMLCustomAttribute().setType(value);
    }

    /**
     * Sets multiple double values
     * 
     * @param values   list of double values
     */
    public void setMultipleDoubles(Iterator<Double> values)
    {
        // The iterator is handed to the attribute within a transactional lookup. A missing
        // attribute is created first.
        getTxnXMLCustomAttribute().setMultipleDoubles(values);
    }

    /**
     * Sets multiple int values
     * 
     * @param values   list of integer values
     */
    public void setMultipleIntegers(Iterator<Integer> values)
    {
        getTxnXMLCustomAttribute().setMultipleIntegers(values);
    }
    
    /**
     * Sets multiple long values
     * 
     * @param values   list of long values
     */
    public void setMultipleLongs(Iterator<Long> values)
    {
        getTxnXMLCustomAttribute().setMultipleLongs(values);
    }
    
    /**
     * Sets multiple boolean values
     * 
     * @param values   list of boolean values
     */
    public void setMultipleBooleans(Iterator<Boolean> values)
    {
        getTxnXMLCustomAttribute().setMultipleBooleans(values);
    }

    /**
     * Sets multiple Date values
     * 
     * @param values   list of date values
     */
    public void setMultipleDates(Iterator<Date> values)
    {
        getTxnXMLCustomAttribute().setMultipleDates(values);
    }

    /**
     * Sets multiple decimal values
     * 
     * @param values   list of Decimal values
     */
    public void setMultipleDecimals(Iterator<BigDecimal> values)
    {    
        getTxnXMLCustomAttribute().setMultipleDecimals(values);
    }
    
    /**
     * Sets multiple string values
     * 
     * @param values   list of string values
     */
    public void setMultipleStrings(Iterator<String> values)
    {
        getTxnXMLCustomAttribute().setMultipleStrings(values);
    }

    /**
     * Get multiple double values
     * 
     * @return list of double values
     */
    public Collection<Double> getMultipleDoubles()
    {
        // The multi-value getters use the read path, like the single-value getters.
        return getXMLCustomAttribute().getMultipleDoubles();
    }

    /**
     * Get multiple int values
     * 
     * @return list of int values
     */
    public Collection<Integer> getMultipleIntegers()
    {
        return getXMLCustomAttribute().getMultipleIntegers();
    }

    /**
     * Get multiple string values
     * 
     * @return list of String values
     */
    public Collection<String> getMultipleStrings()
    {
        return getXMLCustomAttribute().getMultipleStrings();
    }

    /**
     * Get multiple boolean values
     * 
     * @return list of boolean values
     */
    public Collection<Boolean> getMultipleBooleans()
    {
        return getXMLCustomAttribute().getMultipleBooleans();
    }

    /**
     * Get multiple date values
     * 
     * @return list of date values
     */
    public Collection<Date> getMultipleDates()
    {
        return getXMLCustomAttribute().getMultipleDates();
    }

    /**
     * Get multiple decimal values
     * 
     * @return list of Decimal values
     */
    public Collection<BigDecimal> getMultipleDecimals()
    {
        return getXMLCustomAttribute().getMultipleDecimals();
    }

    /**
     * Get multiple long values
     * 
     * @return list of long values
     */
    public Collection<Long> getMultipleLongs()
    {
        return getXMLCustomAttribute().getMultipleLongs();
    }
}
