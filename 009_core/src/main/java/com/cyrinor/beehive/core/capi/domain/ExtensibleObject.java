package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * A Beehive persistent object extendable with custom attributes is modeled through
 * <code>com.cyrinor.beehive.core.capi.domain.ExtensibleObject</code> interface.
 * Objects implementing the ExtensibleObject interface, have their 
 * custom attributes handled together with the base object as part of the same database table/row.<br/>
 * Supported data types are primitives (boolean, int, long) and Object data types (Boolean, Integer, Double, 
 * BigDecimal, Long, Date, Money, Quantity, String, LongString) and also other Persistent Objects.
 * The getters/setters are exposed through the interfaces which have to be implemented by target persistent classes implementing {@link Extensible}.
 *	
 * 
 * <p>
 * Another form of extending Beehive persistent object is through {@link Extensible} interface. Classes 
 * implementing the Extensible interface have extensions mounted within the same model. Their custom
 * attributes are modeled as separate extended objects, which are also persistent objects with separate 
 * database tables/rows and therefore are less performance optimized that the ExtensibleObject approach.
 * </p>
 * 
*/
public interface ExtensibleObject extends PersistentObject, Extensible
{
	/**
	 * Sets the Attribute Value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the AttributeValue
	 */
	public void putAttributeValue(String attributeName, AttributeValue value) throws CreateException;
	
	/**
	 * Sets the Attribute Value without Locale Information.
	 * 
	 * @param value the AttributeValue
	 */
	public void putAttributeValue(AttributeValue value) throws CreateException;
	
	/**
	 * Sets the Boolean value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Boolean value
	 */
	public void putBoolean(String attributeName, Boolean value);

	/**
	 * Sets the Decimal value.<br>
	 * A <code>BigDecimal</code> is immutable once created. Therefore when an object is passed into this method
	 * the Beehive will store it in the persistence without any further changes.
	 * For further information about <code>BigDecimal</code> behaviour and immutability, please refer to its
	 * java doc.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the BigDecimal value
	 */
	public void putDecimal(String attributeName, BigDecimal value);

	/**
	 * Sets the Date value.<br>
	 * It uses <code>java.sql.Timestamp</code> for storing the date better then <code>java.util.Date</code>.
	 * It preserves the milliseconds when storing date in database.
	 * 
	 * BE CAREFUL: When you get date object from the database you should notice the <code>DateWrapper</code> returned object.
	 * When you want to compare the date you have to use <code>isEqual(Object obj)</code> method of <code>DateWrapper</code>
	 * because <code>java.sql.Timestamp</code> class overrides <code>boolean equals(Object obj)</code> in an asymmetric way. 
	 * Furthermore you should change the database default date format to 'yyyy-mm-dd hh:mm:ss.fffffffff' INCLUDING the nano seconds.<br> 
	 * Otherwise the database's default date format (e.g. 'yyyy-mm-dd hh:mm:ss') CAN cut the nano seconds 
	 * which will lead to different dates when compare it with <code>isEqual(Object obj)</code> without the nano seconds.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Date value
	 */
	public void putDate(String attributeName, Date value);

	/**
	 * Sets the Double value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Double value
	 */
	public void putDouble(String attributeName, Double value);

	/**
	 * Sets the Integer value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Integer value
	 */
	public void putInteger(String attributeName, Integer value);

	/**
	 * Sets the localized boolean value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Boolean value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedBoolean(String attributeName, Boolean value, LocaleInformation locale);

	/**
	 * Sets the localized Decimal value.<br>
	 * A <code>BigDecimal</code> is immutable once created. Therefore when an object is passed into this method
	 * the Beehive will store it in the persistence without any further changes.
	 * For further information about <code>BigDecimal</code> behaviour and immutability, please refer to its
	 * java doc.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the BigDecimal value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedDecimal(String attributeName, BigDecimal value, LocaleInformation locale);

	/**
	 * Sets the localized Date value.<br>
	 * It uses <code>java.sql.Timestamp</code> for storing the date better then java.util.Date.
	 * It preserves the milliseconds when storing date in database.
	 * 
	 * BE CAREFUL: When you get date object from the database you should notice the <code>DateWrapper</code> returned object.
	 * When you want to compare the date you have to use <code>isEqual(Object obj)</code> method of <code>DateWrapper</code>
	 * because <code>java.sql.Timestamp</code> class overrides <code>boolean equals(Object obj)</code> in an asymmetric way. 
	 * Furthermore you should change the database default date format to 'yyyy-mm-dd hh:mm:ss.fffffffff' INCLUDING the nano seconds.<br> 
	 * Otherwise the database's default date format (e.g. 'yyyy-mm-dd hh:mm:ss') CAN cut the nano seconds 
	 * which will lead to different dates when compare it with <code>isEqual(Object obj)</code> without the nano seconds.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Date value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedDate(String attributeName, Date value, LocaleInformation locale);

	/**
	 * Sets the localized Double value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Double value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedDouble(String attributeName, Double value, LocaleInformation locale);

	/**
	 * Sets the localized Integer value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Integer value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedInteger(String attributeName, Integer value, LocaleInformation locale);

	/**
	 * Sets the localized Long value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Long value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedLong(String attributeName, Long value, LocaleInformation locale);

	/**
	 * Sets the localized monetary value.<br>
	 * For further information about set or add {@linkplain Money money} with different currencies, please refer to @{linkplain Money}.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Money to put
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedMoney(String attributeName, Money value, LocaleInformation locale);

	/**
	 * Sets the localized Persistent Object.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the PersistentObject
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedObject(String attributeName, PersistentObject value, LocaleInformation locale);

	/**
	 * Sets the {@linkplain Quantity} value.<br>
	 * 
	 * @see Quantity
	 * @param attributeName the attribute name used to control the access.
	 * @param value the quantity to set.
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedQuantity(String attributeName, Quantity value, LocaleInformation locale);

	/**
	 * Sets the localized String value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the String value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedString(String attributeName, String value, LocaleInformation locale);

	/**
	 * Sets the localized Text value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the String value
	 * @param locale the LocaleInformation
	 */
	public void putLocalizedText(String attributeName, String value, LocaleInformation locale);

	/**
	 * Sets the Long value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Long value
	 */
	public void putLong(String attributeName, Long value);

	/**
	 * Sets the Money value.<br>
	 * For further information about set or add {@linkplain Money money} with different currencies, please refer to @{linkplain Money}.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Money to put
	 */
	public void putMoney(String attributeName, Money value);

	/**
	 * Sets multiple Boolean values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Boolean values
	 */
	public void putMultipleBooleans(String attributeName, Iterator<Boolean> value);

	/**
	 * Sets multiple Date values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for date values
	 */
	public void putMultipleDates(String attributeName, Iterator<Date> value);

	/**
	 * Sets multiple BigDecimal values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for BigDecimal values
	 */
	public void putMultipleDecimals(String attributeName, Iterator<BigDecimal> value);

	/**
	 * Sets multiple Double values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Double values
	 */
	public void putMultipleDoubles(String attributeName, Iterator<Double> value);

	/**
	 * Sets multiple Integer values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Integer values
	 */
	public void putMultipleIntegers(String attributeName, Iterator<Integer> value);

	/**
	 * Sets multiple localized Boolean values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Boolean values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedBooleans(String attributeName, Iterator<Boolean> value, LocaleInformation locale);

	/**
	 * Sets multiple localized Date values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Date values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedDates(String attributeName, Iterator<Date> value, LocaleInformation locale);

	/**
	 * Sets multiple localized BigDecimal values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for BigDecimal values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedDecimals(String attributeName, Iterator<BigDecimal> value, LocaleInformation locale);

	/**
	 * Sets multiple localized Double values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Double values
	 * @param locale the LocaleInformation.
	 */
	public void putMultipleLocalizedDoubles(String attributeName, Iterator<Double> value, LocaleInformation locale);

	/**
	 * Sets multiple localized Integer values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Integer values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedIntegers(String attributeName, Iterator<Integer> value, LocaleInformation locale);

	/**
	 * Sets multiple localized Long values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Long values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedLongs(String attributeName, Iterator<Long> value, LocaleInformation locale);

	/**
	 * Sets multiple localized String values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for String values
	 * @param locale the LocaleInformation
	 */
	public void putMultipleLocalizedStrings(String attributeName, Iterator<String> value, LocaleInformation locale);

	/**
	 * Sets multiple Long values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for Long values
	 */
	public void putMultipleLongs(String attributeName, Iterator<Long> value);

	/**
	 * Sets multiple String values.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value an Iterator for String values
	 */
	public void putMultipleStrings(String attributeName, Iterator<String> value);

	/**
	 * Sets a Persistent Object.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the Persistent Object to set.
	 */
	public void putObject(String attributeName, PersistentObject value);

	/**
	 * Sets the {@linkplain Quantity} value.<br>
	 * 
	 * @see Quantity
	 * @param attributeName the attribute name used to control the access.
	 * @param value the quantity to set.
	 */
	public void putQuantity(String attributeName, Quantity value);

	/**
	 * Sets the String value.
	 * 
	 * @param attributeName attribute name used to control the access
	 * @param value the String value to set.
	 */
	public void putString(String attributeName, String value);

	/**
	 * Sets the Text value.
	 * 
	 * @param attributeName the attribute name used to control the access
	 * @param value the String value
	 */
	public void putText(String attributeName, String value);

	/**
	 * Removes the AttributeValue.
	 * 
	 * @param attributeName The attribute name used to control the access.
	 */
	public void removeAttribute(String attributeName);

	/**
	 * Removes the Localized AttributeValue.
	 * 
	 * @param attributeName The attribute name used to control the access.
	 * @param locale the LocaleInformation
	 */
	public void removeLocalizedAttribute(String attributeName, LocaleInformation locale);

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.domain.Extensible#isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue)
	 */
	@Override
	public boolean isInAttributeValues(AttributeValue attrValue);
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.domain.Extensible#getAttributeValuesCount()
	 */
	@Override
	public int getAttributeValuesCount();
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.domain.Extensible#createAttributeValuesIterator()
	 */
	@Override
	public Iterator<AttributeValue> createAttributeValuesIterator();
}
