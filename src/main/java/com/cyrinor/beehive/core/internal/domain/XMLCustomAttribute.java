/*
 * Holds one named custom attribute value in a form JAXB can read and write as XML. Every kind of
 * value (strings, ints, longs, booleans, decimals, doubles, dates, money, quantities) is kept as a
 * list, even when only one element is meant, alongside a text value and an object class/UUID pair.
 * The value kind is not written to XML: getType infers it from which field is non-null and from
 * the multiple flag, then caches it. The getters, getObject, equality, hashing and string building
 * all branch on that type. Locale, localization and owner come from the parent
 * XMLCustomAttributes, which most setters notify through markChanged.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A single custom import attribute value, bound to XML via JAXB and held by an
 * <code>XMLCustomAttributes</code> container.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class XMLCustomAttribute implements Cloneable
{
	/**
	 * Compared by equalsAttribute through Objects.equals, so two null names count as equal there.
	 */
	@XmlAttribute(name = "name")
	private String name;

	// possible types
	@XmlAttribute(name = "multiple")
	private Boolean multiple;
	/**
	 * Single-valued setters store a one-element list here and the single getters read element 0. A
	 * null list means this kind is absent.
	 */
	@XmlElement(name = "string")
	private ArrayList<String> stringValues;
	@XmlElement(name = "int")
    private ArrayList<Integer> intValues;
	@XmlElement(name = "long")
	private ArrayList<Long> longValues;
	@XmlElement(name = "boolean")
	private ArrayList<Boolean> booleanValues;
	@XmlElement(name = "decimal")
	private ArrayList<BigDecimal> decimalValues;
	/**
	 * Doubles are converted through XMLAttributeDoubleHandler instead of JAXB's default
	 * conversion.
	 */
	@XmlElement(name = "double")
	@XmlJavaTypeAdapter(XMLAttributeDoubleHandler.class)
    private ArrayList<Double> doubleValues;
	@XmlElement(name = "date")
	private ArrayList<Date> dateValues;

	// detailed by object attribute
	@XmlElement(name = "object-class")
	private String objectType;
	/**
	 * Together with objectType this forms the reference that getPersistentObjectValue resolves.
	 * getType picks the object kind only when both are non-null and no value list or text is set.
	 */
	@XmlElement(name = "object-uuid")
	private String objectValue;

	// detailed by hand
	@XmlElementRef
	private ArrayList<Money> moneyValues;
	@XmlElementRef
	private ArrayList<Quantity> quantityValues;
	@XmlElement(name = "text")
	private String textValue;

	// type code, 0 while still undefined
	private int type = 0;

	/**
	 * Parent container; it is not bound to XML, so after unmarshalling it stays null until
	 * setXMLCustomAttributes sets it. getOwnerID, getLocaleID and isLocalized dereference it
	 * directly, while markChanged checks it for null first.
	 */
	private XMLCustomAttributes attrs;

    /**
     * Default constructor used during JAXB initialization.
     */
    public XMLCustomAttribute()
    {
        
    }
    
	/**
	 * Constructs an <code>XMLCustomAttribute</code> object as a copy of the given one.
	 */
	public XMLCustomAttribute(XMLCustomAttributes attrs, XMLCustomAttribute av)
	{
		// The copy is attached to the given container, not to av's parent. The cached type is
		// copied too, so it is not derived again.
		this.attrs = attrs;
		name = av.name;
		multiple = av.multiple;
		objectType = av.objectType;
		objectValue = av.objectValue;

		type = av.type;
		// Each list is copied into a new ArrayList, so adding or removing entries on one side
		// leaves the other alone. The elements themselves are shared, which matters for mutable
		// ones such as Date.
		intValues = (av.intValues == null) ? null : new ArrayList<>(av.intValues);
		longValues = (av.longValues == null) ? null : new ArrayList<>(av.longValues);
		booleanValues = (av.booleanValues == null) ? null : new ArrayList<>(av.booleanValues);
        decimalValues = (av.decimalValues == null) ? null : new ArrayList<>(av.decimalValues);
        doubleValues = (av.doubleValues == null) ? null : new ArrayList<>(av.doubleValues);
        dateValues = (av.dateValues == null) ? null : new ArrayList<>(av.dateValues);
		stringValues = (av.stringValues == null) ? null : new ArrayList<>(av.stringValues);
		moneyValues = (av.moneyValues == null) ? null : new ArrayList<>(av.moneyValues);
		quantityValues = (av.quantityValues == null) ? null : new ArrayList<>(av.quantityValues);
		textValue = av.textValue;
	}

	/**
	 * Returns a copy of this object.
	 */
	@Override
    public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies every field, including attrs and the cached type, so the clone keeps
		// the same parent container. The lists are then replaced by shallow ArrayList clones, so
		// list changes stay separate while elements are shared.
		XMLCustomAttribute clone = (XMLCustomAttribute) super.clone();

		// the multiple value fields must be cloned
		if (stringValues != null)
		{
			clone.stringValues = (ArrayList<String>) stringValues.clone();
		}
		if (intValues != null)
		{
			clone.intValues = (ArrayList<Integer>) intValues.clone();
		}
		if (doubleValues != null)
		{
			clone.doubleValues = (ArrayList<Double>) doubleValues.clone();
		}
		if (longValues != null)
		{
			clone.longValues = (ArrayList<Long>) longValues.clone();
		}
		if (booleanValues != null)
		{
			clone.booleanValues = (ArrayList<Boolean>) booleanValues.clone();
		}
		if (decimalValues != null)
		{
			clone.decimalValues = (ArrayList<BigDecimal>) decimalValues.clone();
		}
		if (dateValues != null)
		{
			clone.dateValues = (ArrayList<Date>) dateValues.clone();
		}
		if (moneyValues != null)
		{
			clone.moneyValues = (ArrayList<Money>) moneyValues.clone();
		}
		if (quantityValues != null)
		{
			clone.quantityValues = (ArrayList<Quantity>) quantityValues.clone();
		}
		return clone;
	}

	public String getOwnerID()
	{
		// Delegates to the parent; on an attribute with no parent this throws
		// NullPointerException.
		return attrs.getOwnerID();
	}

	public String getDomainID()
	{
		// domains not supported for import custom attributes
		return null;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isMultiple()
	{
		// Both null and Boolean.FALSE read as not multiple.
		return Boolean.TRUE.equals(multiple);
	}

	public void setMultiple(boolean flag)
	{
		markChanged();
		// False is stored as null rather than Boolean.FALSE, and JAXB leaves a null attribute out
		// of the XML.
		multiple = flag ? Boolean.TRUE : null;
	}

	public boolean equals(Object value)
	{
        // Dispatches on the argument. Another XMLCustomAttribute is compared field by field in
        // equalsAttribute, and any other AttributeValue goes through equals(AttributeValue).
        // Anything else, including null, is unequal.
        if (value == this)
        {
            return true;
        }
        if (value instanceof XMLCustomAttribute)
        {
            return equalsAttribute((XMLCustomAttribute)value);
        }
        if(value instanceof AttributeValue)
        {
            return this.equals((AttributeValue)value);
        }
        else
        {
            return false;
        }        
	}

	/**
	 * Checks equality with another XMLCustomAttribute by name, localization, type and values.
	 */
	private boolean equalsAttribute(XMLCustomAttribute other)
	{
		// Localization, name and type must match before any value is compared, and getType may
		// derive and cache the type on both objects as a side effect. The locale comes from the
		// parent, so it is compared only when both sides are localized.
		if (isLocalized() != other.isLocalized() || !Objects.equals(name, other.name)
				|| getType() != other.getType())
			return false;
		if (isLocalized() && !Objects.equals(getLocaleID(), other.getLocaleID()))
			return false;
		// Lists are compared with List.equals, so order and length matter. objectType and
		// objectValue take no part in this comparison.
		return Objects.equals(intValues, other.intValues) && Objects.equals(doubleValues, other.doubleValues)
				&& Objects.equals(stringValues, other.stringValues) && Objects.equals(longValues, other.longValues)
				&& Objects.equals(booleanValues, other.booleanValues)
				&& Objects.equals(decimalValues, other.decimalValues) && Objects.equals(dateValues, other.dateValues)
				&& Objects.equals(moneyValues, other.moneyValues)
				&& Objects.equals(quantityValues, other.quantityValues) && Objects.equals(textValue, other.textValue);
	}

	/**
	 * Checks equality of two AttributeValues.
	 */
	public boolean equals(AttributeValue aValue)
	{
		// Compares against the AttributeValue interface through its getters. It checks
		// localization, name, locale (only when localized) and type first, then each scalar kind
		// as a pair of null flag and value, then the full list for the multiple kinds. The first
		// mismatch returns false.
		if (aValue == null)
		{
			return false;
		}

		// check localized flag
		if (isLocalized() != aValue.isLocalized())
		{
			return false;
		}

		// check name
		if (!getName().equals(aValue.getName()))
		{
			return false;
		}

		// check locale
		if (isLocalized())
		{
			if (!getLocaleID().equals(aValue.getLocaleID()))
			{
				return false;
			}
		}

		// check type
		if (getType() != aValue.getType())
		{
			return false;
		}

		// For each kind the null flags must agree before the values are compared, so a value
		// present on one side and missing on the other is unequal. For a multiple kind the single
		// getters compare only element 0; the full lists are checked further down.
		boolean isNull = getIntValueNull();
		if (isNull != aValue.getIntValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (getIntValue().intValue() != aValue.getIntValue())
			{
				return false;
			}
		}

		isNull = getDoubleValueNull();
		if (isNull != aValue.getDoubleValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			// Doubles are compared with !=, so NaN never matches NaN here, while 0.0 matches -0.0.
			if (getDoubleValue().doubleValue() != aValue.getDoubleValue())
			{
				return false;
			}
		}

		isNull = getStringValueNull();
		if (isNull != aValue.getStringValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			// For a multiple type, getStringValue on this side returns the tab-joined list built
			// by buildStringFromMultiple, so the whole list takes part here in text form.
			if (!getStringValue().equals(aValue.getStringValue()))
			{
				return false;
			}
		}

		isNull = getLongValueNull();
		if (isNull != aValue.getLongValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getLongValue().equals(aValue.getLongValue()))
			{
				return false;
			}
		}

		isNull = getBooleanValueNull();
		if (isNull != aValue.getBooleanValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getBooleanValue().equals(aValue.getBooleanValue()))
			{
				return false;
			}
		}

		isNull = getDecimalValueNull();
		if (isNull != aValue.getDecimalValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getDecimalValue().equals(aValue.getDecimalValue()))
			{
				return false;
			}
		}

		isNull = getDateValueNull();
		if (isNull != aValue.getDateValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getDateValue().equals(aValue.getDateValue()))
			{
				return false;
			}
		}

		isNull = getMoneyValueNull();
		if (isNull != aValue.getMoneyValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getMoneyValue().equals(aValue.getMoneyValue()))
			{
				return false;
			}
		}

		isNull = getQuantityValueNull();
		if (isNull != aValue.getQuantityValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getQuantityValue().equals(aValue.getQuantityValue()))
			{
				return false;
			}
		}

		isNull = getTextValueNull();
		if (isNull != aValue.getTextValueNull())
		{
			return false;
		}
		if (!isNull)
		{
			if (!getTextValue().equals(aValue.getTextValue()))
			{
				return false;
			}
		}

		// compare all Lists
		if (getType() == AttributeValue.MULTIPLE_INTEGER
				&& !equals(intValues,
						(Iterator<?>) aValue.getObject()))
		{
			return false;
		}
		if (getType() == AttributeValue.MULTIPLE_DOUBLE
				&& !equals(doubleValues,
						(Iterator<?>) aValue.getObject()))
		{
			return false;
		}
		if (getType() == AttributeValue.MULTIPLE_STRING
						&& !equals(stringValues,
								(Iterator<?>) aValue.getObject()))
		{
			return false;
		}
			// Like the three checks above, the long, boolean, decimal and date lists are matched
			// in order against the iterator from aValue.getObject() by the private equals(List,
			// Iterator). If that object is not an Iterator, the cast throws ClassCastException.
			if (getType() == AttributeValue.MULTIPLE_LONG
							&& !equals(longValues,
									(Iterator<?>) aValue.getObject()))
				{
						return false;
					}
			if (getType() == AttributeValue.MULTIPLE_BOOLEAN
							&& !equals(booleanValues,
									(Iterator<?>) aValue.getObject()))
				{
						return false;
					}
			if (getType() == AttributeValue.MULTIPLE_DECIMAL
							&& !equals(decimalValues,
									(Iterator<?>) aValue.getObject()))
				{
						return false;
					}
		if (getType() == AttributeValue.MULTIPLE_DATE
						&& !equals(dateValues,
								(Iterator<?>) aValue.getObject()))
				{
						return false;
					}

		// objects that are not values can be ignored

		// passed all tests, now declare it to be equal
		return true;
	}

	@Override
	public int hashCode()
	{
		// Mixes the same fields equals(AttributeValue) reads, using 31 as the multiplier; a
		// present scalar adds its hash and an absent one adds 0. Longs and doubles fold their 64
		// bits as high XOR low, as Long.hashCode and Double.hashCode do. For example, 1L gives 1,
		// and 1L shifted left by 32 also gives 1. Booleans use 1231/1237, as Boolean.hashCode
		// does.
		final int prime = 31;

		int result = 1;
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (isLocalized() ? 1231 : 1237);
		result = prime * result
				+ ((this.isLocalized() && this.getLocaleID() != null) ? this.getLocaleID().hashCode() : 0);
		result = prime * result + (getIntValueNull() ? 0 : getIntValue().intValue());
		result = prime * result + (getStringValueNull() ? 0 : getStringValue().hashCode());

		// Multiplying first and adding only when a value is present is the same as adding 0 for an
		// absent value. This keeps each term in its own position.
		result = prime * result;
		if (!getDoubleValueNull())
		{
            long temp = Double.doubleToLongBits(getDoubleValue().doubleValue());
            result += (int) (temp ^ (temp >>> 32));
		}

		result = prime * result;
		if (!getLongValueNull())
		{
            long longValue = getLongValue().longValue();
            result += (int) (longValue ^ (longValue >>> 32));
        }

		result = prime * result;
		if (!getBooleanValueNull())
		{
			result += (getBooleanValue().booleanValue() ? 1231 : 1237);
		}

		result = prime * result + (getDecimalValueNull() ? 0 : getDecimalValue().hashCode());
		result = prime * result + (getDateValueNull() ? 0 : getDateValue().hashCode());
		result = prime * result + (getMoneyValueNull() ? 0 : getMoneyValue().hashCode());
		result = prime * result + (getQuantityValueNull() ? 0 : getQuantityValue().hashCode());
		result = prime * result + (getTextValueNull() ? 0 : getTextValue().hashCode());

		// A list's hash is added only when the cached type names that list, so a leftover list of
		// another kind does not change the hash.
		int currentType = getType();
		result = prime * result + currentType;
		result = prime * result + (currentType == AttributeValue.MULTIPLE_INTEGER && (intValues != null)
						? intValues.hashCode()
						: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_DOUBLE && (doubleValues != null)
						? doubleValues.hashCode()
						: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_STRING && (stringValues != null)
						? stringValues.hashCode()
						: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_LONG && (longValues != null)
								? longValues.hashCode()
								: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_BOOLEAN && (booleanValues != null)
										? booleanValues.hashCode()
											: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_DECIMAL && (decimalValues != null)
										? decimalValues.hashCode()
											: 0);
		result = prime * result + (currentType == AttributeValue.MULTIPLE_DATE && (dateValues != null)
										? dateValues.hashCode()
								:0);
		return result;
	}

	public String getCountryKey()
	{
		// Splits the locale ID at its first underscore: "de_CH" gives "CH", and "de" has no
		// underscore and gives "". If getLocaleID returns null, this throws NullPointerException.
		int psn = getLocaleID().indexOf('_');

		if (psn != -1)
		{
			return getLocaleID().substring(psn + 1);
		}
		return "";
	}

	public Double getDoubleValue()
	{
		// The single getters read only element 0. With a non-null but empty list, which
		// setMultipleDoubles leaves when given an empty iterator, get(0) throws
		// IndexOutOfBoundsException.
		return (doubleValues == null) ? null : doubleValues.get(0);
	}

	/**
	 * This tests only whether the list exists, so an empty list counts as not null here, unlike in
	 * getActiveList.
	 */
	public boolean getDoubleValueNull()
	{
		return doubleValues == null;
	}

	/**
	 * @return the first integer value, or null if there is none
	 */
	public Integer getIntValue()
	{
		return (intValues == null) ? null : intValues.get(0);
	}

	public boolean getIntValueNull()
	{
		return intValues == null;
	}

	/**
	 * A getter method for the column [LongValue].
	 * 
	 * @return the value of the long value
	 */
	public Long getLongValue()
	{
		return (longValues == null) ? null : longValues.get(0);
	}

	public boolean getLongValueNull()
	{
		return longValues == null;
	}

	/**
	 * @return the first boolean value, or null if there is none
	 */
	public Boolean getBooleanValue()
	{
		return booleanValues == null ? null : booleanValues.get(0);
	}

	public boolean getBooleanValueNull()
	{
		return booleanValues == null;
	}

	/**
	 * A getter method for the column [DecimalValue].
	 * 
	 * @return the value of the decimal value
	 */
	public BigDecimal getDecimalValue()
	{
		return (decimalValues == null) ? null : decimalValues.get(0);
	}
	
	public boolean getDecimalValueNull()
	{
		return (decimalValues == null);
	}
	
	/**
	 * A getter method for the column [DateValue].
	 * 
	 * @return the value of the date value
	 */
	public Date getDateValue()
	{
		return (dateValues == null) ? null : dateValues.get(0);
	}
	
	public boolean getDateValueNull()
	{
		return (dateValues == null);
	}

	public Money getMoneyValue()
	{
		return (moneyValues == null) ? null : moneyValues.get(0);
	}

	public boolean getMoneyValueNull()
	{
		return moneyValues == null;
	}

	public Quantity getQuantityValue()
	{
		return (quantityValues == null) ? null : quantityValues.get(0);
	}

	public boolean getQuantityValueNull()
	{
		return quantityValues == null;
	}

	public String getTextValue()
	{
		return textValue;
	}

	public boolean getTextValueNull()
	{
		return textValue == null;
	}

	public String getLanguageKey()
	{
		// "de_CH" gives "de". Without an underscore the result is "", not the whole ID.
		int psn = getLocaleID().indexOf('_');

		if (psn != -1)
		{
			return getLocaleID().substring(0, psn);
		}
		return "";
	}

	public String getLocaleID()
	{
		return attrs.getLocaleID();
	}

	/**
	 * Returns the value in the shape its type calls for. Single kinds give the boxed first
	 * element, and multiple kinds give an iterator over the internal list, or over an empty list
	 * when there is none. An object reference is loaded through getPersistentObjectValue. Any code
	 * without a case gives null.
	 */
	public Object getObject()
	{
		Object result = null;

		switch (getType())
		{
			case AttributeValue.INTEGER:
				result = getIntValue();
				break;
			case AttributeValue.DOUBLE:
				// Wraps the first double in a new Double instance instead of returning the stored
				// one.
				result = new Double(getDoubleValue().doubleValue());
				break;
			case AttributeValue.STRING:
				result = getStringValue();
				break;
			case AttributeValue.MULTIPLE_INTEGER:
				result = getMultipleIntegers().iterator();
				break;
			case AttributeValue.MULTIPLE_DOUBLE:
				result = getMultipleDoubles().iterator();
				break;
			case AttributeValue.MULTIPLE_STRING:
				result = getMultipleStrings().iterator();
				break;
			case AttributeValue.PERSISTENT_OBJECT:
				result = getPersistentObjectValue();
				break;
			case AttributeValue.LONG:
				result = getLongValue();
				break;
			case AttributeValue.BOOLEAN:
				result = getBooleanValue();
				break;
			case AttributeValue.MULTIPLE_DATE:
				result = getMultipleDates().iterator();
				break;
				case AttributeValue.MULTIPLE_BOOLEAN:
					result = getMultipleBooleans().iterator();
					break;
				case AttributeValue.MULTIPLE_DECIMAL:
					result = getMultipleDecimals().iterator();
					break;
				case AttributeValue.MULTIPLE_LONG:
					result = getMultipleLongs().iterator();
					break;
			case AttributeValue.DECIMAL:
				result = getDecimalValue();
				break;
			case AttributeValue.DATE:
				result = getDateValue();
				break;
			case AttributeValue.MONEY:
				result = getMoneyValue();
				break;
			case AttributeValue.QUANTITY:
				result = getQuantityValue();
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

	public String getObjectType()
	{
		return objectType;
	}

	public boolean getObjectTypeNull()
	{
		return objectType == null;
	}

	public String getObjectValue()
	{
		return objectValue;
	}

	public boolean getObjectValueNull()
	{
		return objectValue == null;
	}

	public PersistentObject getPersistentObjectValue()
	{
		try
		{
			// Returns null unless getType() is 7. Otherwise it looks up the factory for objectType
			// through NamingMgr and creates its primary key class reflectively, which needs an
			// accessible no-argument constructor. The key gets objectValue as its UUID and is used
			// to load the object. Any exception along the way is rethrown wrapped in a
			// RuntimeException.
			if (7 != getType())
			{
				return null;
			}
			
			String type = getObjectType();
			final ORMObjectFactory factory = NamingMgr.getInstance().lookupFactory(type);
			final Class<?> primaryKeyClass = factory.getClassDescription().getPrimaryKeyClass();
			PersistentObjectPOKey primaryKey = (PersistentObjectPOKey) primaryKeyClass.newInstance();
			primaryKey.setUUID(getObjectValue());
			
			return (PersistentObject) factory.getObjectByPrimaryKeyObject(primaryKey);
		}
		catch (final Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public String getStringValue()
	{
		// Only the STRING type reads element 0. Every other type goes to buildStringFromMultiple
		// with a trailing tab: a multiple integer list [1, 2] gives "1<tab>2<tab>". Single
		// non-string kinds and empty lists give null.
		if (getType() == AttributeValue.STRING)
			return stringValues == null ? null : stringValues.get(0);

		// For multiple types, build a tab delimited string. This is computed on each call
		// and is best not used for processing purposes.
		return buildStringFromMultiple("\t", true);
	}

	public boolean getStringValueNull()
	{
		// For non-string types the answer comes from getActiveList. It is true for single-valued
		// kinds and for null or empty multiple lists, and false only when a non-empty multiple
		// list exists.
		if (getType() == AttributeValue.STRING)
			return stringValues == null;

		// For multi-types do a slightly more expensive query to see if the list is not null
		// and is not empty (empties are just as bad as null :)
		return getActiveList() == null;
	}

	public int getType()
	{
		// A non-zero type is returned as cached, so after the first call, changes to the lists or
		// to the multiple flag no longer affect it; only setType does. Otherwise the first
		// non-null field decides, in the order string, int, double, long, boolean, decimal, date,
		// money, quantity, text, then the object pair, and multiple picks the list variant. For
		// example, non-null intValues with multiple true gives MULTIPLE_INTEGER.
		if (type == 0)
		{

			// Figure out the type
			if (stringValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_STRING;
				}
				else
				{
					type = AttributeValue.STRING;
				}
			else if (intValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_INTEGER;
				}
				else
				{
					type = AttributeValue.INTEGER;
				}
			else if (doubleValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_DOUBLE;
				}
				else
				{
					type = AttributeValue.DOUBLE;
				}
			else if (longValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_LONG;
				}
				else
				{
					type = AttributeValue.LONG;
				}
			else if (booleanValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_BOOLEAN;
				}
				else
				{
					type = AttributeValue.BOOLEAN;
				}
			else if (decimalValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_DECIMAL;
				}
				else
				{
					type = AttributeValue.DECIMAL;
				}
			else if (dateValues != null)
				if (isMultiple())
				{
					type = AttributeValue.MULTIPLE_DATE;
				}
				else
				{
					type = AttributeValue.DATE;
				}
			else if (moneyValues != null)
			{
				// Money and quantity have no multiple code here. A multiple money or quantity list
				// leaves the type at 0 without going on to the later checks, so the type is
				// derived again on every call.
				if (!isMultiple())
				{
					type = AttributeValue.MONEY;
				}
			}
			else if (quantityValues != null)
			{
				if (!isMultiple())
				{
					type = AttributeValue.QUANTITY;
				}
			}
			else if (textValue != null)
			{
				type = AttributeValue.TEXT;
			}
			else if (objectType != null && objectValue != null)
			{
				type = AttributeValue.PERSISTENT_OBJECT;
			}
		}

		return type;
	}

	public String getXMLLocaleID()
	{
		// Every underscore becomes a hyphen: "de_CH" gives "de-CH".
		return this.getLocaleID().replace('_', '-');
	}

	public boolean isLocalized()
	{
		// Localization belongs to the parent container; setLocalized on this class always throws.
		return attrs.isLocalized();
	}

	public void setDoubleValue(double value)
	{
		markChanged();
		// Replaces any earlier doubles with a one-element list. Magnitudes below 1e-130 are stored
		// as 0.0: 5e-131 and -5e-131 both become 0.0, while 1e-129 is kept. NaN fails both
		// comparisons and is stored as given.
		doubleValues = new ArrayList<Double>(1);

		// very small values are annoying
		Double d = value;
		if (d < 1e-130 && d > -1e-130)
		{
			d = new Double(0.0);
		}
		doubleValues.add(d);
	}

	public void setDoubleValueNull(boolean flag)
	{
		markChanged();
		// Passing false leaves the list untouched, though the parent is still marked changed; only
		// true clears it. The other ...Null setters follow the same rule.
		if (flag)
		{
			doubleValues = null;
		}
	}

	public void setIntValue(int value)
	{
		markChanged();
		// Like the other single-value setters, this changes neither the cached type nor the
		// multiple flag.
		intValues = new ArrayList<Integer>(1);
		intValues.add(Integer.valueOf(value));
	}

	public void setIntValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			intValues = null;
		}
	}

	public void setLongValue(long value)
	{
		markChanged();
		longValues = new ArrayList<Long>(1);
		longValues.add(Long.valueOf(value));
	}

	public void setLongValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			longValues = null;
		}
	}

	/**
	 * This is the setter method for the column [BooleanValue].
	 * 
	 * @param value
	 *            the new boolean value
	 */
	public void setBooleanValue(boolean value)
	{
		markChanged();
		booleanValues = new ArrayList<>(1);
		booleanValues.add(Boolean.valueOf(value));
	}

	public void setBooleanValueNull(boolean flag)
	{
		markChanged();
		if (flag)
			booleanValues = null;
	}

	/**
	 * This is the setter method for the column [DecimalValue].
	 * 
	 * @param value
	 *            the new decimal value
	 */
	public void setDecimalValue(BigDecimal value)
	{
		markChanged();
		decimalValues = new ArrayList<>(1);
		decimalValues.add(value);
	}

	public void setDecimalValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			decimalValues = null;
		}
	}
	
	/**
	 * This is the setter method for the column [DateValue].
	 * 
	 * @param value
	 *            the new date value
	 */
	public void setDateValue(Date value)
	{
		markChanged();
		dateValues = new ArrayList<>(1);
		dateValues.add(value);
	}

	public void setDateValueNull(boolean flag)
	{
		markChanged();
		if (flag)
			dateValues = null;
	}

	public void setMoneyValue(Money value)
	{
		markChanged();
		moneyValues = new ArrayList<>(1);
		moneyValues.add(value);
	}

	public void setMoneyValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			moneyValues = null;
		}
	}

	public void setQuantityValue(Quantity value)
	{
		markChanged();
		quantityValues = new ArrayList<>(1);
		quantityValues.add(value);
	}

	public void setQuantityValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			quantityValues = null;
		}
	}

	public void setTextValue(String value)
	{
		markChanged();
		// Text is stored as given, without the stripInvalidXMLChars filtering that setStringValue
		// applies.
		textValue = value;
	}

	public void setTextValueNull(boolean flag)
	{
		markChanged();
		if (flag)
			textValue = null;
	}

	public void setObjectType(String value)
	{
		markChanged();
		objectType = value;
	}

	public void setObjectTypeNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			objectType = null;
		}
	}

	public void setObjectValue(String value)
	{
		markChanged();
		objectValue = value;
	}

	public void setObjectValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			objectValue = null;
		}
	}

	public void setPersistentObjectValue(PersistentObject value)
	{
		markChanged();

		// Stores the object's UUID and its runtime class name as objectType.
		// getPersistentObjectValue later passes that class name to NamingMgr.lookupFactory. A null
		// value throws NullPointerException after markChanged has already run.
		setObjectValue(value.getUUID());
		setObjectType(value.getClass().getName());
	}

	/**
	 * Populates the value lists; for multiple types the value is a tab delimited string of values.
	 * 
	 * @param value
	 *            The string to set.
	 */
	public void setStringValue(String value)
	{
		markChanged();

		// When not multiple, a value is filtered through stripInvalidXMLChars and stored as a
		// one-element list, and null clears the list.
		if (!isMultiple())
		{
			// One value = one ArrayList entry
			if (value != null)
			{
				stringValues = new ArrayList<String>(1);
				stringValues.add(stripInvalidXMLChars(value));
			}
			else
				stringValues = null;
		}
		else
		{
			// All these handlers are for existing persisted values.
			switch (getType())
			{
				// A multiple attribute parses its tab-separated text according to the cached or
				// derived type, which reverses getStringValue: "1<tab>2<tab>" on a
				// MULTIPLE_INTEGER gives [1, 2]. Any other type leaves every list unchanged, so
				// the type must be set, or a matching list present, before this call.
				case AttributeValue.MULTIPLE_INTEGER:
					intValues = (ArrayList<Integer>) parseStringValue(value);
					break;
				case AttributeValue.MULTIPLE_DOUBLE:
					doubleValues = (ArrayList<Double>) parseStringValue(value);
					break;
				case AttributeValue.MULTIPLE_STRING:
					stringValues = (ArrayList<String>) parseStringValue(value);
					break;
			}
		}
	}

	private String stripInvalidXMLChars(String value)
	{
		// Keeps tab, line feed, carriage return and chars in 0x20–0xD7FF and 0xE000–0xFFFD, and
		// drops every other char. No builder is made until the first dropped char, so a string
		// with none is returned as the same instance. For "a", U+0001, "b", the builder starts
		// with "a" at index 1, skips U+0001, then gets "b", giving "ab".
		assert value != null : "Nullcheck should be done before calling stripInvalidXMLChars";
		StringBuilder result = null;
		boolean append = false;
		for (int i=0; i<value.length(); i++)
		{
			char ch = value.charAt(i);
			if ((ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD) || (ch == 0x9) || (ch == 0xA)
					|| (ch == 0xD))
			{
				if (append)
				{
					result.append(ch);
				}
			}
			else
			{
				if (append == false)
				{
					result = new StringBuilder(value.length());
					// keep the valid characters before the first invalid one
					result.append(value, 0, i);
					append = true;
				}
			}
		}
		if (result == null)
		{
			return value;
		}
		return result.toString();
	}

	/**
	 * @param values
	 *            The tab delimited string of values
	 * @return An ArrayList of Objects of the appropriate type.
	 */
	private ArrayList<?> parseStringValue(String values)
	{
		if (values == null)
			return null;

		// Splits on tabs with StringTokenizer, which skips empty tokens, so a trailing tab or two
		// tabs in a row add nothing. Each token becomes an Integer or a Double for those multiple
		// types, and a filtered String otherwise. A token that fails to parse is logged at debug
		// level and skipped, so "1<tab>x<tab>3" for integers gives [1, 3]. When no token survives,
		// the result is null rather than an empty list.
		ArrayList<Object> result = new ArrayList<Object>();

		// Tokenize the base value
		// Use the StringTokenizer directly for performance reasons
		StringTokenizer tok = new StringTokenizer(values, "\t");
		while (tok.hasMoreTokens())
		{

			// Parse each of the elements - report any problems
			try
			{
				// Make the right kind of object out of each element
				Object v;
				switch (getType())
				{
					// intValues
					case AttributeValue.MULTIPLE_INTEGER:
						v = new Integer(tok.nextToken());
						break;
					// double values
					case AttributeValue.MULTIPLE_DOUBLE:
						v = new Double(tok.nextToken());
						break;
					// Strings
					default:
						v = stripInvalidXMLChars(tok.nextToken());
				}

				// Add the entry
				result.add(v);
			}
			catch (NumberFormatException ex)
			{
				Logger.debug(this, ex.getMessage(), ex);
			}
		}

		// If its still empty (happens when size=0), switch back to null
		if (result.isEmpty())
			return null;

		return result;
	}

	public void setStringValueNull(boolean flag)
	{
		markChanged();
		if (flag)
		{
			// For a multiple attribute, the int and double lists are cleared as well, matching the
			// three kinds setStringValue can parse. The other lists stay as they are.
			stringValues = null;
			if (isMultiple())
			{
				// handle the other types too
				intValues = null;
				doubleValues = null;
			}
		}
	}

	public void setType(int value)
	{
		markChanged();
		// Overrides any derived type. multiple becomes TRUE only for codes 4, 5 and 6, and any
		// other code sets it to null.
		type = value;
		if (type != 5 &&
				type != 4 && type != 6)
			multiple = null;
		else
			multiple = Boolean.TRUE;
	}

	public Collection<Integer> getMultipleIntegers()
	{
		// Returns the live internal list, not a copy, or an immutable empty list when there is
		// none, so callers can iterate without a null check. The other getMultiple methods work
		// the same way.
		return intValues != null ? intValues : Collections.<Integer>emptyList();
	}
	
	public Collection<Long> getMultipleLongs()
	{
		return longValues != null ? longValues : Collections.<Long>emptyList();
	}	

	public Collection<Boolean> getMultipleBooleans()
	{
		return booleanValues != null ? booleanValues : Collections.<Boolean>emptyList();
	}	

	public Collection<BigDecimal> getMultipleDecimals()
	{
		return decimalValues != null ? decimalValues : Collections.<BigDecimal>emptyList();
	}	

	public Collection<Date> getMultipleDates()
	{
		return dateValues != null ? dateValues : Collections.<Date>emptyList();
	}	
	
	public Collection<Double> getMultipleDoubles()
	{
		return doubleValues != null ? doubleValues : Collections.<Double>emptyList();
	}

	public Collection<String> getMultipleStrings()
	{
		return stringValues != null ? stringValues : Collections.<String>emptyList();
	}

	public void setMultipleIntegers(Iterator<Integer> values)
	{
		markChanged();
		// Marks the attribute multiple and copies the iterator into a new list. Null clears the
		// list, while an empty iterator leaves an empty list, which getActiveList and
		// getStringValueNull treat as absent. The cached type is not changed.
		multiple = Boolean.TRUE;

		if (values == null)
			intValues = null;
		else
		{
			intValues = new ArrayList<>();
			while (values.hasNext())
			{
				intValues.add(values.next());
			}
		}
	}

	public void setMultipleLongs(Iterator<Long> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			longValues = null;
		else
		{
			longValues = new ArrayList<>();
			while (values.hasNext())
			{
				longValues.add(values.next());
			}
		}
	}

	public void setMultipleBooleans(Iterator<Boolean> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			booleanValues = null;
		else
		{
			booleanValues = new ArrayList<>();
			while (values.hasNext())
			{
				booleanValues.add(values.next());
			}
		}
	}

	public void setMultipleDecimals(Iterator<BigDecimal> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			decimalValues = null;
		else
		{
			decimalValues = new ArrayList<>();
			while (values.hasNext())
			{
				decimalValues.add(values.next());
			}
		}
	}
	
	public void setMultipleDates(Iterator<Date> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			dateValues = null;
		else
		{
			dateValues = new ArrayList<>();
			while (values.hasNext())
			{
				dateValues.add(values.next());
			}
		}
	}
	
	public void setMultipleDoubles(Iterator<Double> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			doubleValues = null;
		else
		{
			doubleValues = new ArrayList<>();
			while (values.hasNext())
			{
				Double aDouble = values.next();
				// Each element gets the same clamping as setDoubleValue, so magnitudes below
				// 1e-130 become 0.0. A null element throws NullPointerException on doubleValue().
				Double value = aDouble.doubleValue() < 1e-130 && aDouble.doubleValue() > -1e-130 ? new Double(0.0)
						: aDouble;

				doubleValues.add(value);
			}
		}
	}

	public void setMultipleStrings(Iterator<String> values)
	{
		markChanged();
		multiple = Boolean.TRUE;

		if (values == null)
			stringValues = null;
		else
		{
			stringValues = new ArrayList<>();
			while (values.hasNext())
			{
				// Strings are stored as given, without the stripInvalidXMLChars filtering that
				// setStringValue applies.
				stringValues.add(values.next());
			}
		}
	}

	/**
	 * @param attrs
	 *            Set the new parent
	 */
	void setXMLCustomAttributes(XMLCustomAttributes attrs)
	{
		// Re-parents without marking either container changed. attrs has no JAXB binding, so it
		// has to be set this way after unmarshalling.
		this.attrs = attrs;
	}

	@SuppressWarnings("unchecked")
	private boolean equals(List list1, Iterator iterator)
	{
		// Matches a list against an iterator in order. A null list equals only a null iterator;
		// otherwise the iterator is drained into a new list, which consumes it. Sizes must agree,
		// and elements are compared pairwise with equals, so [1, 2] against an iterator over 2, 1
		// is unequal.
		if (list1 == null)
			return iterator == null;
		if (iterator == null)
			return false;

		List list2 = new ArrayList();

		while (iterator.hasNext())
			list2.add(iterator.next());

		if (list1.size() != list2.size())
			return false;

		for (int i = 0; i < list1.size(); i++)
		{
			if (!list1.get(i).equals(list2.get(i)))
				return false;
		}

		return true;
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();

		// Renders name=value. Multiple kinds are joined with "|" and no trailing delimiter, e.g.
		// "sizes=1|2", and an object reference is shown as class@uuid. An empty multiple list
		// appends the text "null". A type with no case here is logged at info level and leaves
		// just "name=".
		buf.append(name);
		buf.append("=");

		switch (getType())
		{
			case AttributeValue.INTEGER:
				buf.append(getIntValue());
				break;
			case AttributeValue.DOUBLE:
				buf.append(getDoubleValue());
				break;
			case AttributeValue.STRING:
				buf.append(getStringValue());
				break;
			case AttributeValue.MULTIPLE_INTEGER:
			case AttributeValue.MULTIPLE_DOUBLE:
			case AttributeValue.MULTIPLE_STRING:
			case AttributeValue.MULTIPLE_LONG:
            case AttributeValue.MULTIPLE_DECIMAL:
            case AttributeValue.MULTIPLE_DATE:
            case AttributeValue.MULTIPLE_BOOLEAN:
				buf.append(buildStringFromMultiple("|", false));
				break;
			case AttributeValue.PERSISTENT_OBJECT:
				buf.append(objectType + "@" + objectValue);
				break;
			case AttributeValue.LONG:
				buf.append(getLongValue());
				break;
			case AttributeValue.BOOLEAN:
				buf.append(getBooleanValue());
				break;
			case AttributeValue.DATE:
				buf.append(getDateValue());
				break;
            case AttributeValue.DECIMAL:
                buf.append(getDecimalValue());
                break;
			case AttributeValue.TEXT:
				buf.append(getTextValue());
				break;
			default:
				Logger.info(this, "XMLCustomAttribute of unknown type: {}", getType());
		}

		return buf.toString();
	}

	private String buildStringFromMultiple(String delimiter, boolean appendAfterLast)
	{
		// Joins the active multiple list with the delimiter and can add one after the last entry.
		// [1, 2] gives "1<tab>2<tab>" with a tab and true, and "1|2" with "|" and false. Each
		// element is rendered through StringBuilder.append(Object), so a Date uses Date.toString.
		List<?> dataList = getActiveList();

		// crash preventers
		if (dataList == null)
			return null;

		StringBuilder buf = new StringBuilder();

		for (int t = 0; t < dataList.size(); t++)
		{
			if (t > 0)
				buf.append(delimiter);

			buf.append(dataList.get(t));
		}

		if (appendAfterLast)
			buf.append(delimiter);

		return buf.toString();
	}

	/**
	 * Helper method for the toString and getStringValueNull methods.
	 * 
	 * @return the active List or null
	 */
	private List<?> getActiveList()
	{
		// Picks the list for the seven multiple kinds only; single kinds and any other code give
		// null. An empty list is reported as null too, so callers need only one null check.
		List<?> dataList;

		// Select the right list
		switch (getType())
		{
			case AttributeValue.MULTIPLE_INTEGER:
				dataList = intValues;
				break;
			case AttributeValue.MULTIPLE_DOUBLE:
				dataList = doubleValues;
				break;

			case AttributeValue.MULTIPLE_LONG:
				dataList = longValues;
				break;

			case AttributeValue.MULTIPLE_BOOLEAN:
				dataList = booleanValues;
				break;

			case AttributeValue.MULTIPLE_DECIMAL:
				dataList = decimalValues;
				break;

			case AttributeValue.MULTIPLE_DATE:
				dataList = dateValues;
				break;
				
			case AttributeValue.MULTIPLE_STRING:
				dataList = stringValues;
				break;
			default:
				dataList = null;
				break;
		}

		if (dataList == null || dataList.isEmpty())
			return null;
		return dataList;
	}

	/**
	 * Notifies the parent container, if any, that this attribute has changed.
	 */
	private void markChanged()
	{
		// With no parent, as right after JAXB creates the object, the change is not reported
		// anywhere.
		if (attrs != null)
			attrs.markChanged();
	}

	public void setLocalized(boolean flag) throws SystemException
	{
		// Localization is decided by the parent container, so this always throws
		// UnsupportedOperationException whatever the flag.
		throw new UnsupportedOperationException();
	}
}
