package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.profile.AddressType;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent address type. The static descriptions stay null until an AddressTypePOFactory is
 * constructed and assigns them, so the accessors depend on that factory existing first.
 */
public class AddressTypePO extends ExtensibleObjectPO implements AddressType {
    public static AttributeDescription idAttribute = null;

    public static AttributeDescription descriptionAttribute = null;

    public static RelationDescription attributeValuePOsRelation = null;

    public AddressTypePO(ORMObjectFactory factory, AddressTypePOKey key) {
        super(factory, key);
    }

    /**
     * @return the name of the receiver's factory
     */
    @Override
    public String getFactoryName() {
        // The class name equals AddressTypePOFactory.FACTORY_NAME.
        return getClass().getName();
    }

    @Override
    public void load() {
        refresh();
    }

    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * Returns the value of the attribute id
     *
     * @return the value of the attribute id
     */
    @Override
    public String getId() {
        // A missing id reads as an empty string, so null and "" cannot be told apart here.
        String value = (String) getAttributeValue(AddressTypePO.idAttribute);

        return (value != null ? value : "");
    }

    /**
     * Sets a new value of the attribute id
     *
     * @param aValue a value for the attribute id
     */
    @Override
    public void setId(String aValue) {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(AddressTypePO.idAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute displayname
     *
     * @return the value of the attribute displayname
     */
    @Override
    public String getDisplayname() {
        // The display name is stored as a named extensible attribute rather than through an
        // attribute description.
        return getString("displayname");
    }

    /**
     * Returns the localized value of the attribute displayname
     *
     * @param aLocale locale for the localized string
     * @return the value of the attribute displayname
     */
    @Override
    public String getDisplayname(LocaleInformation aLocale) {
        return getLocalizedString("displayname", aLocale);
    }

    /**
     * Sets a new value of the attribute displayname
     *
     * @param aDisplayname a value for the attribute displayname
     * @param aLocale locale for the localized string
     */
    @Override
    public void setDisplayname(String aDisplayname, LocaleInformation aLocale) {
        // Unlike the id and description setters, this always calls onChange.
        putLocalizedString("displayname", aDisplayname, aLocale);
        onChange();
    }

    /**
     * Returns the value of the attribute description
     *
     * @return the value of the attribute description
     */
    @Override
    public String getDescription() {
        // A missing description reads as ""; use getDescriptionNull to detect null.
        String value = (String) getAttributeValue(AddressTypePO.descriptionAttribute);

        return (value != null ? value : "");
    }

    /**
     * Sets a new value of the attribute description
     *
     * @param aValue a value for the attribute description
     */
    @Override
    public void setDescription(String aValue) {
        if (setAttributeValue(AddressTypePO.descriptionAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns whether the attribute description has a null value
     *
     * @return whether the attribute description has a null value
     */
    @Override
    public boolean getDescriptionNull() {
        return getAttributeValue(AddressTypePO.descriptionAttribute) == null;
    }

    /**
     * Modifies the denoted null value of the attribute description
     *
     * @param aFlag whether the attribute description has a null value
     */
    @Override
    public void setDescriptionNull(boolean aFlag) {
        if (aFlag && setAttributeValue(AddressTypePO.descriptionAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the elements related by the attributeValuePOs relation
     *
     * @return the elements related by the attributeValuePOs relation
     */
    public Collection<AddressTypePOAttributeValuePO> getAttributeValuePOs() {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Checks, whether the given element is part of the relation attributeValuePOs
     *
     * @param anElement the tested element
     * @return whether the given element is part of the relation attributeValuePOs
     */
    public boolean isInAttributeValuePOs(AddressTypePOAttributeValuePO anElement) {
        // Loads the full related collection to test membership.
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the number of elements related by the attributeValuePOs relation
     *
     * @return the number of elements related by the attributeValuePOs relation
     */
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator of the elements related by the attributeValuePOs relation
     *
     * @return an iterator of the elements related by the attributeValuePOs relation
     */
    public Iterator<AddressTypePOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Checks, whether the given element is part of the relation attributeValues
     *
     * @param anElement the tested element
     * @return whether the given element is part of the relation attributeValues
     */
    @Override
    public boolean isInAttributeValues(AttributeValue anElement) {
        // An argument of any other AttributeValue type throws ClassCastException.
        return isInAttributeValuePOs((AddressTypePOAttributeValuePO) anElement);
    }

    /**
     * Returns the number of elements related by the attributeValues relation
     *
     * @return the number of elements related by the attributeValues relation
     */
    @Override
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns an iterator of the elements related by the attributeValues relation
     *
     * @return an iterator of the elements related by the attributeValues relation
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        // The cast goes through a wildcard because Iterator of a subtype is not an
        // Iterator<AttributeValue>. Every element is an AttributeValuePO subclass, so reading
        // elements does not fail.
        return (Iterator<AttributeValue>) (Iterator<?>) createAttributeValuePOsIterator();
    }
}
