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
import java.util.Iterator;

/**
 * Persistent workflow thread. As in WorkflowProcessPO, every accessor reads the static
 * descriptions below, which are null until assigned.
 */
public class WorkflowThreadPO extends ExtensibleObjectPO implements WorkflowThread
{

	/**
	 * These are static and shared by all thread instances, so reassigning one affects every
	 * instance at once.
	 */
	public static AttributeDescription stateAttribute;
    public static AttributeDescription processIDAttribute;
    public static AttributeDescription parentIDAttribute;
    public static AttributeDescription joinStateAttribute;

    /**
     * Relation descriptions follow the same static rule.
     */
    public static RelationDescription currentActivityPORelation;
    public static RelationDescription childrenRelation;
    public static RelationDescription processPORelation;
    public static RelationDescription parentRelation;
    public static RelationDescription attributeValuePOsRelation;

    /**
     * Instantiates a new workflow thread po.
     *
     * @param objectFactory
     *            the object factory
     * @param primaryKey
     *            the primary key
     */
    public WorkflowThreadPO(final ORMObjectFactory objectFactory,
            final WorkflowThreadPOKey primaryKey) {
        super(objectFactory, primaryKey);

    }

    /**
     * Returns the factory name of the implemented factory.
     *
     * @return technical name of the factory
     */
    @Override
    public String getFactoryName() {
        // This reports the runtime class, so a subclass reports its own name.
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

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#getState()
	 */
	@Override
	public int getState() {
		// A missing value reads as 0, the same as a stored 0. Use getStateNull to tell the two
		// apart.
		final Integer value = (Integer) getAttributeValue(stateAttribute);

		return (value != null) ? value.intValue() : 0;
	}
	
	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#setState(int)
	 */
	@Override
	public void setState(final int aValue) {
		// onChange fires only when setAttributeValue returns true.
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
	 * This class can only read the process ID. A missing value reads as the empty string, and
	 * getProcessIDNull tells the cases apart.
	 */
	public String getProcessID() {
		final String value = (String) getAttributeValue(processIDAttribute);

		return (value != null) ? value : "";
	}
	public boolean getProcessIDNull() {
		return getAttributeValue(processIDAttribute) == null;
	}

	/**
	 * This class can only read the parent ID. A missing value reads as the empty string, and
	 * getParentIDNull tells the cases apart.
	 */
	public String getParentID() {
		final String value = (String) getAttributeValue(parentIDAttribute);

		return (value != null) ? value : "";
	}
	public boolean getParentIDNull() {
		return getAttributeValue(parentIDAttribute) == null;
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#getJoinState()
	 */
	@Override
	public int getJoinState() {
		// A missing join state reads as 0, the same as a stored 0. Use getJoinStateNull to tell
		// the two apart.
		final Integer value = (Integer) getAttributeValue(joinStateAttribute);

		return (value != null) ? value.intValue() : 0;
	}
	
	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#setJoinState(int)
	 */
	@Override
	public void setJoinState(final int aValue) {
		// onChange fires only when setAttributeValue returns true.
		if (setAttributeValue(joinStateAttribute, new Integer(aValue))) {
			onChange();
		}
	}
	public boolean getJoinStateNull() {
		return getAttributeValue(joinStateAttribute) == null;
	}
	public void setJoinStateNull(final boolean aFlag) {
		if (aFlag && setAttributeValue(joinStateAttribute, null)) {
			onChange();
		}
	}

    //
    // -- Related Objects (a one-to-one mapping)
    //

    /**
     * Gets the currentActivityPO.
     *
     * @return WorkflowActivityPO
     */
    public WorkflowActivityPO getCurrentActivityPO() {
        // The cast fails if the relation holds anything other than a WorkflowActivityPO.
        return (WorkflowActivityPO) getRelatedObject(currentActivityPORelation);
    }

    /**
     * Sets the currentActivityPO.
     *
     * @param instance the element
     */
    public void setCurrentActivityPO(final WorkflowActivityPO instance) {
        setRelatedObject(currentActivityPORelation, instance);
    }

    //
    // -- Related Objects (a set of children)
    //

    /**
     * Returns a collection of all elements in the relation children.
     *
     * @return Collection of 'Member' WorkflowThreadPO
     */
    @SuppressWarnings("unchecked")
	public Collection<WorkflowThreadPO> getChildren() {
        // This cast is unchecked, so an element of another type fails only when it is used as a
        // WorkflowThreadPO.
        return (Collection<WorkflowThreadPO>) getRelatedObjects(childrenRelation);
    }

    /**
     * Returns a boolean if the given object is a member in the relation
     * children.
     *
     * @param anElement
     *            'Member' WorkflowThreadPO
     * @return True, if a object is a member in the relation
     */
    public boolean isInChildren(final WorkflowThreadPO anElement) {
        return getChildren().contains(anElement);
    }

    /**
     * Return the number of elements in the relation children.
     *
     * @return int
     */
    public int getChildrenCount() {
        // The count is the size of the full children collection.
        return getChildren().size();
    }

    /**
     * Returns an iterator for the relation children.
     *
     * @return 'Member' WorkflowThreadPO iterator
     */
    public Iterator<WorkflowThreadPO> createChildrenIterator() {
        return getChildren().iterator();
    }

    /**
     * Adds an element to the relation children.
     *
     * @param instance WorkflowThreadPO
     */
    public void addToChildren(final WorkflowThreadPO instance) {
        // preconditions
        if (instance == null) {
            // Null is rejected before the relation is touched, so it never reaches
            // addToRelatedObjects.
            throw new NullPointerException("WorkflowThreadPO parameter is null.");
        }

        // Only the children side is written here. This method does not call setParent on the
        // child.
        addToRelatedObjects(childrenRelation, instance);
    }

    /**
     * Removes an element from the relation children.
     *
     * @param instance
     *            WorkflowThreadPO
     */
    public void removeFromChildren(final WorkflowThreadPO instance) {
        // preconditions
        if (instance == null) {
            throw new NullPointerException("WorkflowThreadPO parameter is null.");
        }

        // Only the children side is changed here. This method does not touch the child's parent
        // link.
        removeFromRelatedObjects(childrenRelation, instance);
    }

    //
    // -- Related Objects (a one-to-one mapping)
    //

    /**
     * Gets the processPO.
     *
     * @return WorkflowProcessPO
     */
    public WorkflowProcessPO getProcessPO() {
        return (WorkflowProcessPO) getRelatedObject(processPORelation);
    }

    /**
     * Sets the processPO.
     *
     * @param instance the element
     */
    public void setProcessPO(final WorkflowProcessPO instance) {
        // Unlike addToChildren, this has no null check.
        setRelatedObject(processPORelation, instance);
    }

    //
    // -- Related Objects (a one-to-one mapping)
    //

    /**
     * Gets the parent.
     *
     * @return WorkflowThreadPO
     */
    public WorkflowThreadPO getParent() {
        return (WorkflowThreadPO) getRelatedObject(parentRelation);
    }

    /**
     * Sets the parent.
     *
     * @param instance the element
     */
    public void setParent(final WorkflowThreadPO instance) {
        // Unlike addToChildren, this has no null check.
        setRelatedObject(parentRelation, instance);
    }

    //
    // -- Related Objects (a set of attributeValuePOs)
    //

    /**
     * Returns a collection of all elements in the relation attributeValuePOs.
     *
     * @return Collection of 'Member' WorkflowThreadPOAttributeValuePO
     */
    @SuppressWarnings("unchecked")
	public Collection<WorkflowThreadPOAttributeValuePO> getAttributeValuePOs() {
        // This cast is unchecked, so an element of another type fails only when it is used.
        return (Collection<WorkflowThreadPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns a boolean if the given object is a member in the relation
     * attributeValuePOs.
     *
     * @param anElement
     *            'Member' WorkflowThreadPOAttributeValuePO
     * @return True, if a object is a member in the relation
     */
    public boolean isInAttributeValuePOs(
            final WorkflowThreadPOAttributeValuePO anElement) {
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
     * @return 'Member' WorkflowThreadPOAttributeValuePO iterator
     */
    public Iterator<WorkflowThreadPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#isInAttributeValues(AttributeValue)
	 */
	@Override
	public boolean isInAttributeValues(final AttributeValue anElement) {
		// Only WorkflowThreadPOAttributeValuePO is accepted. Other AttributeValue implementations
		// throw ClassCastException.
		return isInAttributeValuePOs((WorkflowThreadPOAttributeValuePO) anElement);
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
		// This is a raw-type cast because generic iterators are invariant. The element type comes
		// from the relation.
		return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#getCurrentActivity()
	 */
	@Override
	public WorkflowActivity getCurrentActivity() {
		// This returns the same object as getCurrentActivityPO, typed as the interface.
		return getCurrentActivityPO();
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#setCurrentActivity(WorkflowActivity)
	 */
	@Override
	public void setCurrentActivity(final WorkflowActivity currentActivity) {
		// Only WorkflowActivityPO is accepted. Other WorkflowActivity implementations throw
		// ClassCastException.
		setCurrentActivityPO((WorkflowActivityPO) currentActivity);
	}

	/**
	 * 
	 *
	 * @see com.cyrinor.beehive.core.capi.workflow.WorkflowThread#getProcess()
	 */
	@Override
	public WorkflowProcess getProcess() {
		// This returns the same object as getProcessPO, typed as the interface.
		return getProcessPO();
	}

}
