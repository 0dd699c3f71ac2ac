package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The WorkflowActivityPO is implementation class of the 
 * WorkflowActivityPO persistence object.
 */
public class WorkflowActivityPO extends ExtensibleObjectPO implements WorkflowActivity
{
	/**
	 * constant for the processID attribute
	 */
	public static AttributeDescription processIDAttribute = null;
	
	/**
	 * constant for the threadID attribute
	 */
	public static AttributeDescription threadIDAttribute = null;
	
	/**
	 * constant for the acceptorID attribute
	 */
	public static AttributeDescription acceptorIDAttribute = null;
	
	/**
	 * constant for the senderID attribute
	 */
	public static AttributeDescription senderIDAttribute = null;
	
	/**
	 * constant for the state attribute
	 */
	public static AttributeDescription stateAttribute = null;
	
	/**
	 * constant for the pipeline attribute
	 */
	public static AttributeDescription pipelineAttribute = null;
	
	/**
	 * constant for the systemActivityFlag attribute
	 */
	public static AttributeDescription systemActivityFlagAttribute = null;
	
	/**
	 * constant for the subjectTemplate attribute
	 */
	public static AttributeDescription subjectTemplateAttribute = null;
	
	/**
	 * constant for the notificationTemplate attribute
	 */
	public static AttributeDescription notificationTemplateAttribute = null;
	
	/**
	 * constant for the notificationState attribute
	 */
	public static AttributeDescription notificationStateAttribute = null;
	
	/**
	 * constant for the creationDate attribute
	 */
	public static AttributeDescription creationDateAttribute = null;
	
	/**
	 * constant for the timerDeadline attribute
	 */
	public static AttributeDescription timerDeadlineAttribute = null;
	
	/**
	 * constant for the timerPipeline attribute
	 */
	public static AttributeDescription timerPipelineAttribute = null;
	
	/**
	 * constant for the processPO relation
	 */
	public static RelationDescription processPORelation = null;
	
	/**
	 * constant for the userGroupAssignments relation
	 */
	public static RelationDescription userGroupAssignmentsRelation = null;
	
	/**
	 * constant for the threadPO relation
	 */
	public static RelationDescription threadPORelation = null;
	
	/**
	 * constant for the userAssignments relation
	 */
	public static RelationDescription userAssignmentsRelation = null;
	
	/**
	 * constant for the attributeValuePOs relation
	 */
	public static RelationDescription attributeValuePOsRelation = null;
	
	
	/**
	 * Constructor of WorkflowActivityPO. For creation of
	 * WorkflowActivityPO objects use create() function within the
	 * corresponding factory.
	 *
	 * @param factory the objects factory
	 * @param key the objects primary key
	 */
	public WorkflowActivityPO(ORMObjectFactory factory, WorkflowActivityPOKey key)
	{
		// Do not build activities with this constructor directly. WorkflowActivityPOFactory.create
		// also sets the domain ID and the process relation, which this constructor leaves unset.
		super(factory, key);
	}

	/**
	 * Returns the fully qualified class name of this object as factory name.
	 *
	 * @return the factory name of this object
	 */
	public String getFactoryName()
	{
		// This resolves to the runtime class, so for this class it equals
		// WorkflowActivityPOFactory.FACTORY_NAME. A subclass would report its own name instead.
		return getClass().getName();
	}

	/**
	 * Loads the persistent object from the database.
	 */
	public void load()
	{
		// Loading is delegated to refresh, so load and refresh are the same operation for this
		// object.
		refresh();
	}

	/**
	 * This method is called whenever the object is changed.
	 */
	public void onChange()
	{
		// This override is kept as a hook. Each setter below calls it only when setAttributeValue
		// returns true, so a call that returns false never reaches it.
		super.onChange();
	}

	
	/**
	 * Returns the value of the processID attribute.
	 *
	 * @return the processID attribute value.
	 */
	public String getProcessID()
	{
		// The attribute descriptions are static and stay null until a WorkflowActivityPOFactory
		// has been constructed, and every accessor here depends on that. A null processID reads as
		// "", so use getProcessIDNull to tell an unset value from an empty one.
		String value = (String) getAttributeValue(processIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Returns true if the value of processID has been set to null.  
	 *
	 * @return true if the value of processID is null 
	 */
	public boolean getProcessIDNull()
	{
		// This class defines no setter for processID, only these readers.
		return getAttributeValue(processIDAttribute) == null;
	}
	
	/**
	 * Returns the value of the threadID attribute.
	 *
	 * @return the threadID attribute value.
	 */
	public String getThreadID()
	{
		String value = (String) getAttributeValue(threadIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 *
	 * @param aValue ignored
	 */
	public void setThreadID(String aValue)
	{
		// Change the thread through setThreadPO or setThread, which update the threadPO relation.
		// This setter only throws.
		throw new UnsupportedOperationException("Direct modification of foreign key attributes is not supported anymore!");
	}

	/**
	 * Returns true if the value of threadID has been set to null.  
	 *
	 * @return true if the value of threadID is null 
	 */
	public boolean getThreadIDNull()
	{
		return getAttributeValue(threadIDAttribute) == null;
	}
	
	/**
	 * Returns the value of the acceptorID attribute.
	 *
	 * @return the acceptorID attribute value.
	 */
	public String getAcceptorID()
	{
		String value = (String) getAttributeValue(acceptorIDAttribute);
		// A null acceptorID reads as "", but isAccepted tests for null, not for emptiness.
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the acceptorID attribute.
	 *
	 * @param aValue the new acceptorID attribute value
	 */
	public void setAcceptorID(String aValue)
	{
		if (setAttributeValue(acceptorIDAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of acceptorID has been set to null.  
	 *
	 * @return true if the value of acceptorID is null 
	 */
	public boolean getAcceptorIDNull()
	{
		return getAttributeValue(acceptorIDAttribute) == null;
	}

	/**
	 * Sets the value of acceptorID to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setAcceptorIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(acceptorIDAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the senderID attribute.
	 *
	 * @return the senderID attribute value.
	 */
	public String getSenderID()
	{
		String value = (String) getAttributeValue(senderIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the senderID attribute.
	 *
	 * @param aValue the new senderID attribute value
	 */
	public void setSenderID(String aValue)
	{
		if (setAttributeValue(senderIDAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of senderID has been set to null.  
	 *
	 * @return true if the value of senderID is null 
	 */
	public boolean getSenderIDNull()
	{
		return getAttributeValue(senderIDAttribute) == null;
	}

	/**
	 * Sets the value of senderID to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setSenderIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(senderIDAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the state attribute.
	 *
	 * @return the state attribute value.
	 */
	public int getState()
	{
		Integer value = (Integer) getAttributeValue(stateAttribute);
		// A null state reads as 0, so only getStateNull can tell 0 apart from unset.
		return (value != null) ? value.intValue() : 0;
	}

	/**
	 * Sets a new value for the state attribute.
	 *
	 * @param aValue the new state attribute value
	 */
	public void setState(int aValue)
	{
		// The value is stored boxed, and getState casts the stored value back to Integer.
		if (setAttributeValue(stateAttribute, new Integer(aValue))) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of state has been set to null.  
	 *
	 * @return true if the value of state is null 
	 */
	public boolean getStateNull()
	{
		return getAttributeValue(stateAttribute) == null;
	}

	/**
	 * Sets the value of state to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setStateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(stateAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the pipeline attribute.
	 *
	 * @return the pipeline attribute value.
	 */
	public String getPipeline()
	{
		String value = (String) getAttributeValue(pipelineAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the pipeline attribute.
	 *
	 * @param aValue the new pipeline attribute value
	 */
	public void setPipeline(String aValue)
	{
		if (setAttributeValue(pipelineAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of pipeline has been set to null.  
	 *
	 * @return true if the value of pipeline is null 
	 */
	public boolean getPipelineNull()
	{
		return getAttributeValue(pipelineAttribute) == null;
	}

	/**
	 * Sets the value of pipeline to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setPipelineNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(pipelineAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the systemActivityFlag attribute.
	 *
	 * @return the systemActivityFlag attribute value.
	 */
	public boolean isSystemActivity()
	{
		Boolean value = (Boolean) getAttributeValue(systemActivityFlagAttribute);
		// This flag has no null accessor, so an unset flag reads as false.
		return (value != null) ? value.booleanValue() : false;
	}

	/**
	 * Sets a new value for the systemActivityFlag attribute.
	 *
	 * @param aFlag the new systemActivityFlag attribute value
	 */
	public void setSystemActivity(boolean aFlag)
	{
		// The flag is stored as a Boolean, and isSystemActivity casts it back to Boolean.
		if (setAttributeValue(systemActivityFlagAttribute, new Boolean(aFlag))) {
			onChange();
		}
	}

	/**
	 * Returns the value of the subjectTemplate attribute.
	 *
	 * @return the subjectTemplate attribute value.
	 */
	public String getSubjectTemplate()
	{
		String value = (String) getAttributeValue(subjectTemplateAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the subjectTemplate attribute.
	 *
	 * @param aValue the new subjectTemplate attribute value
	 */
	public void setSubjectTemplate(String aValue)
	{
		if (setAttributeValue(subjectTemplateAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of subjectTemplate has been set to null.  
	 *
	 * @return true if the value of subjectTemplate is null 
	 */
	public boolean getSubjectTemplateNull()
	{
		return getAttributeValue(subjectTemplateAttribute) == null;
	}

	/**
	 * Sets the value of subjectTemplate to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setSubjectTemplateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(subjectTemplateAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the notificationTemplate attribute.
	 *
	 * @return the notificationTemplate attribute value.
	 */
	public String getNotificationTemplate()
	{
		String value = (String) getAttributeValue(notificationTemplateAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the notificationTemplate attribute.
	 *
	 * @param aValue the new notificationTemplate attribute value
	 */
	public void setNotificationTemplate(String aValue)
	{
		if (setAttributeValue(notificationTemplateAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of notificationTemplate has been set to null.  
	 *
	 * @return true if the value of notificationTemplate is null 
	 */
	public boolean getNotificationTemplateNull()
	{
		return getAttributeValue(notificationTemplateAttribute) == null;
	}

	/**
	 * Sets the value of notificationTemplate to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setNotificationTemplateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(notificationTemplateAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the notificationState attribute.
	 *
	 * @return the notificationState attribute value.
	 */
	public int getNotificationState()
	{
		Integer value = (Integer) getAttributeValue(notificationStateAttribute);
		// As with state, a null notificationState reads as 0.
		return (value != null) ? value.intValue() : 0;
	}

	/**
	 * Sets a new value for the notificationState attribute.
	 *
	 * @param aValue the new notificationState attribute value
	 */
	public void setNotificationState(int aValue)
	{
		if (setAttributeValue(notificationStateAttribute, new Integer(aValue))) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of notificationState has been set to null.  
	 *
	 * @return true if the value of notificationState is null 
	 */
	public boolean getNotificationStateNull()
	{
		return getAttributeValue(notificationStateAttribute) == null;
	}

	/**
	 * Sets the value of notificationState to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setNotificationStateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(notificationStateAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the creationDate attribute.
	 *
	 * @return the creationDate attribute value.
	 */
	public Date getCreationDate()
	{
		// Unlike the String and int getters, this returns null instead of a default when unset.
		return (Date) getAttributeValue(creationDateAttribute);
	}

	/**
	 * Sets a new value for the creationDate attribute.
	 *
	 * @param aValue the new creationDate attribute value
	 */
	public void setCreationDate(Date aValue)
	{
		if (setAttributeValue(creationDateAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of creationDate has been set to null.  
	 *
	 * @return true if the value of creationDate is null 
	 */
	public boolean getCreationDateNull()
	{
		return getAttributeValue(creationDateAttribute) == null;
	}

	/**
	 * Sets the value of creationDate to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setCreationDateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(creationDateAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the timerDeadline attribute.
	 *
	 * @return the timerDeadline attribute value.
	 */
	public Date getTimerDeadline()
	{
		// This returns null when no deadline is set, so check for null before comparing dates.
		return (Date) getAttributeValue(timerDeadlineAttribute);
	}

	/**
	 * Sets a new value for the timerDeadline attribute.
	 *
	 * @param aValue the new timerDeadline attribute value
	 */
	public void setTimerDeadline(Date aValue)
	{
		if (setAttributeValue(timerDeadlineAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of timerDeadline has been set to null.  
	 *
	 * @return true if the value of timerDeadline is null 
	 */
	public boolean getTimerDeadlineNull()
	{
		return getAttributeValue(timerDeadlineAttribute) == null;
	}

	/**
	 * Sets the value of timerDeadline to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setTimerDeadlineNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(timerDeadlineAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the value of the timerPipeline attribute.
	 *
	 * @return the timerPipeline attribute value.
	 */
	public String getTimerPipeline()
	{
		String value = (String) getAttributeValue(timerPipelineAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets a new value for the timerPipeline attribute.
	 *
	 * @param aValue the new timerPipeline attribute value
	 */
	public void setTimerPipeline(String aValue)
	{
		if (setAttributeValue(timerPipelineAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Returns true if the value of timerPipeline has been set to null.  
	 *
	 * @return true if the value of timerPipeline is null 
	 */
	public boolean getTimerPipelineNull()
	{
		return getAttributeValue(timerPipelineAttribute) == null;
	}

	/**
	 * Sets the value of timerPipeline to null.
	 *
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setTimerPipelineNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(timerPipelineAttribute, null)) {
			onChange();
		}
	}
	
	/**
	 * Returns the processPO object (reference).
	 *
	 * @return the processPO
	 */
	public WorkflowProcessPO getProcessPO()
	{
		return (WorkflowProcessPO) getRelatedObject(processPORelation);
	}
	
	/**
	 * Sets the processPO object (reference).
	 *
	 * @param instance the processPO
	 */
	public void setProcessPO(WorkflowProcessPO instance)
	{
		setRelatedObject(processPORelation, instance);
	}
	
	
	/**
	 * Returns all activityUserGroupAssignments (navigation).
	 *
	 * @return the activityUserGroupAssignments collection
	 */
	public Collection<ActivityUserGroupAssignmentPO> getUserGroupAssignments() {
		// Each call asks getRelatedObjects again. The contains, count and iterator helpers below
		// each make their own call instead of sharing one collection.
		return getRelatedObjects(userGroupAssignmentsRelation);
	}

	/**
	 * Tests if the activityUserGroupAssignments (navigation) contains the specified element.
	 *
	 * @return true if the activityUserGroupAssignments (navigation) contains the specified element
	 */
	public boolean isInUserGroupAssignments(ActivityUserGroupAssignmentPO anElement) {
		return getUserGroupAssignments().contains(anElement);
	}

	/**
	 * Returns the count of activityUserGroupAssignments (navigation).
	 *
	 * @return the count of activityUserGroupAssignments
	 */
	public int getUserGroupAssignmentsCount() {
		return getUserGroupAssignments().size();
	}

	/**
	 * Creates an iterator for all activityUserGroupAssignments (navigation).
	 * 
	 * @return iterator for activityUserGroupAssignments
	 */
	public Iterator<ActivityUserGroupAssignmentPO> createUserGroupAssignmentsIterator() {
		return getUserGroupAssignments().iterator();
	}

	
	/**
	 * Returns the threadPO object (reference).
	 *
	 * @return the threadPO
	 */
	public WorkflowThreadPO getThreadPO()
	{
		return (WorkflowThreadPO) getRelatedObject(threadPORelation);
	}
	
	/**
	 * Sets the threadPO object (reference).
	 *
	 * @param instance the threadPO
	 */
	public void setThreadPO(WorkflowThreadPO instance)
	{
		setRelatedObject(threadPORelation, instance);
	}
	
	
	/**
	 * Returns all activityUserAssignments (navigation).
	 *
	 * @return the activityUserAssignments collection
	 */
	public Collection<ActivityUserAssignmentPO> getUserAssignments() {
		return getRelatedObjects(userAssignmentsRelation);
	}

	/**
	 * Tests if the activityUserAssignments (navigation) contains the specified element.
	 *
	 * @return true if the activityUserAssignments (navigation) contains the specified element
	 */
	public boolean isInUserAssignments(ActivityUserAssignmentPO anElement) {
		return getUserAssignments().contains(anElement);
	}

	/**
	 * Returns the count of activityUserAssignments (navigation).
	 *
	 * @return the count of activityUserAssignments
	 */
	public int getUserAssignmentsCount() {
		return getUserAssignments().size();
	}

	/**
	 * Creates an iterator for all activityUserAssignments (navigation).
	 * 
	 * @return iterator for activityUserAssignments
	 */
	public Iterator<ActivityUserAssignmentPO> createUserAssignmentsIterator() {
		return getUserAssignments().iterator();
	}

	
	/**
	 * Returns all attributeValuePOs (navigation).
	 *
	 * @return the attributeValuePOs collection
	 */
	public Collection<WorkflowActivityPOAttributeValuePO> getAttributeValuePOs() {
		return getRelatedObjects(attributeValuePOsRelation);
	}

	/**
	 * Tests if the attributeValuePOs (navigation) contains the specified element.
	 *
	 * @return true if the attributeValuePOs (navigation) contains the specified element
	 */
	public boolean isInAttributeValuePOs(WorkflowActivityPOAttributeValuePO anElement) {
		return getAttributeValuePOs().contains(anElement);
	}

	/**
	 * Returns the count of attributeValuePOs (navigation).
	 *
	 * @return the count of attributeValuePOs
	 */
	public int getAttributeValuePOsCount() {
		return getAttributeValuePOs().size();
	}

	/**
	 * Creates an iterator for all attributeValuePOs (navigation).
	 * 
	 * @return iterator for attributeValuePOs
	 */
	public Iterator<WorkflowActivityPOAttributeValuePO> createAttributeValuePOsIterator() {
		return getAttributeValuePOs().iterator();
	}

    /**
     * Tests if the AttributeValue objects of this WorkflowActivity object
     * (navigation) contain the specified element.
     *
     * @return true if the specified element is one of the AttributeValue objects
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Any AttributeValue that is not a WorkflowActivityPOAttributeValuePO throws
        // ClassCastException here instead of returning false.
        return isInAttributeValuePOs((WorkflowActivityPOAttributeValuePO) anElement);
    }

    /**
     * Returns the count of AttributeValue objects of this WorkflowActivity object
     * (navigation).
     *
     * @return the count of AttributeValue objects
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator for all AttributeValue objects of this WorkflowActivity object
     * (navigation).
     *
     * @return the iterator over all AttributeValue objects
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generic types are invariant, so this iterator cannot be cast straight to
        // Iterator<AttributeValue>. The wildcard step lets the unchecked cast compile, and
        // elements are returned as they are, not converted.
        return (Iterator<AttributeValue>) (Iterator<?>) createAttributeValuePOsIterator();
    }	

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowActivity#getProcess()
	 */
	public WorkflowProcess getProcess() {
		return getProcessPO();
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowActivity#getThread()
	 */
	public WorkflowThread getThread() {
		return getThreadPO();
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowActivity#setThread(com.cyrinor.beehive.core.capi.workflow.WorkflowThread)
	 */
	public void setThread(WorkflowThread thread) {
		// Only WorkflowThreadPO instances are accepted. Any other WorkflowThread implementation
		// throws ClassCastException.
		setThreadPO((WorkflowThreadPO) thread);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowActivity#isAccepted()
	 */
	public boolean isAccepted() {
		// Accepted means acceptorID is not null. An acceptorID holding an empty string still
		// counts as accepted.
		return !getAcceptorIDNull();
	}
}
