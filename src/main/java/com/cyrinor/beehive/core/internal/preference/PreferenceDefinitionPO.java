package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent preference definition. Name, value type, group ID, flags and default are attributes
 * read through descriptions, with null mapped to a neutral value. Display name, description and
 * value set are stored as extensible string attributes instead.
 */
public class PreferenceDefinitionPO extends ExtensibleObjectPO implements PreferenceDefinition
{
    /**
     * These descriptions start null and must be set before any accessor runs, since each getter
     * and setter passes them straight to getAttributeValue or setAttributeValue.
     */
    public static AttributeDescription preferenceNameAttribute = null;
    
    public static AttributeDescription valueTypeAttribute = null;
    
    public static AttributeDescription preferenceGroupIDAttribute = null;
    
    public static AttributeDescription visibleFlagAttribute = null;
    
    public static AttributeDescription replicatableFlagAttribute = null;
    
    public static AttributeDescription defaultValueAttribute = null;
    
    public static RelationDescription preferenceGroupPORelation = null;
    
    public static RelationDescription preferencePOsRelation = null;
    
    public static RelationDescription applicationPreferencePOsRelation = null;
    
    public static RelationDescription attributeValuePOsRelation = null;
    
    public PreferenceDefinitionPO(ORMObjectFactory factory, PreferenceDefinitionPOKey key)
    {
        super(factory, key);
    }
    
    
    /** 
     * Returns the factory name.
     *
     * @return the factory name.
     */
    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own class name rather than this one.
        return this.getClass().getName();
    }
    
    
    /** 
     * Loads the data object instance by refreshing it.
     */
    @Override
    public void load()
    {
        this.refresh();
    }
    
    
    /** 
     * Called after a change of the data object.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }
    //
    // Getter/Setter
    //
    
    
    /** 
     * The short name of the preference.
     *
     * @return String
     */
    @Override
    public String getPreferenceName()
    {
    	// A missing name reads as an empty string, never null.
    	String value = (String)getAttributeValue(PreferenceDefinitionPO.preferenceNameAttribute);
    	return ((value != null) ? value : "");
    }
    
    
    /** 
     * The default name.
     *
     * @return java.lang.String
     */
    @Override
    public String getDisplayName()
    {
        return getString("displayName");
    }
    
    /** 
     * The localized display name.
     *
     * @param aLocale the related locale.
     *
     * @return java.lang.String
     */
    @Override
    public String getDisplayName(LocaleInformation aLocale)
    {
         return getLocalizedString("displayName", aLocale);
    }
    
    /** 
     * Set the localized display name.
     *
     * @param aDisplayName the display name for the given locale.
     * @param aLocale the related locale.
     */
    @Override
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // The localized and string-attribute setters call onChange unconditionally, unlike the
        // description-backed setters below.
        putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }
    
        
    
    /** 
     * A short description of the preference definition.
     *
     * @return java.lang.String
     */
    @Override
    public String getDescription()
    {
        return getString("description");
    }
    
    /** 
     * The localized description.
     *
     * @param aLocale the related locale.
     *
     * @return java.lang.String
     */
    @Override
    public String getDescription(LocaleInformation aLocale)
    {
         return getLocalizedString("description", aLocale);
    }
    
    /** 
     * Set the localized description.
     *
     * @param aDescription the description for the given locale.
     * @param aLocale the related locale.
     */
    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }
    
        
    
    /** 
     * Returns the valueType constant of this preference, 0 if not set.
     *
     * @return int
     */
    @Override
    public int getValueType()
    {
    	// The preference managers use codes 1 integer, 2 float, 3 string and 14 single text. An
    	// unset type reads as 0, which matches none of them.
    	Integer value = (Integer)getAttributeValue(PreferenceDefinitionPO.valueTypeAttribute);
    	return ((value != null) ? value.intValue() : 0);
    }
    
    
    /** 
     * Sets the valueType constant of this preference.
     *
     * @param aValue int
     */
    @Override
    public void setValueType(int aValue)
    {
        // onChange runs only when setAttributeValue reports a change, so setting the current value
        // again triggers nothing.
        if (setAttributeValue(PreferenceDefinitionPO.valueTypeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Returns true if the ValueType of this preference is <code>null</code>.
     *
     * @return boolean
     */
    public boolean getValueTypeNull()
    {
        // Needed to tell an unset value type apart from a stored 0, since getValueType returns 0
        // for both.
        return (getAttributeValue(PreferenceDefinitionPO.valueTypeAttribute) == null);
    }
    
    
    /** 
     * Sets the value type to null.
     *
     * @param aFlag boolean
     */
    public void setValueTypeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(PreferenceDefinitionPO.valueTypeAttribute, null))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Returnes the valueSet of this preference.
     *
     * @return java.lang.String
     */
    @Override
    public String getValueSet()
    {
        return getString("valueSet");
    }
    
    
    /** 
     * Sets the valueSet of this preference.
     *
     * @param aValueSet java.lang.String
     */
    @Override
    public void setValueSet(String aValueSet)
    {
        putString("valueSet", aValueSet);
        onChange();      
    }
    
    
    
    
    /** 
     * Returns the preferenceGroup id of this preference definition.
     *
     * @return java.lang.String
     */
    @Override
    public String getPreferenceGroupID()
    {
    	String value = (String)getAttributeValue(PreferenceDefinitionPO.preferenceGroupIDAttribute);
    	return ((value != null) ? value : "");
    }
    
    
    
    /** 
     * Returns true if the preference group ID is <code>null</code>.
     *
     * @return boolean
     */
    public boolean getPreferenceGroupIDNull()
    {
        return (getAttributeValue(PreferenceDefinitionPO.preferenceGroupIDAttribute) == null);
    }
    
            
    
    /** 
     * Returns true if this preference is a visible preference, which will be
     * displayed in the user interface.
     *
     * @return boolean
     */
    @Override
    public boolean isVisible()
    {
    	Boolean value = (Boolean)getAttributeValue(PreferenceDefinitionPO.visibleFlagAttribute);
    	// An unset flag reads as false, so the definition reports itself not visible until the
    	// flag is set.
    	return ((value != null) ? value.booleanValue() : false);
    }
    
    
    /** 
     * Sets true if this preference is a visible preference, which will be
     * displayed in the user interface.
     *
     * @param aFlag boolean
     */
    @Override
    public void setVisible(boolean aFlag)
    {
        if (setAttributeValue(PreferenceDefinitionPO.visibleFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Returns true if this preference is replicatable.
     *
     * @return boolean
     */
    @Override
    public boolean isReplicatable()
    {
    	Boolean value = (Boolean)getAttributeValue(PreferenceDefinitionPO.replicatableFlagAttribute);
    	// An unset flag reads as false, so the definition reports itself not replicatable until
    	// the flag is set.
    	return ((value != null) ? value.booleanValue() : false);
    }
    
    
    /** 
     * Sets true if this preference is replicatable.
     *
     * @param aFlag boolean
     */
    @Override
    public void setReplicatable(boolean aFlag)
    {
        if (setAttributeValue(PreferenceDefinitionPO.replicatableFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Gets the default value of this preference definition.
     *
     * @return String
     */
    @Override
    public String getDefaultValue()
    {
    	String value = (String)getAttributeValue(PreferenceDefinitionPO.defaultValueAttribute);
    	// A missing default reads as an empty string, never null, so callers testing for null
    	// always get a string. The numeric getters treat a blank default as 0.
    	return ((value != null) ? value : "");
    }
    
    
    /** 
     * Sets the default value of this preference definition.
     *
     * @param aValue String
     */
    @Override
    public void setDefaultValue(String aValue)
    {
        if (setAttributeValue(PreferenceDefinitionPO.defaultValueAttribute, aValue))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Returns true if the default value of this preference is <code>null</code>.
     *
     * @return boolean
     */
    public boolean getDefaultValueNull()
    {
        // Only this method tells an explicit null default apart from an empty one, since
        // getDefaultValue maps null to an empty string.
        return (getAttributeValue(PreferenceDefinitionPO.defaultValueAttribute) == null);
    }
    
    
    /** 
     * Sets the default value to null.
     *
     * @param aFlag boolean
     */
    public void setDefaultValueNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(PreferenceDefinitionPO.defaultValueAttribute, null))
        {
            onChange();
        }
    }
    
    
    
    /** 
     * Returns the preference group this preference definition belongs to.
     *
     * @return PreferenceGroupPO
     */
    public PreferenceGroupPO getPreferenceGroupPO()
    {
        // The related object is cast to PreferenceGroupPO, so the relation must hold that class.
        return (PreferenceGroupPO)getRelatedObject(PreferenceDefinitionPO.preferenceGroupPORelation);
    }
    
    
    /** 
     * Sets the preference group this preference definition belongs to.
     *
     * @param instance PreferenceGroupPO
     */
    public void setPreferenceGroupPO(PreferenceGroupPO instance)
    {
        setRelatedObject(PreferenceDefinitionPO.preferenceGroupPORelation, instance);
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @return java.util.Collection
     */
    public Collection<PreferencePO> getPreferencePOs()
    {
        return getRelatedObjects(PreferenceDefinitionPO.preferencePOsRelation);
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @param anElement PreferencePO
     */
    public boolean isInPreferencePOs(PreferencePO anElement)
    {
        // Membership, count and iterator all go through getPreferencePOs, so their cost follows
        // that of the whole relation.
        return getPreferencePOs().contains(anElement);
    }
    
    
    /** 
     * The number of preferences that are stored with a reference to this
     * preference definition.
     *
     * @return int
     */
    public int getPreferencePOsCount()
    {
        return getPreferencePOs().size();
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @return Iterator
     */
    public Iterator<PreferencePO> createPreferencePOsIterator()
    {
        return getPreferencePOs().iterator();
    }
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @param anElement a preference.
     */
    @Override
    public boolean isInDomainPreferences(Preference anElement)
    {
        // Casts to PreferencePO, so a Preference of another class raises ClassCastException
        // instead of returning false.
        return isInPreferencePOs((PreferencePO)anElement);
    }
    
    
    /** 
     * The number of preferences that are stored with a reference to this
     * preference definition.
     *
     * @return int
     */
    @Override
    public int getDomainPreferencesCount()
    {
        return getPreferencePOsCount();
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @return Iterator the set of all preferences for this preference definition.
     */
    @Override
    public Iterator<Preference> createDomainPreferencesIterator()
    {
        // Generics are invariant, so Iterator<PreferencePO> cannot be returned as
        // Iterator<Preference> directly. The cast through the raw type compiles with an unchecked
        // warning and returns the same iterator.
        return (Iterator<Preference>)(Iterator)createPreferencePOsIterator();
    }
    
        
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @return java.util.Collection
     */
    public Collection<ApplicationPreferencePO> getApplicationPreferencePOs()
    {
        return getRelatedObjects(PreferenceDefinitionPO.applicationPreferencePOsRelation);
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @param anElement ApplicationPreferencePO
     */
    public boolean isInApplicationPreferencePOs(ApplicationPreferencePO anElement)
    {
        return getApplicationPreferencePOs().contains(anElement);
    }
    
    
    /** 
     * The number of preferences that are stored with a reference to this
     * preference definition.
     *
     * @return int
     */
    public int getApplicationPreferencePOsCount()
    {
        return getApplicationPreferencePOs().size();
    }
    
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     * 
     * @return an iterator for the preferences.
     */
    public Iterator<ApplicationPreferencePO> createApplicationPreferencePOsIterator()
    {
        return getApplicationPreferencePOs().iterator();
    }
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @param anElement a preference.
     */
    @Override
    public boolean isInApplicationPreferences(ApplicationPreference anElement)
    {
        // Casts to ApplicationPreferencePO, so an ApplicationPreference of another class raises
        // ClassCastException instead of returning false.
        return isInApplicationPreferencePOs((ApplicationPreferencePO)anElement); 
    }
    
    /** 
     * The number of preferences that are stored with a reference to this
     * preference definition.
     *
     * @return int
     */
    @Override
    public int getApplicationPreferencesCount()
    {
        return getApplicationPreferencePOsCount();
    }       
    
    /** 
     * The preferences are stored with a reference to the 
     *  its preference definition.
     *
     * @return the iterator for the preferences.
     */
    @Override
    public Iterator<ApplicationPreference> createApplicationPreferencesIterator()
    {
        // Same raw-type cast as for domain preferences, needed for the same invariance reason.
        return (Iterator<ApplicationPreference>)(Iterator) createApplicationPreferencePOsIterator();
    }       

    
    
    /** 
     * The attribute values belonging to this preference definition.
     *
     * @return java.util.Collection
     */
    public Collection<PreferenceDefinitionPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(PreferenceDefinitionPO.attributeValuePOsRelation);
    }
    
    
    /** 
     * Checks whether the given attribute value belongs to this
     * preference definition.
     *
     * @param anElement PreferenceDefinitionAttributeValuePO
     */
    public boolean isInAttributeValuePOs(PreferenceDefinitionPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }
    
    
    /** 
     * The number of attribute values belonging to this
     * preference definition.
     *
     * @return int
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }
    
    
    /** 
     * The attribute values belonging to this preference definition.
     *
     * @return Iterator
     */
    public Iterator<PreferenceDefinitionPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /** 
     * Checks whether the given attribute value belongs to this
     * preference definition.
     *
     * @param attribute the attribute to check.
     * @return <code>true<code> if the attribute value is contained for the
     * given attribute.
     */
    @Override
    public boolean isInAttributeValues(AttributeValue attribute)
    {
        // Casts to PreferenceDefinitionPOAttributeValuePO, so an AttributeValue of another class
        // raises ClassCastException instead of returning false.
        return isInAttributeValuePOs((PreferenceDefinitionPOAttributeValuePO)attribute);
    }
       
    /** 
     * The number of attribute values belonging to this
     * preference definition.
     *
     * @return int
     */
    @Override
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns a iterator to iterate over all attribute values of this object.
     * @return the attribute value iterator.
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }    

    /**
     * Sets the default value with an integer value.
     * @param value the default value to set.
     * @throws ValueTypeViolationException if the value type of PreferenceDefinition
     * is not integer
     */
    public void setDefaultValue(int value) throws ValueTypeViolationException
    {
        // value type 1: integer
        checkValueType(1);
        // Stored as a decimal string, e.g. 42 becomes "42", which Integer.parseInt reads back in
        // getIntPreference.
        setDefaultValue(Integer.toString(value));
    }

    /**
     * Sets the default value with a double value.
     * @param value the default value to set.
     * @throws ValueTypeViolationException if the value type of PreferenceDefinition
     * is not float.
     */
    public void setDefaultValue(double value) throws ValueTypeViolationException
    {
        // value type 2: float
        checkValueType(2);
        // Stored through Double.toString, e.g. 0.5 becomes "0.5" and 10000000.0 becomes "1.0E7".
        // Double.parseDouble reads both forms back.
        setDefaultValue(Double.toString(value));
    }

   /**
    * Checks the value type. 
    * 
    * @param valueType The value type to check.
    * 
    * @throws ValueTypeViolationException is thrown if the passed value type 
    *             and the internal value type do not match.
    */
   private void checkValueType(int valueType) throws ValueTypeViolationException
   {
       // The codes must match exactly: a float definition rejects setDefaultValue(int), and an
       // unset type (0) rejects both numeric overloads. The String overload performs no type
       // check.
       if(valueType != getValueType())
       {
           throw new ValueTypeViolationException("Unable to set default value of preference definition \'"+getPreferenceName()+"\' - wrong value type.");
       }
   }

    /**
     * Returns the preference group this preference is related to.
     * @return the preference group.
     * @see com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO#getPreferenceGroupPO()
     */
    public PreferenceGroup getPreferenceGroup()
    {
        return getPreferenceGroupPO();
    }    
    
    
    /**
     * Sets the preference group for this PreferenceDefinition
     * @param instance the preference group to set.
     *  @see com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO#setPreferenceGroupPO(com.cyrinor.beehive.core.internal.preference.PreferenceGroupPO)
     */
    public void setPreferenceGroup(PreferenceGroup instance) 
    {
        // Casts, so only a PreferenceGroupPO can be assigned; any other PreferenceGroup raises
        // ClassCastException.
        setPreferenceGroupPO((PreferenceGroupPO)instance);
    }

}
