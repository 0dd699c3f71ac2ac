package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.StringUtil;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * One attribute value keyed by owner ID, name and locale ID. The type code decides which shared
 * columns carry the value. Long, money and quantity all use the decimal column. Boolean uses the
 * int column. The currency and the quantity unit go in the string column, and the multiple types
 * keep tab-separated tokens there too.
 */
public abstract class AttributeValuePO extends ORMObject 
		implements AttributeValue
{
	// 
	// Static Members
	//

	public static AttributeDescription ownerIDAttribute = null;
	
	/**
	 * These descriptors are static and shared by every instance. They stay null until an
	 * AttributeValuePOFactory is constructed and assigns them.
	 */
	public static AttributeDescription nameAttribute = null;
	
	public static AttributeDescription localeIDAttribute = null;
	
	public static AttributeDescription localizedFlagAttribute = null;
	
	public static AttributeDescription typeAttribute = null;
	
	public static AttributeDescription intValueAttribute = null;
	
	public static AttributeDescription doubleValueAttribute = null;
	
	public static AttributeDescription stringValueAttribute = null;
	
	public static AttributeDescription objectValueAttribute = null;
	
	public static AttributeDescription objectTypeAttribute = null;
	
	public static AttributeDescription decimalValueAttribute = null;
	
	public static AttributeDescription dateValueAttribute = null;
	
	public static AttributeDescription textValueAttribute = null;
	
	public static AttributeDescription lastModifiedAttribute = null;
	
	public static AttributeDescription ocaAttribute = null;
	
	
    /**
     * constructor
     */
	public AttributeValuePO (final ORMObjectFactory factory,
							 final AttributeValuePOKey key)
	{
		super(factory, key);		
    }

    


	/**
	 * gets the factory name
	 */
	public String getFactoryName()
	{
		// Equals AttributeValuePOFactory.FACTORY_NAME, because that constant is this class's name.
		return this.getClass().getName();
	}
	
	/**
	 * Reloads the state of this object.
	 */
	public void load()
	{
		refresh();
	}
	
	/**
	 * Called whenever an attribute value has been changed.
	 */
	public void onChange()
	{
	} 


	/**
	 * get the owner id
	 */
	public String getOwnerID()
	{
		// An unset column reads as "". Use the matching ...Null getter to tell unset from empty.
		String value = (String) getAttributeValue(ownerIDAttribute);
		return (value != null) ? value : "";
	}
	
	/**
	 * get the attribute name
	 */
	public String getName()
	{
		String value = (String) getAttributeValue(nameAttribute);
		return (value != null) ? value : "";			
	}
	
	/**
	 * get the locale
	 */
	public String getLocaleID()
	{
		String value = (String) getAttributeValue(localeIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * get the localized flag
	 */
	public boolean isLocalized()
	{
		Boolean value = (Boolean) getAttributeValue(localizedFlagAttribute);
		return (value != null) ? value.booleanValue() : false;
	}
	
	/**
	 * get the type
	 */
	public int getType()
	{
		Integer value =	(Integer) getAttributeValue(typeAttribute);
		return (value != null) ? value.intValue() : 0;
	}
	
	
	/**
	 * get the int value
	 */
	public int getIntValue()
	{
		Integer value =	(Integer) getAttributeValue(intValueAttribute);
		return (value != null) ? value.intValue() : 0;
	}
	
	/**
	 * get the int value null
	 */
	public boolean getIntValueNull()
	{
		return (getAttributeValue(intValueAttribute) == null);
	}
	
	/**
	 * get the double value
	 */
	public double getDoubleValue()
	{
		Double value = (Double) getAttributeValue(doubleValueAttribute);
		return (value != null) ? value.doubleValue() : 0.0D;
	}
	
	
	/**
	 * get the double null value
	 */
	public boolean getDoubleValueNull()
	{
		return (getAttributeValue(doubleValueAttribute) == null);
	}
	
	
	/**
	 * get the string value
	 */
	public String getStringValue()
	{
		String value = (String) getAttributeValue(stringValueAttribute);
		return (value != null) ? value : "";
	}
	
	
	/**
	 * get the string value null
	 */
	public boolean getStringValueNull()
	{
		return (getAttributeValue(stringValueAttribute) == null);
	}
	
	
	/**
	 * get the object value
	 */
	public String getObjectValue()
	{
		String value = (String) getAttributeValue(objectValueAttribute);
		return (value != null) ? value : "";
	}
	
	
	/**
	 * get the object value null
	 */
	public boolean getObjectValueNull()
	{
		return (getAttributeValue(objectValueAttribute) == null);
	}
	
	
	/**
	 * get the object type
	 */
	public String getObjectType()
	{
		String value =	(String) getAttributeValue(objectTypeAttribute);
		return (value != null) ? value : "";
	}
	
	
	/**
	 * get the object type null
	 */
	public boolean getObjectTypeNull()
	{
		return (getAttributeValue(objectTypeAttribute) == null);
	}
	
	
	/**
	 * get the decimal value
	 */
	public BigDecimal getDecimalValue()
	{
		BigDecimal value = (BigDecimal) getAttributeValue(decimalValueAttribute);
		return (value != null) ? value : new BigDecimal("0");
	}
	
	
	/**
	 * get the decimal value null
	 */
	public boolean getDecimalValueNull()
	{
		return (getAttributeValue(decimalValueAttribute) == null);
	}
	
	
	/**
	 * get the date value
	 */
	public Date getDateValue()
	{
		// Unlike most getters here, this returns null when unset rather than a default.
		return (Date) getAttributeValue(dateValueAttribute);
	}
	
	
	/**
	 * get the date value null
	 */
	public boolean getDateValueNull()
	{
		return (getAttributeValue(dateValueAttribute) == null);
	}
	
	
	/**
	 * get the text value
	 */
	public String getTextValue()
	{
		char [] value = (char [])getAttributeValue(textValueAttribute);
		// Text is stored as a char array. When unset this returns null, not "" as getStringValue
		// does.
		return (value != null) ? new String(value) : null;
	}
	
	
	/**
	 * get the text value null
	 */
	public boolean getTextValueNull()
	{
		return (getAttributeValue(textValueAttribute) == null);
	}
	
	
	/**
	 * get the last modified 
	 */
	public Date getLastModified()
	{
		return (Date)getAttributeValue(lastModifiedAttribute);
	}
	
	/**
	 * get the last modified is null
	 */
	public boolean getLastModifiedNull()
	{
		return (getAttributeValue(lastModifiedAttribute) == null);
	}
	
	
	/**
	 * get the oca
	 */
	public int getOca()
	{
		Integer value =	(Integer) getAttributeValue(ocaAttribute);
		return (value != null) ? value.intValue() : 0;
	}
	
	
	/**
	 * get the oca null
	 */
	public boolean getOcaNull()
	{
		return (getAttributeValue(ocaAttribute) == null);
	}


	/**
	 * Sets the Localized Flag
	 */
	public void setLocalized(boolean aFlag)
	{
		// onChange fires only when setAttributeValue reports a change, so writing an equal value
		// does not trigger it.
		if (setAttributeValue(localizedFlagAttribute, new Boolean(aFlag))) onChange();
	}
		
	/**
	 * sets the Type
	 */
	public void setType(int aValue)
	{
		if (setAttributeValue(typeAttribute, new Integer(aValue))) 	onChange();
			
	}
	
	
	/**
	 * sets the int value
	 */
	public void setIntValue(int aValue)
	{
		if (setAttributeValue(intValueAttribute, new Integer(aValue))) 	onChange();
	}
	
	/**
	 * set the value to null for the attribute IntValue
	 */
	public void setIntValueNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(intValueAttribute, null)) onChange();
	}
	
	
	/**
	 * sets the double value
	 */
	public void setDoubleValue(double aValue)
	{
		if (setAttributeValue(doubleValueAttribute, new Double(aValue))) onChange();
	}
	
	/**
	 * sets the double value as null for DoubleValue attribute
	 */
	public void setDoubleValueNull(boolean aFlag)
	{
			if (aFlag && setAttributeValue(doubleValueAttribute, null)) 	onChange();
	}
	
	
	/**
	 * set the string value
	 */
	public void setStringValue(String aValue)
	{
			if (setAttributeValue(stringValueAttribute, aValue)) 	onChange();
	}
	
	/**
	 * set the value to null for StringValue attribute
	 */
	public void setStringValueNull(boolean aFlag)
	{
				if (aFlag && setAttributeValue(stringValueAttribute, null)) 	onChange();
	}
	
	
	/**
	 * sets the object value
	 */
	public void setObjectValue(String aValue)
	{
			if (setAttributeValue(objectValueAttribute, aValue)) 	onChange();
	}
	
	/**
	 * sets the object value as null for objectValue attribute
	 */
	public void setObjectValueNull(boolean aFlag)
	{
			if (aFlag && setAttributeValue(objectValueAttribute, null)) 	onChange();
	}
	
	/**
	 * sets the object type
	 */
	public void setObjectType(String aValue)
	{
			if (setAttributeValue(objectTypeAttribute, aValue)) 	onChange();
	}
	
	/**
	 * sets the object type as null for ObjectType attribute
	 */
	public void setObjectTypeNull(boolean aFlag)
	{
			if (aFlag && setAttributeValue(objectTypeAttribute, null)) 	onChange();
	}
	
	/**
	 * sets the decimal value
	 */
	public void setDecimalValue(BigDecimal aValue)
	{
		if (setAttributeValue(decimalValueAttribute, aValue)) onChange();
	}
	
	/**
	 * set the value to null for the attribute DecimalValue
	 */
	public void setDecimalValueNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(decimalValueAttribute, null)) 	onChange();
	}
	
	/**
	 * sets the date value
	 */
	public void setDateValue(Date aValue)
	{
		if (setAttributeValue(dateValueAttribute, aValue)) 	onChange();
	}
	
	/**
	 * sets the value to null for the attribute DateValue
	 */
	public void setDateValueNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(dateValueAttribute, null)) 	onChange();
	}
	
	/**
	 * sets the text value
	 */
	public void setTextValue(String aValue)
	{
				if (setAttributeValue(textValueAttribute, (aValue != null) ? aValue.toCharArray() : null)) onChange();
	}
	
	/**
	 * sets the text value as null for the Text Value attribute
	 */
	public void setTextValueNull(boolean aFlag)
	{
				if (aFlag && setAttributeValue(textValueAttribute, null))
				onChange();
	}
	
	/**
	 * sets the LastModified date
	 */
	public void setLastModified(Date aValue)
	{
				if (setAttributeValue(lastModifiedAttribute, aValue))
				onChange();
	}
	
	/**
	 * sets the last modified as null for LastModified attribute
	 */
	public void setLastModifiedNull(boolean aFlag)
	{
				if (aFlag && setAttributeValue(lastModifiedAttribute, null)) onChange();
	}
	
	/**
	 * Does nothing; the OCA value cannot be set.
	 */
	public void setOca(int aValue)
	{

	}
	
	/**
	 * Does nothing; the OCA value cannot be set to null.
	 */
	public void setOcaNull(boolean aFlag)
	{
		
	}
	
	
	/**
	 * An overload taking AttributeValue, not an override of Object.equals. The owner ID, object
	 * value and type, last modified and oca are not compared. A null argument throws
	 * NullPointerException.
	 */
	public boolean equals(AttributeValue aValue)
	{
		if(isLocalized() != aValue.isLocalized())
		{
			return false;
		}
		
		if(!getName().equals(aValue.getName()))
		{
			return false;
		}

		if(!getLocaleID().equals(aValue.getLocaleID()))
		{
			return false;
		}
		
		if(getType() != aValue.getType())
		{
			return false;
		}
		
		// Null-ness is compared before the value because the getters turn an unset column into 0
		// or "". Without this, unset and 0 would match.
		boolean isNull = getIntValueNull();
		
		if(isNull != aValue.getIntValueNull())
		{
			return false;
		}
		
		if(!isNull && (getIntValue() != aValue.getIntValue()))
		{
			return false;
		}
		
		isNull = getDoubleValueNull();
		
		if(isNull != aValue.getDoubleValueNull())
		{
			return false;
		}
		
		if(!isNull && (getDoubleValue() != aValue.getDoubleValue()))
		{
			return false;
		}

		isNull = getStringValueNull();
		
		if(isNull != aValue.getStringValueNull())
		{
			return false;
		}
		
		if(!isNull && !getStringValue().equals(aValue.getStringValue()))
		{
			return false;
		}
		
		isNull = getTextValueNull();
		
		if(isNull != aValue.getTextValueNull())
		{
			return false;
		}
		
		// Cannot be null here, since both sides were just shown to be non-null.
		if(!isNull && !getTextValue().equals(aValue.getTextValue()))
		{
			return false;
		}

		isNull = getDecimalValueNull();
		
		if(isNull != aValue.getDecimalValueNull())
		{
			return false;
		}
		
		if(!isNull && !getDecimalValue().equals(aValue.getDecimalValue()))
		{
			return false;
		}
		
		isNull = getDateValueNull();
		
		if(isNull != aValue.getDateValueNull())
		{
			return false;
		}
		
		if(!isNull && !getDateValue().equals(aValue.getDateValue()))
		{
			return false;
		}
		
		return true;
	}
	




	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getObject()
	 */
	public Object getObject()
	{
		// The case labels are the codes in AttributeValueTypes. The multiple types return an
		// Iterator parsed from the string column. An unknown code yields null rather than an
		// exception.
		Object result = null;

		// type codes as listed in AttributeValueTypes
		switch (getType())
		{
			case AttributeValue.INTEGER:
			{
				result = new Integer(getIntValue());
				break;
			}

			case AttributeValue.DOUBLE:
			{
				result = new Double(getDoubleValue());
				break;
			}

			case AttributeValue.STRING:
			{
				result = getStringValue();
				break;
			}

			case AttributeValue.MULTIPLE_INTEGER:
			{
				result = getMultipleIntegers();
				break;
			}

			case AttributeValue.MULTIPLE_DOUBLE:
			{
				result = getMultipleDoubles();
				break;
			}

			case AttributeValue.MULTIPLE_STRING:
			{
				result = getMultipleStrings();
				break;
			}

			case AttributeValue.PERSISTENT_OBJECT:
			{
				result = getPersistentObjectValue();
				break;
			}

			case AttributeValue.LONG:
			{
				// Read from the decimal column. Any fractional part is cut off.
				result = new Long(getLongValue());				
				break;
			}

			case AttributeValue.BOOLEAN:
			{
				// Read from the int column. Any non-zero value is true.
				result = new Boolean(getBooleanValue());				
				break;
			}

			case AttributeValue.DATE:
			{
				result = getDateValue();				
				break;
			}

			case AttributeValue.DECIMAL:
			{
				result = getDecimalValue();				
				break;
			}
            
            case AttributeValue.MONEY:
            {
                result = getMoneyValue();              
                break;
            }
            
            case AttributeValue.QUANTITY:
            {
                result = getQuantityValue();              
                break;
            }
            
            case AttributeValue.TEXT:
            {
                result = getTextValue();              
                break;
            }
            
			case AttributeValue.MULTIPLE_LONG:
			{
				result = getMultipleLongs();				
				break;
			}

			case AttributeValue.MULTIPLE_BOOLEAN:
			{
				result = getMultipleBooleans();				
				break;
			}

			case AttributeValue.MULTIPLE_DATE:
			{
				result = getMultipleDates();				
				break;
			}
            
			case AttributeValue.MULTIPLE_DECIMAL:
			{
				result = getMultipleDecimals();				
				break;
			}

			default:
			{
				result = null;
				break;
			}
		}

		return result;
	}
	
	
	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Integers
	 * 
	 * @return        an iterator of java.lang.Integer values
	 */
	private Iterator getMultipleIntegers()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();

				while (iter.hasNext())
				{
					try
					{
						// A token that does not parse is dropped silently. For example, "1\tx\t3"
						// yields 1 and 3.
						result.add(new Integer((String) iter.next()));
					}
					catch (NumberFormatException ignored)
					{
						//do nothing
					}
				}
			}

		return result.iterator();
	}


	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Longs
	 * 
	 * @return        an iterator of java.lang.Long values
	 */
	private Iterator getMultipleLongs()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();
				
				while (iter.hasNext())
				{
					try
					{
						result.add(new Long((String) iter.next()));
					}
					catch (NumberFormatException ignored)
					{
						//do nothing
					}
				}
			}

		return result.iterator();
	}


	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Booleans
	 * 
	 * @return        an iterator of java.lang.Boolean values
	 */
	private Iterator getMultipleBooleans()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();

				while (iter.hasNext())
				{
					// No token is dropped here. Any text other than "true", in any case, becomes
					// false.
					result.add(new Boolean((String) iter.next()));
				}
			}

		return result.iterator();
	}


	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Dates
	 * 
	 * @return        an iterator of java.util.Date values
	 */
	private Iterator getMultipleDates()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();

				while (iter.hasNext())
				{
					try
					{
						// A token for which parsing throws IllegalArgumentException is skipped.
						// Any other exception propagates.
						result.add(ConversionUtils.parseImpexDateTimePattern((String)iter.next()));
					}
					catch (IllegalArgumentException iae)
					{
						// do nothing
					}
				}
			}

		return result.iterator();
	}

	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Decimals
	 * 
	 * @return        an iterator of java.math.BigDecimal values
	 */
	private Iterator getMultipleDecimals()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();

				while (iter.hasNext())
				{
					try
					{
						result.add(new BigDecimal((String) iter.next()));
					}
					catch (NumberFormatException ignored)
					{
						//do nothing
					}
				}
			}

		return result.iterator();
	}

	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Doubles
	 * 
	 * @return        an iterator of java.lang.Double values
	 */
	private Iterator getMultipleDoubles()
	{
		ArrayList result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				Collection tokens = StringUtil.splitString(results, "\t");
				Iterator iter = tokens.iterator();

				while (iter.hasNext())
				{
					try
					{
						result.add(new Double((String) iter.next()));
					}
					catch (NumberFormatException ignored)
					{
						//do nothing
					}
				}
			}

		return result.iterator();
	}

	/**
	 * Get the value from a tab separated String.
	 * Creates and returns an iterator of Strings
	 * 
	 * @return        an iterator of java.lang.String values
	 */
	private Iterator getMultipleStrings()
	{
		Collection result = new ArrayList();

			String results = getStringValue();
			if (results != null)
			{
				// Tokens are returned exactly as split, with no filtering.
				result = StringUtil.splitString(results, "\t");
			}

		return result.iterator();
	}



	

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getPersistentObjectValue()
	 */
	public PersistentObject getPersistentObjectValue()
	{
		try
		{
			// Any other type yields null without reading the object columns.
			if (7 != getType())
			{
				return null;
			}

			String type = getObjectType();
			// The stored object type must name a registered factory. setPersistentObjectValue
			// stores the class name for this.
			ORMObjectFactory factory = getFactory().getEngine().getFactory(type);
	
			//
			// create the primary key object of the referenced object
			//
			Class primaryKeyClass = factory.getClassDescription().getPrimaryKeyClass();
			// The key class needs an accessible no-arg constructor, or a SystemException is
			// thrown. It must also extend PersistentObjectPOKey, or a ClassCastException is
			// thrown.
			PersistentObjectPOKey primaryKey =
				(PersistentObjectPOKey) primaryKeyClass.newInstance();
			primaryKey.setUUID(getObjectValue());

			return (PersistentObject) factory.getObjectByPrimaryKeyObject(primaryKey);
		}
		catch (InstantiationException iexc)
		{
			throw new SystemException(iexc);
		}
		catch (IllegalAccessException aexc)
		{
			throw new SystemException(aexc);
		}
	}


	/**
	 * Set the persistent object using its uuid and class name
	 * @param aValue the persistent object
	 */
	public void setPersistentObjectValue(PersistentObject aValue)
	{
		// This writes only the UUID and class name, not the type code. getPersistentObjectValue
		// returns null unless the type is also set to 7. A null argument throws
		// NullPointerException.
		setObjectValue(aValue.getUUID());
		setObjectType(aValue.getClass().getName());
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getXMLLocaleID()
	 */
	public String getXMLLocaleID()
	{
		// Turns "en_US" into "en-US".
		return getLocaleID().replace('_', '-');
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLanguageKey()
	 */
	public String getLanguageKey()
	{
		// "en_US" gives "en". A locale without '_', such as "en", gives "" rather than itself.
		int psn = getLocaleID().indexOf('_');
		if (psn != -1)
		{
			return getLocaleID().substring(0, psn);
		}
		
		return "";
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getCountryKey()
	 */
	public String getCountryKey()
	{
		int psn = getLocaleID().indexOf('_');
		if (psn != -1)
		{
			// "en_US" gives "US". Everything after the first '_' is kept.
			return getLocaleID().substring(psn+1);
		}
		
		return "";
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLongValue()
	 */
	public long getLongValue()
	{
		BigDecimal value = (BigDecimal) getAttributeValue(decimalValueAttribute);
		// Truncates toward zero, so 12.9 gives 12. The column is shared with the decimal, money
		// and quantity types.
		return (value != null) ? value.longValue() : 0L;
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setLongValue(long)
	 */
	public void setLongValue(long aValue)
	{
			if (setAttributeValue(decimalValueAttribute, new BigDecimal(aValue))) 	onChange();
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getLongValueNull()
	 */
	public boolean getLongValueNull()
	{
		return (getAttributeValue(decimalValueAttribute) == null);
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setLongValueNull(boolean)
	 */
	public void setLongValueNull(boolean aFlag)
	{
			if (aFlag && setAttributeValue(decimalValueAttribute, null)) 	onChange();
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getBooleanValue()
	 */
	public boolean getBooleanValue()
	{
			Integer value =	(Integer) getAttributeValue(intValueAttribute);
			return (value != null && value.intValue() != 0);
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setBooleanValue(boolean)
	 */
	public void setBooleanValue(boolean aValue)
	{
			// Stored as Integer 1 or 0 in the column that int values also use.
			if (setAttributeValue(intValueAttribute, aValue ? 1 : 0)) 	onChange();
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getBooleanValueNull()
	 */
	public boolean getBooleanValueNull()
	{
		return (getAttributeValue(intValueAttribute) == null);
	}


	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setBooleanValueNull(boolean)
	 */
	public void setBooleanValueNull(boolean aFlag)
	{
				if (aFlag && setAttributeValue(intValueAttribute, null)) 	onChange();
	}
    
   
    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getMoneyValue()
     */
    public Money getMoneyValue()
    {
        BigDecimal value = (BigDecimal) getAttributeValue(decimalValueAttribute);
        String currency = (String) getAttributeValue(stringValueAttribute);
        
        // NOT_AVAILABLE when either the amount or the currency is missing. getMoneyValueNull
        // checks only the amount.
        return (value == null || currency == null) ? Money.NOT_AVAILABLE : 
               new Money(currency, value);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setMoneyValue(Money)
     */
    public void setMoneyValue(Money aValue)
    {
        // A null money leaves both columns untouched instead of clearing them.
        if (aValue != null)
        {
            // The non-short-circuit | makes sure both columns are written. With ||, the currency
            // would be skipped whenever the amount changed.
            if(setAttributeValue(decimalValueAttribute, aValue.getValue()) | 
                           setAttributeValue(stringValueAttribute, aValue.getCurrencyMnemonic())) 		
            {
                onChange();
            }
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getMoneyValueNull()
     */
    public boolean getMoneyValueNull()
    {
        return (getAttributeValue(decimalValueAttribute) == null);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setMoneyValueNull(boolean)
     */
    public void setMoneyValueNull(boolean aFlag)
    {
        if (!aFlag) return;
        // | clears both columns even when the first already reported a change.
        if(setAttributeValue(decimalValueAttribute, null) | setAttributeValue(stringValueAttribute, null))
        {                
                onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getQuantityValue()
     */
    public Quantity getQuantityValue()
    {
        BigDecimal value = (BigDecimal) getAttributeValue(decimalValueAttribute);
        String unit = (String) getAttributeValue(stringValueAttribute);
        
        // The unit may be null here, and the Quantity is then built with a null unit.
        return (value != null) ? new Quantity(value, unit) : Quantity.NOT_AVAILABLE;
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setQuantityValue(Quantity)
     */
    public void setQuantityValue(Quantity aValue)
    {
        // A null quantity leaves both columns untouched. | writes both the value and the unit.
        if (aValue != null && (setAttributeValue(decimalValueAttribute, aValue.getValue()) | 
                                       setAttributeValue(stringValueAttribute, aValue.getUnit()))) 		
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#getQuantityValueNull()
     */
    public boolean getQuantityValueNull()
    {
        return (getAttributeValue(decimalValueAttribute) == null);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValue#setQuantityValueNull(boolean)
     */
    public void setQuantityValueNull(boolean aFlag)
    {
        if (!aFlag) return;
        if(setAttributeValue(decimalValueAttribute, null) | setAttributeValue(stringValueAttribute, null))
        {                
            onChange();
        }
    }
}
