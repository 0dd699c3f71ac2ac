package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.domain.AttributeValueNameFilterCondition;
import com.cyrinor.beehive.core.internal.domain.DCAAttributeValueImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.StringUtil;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This is the base implementation for all Beehive objects which support Custom
 * Attributes.
 */
@SuppressWarnings({"CollectionDeclaredAsConcreteClass","unchecked","PublicField"})
public abstract class ExtensibleObjectPO extends PersistentObjectPO
    implements ExtensibleObject
{
    /**
     * Defines the relation name to the <code>AttributeValuePO</code> class.
     */
    protected static final String ATTRIBUTE_VALUES_REALTION_NAME = "attributeValuePOs";

    private static LocaleMgr localeMgr;

	
	/**
	 * Class constructor.
	 *
	 * @param aFactory The <code>ORMObjectFactory</code> that created this
	 *			       object.
	 * @param aKey     The primary key of this object.
	 */
	public ExtensibleObjectPO(final ORMObjectFactory aFactory,
							  final com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey aKey) {
		super(aFactory, aKey);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.PersistentObjectPO#getFactoryName()
	 */
	public String getFactoryName() {
		// The runtime class name is used, so each subclass reports its own name.
		return this.getClass().getName();
	}

    /**
     * Loads this object by refreshing it.
     */
    public void load()
    {
        // Loading is done as a refresh of this object's state.
        refresh();
    }

	/** 
	 * This method is called if this object is created, loaded, changed or
	 * flushed.
	 */
	public void onChange() {
		super.onChange();
	}

	/**
	 * Implements the required method of the ExtensibleObject interface.
	 *
	 * @return An Iterator with all custom attributes of this object.
	 */
    public Iterator<AttributeValue> createCustomAttributesIterator() {
		return createAttributeValuesIterator();
	}

    /**
     * Returns a real (direct) custom attribute description for this object.
     *
     * @param aName attribute name
     * @param aType attribute type (null for any type)
     * 
     * @return attribute description or null if no attribute was found
     */
    protected AttributeDescription findDCADescription(final String aName, final AttributeType aType) {
        // The manager is looked up by its simple class name on every call.
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
        // Direct attributes are registered per concrete runtime class name, so each subclass sees
        // its own set.
        AttributeDescription ad = mgr.getAttributeDescription(this.getClass().getName(), aName);
        // A null aType accepts a description of any type. With a non-null aType, a description of
        // another type is treated as absent, and the caller falls back to attribute value records.
        if (aType != null && (ad == null || aType == null || !aType.equals(ad.getAttributeType()))) ad = null;
        return ad;
    }

    /**
     * Try to set a real (direct) custom attribute value.
     * 
     * @param aName attribute name
     * @param aType attribute type
     * @param aValue the new value
     * 
     * @return true if a real (direct) attribute was found
     */
    protected boolean tryDCAUpdate(final String aName, final AttributeType aType, final Object aValue) {
        // Returns true whenever a direct attribute of the given type exists, even if the value did
        // not change, so callers skip the record path in both cases. A change triggers onChange
        // but not touch, unlike the record-based setters.
        AttributeDescription ad = findDCADescription(aName, aType);
        if (ad != null) {
            if (setAttributeValue(ad, aValue)) {
                // mark as changed
                onChange();
            }
            return true;
        }
        else {
            return false;
        }
    }

	/**
	 * Stores an integer int the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The integer value.
	 */
	public void putInteger(final String aName, final Integer aValue) {
		// A direct custom attribute of matching type takes precedence, even for a null value. The
		// null is then written to that attribute instead of removing records.
		if (tryDCAUpdate(aName, AttributeType.INT, aValue)) return;
		
		// A null value removes the attribute's values in every locale rather than storing null.
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			// Throws IllegalArgumentException if the name already holds a value of another type.
			// Otherwise it returns the existing value or a new one under the lead locale.
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_INTEGER);
			val.setIntValue(aValue);
			
			// Setting the value already held leaves isChanged false, so the owner is neither
			// touched nor marked as changed.
			if (((ORMObject)val).isChanged()) {
				touch();
				
				// mark as changed
				onChange();
			}
		}
	}

    /**
     * Stores an integer int the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The integer value.
     * @param aLocale localized information for the integer
     */
	public void putLocalizedInteger(final String aName, final Integer aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.INT, aValue)) return;
		
		if (aValue == null) {
			// A null value removes only the value for the given locale, which is the lead locale
			// when aLocale is null.
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			// Throws IllegalArgumentException if a value for that locale exists but is not
			// localized or has another type.
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_INTEGER, aLocale);
			val.setIntValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

	/**
	 * Returns an integer value stored in the given attribute.
	 *
	 * <p>The current request locale is used for a localized value.</p>
	 * 
	 * @param aName The name of the attribute.
	 * @return The integer value.
	 */
	public Integer getInteger(final String aName) {
		// A value of another type reads as null here, while the put methods throw on it. The
		// lookup tries the request locale first, then the lead locale.
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_INTEGER == result.getType())
			return result.getIntValue();
		return null;
	}

    /**
     * Returns an integer value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the integer
     * @return The integer value.
     */
	public Integer getLocalizedInteger(final String aName, final LocaleInformation aLocale) {
		// There is no fallback: a locale without its own record reads as null even when the lead
		// locale has one. A set direct custom attribute is returned for any locale.
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_INTEGER == result.getType())
			return result.getIntValue();
		return null;
	}

	/**
	 * Stores a <code>String</code> in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The string value.
	 */
	public void putString(final String aName, final String aValue) {
		if (tryDCAUpdate(aName, AttributeType.STRING, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_STRING);
			val.setStringValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

    /**
     * Stores a <code>String</code> in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The string value.
     * @param aLocale localized information for the string
     */
	public void putLocalizedString(final String aName, final String aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.STRING, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_STRING, aLocale);
			val.setStringValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

	/**
	 * Returns a <code>String</code> value stored in the given attribute.
	 *
	 * <p>The current request locale is used for a localized value.</p>
	 * 
	 * @param aName The name of the attribute.
	 * @return The string value.
	 */
	public String getString(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_STRING == result.getType())
			return result.getStringValue();
		return null;
	}

    /**
     * Returns a <code>String</code> value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the string
     * @return The string value.
     */
	public String getLocalizedString(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_STRING == result.getType())
			return result.getStringValue();
		return null;
	}	
	
	/**
	 * Stores a new text value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The new text value.
	 */
	public void putText(final String aName, final String aValue) {
		// A direct attribute of type CHAR_ARRAY takes the text as a char array, and a null text
		// stays null.
		if (tryDCAUpdate(aName, AttributeType.CHAR_ARRAY, aValue == null ? null : aValue.toCharArray())) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_TEXT);
			val.setTextValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new text value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The new text value.
     * @param aLocale localized information for the string
     */
    public void putLocalizedText(final String aName, final String aValue, final LocaleInformation aLocale) {
        // Same conversion as putText, so a direct attribute ignores the locale.
        if (tryDCAUpdate(aName, AttributeType.CHAR_ARRAY, aValue == null ? null : aValue.toCharArray())) return;

        if (aValue == null) {
            removeLocalizedAttribute(aName, aLocale);
        }
        else {
            AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_TEXT, aLocale);
            val.setTextValue(aValue);

            if (((ORMObject)val).isChanged()) {
                touch();

                // mark as changed
                onChange();
            }
        }
    }
	
	/**
	 * Returns a text value stored in the given attribute. 
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute.
	 * @return A text value.
	 */
	public String getText(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_TEXT == result.getType())
			return result.getTextValue();
		return null;
	}

    /**
     * Returns a text value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the string
     * @return A text value.
     */
	public String getLocalizedText(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_TEXT == result.getType())
			return result.getTextValue();
		return null;
	}

	/**
	 * For internal use only.
	 * Stores a double.
	 *
	 * @param aName  The name of the attribute
	 * @param aValue The double value.
	 */
	public void putDouble(final String aName, final Double aValue) {
		if (tryDCAUpdate(aName, AttributeType.DOUBLE, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_DOUBLE);
			val.setDoubleValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

    /**
     * For internal use only.
     * Stores a double for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute
     * @param aValue The double value.
     * @param aLocale localized information for the double
     */
	public void putLocalizedDouble(final String aName, final Double aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.DOUBLE, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_DOUBLE, aLocale);
			val.setDoubleValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

	/**
	 * For internal use only.
	 * Returns a double value stored in the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute
	 * @return The double value
	 */
	public Double getDouble(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null &&  AttributeValue.TYPE_DOUBLE == result.getType())
			return result.getDoubleValue();
		return null;
	}

    /**
     * For internal use only.
     * Returns a double value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute
     * @param aLocale localized information for the double
     * @return The double value
     */
	public Double getLocalizedDouble(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null &&  AttributeValue.TYPE_DOUBLE == result.getType())
			return result.getDoubleValue();
		return null;
	}

	/**
	 * For internal use only.
	 * Stores a new long value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The long value.
	 */
	public void putLong(final String aName, final Long aValue) {
		if (tryDCAUpdate(aName, AttributeType.LONG, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_LONG);
			val.setLongValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * For internal use only.
     * Stores a new long value in the given attribute.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The long value.
     * @param aLocale localized information for the long
     */
	public void putLocalizedLong(final String aName, final Long aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.LONG, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_LONG, aLocale);
			val.setLongValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * For internal use only.
	 * Returns a new long value stored in the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute.
	 * @return The long value.
	 */
	public Long getLong(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null  && AttributeValue.TYPE_LONG == result.getType())
			return result.getLongValue();
		return null;
	}

    /**
     * For internal use only.
     * Returns a new long value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName The name of the attribute.
     * @param aLocale localized information for the long
     * @return The long value.
     */
	public Long getLocalizedLong(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null  && AttributeValue.TYPE_LONG == result.getType())
			return result.getLongValue();
		return null;
	}
	
	/**
	 * Stores a new boolean value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The boolean value.
	 */
	public void putBoolean(final String aName, final Boolean aValue) {
		if (tryDCAUpdate(aName, AttributeType.BOOLEAN, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_BOOLEAN);
			val.setBooleanValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new boolean value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The boolean value.
     * @param aLocale localized information for the boolean
     */
	public void putLocalizedBoolean(final String aName, final Boolean aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.BOOLEAN, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_BOOLEAN, aLocale);
			val.setBooleanValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * Returns a boolean value stored in the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute.
	 * @return The boolean value.
	 */
	public Boolean getBoolean(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_BOOLEAN == result.getType())
			return result.getBooleanValue();
		return null;
	}

    /**
     * Returns a boolean value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the boolean
     * @return The boolean value.
     */
	public Boolean getLocalizedBoolean(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_BOOLEAN == result.getType())
			return result.getBooleanValue();
		return null;
	}
	
	/**
	 * Stores a new date value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The date value.
	 */
	public void putDate(final String aName, final Date aValue) {
		if (tryDCAUpdate(aName, AttributeType.DATE, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_DATE);
			val.setDateValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new date value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The date value.
     * @param aLocale localized information for the date
     */
	public void putLocalizedDate(final String aName, final Date aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.DATE, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_DATE, aLocale);
			val.setDateValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * Returns a date value stored in the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 * 
	 * @param aName The name of the AttributeValue.
	 * @return The date value.
	 */
	public Date getDate(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_DATE == result.getType())
			return result.getDateValue();
		return null;
	}

    /**
     * Returns a date value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the date
     * @return The date value.
     */
	public Date getLocalizedDate(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_DATE == result.getType())
			return result.getDateValue();
		return null;
	}
	
	/**
	 * Stores a new decimal value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The BigDecimal value.
	 */
	public void putDecimal(final String aName, final BigDecimal aValue) {
		if (tryDCAUpdate(aName, AttributeType.BIG_DECIMAL, aValue)) return;
		
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_DECIMAL);
			val.setDecimalValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new decimal value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The BigDecimal value.
     * @param aLocale localized information for the decimal
     */
	public void putLocalizedDecimal(final String aName, final BigDecimal aValue, final LocaleInformation aLocale) {
		if (tryDCAUpdate(aName, AttributeType.BIG_DECIMAL, aValue)) return;
		
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_DECIMAL, aLocale);
			val.setDecimalValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * Returns a decimal value stored in the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute.
	 * @return The decimal value.
	 */
	public BigDecimal getDecimal(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_DECIMAL == result.getType())
			return result.getDecimalValue();
		return null;
	}

    /**
     * Returns a decimal value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute
     * @param aLocale localized information for the decimal
     * @return The decimal value.
     */
	public BigDecimal getLocalizedDecimal(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_DECIMAL == result.getType())
			return result.getDecimalValue();
		return null;
	}
	
	/**
	 * Stores a new money value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The Money value.
	 */
	public void putMoney(final String aName, final Money aValue) {
		// No direct custom attribute check runs before this. If a direct attribute exists under
		// this name, getAttributeValue compares its type and throws on a mismatch.
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_MONEY);
			val.setMoneyValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new money value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute
     * @param aValue The Money value
     * @param aLocale localized information for the money
     */
	public void putLocalizedMoney(final String aName, final Money aValue, final LocaleInformation aLocale) {
		// Same as putMoney but keyed by the given locale, or the lead locale when aLocale is null.
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_MONEY, aLocale);
			val.setMoneyValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * Returns a money value stored in the given attribute.
	 *
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The money value.
	 */
	public Money getMoney(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_MONEY == result.getType())
			return result.getMoneyValue();
		return null;
	}

    /**
     * Returns a money value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the money
     * @return The money value.
     */
	public Money getLocalizedMoney(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_MONEY == result.getType())
			return result.getMoneyValue();
		return null;
	}
	
	/**
	 * Stores a new quantity value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The Quantity value.
	 */
	public void putQuantity(final String aName, final Quantity aValue) {
		// Quantities skip the direct custom attribute check, like money.
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_QUANTITY);
			val.setQuantityValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
    /**
     * Stores a new quantity value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The Quantity value.
     * @param aLocale localized information for the quantity
     */
	public void putLocalizedQuantity(final String aName, final Quantity aValue, final LocaleInformation aLocale) {
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_QUANTITY, aLocale);
			val.setQuantityValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}
	
	/**
	 * Returns a quantity value stored in the given attribute.
     * 
     * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName The name of the attribute.
	 * @return The quantity value.
	 */
	public Quantity getQuantity(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_QUANTITY == result.getType())
			return result.getQuantityValue();
		return null;
	}

    /**
     * Returns a quantity value stored in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *  
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the quantity
     * @return The quantity value.
     */
	public Quantity getLocalizedQuantity(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_QUANTITY == result.getType())
			return result.getQuantityValue();
		return null;
	}

	/**
	 * Stores a new persistent object value in the given attribute.
	 *
	 * @param aName  The name of the attribute.
	 * @param aValue The PersistentObject value.
	 */
	public void putObject(final String aName, final PersistentObject aValue) {
		// Persistent objects skip the direct custom attribute check, like money.
		if (aValue == null) {
			removeAttribute(aName);
		}
		else {
			AttributeValue val = getAttributeValue(aName, AttributeValue.TYPE_OBJECT);
			val.setPersistentObjectValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

    /**
     * Stores a new persistent object value in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aValue The PersistentObject value.
     * @param aLocale localized information for the object
     */
	public void putLocalizedObject(final String aName, final PersistentObject aValue, final LocaleInformation aLocale) {
		if (aValue == null) {
			removeLocalizedAttribute(aName, aLocale);
		}
		else {
			AttributeValue val = getLocalizedAttributeValue(aName, AttributeValue.TYPE_OBJECT, aLocale);
			val.setPersistentObjectValue(aValue);

			if (((ORMObject)val).isChanged()) {
				touch();

				// mark as changed
				onChange();
			}
		}
	}

	/**
	 * Returns a PersistentObject value of the given attribute.
	 * 
	 * <p>The current request locale is used for a localized value.</p>
	 *
	 * @param aName  The name of the attribute.
	 * @return A PersistentObject value.
	 */
	public PersistentObject getObject(final String aName) {
		AttributeValue result = findAttributeValue(aName);
		if (result != null && AttributeValue.TYPE_OBJECT == result.getType())
			return result.getPersistentObjectValue();
		return null;
	}

    /**
     * Returns a PersistentObject value of the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName  The name of the attribute.
     * @param aLocale localized information for the object
     * @return A PersistentObject value.
     */
	public PersistentObject getLocalizedObject(final String aName, final LocaleInformation aLocale) {
		AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
		if (result != null && AttributeValue.TYPE_OBJECT == result.getType())
			return result.getPersistentObjectValue();
		return null;
	}

	/**
	 * Stores an iterator of Strings in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the String values.
	 */
	public void putMultipleStrings(final String aName, final Iterator<String> values) {
		// A null iterator and an empty iterator both store an empty string under the multi-string
		// type. Neither removes the attribute.
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					String elem = values.next();
					// Tab is the element separator, so an element containing a tab is rejected.
					// Nothing is written before the loop finishes, so the attribute keeps its
					// previous value.
					if (elem.indexOf("\t") >= 0) {
						throw new IllegalArgumentException("Attribute contains delimiter string!");
					}
					buf.append(elem);
					// Every element is followed by a tab, including the last: a and b become a,
					// tab, b, tab.
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				// With a raw iterator, an element of another class fails the generic cast at
				// next() and is reported here as an IllegalArgumentException.
				throw new IllegalArgumentException("Collection element is not of string type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_STRING);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_STRING);
		}
	}

    /**
     * Stores an iterator of Strings in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the String values.
     * @param aLocale localized information for the string
     */
	public void putMultipleLocalizedStrings(final String aName, final Iterator<String> values, final LocaleInformation aLocale) {
		// Same encoding as putMultipleStrings, stored under the given locale or the lead locale
		// when aLocale is null.
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					String elem = values.next();
					if (elem.indexOf("\t") >= 0) {
						throw new IllegalArgumentException("Attribute contains delimiter string!");
					}
					buf.append(elem);
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of string type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_STRING, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_STRING, aLocale);
		}
	}
	
	/**
	 * Returns an iterator of Strings from the given attribute.
	 * Modifications to the elements of the iterator does not modify the
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the String values.
	 */
	public Iterator<String> getMultipleStrings(final String aName) {
		Iterator<String> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_STRING) {
			// The cast relies on getObject returning an iterator over the element type for a
			// multiple-value attribute. A value of any other type leaves the empty iterator.
			result = (Iterator<String>) values.getObject();
		}
		return result;
	}

    /**
     * Returns an iterator of Strings from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the string
     * @return The iterator with the String values.
     */
	public Iterator<String> getMultipleLocalizedStrings(final String aName, final LocaleInformation aLocale)	{
		Iterator<String> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_STRING) {
			result = (Iterator<String>) values.getObject();
		}
		return result;
	}

	/**
	 * Stores an iterator of Integers in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the Integer values.
	 */
	public void putMultipleIntegers(final String aName, final Iterator<Integer> values) {
		// A null iterator and an empty iterator both store an empty string under the multi-integer
		// type.
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext())
				{
					// Integers are written in decimal: 3 and 42 become 3, tab, 42, tab.
					buf.append(values.next().intValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of integer type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_INTEGER);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_INTEGER);
		}
	}

    /**
     * Stores an iterator of Integers in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the Integer values.
     * @param aLocale localized information for the integers
     */
	public void putMultipleLocalizedIntegers(final String aName, final Iterator<Integer> values, final LocaleInformation aLocale) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					buf.append(values.next().intValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of integer type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_INTEGER, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_INTEGER, aLocale);
		}
	}

	/**
	 * Returns an iterator of Integers from the given attribute. 
	 * Modifications to the elements of the iterator does not modify the 
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 *
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the integer values.
	 */
	public Iterator<Integer> getMultipleIntegers(final String aName) {
        Iterator<Integer> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_INTEGER) {
			result = (Iterator<Integer>) values.getObject();
		}
		return result;
	}
	
    /**
     * Returns an iterator of Integers from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the 
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the integer
     * @return The iterator with the integer values.
     */
	public Iterator<Integer> getMultipleLocalizedIntegers(final String aName, final LocaleInformation aLocale) {
        Iterator<Integer> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_INTEGER) {
			result = (Iterator<Integer>) values.getObject();
		}
		return result;
	}
	
	/**
	 * Stores an iterator of Longs in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the Long values.
	 */
	public void putMultipleLongs(final String aName, final Iterator<Long> values) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext() ) {
					// Longs are written in decimal, each followed by a tab.
					buf.append(values.next().longValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of Long type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_LONG);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_LONG);
		}
	}
	
    /**
     * Stores an iterator of Longs in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the Long values.
     * @param aLocale localized information for the longs
     */
	public void putMultipleLocalizedLongs(final String aName, final Iterator<Long> values, final LocaleInformation aLocale) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					buf.append(values.next().longValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of Long type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_LONG, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_LONG, aLocale);
		}
	}

	/**
	 * Returns an iterator of Long values from the given attribute.
	 * Modifications to the elements of the iterator does not modify the 
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the Long values.
	 */
	public Iterator<Long> getMultipleLongs(final String aName)	{
		Iterator<Long> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_LONG) {
			result = (Iterator<Long>) values.getObject();
		}
		return result;
	}	
	
    /**
     * Returns an iterator of Long values from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the 
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the longs
     * @return The iterator with the Long values.
     */
	public Iterator<Long> getMultipleLocalizedLongs(final String aName, final LocaleInformation aLocale) {
        Iterator<Long> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_LONG) {
			result = (Iterator<Long>) values.getObject();
		}
		return result;
	}
	
	/**
	 * Stores an iterator of Booleans in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the Boolean values.
	 */
	public void putMultipleBooleans(final String aName, final Iterator<Boolean> values) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext())
				{
					// Booleans are written as true or false, each followed by a tab.
					buf.append(values.next().booleanValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of Boolean type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_BOOLEAN);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_BOOLEAN);
		}
	}

    /**
     * Stores an iterator of Booleans in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the Boolean values.
     * @param aLocale localized information for the booleans
     */
	public void putMultipleLocalizedBooleans(final String aName, final Iterator<Boolean> values, final LocaleInformation aLocale) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					buf.append(values.next().booleanValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of Boolean type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_BOOLEAN, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_BOOLEAN, aLocale);
		}
	}

	/**
	 * Returns an iterator of Boolean values from the given attribute.
	 * Modifications to the elements of the iterator does not modify the 
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the Boolean values.
	 */
	public Iterator<java.lang.Boolean> getMultipleBooleans(final String aName) {
		Iterator<java.lang.Boolean> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_BOOLEAN) {
			result = (Iterator<java.lang.Boolean>) values.getObject();
		}
		return result;
	}
	
    /**
     * Returns an iterator of Boolean values from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the 
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the booleans
     * @return The iterator with the Boolean values.
     */
	public Iterator<java.lang.Boolean> getMultipleLocalizedBooleans(final String aName, final LocaleInformation aLocale) {
		Iterator<java.lang.Boolean> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_BOOLEAN) {
			result = (Iterator<java.lang.Boolean>) values.getObject();
		}
		return result;
	}
	
	/**
	 * Stores an iterator of Dates in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the Date values.
	 */
    public void putMultipleDates(final String aName, final Iterator<Date> values) {
        if (values != null && values.hasNext()) {
            StringBuffer buf = new StringBuffer();
            try {
                while (values.hasNext()) {
                    // Dates are written as text using the impex date-time pattern from
                    // ConversionUtils.
                    buf.append(ConversionUtils.printImpexDateTimePattern(values.next()));
                    buf.append("\t");
                }
            }
            catch (ClassCastException ex) {
                throw new IllegalArgumentException("Collection element is not of Date type.");
            }
            putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DATE);
        }
        else {
            putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_DATE);
        }
    }

    /**
     * Stores an iterator of Dates in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the Date values.
     * @param aLocale localized information for the dates
     */
    public void putMultipleLocalizedDates(final String aName, final Iterator<Date> values, final LocaleInformation aLocale) {
        if (values != null && values.hasNext()) {
            StringBuffer buf = new StringBuffer();
            try {
                while (values.hasNext()) {
                    buf.append(ConversionUtils.printImpexDateTimePattern(values.next()));
                    buf.append("\t");
                }
            }
            catch (ClassCastException ex) {
                throw new IllegalArgumentException("Collection element is not of Date type.");
            }
            putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DATE, aLocale);
        }
        else {
            putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_DATE, aLocale);
        }
    }

    /**
     * Returns an iterator of Date values from the given attribute.
     * Modifications to the elements of the iterator does not modify the
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     *
     * <p>The current request locale is used for a localized value.</p>
     *
     * @param aName The name of the attribute.
     * @return The iterator with the Date values.
     */
    public Iterator<Date> getMultipleDates(final String aName) {
        Iterator<Date> result = Iterators.createEmptyIterator();
        AttributeValue values = findAttributeValue(aName);
        if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DATE) {
            result = (Iterator<Date>) values.getObject();
        }
        return result;
    }

    /**
     * Returns an iterator of Date values from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the date
     * @return The iterator with the Date values.
     */
    public Iterator<Date> getMultipleLocalizedDates(final String aName, final LocaleInformation aLocale) {
        Iterator<Date> result = Iterators.createEmptyIterator();
        AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
        if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DATE) {
            result = (Iterator<Date>) values.getObject();
        }
        return result;
    }

	/**
	 * Stores an iterator of BigDecimals in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the BigDecimal values.
	 */
	public void putMultipleDecimals(final String aName, final Iterator<BigDecimal> values) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					// toPlainString avoids exponent notation: a BigDecimal of 1E+3 is written as
					// 1000, not 1E+3.
					buf.append(values.next().toPlainString());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of BigDecimal type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DECIMAL);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_DECIMAL);
		}
	}

    /**
     * Stores an iterator of BigDecimals in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the BigDecimal values.
     * @param aLocale localized information for the BigDecimals
     */
	public void putMultipleLocalizedDecimals(final String aName, final Iterator<BigDecimal> values, final LocaleInformation aLocale) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					buf.append(values.next().toPlainString());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of BigDecimal type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DECIMAL, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_DECIMAL, aLocale);
		}
	}

	/**
	 * Returns an iterator of BigDecimal values from the given attribute.
	 * Modifications to the elements of the iterator does not modify the 
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the BigDecimal values.
	 */
	public Iterator<BigDecimal> getMultipleDecimals(final String aName) {
		Iterator<BigDecimal> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DECIMAL) {
			result = (Iterator<BigDecimal>) values.getObject();
		}
		return result;
	}

    /**
     * Returns an iterator of BigDecimal values from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the 
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the BigDecimals
     * @return The iterator with the BigDecimal values.
     */
	public Iterator<BigDecimal> getMultipleLocalizedDecimals(final String aName, final LocaleInformation aLocale) {
        Iterator<BigDecimal> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DECIMAL) {
			result = (Iterator<BigDecimal>) values.getObject();
		}
		return result;
	}

	/**
	 * For internal use only.
	 * Stores an iterator of Doubles in the given attribute.
	 *
	 * @param aName The name of the attribute.
	 * @param values The iterator with the Double values.
	 */
	public void putMultipleDoubles(final String aName, final Iterator<Double> values) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					// Doubles are written with the Double.toString format, which uses exponent
					// notation for large or small values: 1e10 is written as 1.0E10.
					buf.append(values.next().doubleValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of double type.");
			}
			putMultipleValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DOUBLE);
		}
		else {
			putMultipleValues(aName, null, AttributeValue.TYPE_MULTIPLE_DOUBLE);
		}
	}

    /**
     * For internal use only.
     * Stores an iterator of Doubles in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param values The iterator with the Double values.
     * @param aLocale localized information for the doubles
     */
	public void putMultipleLocalizedDoubles(final String aName, final Iterator<Double> values, final LocaleInformation aLocale) {
		if (values != null && values.hasNext()) {
			StringBuffer buf = new StringBuffer();
			try {
				while (values.hasNext()) {
					buf.append(values.next().doubleValue());
					buf.append("\t");
				}
			}
			catch (ClassCastException ex) {
				throw new IllegalArgumentException("Collection element is not of double type.");
			}
			putMultipleLocalizedValues(aName, buf.toString(), AttributeValue.TYPE_MULTIPLE_DOUBLE, aLocale);
		}
		else {
			putMultipleLocalizedValues(aName, null, AttributeValue.TYPE_MULTIPLE_DOUBLE, aLocale);
		}
	}

	/**
	 * For internal use only.
	 * Returns an iterator of Double values from the given attribute.
	 * Modifications to the elements of the iterator does not modify the 
	 * values in the attribute. The values in the iterator are in the
	 * same order as they are stored in attribute to ensure reproducible sorting
	 * behavior.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The iterator with the Double values.
	 */
	public Iterator<Double> getMultipleDoubles(final String aName) {
		Iterator<Double> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DOUBLE) {
			result = (Iterator<Double>) values.getObject();
		}
		return result;
	}
	
    /**
     * For internal use only.
     * Returns an iterator of Double values from the given attribute for the given locale.
     * Modifications to the elements of the iterator does not modify the 
     * values in the attribute. The values in the iterator are in the
     * same order as they are stored in attribute to ensure reproducible sorting
     * behavior.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param aLocale localized information for the doubles
     * @return The iterator with the Double values.
     */
	public Iterator<Double> getMultipleLocalizedDoubles(final String aName, final LocaleInformation aLocale) {
        Iterator<Double> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
		if (values != null && values.getType() == AttributeValue.TYPE_MULTIPLE_DOUBLE) {
			result = (Iterator<Double>) values.getObject();
		}
		return result;
	} 

   /**
	 * Returns an iterator of String/Integer/Long/Double/Boolean/Date/BigDecimal Values from the given attribute.
	 *
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return An ordered iterator with the elements.
	 */
	public <T> Iterator<T> getMultipleAttributes(final String aName) {
		Iterator<T> result = Iterators.createEmptyIterator();
		AttributeValue values = findAttributeValue(aName);

		if (values != null) {
			final int type = values.getType();
			switch (type) {
			// These literals must equal the TYPE_MULTIPLE_* constants named in the trailing
			// comments. Any other type, including every single-value type, is not matched and
			// yields the empty iterator.
			case 4://AttributeValue.TYPE_MULTIPLE_INTEGER:
			case 5://AttributeValue.TYPE_MULTIPLE_DOUBLE:
			case 6://AttributeValue.TYPE_MULTIPLE_STRING:
			case 16://AttributeValue.TYPE_MULTIPLE_BOOLEAN:
			case 17://AttributeValue.TYPE_MULTIPLE_DATE:
			case 18://AttributeValue.TYPE_MULTIPLE_DECIMAL:
			case 15://AttributeValue.TYPE_MULTIPLE_LONG:
				result = (Iterator<T>) values.getObject();
			}
		}
		return result;
	}

	// Same type set as getMultipleAttributes, but for one locale only: the lead locale when
	// aLocale is null, with no fallback.
	public Iterator<AttributeValue> getMultipleLocalizedAttributes(final String aName, final LocaleInformation aLocale) {
        Iterator<AttributeValue> result = Iterators.createEmptyIterator();
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);

		if (values != null) {
			final int type = values.getType();
			switch (type) {
			case 4://AttributeValue.TYPE_MULTIPLE_INTEGER:
			case 5://AttributeValue.TYPE_MULTIPLE_DOUBLE:
			case 6://AttributeValue.TYPE_MULTIPLE_STRING:
			case 16://AttributeValue.TYPE_MULTIPLE_BOOLEAN:
			case 17://AttributeValue.TYPE_MULTIPLE_DATE:
			case 18://AttributeValue.TYPE_MULTIPLE_DECIMAL:
			case 15://AttributeValue.TYPE_MULTIPLE_LONG:
				result = (Iterator<AttributeValue>) values.getObject();
			}
		}
		return result;
	}

	/**
	 * Returns the multiple attribute count.
	 * 
     * <p>The current request locale is used for a localized value.</p>
     * 
	 * @param aName The name of the attribute.
	 * @return The number of stored elements.
	 */
	public int getMultipleAttributesCount(final String aName) {
		AttributeValue values = findAttributeValue(aName);

		int count = 0;
		if (values != null) {
			final int type = values.getType();
			switch (type) {
			case 4://AttributeValue.TYPE_MULTIPLE_INTEGER:
			case 5://AttributeValue.TYPE_MULTIPLE_DOUBLE:
			case 6://AttributeValue.TYPE_MULTIPLE_STRING:
			case 16://AttributeValue.TYPE_MULTIPLE_BOOLEAN:
			case 17://AttributeValue.TYPE_MULTIPLE_DATE:
			case 18://AttributeValue.TYPE_MULTIPLE_DECIMAL:
			case 15://AttributeValue.TYPE_MULTIPLE_LONG:
				// The count is the number of tab-separated pieces StringUtil.splitString yields
				// for the stored string.
				count = StringUtil.splitString(values.getStringValue(), "\t").size();
			}
		}

		return count;
	}

    /**
     * Returns the multiple localized attribute count for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     * 
     * @param aName The name of the attribute.
     * @param aLocale localized information for the attribute
     * @return The number of stored elements.
     */
	public int getMultipleLocalizedAttributesCount(final String aName, final LocaleInformation aLocale) {
		// Same counting as getMultipleAttributesCount, but for the exact locale only.
		AttributeValue values = findLocalizedAttributeValue(aName, aLocale);

		int count = 0;
		if (values != null) {
			final int type = values.getType();
			switch (type) {
			case 4://AttributeValue.TYPE_MULTIPLE_INTEGER:
			case 5://AttributeValue.TYPE_MULTIPLE_DOUBLE:
			case 6://AttributeValue.TYPE_MULTIPLE_STRING:
			case 16://AttributeValue.TYPE_MULTIPLE_BOOLEAN:
			case 17://AttributeValue.TYPE_MULTIPLE_DATE:
			case 18://AttributeValue.TYPE_MULTIPLE_DECIMAL:
			case 15://AttributeValue.TYPE_MULTIPLE_LONG:
				count = StringUtil.splitString(values.getStringValue(), "\t").size();
			}
		}

		return count;
	}
	
    /**
     * Stores tab separated values in the given attribute.
     *
     * @param aName The name of the attribute.
     * @param theValues The tab separated values (null stores an empty string).
     * @param aType object type of the values
     */
    private void putMultipleValues(final String aName, String theValues, final int aType) {
		// Null becomes an empty string, so clearing a multiple-value attribute keeps a record of
		// that type instead of removing it.
		if (theValues == null) theValues = "";
		
		// Throws IllegalArgumentException if the name already holds a value of another type,
		// including a single value.
		AttributeValue val = getAttributeValue(aName, aType);
		val.setStringValue(theValues);

		if (((ORMObject)val).isChanged()) {
			touch();

			// mark as changed
			onChange();
		}
	}

    /**
     * Stores tab separated values in the given attribute for the given locale.
     * If aLocale is <code>null</code> the default locale
     * is used.
     *
     * @param aName The name of the attribute.
     * @param theValues The tab separated values (null stores an empty string).
     * @param aType object type of the values
     * @param aLocale localized information for the values
     */
    private void putMultipleLocalizedValues(final String aName, String theValues, final int aType, final LocaleInformation aLocale) {
		if (theValues == null) theValues = "";
		
		// Unlike putMultipleValues, this stores under the exact locale given, or the lead locale
		// when aLocale is null.
		AttributeValue val = getLocalizedAttributeValue(aName, aType, aLocale);
		val.setStringValue(theValues);

		if (((ORMObject)val).isChanged()) {
			touch();

			// mark as changed
			onChange();
		}
	}

    /**
	 * Returns an object for the given name of the attribute.
	 * The current request locale is used.
     * If the localized attribute does not exist, the lead locale is used. 
	 * 
	 * @param aName The name of the attribute.
	 * @return The value of the attribute.
	 */
	public Object getAttribute(final String aName) {
		AttributeValue value = findAttributeValue(aName);
		// For a multiple-value attribute this is whatever getObject returns, which the typed
		// getters above cast to an iterator.
		return (value != null ? value.getObject() : null);
	}
	
    /**
     * Returns an object for the given name of the attribute and given locale.
     * If aLocale is <code>null</code> the default locale
     * is used to find the value.
     *  
     * @param aName The name of the attribute.
     * @param aLocale localized information for the object
     * @return The value of the attribute.
     */
    public Object getLocalizedAttribute(final String aName, final LocaleInformation aLocale) {
        AttributeValue value = findLocalizedAttributeValue(aName, aLocale);
        return (value != null ? value.getObject() : null);
    }

    /**
     * Returns an Iterator containing the name of all attributes which
     * have been set for this object.
     *
     * @return The Iterator of attribute names.
     */
    public Iterator<String> createAttributeNamesIterator() {
        // A set removes duplicate names, because one name can have values in several locales. The
        // order of the returned names is not defined.
        HashSet<String> result = new HashSet<String>();
        
        Iterator<AttributeValue> it = createAttributeValuesIterator();
        while (it.hasNext()) {
            AttributeValue val = it.next();
            // Removed and invalid values that are still listed in the relation are left out.
            if (val instanceof ORMObject && (((ORMObject)val).isRemoved() || ((ORMObject)val).isInvalid())) continue;
            result.add(val.getName());
        }
        
        // Every registered direct custom attribute name is added, whether or not a value is set
        // for it.
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
        Iterator<String> dcas = mgr.createDirectCustomAttributeNamesIterator(this.getClass().getName());
        while (dcas.hasNext()) {
            result.add(dcas.next());
        }
        return Iterators.createIterator(result);
    }

	/**
	 * Returns whether the named attribute is set for this object.
	 * The current locale is used. If the attribute does not exist 
	 * for the current locale, the lead locale is used.
	 * 
	 * @param aName The name of the attribute.
	 * @return true if the attribute is already set.
	 */
	public boolean containsAttribute(final String aName) {
		// True only if a value exists for the request locale or the lead locale. A value stored
		// only in another locale, or an unset direct custom attribute, gives false.
		return findAttributeValue(aName) != null;
	}

	/**
	 * Removes all attribute values with the given name, regardless of
	 * their locale.
	 * 
	 * @param aName The name of the attribute to be removed.
	 */
	public void removeAttribute(final String aName) {
		AttributeDescription ad = findDCADescription(aName, null);
        // A direct attribute is cleared to null, and only onChange runs, as in tryDCAUpdate.
        if (ad != null) {
            if (setAttributeValue(ad, null)) {
                // mark as changed
                onChange();
            }
        }
        else {
	        boolean changed = false;
	        
	        Iterator<AttributeValue> it = createAttributeValuesIterator();
	        while (it.hasNext()) {
	            AttributeValue val = it.next();
	            // Removed and invalid values can still appear in the collection. They are skipped
	            // so they are neither removed again nor counted as a change.
	            if (val instanceof ORMObject && (((ORMObject)val).isRemoved() || ((ORMObject)val).isInvalid())) continue;
	            // aName must not be null. Names are compared exactly, and every locale's value
	            // with this name is removed.
	            if (aName.equals(val.getName())) {
	                ((ORMObject)val).remove();
	                changed = true;
	            }
	        }

	        // When nothing matched, the object is neither touched nor marked as changed.
	        if (changed) {
	            touch();

	            // mark as changed
	            onChange();
	        }
        }
    }

	/**
	 * Removes the attribute value matching the attribute name and aLocale.
	 * 
	 * @param aName The name of the attribute to be removed.
	 * @param aLocale The locale of the value. If null, the lead locale
	 * is used
	 */
	public void removeLocalizedAttribute(final String aName, final LocaleInformation aLocale) {
	    AttributeDescription ad = findDCADescription(aName, null);
	    if (ad != null) {
	        // A direct custom attribute holds one value per object, not one per locale. It is
	        // cleared only for a null or lead locale; for any other locale this call does nothing.
	        if ((aLocale == null || aLocale.isLeadLocale()) && setAttributeValue(ad, null)) {
	            // mark as changed
	            onChange();
	        }
	    }
	    else {
	        // Only the value for that exact locale is removed, which is the lead locale when
	        // aLocale is null.
	        AttributeValue val = findLocalizedAttributeValue(aName, aLocale);
	        if (val != null) {
	            ((ORMObject)val).remove();

	            touch();

	            // mark as changed
	            onChange();
	        }
	    }
	}

	public ExtensibleObjectPO createClone() throws CloningException {
		// This base class always throws; a working clone has to come from an overriding method.
		throw new CloningException("Cannot instantiate clone for non leaf class");
	}
	
	/**
	 * Copies all attribute values to the given target object. 
     *<BR><BR><B>Note:</B> If you modify the method, make sure that 
     *you also modify putAttributeValue
     *in {@link com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO}
     *accordingly.<BR>
	 * @param aCopy target object
	 * @throws CloningException if the copy cannot be created.
	 */
	public void copyInto(final ExtensibleObjectPO aCopy) throws CloningException {
		// Must be copied in case that we manipulate the association during iteration.
		Iterator<AttributeValue> values = this.createAttributeValuesIterator();
		while (values.hasNext())
		{
			AttributeValue val = values.next();
			// Removed and invalid values are not copied.
			if (val instanceof ORMObject && (((ORMObject)val).isRemoved() || ((ORMObject)val).isInvalid())) continue;
			// The copy receives each value under the same name, locale ID and type. The eight
			// scalar types go to a matching direct attribute on the copy if one exists.
			aCopy.putAttributeValue(val);
		}
		
		// copy the direct custom attributes
		DirectCustomAttributesMgr dcaMgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
		// Direct attributes are listed for this object's runtime class. The copy receives them by
		// name through the put methods and stores them as records if it has no matching direct
		// attribute.
		Iterator<AttributeDescription> attributes = dcaMgr.createDirectCustomAttributesIterator(this.getClass().getName());
		while(attributes.hasNext()) {	
			AttributeDescription desc = attributes.next();
			// Null entries in the list are skipped.
			if(null!= desc) {
				String attributeName = desc.getAttributeName();
				AttributeType type = desc.getAttributeType();

				// Each getter returns null for an unset value, and the matching put then clears
				// that attribute on the copy. Direct attribute types other than these eight are
				// not copied.
				if(type.equals(AttributeType.STRING)) {		
					aCopy.putString(attributeName,this.getString(attributeName));
				}else if (type.equals(AttributeType.INT)) {
					aCopy.putInteger(attributeName, this.getInteger(attributeName));
				}else if (type.equals(AttributeType.DOUBLE)) {
					aCopy.putDouble(attributeName,this.getDouble(attributeName));
				}else if (type.equals(AttributeType.BOOLEAN)) {
					aCopy.putBoolean(attributeName, this.getBoolean(attributeName));
				}else if (type.equals(AttributeType.DATE)) {
					aCopy.putDate(attributeName, this.getDate(attributeName));
				}else if (type.equals(AttributeType.BIG_DECIMAL)) {
					aCopy.putDecimal(attributeName, this.getDecimal(attributeName));
				}else if (type.equals(AttributeType.LONG)) {
					aCopy.putLong(attributeName, this.getLong(attributeName));
				}else if (type.equals(AttributeType.CHAR_ARRAY)) {
					aCopy.putText(attributeName,this.getText(attributeName));
				}		
			}
		}
	}
	
	/**
	 * Returns the type of the given attribute.
	 * 
	 * @param anAttributeName the name of the attribute
	 * @return Returns the int for the attribute with the given name. The type 
	 * is encoded according to the TYPE_XXX constants of the attribute.
	 * @throws FinderException if the given attribute does not exist.
	 */
	public int getAttributeType(final String anAttributeName) throws FinderException {
		// The lookup follows findAttributeValue: request locale first, then lead locale. An unset
		// direct custom attribute counts as missing and throws.
		AttributeValue val = findAttributeValue(anAttributeName);
		if (val == null) {
			throw new FinderException("Cannot find value for name: " + anAttributeName);
		} else {
			return val.getType();
		}
	}

	/**
	 * Returns whether the given attribute is localized.
	 * 
	 * @param anAttributeName the name of the attribute
	 * @return Returns true if the given attribute is localized.
	 * @throws FinderException if the given attribute does not exist.
	 */
	public boolean isAttributeLocalized(final String anAttributeName) throws FinderException {
		// Same lookup and same FinderException on a missing or unset value as getAttributeType.
		AttributeValue val = findAttributeValue(anAttributeName);
		if (val == null ) {
			throw new FinderException("Cannot find value for name: " + anAttributeName);
		} else {
			return val.isLocalized();	
		} 
	}
	/**
	 * Puts a given AttributeValue to this PO. If the aName parameter is set,
	 * it is used instead of the name of aValue.
     *<BR><BR><B>Note:</B> If you modify the method, make sure that 
     *you also modify copyInto in 
     *{@link com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO}
     *accordingly.<BR>
	 * @param name overwrite name of aValue (can be null to use name of aValue).
	 * @param value Value to be stored or overwritten.
	 */
	public void putAttributeValue(String name, final AttributeValue value) {
	    // A null value is ignored without any change.
	    if (value != null) {
	        // A non-null name overrides the value's own name. The locale ID and type always come
	        // from the source value.
	        String attrName = name == null ? value.getName() : name;
	        
            // DCA support
            AttributeType type = null;
            // Only these eight scalar types map to a direct custom attribute. Money, quantity,
            // object and all multiple-value types leave type null, so they are always stored as
            // attribute value records.
            switch (value.getType()) {
            case AttributeValue.TYPE_INTEGER :
                type = AttributeType.INT;
                break;
            case AttributeValue.TYPE_DOUBLE :
                type = AttributeType.DOUBLE;
                break;
            case AttributeValue.TYPE_STRING :
                type = AttributeType.STRING;
                break;
            case AttributeValue.TYPE_BOOLEAN :
                type = AttributeType.BOOLEAN;
                break;
            case AttributeValue.TYPE_DATE :
                type = AttributeType.DATE;
                break;
            case AttributeValue.TYPE_DECIMAL :
                type = AttributeType.BIG_DECIMAL;
                break;
            case AttributeValue.TYPE_LONG :
                type = AttributeType.LONG;
                break;
            case AttributeValue.TYPE_TEXT:
                type = AttributeType.CHAR_ARRAY;
                break;
            }

            // A direct attribute with this name and a matching type takes the value, and no record
            // is created. A direct attribute of another type is ignored here, and the record path
            // below is used.
            if (type != null && tryDCAUpdate(attrName, type, value.getObject())) {
                // stored in direct custom attribute value
                return;
            }
	        
            ClassDescription avClassDesc = this.getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME).getTargetDescription();
	        ORMObjectFactory avFactory = getEngine().getFactory(avClassDesc.getPersistentClass());

            // access the attribute values before the lookup by key
            getAttributeValues().size();
            
    		AttributeValue newVal = null;
    		try {
    			// The primary key class must offer a public constructor taking three Strings. They
    			// are passed in the order owner UUID, attribute name, locale ID, and the same
    			// order is used by every lookup in this class.
    			Constructor avCtor = avClassDesc.getPrimaryKeyClass().getConstructor(new Class[] { String.class, String.class, String.class});
    			ORMObjectKey avk = (ORMObjectKey)avCtor.newInstance(new Object[] {this.getUUID(), attrName, value.getLocaleID() });
    			// An existing value with the same owner, name and locale is reused. Its type is
    			// not compared with the source type here. Only a newly created value takes the
    			// source type from the create call.
    			newVal = (AttributeValue)avFactory.getObjectByPrimaryKeyObject(avk, FindMode.CACHE);
    			if (newVal == null) {
    		        // The factory's create method is found by reflection with the signature (name,
    		        // locale ID, int type, owner). The owner parameter type is this class's
    		        // persistent class. A factory without that exact signature makes the call fail
    		        // with a RuntimeException.
    		        Method createMethod = avFactory.getClass().getMethod("create", new Class[] { String.class, String.class, int.class, this.getClassDescription().getPersistentClass() });
    		        newVal = (AttributeValue)createMethod.invoke(avFactory, new Object[] { attrName, value.getLocaleID(), Integer.valueOf(value.getType()), this});
    			}
    		}
    		catch (Exception e) {
    			// Any reflection or lookup failure is rethrown unchecked with the cause attached.
    			throw new RuntimeException("Unable to put attribute value.", e);
    		}
	        // The default branch covers TYPE_STRING and every multiple-value type, because all of
	        // them keep their content in the string value. For example, two strings a and b are
	        // held as a, tab, b, tab.
	        switch (value.getType()) { 
	            case AttributeValue.TYPE_INTEGER : newVal.setIntValue(value.getIntValue()); break;
	            case AttributeValue.TYPE_DOUBLE : newVal.setDoubleValue(value.getDoubleValue()); break;
	            case AttributeValue.TYPE_OBJECT : 
	                newVal.setObjectType(value.getObjectType());
	                newVal.setObjectValue(value.getObjectValue());
	                break;
	            case AttributeValue.TYPE_LONG : newVal.setLongValue(value.getLongValue()); break;
	            case AttributeValue.TYPE_BOOLEAN : newVal.setBooleanValue(value.getBooleanValue()); break;
	            case AttributeValue.TYPE_DATE : newVal.setDateValue(value.getDateValue()); break;
	            case AttributeValue.TYPE_DECIMAL : newVal.setDecimalValue(value.getDecimalValue()); break;
	            case AttributeValue.TYPE_MONEY : newVal.setMoneyValue(value.getMoneyValue()); break;
	            case AttributeValue.TYPE_QUANTITY : newVal.setQuantityValue(value.getQuantityValue()); break;
	            case AttributeValue.TYPE_TEXT : newVal.setTextValue(value.getTextValue()); break;
	            default: newVal.setStringValue(value.getStringValue());
	        }
	        // The localized flag comes from the source. A copied localized value therefore passes
	        // the isLocalized check in getLocalizedAttributeValue on later localized puts.
	        newVal.setLocalized(value.isLocalized());
	        // touch and onChange run only when the ORM object reports a change, so copying an
	        // identical value leaves the target unmarked.
	        if (((ORMObject)newVal).isChanged()) {
	            touch();
	            onChange();
	        }
	    }
	}

	/**
	 * Puts a given attribute value to this PO. There is no check if 
	 * the given name equals the name of the new attribute value - if
	 * you need this check use {@link #putAttributeValue(String, AttributeValue)}.
	 * @param value Value to be stored or overwritten.
	 */
	public void putAttributeValue(final AttributeValue value) {
		// Equivalent to passing a null name, so the value's own name is used.
		putAttributeValue(null, value);
	}

	protected AttributeValue getAttributeValue(final String aName, final int aType) {
		// This can return a value stored for the current request locale, since the lookup tries
		// that locale before the lead locale. The setter then updates that value.
		AttributeValue result = findAttributeValue(aName);
		if (result == null) {
	        ClassDescription avClassDesc = this.getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME).getTargetDescription();
	        ORMObjectFactory avFactory = getEngine().getFactory(avClassDesc.getPersistentClass());

    		// The manager is looked up once and kept in the static field shared by all instances.
    		if (localeMgr == null) {
    			localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
    		}

    		// New values from this method are always keyed by the lead locale and marked
    		// non-localized. Reads from any request locale then reach them through the lead-locale
    		// fallback in findAttributeValue.
    		LocaleInformation leadLocale = localeMgr.getLeadLocale();
			try {
		        Method createMethod = avFactory.getClass().getMethod("create", new Class[] { String.class, String.class, int.class, this.getClassDescription().getPersistentClass() });
		        result = (AttributeValue)createMethod.invoke(avFactory, new Object[] { aName, leadLocale.getLocaleID(), Integer.valueOf(aType), this});
	        }
			catch (Exception e) {
	            throw new RuntimeException("Unable to get attribute value.", e);
	        }
	        result.setLocalized(false);
		}
		else {
			// An existing value of another type is never converted: putString on a name holding an
			// integer throws. The check also applies when the value found is a direct custom
			// attribute wrapper.
			if (aType != result.getType()) {
				throw new IllegalArgumentException("Attribute exists with different type (" + aName + ")");
			}
		}
		return result;
	}

    /**
     * Returns the AttributeValue of this PO for the given name. If no
     * value for this name already exists, a new AttributeValue with the
     * given name and type is created and added already.
     * If aLocale is <code>null</code> the default locale
     * is used.
     * @param aName The name of the attribute value.
     * @param aType The type of the attribute value. See AttributeValue for
     * details.
     * @param aLocale The locale information of the attribute value.
     * @return The AttributeValue object, or <code>null</code> for an unset
     * direct custom attribute.
     */
    protected AttributeValue getLocalizedAttributeValue(final String aName, final int aType, final LocaleInformation aLocale) {
        AttributeDescription ad = findDCADescription(aName, null);
        if (ad != null) {
            // A new wrapper over this object's direct attribute is built on each call.
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(this, UUIDAttribute, ad);
            // This compares AttributeValue type codes, so a put of another type on a direct
            // attribute name throws here.
            if (aType != dca.getType()) {
                throw new IllegalArgumentException("Attribute exists with different type (" + aName + ")");
            }
            // An unset direct attribute gives null rather than a wrapper.
            return dca.isValueNull() ? null : dca;
        }
        else {
            ClassDescription avClassDesc = this.getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME).getTargetDescription();
            ORMObjectFactory avFactory = getEngine().getFactory(avClassDesc.getPersistentClass());

            // access the attribute values before the lookup by key
            getAttributeValues().size();

            AttributeValue result = null;
            try {
                // A null locale means the lead locale. This localized path never consults the
                // request locale.
                LocaleInformation locale = aLocale == null ? NamingMgr.getManager(LocaleMgr.class).getLeadLocale() : aLocale;
                Constructor avCtor = avClassDesc.getPrimaryKeyClass().getConstructor(new Class[]{String.class, String.class, String.class});
                ORMObjectKey avk = (ORMObjectKey) avCtor.newInstance(new Object[]{this.getUUID(), aName, locale.getLocaleID()});
                result = (AttributeValue) avFactory.getObjectByPrimaryKeyObject(avk, FindMode.CACHE);
                if (result != null) {
                    // A value stored by putInteger or another non-localized setter sits under the
                    // lead-locale key with the localized flag off. So a localized put for the lead
                    // locale, or with a null locale, finds that value and throws here instead of
                    // overwriting it.
                    if (!result.isLocalized()) {
                        throw new IllegalArgumentException("Attribute is not localized (" + aName + ")");
                    }
                    if (aType != result.getType()) {
                        throw new IllegalArgumentException("Attribute exists with different type (" + aName + ")");
                    }
                }
                else {
                    Method createMethod = avFactory.getClass().getMethod("create", new Class[]{String.class, String.class, int.class, this.getClassDescription().getPersistentClass()});
                    result = (AttributeValue) createMethod.invoke(avFactory, new Object[]{aName, locale.getLocaleID(), Integer.valueOf(aType), this});
                    result.setLocalized(true);
                }
            }
            catch (Exception e) {
                throw new RuntimeException("Unable to get localized attribute value.", e);
            }
            return result;
        }
    }

	protected AttributeValue findAttributeValue(final String aName) {
        AttributeDescription ad = findDCADescription(aName, null);
        if (ad != null) {
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(this, UUIDAttribute, ad);
            // An unset direct attribute reads as absent, so getters return null and
            // containsAttribute returns false.
            return dca.isValueNull() ? null : dca;
        }
        else {
            AttributeValue result = null;

            ClassDescription avClassDesc = this.getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME).getTargetDescription();
            ORMObjectFactory avFactory = getEngine().getFactory(avClassDesc.getPersistentClass());

            // access the attribute values before the lookup by key
            getAttributeValues().size();

            LocaleInformation locale = null;
            // With no current request, locale stays null and only the lead-locale lookup below
            // runs.
            Request request = Request.getCurrent();
            if (request != null) {
                locale = request.getLocale();
            }

            ORMObjectKey avk = null;
            try {

                Constructor avCtor = avClassDesc.getPrimaryKeyClass().getConstructor(new Class[]{String.class, String.class, String.class});
                if (locale != null) {
                    avk = (ORMObjectKey) avCtor.newInstance(new Object[]{this.getUUID(), aName, locale.getLocaleID()});
                    result = (AttributeValue) avFactory.getObjectByPrimaryKeyObject(avk, FindMode.CACHE);
                }

                if (result == null) {
                    if (localeMgr == null) {
                        localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
                    }

                    LocaleInformation leadLocale = localeMgr.getLeadLocale();
                    // The second lookup runs only when the lead locale differs from the request
                    // locale, so a miss is not looked up twice. If there is no lead locale, the
                    // result stays null.
                    if (leadLocale != null && !leadLocale.equals(locale)) {
                        avk = (ORMObjectKey) avCtor.newInstance(new Object[]{this.getUUID(), aName, leadLocale.getLocaleID()});
                        result = (AttributeValue) avFactory.getObjectByPrimaryKeyObject(avk, FindMode.CACHE);
                    }
                }
            }
            catch (Exception e) {
                // Reflection and lookup failures are rethrown unchecked with the cause attached. A
                // missing value is not a failure and returns null.
                throw new RuntimeException("Unable to find attribute value.", e);
            }
            return result;
        }
    }
	
    /**
     * Tries to find the AttributeValue for the given name and locale in
     * the collection of attribute values of this PO.
     * @param aName The name of the attribute value to find.
     * @param aLocale The locale information of the attribute value to find.
     * @return A concrete AttributeValue implementation or <code>null</code>
     * if no such element is present in the collection.
     */
    protected AttributeValue findLocalizedAttributeValue(final String aName, final LocaleInformation aLocale) {
        AttributeDescription ad = findDCADescription(aName, null);
        if (ad != null) {
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(this, UUIDAttribute, ad);
            return dca.isValueNull() ? null : dca;
        }
        else {
            ClassDescription avClassDesc = this.getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME).getTargetDescription();
            ORMObjectFactory avFactory = getEngine().getFactory(avClassDesc.getPersistentClass());

            // access the attribute values before the lookup by key
            getAttributeValues().size();

            AttributeValue result = null;
            try {
                // Only the exact locale is looked up. Unlike findAttributeValue there is no
                // fallback to the lead locale, and a null aLocale means the lead locale itself.
                LocaleInformation locale = aLocale == null ? NamingMgr.getManager(LocaleMgr.class).getLeadLocale() : aLocale;
                Constructor avCtor = avClassDesc.getPrimaryKeyClass().getConstructor(new Class[]{String.class, String.class, String.class});
                ORMObjectKey avk = (ORMObjectKey) avCtor.newInstance(new Object[]{this.getUUID(), aName, locale.getLocaleID()});
                result = (AttributeValue) avFactory.getObjectByPrimaryKeyObject(avk, FindMode.CACHE);
            }
            catch (Exception e) {
                throw new RuntimeException("Unable to find localized attribute value.", e);
            }
            return result;
        }
    }

    /**
	 * Returns the collection of all AttributeValues associated 
	 * to this ExtensibleObjectPO.
	 *
	 * @return The collection of all AttributeValues associated 
	 * to this ExtensibleObjectPO.
	 */
	public Collection<AttributeValue> getAttributeValues()
	{
		// The related objects are copied into a new list, so the manager receives a separate list
		// rather than the relation's own collection.
		Collection result = new ArrayList(getRelatedObjects(getClassDescription().getRelationDescription(ATTRIBUTE_VALUES_REALTION_NAME)));
		DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
		return mgr.replaceAttributeValues(this, UUIDAttribute, result);
	}

	/**
	 * Returns whether an AttributeValue is in the collection of AttributeValues 
	 * of this ExtensibleObjectPO.
	 *
	 * @param anElement The <code>AttributeValue</code> element of this ExtensibleObjectPO.
	 * @return true if <code>AttributeValue</code> is contained in this ExtensibleObjectPO.
	 */
	public boolean isInAttributeValues(final AttributeValue anElement)
	{
		// The whole collection is rebuilt on each call.
		return getAttributeValues().contains(anElement);
	}
	
	/**
	 * @return Returns the number of all AttributeValues.
	 */
	public int getAttributeValuesCount()
	{	
		// The whole collection is rebuilt on each call just to count it.
		return getAttributeValues().size();
	}

	/**
	 * This method creates an iterator containing all AttributeValues
	 * associated with the extensibile object.
	 *
	 * @return An iterator containing all AttributeValues
	 * associated with the extensibile object.
	 */
	public Iterator<AttributeValue> createAttributeValuesIterator()
	{
		// Iterates a freshly built collection, so changing the relation during the iteration does
		// not affect it.
		return getAttributeValues().iterator();
	}
	
	/**
	* Returns a custom attribute for the given name and the  actual request locale.
	* If a value exist for the given name and the given locale,
	* this value is returned. If no value exists for the given
	* name and locale, the default locale for the storage is 
	* detected and a value is looked up for this locale. If 
	* there is no value for the name and either the given or
	* the default locale, null is returned.
	* 
	* @param name the name of the value
	* 
	* @return Returns An AttributeValue object with the given name and locale or null, if
	* the value does not exist.
	*/
	public AttributeValue getAttributeValue(final String name) {
		return findAttributeValue(name);
	}
	
	/**
	* Returns a custom attribute for the given attribute value
	* name and locale. If a value exist for the given name and
	* the locale, this value is returned. If no such value
	* exists, null is returned.
	* 
	* @param name the name of the value
	* @param locale the locale to fetch the value for
	*
	* @return Returns An AttributeValue object with the given name and locale or null, if
	* the value does not exist.
	*/
	public AttributeValue getAttributeValue(final String name, final LocaleInformation locale) {
		// Looks up the exact locale only; a null locale means the lead locale.
		return findLocalizedAttributeValue(name, locale);
	}
	
	/**
	* Creates an iterator for a given attribute name for 
	* all attribute value with this attribute.
	* 
	* @param name the name of the attribute
	* @return Returns an iterator over AttributeValue 
	* of all locales or an empty iterator.
	*/
	public Iterator<AttributeValue> createAttributeValuesIterator(final String name) {
		// Values of every locale are matched by name only.
		return new FilterIterator(createAttributeValuesIterator(), new AttributeValueNameFilterCondition(name));
	}
		
}
