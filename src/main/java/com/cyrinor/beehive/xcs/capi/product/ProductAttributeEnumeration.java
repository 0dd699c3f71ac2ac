package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

/**
 * Allowed values of one product attribute, held per value kind (string, integer or double) and,
 * where localized, per locale. The value kind is an int code read and written through getValueType
 * and setValueType. Iterators here are raw, so element types are not checked when compiling. A
 * caller must match the element class to the setter or iterator it uses.
 */
public interface ProductAttributeEnumeration extends ExtensibleObject
{

    /**
     * Returns an Iterator with the String values of the ProductAttributeEnumeration.
     * 
     * @return Iterator of Strings or an empty Iterator
     */
    public Iterator createStringValuesIterator();

    /**
     * Defines the given String-Values for the ProductAttributeEnumeration.
     * 
     * @param stringValues
     */
    public void setStringValues( Iterator stringValues );

    /**
     * Returns an Iterator with the String values of the ProductAttributeEnumeration. The returned values are localized.
     * 
     * @return Iterator of Strings or an empty Iterator
     */
    public Iterator createStringValuesIterator( LocaleInformation locale );

    /**
     * Defines the given String-Values for the ProductAttributeEnumeration. The values for the given Locale will be
     * localized. If there are previous defined values for the Locale, they will be overwritten.
     * 
     * @param stringValues
     */
    public void setStringValues( Iterator stringValues, LocaleInformation locale );

    /**
     * Returns an Iterator with Integer objects representing the integer-value of the ProductAttributeEnumeration.
     * Multi-values can not be localized.
     * 
     * @return Iterator of Integers or an empty Iterator
     */
    public Iterator createIntegerValuesIterator();

    /**
     * Defines the given Integer-Values for the ProductAttributeEnumeration.
     * 
     * @param integerValues
     */
    public void setIntegerValues( Iterator integerValues );

    /**
     * Returns an Iterator with Integer objects representing the integer-value of the ProductAttributeEnumeration.
     * Multi-values can not be localized - locale could be <tt>null</tt>.
     * 
     * @return Iterator of Integers or an empty Iterator
     */
    public Iterator createIntegerValuesIterator( LocaleInformation locale );

    /**
     * Defines the given Integer-Values for the ProductAttributeEnumeration. Multi-values can not be localized - locale
     * could be <tt>null</tt>.
     * 
     * @param integerValues
     */
    public void setIntegerValues( Iterator integerValues, LocaleInformation locale );

    /**
     * Returns the Double values without a locale. Like integer values, multi-values are not
     * localized.
     */
    public Iterator createDoubleValuesIterator();

    /**
     * Defines the Double values without a locale. Each element is expected to be a Double,
     * matching createDoubleValuesIterator.
     */
    public void setDoubleValues( Iterator doubleValues );

    /**
     * Returns an Iterator with Double objects representing the double-value of the ProductAttribute. Multi-values can
     * not be localized.
     * 
     * @param locale
     * @return Iterator of Double elements
     */
    public Iterator createDoubleValuesIterator( LocaleInformation locale ) throws SystemException;

    /**
     * Locale-taking form of setDoubleValues(Iterator).
     */
    public void setDoubleValues( Iterator doubleValues, LocaleInformation locale );

    /**
     * Returns the values as plain Objects, without choosing a typed iterator for the value kind.
     */
    public Iterator createObjectValuesIterator();

    /**
     * Locale-taking form of createObjectValuesIterator().
     */
    public Iterator createObjectValuesIterator( LocaleInformation locale );

    /**
     * Number of values held without a locale.
     */
    public int getValuesCount();

    /**
     * Number of values held for the given locale. Compare with getValuesCount() when isLocalized
     * is true.
     */
    public int getValuesCount( LocaleInformation locale );

    /**
     * Removes the defined enumeration values.
     */
    public void removeEnumerationValues();

    /**
     * Returns <tt>true</tt> if the ProductAttributeEnumeration is configured to be language dependent; <tt>false</tt>
     * otherwise.
     * 
     * @return boolean
     */
    public boolean isLocalized();

    /**
     * Switches the language dependence reported by isLocalized.
     */
    public void setLocalized( boolean localized );

    public String getName();

    public void setName( String name );

    /**
     * Returns the int value kind code, to be compared with the PRODUCT_ATTRIBUTE_TYPE constants.
     */
    public int getValueType();

    /**
     * Expects one of the PRODUCT_ATTRIBUTE_TYPE codes.
     */
    public void setValueType( int valueType );

    /**
     * Returns the "default" display name for the ProductAttributeEnumeration in the current internal user locale. If
     * there is no display name defined on the current internal user locale, the default display name for the
     * ProductAttributeEnumeration in the current locale is returned if defined. Otherwise an empty String is returned.
     * 
     * @return the display name in user locale as String or an empty String, if the display name could not be determined.
     * @see #getDisplayName(LocaleInformation)
     */
    public String getDisplayName();

    /**
     * Returns the display name for the ProductAttributeEnumeration in the given locale If there is no display name
     * defined on the given locale, an empty String is returned.
     * 
     * @param locale
     *            The locale for which the display name should be returned.
     * @return the display name in the given locale as String or an empty String, if the display name could not be
     *         determined.
     * @see #setDisplayName(String, LocaleInformation)
     */
    public String getDisplayName( LocaleInformation locale );

    /**
     * Set the display name for the ProductAttributeEnumeration for a given locale.
     * 
     * @param displayName
     *            The new display name for the given locale
     * @param locale
     *            The locale for which the display name should be set.
     */
    public void setDisplayName( String displayName, LocaleInformation locale );

}
