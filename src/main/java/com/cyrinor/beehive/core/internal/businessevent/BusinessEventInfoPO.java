package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * BusinessEventInfoPO is the apl layer persistency object for managing business event information for persistence layer.
 * 
 */
public class BusinessEventInfoPO extends ExtensibleObjectPO
{
	
	/**
	 * These start null. The accessors below pass them to getAttributeValue and getRelatedObject,
	 * so they must be assigned before use.
	 */
	static public AttributeDescription eventClassAttribute = null;
	static public AttributeDescription eventTargetAttribute = null;
	static public AttributeDescription eventNameAttribute = null;
	
	static public RelationDescription businessEventDefinitionPORelation = null;	
   	static public RelationDescription attributeValuePOsRelation = null;
   	   	
	
	
	/**
	 * Constructor.
	 * @param anORMObjectFactory - the creating factory
	 * @param anObjectKey - the primary key
	 */
	public BusinessEventInfoPO (ORMObjectFactory anORMObjectFactory, BusinessEventInfoPOKey anObjectKey) {
		super(anORMObjectFactory, anObjectKey);
	}
	
	/**
	 * Returns the name of the factory of this persistent object.
	 */
	@Override
	public String getFactoryName() {
		return this.getClass().getName();
	}

	/**
	 * Called during activation of the persistent object and therefore requires all associated persistent attributes.
	 */
	@Override
	public void load() {
		this.refresh();
	}
	
	/**
	 * Implement a customer-specific set notification method.
	 */
	@Override
	public void onChange() {
        // Delegates so ExtensibleObjectPO's own change handling still runs. Dropping the super
        // call would skip it.
        super.onChange();
	}	
	
    
	/**
	 * Returns the user-readable name.
	 * @return the user-readable name
	 */
	public String getDisplayName() {
		// Reads the same "displayName" key the localized methods use, but without a locale.
		return this.getString("displayName");
	}

	/**
	 * Returns the localized version of the user-readable name
	 * @param aLocale the locale information
	 * @return the localized value
	 */
	public String getDisplayName(LocaleInformation aLocale) {
		return this.getLocalizedString("displayName", aLocale);
	}	
	
	/**
	 * Sets the localized version of the user-readable name
	 * @param aDisplayName the localized user-readable name of the business event
	 * @param aLocale the locale information
	 */
	public void setDisplayName(String aDisplayName, LocaleInformation aLocale) {
		// onChange runs on every call, unlike the setters guarded by the result of
		// setAttributeValue.
		this.putLocalizedString("displayName", aDisplayName, aLocale);
		this.onChange();
	}
    
	/**
     * This is the getter method for the attribute 'eventClass'.
     */
    public String getEventClass()
    {
        String value = (String) this.getAttributeValue(eventClassAttribute);
        // Null reads as the empty string. getEventClassNull tells the two apart, and the same
        // holds for target and name.
        return ((value != null) ? value : "");
    }

    /**
     * This is the null check method for the attribute 'eventClass'.
     */
    public boolean getEventClassNull()
    {
        return (this.getAttributeValue(eventClassAttribute) == null);
    }

    /**
     * This is the getter method for the attribute 'eventTarget'.
     */
    public String getEventTarget()
    {
        String value = (String) this.getAttributeValue(eventTargetAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the null check method for the attribute 'eventTarget'.
     */
    public boolean getEventTargetNull()
    {
        return (this.getAttributeValue(eventTargetAttribute) == null);
    }

    /**
     * This is the getter method for the attribute 'eventName'.
     */
    public String getEventName()
    {
        String value = (String) this.getAttributeValue(eventNameAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the null check method for the attribute 'eventName'.
     */
    public boolean getEventNameNull()
    {
        return (this.getAttributeValue(eventNameAttribute) == null);
    }	
    
    /**
     * This is the getter method of the relation 'businessEventDefinitionPO'.
     * @return the persistent object related to <b>this</b> persistent object for the relation with the name 'businessEventDefinitionPO'.
     */
    public BusinessEventDefinitionPO getBusinessEventDefinitionPO()
    {
        return (BusinessEventDefinitionPO) this.getRelatedObject(businessEventDefinitionPORelation);
    }

    /**
     * This is the setter method of the relation 'businessEventDefinitionPO'.
     * @param instance the new value related to <b>this</b> persistent object for the relation with the name 'businessEventDefinitionPO'.
     */
    public void setBusinessEventDefinitionPO(BusinessEventDefinitionPO instance)
    {
        this.setRelatedObject(businessEventDefinitionPORelation, instance);
    }	
	
    /**
     * This is the getter method of the relation 'attributeValuePOs'.
     * @return All persistent objects related for the relation with the name 'attributeValuePOs'.
     */
    public Collection<BusinessEventInfoPOAttributeValuePO> getAttributeValuePOs()
    {
        return this.getRelatedObjects(attributeValuePOsRelation);
    }

    /*
     * This is the check method for a persistent object available in a relation.
     * @param  anElement the persistent object that will be checked
     * @return true if the specified persistent object is available, otherwise false
     */
    public boolean isInAttributeValuePOs(BusinessEventInfoPOAttributeValuePO anElement)
    {
        return this.getAttributeValuePOs().contains(anElement);
    }

    /**
     * This is the getter method to determine the size of the relation 'attributeValuePOs'.
     */
    public int getAttributeValuePOsCount()
    {
        return this.getAttributeValuePOs().size();
    }

    /**
     * This is the getter method to create an iterator over the related objects for the relation with the name 'attributeValuePOs'.
     * @return An iterator over the related objects.
     */
    public Iterator<BusinessEventInfoPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return this.getAttributeValuePOs().iterator();
    }
    
    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast throws ClassCastException for any AttributeValue implementation other than
        // BusinessEventInfoPOAttributeValuePO.
        return this.isInAttributeValuePOs((BusinessEventInfoPOAttributeValuePO) anElement);
    }

    @Override
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generic types are invariant, so the Iterator of BusinessEventInfoPOAttributeValuePO is
        // cast through the raw type. The cast is unchecked, and callers read its elements as
        // AttributeValue.
        return (Iterator<AttributeValue>) (Iterator) this.createAttributeValuePOsIterator();
    }

}
