package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Collection;
import java.util.Iterator;

/**
 * Database object for a link between two catalog categories.
 *
 */
public class CatalogCategoryLinkPO extends ExtensibleObjectPO implements CatalogCategoryLink
{
    /**
     * These are shared by all instances and assigned outside this class; they are null until then.
     */
    public static AttributeDescription sourceCategoryIDAttribute = null;
    public static AttributeDescription targetCategoryIDAttribute = null;
    public static AttributeDescription typeCodeIntegerAttribute = null;
    public static AttributeDescription positionAttribute = null;
    public static RelationDescription targetCategoryPORelation = null;
    public static RelationDescription sourceCategoryPORelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor.
     */
    public CatalogCategoryLinkPO(ORMObjectFactory factory, CatalogCategoryLinkPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns name of object factory.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Loads entire object.
     */
    @Deprecated
    public void load()
    {
        // Reloads the object's state through refresh; kept only as a deprecated entry point.
        refresh();
    }

    /**
     * Called when the object changes (attribute or reference changes).
     */
    public void onChange()
    {
        // Delegates so that the change handling of ExtensibleObjectPO still runs.
        super.onChange();
    }

    /**
     * Getter for sourceCategoryID.
     */
    public String getSourceCategoryID()
    {
        String value = (String)getAttributeValue(sourceCategoryIDAttribute);

        // A null ID reads as an empty string; the same holds for targetCategoryID.
        return (value != null) ? value : "";
    }

    /**
     * Getter for targetCategoryID.
     */
    public String getTargetCategoryID()
    {
        String value = (String)getAttributeValue(targetCategoryIDAttribute);

        return (value != null) ? value : "";
    }

    /**
     * Getter for typeCodeInteger.
     */
    public int getTypeCodeInteger()
    {
        Integer value = (Integer)getAttributeValue(typeCodeIntegerAttribute);

        // A null typeCodeInteger reads as 0, and getTypeCode then looks up 0 like any other code.
        return (value != null) ? value.intValue() : 0;    
    }

    /**
     * Setter for typeCodeInteger.
     */
    public void setTypeCodeInteger(int aValue)
    {
        if (setAttributeValue(typeCodeIntegerAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Getter for typeCode.
     */
    public String getTypeCode()
    {
        // The stored integer is resolved within the "CatalogCategoryLink" group of type code
        // definitions.
        TypeCodeDefinition typeCodeDefinition = 
            TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(Integer.valueOf(getTypeCodeInteger()), "CatalogCategoryLink");

        if (typeCodeDefinition == null)
        {
            // An integer without a definition raises an exception instead of returning null, so
            // callers never get a null type code.
            throw new SystemException("CatalogCategoryLinkPO: no TypeCodeDefinition found for group 'CatalogCategoryLink' and integer type code " + getTypeCodeInteger());
        }
        
        return typeCodeDefinition.getName();
    }

    /**
     * Getter for displayName.
     */
    public String getDisplayName()
    {
        // displayName and description are stored as extensible string attributes, not as columns.
        // The getter without a locale reads them through getString.
        return getString("displayName");
    }

    /**
     * Getter for displayName (localized).
     */
    public String getDisplayName(LocaleInformation aLocale)
    {
        return getLocalizedString("displayName", aLocale);
    }

    /**
     * Setter for displayName (localized).
     */
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        putLocalizedString("displayName", aDisplayName, aLocale);
        
        // onChange is called every time, unlike the column setters, which call it only when
        // setAttributeValue returns true.
        onChange();
    }

    /**
     * Getter for description.
     */
    public String getDescription()
    {
        return getString("description");
    }

    /**
     * Getter for description (localized).
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    /**
     * Setter for description (localized).
     */
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        
        onChange();
    }

    /**
     * Getter for position.
     */
    public double getPosition()
    {
        Double value = (Double)getAttributeValue(positionAttribute);

        return (value != null) ? value.doubleValue() : 0;    
    }

    /**
     * Setter for position.
     */
    public void setPosition(double aValue)
    {
        if (setAttributeValue(positionAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     * Getter for position null-flag.
     */
    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
    }

    /**
     * Setter for position null-flag.
     */
    public void setPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(positionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter for targetCategory relation.
     */
    public CatalogCategoryPO getTargetCategoryPO()
    {
        // Both category relations return the related CatalogCategoryPO; getSourceCategory and
        // getTargetCategory expose them through the CatalogCategory interface.
        return (CatalogCategoryPO)getRelatedObject(targetCategoryPORelation);
    }

    /**
     * Setter for targetCategory 1:N relation.
     */
    public void setTargetCategoryPO(CatalogCategoryPO instance)
    {
        setRelatedObject(targetCategoryPORelation, instance);
    }

    /**
     * Getter for sourceCategory relation.
     */
    public CatalogCategoryPO getSourceCategoryPO()
    {
        return (CatalogCategoryPO)getRelatedObject(sourceCategoryPORelation);
    }

    /**
     * Setter for sourceCategory 1:N relation.
     */
    public void setSourceCategoryPO(CatalogCategoryPO instance)
    {
        setRelatedObject(sourceCategoryPORelation, instance);
    }

    /**
     * Returns all objects of the relation "attributeValues".
     * @return the collection of related objects
     */
    public Collection<CatalogCategoryLinkPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Check if object is included in one many relation.
     * @param anElement object to check
     * @return true, if object is in the many relation "attributeValue".
     */
    public boolean isInAttributeValuePOs(CatalogCategoryLinkPOAttributeValuePO anElement)
    {
        // Membership, count and iterator all work on the collection that getAttributeValuePOs
        // returns.
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Gets number of objects in the one many relation "attributeValue".
     * @return the number of objects 
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator over all objects in the one many relation "attributeValue".
     * @return the iterator
     */
    public Iterator<CatalogCategoryLinkPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Check if object is included in many relation.
     * @param anElement object to check
     * @return true, if object is in the many relation "attributeValues".
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast throws ClassCastException for any AttributeValue that is not a
        // CatalogCategoryLinkPOAttributeValuePO.
        return isInAttributeValuePOs((CatalogCategoryLinkPOAttributeValuePO)anElement);
    }

    /**
     * Gets number of objects in the many relation "attributeValues".
     * @return the number of objects 
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Create an interface iterator over all objects in the many relation "attributeValues".
     * @return the interface iterator
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Casts through the raw Iterator because generic iterator types do not convert into each
        // other; the elements are returned as they are.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }

/**
     * Getter for 'sourceCategory'.
     */
    public CatalogCategory getSourceCategory()
    {
        return getSourceCategoryPO();
        }
        
    /**
     * Getter for 'targetCategory'.
     */
    public CatalogCategory getTargetCategory()
    {
        return getTargetCategoryPO();
        }
        
    /**
     * Return a name iterator over all possible CustomCatalogCategoryLinkAttributes. 
     * Create the name iterator using the existing attribute names interface
     * of Extensible and filter the correct names.
     * 
     * @return name iterator
     */
    public Iterator createCustomCatalogCategoryLinkAttributeNamesIterator()
    {
        // The filter condition decides which of the general attribute names count as custom link
        // attributes.
        return new FilterIterator(
            createAttributeNamesIterator(), 
            new CustomCatalogCategoryLinkAttributeNamesFilterCondition());
    }
        
    /**
     * Return an iterator over all possible CustomCatalogCategoryLinkAttributes. 
     * Create the custom attribute iterator using the existing attribute interface
     * of Extensible and filter the correct custom attributes based on
     * the name of the collection.
     * 
     * @return custom attribute iterator
     */
    public Iterator createCustomCatalogCategoryLinkAttributesIterator()
    {
        // Attribute values are filtered by CustomCatalogCategoryLinkAttributesFilterCondition in
        // the same way as the names.
        return new FilterIterator(
            createAttributeValuesIterator(), 
            new CustomCatalogCategoryLinkAttributesFilterCondition());
        }
        
        
    /**
     * Is intended for internal use only.
     */
    public boolean isPositionNull()
    {
        return getPositionNull();
    }
    
    /**
     * Is intended for internal use only.
     */
    public void setPositionNull()
    {
        // The no-argument form always sets the position to null.
        setPositionNull(true);
    }

    /**
     * Is intended for internal use only. Returns always true.
     */
    public boolean isPositionNullable()
    {
        // The position column always accepts null, which matches the null-flag setter above.
        return true;
    }    
        
        
}
