/*
 * Stores a persistent object's extra attributes in XML attribute containers, next to its mapped
 * columns, and sends every find, list and remove through an XMLExtensibleObjectMixin field. The
 * scalar puts for strings, text, integers, longs, doubles, booleans, dates and decimals first ask
 * findDCADescription whether the name is a direct custom attribute with an ORM attribute
 * description. If it is, they write that attribute and return. Otherwise they call touch(), then
 * create or update a ProxyXMLCustomAttribute, or remove the entry when the value is null or empty,
 * and finally call onChange(). onChange() reconciles subclass-chosen columns with same-named XML
 * entries before the superclass sees the change, and transactionPreparing() copies the XML values
 * of the configured sorting attributes, plain and per locale, into columns before the superclass
 * prepares the commit. Typed getters return null, and multi-value getters an empty iterator, when
 * the name is missing or stored under another type.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.AttributeValueNameFilterCondition;
import com.cyrinor.beehive.core.internal.domain.DCAAttributeValueImpl;
import com.cyrinor.beehive.core.internal.domain.ProxyXMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.core.internal.domain.XMLExtensibleObjectMixin;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.internal.state.AttributeState;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Subclasses choose which columns are mirrored into XML by overriding
 * getSynchronizedXMLAttributes(), and which columns receive sorting values through a provider
 * registered under their runtime class name; the rest of the behavior is shared by all of them.
 */
public abstract class XMLExtensibleObjectPO extends PersistentObjectPO implements ExtensibleObject
{

    

    /**
     * Constructor needed by the object factory.
     * 
     * @param factory
     *            ObjectFactory managing creation and initialization of this
     *            object.
     * @param key
     *            <i>PersistentObjectKey</i> identifying this object.
     * 
     */
    public XMLExtensibleObjectPO(ORMObjectFactory factory, XMLExtensibleObjectPOKey key)
    {
        // The xmlMixin field initializer runs only after this super call returns, so the mixin
        // does not exist yet while the superclass constructor is executing, and any overridden
        // method reached from there would find the field null.
        super(factory, key);
    }

    /**
     * Returns the Java class name as the factory name.
     * 
     * @return the name of the Java class implementing the delegate
     */
    @Override
    public String getFactoryName()
    {
        // Because the runtime class is used, each concrete subclass reports its own fully
        // qualified name. The same getClass().getName() string also keys the direct custom
        // attribute lookup in createAttributeNamesIterator and the sorting provider lookup in
        // getSortingAttributes.
        return getClass().getName();
    }

    /**
     * load() has no logic of its own and shares refresh()'s path, so a subclass that overrides
     * refresh() changes loading as well.
     */
    @Override
    public void load()
    {
        refresh();
    }

    /**
     * Overridden method - synchronizes the synchronized XML attributes with
     * their column attributes before passing on the change.
     */
    @Override
    public void onChange()
    {
        // getSynchronizedXMLAttributes() returns an empty array in this class, so the loop only
        // does work in subclasses that override it. Each listed column is reconciled in one
        // direction only: a changed column is pushed into XML, otherwise the XML value is pulled
        // into the column.
        for (AttributeDescription ad : getSynchronizedXMLAttributes())
        {
            // A null state, or a state without the changed status, takes the else branch below, so
            // the XML entry then overwrites the column value.
            AttributeState attributeState = getCurrentState().getAttributeState(ad);
            if(attributeState != null && attributeState.isStatus(AttributeState.ATTRIBUTE_CHANGED))
            {
                // Copy the changed column value into the XML attribute of the same name
                if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.STRING)) 
                {
                        // Column to XML: obtainAttributeValue returns the existing non-localized
                        // entry or a new proxy. It throws IllegalArgumentException if the XML
                        // entry already exists under another type, for example an INTEGER entry
                        // named like a STRING column.
                        AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.STRING);
                        val.setStringValue((String)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.INT))
                {
                    // The value object is cast to the wrapper class that matches the column type;
                    // each branch pairs one ORM AttributeType with one AttributeValue type code
                    // and the setter of that type.
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.INTEGER);
                    val.setIntValue((Integer)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.DOUBLE))
                {
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.DOUBLE);
                    val.setDoubleValue((Double)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.CHAR_ARRAY))
                {
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.TEXT);
                    // CHAR_ARRAY columns hold char[] but are mirrored as TEXT entries, so the
                    // array is turned into a String, with null kept as null; for example {'a','b'}
                    // is stored as "ab".
                    val.setTextValue(attributeState.getValue() == null ? null : new String((char[])attributeState.getValue()));
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.LONG))
                {
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.LONG);
                    val.setLongValue((Long)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.BOOLEAN))
                {
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.BOOLEAN);
                    val.setBooleanValue((Boolean)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.DATE))
                {
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.DATE);
                    val.setDateValue((Date)attributeState.getValue());
                }
                else if (ad.getAttributeType().equals(com.cyrinor.beehive.orm.capi.description.AttributeType.BIG_DECIMAL))
                {
                    // A column of any type other than these eight reaches the final else and
                    // throws RuntimeException naming the type. That ends onChange() before
                    // super.onChange() runs, so the superclass is not notified of the change.
                    AttributeValue val = obtainAttributeValue(ad.getAttributeName(), AttributeValue.DECIMAL);
                    val.setDecimalValue((BigDecimal)attributeState.getValue());
                }
                else throw new RuntimeException("Unsupported type " + ad.getAttributeType().getTypeName());
            }
            else // The column was not changed, so take its value from the XML attribute
            {
                // XML to column: the non-localized container is the class attribute named
                // "attributes", and it is looked up again for each synchronized attribute rather
                // than once before the loop.
                AttributeDescription xad = 
                        getFactory().getClassDescription().getAttributeDescription("attributes");
                XMLCustomAttributes customAttributes = (XMLCustomAttributes)getAttributeValue(xad, false);
                // With no container loaded the column keeps its value. With a container but no
                // entry of that name, the column is set to null, so an entry deleted from XML also
                // clears the column.
                if(customAttributes!=null)
                {
                    // Get XML attribute value and, if it exists, set it back to the attribute
                    XMLCustomAttribute customAttribute = customAttributes.getAttribute(ad.getAttributeName());
                    setAttributeValue(ad, customAttribute == null ? null : customAttribute.getObject());
                }
            }
        }
        // The superclass is notified only after the loop has handled every synchronized attribute,
        // so it observes the columns after they were reconciled.
        super.onChange();
    }

    /** The XML extensible mixin that manages all attributes. */
    private XMLExtensibleObjectMixin xmlMixin = new XMLExtensibleObjectMixin(this, UUIDAttribute);
    
    /**
     * Sort attributes for this object.
     */
    private Collection<AttributeDescription> sortingAttributes;
    
    /**
     * Get names of attributes that are being synchronized from XML
     * before we commit the transaction
     * @return the descriptions of the synchronized attributes
     */
    protected AttributeDescription[] getSynchronizedXMLAttributes() {
        // By default nothing is synchronized, which makes the loop in onChange() a no-op. An
        // overriding subclass returns the column descriptions whose values must match the
        // non-localized XML entries of the same attribute name.
        return new AttributeDescription[0];
    }
    
    /**
     * Gives possibility to subclasses to implement access to any value-attribute that
     * is present in DCA system database.
     * 
     * @param aName
     *            name of attribute to lookup
     * @param aType
     *            expected type of the custom attribute (or null if type does not matter)
     * @return AttributeDescription for the custom attribute value or null
     */
    protected AttributeDescription findDCADescription(String aName, AttributeType aType)
    {
        // Pass a null type to match a direct custom attribute of any type, as
        // obtainLocalizedAttributeValue does. A non-null result means writes to that name go to
        // the ORM attribute instead of into XML.
        return xmlMixin.findDCADescription(aName, aType);
    }
    
    /**
     * Returns true whenever a matching description exists, even when setAttributeValue reports no
     * change, so callers return early without calling touch() and without touching XML. A false
     * result means the caller must fall back to XML storage. A null value is written to the
     * attribute as null; nothing is removed.
     */
    private boolean tryDCAUpdate(String aName, AttributeType aType, Object aValue)
    {
        AttributeDescription ad = findDCADescription(aName, aType);
        if(ad != null)
        {
            // onChange() runs only when setAttributeValue returns true. A false result therefore
            // skips both the synchronization loop and the superclass change handling.
            if(setAttributeValue(ad, aValue))
            {
                onChange();
            }
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getInteger(java.lang.String)
     */
    @Override
    public Integer getInteger(final String aName)
    {
    	// Only non-localized entries are searched. A type mismatch yields null instead of an
    	// exception: a name stored as LONG makes getInteger return null, the same result as a
    	// missing name.
    	final AttributeValue result = findAttributeValue(aName);
    	if (result != null && AttributeValue.INTEGER == result.getType())
    	{
    		return result.getIntValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedInteger
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Integer getLocalizedInteger(final String aName, final LocaleInformation aLocale)
    {
    	// Same rule as getInteger, except that xmlMixin resolves the entry by name and locale
    	// together; a missing entry and a non-INTEGER entry both give null.
    	final AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
    	if (result != null && AttributeValue.INTEGER == result.getType())
    	{
    		return result.getIntValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getString(java.lang.String)
     */
    @Override
    public String getString(final String aName)
    {
        // Only STRING entries count. A TEXT entry of the same name returns null here and has to be
        // read with getText().
        final AttributeValue result = findAttributeValue(aName);
        if (result != null && AttributeValue.STRING == result.getType())
        {
        	return result.getStringValue();
        }
        else
        {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedString(
     * java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getLocalizedString(final String aName, final LocaleInformation aLocale)
    {
    	// Localized counterpart of getString with the same type rule: TEXT entries are not
    	// returned.
    	final AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
    	if (result != null && AttributeValue.STRING == result.getType())
    	{
    		return result.getStringValue();
    	}
    	else
    	{
    		return null;
    	}
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getDouble(java.lang.String)
     */
    @Override
    public Double getDouble(final String aName)
    {
    	// No widening between numeric types: a name stored as INTEGER gives null here even though
    	// the number would fit in a double.
    	final AttributeValue result = findAttributeValue(aName);
    	if (result != null && AttributeValue.DOUBLE == result.getType())
    	{
    		return result.getDoubleValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedDouble
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Double getLocalizedDouble(final String aName, final LocaleInformation aLocale)
    {
    	// Localized counterpart of getDouble; an INTEGER or LONG entry for the locale still
    	// returns null.
    	final AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
    	if (result != null && AttributeValue.DOUBLE == result.getType())
    	{
    		return result.getDoubleValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getObject(java.lang.String)
     */
    @Override
    public PersistentObject getObject(final  String aName)
    {
    	// Only PERSISTENT_OBJECT entries are returned. The referenced object comes from the
    	// attribute value's own getter, not from any lookup in this class.
    	final AttributeValue result = findAttributeValue(aName);
    	if (result != null && AttributeValue.PERSISTENT_OBJECT == result.getType())
    	{
    		return result.getPersistentObjectValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedObject
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public PersistentObject getLocalizedObject(final  String aName, final LocaleInformation aLocale)
    {
    	// Localized counterpart of getObject, with the same null result for missing or differently
    	// typed entries.
    	final AttributeValue result = findLocalizedAttributeValue(aName, aLocale);
    	if (result != null && AttributeValue.PERSISTENT_OBJECT == result.getType())
    	{
    		return result.getPersistentObjectValue();
    	}
    	else
    	{
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleStrings(
     * java.lang.String)
     */
    @Override
    public Iterator getMultipleStrings(final String aName)
    {
        // Never returns null: a missing name and a different type both yield an empty iterator.
        // For a match, the stored object itself is cast to Iterator and handed back.
        final AttributeValue values = findAttributeValue(aName);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_STRING)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedStrings
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Iterator getMultipleLocalizedStrings(final String aName, final LocaleInformation aLocale)
    {
        // Same pattern as getMultipleStrings, with the entry resolved for the given locale.
        final AttributeValue values = findLocalizedAttributeValue(aName, aLocale);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_STRING)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleIntegers(
     * java.lang.String)
     */
    @Override
    public Iterator getMultipleIntegers(final String aName)
    {
        // Returns the stored iterator only for MULTIPLE_INTEGER entries; a single INTEGER entry of
        // the same name gives an empty iterator.
        final AttributeValue values = findAttributeValue(aName);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_INTEGER)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedIntegers
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Iterator getMultipleLocalizedIntegers(final String aName, final LocaleInformation aLocale)
    {
        // Localized counterpart of getMultipleIntegers, with an empty iterator as the fallback.
        final AttributeValue values = findLocalizedAttributeValue(aName, aLocale);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_INTEGER)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleDoubles
     * (java.lang.String)
     */
    @Override
    public Iterator getMultipleDoubles(final String aName)
    {
        // Returns the stored iterator only for MULTIPLE_DOUBLE entries; anything else gives an
        // empty iterator.
        final AttributeValue values = findAttributeValue(aName);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_DOUBLE)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedDoubles
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Iterator getMultipleLocalizedDoubles(final String aName, final LocaleInformation aLocale)
    {
        // Localized counterpart of getMultipleDoubles.
        final AttributeValue values = findLocalizedAttributeValue(aName, aLocale);

        if (values != null && values.getType() == AttributeValue.MULTIPLE_DOUBLE)
        {
            return (Iterator)values.getObject();
        }
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleAttributes
     * (java.lang.String)
     */
    @Override
    public Iterator getMultipleAttributes(final String aName)
    {
        // Accepts any of the seven multi-value types, so a caller can read a list without knowing
        // its element type. Single-valued entries, including MONEY and QUANTITY, give an empty
        // iterator.
        final AttributeValue values = findAttributeValue(aName);
        if (values != null)
        {
            int type = values.getType();
                
            if (   type == AttributeValue.MULTIPLE_INTEGER
                    || type == AttributeValue.MULTIPLE_DOUBLE
                    || type == AttributeValue.MULTIPLE_STRING
                    || type == AttributeValue.MULTIPLE_BOOLEAN
                    || type == AttributeValue.MULTIPLE_DATE
                    || type == AttributeValue.MULTIPLE_DECIMAL
                    || type == AttributeValue.MULTIPLE_LONG){
                return (Iterator)values.getObject();
            }
        }
        
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedAttributes
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Iterator getMultipleLocalizedAttributes(final String aName, final LocaleInformation aLocale)
    {
        // Localized counterpart of getMultipleAttributes, accepting the same seven multi-value
        // type codes.
        final AttributeValue values = findLocalizedAttributeValue(aName, aLocale);
        if (values != null)
        {
            int type = values.getType();
        
         if ( type == AttributeValue.MULTIPLE_INTEGER
             || type == AttributeValue.MULTIPLE_DOUBLE
             || type == AttributeValue.MULTIPLE_STRING
             || type == AttributeValue.MULTIPLE_BOOLEAN
             || type == AttributeValue.MULTIPLE_DATE
             || type == AttributeValue.MULTIPLE_DECIMAL
             || type == AttributeValue.MULTIPLE_LONG){
                return (Iterator)values.getObject();
            }
        }
            
        return Iterators.createEmptyIterator();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttribute
     * (java.lang.String)
     */
    @Override
    public Object getAttribute(final String aName)
    {
        // Returns the raw object whatever the entry's type, so unlike the typed getters it has no
        // type filter. A multi-value entry comes back as the same object that the multi-value
        // getters cast to Iterator.
        AttributeValue value = findAttributeValue(aName);
        return (value != null) ? value.getObject() : null;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedAttribute
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Object getLocalizedAttribute(final String aName, final LocaleInformation aLocale)
    {
        // Localized counterpart of getAttribute; null only when no entry exists for the name and
        // locale.
        AttributeValue value = findLocalizedAttributeValue(aName, aLocale);
        return (value != null) ? value.getObject() : null;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createAttributeNamesIterator()
     */
    @Override
    public Iterator createAttributeNamesIterator()
    {
        // The set removes duplicates, so a name that appears as several values, or both in XML and
        // as a direct custom attribute, is listed once. HashSet defines no order, so callers must
        // not rely on the order of the names.
        final HashSet result = new HashSet();
        final Iterator it = createAttributeValuesIterator();
        while(it.hasNext())
        {
            final AttributeValue val = (AttributeValue) it.next();
            result.add(val.getName());
        }
        // Direct custom attribute names come from the manager registered under the simple name of
        // DirectCustomAttributesMgr and are keyed by this object's runtime class name. They are
        // listed even when no XML entry of that name exists.
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr)NamingMgr.getInstance().lookupManager(DirectCustomAttributesMgr.class.getSimpleName());
        Iterator dcas = mgr.createDirectCustomAttributeNamesIterator(getClass().getName());
        while(dcas.hasNext())
        {
            result.add(dcas.next());
        }
        return Iterators.createIterator(result);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#containsAttribute
     * (java.lang.String)
     */
    @Override
    public boolean containsAttribute(final String aName)
    {
        // The answer depends on findAttributeValue alone, so it is true exactly when the
        // non-localized getters can find an entry of some type.
        return findAttributeValue(aName) != null;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#removeAttribute(java.lang.String)
     */
    @Override
    public void removeAttribute(final String aName)
    {
        // onChange() runs only when the mixin reports that something was removed, so removing an
        // absent name is a silent no-op. touch() is not called here.
        if(xmlMixin.removeAttribute(aName))
        {
            onChange();
        }
    }

    /**
     * 
     * This method copies the attribute values into the specified copy.
     *
     * @param aCopy the copy into which all attribute values are copied.
     *
     */
     public void copyInto(XMLExtensibleObjectPO aCopy)
     {
         // Each value is replayed through the copy's putAttributeValue, so the copy applies its
         // own routing. Its direct custom attributes receive matching scalar values; the rest
         // become XML entries of the copy, with the locale resolved from the value's locale ID.
         final Iterator values = createAttributeValuesIterator();

         while (values.hasNext())
         {
             aCopy.putAttributeValue((AttributeValue)values.next());
         }
     }
    

    /**
     * Copies the attribute values to the given copy.
     * @param aCopy object to copy to
     */
    public void copyInto(ExtensibleObjectPO aCopy)
    {
        // Same loop for an ExtensibleObjectPO target: the target's own putAttributeValue decides
        // how each value is stored.
        final Iterator values = createAttributeValuesIterator();
        while (values.hasNext())
        {
            aCopy.putAttributeValue((AttributeValue)values.next());
        }
    }
    
    @Override
    public int getAttributeType(String anAttributeName) throws FinderException
    {
        // Unlike the getters, a missing name is an error here: FinderException carries the name.
        // Only the non-localized lookup is used.
        AttributeValue val = findAttributeValue(anAttributeName);
        if (val == null)
        {
            throw new FinderException("Cannot find value for name: " + anAttributeName);
        }
        
        return val.getType();
    }
    
    @Override
    public boolean isAttributeLocalized(String anAttributeName) throws FinderException
    {
        // The lookup is the same as in getAttributeType, so the flag describes whatever entry
        // findAttributeValue returns for the name; a missing name throws FinderException.
        AttributeValue val = findAttributeValue(anAttributeName);
        if (val == null)
        {
            throw new FinderException("Cannot find value for name: " + anAttributeName);
        }
        
        return val.isLocalized();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer
     * #putAttributeValue(com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */
    @Override
    public void putAttributeValue(AttributeValue value)
    {
        // A null name tells the two-argument overload to use the value's own name.
        putAttributeValue(null, value);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer
     * #isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */
    @Override
    public boolean isInAttributeValues(final AttributeValue anElement)
    {
        // Membership and count both come from the full collection returned by
        // getAttributeValues().
        return getAttributeValues().contains(anElement);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer#getAttributeValuesCount()
     */
    @Override
    public int getAttributeValuesCount()
    {
        // The count is the size of the mixin's full value collection; it does not include direct
        // custom attributes that have no XML entry.
        return getAttributeValues().size();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer
     * #createAttributeValuesIterator()
     */
    @Override
    public Iterator createAttributeValuesIterator()
    {
        // The iterator comes straight from the collection that the mixin returns, and copyInto and
        // createAttributeNamesIterator both walk it.
        return getAttributeValues().iterator();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer#getAttributeValue
     * (java.lang.String)
     */
    @Override
    public AttributeValue getAttributeValue(final String aName)
    {
        // Same as findAttributeValue: null when no non-localized entry exists.
        return findAttributeValue(aName);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer#getAttributeValue
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public AttributeValue getAttributeValue(final String aName, final LocaleInformation aLocale)
    {
        // Same as findLocalizedAttributeValue: null when nothing exists for the name and locale.
        return findLocalizedAttributeValue(aName, aLocale);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValueContainer#
     * createAttributeValuesIterator(java.lang.String)
     */
    @Override
    public Iterator createAttributeValuesIterator(final String aName)
    {
        // Wraps the full value iterator in a FilterIterator with a name-based condition, rather
        // than building a separate list.
        return new FilterIterator(createAttributeValuesIterator(), new AttributeValueNameFilterCondition(aName));
    }
    
    /**
     * Returns the attribute values of the given locale.
     */
    public Collection<AttributeValue> getAttributeValues(LocaleInformation locale)
    {
        // Delegates to the mixin; the selection by locale is done there.
        return xmlMixin.getAttributeValues(locale);
    }

    
    /**
     * Returns all attribute values of this object.
     */
    public Collection<AttributeValue> getAttributeValues()
    {
        // Every collection-based method above builds on this call: counting, membership,
        // iteration, name listing and copying.
        return xmlMixin.getAttributeValues();
    }
    

    /**
     * This method returns the non-localized attribute value for the given
     * attribute name if it exists. Otherwise a new one is created with the
     * given name and type.
     * 
     * @param aName
     *            attribute name to access the attribute value (must not be
     *            <b>null</b>)
     * @param aType
     *            the expected type of the attribute value
     * @return the non-localized attribute value for the given attribute name
     */
    private AttributeValue obtainAttributeValue(String aName, int aType)
    {
        // Find-or-create for non-localized XML entries, used by every non-localized put that
        // reaches the XML path and by onChange().
        AttributeValue result = findAttributeValue(aName);
        if (result == null)
        {
            // A missing entry becomes a new non-localized proxy (locale null) built with this
            // object and its UUID attribute; the caller sets its value right after.
            result = new ProxyXMLCustomAttribute(this, UUIDAttribute, aName, aType, null);
        }
        else if (result.getType() != aType)
        {
            // A same-named entry of another type is not converted. For example, with "size" stored
            // as INTEGER, putString("size", "L") ends here, and the message shows both type codes.
            throw new IllegalArgumentException("Attribute exists with different type (name=" + aName
                                               + ", oldtype=" + result.getType() + ", newtype=" + aType + ")");
        }
        return result;
    }


    /**
     * This method returns the direct custom attribute value for the given
     * attribute name if one is defined (or <b>null</b> if it holds no value).
     * Otherwise a new localized attribute value is created with the given
     * name, type and locale.
     * 
     * @param aName
     *            attribute name to access the attribute value (must not be
     *            <b>null</b>)
     * @param aType
     *            the expected type of the attribute value
     * @param aLocale
     *            the locale of the attribute value (must not be <b>null</b>)
     * @return the localized attribute value for the given attribute name
     */
    private AttributeValue obtainLocalizedAttributeValue(String aName, int aType, LocaleInformation aLocale)
    {
        // Lookup with a null type: a direct custom attribute of that name takes over regardless of
        // locale, and its type is then checked against the requested one.
        AttributeDescription ad = findDCADescription(aName, null);
        if(ad != null)
        {
            // A fresh wrapper is built over the description on each call; its type is the one the
            // ORM attribute maps to.
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(this, UUIDAttribute, ad);
            if(aType != dca.getType())
            {
                // Example: a name whose direct custom attribute maps to INTEGER, written through
                // putLocalizedDouble, finds no DOUBLE match in tryDCAUpdate and then throws here.
                throw new IllegalArgumentException("Attribute exists with different type ("+
                                                   aName + ")");
            }
            // A direct custom attribute that holds null gives null to the caller instead of the
            // wrapper.
            return dca.isValueNull() ? null : dca;
        }
        else
        {
            // No existing localized entry is searched for here; each call builds a new proxy
            // carrying the locale, and the caller then sets its value.
            return new ProxyXMLCustomAttribute(this, UUIDAttribute, aName, aType , aLocale);
        }
    }



    /**
     * Returns the non-localized attribute value for the given name or null.
     */
    protected AttributeValue findAttributeValue(String aName)
    {
        // One of the two central lookups behind every getter, put and count; both return null when
        // nothing matches.
        return xmlMixin.findAttributeValue(aName);
    }

    /**
     * Returns the attribute value for the given name and locale or null.
     */
    protected AttributeValue findLocalizedAttributeValue(String aName, LocaleInformation aLocale)
    {
        // The locale-aware lookup, used by every localized getter, by removal counts and by
        // putAttributeValue for localized values.
        return xmlMixin.findLocalizedAttributeValue(aName, aLocale);
    }

    @Override
    public void putAttributeValue(String name, AttributeValue value)
    {
        // A null value is ignored: nothing is touched and onChange() is not called.
        if (value != null)
        {
            // The explicit name wins; putAttributeValue(value) passes null so that the value's own
            // name is used.
            String attrName = (name == null) ? value.getName() : name;
            AttributeType type = null;
            
            // Only the eight scalar value types map to an ORM attribute type. Multi-value,
            // PERSISTENT_OBJECT, MONEY and QUANTITY leave type null, which skips the direct custom
            // attribute attempt and sends the value to XML.
            switch(value.getType())
            {
            case AttributeValue.INTEGER:
                type = AttributeType.INT;
                break;
            case AttributeValue.DOUBLE:
                type = AttributeType.DOUBLE;
                break;
            case AttributeValue.STRING:
                type = AttributeType.STRING;
                break;
            case AttributeValue.LONG:
                type = AttributeType.LONG;
                break;
            case AttributeValue.BOOLEAN:
                type = AttributeType.BOOLEAN;
                break;
            case AttributeValue.DATE:
                type = AttributeType.DATE;
                break;
            case AttributeValue.DECIMAL:
                type = AttributeType.BIG_DECIMAL;
                break;
            case AttributeValue.TEXT:
            	type = AttributeType.CHAR_ARRAY;
            	break;
            }
            // The order matters: tryDCAUpdate is called only when a mapping exists, and a true
            // result from it ends the method without calling touch().
            if(type == null || !tryDCAUpdate(attrName, type, value.getObject()))
            {
               touch();
               LocaleInformation locale = null;
               // A localized value's locale ID is resolved through LocaleMgr. For a non-localized
               // value the locale stays null and the non-localized entry is used.
               if (value.isLocalized())
               {
                   locale = NamingMgr.getManager(LocaleMgr.class).getLocaleBy(value.getLocaleID());
               }
                // An existing entry is reused as found, and the type of the incoming value decides
                // which setter the switch below calls.
                AttributeValue av = (locale == null) ? findAttributeValue(attrName)
                        : findLocalizedAttributeValue(attrName, locale);
                if (av == null)
                {
                    // A missing entry becomes a proxy with the incoming type and the resolved
                    // locale, which may be null.
                    av = new ProxyXMLCustomAttribute(this, UUIDAttribute, attrName,
                                                value.getType(), locale);
                }
                // Copies the value with the setter for its type. Multi-value types need the
                // proxy's list setters and receive the source value's object as an Iterator.
                switch (value.getType())
                {
                case AttributeValue.STRING:
                    av.setStringValue(value.getStringValue());
                    break;
                case AttributeValue.TEXT:
                    av.setTextValue(value.getTextValue());
                    break;
                case AttributeValue.DOUBLE:
                    av.setDoubleValue(value.getDoubleValue());
                    break;
                case AttributeValue.INTEGER:
                    av.setIntValue(value.getIntValue());
                    break;
                case AttributeValue.MULTIPLE_STRING:
                    ((ProxyXMLCustomAttribute)av).setMultipleStrings((Iterator)value.getObject());
                    break;
                case AttributeValue.MULTIPLE_INTEGER:
                    ((ProxyXMLCustomAttribute)av).setMultipleIntegers((Iterator)value.getObject());
                    break;
                case AttributeValue.MULTIPLE_DOUBLE:
                    ((ProxyXMLCustomAttribute)av).setMultipleDoubles((Iterator)value.getObject());
                    break;
                // Object references copy the object type and the object value separately; no
                // object is resolved here.
                case AttributeValue.PERSISTENT_OBJECT:
                    av.setObjectType(value.getObjectType());
                    av.setObjectValue(value.getObjectValue());
                    break;
                case AttributeValue.LONG:
                    av.setLongValue(value.getLongValue());
                    break;
                case AttributeValue.BOOLEAN:
                	av.setBooleanValue(value.getBooleanValue());
                	break;
                case AttributeValue.DATE:
                	av.setDateValue(value.getDateValue());
                	break;
                case AttributeValue.DECIMAL:
                	av.setDecimalValue(value.getDecimalValue());
                	break;
                case AttributeValue.MONEY:
                	av.setMoneyValue(value.getMoneyValue());
                	break;
                case AttributeValue.QUANTITY:
                	av.setQuantityValue(value.getQuantityValue());
                	break;
                case AttributeValue.MULTIPLE_LONG:
                	((ProxyXMLCustomAttribute)av).setMultipleLongs((Iterator)value.getObject());
                	break;
                case AttributeValue.MULTIPLE_BOOLEAN:
                	((ProxyXMLCustomAttribute)av).setMultipleBooleans((Iterator)value.getObject());
                	break;
                case AttributeValue.MULTIPLE_DATE:
                	((ProxyXMLCustomAttribute)av).setMultipleDates((Iterator)value.getObject());
                	break;
                case AttributeValue.MULTIPLE_DECIMAL:
                	((ProxyXMLCustomAttribute)av).setMultipleDecimals((Iterator)value.getObject());
                	break;
                // Any type without a case falls back to copying the string form of the value.
                default:
                    av.setStringValue(value.getStringValue());
                    break;
                }
                // onChange() runs once after the copy, whichever branch stored the value.
                onChange();
            }
        }
    }

    @Override
    public void putDouble(final String aName, final Double aValue)
    {
        // Returns early when a DOUBLE direct custom attribute takes the value. That path also
        // handles null by writing null to the attribute rather than removing anything.
        if(tryDCAUpdate(aName, AttributeType.DOUBLE, aValue))
        {
            return;
        }
        // touch() runs before either branch, so removing a name that is not there still touches
        // the object.
        touch();
        if (aValue != null)
        {
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.DOUBLE);
            val.setDoubleValue(aValue);
            onChange();
        }
        else
        {
            // A null value removes the entry; removeAttribute calls onChange() only if something
            // was removed.
            removeAttribute(aName);
        }
    }

    @Override
    public void putInteger(final String aName, final Integer aValue)
    {
        // Same flow as putDouble with INT and INTEGER: direct custom attribute first, then XML,
        // with null meaning removal.
        if(tryDCAUpdate(aName, AttributeType.INT, aValue))
        {
            return;
        }
        touch();
        if (aValue != null)
        {
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.INTEGER);
            val.setIntValue(aValue);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void putLocalizedDouble(final String aName, final Double aValue,
                    final LocaleInformation aLocale)
    {
        // The direct custom attribute check uses the name and type only, not the locale, so a
        // match writes the one attribute whatever locale was passed.
        if(tryDCAUpdate(aName, AttributeType.DOUBLE, aValue))
        {
            return;
        }
        touch();
        if (aValue != null)
        {
            // If a direct custom attribute of another type exists for the name,
            // obtainLocalizedAttributeValue throws IllegalArgumentException.
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.DOUBLE, aLocale);
            val.setDoubleValue(aValue);
            onChange();
        }
        else
        {
            // A null value removes only the entry for this locale.
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putLocalizedInteger(final String aName, final Integer aValue,
                    final LocaleInformation aLocale)
    {
        // Same flow as putLocalizedDouble with INT and INTEGER; the locale is not part of the
        // direct custom attribute check.
        if(tryDCAUpdate(aName, AttributeType.INT, aValue))
        {
            return;
        }
        touch();
        if (aValue != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.INTEGER, aLocale);
            val.setIntValue(aValue);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putLocalizedObject(final String aName, final PersistentObject aValue,
                    final LocaleInformation aLocale)
    {
        // Object references skip the direct custom attribute attempt.
        // obtainLocalizedAttributeValue still looks one up by name and throws if its type is not
        // PERSISTENT_OBJECT.
        touch();
        if (aValue != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.PERSISTENT_OBJECT, aLocale);
            val.setPersistentObjectValue(aValue);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putLocalizedString(final String aName, final String aValue,
                    final LocaleInformation aLocale)
    {
        // The direct custom attribute route receives the string unchanged, so an empty string is
        // written there instead of being treated as a removal.
        if(tryDCAUpdate(aName, AttributeType.STRING, aValue))
        {
            return;
        }
        touch();
        // On the XML path an empty string counts as null and removes this locale's entry, so "" is
        // never stored.
        if ((aValue != null) && !aValue.isEmpty())
        {
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.STRING, aLocale);
            val.setStringValue(aValue);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putMultipleDoubles(final String aName, final Iterator values)
    {
        touch();
        // hasNext() only peeks, so the whole iterator is handed on. An iterator with no remaining
        // elements is treated like null and removes the entry.
        if (values != null && values.hasNext())
        {
            // Multi-value writes need the proxy's list setters; the cast holds because
            // obtainAttributeValue either creates a proxy or returns an existing entry.
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.MULTIPLE_DOUBLE);
            ((ProxyXMLCustomAttribute)val).setMultipleDoubles(values);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void putMultipleIntegers(final String aName, final Iterator values)
    {
        touch();
        if (values != null && values.hasNext())
        {
            // Same flow as putMultipleDoubles for integers; there is no direct custom attribute
            // attempt for multi-value puts.
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.MULTIPLE_INTEGER);
            ((ProxyXMLCustomAttribute)val).setMultipleIntegers(values);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void putMultipleLocalizedDoubles(final String aName, final Iterator values,
                    final LocaleInformation aLocale)
    {
        touch();
        if (values != null && values.hasNext())
        {
            // The localized multi-value puts also go through obtainLocalizedAttributeValue, so a
            // same-named direct custom attribute of another type causes IllegalArgumentException.
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.MULTIPLE_DOUBLE, aLocale);
            ((ProxyXMLCustomAttribute)val).setMultipleDoubles(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putMultipleLocalizedIntegers(final String aName, final Iterator values,
                    final LocaleInformation aLocale)
    {
        touch();
        if (values != null && values.hasNext())
        {
            // Same flow for localized integer lists; an empty iterator removes only this locale's
            // entry.
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.MULTIPLE_INTEGER, aLocale);
            ((ProxyXMLCustomAttribute)val).setMultipleIntegers(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }

    @Override
    public void putMultipleLocalizedStrings(final String aName, final Iterator values,
                    final LocaleInformation aLocale)
    {
        touch();
        if (values != null && values.hasNext())
        {
            // Same flow for localized string lists.
            AttributeValue val = obtainLocalizedAttributeValue(aName, AttributeValue.MULTIPLE_STRING, aLocale);
            ((ProxyXMLCustomAttribute)val).setMultipleStrings(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(aName, aLocale);
        }
    }


    @Override
    public void putMultipleStrings(final String aName, final Iterator values)
    {
        touch();
        if (values != null && values.hasNext())
        {
            // Non-localized string lists: an existing entry of another type makes
            // obtainAttributeValue throw, and an empty iterator removes the entry.
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.MULTIPLE_STRING);
            ((ProxyXMLCustomAttribute)val).setMultipleStrings(values);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void putObject(final String aName, final PersistentObject aValue)
    {
        // touch() comes first, and no direct custom attribute is tried for object references.
        touch();
        if (aValue != null)
        {
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.PERSISTENT_OBJECT);
            val.setPersistentObjectValue(aValue);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void putString(final String aName, final String aValue)
    {
        // As in putLocalizedString, an empty string that matches a direct custom attribute is
        // written there as is.
        if(tryDCAUpdate(aName, AttributeType.STRING, aValue))
        {
            return;
        }
        touch();
        // On the XML path an empty string removes the entry: putString("color", "") behaves like
        // putString("color", null).
        if ((aValue != null) && !aValue.isEmpty())
        {
            AttributeValue val = obtainAttributeValue(aName, AttributeValue.STRING);
            val.setStringValue(aValue);
            onChange();
        }
        else
        {
            removeAttribute(aName);
        }
    }

    @Override
    public void removeLocalizedAttribute(String aName, final LocaleInformation aLocale)
    {
        // onChange() runs only when the mixin removed something for that name and locale.
        if(xmlMixin.removeAttribute(aName, aLocale))
        {
            onChange();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleAttributesCount(java.lang.String)
     */
    @Override
    public int getMultipleAttributesCount(final String name)
    {
        // Counts only entries that are ProxyXMLCustomAttribute instances. Any other
        // implementation, a single-valued type or a missing name yields 0. Sizes come from the
        // typed collections, so three stored strings give 3.
        final AttributeValue av = findAttributeValue(name);
        if (av != null && av instanceof ProxyXMLCustomAttribute)
        {
            if (av.getType() == AttributeValue.MULTIPLE_INTEGER)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleIntegers().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DOUBLE)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDoubles().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_STRING)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleStrings().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_BOOLEAN)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleBooleans().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DATE)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDates().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DECIMAL)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDecimals().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_LONG)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleLongs().size();
            }
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedAttributesCount
     * (java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public int getMultipleLocalizedAttributesCount(final String name, final LocaleInformation locale)
    {
        // Localized counterpart with the same rules; only the entry for this name and locale is
        // counted.
        final AttributeValue av = findLocalizedAttributeValue(name, locale);
        if (av != null && av instanceof ProxyXMLCustomAttribute)
        {
            if (av.getType() == AttributeValue.MULTIPLE_INTEGER)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleIntegers().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DOUBLE)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDoubles().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_STRING)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleStrings().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_BOOLEAN)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleBooleans().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DATE)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDates().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_DECIMAL)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleDecimals().size();
            }
            else if (av.getType() == AttributeValue.MULTIPLE_LONG)
            {
                return ((ProxyXMLCustomAttribute)av).getMultipleLongs().size();
            }
        }
        return 0;
    }

    /**
     * Return the list of attributes for sorting this business object.
     * @return the attributes, never {@code null}
     */
    private Collection<AttributeDescription> getSortingAttributes() {
        // Resolved once and cached. If an exception is thrown, the field stays null and the next
        // call repeats the whole lookup.
        if (sortingAttributes == null) {
            // The provider is looked up by the runtime class name plus
            // "_SortingAttributeProvider"; for a class named Item that is
            // Item_SortingAttributeProvider.
            final SortingAttributesProvider provider = (SortingAttributesProvider)
                NamingMgr.getInstance().lookupProvider(this.getClass().getName() + "_SortingAttributeProvider");
            final Collection<AttributeDescription> c = new ArrayList<AttributeDescription>();
            for (final String attributeName : provider.getSortingAttributes()) {
                AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(attributeName);
                if (ad == null) {
                    // Every name the provider returns must be an attribute of the class
                    // description; one unknown name throws ORMException.
                    throw new ORMException("Unknown attribute '" + attributeName + "' of " + this.getClass().getSimpleName());
                }
                c.add(ad);
            }
            // The cache is assigned only after every name has been resolved, so a partial list is
            // never stored.
            sortingAttributes = c;
        } 
        return sortingAttributes;
    }
    
    /**
     * Runs before commit. Only when the current state reports status 2 and neither status 16 nor
     * status 4 does it copy each sorting attribute's XML value into its column. The plain column
     * comes first, then one column per locale known to LocaleMgr. Wherever the XML container
     * exists, the column ends up holding the XML value, replacing whatever was set on it directly.
     * The call to the superclass's transactionPreparing happens whether or not the copy ran.
     */
    public void transactionPreparing(Transaction txn) 
    {
        // For changed objects that are not being deleted, copy the XML values of the
        // sorting attributes into their column attributes, including the localized ones.
        if (!getCurrentState().isStatus(ObjectState.OBJECT_INVALID) && !getCurrentState().isStatus(ObjectState.OBJECT_DELETED) && getCurrentState().isStatus(ObjectState.OBJECT_CHANGED)) {
            // Looked up on each call by the manager name "LocaleMgr"; its locale list drives the
            // per-locale columns below.
            final LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
            // The order of attributes is the order the provider returned them in, because the
            // cache is an ArrayList.
            for (final AttributeDescription sortAttributeDesc : getSortingAttributes()) {
                // Non-localized attributes are easy since we simply form a pair xml-attribute to extended attribute
                
                // Get XML attribute descriptor
                AttributeDescription xad = 
                        getFactory().getClassDescription().getAttributeDescription("attributes");
                // The same XML-to-column copy as in onChange(): a missing container leaves the
                // column alone, and a missing entry sets the column to null.
                XMLCustomAttributes customAttributes = (XMLCustomAttributes)getAttributeValue(xad, false);
                if(customAttributes!=null)
                {
                    // Get XML attribute value and, if it exists, set it back to the attribute
                    XMLCustomAttribute customAttribute = customAttributes.getAttribute(sortAttributeDesc.getAttributeName());
                    setAttributeValue(sortAttributeDesc, customAttribute == null ? null : customAttribute.getObject());
                }
                
                // Localized attributes need a loop over all locales
                for (final LocaleInformation locale : localeMgr.getLocales())
                {
                    // Obtain the attribute part for the extended attributes 
                    final String locAttributeName = sortAttributeDesc.getAttributeName() + "_" + locale.getLocaleID();
                    // Per-locale names are the base name, an underscore and the locale ID. A sort
                    // attribute "title" with locale ID "en" uses column "title_en" and XML
                    // container "attributes_en".
                    final AttributeDescription ad = getFactory().getClassDescription().getAttributeDescription(locAttributeName);
                    // Every sorting attribute needs a column for every locale that LocaleMgr
                    // lists. A missing one throws ORMException, and the superclass call at the end
                    // is never reached.
                    if (ad == null)
                    {
                        throw new ORMException("Unknown attribute '" + locAttributeName + "' of " + this.getClass().getSimpleName());
                    }

                    // Obtain the attribute part to access the XML attribute.
                    final String locXMLAttr = "attributes" + "_" + locale.getLocaleID();
                    xad = getFactory().getClassDescription().getAttributeDescription(locXMLAttr);
                    // Each locale also needs its own XML container attribute; a missing container
                    // description throws just like a missing column.
                    if (xad == null)
                    {
                        throw new ORMException("Unknown attribute '" + locXMLAttr + "' of " + this.getClass().getSimpleName());
                    }

                    // Get the localized XML attributes of this locale
                    customAttributes = (XMLCustomAttributes)getAttributeValue(xad, false);
                    // A container that is not loaded leaves the localized column untouched, and a
                    // missing entry sets it to null.
                    if(customAttributes!=null)
                    {
                        // Get XML attribute value and, if it exists, set it back to the attribute
                        XMLCustomAttribute customAttribute = customAttributes.getAttribute(sortAttributeDesc.getAttributeName());
                        setAttributeValue(ad, customAttribute == null ? null : customAttribute.getObject());
                    }
                }
            }
        }
        
        // Runs on every path that does not throw, including deleted, invalid and unchanged
        // objects.
        super.transactionPreparing(txn);
    }

	@Override
	public Long getLong(String name) {
        // Returns the value only for LONG entries; an INTEGER entry of the same name gives null.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.LONG == result.getType())
        {
        	return result.getLongValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public Boolean getBoolean(String name) {
        // Returns the value only for BOOLEAN entries; any other type or a missing name gives null.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.BOOLEAN == result.getType())
        {
        	return result.getBooleanValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public Date getDate(String name) {
        // Returns the value only for DATE entries, with null as the fallback.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.DATE == result.getType())
        {
        	return result.getDateValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public BigDecimal getDecimal(String name) {
        // DECIMAL entries only; a DOUBLE entry of the same name gives null.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.DECIMAL == result.getType())
        {
        	return result.getDecimalValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public Money getMoney(String name) {
        // putMoney never tries a direct custom attribute, so money written through this class is
        // stored only as an XML entry and read back here.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.MONEY == result.getType())
        {
        	return result.getMoneyValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public Quantity getQuantity(String name) {
        // Same as getMoney for QUANTITY entries, which are also written only through XML.
        final AttributeValue result = findAttributeValue(name);
        if (result != null && AttributeValue.QUANTITY == result.getType())
        {
        	return result.getQuantityValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public Long getLocalizedLong(String name, LocaleInformation locale) {
	   	// Localized LONG lookup; a different type or a missing entry for the locale gives null.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.LONG == result.getType())
    	{
    		return result.getLongValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public Boolean getLocalizedBoolean(String name, LocaleInformation locale) {
	   	// Localized BOOLEAN lookup with the same null fallback.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.BOOLEAN == result.getType())
    	{
    		return result.getBooleanValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public Date getLocalizedDate(String name, LocaleInformation locale) {
	   	// Localized DATE lookup with the same null fallback.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.DATE== result.getType())
    	{
    		return result.getDateValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public BigDecimal getLocalizedDecimal(String name, LocaleInformation locale) {
	   	// Localized DECIMAL lookup with the same null fallback.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.DECIMAL == result.getType())
    	{
    		return result.getDecimalValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public Money getLocalizedMoney(String name, LocaleInformation locale) {
	   	// Localized MONEY lookup with the same null fallback.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.MONEY == result.getType())
    	{
    		return result.getMoneyValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public Quantity getLocalizedQuantity(String name, LocaleInformation locale) {
	   	// Localized QUANTITY lookup with the same null fallback.
	   	final AttributeValue result = findLocalizedAttributeValue(name, locale);
    	if (result != null && AttributeValue.QUANTITY == result.getType())
    	{
    		return result.getQuantityValue();
    	}
    	else
    	{
    		return null;
    	}
	}

	@Override
	public Iterator getMultipleLongs(String name) {
		 // MULTIPLE_LONG only; a missing name or another type gives an empty iterator, never null.
		 final AttributeValue values = findAttributeValue(name);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_LONG)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleBooleans(String name) {
		 // MULTIPLE_BOOLEAN only, with an empty iterator as the fallback.
		 final AttributeValue values = findAttributeValue(name);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_BOOLEAN)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleDates(String name) {
		 // MULTIPLE_DATE only, with an empty iterator as the fallback.
		 final AttributeValue values = findAttributeValue(name);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_DATE)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleDecimals(String name) {
		 // MULTIPLE_DECIMAL only, with an empty iterator as the fallback.
		 final AttributeValue values = findAttributeValue(name);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_DECIMAL)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleLocalizedLongs(String name, LocaleInformation locale) {
		 // Localized MULTIPLE_LONG lookup with an empty iterator as the fallback.
		 final AttributeValue values = findLocalizedAttributeValue(name, locale);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_LONG)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleLocalizedBooleans(String name, LocaleInformation locale) {
		 // Localized MULTIPLE_BOOLEAN lookup with an empty iterator as the fallback.
		 final AttributeValue values = findLocalizedAttributeValue(name, locale);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_BOOLEAN)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public Iterator getMultipleLocalizedDates(String name, LocaleInformation locale) {
		 // Localized MULTIPLE_DATE lookup with an empty iterator as the fallback.
		 final AttributeValue values = findLocalizedAttributeValue(name, locale);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_DATE)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	public Iterator getMultipleLocalizedBigDecimals(String name, LocaleInformation locale) {
		 // Behaves exactly like getMultipleLocalizedDecimals: same lookup, same type check, same
		 // empty fallback.
		 final AttributeValue values = findLocalizedAttributeValue(name, locale);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_DECIMAL)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}

	@Override
	public void putLong(String name, Long value) {
        // LONG direct custom attribute first; otherwise the value is stored in XML, and null
        // removes the entry.
        if(tryDCAUpdate(name, AttributeType.LONG, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.LONG);
            val.setLongValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putBoolean(String name, Boolean value) {
        // BOOLEAN direct custom attribute first, then XML; null removes the entry.
        if(tryDCAUpdate(name, AttributeType.BOOLEAN, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.BOOLEAN);
            val.setBooleanValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putDate(String name, Date value) {
        // DATE direct custom attribute first, then XML; null removes the entry.
        if(tryDCAUpdate(name, AttributeType.DATE, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.DATE);
            val.setDateValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }

	}

	@Override
	public void putDecimal(String name, BigDecimal value) {
        // BIG_DECIMAL is the ORM type for DECIMAL values, so that is the type the direct custom
        // attribute lookup asks for.
        if(tryDCAUpdate(name, AttributeType.BIG_DECIMAL, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.DECIMAL);
            val.setDecimalValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putMoney(String name, Money value) {
        // No direct custom attribute attempt. A name already stored under another type makes
        // obtainAttributeValue throw after touch() has run.
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.MONEY);
            val.setMoneyValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putQuantity(String name, Quantity value) {
        // Same flow as putMoney for quantities: XML only, with null meaning removal.
        touch();
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.QUANTITY);
            val.setQuantityValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putLocalizedLong(String name, Long value, LocaleInformation locale) {
        // The locale plays no part in the direct custom attribute check; only the XML path stores
        // per locale.
        if(tryDCAUpdate(name, AttributeType.LONG, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.LONG, locale);
            val.setLongValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putLocalizedBoolean(String name, Boolean value, LocaleInformation locale) {
        // Same flow as putLocalizedLong for booleans.
        if(tryDCAUpdate(name, AttributeType.BOOLEAN, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.BOOLEAN, locale);
            val.setBooleanValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putLocalizedDate(String name, Date value, LocaleInformation locale) {
        // Same flow as putLocalizedLong for dates.
        if(tryDCAUpdate(name, AttributeType.DATE, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.DATE, locale);
            val.setDateValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putLocalizedDecimal(String name, BigDecimal value, LocaleInformation locale) {
        // Same flow as putLocalizedLong, with BIG_DECIMAL as the ORM type for decimals.
        if(tryDCAUpdate(name, AttributeType.BIG_DECIMAL, value))
        {
            return;
        }
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.DECIMAL, locale);
            val.setDecimalValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putLocalizedMoney(String name, Money value, LocaleInformation locale) {
        // No direct custom attribute attempt for money, but obtainLocalizedAttributeValue still
        // throws if the name maps to a direct custom attribute of another type.
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.MONEY, locale);
            val.setMoneyValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putLocalizedQuantity(String name, Quantity value, LocaleInformation locale) {
        // Same flow as putLocalizedMoney for quantities.
        touch();
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.QUANTITY, locale);
            val.setQuantityValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putMultipleLongs(String name, Iterator values) {
        touch();
        // An iterator with no remaining elements removes the entry; otherwise the whole iterator
        // goes to the proxy's setMultipleLongs.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.MULTIPLE_LONG);
            ((ProxyXMLCustomAttribute)val).setMultipleLongs(values);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putMultipleBooleans(String name, Iterator values) {
        touch();
        // Same flow for boolean lists.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.MULTIPLE_BOOLEAN);
            ((ProxyXMLCustomAttribute)val).setMultipleBooleans(values);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putMultipleDates(String name, Iterator values) {
        touch();
        // Same flow for date lists.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.MULTIPLE_DATE);
            ((ProxyXMLCustomAttribute)val).setMultipleDates(values);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putMultipleDecimals(String name, Iterator values) {
        touch();
        // Same flow for decimal lists.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.MULTIPLE_DECIMAL);
            ((ProxyXMLCustomAttribute)val).setMultipleDecimals(values);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putMultipleLocalizedLongs(String name, Iterator values, LocaleInformation locale) {
        touch();
        // Localized long list: an empty iterator removes only this locale's entry.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.MULTIPLE_LONG, locale);
            ((ProxyXMLCustomAttribute)val).setMultipleLongs(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putMultipleLocalizedBooleans(String name, Iterator values, LocaleInformation locale) {
        touch();
        // Localized boolean list, same flow.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.MULTIPLE_BOOLEAN, locale);
            ((ProxyXMLCustomAttribute)val).setMultipleBooleans(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putMultipleLocalizedDates(String name, Iterator values, LocaleInformation locale) {
        touch();
        // Localized date list, same flow.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.MULTIPLE_DATE, locale);
            ((ProxyXMLCustomAttribute)val).setMultipleDates(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public void putMultipleLocalizedDecimals(String name, Iterator values, LocaleInformation locale) {
        touch();
        // Localized decimal list, same flow.
        if (values != null && values.hasNext())
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.MULTIPLE_DECIMAL, locale);
            ((ProxyXMLCustomAttribute)val).setMultipleDecimals(values);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}

	@Override
	public String getText(String name) {
        final AttributeValue result = findAttributeValue(name);
        // TEXT entries only; a STRING entry of the same name gives null here.
        if (result != null && AttributeValue.TEXT == result.getType())
        {
        	return result.getTextValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public String getLocalizedText(String name, LocaleInformation locale) {
        // Localized TEXT lookup with the same null fallback.
        final AttributeValue result = findLocalizedAttributeValue(name, locale);
        if (result != null && AttributeValue.TEXT == result.getType())
        {
        	return result.getTextValue();
        }
        else
        {
            return null;
        }
	}

	@Override
	public void putText(String name, String value) {
        // On the direct custom attribute route, text is passed as char[] because CHAR_ARRAY
        // attributes hold arrays; onChange() does the reverse conversion when mirroring such a
        // column into XML.
        if(tryDCAUpdate(name, AttributeType.CHAR_ARRAY, value == null ? null : value.toCharArray()))
        {
            return;
        }
        touch();
        // Only null removes the entry. An empty string is stored as an empty TEXT entry, unlike
        // putString.
        if (value != null)
        {
            AttributeValue val = obtainAttributeValue(name, AttributeValue.TEXT);
            val.setTextValue(value);
            onChange();
        }
        else
        {
            removeAttribute(name);
        }
	}

	@Override
	public void putLocalizedText(String name, String value, LocaleInformation locale) {
        // The locale is not part of the direct custom attribute check; the char[] conversion
        // matches putText.
        if(tryDCAUpdate(name, AttributeType.CHAR_ARRAY, value == null ? null : value.toCharArray()))
        {
            return;
        }
        touch();
        // As in putText, only null removes this locale's entry; an empty string is stored.
        if (value != null)
        {
            AttributeValue val = obtainLocalizedAttributeValue(name, AttributeValue.TEXT, locale);
            val.setTextValue(value);
            onChange();
        }
        else
        {
            removeLocalizedAttribute(name, locale);
        }
	}



	@Override
	public Iterator getMultipleLocalizedDecimals(String name, LocaleInformation locale) {
		 // Same lookup and fallback as getMultipleLocalizedBigDecimals.
		 final AttributeValue values = findLocalizedAttributeValue(name, locale);
	     if (values != null && values.getType() == AttributeValue.MULTIPLE_DECIMAL)
	     {
	         return (Iterator)values.getObject();
	     }
	     return Iterators.createEmptyIterator();
	}
	
	@Override
    public Iterator<AttributeValue> createCustomAttributesIterator()
    {
    	// The unchecked cast relies on the mixin's collection holding only AttributeValue objects;
    	// the iterator is the one createAttributeValuesIterator returns.
    	return (Iterator<AttributeValue>) createAttributeValuesIterator();
    }
}
