package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * The internal persistent object that implements {@link BusinessEventPipelineInfo}.
 *  
 */
public class BusinessEventPipelineInfoPO extends ORMObject  implements BusinessEventPipelineInfo
{
    
    /** 
     * The eventClass attribute object.
     */
    public static AttributeDescription eventClassAttribute = null;

    /**
     * The eventTarget attribute object.
     */
    public static AttributeDescription eventTargetAttribute = null;

    /** 
     * The eventName attribute object.
     */
    public static AttributeDescription eventNameAttribute = null;

    /** 
     * The domainID attribute object.
     */
    public static AttributeDescription domainIDAttribute = null;

    /** 
     * The name of the pipeline.
     */
    public static AttributeDescription pipelineNameAttribute = null;


    /** 
     * The start node of the pipeline.
     */
    public static AttributeDescription startNodeAttribute = null;

    /** 
     * The oca attribute object 
     */
    public static AttributeDescription ocaAttribute = null;

    /** 
     * The businessEventDefinition relation object 
     */
    public static RelationDescription businessEventDefinitionPORelation = null;

    /**
    * Called by the business object factory to create a new instance of this class from the persistent state. 
    * @param  aFactory   The object factory.
    * @param  aKey       The object key.
    */
    public BusinessEventPipelineInfoPO(final ORMObjectFactory aFactory, final BusinessEventPipelineInfoPOKey aKey)
    {
        // Instances are created only through the ORM factory with a complete key of event class,
        // target, name and domain ID.
        super(aFactory, aKey);
    }
    
    /** 
     * Returns the name of the factory.
     * @return the factory name.
     */
    public String getFactoryName()
    {
        // This is the runtime class name, which matches
        // BusinessEventPipelineInfoPOFactory.FACTORY_NAME as long as this class is not subclassed
        // or renamed.
        return this.getClass().getName();
    }
    
    /**
     * Loads data that is might not be loaded yet.
     */
    public void load()
    {
        // loads whole object if it is not yet loaded
        refresh();
    }
    /** 
     * Is called if the object has changed.
     */
    public void onChange()
    {
        // put implicitly update data.
    }

    /**
     * The event class attribute
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getEventClass()
     */
    public String getEventClass()
    {
        // All getters here depend on the static descriptions that the
        // BusinessEventPipelineInfoPOFactory constructor assigns. Before that factory has been
        // built, every description is still null.
        String value = (String) getAttributeValue(eventClassAttribute);
        // A missing value comes back as an empty string, so callers never get null from these
        // getters.
        return (value != null) ? value : "";
    }

    /**
     * The event target attribute
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getEventTarget()
     */
    public String getEventTarget()
    {
        String value = (String) getAttributeValue(eventTargetAttribute);
        return (value != null) ? value : "";
    }

    /**
     * The event name attribute.
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getEventName()
     */
    public String getEventName()
    {
        String value = (String) getAttributeValue(eventNameAttribute);
        return (value != null) ? value : "";
    }
    
    /**
     * The domain ID attribute
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getDomainID()
     */
    public String getDomainID()
    {
        String value = (String) getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }
    
    /**
     * The pipeline name attribute. Can be null or empty.
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getPipelineName()
     */
    public String getPipelineName()
    {
        // An empty result can mean either a stored empty name or no value at all. Use
        // getPipelineNameNull to tell the two apart.
        final String value = (String) getAttributeValue(pipelineNameAttribute);
        return (value != null) ? value : "";
    }
    
    /**
     * Sets the pipeline name attribute.
     * @param aValue The pipeline name.
     * The method description is inherited.
     */
    public void setPipelineName(final String aValue)
    {
        // onChange only runs when setAttributeValue reports a change, so writing the current value
        // again does not trigger it.
        if (setAttributeValue(pipelineNameAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Returns true if the pipeline name is null.
     * @return True if the pipeline name is null.
     */
    public boolean getPipelineNameNull()
    {
        // This checks the raw attribute, unlike getPipelineName, which turns null into an empty
        // string.
        return (getAttributeValue(pipelineNameAttribute) == null);
    }
    /** Sets the pipeline name attribute to null.
    * @param aFlag True if the attribute shall be set to null.
    */
    public void setPipelineNameNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(pipelineNameAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * The start node attribute.
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getStartNode()
     */
    public String getStartNode()
    {
        final String value = (String) getAttributeValue(startNodeAttribute);
        return (value != null) ? value : "";
    }
    
    
    /**
     * Sets the start node attribute.
     * @param aValue The start node.
     * The method description is inherited.
     */
    public void setStartNode(final String aValue)
    {
        if (setAttributeValue(startNodeAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Returns true if the start node is null.
     * @return True if the start node is null.
     * @see BusinessEventPipelineInfo#getStartNodeNull()
     */
    public boolean getStartNodeNull()
    {
        // This checks the raw attribute, unlike getStartNode, which turns null into an empty
        // string.
        return (getAttributeValue(startNodeAttribute) == null);
    }
    /** Sets the start node attribute to null.
    * @param aFlag True if the attribute shall be set to null.
    */
    public void setStartNodeNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(startNodeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * The oca attribute
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#getOca()
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        // A null oca reads as 0. Use getOcaNull to tell an unset value from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Does nothing; the oca attribute is not set through this object.
     *  
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo#setOca(int)
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Returns true if the oca is null.
     * @return True if the oca is null.
     * @see BusinessEventPipelineInfo#getOcaNull()
     */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }
    /** Does nothing; the oca attribute is not set through this object.
    * @param aFlag True if the attribute shall be set to null.
    */
    public void setOcaNull(final boolean aFlag)
    {
    }
    /**
     * Returns the BusinessEventDefinition relation from this BusinessEventPipelineInfo.
     * @return The related BusinessEventDefinition object.
     */
    public BusinessEventDefinitionPO getBusinessEventDefinitionPO()
    {
        // This follows the relation set in the factory's create method. The cast assumes the
        // related object is a BusinessEventDefinitionPO.
        return (BusinessEventDefinitionPO)getRelatedObject(BusinessEventPipelineInfoPO.businessEventDefinitionPORelation);
    }    

    /**
     * Access method for the property domain.
     * @return the value of the property
     *
     */
    public Domain getDomain()
    {
        // The manager is looked up on every call. A missing domain ID reaches it as an empty
        // string, not as null.
        DomainMgr dMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return dMgr.resolveDomainFromID(getDomainID());
    }

    /**
     * Access method for the property BusinessEventDefinition.
     * @return the value of the property
     *
     */
    public BusinessEventDefinition getBusinessEventDefinition()
    {
        // The persistent definition is returned as its public interface type; no new object is
        // built.
        return getBusinessEventDefinitionPO();
    }
    
}
