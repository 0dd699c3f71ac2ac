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
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Persistent workflow process. Every attribute and relation accessor reads the static descriptions
 * below, so none of them works until WorkflowProcessPOFactory has been constructed and has filled
 * them in.
 */
public class WorkflowProcessPO extends ExtensibleObjectPO implements WorkflowProcess {

	/**
	 * These are static, so all instances share them. Each WorkflowProcessPOFactory construction
	 * assigns them again, and the new values take effect for every instance at once.
	 */
	public static AttributeDescription stateAttribute;
    public static AttributeDescription serializedDictionaryAttribute;
    public static AttributeDescription nameAttribute;
    public static AttributeDescription notificationTemplateAttribute;
    public static AttributeDescription completionDateAttribute;

    /**
     * Relation descriptions follow the same rule: the factory constructor sets them, and the
     * relation getters need them to be non-null.
     */
    public static RelationDescription activitiesRelation;
    public static RelationDescription threadPOsRelation;
    public static RelationDescription attributeValuePOsRelation;

    /**
     * Instantiates a new workflow process po.
     *
     * @param objectFactory
     *            the object factory
     * @param primaryKey
     *            the primary key
     */
    public WorkflowProcessPO(final ORMObjectFactory objectFactory,
            final WorkflowProcessPOKey primaryKey) {
        super(objectFactory, primaryKey);

    }

    /**
     * Returns the factory name of the implemented factory.
     *
     * @return technical name of the factory
     */
    @Override
    public String getFactoryName() {
        // This reports the runtime class, so a subclass reports its own name. Only for this exact
        // class does it equal WorkflowProcessPOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    //
    // -- load()/onChange() Methods
    //

	/**
	 * (TechDoc). Overwritten to Refresh all persistent RelationDescription objects and
	 * their new values held locally in a cache. This ensures that an object
	 * loaded by getObjectByPrimaryKey will contain any saved values refresh
	 * objects from database
	 */
	@Override
	public void load() {
		refresh();
	}

	/**
	 * (TechDoc). Overwritten to enable the call of oberservers that
	 * care if the current object has changed. Will be called by super class.
	 */
	@Override
	public void onChange() {
		super.onChange();
	}

	//
	// -- Attribute Implementation
	//

	@Override
	public int getState() {
		// A missing value reads as 0, the same as a stored 0. Use getStateNull to tell the two
		// apart.
		final Integer value = (Integer) getAttributeValue(stateAttribute);

		return (value != null) ? value.intValue() : 0;
	}
	public void setState(final int aValue) {
		// onChange fires only when setAttributeValue returns true. Otherwise observers are not
		// notified.
		if (setAttributeValue(stateAttribute, new Integer(aValue))) {
			onChange();
		}
	}
	public boolean getStateNull() {
		return getAttributeValue(stateAttribute) == null;
	}
	public void setStateNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(stateAttribute, null)) {
			onChange();
		}
	}

	/**
	 * (TechDoc). Gets the serialized workflow dictionary.
	 * @return Hashtable
	 */
	public Hashtable getSerializedDictionary() {
		// This returns null when the attribute is unset. A stored value that is not a Hashtable
		// throws ClassCastException here.
		return (Hashtable) getAttributeValue(serializedDictionaryAttribute);
	}

	/**
	 * (TechDoc). Sets the serialized workflow dictionary.
	 * @param aValue
	 */
	public void setSerializedDictionary(final Hashtable aValue) {
		if (setAttributeValue(serializedDictionaryAttribute, aValue)) {
			onChange();
		}
	}

	/**
	 * Method getSerializedDictionaryNull
	 * @return boolean
	 */
	public boolean getSerializedDictionaryNull() {
		return getAttributeValue(serializedDictionaryAttribute) == null;
	}

	/**
	 * Method setSerializedDictionaryNull
	 * @param aFlag
	 */
	public void setSerializedDictionaryNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(serializedDictionaryAttribute, null)) {
			onChange();
		}
	}

	@Override
	public String getName() {
		// A missing name reads as the empty string. getNameNull distinguishes an unset name from a
		// stored "".
		final String value = (String) getAttributeValue(nameAttribute);

		return (value != null) ? value : "";
	}
	public void setName(final String aValue) {
		if (setAttributeValue(nameAttribute, aValue)) {
			onChange();
		}
	}
	public boolean getNameNull() {
		return getAttributeValue(nameAttribute) == null;
	}
	public void setNameNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(nameAttribute, null)) {
			onChange();
		}
	}

	@Override
	public String getNotificationTemplate() {
		// A missing template reads as the empty string. getNotificationTemplateNull distinguishes
		// an unset template from a stored "".
		final String value = (String) getAttributeValue(notificationTemplateAttribute);

		return (value != null) ? value : "";
	}
	@Override
	public void setNotificationTemplate(final String aValue) {
		if (setAttributeValue(notificationTemplateAttribute, aValue)) {
			onChange();
		}
	}
	public boolean getNotificationTemplateNull() {
		return getAttributeValue(notificationTemplateAttribute) == null;
	}
	public void setNotificationTemplateNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(notificationTemplateAttribute, null)) {
			onChange();
		}
	}

	@Override
	public Date getCompletionDate() {
		// There is no default here: this returns null when no completion date is stored.
		return (Date) getAttributeValue(completionDateAttribute);
	}
	public void setCompletionDate(final Date aValue) {
		if (setAttributeValue(completionDateAttribute, aValue)) {
			onChange();
		}
	}
	public boolean getCompletionDateNull() {
		return getAttributeValue(completionDateAttribute) == null;
	}
	public void setCompletionDateNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(completionDateAttribute, null)) {
			onChange();
		}
	}

    //
    // -- Related Objects (a set of activities)
    //

    /**
     * Returns a collection of all elements in the relation activities.
     *
     * @return Collection of 'Member' WorkflowActivityPO
     */
	@SuppressWarnings("unchecked")
	public Collection<WorkflowActivityPO> getActivities() {
        // This cast is unchecked, so an element of another type fails only when it is used as a
        // WorkflowActivityPO.
        return (Collection<WorkflowActivityPO>) getRelatedObjects(activitiesRelation);
    }

    /**
     * Returns a boolean if the given object is a member in the relation
     * activities.
     *
     * @param anElement
     *            'Member' WorkflowActivityPO
     * @return True, if a object is a member in the relation
     */
    public boolean isInActivities(final WorkflowActivityPO anElement) {
        return getActivities().contains(anElement);
    }

    /**
     * Return the number of elements in the relation activities.
     *
     * @return int
     */
    public int getActivitiesCount() {
        // The count is the size of the full related collection.
        return getActivities().size();
    }

    /**
     * Returns an iterator for the relation activities.
     *
     * @return 'Member' WorkflowActivityPO iterator
     */
    public Iterator<WorkflowActivityPO> createActivitiesIterator() {
        return getActivities().iterator();
    }

    //
    // -- Related Objects (a set of threadPOs)
    //

    /**
     * Returns a collection of all elements in the relation threadPOs.
     *
     * @return Collection of 'Member' WorkflowThreadPO
     */
    @SuppressWarnings("unchecked")
	public Collection<WorkflowThreadPO> getThreadPOs() {
        // This cast is unchecked, so an element of another type fails only when it is used as a
        // WorkflowThreadPO.
        return (Collection<WorkflowThreadPO>) getRelatedObjects(threadPOsRelation);
    }

    /**
     * Returns a boolean if the given object is a member in the relation
     * threadPOs.
     *
     * @param anElement
     *            'Member' WorkflowThreadPO
     * @return True, if a object is a member in the relation
     */
    public boolean isInThreadPOs(final WorkflowThreadPO anElement) {
        return getThreadPOs().contains(anElement);
    }

    /**
     * Return the number of elements in the relation threadPOs.
     *
     * @return int
     */
    public int getThreadPOsCount() {
        return getThreadPOs().size();
    }

    /**
     * Returns an iterator for the relation threadPOs.
     *
     * @return 'Member' WorkflowThreadPO iterator
     */
    public Iterator<WorkflowThreadPO> createThreadPOsIterator() {
        return getThreadPOs().iterator();
    }

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowProcess#isInThreads(WorkflowThread)
	 */
	@Override
	public boolean isInThreads(final WorkflowThread anElement) {
		// Only WorkflowThreadPO is accepted. Any other WorkflowThread implementation throws
		// ClassCastException, while null passes the cast unchanged.
		return isInThreadPOs((WorkflowThreadPO) anElement);
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowProcess#getThreadsCount()
	 */
	@Override
	public int getThreadsCount() {
		return getThreadPOsCount();
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowProcess#createThreadsIterator()
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<WorkflowThread> createThreadsIterator() {
		// Generic iterators are invariant, so the cast has to go through the raw type. It holds
		// because WorkflowThreadPO implements WorkflowThread.
		return (Iterator<WorkflowThread>) (Iterator) createThreadPOsIterator();
	}

    //
    // -- Related Objects (a set of attributeValuePOs)
    //

    /**
     * Returns a collection of all elements in the relation attributeValuePOs.
     *
     * @return Collection of 'Member' WorkflowProcessPOAttributeValuePO
     */
    @SuppressWarnings("unchecked")
	public Collection<WorkflowProcessPOAttributeValuePO> getAttributeValuePOs() {
        return (Collection<WorkflowProcessPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns a boolean if the given object is a member in the relation
     * attributeValuePOs.
     *
     * @param anElement
     *            'Member' WorkflowProcessPOAttributeValuePO
     * @return True, if a object is a member in the relation
     */
    public boolean isInAttributeValuePOs(
            final WorkflowProcessPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Return the number of elements in the relation attributeValuePOs.
     *
     * @return int
     */
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator for the relation attributeValuePOs.
     *
     * @return 'Member' WorkflowProcessPOAttributeValuePO iterator
     */
    public Iterator<WorkflowProcessPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#isInAttributeValues(AttributeValue)
	 */
	@Override
	public boolean isInAttributeValues(final AttributeValue anElement) {
		// Only WorkflowProcessPOAttributeValuePO is accepted. Other AttributeValue implementations
		// throw ClassCastException.
		return isInAttributeValuePOs((WorkflowProcessPOAttributeValuePO) anElement);
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttributeValuesCount()
	 */
	@Override
	public int getAttributeValuesCount() {
		return getAttributeValuePOsCount();
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createAttributeValuesIterator()
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<AttributeValue> createAttributeValuesIterator() {
		// This is a raw-type cast, as in createThreadsIterator. The element type comes from the
		// relation.
		return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
	}

    //
    // -- Bean Methods
    //

	/**
	 * Hook method to enable services to read and synchronize
	 * notion of workflow context with implementing instances.
	 *
	 * @return Hashtable
	 */
	@Override
	public Hashtable getWorkflowDictionary() {
		// This returns the stored dictionary attribute, which is null when unset.
		// WorkflowProcessPOFactory.create stores an empty table, so newly created processes return
		// a non-null one.
		return getSerializedDictionary();
	}

	/**
	 * Hook method to enable services to read and synchronize
	 * notion of workflow context with implementing instances.
	 */
	@Override
	public void setWorkflowDictionary(final Hashtable dictionary) {
		this.setSerializedDictionary(null); // reset first so that setting the dictionary always triggers onChange
		this.setSerializedDictionary(dictionary);
	}

    //
    // -- Non-Hook Bean Methods
    //

    /**
     * Return true if the activity is a member of the activities relation.
     * @param aWorkflowActivity : activity to look for
     *
     * @return boolean
     */
    public boolean isInActivities(final WorkflowActivity aWorkflowActivity) {
        // This is the interface-typed overload. Activities that are not WorkflowActivityPO throw
        // ClassCastException.
        return isInActivities((WorkflowActivityPO) aWorkflowActivity);
    }

}
