package com.cyrinor.beehive.core.capi.businessevent;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * <p>
 * This interface represents the relation information of a business event
 * input (a business event, defined by BusinessEventDefinition) and an event
 * processing pipeline (by pipeline name and start node). This link entity 
 * is domain dependent so this information can be set up for each domain.
 * </p>
 * <p>
 * <strong>Notes: </strong>All business event pipeline information objects will
 * be evaluated under consideration of incoming events. The pipelines assigned
 * here with this object will be executed immediately.
 * </p>
 */
public interface BusinessEventPipelineInfo 
{
    /**
     * Returns <code>true</code> if the pipeline name of this instance is null.
     * 
     * @return <code>true</code> when the pipeline name is null otherwise
     * <code>false</code>.
     */
    public boolean getPipelineNameNull();

    /**
     * Sets the pipeline name to <code>null</code> if the parameter is 
     * <code>true</code>.
     * 
     * @param nullOrNot the indicator to set the pipeline name to null.
     */
    public void setPipelineNameNull(boolean nullOrNot);

    /**
     * Returns <code>true</code> if the pipeline start node name of this instance is null.
     * 
     * @return <code>true</code> when the pipeline start node name is null otherwise
     * <code>false</code>.
     */
    public boolean getStartNodeNull();

    /**
     * Sets the pipeline start node name to <code>null</code> if the parameter is 
     * <code>true</code>.
     * 
     * @param nullOrNot the indicator to set the pipeline start node name to null.
     */
    public void setStartNodeNull(boolean nullOrNot);

    /**
     * Returns the name of the factory that created this object.
     * @return the name of the factory that created this object.
     */
    public String getFactoryName();

    /**
     * Returns <code>true</code> if the oca of this instance is null, otherwise
     * <code>false</code>.
     * 
     * @return <code>true</code> if the oca is null, otherwise <code>false</code>.
     * @see #setOcaNull
     */
    public boolean getOcaNull();

    /**
     * Sets the oca to <code>null</code> if the parameter is <code>true</code>.
     * 
     * @param nullOrNot the indicator for this object to set the oca (<code>OCA</code>) to 
     * <code>null</code>.
     */
    public void setOcaNull(boolean nullOrNot);

    /**
     * Returns the event class of the assigned <code>BusinessEventDefinition</code>.
     * @return the event class of the assigned <code>BusinessEventDefinition</code>.
     * @see BusinessEventDefinition
     */
    public String getEventClass();
    
    /**
     * Returns the event target of the assigned <code>BusinessEventDefinition</code>.
     * @return the event target of the assigned <code>BusinessEventDefinition</code>.
     * @see BusinessEventDefinition
     */
    public String getEventTarget();

    /**
     * Returns the event name of the assigned <code>BusinessEventDefinition</code>.
     * @return the event name of the assigned <code>BusinessEventDefinition</code>.
     * @see BusinessEventDefinition
     */
    public String getEventName();

    /**
     * Returns the domain id where this BusinessEventPipelineInfo is related to.
     * @return the domain id where this BusinessEventPipelineInfo is related to.
     */
    public abstract String getDomainID();
    
    /**
     * Returns the pipeline name if pipeline name is not null.
     * @return the pipeline name if pipeline name is not null.
     * @see #getPipelineNameNull
     */
    public String getPipelineName();
    
    /**
     * Sets the pipeline name for this event processing pipeline.
     * @param pipelineName the name of the pipeline to set for this event.
     */
    public void setPipelineName(String pipelineName);

    /**
     * Returns the pipeline start node name if the start node name is not null.
     * @return the pipeline start node name if the start node name is not null.
     * @see #getStartNodeNull
     */
    public String getStartNode();

    /**
     * Sets the pipeline start node name for this event processing pipeline.
     * @param startNode the start node name to set for this event.
     */
    public void setStartNode(String startNode);

    /**
     * Returns the oca number if the oca number is not <code>null</code>.
     * @return the oca number if the oca number is not <code>null</code>.
     * @see #getOcaNull
     */
    public int getOca();

    /**
     * Sets the oca number.
     * @param oca the number to set as oca for this ibject.
     */
    public void setOca(int oca);

    /**
     * Returns the assigned <code>BusinessEventDefinition</code> object of this 
     * <code>BusinessEventPipelineInfo</code>.
     * @return the assigned <code>BusinessEventDefinition</code> object of this 
     * <code>BusinessEventPipelineInfo</code>.
     * @see BusinessEventDefinition
     */
    public BusinessEventDefinition getBusinessEventDefinition();

    /**
     * Returns the assigned <code>Domain</code> object of this 
     * <code>BusinessEventPipelineInfo</code> object.
     * @return the assigned <code>Domain</code> object of this 
     * <code>BusinessEventPipelineInfo</code> object.
     */
    public Domain getDomain();
}
