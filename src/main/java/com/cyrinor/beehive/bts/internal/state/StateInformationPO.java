package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * The generated intermediate persistence object for the
 * BusinessObjectPO concept StateInformationPO.
 * </p>
 * 
 */
public class StateInformationPO extends ExtensibleObjectPO
{
    /**
     * These descriptors and relations stay null until they are populated, and the accessors below
     * rely on them.
     */
    public static AttributeDescription stateGroupAttribute = null;
    public static AttributeDescription stateIdAttribute = null;

    public static RelationDescription stateDefinitionPORelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    public StateInformationPO(
        ORMObjectFactory factory,
        StateInformationPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName() {
        return getClass().getName();
    }

    public void load() {
        super.refresh();
    }

    /**
     * Method invoked on change of object, may be overridden by subclasses
     */
    public void onChange() {
        super.onChange();
    }

    /**
     * The display name and description are stored as extensible attributes named "displayName" and
     * "description", not as columns.
     */
    public String getDisplayName()
    {
        return this.getString("displayName");
    }

    public String getDisplayName(LocaleInformation aLocale)
    {
        return this.getLocalizedString("displayName", aLocale);
    }

    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // onChange is called after every put, even when the value did not change.
        this.putLocalizedString("displayName", aDisplayName, aLocale);
        this.onChange();
    }

    public String getDescription()
    {
        return getString("description");
    }

    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    public  String getStateGroup() {
        String value = (String) getAttributeValue(stateGroupAttribute);
        // A null value reads as an empty string; getStateGroupNull tells the two apart.
        return (value != null) ? value : "";
    }

    public  boolean getStateGroupNull() {
        return getAttributeValue(stateGroupAttribute) == null;
    }

    public  int  getStateId() {
        Integer value = (Integer) getAttributeValue(stateIdAttribute);
        // A null value reads as 0; getStateIdNull tells the two apart.
        return (value != null) ? value.intValue() : 0;
    }

    public  boolean getStateIdNull() {
        return getAttributeValue(stateIdAttribute) == null;
    }

    public StateDefinitionPO getStateDefinitionPO() {
        return (StateDefinitionPO) getRelatedObject(stateDefinitionPORelation);
    }

    public void setStateDefinitionPO(final StateDefinitionPO anInstance) {
        setRelatedObject(stateDefinitionPORelation, anInstance);
    }
    public Collection<StateInformationPOAttributeValuePO> getAttributeValuePOs() {
        // This cast is unchecked; the relation is expected to hold only
        // StateInformationPOAttributeValuePO elements.
        return (Collection<StateInformationPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(final StateInformationPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    public Iterator<StateInformationPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Returns whether the given element is currently
     * linked to this object.
     *
     * @param anElement the element.
     * @return either true if the element is linked to this object, or false.
     */
    public boolean isInAttributeValues(final AttributeValue anElement)
    {
        // Any AttributeValue that is not a StateInformationPOAttributeValuePO throws
        // ClassCastException here.
        return this.isInAttributeValuePOs((StateInformationPOAttributeValuePO)anElement);
    }

    /**
     * Returns the number of elements linked to this object.
     *
     * @return the number of elements.
     */
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }

    /**
     * Returns an iterator over all elements linked to this object.
     *
     * @return the iterator.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
       // The raw double cast is needed because an Iterator of a subtype is not assignable to
       // Iterator<AttributeValue>; the cast is unchecked.
       return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }
    
    /**
     * Returns the state definition object that owns the information object.
     * 
     * @post:return : StateDefinition -- The state definition. 
     *        
     * @return The state definition.
     */
    public StateDefinition getStateDefinition()
    {
        return getStateDefinitionPO();
    }

    /**
     * Sets the state definition for the state information object.
     * 
     * @param instance The state definition.
     *
     * @pre instance != null
     */
    public void setStateDefinition(StateDefinition instance)
    {
        // Only StateDefinitionPO is accepted; other implementations throw ClassCastException.
        setStateDefinitionPO((StateDefinitionPO)instance);
    }
}
