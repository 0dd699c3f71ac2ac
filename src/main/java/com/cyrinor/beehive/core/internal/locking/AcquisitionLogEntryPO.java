package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.locking.AcquisitionLogEntry;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The persistent object representing the acquisition log entry.
 *
 */
public class AcquisitionLogEntryPO extends ExtensibleObjectPO implements AcquisitionLogEntry
{
    /**
     * Attribute description for logical attribute "acquisitionDate"
     */
    public static AttributeDescription acquisitionDateAttribute = null;

    /**
     * Attribute description for logical attribute "releaseDate"
     */
    public static AttributeDescription releaseDateAttribute = null;

    /**
     * Attribute description for logical attribute "processID"
     */
    public static AttributeDescription processIDAttribute = null;

    /**
     * Attribute description for logical attribute "errorCode"
     */
    public static AttributeDescription errorCodeAttribute = null;

    /**
     * Attribute description for logical attribute "reasonForFailure"
     */
    public static AttributeDescription reasonForFailureAttribute = null;

    /**
     * Attribute description for logical attribute "contentionProcessID"
     */
    public static AttributeDescription contentionProcessIDAttribute = null;

    /**
     * Attribute description for logical attribute "contentionResourceID"
     */
    public static AttributeDescription contentionResourceIDAttribute = null;

    /**
     * RelationDescription for single-valued relation "contentionProcessPO"
     */
    public static RelationDescription contentionProcessPORelation = null;

    /**
     * RelationDescription for multi-valued relation "acquisitionLogEntryResourceAssignmentPOs"
     */
    public static RelationDescription acquisitionLogEntryResourceAssignmentPOsRelation = null;

    /**
     * RelationDescription for single-valued relation "processPO"
     */
    public static RelationDescription processPORelation = null;

    /**
     * RelationDescription for single-valued relation "contentionResourcePO"
     */
    public static RelationDescription contentionResourcePORelation = null;

    /**
     * RelationDescription for multi-valued relation "attributeValuePOs"
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Creates AcquisitionLogEntryPO with given key and factory
     *
     * @param factory
     *            Factory of the object
     * @param key
     *            Key of the object
     */
    public AcquisitionLogEntryPO(ORMObjectFactory factory, AcquisitionLogEntryPOKey key)
    {
        // Key and factory are handed to the superclass; this class keeps no other state.
        super(factory, key);
    }

    /**
     * @see com.cyrinor.beehive.orm.internal.common.ORMObjectImpl#getFactoryName()
     */
    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    @Override
    public void load()
    {
        // Loading delegates to refresh, which reloads the attribute state.
        refresh();
    }

    /**
     * This method will be called on all change actions. Normally the implementations must signal the change to persistence
     */
    @Override
    public void onChange()
    {
        // Every setter below calls this only when setAttributeValue returns true, so an unreported
        // change is not signalled.
        super.onChange();
    }

    /**
     * Getter method for attribute "acquisitionDate"
     *
     * @return attribute value
     */
    @Override
    public Date getAcquisitionDate()
    {
        // The cast assumes the stored value is a Date; any other type throws ClassCastException.
        return (Date)getAttributeValue(acquisitionDateAttribute);
    }

    /**
     * Setter method for attribute "acquisitionDate"
     *
     * @param aValue
     *            attribute value
     */
    @Override
    public void setAcquisitionDate(Date aValue)
    {
        // onChange runs only when setAttributeValue reports true.
        if (setAttributeValue(acquisitionDateAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Getter method for attribute "releaseDate"
     *
     * @return attribute value
     */
    @Override
    public Date getReleaseDate()
    {
        return (Date)getAttributeValue(releaseDateAttribute);
    }

    /**
     * Setter method for attribute "releaseDate"
     *
     * @param aValue
     *            attribute value
     */
    @Override
    public void setReleaseDate(Date aValue)
    {
        if (setAttributeValue(releaseDateAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks, if attribute "releaseDate" value is null
     *
     * @return attribute value
     */
    @Override
    public boolean getReleaseDateNull()
    {
        // Use this to tell an unset release date from a set one, because getReleaseDate returns
        // null in both the unset case and when null was stored.
        return getAttributeValue(releaseDateAttribute) == null;
    }

    /**
     * Sets the attribute "releaseDate" to null
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setReleaseDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(releaseDateAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter method for attribute "processID"
     *
     * @return attribute value
     */
    @Override
    public String getProcessID()
    {
        String value = (String)getAttributeValue(processIDAttribute);
        // A null value comes back as an empty string. Use the matching Null check to tell absent
        // from empty.
        return value != null ? value : "";
    }

    /**
     * Getter method for attribute "errorCode"
     *
     * @return attribute value
     */
    @Override
    public int getErrorCode()
    {
        Integer value = (Integer)getAttributeValue(errorCodeAttribute);
        // A null value comes back as 0, so 0 is ambiguous unless getErrorCodeNull is checked.
        return value != null ? value.intValue() : 0;
    }

    /**
     * Setter method for attribute "errorCode"
     *
     * @param aValue
     *            attribute value
     */
    @Override
    public void setErrorCode(int aValue)
    {
        // The int is boxed before storing, so the attribute never holds a primitive.
        if (setAttributeValue(errorCodeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Checks, if attribute "errorCode" value is null
     *
     * @return attribute value
     */
    @Override
    public boolean getErrorCodeNull()
    {
        return getAttributeValue(errorCodeAttribute) == null;
    }

    /**
     * Sets the attribute "errorCode" to null
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setErrorCodeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(errorCodeAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter method for attribute "reasonForFailure"
     *
     * @return attribute value
     */
    @Override
    public String getReasonForFailure()
    {
        String value = (String)getAttributeValue(reasonForFailureAttribute);
        // Null becomes an empty string; getReasonForFailureNull tells the two apart.
        return value != null ? value : "";
    }

    /**
     * Setter method for attribute "reasonForFailure"
     *
     * @param aValue
     *            attribute value
     */
    @Override
    public void setReasonForFailure(String aValue)
    {
        if (setAttributeValue(reasonForFailureAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Checks, if attribute "reasonForFailure" value is null
     *
     * @return attribute value
     */
    @Override
    public boolean getReasonForFailureNull()
    {
        return getAttributeValue(reasonForFailureAttribute) == null;
    }

    /**
     * Sets the attribute "reasonForFailure" to null
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setReasonForFailureNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(reasonForFailureAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter method for attribute "contentionProcessID"
     *
     * @return attribute value
     */
    @Override
    public String getContentionProcessID()
    {
        String value = (String)getAttributeValue(contentionProcessIDAttribute);
        // Null becomes an empty string; getContentionProcessIDNull tells the two apart.
        return value != null ? value : "";
    }

    /**
     * Checks, if attribute "contentionProcessID" value is null
     *
     * @return attribute value
     */
    @Override
    public boolean getContentionProcessIDNull()
    {
        return getAttributeValue(contentionProcessIDAttribute) == null;
    }

    /**
     * Getter method for attribute "contentionResourceID"
     *
     * @return attribute value
     */
    @Override
    public String getContentionResourceID()
    {
        String value = (String)getAttributeValue(contentionResourceIDAttribute);
        // Null becomes an empty string; getContentionResourceIDNull tells the two apart.
        return value != null ? value : "";
    }

    /**
     * Checks, if attribute "contentionResourceID" value is null
     *
     * @return attribute value
     */
    @Override
    public boolean getContentionResourceIDNull()
    {
        return getAttributeValue(contentionResourceIDAttribute) == null;
    }

    /**
     * Returns the persistent object contained by the single-valued relation "contentionProcessPO"
     *
     * @return related persistent object
     */
    public ProcessPO getContentionProcessPO()
    {
        // The cast assumes the relation holds a ProcessPO.
        return (ProcessPO)getRelatedObject(contentionProcessPORelation);
    }

    /**
     * Set the single-valued related object "contentionProcessPO"
     *
     * @param instance
     *            related object to be set
     */
    public void setContentionProcessPO(ProcessPO instance)
    {
        setRelatedObject(contentionProcessPORelation, instance);
    }

    /**
     * Returns a Collection of persistent objects related to multi-valued relation "acquisitionLogEntryResourceAssignmentPOs".
     *
     * @return multi-valued related objects
     */
    public Collection<AcquisitionLogEntryResourceAssignmentPO> getAcquisitionLogEntryResourceAssignmentPOs()
    {
        return getRelatedObjects(acquisitionLogEntryResourceAssignmentPOsRelation);
    }

    /**
     * Check if element is contained in the collection.
     *
     * @param anElement
     *            element to check
     *
     * @return value indicating if the element is contained in the collection or not
     */
    public boolean isInAcquisitionLogEntryResourceAssignmentPOs(AcquisitionLogEntryResourceAssignmentPO anElement)
    {
        // Membership is tested on the full related collection.
        return getAcquisitionLogEntryResourceAssignmentPOs().contains(anElement);
    }

    /**
     * Returns the count of elements of the related collection.
     *
     * @return number of elements in the related collection
     */
    public int getAcquisitionLogEntryResourceAssignmentPOsCount()
    {
        // Counting loads the full related collection.
        return getAcquisitionLogEntryResourceAssignmentPOs().size();
    }

    /**
     * Returns an iterator for iteration through all elements of the related collection.
     *
     * @return iterator for all elements in the related collection
     */
    public Iterator<AcquisitionLogEntryResourceAssignmentPO> createAcquisitionLogEntryResourceAssignmentPOsIterator()
    {
        return getAcquisitionLogEntryResourceAssignmentPOs().iterator();
    };

    /**
     * Returns the persistent object contained by the single-valued relation "processPO"
     *
     * @return related persistent object
     */
    public ProcessPO getProcessPO()
    {
        return (ProcessPO)getRelatedObject(processPORelation);
    }

    /**
     * Set the single-valued related object "processPO"
     *
     * @param instance
     *            related object to be set
     */
    public void setProcessPO(ProcessPO instance)
    {
        setRelatedObject(processPORelation, instance);
    }

    /**
     * Returns the persistent object contained by the single-valued relation "contentionResourcePO"
     *
     * @return related persistent object
     */
    public ResourcePO getContentionResourcePO()
    {
        return (ResourcePO)getRelatedObject(contentionResourcePORelation);
    }

    /**
     * Set the single-valued related object "contentionResourcePO"
     *
     * @param instance
     *            related object to be set
     */
    public void setContentionResourcePO(ResourcePO instance)
    {
        setRelatedObject(contentionResourcePORelation, instance);
    }

    /**
     * Returns a Collection of persistent objects related to multi-valued relation "attributeValuePOs".
     *
     * @return multi-valued related objects
     */
    public Collection<AcquisitionLogEntryPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Check if element is contained in the collection.
     *
     * @param anElement
     *            element to check
     *
     * @return value indicating if the element is contained in the collection or not
     */
    public boolean isInAttributeValuePOs(AcquisitionLogEntryPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the count of elements of the related collection.
     *
     * @return number of elements in the related collection
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator for iteration through all elements of the related collection.
     *
     * @return iterator for all elements in the related collection
     */
    public Iterator<AcquisitionLogEntryPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    };

    /**
     * Check if element is contained in the collection.
     *
     * @param anElement
     *            element to check
     *
     * @return value indicating if the element is contained in the collection or not
     */
    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Only AcquisitionLogEntryPOAttributeValuePO instances are accepted; any other
        // AttributeValue throws ClassCastException.
        return isInAttributeValuePOs((AcquisitionLogEntryPOAttributeValuePO)anElement);
    }

    /**
     * Returns the count of elements of the related collection.
     *
     * @return number of elements in the related collection
     */
    @Override
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns an iterator for iteration through all elements of the related collection.
     *
     * @return iterator for all elements in the related collection
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Raw cast: the PO iterator is handed out as an AttributeValue iterator without copying.
        return (Iterator)createAttributeValuePOsIterator();
    }

    /**
     * Returns an iterator for iteration through all elements of the other side of multi-related collection referenced by
     * <CODE>resources</CODE> from the source object.
     *
     * @return iterator for all multi-other related elements in the related collection
     */
    @Override
    public Iterator createResourcesIterator()
    {
        // The iterator is built over a new list, so removing through it leaves the relation
        // unchanged.
        Collection<AcquisitionLogEntryResourceAssignmentPO> resourceAssignments = getAcquisitionLogEntryResourceAssignmentPOs();
        ArrayList<Resource> resources = new ArrayList<>(resourceAssignments.size());
        for (Iterator<AcquisitionLogEntryResourceAssignmentPO> resourceAssignmentsIterator = resourceAssignments.iterator(); resourceAssignmentsIterator.hasNext();)
        {
            AcquisitionLogEntryResourceAssignmentPO assignment = resourceAssignmentsIterator.next();
            // The list keeps the order in which the assignments are iterated, one entry per
            // assignment.
            Resource resource = assignment.getResourcePO();
            resources.add(resource);
        }
        return resources.iterator();
    }

    /**
     * Sets the related process.
     *
     * @param process
     *            the related process
     */
    @Override
    public void setProcess(com.cyrinor.beehive.core.capi.locking.Process process)
    {
        // Only ProcessPO instances are accepted; a wrapped process would fail this cast.
        setProcessPO((ProcessPO)process);
    }

    /**
     * Sets the contention process.
     *
     * @param contentionProcess
     *            the contention process
     */
    @Override
    public void setContentionProcess(com.cyrinor.beehive.core.capi.locking.Process contentionProcess)
    {
        // Unwraps a ProcessWrapper to its inner process, which must itself be a ProcessPO.
        if (contentionProcess instanceof ProcessWrapper)
        {
            setContentionProcessPO((ProcessPO)((ProcessWrapper)contentionProcess).getProcess());
        }
        else
        {
            setContentionProcessPO((ProcessPO)contentionProcess);
        }
    }

    /**
     * Sets the contention resource.
     *
     * @param contentionResource
     *            the contention resource
     */
    @Override
    public void setContentionResource(Resource contentionResource)
    {
        // Only ResourcePO instances are accepted; any other Resource throws ClassCastException.
        setContentionResourcePO((ResourcePO)contentionResource);
    }

    /**
     * Returns the related process.
     *
     * @return the related process
     */
    @Override
    public com.cyrinor.beehive.core.capi.locking.Process getProcess()
    {
        return getProcessPO();
    }

    /**
     * Gets the contention process.
     *
     * @return the contention process
     */
    @Override
    public com.cyrinor.beehive.core.capi.locking.Process getContentionProcess()
    {
        return getContentionProcessPO();
    }

    /**
     * Gets the contention resource.
     *
     * @return the contention resource
     */
    @Override
    public Resource getContentionResource()
    {
        return getContentionResourcePO();
    }
}
