package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent business event definition, keyed by event class, target and name. All attribute and
 * relation access goes through the static descriptions below.
 */
public class BusinessEventDefinitionPO extends ORMObject  implements BusinessEventDefinition
{
    /**
     * These are filled in by the BusinessEventDefinitionPOFactory constructor and stay null until
     * a factory exists. Every accessor here depends on them, and each new factory overwrites them.
     */
    static public AttributeDescription eventClassAttribute = null;
    static public AttributeDescription eventTargetAttribute = null;
    static public AttributeDescription eventNameAttribute = null;
    static public AttributeDescription permissionIDAttribute = null;
    static public AttributeDescription hiddenFlagAttribute = null;
    static public AttributeDescription ocaAttribute = null;
    static public RelationDescription businessEventPipelineInfoPOsRelation = null;
    static public RelationDescription businessEventInfoRelation = null;

    /**
     * Constructor.
     * @param anORMObjectFactory - the creating factory
     * @param anObjectKey - the primary key
     */
    public BusinessEventDefinitionPO(ORMObjectFactory anORMObjectFactory, BusinessEventDefinitionPOKey anObjectKey)
    {
        super(anORMObjectFactory, anObjectKey);
    }

    /**
     * Returns the name of the factory of this persistent object.
     */
    @Override
    public String getFactoryName()
    {
        // Returns the runtime class name, which matches
        // BusinessEventDefinitionPOFactory.FACTORY_NAME only for this exact class. A subclass
        // would report its own name.
        return this.getClass().getName();
    }

    /**
     * Called during activation of the persistent object and therefore requires all associated persistent attributes.
     */
    public void load()
    {
        this.refresh();
    }


    /**
     * Implement a customer-specific set notification method.
     */
    public void onChange()
    {
    }

    /**
     * This is the getter method for the attribute 'eventClass'.
     */
    @Override
    public String getEventClass()
    {
        // A null stored value comes back as an empty string, so callers cannot tell null from
        // empty through this getter.
        String value = (String) this.getAttributeValue(eventClassAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the getter method for the attribute 'eventTarget'.
     */
    @Override
    public String getEventTarget()
    {
        String value = (String) this.getAttributeValue(eventTargetAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the getter method for the attribute 'eventName'.
     */
    @Override
    public String getEventName()
    {
        String value = (String) this.getAttributeValue(eventNameAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the getter method for the attribute 'permissionID'.
     */
    @Override
    public String getPermissionID()
    {
        // Null maps to the empty string here. Use getPermissionIDNull to tell the two apart.
        String value = (String) this.getAttributeValue(permissionIDAttribute);
        return ((value != null) ? value : "");
    }

    /**
     * This is the setter method for the String attribute 'permissionID'.
     * @param aValue The new value of attribute permissionID.
     */
    @Override
    public void setPermissionID(String aValue)
    {
        // The change hook fires only when setAttributeValue returns true. A call it reports as no
        // change stays silent.
        if(this.setAttributeValue(permissionIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * This is the getter method for the null state of the attribute 'permissionID'.
     */
    @Override
    public boolean getPermissionIDNull()
    {
        return this.getAttributeValue(permissionIDAttribute) == null;
    }

    /**
     * This is the null state based setter method for the attribute 'permissionID'.
     * @param aFlag <b>true</b> to set the attribute null state, <b>false</b> to unset the attribute null state.
     */
    @Override
    public void setPermissionIDNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(permissionIDAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * This is the getter method for the attribute 'hidden'.
     */
    @Override
    public boolean isHidden()
    {
        Boolean value = (Boolean) this.getAttributeValue(hiddenFlagAttribute);
        // A missing flag reads as false, that is, not hidden.
        return ((value != null) ? value.booleanValue() : false);
    }

    /**
     * This is the setter method for the boolean attribute 'hiddenFlag'.
     * @param aFlag the new value of attribute hiddenFlag.
     */
    @Override
    public void setHidden(boolean aFlag)
    {
        // Boxes the flag. onChange follows only when setAttributeValue returns true.
        if(this.setAttributeValue(hiddenFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }

    /**
     * The attribute 'oca' is not written by this method.
     * @param aValue ignored.
     */
    @Override
    public void setOca(int aValue)
    {
    }

    /**
     * This is the getter method for the attribute 'oca'.
     */
    @Override
    public int getOca()
    {
        Integer value = (Integer) this.getAttributeValue(ocaAttribute);
        // A null oca reads as 0. getOcaNull tells the two apart.
        return ((value != null) ? value.intValue() : 0);
    }

    /**
     * This is the getter method for the null state of the attribute 'oca'.
     */
    @Override
    public boolean getOcaNull()
    {
        return this.getAttributeValue(ocaAttribute) == null;
    }

    /**
     * The null state of the attribute 'oca' is not written by this method.
     * @param aFlag ignored.
     */
    @Override
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * This is the getter method of the relation 'businessEventPipelineInfoPOs'.
     * @return All persistent objects related for the relation with the name 'businessEventPipelineInfoPOs'.
     */
    public Collection<BusinessEventPipelineInfoPO> getBusinessEventPipelineInfoPOs()
    {
        return this.getRelatedObjects(businessEventPipelineInfoPOsRelation);
    }

    /*
     * This is the check method for a persistent object available in a relation.
     * @param  anElement the persistent object that will be checked
     * @return true if the specified persistent object is available, otherwise false
     */
    public boolean isInBusinessEventPipelineInfoPOs(BusinessEventPipelineInfoPO anElement)
    {
        // Each call fetches the relation collection through getBusinessEventPipelineInfoPOs before
        // testing membership.
        return this.getBusinessEventPipelineInfoPOs().contains(anElement);
    }

    /**
     * This is the getter method to determine the size of the relation 'businessEventPipelineInfoPOs'.
     */
    public int getBusinessEventPipelineInfoPOsCount()
    {
        return this.getBusinessEventPipelineInfoPOs().size();
    }

    /**
     * This is the getter method to create an iterator over the related objects for the relation with the name 'businessEventPipelineInfoPOs'.
     * @return An iterator over the related objects.
     */
    public Iterator<BusinessEventPipelineInfoPO> createBusinessEventPipelineInfoPOsIterator()
    {
        return this.getBusinessEventPipelineInfoPOs().iterator();
    }
	
    public BusinessEventInfoPO getBusinessEventInfo()
    {
        // Returns null when no info object is related, and the display name methods below rely on
        // that.
        return (BusinessEventInfoPO) this.getRelatedObject(businessEventInfoRelation);
    }
    
    public void setBusinessEventInfo(BusinessEventInfoPO instance)
    {
        this.setRelatedObject(businessEventInfoRelation, instance);
    }
    
    @Override
    public String getDisplayName()
    {
        // Without a related info object there is no display name: the getters return null and the
        // setter does nothing.
        if(this.getBusinessEventInfo() != null)
        {
            return this.getBusinessEventInfo().getDisplayName();
        }
        return null;
    }
    
    @Override
    public String getDisplayName(LocaleInformation locale)
    {
        if(this.getBusinessEventInfo() != null)
        {
            return this.getBusinessEventInfo().getDisplayName(locale);
        }
        return null;
    }
    
    @Override
    public void setDisplayName(String displayName, LocaleInformation locale)
    {
        if(this.getBusinessEventInfo() != null)
        {
            this.getBusinessEventInfo().setDisplayName(displayName, locale);
        }
    }
    
    @Override
    public boolean isInBusinessEventPipelineInfos(BusinessEventPipelineInfo anElement)
    {
        // The cast throws ClassCastException for any BusinessEventPipelineInfo that is not a
        // BusinessEventPipelineInfoPO.
        BusinessEventPipelineInfoPO ejb = (BusinessEventPipelineInfoPO) anElement;
        return this.isInBusinessEventPipelineInfoPOs(ejb);
    }

    @Override
    public int getBusinessEventPipelineInfosCount()
    {
        return this.getBusinessEventPipelineInfoPOsCount();
    }

    @Override
    public Iterator createBusinessEventPipelineInfosIterator()
    {
        // The raw Iterator satisfies the interface. Its elements are BusinessEventPipelineInfoPO
        // instances.
        return this.createBusinessEventPipelineInfoPOsIterator();
    }
}
