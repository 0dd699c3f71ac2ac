package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Persistent preference group holding a unique name, a domain type mask selecting the domains it
 * applies to, localized display names and its preference definitions. The static descriptions
 * below are null until the group factory fills them.
 */
public class PreferenceGroupPO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO implements com.cyrinor.beehive.core.capi.preference.PreferenceGroup {
    
    // These attribute descriptions are needed in several methods of the class
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription groupNameAttribute = null;
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainTypeMaskAttribute = null;
    
    // These relation descriptions are needed in several methods of the class
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription preferenceDefinitionPOsRelation = null;
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;


    public PreferenceGroupPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
                                             PreferenceGroupPOKey key) {
        super(factory, key);
    }

    @Override
    public String getFactoryName() {
        return this.getClass().getName();
    }
    
    @Override
    public void load() {
        // load always re-reads the object through refresh.
        refresh();
    }
    
    @Override
    public void onChange() {
        super.onChange();
    }

    // Getters and setters for attributes

    /**
    * Returns the value of the group name attribute.
    *
    * @return String  the value of the group name attribute.
    */    
    @Override
    public String getGroupName() {
        // An unset name reads as an empty string, never null.
        String value = (String)getAttributeValue(groupNameAttribute);
        return ( value != null ? value : "" );
    }

    /**
     * Sets the value of the group name attribute.
     */
    @Override
    public void setGroupName(String aValue) {
        // onChange fires only when setAttributeValue reports that the stored value changed.
        if ( setAttributeValue(groupNameAttribute, aValue)) {
            onChange();
        }
    }

    /**
    * Returns the domain type mask, or 0 if it is not set.
    *
    * @return int  the domain type mask.
    */
    @Override
    public int getDomainTypeMask() {
        // An unset mask reads as 0, which matches no domain type.
        Integer value = (Integer)getAttributeValue(domainTypeMaskAttribute);
        return (value != null ? value.intValue() : 0);
    }
    
    @Override
    public void setDomainTypeMask(int aValue) {
        if ( setAttributeValue(domainTypeMaskAttribute, new Integer(aValue))) {
            onChange();
        }
    }


    // Getters and methods for internationalized data

        /**
    * Returns the preference group display name for the session context locale.
    *
    * @return String  the group display name.
    */    
    @Override
    public String getDisplayName() {
        // All three display name accessors use the key "displayName", so they must stay in step.
        return getString("displayName");
    }
    /**
    * Returns the preference group display name for a specified locale.
    *
    * @param  aLocale  the locale information.
    * @return String  the group display name.
    */    
    @Override
    public String getDisplayName(LocaleInformation aLocale) {
        return getLocalizedString("displayName", aLocale);
    }
    /**
    * This method sets the domain preference group display name for a specified locale.
    *
    * @param  aDisplayName  the group display name.
    * @param  aLocale       the locale information
    */    
    @Override
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale) {
        // onChange fires on every call, even when the text is unchanged.
        putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }

    
    
    // Getters, setters, is-dependents for OneMany-Relation

    public java.util.Collection<PreferenceDefinitionPO> getPreferenceDefinitionPOs() {
        // The cast assumes the relation holds only PreferenceDefinitionPO objects.
        return (java.util.Collection<PreferenceDefinitionPO>)getRelatedObjects(preferenceDefinitionPOsRelation);
    }
    
    public boolean isInPreferenceDefinitionPOs(PreferenceDefinitionPO anElement) {
        return getPreferenceDefinitionPOs().contains(anElement);
    }

    public int getPreferenceDefinitionPOsCount() {
        return getPreferenceDefinitionPOs().size();
    }

    public java.util.Iterator<PreferenceDefinitionPO> createPreferenceDefinitionPOsIterator() {
        return getPreferenceDefinitionPOs().iterator();
    }
    
    public void addToPreferenceDefinitionPOs(PreferenceDefinitionPO instance) {
        // A null argument is refused with a NullPointerException before the relation is touched.
        if ( instance == null ) {
            throw new NullPointerException( "PreferenceDefinitionPO parameter is null." );
        }
        addToRelatedObjects(preferenceDefinitionPOsRelation, instance);
    }
    
    public void removeFromPreferenceDefinitionPOs(PreferenceDefinitionPO instance) {
        if ( instance == null ) {
            throw new NullPointerException( "PreferenceDefinitionPO parameter is null." );
        }
        removeFromRelatedObjects(preferenceDefinitionPOsRelation, instance);
    }
    

    @Override
    public boolean isInPreferenceDefinitions(com.cyrinor.beehive.core.capi.preference.PreferenceDefinition anElement) {
        // Any definition that is not a PreferenceDefinitionPO fails here with ClassCastException.
        return isInPreferenceDefinitionPOs((PreferenceDefinitionPO)anElement);
    }

    @Override
    public int getPreferenceDefinitionsCount() {
        return getPreferenceDefinitionPOsCount();
    }

    @Override
    public java.util.Iterator<com.cyrinor.beehive.core.capi.preference.PreferenceDefinition> createPreferenceDefinitionsIterator() {
    	
        // The raw Iterator cast is needed because generic types are invariant, so
        // Iterator<PreferenceDefinitionPO> cannot be cast directly to
        // Iterator<PreferenceDefinition>.
        return (java.util.Iterator<com.cyrinor.beehive.core.capi.preference.PreferenceDefinition>) (java.util.Iterator) createPreferenceDefinitionPOsIterator();
    }
    
    @Override
    public void addToPreferenceDefinitions(com.cyrinor.beehive.core.capi.preference.PreferenceDefinition instance) {
        addToPreferenceDefinitionPOs((PreferenceDefinitionPO)instance);
    }
    
    public void removeFromPreferenceDefinitions(com.cyrinor.beehive.core.capi.preference.PreferenceDefinition instance) {
        removeFromPreferenceDefinitionPOs((PreferenceDefinitionPO)instance);
    }
    

    // Getters, setters, is-dependents for OneMany-Relation

    public java.util.Collection<PreferenceGroupPOAttributeValuePO> getAttributeValuePOs() {
        return (java.util.Collection<PreferenceGroupPOAttributeValuePO>)getRelatedObjects(attributeValuePOsRelation);
    }
    
    public boolean isInAttributeValuePOs(PreferenceGroupPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    public java.util.Iterator<PreferenceGroupPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }
    

    @Override
    public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement) {
        // Any value that is not a PreferenceGroupPOAttributeValuePO fails here with
        // ClassCastException.
        return isInAttributeValuePOs((PreferenceGroupPOAttributeValuePO)anElement);
    }

    @Override
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    @Override
    public java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator() {
    	
        // Uses the same raw cast as the definition iterator, for the same reason.
        return (java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>) (java.util.Iterator) createAttributeValuePOsIterator();
    }
    
    public boolean appliesForDomain(com.cyrinor.beehive.core.capi.domain.Domain aDomain) {
        // The group applies when the domain's type code shares any bit with the mask. For example,
        // mask 5 (101) & type code 4 = 4, so it applies, while 5 & type code 2 = 0, so it does
        // not. The domain must not be null.
        return (getDomainTypeMask() & aDomain.getTypeCode()) != 0;
    }

}
