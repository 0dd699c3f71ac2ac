package com.cyrinor.beehive.core.capi.businessevent;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

/**
 *  This interface represents a business event configuration object.
 *  A business event configuration contains a 'fully qualified assignment'
 *  of one business event <code>source</code> to a specific event
 *  <code>name</code>. Such configuration contains an oca number, a display name
 *  and much more. One business event configuration is assigned to exactly one
 *  business event input (business event configurations are found by provided
 *  business events). A business event configuration may have n event processing
 *  pipelines assigned which will be started by the business event manager to
 *  execute business logic on a business event trigger.
 */
public interface BusinessEventDefinition 
{
    /**
     * Returns the displayname for the default locale.
     * @return the display name of this <code>BusinessEventDefinition</code>.
     */
    public String getDisplayName();

    /**
     * Returns the display name for a given language.
     * @param locale the language to get the display name for.
     * @return the display name for the given language.
     */
    public String getDisplayName(LocaleInformation locale);

    /**
     * Sets th Display name of this business event objectfor a given locale. 
     * @param name the displayname to set.
     * @param locale the locale to set the display name for.
     */
    public void setDisplayName(String name, LocaleInformation locale);

    /**
     * If set to true the permission will be null.
     * @param value true to set the permission ID to null.
     */
    public void setPermissionIDNull(boolean value);

    /**
     * Returns true if the permission is null, false otherwise.
     * @return true if the permission is null, otherwise false
     */
    public boolean getPermissionIDNull();

    /**
     * Returns the name of the factory that created this object.
     * @return the name of the factory that created this object.
     */
    public String getFactoryName();

    /**
     * Returns true if the object that represents the OCA number is null.
     * @return true if the object that represents the OCA number is null.
     */
    public boolean getOcaNull();
    
    /**
     * Sets the Oca.
     * @param nullOrNot true if the Oca number is null otherwise false.
     */
    public void setOcaNull(boolean nullOrNot);

    /**
     * Returns the event class of this event definition.
     * @return the event class of this event definition.
     */
    public String getEventClass();

    /**
     * Returns the event source of this event definition.
     * @return the event source of this event definition.
     */
    public String getEventTarget();

    /**
     * Returns the event name of this event definition.
     * @return the event name of this event definition.
     */
    public String getEventName();

    /**
     * Returns the fully qualified permission ID.
     * @return the fully qualified permission ID.
     */
    public String getPermissionID();
    
    /**
     * Sets the permission to use for execution.
     * @param permissionID the name of the permission ID.
     */
    public void setPermissionID(String permissionID);
    
    /**
     * Returns true if this event is a hidden one. Hidden events maybe neither 
     * triggered by this tool nor will the event appear in any webform. The 
     * information about an event being hidden will be stored in the pipeline 
     * dictionary to be accessible from within pipeline nodes as well as 
     * from within JSP in a starting pipeline node.
     * @return true if this event is a hidden one, otherwise false.
     */
    public boolean isHidden();
    
    /**
     * Set the information whether this event is a hidden one or not.
     * @param hidden true to make this event a hidden one, false to make it visible.
     */
    public void setHidden(boolean hidden);
    
    /**
     * Returns the OCA number if oca is not null.
     * @return the OCA number if oca is not null.
     */
    public int getOca();

    /**
     * Sets the oca number.
     * @param oca the oca number to set.
     */
    public void setOca(int oca);

    /**
     * Returns true if the BusinessEventPipelineInfo bpi is contained in
     * this BusinessEventDefinition bd.
     * @param info the BusinessEventPipelineInfo object to verify.
     * @return true if the BusinessEventPipelineInfo bpi is contained in
     * this BusinessEventDefinition bd, otherwise false.
     * @see BusinessEventMgr#createBusinessEventPipelineInfo
     */
    public boolean isInBusinessEventPipelineInfos(BusinessEventPipelineInfo info);

    /**
     * Returns the number of pipeline info objects related to this
     * <code>BusinessEventDefinition</code>.
     * @return the number of pipeline info objects related to this
     * <code>BusinessEventDefinition</code>.
     * @see BusinessEventMgr#createBusinessEventPipelineInfo
     */
    public int getBusinessEventPipelineInfosCount();
    
    /**
     * Creates an iterator based on a reflexive business object relationship of all
     * pipeline info objects which are based on this <code>BusinessEventDefinition</code>.
     * @return all pipeline info objects which are based on this 
     * <code>BusinessEventDefinition</code>.
     * @see BusinessEventMgr#createBusinessEventPipelineInfo
     */
    public Iterator<BusinessEventPipelineInfo> createBusinessEventPipelineInfosIterator();
}
