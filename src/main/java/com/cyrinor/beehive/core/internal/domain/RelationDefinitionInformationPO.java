/*
 * Persistent object for relation definition information, holding localized text fields and links
 * to a relation definition and to attribute value objects. Display name, description and the two
 * role display names are read and written as localized strings through inherited helpers, and each
 * setter calls onChange after its write. The definition name, the related RelationDefinitionPO and
 * the attribute value POs are reached through the three static descriptions, which start as null
 * and are passed as they stand by the accessors that use them. The interface methods typed on
 * AttributeValue and RelationDefinition cast and delegate to the PO-typed methods.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.domain.RelationDefinitionInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistence object for module {@link com.cyrinor.beehive.core.capi.domain.RelationDefinitionInformation}.
 */
public class RelationDefinitionInformationPO extends ExtensibleObjectPO implements
                RelationDefinitionInformation
{
    /**
     * Description of the stored relation definition name, read by getRelationDefinitionName and
     * getRelationDefinitionNameNull.
     */
    public static AttributeDescription relationDefinitionNameAttribute = null;

    /**
     * Relation description leading to the owning RelationDefinitionPO, used by both the getter and
     * the setter of that link.
     */
    public static RelationDescription relationDefinitionPORelation = null;

    /**
     * Relation description leading to this object's attribute value POs, fetched on each call of
     * getAttributeValuePOs.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor
     * @param factory the factory of this object
     * @param key the key of this object
     */
    public RelationDefinitionInformationPO(ORMObjectFactory factory, RelationDefinitionInformationPOKey key)
    {
        super(factory, key);
    }

    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own class name, not this one.
        return this.getClass().getName();
    }

    @Override
    public void load()
    {
        // Loading is done by a full refresh from the inherited state.
        refresh();
    }

    @Override
    public void onChange()
    {
        super.onChange();
    }

    // Start of methods for module RelationDefinitionInformation
    @Override
    public String getDisplayName()
    {
        return getString("displayName");
    }

    @Override
    public String getDisplayName(LocaleInformation aLocale)
    {
        // Reads the value for the given locale, while the no-argument getter above goes through
        // getString.
        return getLocalizedString("displayName", aLocale);
    }

    @Override
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        putLocalizedString("displayName", aDisplayName, aLocale);
        // Signals the modification through the inherited change hook once the localized value is
        // stored, and the other localized setters repeat this order.
        onChange();
    }

    @Override
    public String getDescription()
    {
        return getString("description");
    }

    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    @Override
    public String getRelationDefinitionName()
    {
        String value = (String)getAttributeValue(relationDefinitionNameAttribute);
        // A missing value comes back as an empty string, so only getRelationDefinitionNameNull
        // tells an absent name from an empty one.
        return value != null ? value : "";                
    }

    @Override
    public boolean getRelationDefinitionNameNull()
    {
        return getAttributeValue(relationDefinitionNameAttribute) == null; 
    }

    @Override
    public String getRoleDomain1DisplayName()
    {
        return getString("roleDomain1DisplayName");
    }

    @Override
    public String getRoleDomain1DisplayName(LocaleInformation aLocale)
    {
        return getLocalizedString("roleDomain1DisplayName", aLocale);
    }

    @Override
    public void setRoleDomain1DisplayName(String aRoleDomain1DisplayName, LocaleInformation aLocale)
    {
        putLocalizedString("roleDomain1DisplayName", aRoleDomain1DisplayName, aLocale);
        onChange();
    }

    @Override
    public String getRoleDomain2DisplayName()
    {
        return getString("roleDomain2DisplayName");
    }

    @Override
    public String getRoleDomain2DisplayName(LocaleInformation aLocale)
    {
        return getLocalizedString("roleDomain2DisplayName", aLocale);
    }

    @Override
    public void setRoleDomain2DisplayName(String aRoleDomain2DisplayName, LocaleInformation aLocale)
    {
        putLocalizedString("roleDomain2DisplayName", aRoleDomain2DisplayName, aLocale);
        onChange();
    }

    public RelationDefinitionPO getRelationDefinitionPO()
    {
        return (RelationDefinitionPO)getRelatedObject(relationDefinitionPORelation);
    }

    public void setRelationDefinitionPO(RelationDefinitionPO instance)
    {
        setRelatedObject(relationDefinitionPORelation, instance);
    }

    public Collection<RelationDefinitionInformationPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(RelationDefinitionInformationPOAttributeValuePO anElement)
    {
        // Membership, count and iterator each call getAttributeValuePOs again rather than keeping
        // a collection.
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<RelationDefinitionInformationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }
    // End of methods for module RelationDefinitionInformation
 

    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast means an AttributeValue of any other class throws ClassCastException instead of
        // yielding false.
        return isInAttributeValuePOs((RelationDefinitionInformationPOAttributeValuePO) anElement);
    }

    @Override
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generics forbid casting Iterator of the PO type straight to Iterator of AttributeValue,
        // so the cast goes through the raw type and is unchecked.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();        
    }

    @Override
    public RelationDefinition getRelationDefinition()
    {
        return getRelationDefinitionPO();
    }

    @Override
    public void setRelationDefinition(RelationDefinition instance)
    {
        // Any RelationDefinition that is not a RelationDefinitionPO fails this cast with
        // ClassCastException.
        setRelationDefinitionPO((RelationDefinitionPO) instance);
    }
}
