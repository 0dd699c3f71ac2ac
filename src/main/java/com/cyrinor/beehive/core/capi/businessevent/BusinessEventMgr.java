package com.cyrinor.beehive.core.capi.businessevent;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p>
 * The BusinessEventMgr class manages the life cycle of business event
 * objects. These objects represent the configu-
 * ration data for the event system. With this data events are triggered and
 * processed.
 * </p>
 * <p>
 * Business events are assigned to 'event classes', providing a superior
 * grouping of business event sources. This class is used to define the
 * configuration data for these event classes and their sources.
 * </p>
 * <p>
 * To trigger a business event, <code>triggerBusinessEvent</code> is called with
 * a specific business event data object providing all necessary information.
 * To associate a business event with related actions, these actions (in this
 * framework: processing pipelines) are assigned to specific event classes,
 * providing a where to start assignment.
 * </p>
 * <p>
 * <strong>example: </strong>To react on logon/logout events, two processing
 * pipelines have to be assigned to the event class 'Session' with the event
 * sources 'User' and 'LogonValidation' and the event names called 'Logon' and
 * 'Logout'.
 * </p>
 * 
 */
public interface BusinessEventMgr extends Manager
{
    /**
     * This is the default factory name of this BusinessEventMgr.
     */
    public static final String REGISTRY_NAME = "BusinessEventMgr";

    /**
     * Creates a new <code>BusinessEventDefinition</code> object that will be
     * used to call the appropriate <code>BusinessEventPipelineInfo</code>
     * objects to process an event.
     * 
     * @param bizEventClass
     *            the class that the event belongs to
     * @param bizEventTarget
     *            the part of the class that emitted the event
     * @param bizEventName
     *            the name of the event
     * @return the new <code>BusinessEventDefinition</code> instance.
     * @throws CreateException
     *             if the creation of the new business object fails.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public BusinessEventDefinition createBusinessEventDefinition(String bizEventClass,
                                                                 String bizEventTarget,
                                                                 String bizEventName) throws CreateException;

    /**
     * Removes the business event definition object
     * 
     * @param bizEventDef
     *            the business event definition object to remove
     * @throws RemoveException
     *             if the removing of the event definition fails.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public void removeBusinessEventDefinition(BusinessEventDefinition bizEventDef) 
        throws RemoveException;

    /**
     * Gets a business event definition identified by eventClass,
     * eventTargert and eventName.
     * 
     * @param bizEventClass
     *            the event class
     * @param bizEventTarget
     *            the target
     * @param bizEventName
     *            the name of the event
     * @return the event definition instance.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public BusinessEventDefinition getBusinessEventDefinition(String bizEventClass, 
                                                              String bizEventTarget,
                                                              String bizEventName);

    /**
     * Useful if a <code>BusinessEvent</code> object is present.
     * 
     * @param bizEvent
     *            the business event object.
     * @return if the event has a regular expression for the source then null is
     *         returned.
     * @see BusinessEvent
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public BusinessEventDefinition getBusinessEventDefinition(BusinessEvent bizEvent);

    /**
     * Creates an iterator for all business event definition objects (business
     * events configurations). It can be retrieved at any time.
     * @return an iterator for all business event definition objects.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public Iterator createBusinessEventDefinitionsIterator();

    /**
     * Creates an iterator for all business event definition objects with the
     * specified event class and event target.
     * @param bizEventClass the business event class to filter objects.
     * @param bizEventTarget additional filter for the business event target.
     * @return an iterator for all business event definition objects with the
     * specified event class and event target.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public Iterator createBusinessEventDefinitionsIterator(String bizEventClass, 
                                                           String bizEventTarget);

    /**
     * Creates an iterator for all business event definition objects for a specific class. 
     * @param bizEventClass the business event class to filter objects.
     * @return an iterator for all business event definition objects for a specific class.
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition
     */
    public Iterator createBusinessEventDefinitionsIterator(String bizEventClass);

    /**
     * <p>
     * Creates a new <code>BusinessEventPipelineInfo</code> object that connects
     * a <code>BusinessEventDefinition</code> with a specific pipeline for a
     * dedicated <code>Domain</code>. The new object is initialized with
     * <code>null</code> values of the pipeline name and the 
     * start node.
     * </p>
     * <p>
     * <strong>example: </strong>To process logon/logout events both, the
     * definition objects for <code>Session</code>.<code>User</code>.
     * <code>Login</code> and for <code>Session</code>.<code>User</code>.
     * <code>Logout</code> and both pipeline info objects have to be created.
     * The first <code>BusinessEventPipelineInfo</code> object will relate the
     * definition for logon events to an appropriate pipeline for all logon
     * events (handled in the pipeline). Also the second
     * <code>BusinessEventPipelineInfo</code> object will relate the definition
     * for logout events to an appropriate pipeline to handle all logout events.
     * </p> 
     * 
     * @param domain the domain at which this info is valid
     * @param bizEventDef the <code>BusinessEventDefinition</code> that will be
     * used to call the appropriate <code>BusinessEventPipelineInfo</code> 
     * objects on a received business event.
     * @return a <code>BusinessEventPipelineInfo</code> object.
     * @throws CreateException
     * @see com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo
     */
    public BusinessEventPipelineInfo createBusinessEventPipelineInfo(Domain domain, BusinessEventDefinition bizEventDef)
            throws CreateException;

    /**
     * Receives pipeline association data identified by a business event
     * definition and a domain.
     * @param domain the <code>Domain</code> to get the 
     * <code>BusinessEventPipelineInfo</code> for.
     * @param bizEventDef the business event definition to get the associated information for.
     * @return the requested <code>BusinessEventPipelineInfo</code>
     * @see BusinessEventDefinition
     */
    public BusinessEventPipelineInfo getBusinessEventPipelineInfo(Domain domain, BusinessEventDefinition bizEventDef);

    /**
     * Removes a <code>BusinessEventPipelineInfo</code> of a
     * <code>BusinessEventDefinition</code>. 
     * 
     * @param bizEventInfo
     *            <code>BusinessEventPipeline</code> instance to delete.
     * @throws RemoveException
     *             if the removing of the event detail BusinessEventPipeline 
     *             object fails. 
     * @see BusinessEventPipelineInfo
     */
    public void removeBusinessEventPipelineInfo(BusinessEventPipelineInfo bizEventInfo)
        throws RemoveException;
   
    /**
     * This method is used to notify the event system that an event has been
     * created, a parameter hash table is provided to hold the event data.
     * <p>
     * The resulting Hashtable contains the business event object with the key
     * EVENT_OBJECT and the pipeline dictionary which was used during
     * processing. This pipeline dictionary can be used to check for pipeline
     * constants like ERROR_OBJECT and to retrieve the business object which is
     * of ParameterType DictionaryEntry. The pipeline dictionary is only valid
     * during the current web request. Use object.clone() to make permanent
     * copies of pipeline dictionary entries if required.
     * The resulting Hashtable also contain the pipeline name with the key
     * PIPELINE_NAME. All entries can be accessed using the related keyword.
     * </p>
     * @param domain the <code>Domain</code> this trigger is related to.
     * @param bizEvent the <code>BusinesEvent</code> to trigger.
     * @param user the <code>User</code> this trigger is connected to.
     * @param parameters additional parameters that may used in the business event.
     * @return the result of the pipeline execution.
     * @throws BusinessEventException
     * 
     * @see BusinessEvent
     */
    public PipelineResult triggerBusinessEvent(Domain domain, BusinessEvent bizEvent, User user, Hashtable parameters)
            throws BusinessEventException;
}
