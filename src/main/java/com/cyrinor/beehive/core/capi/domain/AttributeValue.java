package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * AttributeValue
 *
 * Interface to an existing generic business object (e.g. Order,Category,...)'s property
 */
public interface AttributeValue
{
	/**
	 * Type codes returned by getType(), the codes of {@link AttributeDefinitionConstants} and
	 * {@link AttributeValueTypes}. Callers use both the plain and the TYPE_ names.
	 */
	public static final int INTEGER = AttributeDefinitionConstants.ATTRIBUTE_TYPE_INT;
	public static final int DOUBLE = AttributeDefinitionConstants.ATTRIBUTE_TYPE_DOUBLE;
	public static final int STRING = AttributeDefinitionConstants.ATTRIBUTE_TYPE_STRING;
	public static final int MULTIPLE_INTEGER = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_INT;
	public static final int MULTIPLE_DOUBLE = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_DOUBLE;
	public static final int MULTIPLE_STRING = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_STRING;
	public static final int PERSISTENT_OBJECT = AttributeDefinitionConstants.ATTRIBUTE_TYPE_OBJECT;
	public static final int LONG = AttributeDefinitionConstants.ATTRIBUTE_TYPE_LONG;
	public static final int BOOLEAN = AttributeDefinitionConstants.ATTRIBUTE_TYPE_BOOLEAN;
	public static final int DATE = AttributeDefinitionConstants.ATTRIBUTE_TYPE_DATE;
	public static final int DECIMAL = AttributeDefinitionConstants.ATTRIBUTE_TYPE_DECIMAL;
	public static final int MONEY = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MONEY;
	public static final int QUANTITY = AttributeDefinitionConstants.ATTRIBUTE_TYPE_QUANTITY;
	public static final int TEXT = AttributeDefinitionConstants.ATTRIBUTE_TYPE_TEXT;
	public static final int MULTIPLE_LONG = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_LONG;
	public static final int MULTIPLE_BOOLEAN = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_BOOLEAN;
	public static final int MULTIPLE_DATE = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_DATE;
	public static final int MULTIPLE_DECIMAL = AttributeDefinitionConstants.ATTRIBUTE_TYPE_MULTIPLE_DECIMAL;
	public static final int TYPE_INTEGER = INTEGER;
	public static final int TYPE_DOUBLE = DOUBLE;
	public static final int TYPE_STRING = STRING;
	public static final int TYPE_MULTIPLE_INTEGER = MULTIPLE_INTEGER;
	public static final int TYPE_MULTIPLE_DOUBLE = MULTIPLE_DOUBLE;
	public static final int TYPE_MULTIPLE_STRING = MULTIPLE_STRING;
	public static final int TYPE_OBJECT = PERSISTENT_OBJECT;
	public static final int TYPE_LONG = LONG;
	public static final int TYPE_BOOLEAN = BOOLEAN;
	public static final int TYPE_DATE = DATE;
	public static final int TYPE_DECIMAL = DECIMAL;
	public static final int TYPE_MONEY = MONEY;
	public static final int TYPE_QUANTITY = QUANTITY;
	public static final int TYPE_TEXT = TEXT;
	public static final int TYPE_MULTIPLE_LONG = MULTIPLE_LONG;
	public static final int TYPE_MULTIPLE_BOOLEAN = MULTIPLE_BOOLEAN;
	public static final int TYPE_MULTIPLE_DATE = MULTIPLE_DATE;
	public static final int TYPE_MULTIPLE_DECIMAL = MULTIPLE_DECIMAL;

	/**
	 * Compares this attribute value with the given one.
	 */
	public boolean equals(AttributeValue att);

	/**
	 * Returns the object of this attribute.
	 * In fact it is a calculated value depending on the type of
     * the attribute value:
     * <UL>
     * <LI>INTEGER is given back as Integer</LI>
     * <LI>LONG is given back as Long</LI>
     * <LI>DOUBLE is given back as Double</LI>
     * <LI>BOOLEAN is given back as Boolean</LI>
     * <LI>DATE is given back as java.util.Date</LI>
     * <LI>DECIMAL is given back as BigDecimal</LI>
     * <LI>MONEY is given back as Money</LI>
     * <LI>QUANTITY is given back as Quantity</LI>
     * <LI>TEXT is given back as String</LI>
     * <LI>OBJECT is given back as Object, can be anything</LI>
     * <LI>STRING is given back as String</LI>
     * <LI>COLLECTION is given back as Collection of above types</LI>
     * <LI>PERSISTENT_OBJECT is given back as PersistentObject</LI>
     * </UL>
	 *
	 * @return Object value of this attribute
	 */
	public Object getObject();

	/**
	 * Returns the language part of the locale ID (e.g. "de" for "de_DE") or null
	 * for non localized attributes.
	 * @return language part of the locale ID
	 */
    public String getLanguageKey();

    /**
     * Returns the XML specification string for the locale.
     *
     * @return The XML specification string representing the Locale identifier.
     */
    public String getXMLLocaleID();

    /**
     * Returns the country part of the locale ID (e.g. "DE" for "de_DE") or null
     * for non localized attributes.
     *
     * @return country part of the locale ID
     */
    public String getCountryKey();

    /**
     * get value as a long
     *
     * @return long value of item (type==LONG, NULL)
     */
    public long getLongValue();

    /**
     * long value for items of type LONG
     *
     * @param longValue long value
     */
    public void setLongValue( long longValue );

    /**
     * check if the long value is set to null
     *
     * @return true if it is set to null
     */
    public boolean getLongValueNull();

    /**
     * set the long value to null
     *
     * @param isLongValueNull true if it is set to null
     */
    public void setLongValueNull( boolean isLongValueNull );

    /**
     * flag for items of type boolean
     *
     * @return boolean value of item (type==BOOLEAN, NULL)
     */
    public boolean getBooleanValue();

    /**
     * flag for items of type boolean
     *
     * @param booleanValue boolean value of item (type==BOOLEAN, NULL)
     */
    public void setBooleanValue( boolean booleanValue );

    /**
     * check if the boolean value is set to null
     *
     * @return true if it is set to null
     */
    public boolean getBooleanValueNull();

    /**
     * set the boolean value to null
     *
     * @param isBooleanValueNull true if it is set to null
     */
    public void setBooleanValueNull( boolean isBooleanValueNull );

    /**
     * get value as a money value
     *
     * @return money value of item (type==MONEY, NULL)
     */
    public Money getMoneyValue();

    /**
     * money value for items of type MONEY
     *
     * @param moneyValue money value of item (type==MONEY, NULL)
     */
    public void setMoneyValue( Money moneyValue );

    /**
     * check if the money value is set to null
     *
     * @return true if it is set to null
     */
    public boolean getMoneyValueNull();

    /**
     * set the money value to null
     *
     * @param isMoneyValueNull true if it is set to null
     */
    public void setMoneyValueNull( boolean isMoneyValueNull );

    /**
     * Returns a quantity value for this special attribute.
     *
     * @return the quantity assciated with this attribute, or null, if this
     *         attribute has null value.
     */
    public Quantity getQuantityValue();

    /**
     * Sets the quantity value for this special attribute.
     *
     * @param quantity the quantity to assign to this attribute.
     */
    public void setQuantityValue(Quantity quantity);

    /**
     * Tells whether this attribute's value is null.
     *
     * @return true, if the value is set to null, false otherwise.
     */
    public boolean getQuantityValueNull();

    /**
     * Sets the quantity value on this attribute to be null.
     *
     * @param nullValue true, if the value is to be set to null, otherwise false.
     */
    public void setQuantityValueNull(boolean nullValue);

    /**
     * get the attribute's name
     *
     * @return name attribute's name
     */
    public String getName();

    /**
     * get the attribute's locale id
     *
     * @return locale id attribute's locale id
     */
    public String getLocaleID();

    /**
     * returns true if the id of this attribute is localized.
     *
     * @return true if the id is localized
     */
    public boolean isLocalized();

    /**
     * sets the localized value
     */
    public void setLocalized(boolean localized);

    /**
     * get the attribute's type
     *
     * @return type attribute's type
     */
    public int getType();

    /**
     * sets the attribute's type
     *
     * @param type attribute's type
     */
    public void setType( int type );

    /**
     * get value as an int
     *
     * @return int value of item (type==INTEGER, NULL)
     */
    public int getIntValue();

    /**
     * int value for items of type INTEGER
     * @param intValue int value of item (type==INTEGER, NULL)
     */
    public void setIntValue(int intValue);

    /**
     * check if int value equals  null
     *
     * @return true or false
     */
    public boolean getIntValueNull();

    /**
     * sets the int value null
     *
     * @param isIntValueNull int value set to null
     */
    public void setIntValueNull( boolean isIntValueNull );

    /**
     * get value as a double
     *
     * @return double value of item (type==DOUBLE, NULL)
     */
    public double getDoubleValue();

    /**
     * double value for items of type DOUBLE
     *
     * @param doubleValue double value of item (type==DOUBLE, NULL)
     */
    public void setDoubleValue( double doubleValue );

    /**
     * checks if double value is set to null
     *
     * @return true or false
     */
    public boolean getDoubleValueNull();

    /**
     * sets double value to null
     *
     * @param isDoubleValueNull double value set to null
     */
    public void setDoubleValueNull( boolean isDoubleValueNull );

    /**
     * get the attribute's string value
     *
     * @return attribute's string value
     */
    public String getStringValue();

    /**
     * sets the attribute's string value
     *
     * @param stringValue attribute's string value
     */
    public void setStringValue( String stringValue );

    /**
     * checks if string value is set to null
     *
     * @return true if it is set to null
     */
    public boolean getStringValueNull();

    /**
     * set string value to null
     *
     * @param isStringValueNull string value set to null
     */
    public void setStringValueNull( boolean isStringValueNull );

    /**
     * get the attribute's value as serialized java object
     *
     * @return the attribute's value as serialized java object
     */
    public String getObjectValue();

    /**
     * set the attribute's value as serialized java object
     *
     * @param objectValue the attribute's value as serialized java object
     */
    public void setObjectValue( String objectValue );

    /**
     * check if the attribute's value as serialized java object is set to null
     *
     * @return true if it is set to null.
     */
    public boolean getObjectValueNull();

    /**
     * set the attribute's value as serialized java object to null
     *
     * @param isObjectValueNull true if it is set to null.
     */
    public void setObjectValueNull( boolean isObjectValueNull );

    /**
     * get the attribute's value object type string
     *
     * @return the attribute's value object type string
     */
    public String getObjectType();

    /**
     * set the attribute's value object type string
     *
     * @param objectType the attribute's value object type string
     */
    public void setObjectType( String objectType );

    /**
     * check if the attribute's value object type string is set to null
     *
     * @return true if it is set to null.
     */
    public boolean getObjectTypeNull();

    /**
     * set the attribute's value object type string to null
     *
     * @param isObjectTypeNull true if it is set to null.
     */
    public void setObjectTypeNull( boolean isObjectTypeNull );

    /**
     * get value as a BigDecimal
     *
     * @return BigDecimal value of item (type==BIG_DECIMAL, NULL)
     */
    public BigDecimal getDecimalValue();

    /**
     * BigDecimal value for items of type BIG_DECIMAL
     *
     * @param decimalValue BigDecimal value of item (type==BIG_DECIMAL, NULL)
     */
    public void setDecimalValue( BigDecimal decimalValue );

    /**
     * check if the BigDecimal value is set to null
     *
     * @return true if it is set to null
     */
    public boolean getDecimalValueNull();

    /**
     * set the BigDecimal value to null
     *
     * @param isDecimalValueNull true if it is set to null
     */
    public void setDecimalValueNull( boolean isDecimalValueNull );

    /**
     * get the date value for this item
     *
     * @return date value of this item (type==DATE, NULL)
     */
    public java.util.Date getDateValue();

    /**
     * sets the date value for this item
     *
     * @param dateValue date value of this item (type==DATE, NULL)
     */
    public void setDateValue( java.util.Date dateValue );

    /**
     * check if the date value is set to null
     *
     * @return true if it is null
     */
    public boolean getDateValueNull();

    /**
     * set the date value to null
     *
     * @param dateValueNull date value
     */
    public void setDateValueNull( boolean dateValueNull );

    /**
     * get the attribute of TEXT type
     *
     * @return text value (type==TEXT, NULL)
     */
    public String getTextValue();

    /**
     * The value for this attribute.
     *
     * @param textValue value (type==TEXT, NULL)
     */
    public void setTextValue( String textValue );

    /**
     * check if text value is set to null
     *
     *@return true if it is null
     */
    public boolean getTextValueNull();

    /**
     * set text to null
     *
     *@param textValueNull text value
     */
    public void setTextValueNull( boolean textValueNull );

    /**
     * get the ID of the owner object.
     *
     * @return the ID of the owner object as String
     */
    public String getOwnerID();

    /**
     * get the value as persistent object (for type <code>PERSISTENT_OBJECT</code>).
     *
     * @return PersistentObject
     */
    public PersistentObject getPersistentObjectValue();

    /**
     * set the value (for type <code>PERSISTENT_OBJECT</code>)
     * @param pValue the persistent object value
     */
    public void setPersistentObjectValue(PersistentObject pValue);

    /**
     * returns the owner of this attribute value.
     * @return the owning ExtensibleObject
     */
    public <T extends ExtensibleObject> T getOwner();
}
