package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.ProductAttributeEnumeration;
import com.cyrinor.beehive.xcs.capi.product.ProductAttributeEnumerationConstants;

import java.util.Iterator;

/**
 * This is the abstract implementation class of the persistent object
 * ProductAttributeEnumeration.
 */

public abstract class ProductAttributeEnumerationPO extends ExtensibleObjectPO implements ProductAttributeEnumeration,
                ProductAttributeEnumerationConstants
{

    /**
     * the AttributeDescription for the localized flag attribute
     */
    public static AttributeDescription localizedFlagAttribute = null;

    /**
     * the AttributeDescription for the name attribute
     */
    public static AttributeDescription nameAttribute = null;

    /**
     * the AttributeDescription for the value type attribute
     */
    public static AttributeDescription valueTypeAttribute = null;

    /**
     * a simple constructor to create a new object of the ProductAttributeEnumerationPO class
     */
    public ProductAttributeEnumerationPO(ORMObjectFactory factory, ProductAttributeEnumerationPOKey key)
    {
        // The static attribute descriptions stay null until ProductAttributeEnumerationPOFactory
        // is constructed, which sets them for all instances.
        super(factory, key);
    }

    /**
     * returns the name of the factory
     */
    public String getFactoryName()
    {
        // Returns the name of the concrete runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * Loads the object by refreshing it.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called if attribute changes were made and persistence is necessary.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * check if the attribute's values are localized
     */
    public boolean isLocalized()
    {
        // A flag that was never set reads as false.
        Boolean value = (Boolean) getAttributeValue(localizedFlagAttribute);
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * set the localized flag
     */
    public void setLocalized(boolean aFlag)
    {
        // onChange runs only when setAttributeValue returns true. The same rule applies to setName
        // and setValueType.
        if (setAttributeValue(localizedFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * get the name of the attribute ( not localized )
     */
    public String getName()
    {
        String value = (String) getAttributeValue(nameAttribute);
        // A missing name reads as an empty string, never null.
        return (value != null) ? value : "";
    }

    /**
     * set the attribute name
     */
    public void setName(String aValue)
    {
        if (setAttributeValue(nameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * get the type code of the attribute's values int, double, date, string,... no localization attribute
     */
    public int getValueType()
    {
        Integer value = (Integer) getAttributeValue(valueTypeAttribute);
        // A missing value type reads as 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * set the type code of the attribute's values int, double, date, string,... no localization attribute
     */
    public void setValueType(int aValue)
    {
        if (setAttributeValue(valueTypeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * get the display name of the attribute. localized
     */
    public String getDisplayName()
    {
        return getString("displayName");
    }

    public String getDisplayName(LocaleInformation aLocale)
    {
        return getLocalizedString("displayName", aLocale);
    }

    /**
     * set the display name respectively
     */
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // Unlike the flag, name and type setters, this calls onChange unconditionally.
        putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }

    /**
     * Create an Iterator with all allowed values for string type attributes
     */
    public Iterator createStringValuesIterator()
    {
        // All typed value accessors read and write the same "enumerationValues" attribute and
        // differ only in value type and localization.
        return getMultipleStrings("enumerationValues");
    }

    /**
     * allows to set all allowed values for string type attributes. Any existing other values will be removed.
     * 
     * @param anIterator
     *            a iterator of <code>String</code> objects
     */
    public void setStringValues(Iterator anIterator)
    {
        // This and the other value setters do not call onChange, unlike setDisplayName.
        putMultipleStrings("enumerationValues", anIterator);
    }

    /**
     * Create an Iterator with all allowed values for localized string type attributes
     */
    public Iterator createStringValuesIterator(LocaleInformation aLocale)
    {
        return getMultipleLocalizedStrings("enumerationValues", aLocale);
    }

    /**
     * allows to set all allowed values for localized string type attributes. Any existing other values will be removed.
     * 
     * @param anIterator
     *            a iterator of <code>String</code> objects
     */
    public void setStringValues(Iterator anIterator, LocaleInformation aLocale)
    {
        putMultipleLocalizedStrings("enumerationValues", anIterator, aLocale);
    }

    /**
     * Create an Iterator with all allowed values for integer type attributes
     * <p style="color:red">
     * This method does not support localization - use the overloaded one.
     * </p>
     */
    public Iterator createIntegerValuesIterator()
    {
        return getMultipleIntegers("enumerationValues");
    }

    /**
     * allows to set all allowed values for integer type attributes. Any existing other values will be removed.
     * 
     * @param anIterator
     *            a iterator of <code>Integer</code> objects
     */
    public void setIntegerValues(Iterator anIterator)
    {
        putMultipleIntegers("enumerationValues", anIterator);
    }

    /**
     * Create an Iterator with all allowed values for localized integer type attributes
     */
    public Iterator createIntegerValuesIterator(LocaleInformation aLocale)
    {
        return getMultipleLocalizedIntegers("enumerationValues", aLocale);
    }

    /**
     * allows to set all allowed values for localized integer type attributes. Any existing other values will be
     * removed.
     * 
     * @param anIterator
     *            a iterator of <code>Integer</code> objects
     */
    public void setIntegerValues(Iterator anIterator, LocaleInformation aLocale)
    {
        putMultipleLocalizedIntegers("enumerationValues", anIterator, aLocale);
    }

    /**
     * Create an Iterator with all allowed values for double type attributes
     * <p style="color:red">
     * This method does not support localization - use the overloaded one.
     * </p>
     */
    public Iterator createDoubleValuesIterator()
    {
        return getMultipleDoubles("enumerationValues");
    }

    /**
     * allows to set all allowed values for double type attributes. Any existing other values will be removed.
     * 
     * @param anIterator
     *            a iterator of <code>Double</code> objects
     */
    public void setDoubleValues(Iterator anIterator)
    {
        putMultipleDoubles("enumerationValues", anIterator);
    }

    /**
     * Create an Iterator with all allowed values for localized double type attributes
     */
    public Iterator createDoubleValuesIterator(LocaleInformation aLocale)
    {
        return getMultipleLocalizedDoubles("enumerationValues", aLocale);
    }


    /**
     * allows to set all allowed values for localized double type attributes. Any existing other values will be removed.
     * 
     * @param anIterator
     *            a iterator of <code>Double</code> objects
     */
    public void setDoubleValues(Iterator anIterator, LocaleInformation aLocale)
    {
        putMultipleLocalizedDoubles("enumerationValues", anIterator, aLocale);
    }


    /**
     * the number of values defined for this AttributeEnumeration
     */
    public int getValuesCount()
    {
        int count = 0;
        // Returns 0 for a localized enumeration. The locale overload counts localized values.
        if (!isLocalized())
        {
            count = getMultipleAttributesCount("enumerationValues");
        }
        return count;
    }

    /**
     * the number of values defined for this AttributeEnumeration
     */
    public int getValuesCount(LocaleInformation aLocale)
    {
        int count = 0;
        // Returns 0 for a non-localized enumeration, the mirror of the overload above.
        if (isLocalized())
        {
            count = getMultipleLocalizedAttributesCount("enumerationValues", aLocale);
        }
        return count;
    }


    /**
     * Create an Iterator with all allowed values for object type attributes
     */
    public Iterator createObjectValuesIterator()
    {
        return getMultipleAttributes("enumerationValues");
    }

    /**
     * Create an Iterator with all allowed values for object type attributes
     */
    public Iterator createObjectValuesIterator(LocaleInformation aLocale)
    {
        return getMultipleLocalizedAttributes("enumerationValues", aLocale);
    }


    public void removeEnumerationValues()
    {
        // Removes the "enumerationValues" attribute that all the typed value setters write to.
        removeAttribute("enumerationValues");
    }

}
