package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * PersistentObject implementation for a Resource class.
 */
public class ResourcePO
        extends ExtensibleObjectPO
        implements Resource {

    // attribute descriptions
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription nameAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription descriptionAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription typeAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription resourceOwnerIDAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription instanceIDAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription instanceClassAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription parentResourceIDAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription lockTypeAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription lockCreationDateAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription lockExpirationDateAttribute = null;
    /**
     * Attribute description variable to access information directly
     */
    public static AttributeDescription lockingThreadIDAttribute = null;

    // relation descriptions
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription jobResourceAssignmentPOsRelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription contentionLogEntryPOsRelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription parentResourcePORelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription subResourcePOsRelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription acquisitionLogEntryResourceAssignmentPOsRelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription owningProcessPORelation = null;
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Creates a new instance with the given factory and key.
     * @param factory factory that creates, removes and finds objects of this
     * type
     * @param key key identifying the object
     */
    public ResourcePO(ORMObjectFactory factory, ResourcePOKey key) {
        // The static attribute and relation descriptions above all start as null and must be
        // assigned before any accessor runs. Every getter and setter below passes them on
        // unchecked, and this class keeps no state of its own beyond them.
        super(factory, key);
    }

    /**
     * Returns the name of the factory instance.
     * @return the name of the factory instance
     */
    public String getFactoryName() {
        // The runtime class name is returned, so a subclass reports its own name rather than this
        // class's.
        return getClass().getName();
    }

    /**
     * Loads the object by refreshing its attributes.
     */
    public void load() {
        // Loading is only a refresh of the attributes; nothing else is initialised here.
        refresh();
    }

    /**
     * Handles any logic in case of a change.
     */
    public void onChange() {
        // Every setter in this class routes its change handling through here, so logic placed in
        // this override applies to all of them.
        super.onChange();
    }

    /**
     * Returns the name.
     * @return a value for the name
     */
    public String getName() {
        // An unset name reads as the empty string. There is no null check for the name, so an
        // unset name and an empty one look the same to callers.
        String value = (String) getAttributeValue(nameAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Returns the description.
     * @return a value for the description
     */
    public String getDescription() {
        // Null is mapped to the empty string; use getDescriptionNull to tell an unset description
        // from an empty one.
        String value = (String) getAttributeValue(descriptionAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Sets the description.
     * @param aValue value
     */
    public void setDescription(String aValue) {
        // onChange runs only when setAttributeValue returns true. Every attribute setter in this
        // class follows the same pattern.
        if (setAttributeValue(descriptionAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the description is <code>null</code>.
     * @return true/false
     */
    public boolean getDescriptionNull() {
        return (getAttributeValue(descriptionAttribute) == null);
    }

    /**
     * Sets the descriptionNull to <code>aFlag</code>.
     * @param aFlag new value for the descriptionNull
     */
    public void setDescriptionNull(boolean aFlag) {
        if (aFlag && setAttributeValue(descriptionAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the type.
     * @return a value for the type
     */
    public int getType() {
        // An unset type reads as 0, which cannot be told apart from a stored 0. dump() treats 0 as
        // a named resource.
        Integer value = (Integer) getAttributeValue(typeAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Returns the resource owner's ID.
     * @return a value for the resource owner's ID
     */
    public String getResourceOwnerID() {
        // Null becomes the empty string here; getResourceOwnerIDNull tells the two cases apart.
        String value = (String) getAttributeValue(resourceOwnerIDAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Returns <code>true</code> if the resource owner's ID is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getResourceOwnerIDNull() {
        return (getAttributeValue(resourceOwnerIDAttribute) == null);
    }

    /**
     * Returns the instance's ID.
     * @return a value for the instance's ID
     */
    public String getInstanceID() {
        String value = (String) getAttributeValue(instanceIDAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Returns the instance's class.
     * @return a value for the instance's class
     */
    public String getInstanceClass() {
        String value = (String) getAttributeValue(instanceClassAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Sets the instance's class.
     * @param aValue value
     */
    public void setInstanceClass(String aValue) {
        if (setAttributeValue(instanceClassAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the instance's class is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getInstanceClassNull() {
        return (getAttributeValue(instanceClassAttribute) == null);
    }

    /**
     * Sets the instanceClassNull to <code>aFlag</code>.
     * @param aFlag new value for the instanceClassNull
     */
    public void setInstanceClassNull(boolean aFlag) {
        if (aFlag && setAttributeValue(instanceClassAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the parent resource's ID.
     * @return a value for the parent resource's ID
     */
    public String getParentResourceID() {
        // A resource with no parent ID returns the empty string; check getParentResourceIDNull for
        // the null case.
        String value = (String) getAttributeValue(parentResourceIDAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Returns <code>true</code> if the parent resource's ID is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getParentResourceIDNull() {
        return (getAttributeValue(parentResourceIDAttribute) == null);
    }

    /**
     * Returns the lock type.
     * @return a value for the lock type
     */
    public int getLockType() {
        // An unset lock type reads as 0; getLockTypeNull distinguishes it from a stored 0.
        Integer value = (Integer) getAttributeValue(lockTypeAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Sets the lock type.
     * @param aValue value
     */
    public void setLockType(int aValue) {
        // The attribute holds an Integer, so the int is boxed here and unboxed again by
        // getLockType.
        if (setAttributeValue(lockTypeAttribute, new Integer(aValue))) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the lock type is <code>null</code>.
     * @return true/false
     */
    public boolean getLockTypeNull() {
        return (getAttributeValue(lockTypeAttribute) == null);
    }

    /**
     * Sets the lockTypeNull to <code>aFlag</code>.
     * @param aFlag new value for the lockTypeNull
     */
    public void setLockTypeNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lockTypeAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the lock creation date.
     * @return a value for the lock creation date
     */
    public java.util.Date getLockCreationDate() {
        // Unlike the string getters, dates are returned as stored, so this yields null when no
        // creation date is set.
        return (java.util.Date) getAttributeValue(lockCreationDateAttribute);
    }

    /**
     * Sets the lock creation date.
     * @param aValue value
     */
    public void setLockCreationDate(java.util.Date aValue) {
        if (setAttributeValue(lockCreationDateAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the lock creation date is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getLockCreationDateNull() {
        return (getAttributeValue(lockCreationDateAttribute) == null);
    }

    /**
     * Sets the lockCreationDateNull to <code>aFlag</code>.
     * @param aFlag new value for the lockCreationDateNull
     */
    public void setLockCreationDateNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lockCreationDateAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the lock expiration date.
     * @return a value for the lock expiration date
     */
    public java.util.Date getLockExpirationDate() {
        // Yields null when no expiration date is set, so callers comparing against a time must
        // check for null first.
        return (java.util.Date) getAttributeValue(lockExpirationDateAttribute);
    }

    /**
     * Sets the lock expiration date.
     * @param aValue value
     */
    public void setLockExpirationDate(java.util.Date aValue) {
        if (setAttributeValue(lockExpirationDateAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the lock expiration date is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getLockExpirationDateNull() {
        return (getAttributeValue(lockExpirationDateAttribute) == null);
    }

    /**
     * Sets the lockExpirationDateNull to <code>aFlag</code>.
     * @param aFlag new value for the lockExpirationDateNull
     */
    public void setLockExpirationDateNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lockExpirationDateAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the locking thread's ID.
     * @return a value for the locking thread's ID
     */
    public String getLockingThreadID() {
        // No locking thread reads as the empty string; use getLockingThreadIDNull to distinguish
        // the cases.
        String value = (String) getAttributeValue(lockingThreadIDAttribute);
        return (value != null) ? value : ""; //$NON-NLS-1$
    }

    /**
     * Sets the locking thread's ID.
     * @param aValue value
     */
    public void setLockingThreadID(String aValue) {
        if (setAttributeValue(lockingThreadIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the locking thread's ID is
     * <code>null</code>.
     * @return true/false
     */
    public boolean getLockingThreadIDNull() {
        return (getAttributeValue(lockingThreadIDAttribute) == null);
    }

    /**
     * Sets the lockingThreadIDNull to <code>aFlag</code>.
     * @param aFlag new value for the lockingThreadIDNull
     */
    public void setLockingThreadIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lockingThreadIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the collection of JobResourceAssignmentPO objects.
     * This is an <i>unordered</i> collection.
     * @return collection of object described by jobResourceAssignmentPOsRelation
     */
    public Collection<JobResourceAssignmentPO> getJobResourceAssignmentPOs() {
        // The count, membership and iterator methods below each call this getter again rather than
        // reusing an earlier result.
        return getRelatedObjects(jobResourceAssignmentPOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the jobResourceAssignmentPOs.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInJobResourceAssignmentPOs(JobResourceAssignmentPO anElement) {
        // Membership follows the collection's contains, and therefore equals of the element type.
        return getJobResourceAssignmentPOs().contains(anElement);
    }

    /**
     * Returns the size of the jobResourceAssignmentPOs collection.
     * @return the size of the jobResourceAssignmentPOs collection
     */
    public int getJobResourceAssignmentPOsCount() {
        return getJobResourceAssignmentPOs().size();
    }

    /**
     * Returns the iterator type for iterating over the jobResourceAssignmentPOs.
     * @return the iterator position to iterate over the jobResourceAssignmentPOs.
     */
    public Iterator<JobResourceAssignmentPO> createJobResourceAssignmentPOsIterator() {
        return getJobResourceAssignmentPOs().iterator();
    }

    /**
     * Returns the collection of AcquisitionLogEntryPO objects.
     * This is an <i>unordered</i> collection.
     * @return collection of object described by contentionLogEntryPOsRelation
     */
    public Collection<AcquisitionLogEntryPO> getContentionLogEntryPOs() {
        return getRelatedObjects(contentionLogEntryPOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the contentionLogEntryPOs.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInContentionLogEntryPOs(AcquisitionLogEntryPO anElement) {
        return getContentionLogEntryPOs().contains(anElement);
    }

    /**
     * Returns the size of the contentionLogEntryPOs collection.
     * @return the size of the contentionLogEntryPOs collection
     */
    public int getContentionLogEntryPOsCount() {
        return getContentionLogEntryPOs().size();
    }

    /**
     * Returns the iterator type for iterating over the contentionLogEntryPOs.
     * @return the iterator position to iterate over the contentionLogEntryPOs.
     */
    public Iterator<AcquisitionLogEntryPO> createContentionLogEntryPOsIterator() {
        return getContentionLogEntryPOs().iterator();
    }

    /**
     * Adds the given <code>instance</code> of type
     * <code>AcquisitionLogEntryPO</code> to the <code>contentionLogEntryPOs</code>
     * collection.
     * @param instance <code>AcquisitionLogEntryPO</code> object that is to be added
     * to the <code>contentionLogEntryPOs</code>
     */
    public void addToContentionLogEntryPOs(AcquisitionLogEntryPO instance) {
        // Null is rejected with a message before the relation is touched. The same guard protects
        // removal and both sub resource methods.
        if (instance == null) {
            throw new NullPointerException("AcquisitionLogEntryPO parameter is null."); //$NON-NLS-1$
        }
        addToRelatedObjects(contentionLogEntryPOsRelation, instance);
    }

    /**
     * Removes the given <code>instance</code> of type
     * <code>AcquisitionLogEntryPO</code> from the <code>contentionLogEntryPOs</code>
     * collection.
     * @param instance <code>AcquisitionLogEntryPO</code> object that is to be
     * removed from the <code>contentionLogEntryPOs</code>
     */
    public void removeFromContentionLogEntryPOs(AcquisitionLogEntryPO instance) {
        if (instance == null) {
            throw new NullPointerException("AcquisitionLogEntryPO parameter is null."); //$NON-NLS-1$
        }
        removeFromRelatedObjects(contentionLogEntryPOsRelation, instance);
    }

    /**
     * Returns the ResourcePO identified by parentResourcePORelation.
     * @return the ResourcePO identified by parentResourcePORelation
     */
    public ResourcePO getParentResourcePO() {
        return (ResourcePO) getRelatedObject(parentResourcePORelation);
    }

    /**
     * Sets the ResourcePO described by parentResourcePORelation.
     * @param instance the ResourcePO identified by parentResourcePORelation
     */
    public void setParentResourcePO(ResourcePO instance) {
        setRelatedObject(parentResourcePORelation, instance);
    }

    /**
     * Returns the collection of ResourcePO objects.
     * This is an <i>unordered</i> collection.
     * @return collection of object described by subResourcePOsRelation
     */
    public Collection<ResourcePO> getSubResourcePOs() {
        return getRelatedObjects(subResourcePOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the subResourcePOs.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInSubResourcePOs(ResourcePO anElement) {
        return getSubResourcePOs().contains(anElement);
    }

    /**
     * Returns the size of the subResourcePOs collection.
     * @return the size of the subResourcePOs collection
     */
    public int getSubResourcePOsCount() {
        return getSubResourcePOs().size();
    }

    /**
     * Returns the iterator type for iterating over the subResourcePOs.
     * @return the iterator position to iterate over the subResourcePOs.
     */
    public Iterator<ResourcePO> createSubResourcePOsIterator() {
        return getSubResourcePOs().iterator();
    }

    /**
     * Adds the given <code>instance</code> of type
     * <code>ResourcePO</code> to the <code>subResourcePOs</code>
     * collection.
     * @param instance <code>ResourcePO</code> object that is to be added
     * to the <code>subResourcePOs</code>
     */
    public void addToSubResourcePOs(ResourcePO instance) {
        if (instance == null) {
            throw new NullPointerException("ResourcePO parameter is null."); //$NON-NLS-1$
        }
        addToRelatedObjects(subResourcePOsRelation, instance);
    }

    /**
     * Removes the given <code>instance</code> of type
     * <code>ResourcePO</code> from the <code>subResourcePOs</code>
     * collection.
     * @param instance <code>ResourcePO</code> object that is to be
     * removed from the <code>subResourcePOs</code>
     */
    public void removeFromSubResourcePOs(ResourcePO instance) {
        if (instance == null) {
            throw new NullPointerException("ResourcePO parameter is null."); //$NON-NLS-1$
        }
        removeFromRelatedObjects(subResourcePOsRelation, instance);
    }

    /**
     * Returns the collection of AcquisitionLogEntryResourceAssignmentPO objects.
     * This is an <i>unordered</i> collection.
     * @return collection of object described by acquisitionLogEntryResourceAssignmentPOsRelation
     */
    public Collection<AcquisitionLogEntryResourceAssignmentPO> getAcquisitionLogEntryResourceAssignmentPOs() {
        return getRelatedObjects(acquisitionLogEntryResourceAssignmentPOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the acquisitionLogEntryResourceAssignmentPOs.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInAcquisitionLogEntryResourceAssignmentPOs(AcquisitionLogEntryResourceAssignmentPO anElement) {
        return getAcquisitionLogEntryResourceAssignmentPOs().contains(anElement);
    }

    /**
     * Returns the size of the acquisitionLogEntryResourceAssignmentPOs collection.
     * @return the size of the acquisitionLogEntryResourceAssignmentPOs collection
     */
    public int getAcquisitionLogEntryResourceAssignmentPOsCount() {
        return getAcquisitionLogEntryResourceAssignmentPOs().size();
    }

    /**
     * Returns the iterator type for iterating over the acquisitionLogEntryResourceAssignmentPOs.
     * @return the iterator position to iterate over the acquisitionLogEntryResourceAssignmentPOs.
     */
    public Iterator<AcquisitionLogEntryResourceAssignmentPO> createAcquisitionLogEntryResourceAssignmentPOsIterator() {
        return getAcquisitionLogEntryResourceAssignmentPOs().iterator();
    }

    /**
     * Returns the ProcessPO identified by owningProcessPORelation.
     * @return the ProcessPO identified by owningProcessPORelation
     */
    public ProcessPO getOwningProcessPO() {
        return (ProcessPO) getRelatedObject(owningProcessPORelation);
    }

    /**
     * Sets the ProcessPO described by owningProcessPORelation.
     * @param instance the ProcessPO identified by owningProcessPORelation
     */
    public void setOwningProcessPO(ProcessPO instance) {
        setRelatedObject(owningProcessPORelation, instance);
    }

    /**
     * Returns the collection of ResourcePOAttributeValuePO objects.
     * This is an <i>unordered</i> collection.
     * @return collection of object described by attributeValuePOsRelation
     */
    public Collection<ResourcePOAttributeValuePO> getAttributeValuePOs() {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the attributeValuePOs.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInAttributeValuePOs(ResourcePOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the size of the attributeValuePOs collection.
     * @return the size of the attributeValuePOs collection
     */
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns the iterator type for iterating over the attributeValuePOs.
     * @return the iterator position to iterate over the attributeValuePOs.
     */
    public Iterator<ResourcePOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Returns <code>true</code> if the given <code>anElement</code> is an
     * element of the attributeValues. This is an internal method.
     * @param anElement element to be tested for
     * @return true/false
     */
    public boolean isInAttributeValues(AttributeValue anElement) {
        // Only ResourcePOAttributeValuePO instances are accepted; any other AttributeValue fails
        // the cast with ClassCastException. Null passes the cast unchanged.
        return isInAttributeValuePOs((ResourcePOAttributeValuePO) anElement);
    }

    /**
     * Returns the size of the attributeValues collection. This is an internal method.
     * @return the size of the attributeValues collection
     */
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns the iterator position to iterate over the attributeValues.
     * This is an internal method.
     * @return the iterator position to iterate over the attributeValues.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        // Generic iterators are invariant, so the typed iterator is widened through the raw type.
        // This relies on every element being an AttributeValue and is an unchecked conversion.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    /**
     * Getter for the optional resource owner.
     * @return process that acquired the resource for exclusive use
     */
    public com.cyrinor.beehive.core.capi.locking.Process getResourceOwner() {
        // Returns the stored ProcessPO, never a ProcessWrapper, even if a wrapper was passed to
        // setResourceOwner.
        return getOwningProcessPO();
    }

    /**
     * Sets resource owner. Only process can use resource exclusively.
     * @param process Reference to process that owns this resource.
     */
    public void setResourceOwner(com.cyrinor.beehive.core.capi.locking.Process process) {
        // A ProcessWrapper is unwrapped so the relation always holds the underlying ProcessPO. Any
        // other Process must itself be a ProcessPO, or the cast throws ClassCastException. Null
        // fails instanceof and reaches setOwningProcessPO as null.
        if (process instanceof ProcessWrapper) {
            setOwningProcessPO((ProcessPO) ((ProcessWrapper) process).getProcess());
        } else {
            setOwningProcessPO((ProcessPO) process);
        }
    }

    /**
     * Getter for the sub resource iterator.
     * @return an iterator containing subresources
     */
    public Iterator createSubResourcesIterator() {
        // Holds the same elements as createSubResourcePOsIterator, returned as a raw iterator for
        // the Resource interface.
        return getSubResourcePOs().iterator();
    }

    /**
     * Checks if the resource has sub resources or not.
     * @return true if the resource has sub resources
     */
    public boolean hasSubResources() {
        // Emptiness is tested through the full relation count.
        return getSubResourcePOsCount() > 0;
    }

    /**
     * Adds subresource to the resource.
     * @param resource the subresource
     */
    public void addSubResource(Resource resource) {
        // The Resource must be a ResourcePO, or the cast throws. A null argument ends in the
        // NullPointerException from addToSubResourcePOs.
        addToSubResourcePOs((ResourcePO) resource);
    }

    /**
     * Getter for parent resource it this is subresource.
     * @return parent resource of this one
     */
    public Resource getParentResource() {
        return getParentResourcePO();
    }

    /**
     * Sets parent resource for this resource.
     * @param parent Parent resource
     */
    public void setParentResource(Resource parent) {
        // The parent must be a ResourcePO or the cast throws; null passes the cast unchanged.
        setParentResourcePO((ResourcePO) parent);
    }

    /**
     * Name of the extended object attribute holding the lock nesting level.
     */
    private static final String EOA_LOCK_NESTING_LEVEL = "lockNestingLevel"; //$NON-NLS-1$

    /**
     * Sets lock nesting level of this resource.
     * @param logNestingLevel
     */
    public void setLockNestingLevel(int logNestingLevel) {
        // The level is kept in an extended object attribute rather than a mapped attribute, so it
        // goes through putInteger.
        putInteger(EOA_LOCK_NESTING_LEVEL, new Integer(logNestingLevel));
    }

    /**
     * Return lock nesting level, or -1 if none is set.
     * @return int nesting level
     */
    public int getLockNestingLevel() {
        // An absent attribute reads as -1, so the first increment on a fresh resource yields 0.
        Integer lockNestingLevel = getInteger(EOA_LOCK_NESTING_LEVEL);
        if (lockNestingLevel == null) {
            lockNestingLevel = new Integer(-1);
        }
        return lockNestingLevel.intValue();
    }

    /**
     * Return the display name of this resource.
     *
     * @return Display name.
     */
    public String getDisplayName() {
        // This reads the "displayName" extended attribute without a locale; the overload below
        // reads the value for a given locale.
        return getString("displayName");
    }

    /**
     * Return the display name of this resource.
     *
     * @return Display name.
     */
    public String getDisplayName(LocaleInformation aLocale) {
        return getLocalizedString("displayName",  aLocale);
    }

    /**
     * Sets the display name of this resource.
     *
     */
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale) {
        // Unlike the attribute setters, onChange runs on every call, whether or not anything
        // changed.
        putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }

    /**
     * Decrements the lock nesting level of this resource by one,
     * as long as it is above -1.
     * @return New lock nesting level.
     */
    public int decrementLockNestingLevel() {
        // For example, 2 becomes 1 and 0 becomes -1. At -1 nothing is written and -1 is returned,
        // so the stored level never drops below -1.
        int nestingLevel = getLockNestingLevel();
        if (nestingLevel > -1) {
            nestingLevel--;
            setLockNestingLevel(nestingLevel);
        }
        return nestingLevel;
    }

    /**
     * Increments the lock nesting level of this resource by one.
     * @return New lock nesting level.
     */
    public int incrementLockNestingLevel() {
        // There is no bound check: from unset (-1) this stores 0, and from 0 it stores 1.
        int nestingLevel = getLockNestingLevel();
        nestingLevel++;
        setLockNestingLevel(nestingLevel);
        return nestingLevel;
    }

    /**
     * Returns a human-readable string representation of this object.
     *
     * @return a string representation of this object.
     */
    public String dump() {
        // 512 is only the initial capacity; the buffer grows if the names or IDs are longer.
        StringBuffer b = new StringBuffer(512);
        b.append("Resource:") //$NON-NLS-1$
                .append(" id: ").append(getUUID()); //$NON-NLS-1$

        // Type 0, which also covers an unset type, prints as a named resource. Any other value
        // prints the instance class and instance ID.
        if (getType() == 0) {
            b.append(" named resource: ").append(getName()); //$NON-NLS-1$
        } else {
            b.append(" instance resource: ").append(getInstanceClass()); //$NON-NLS-1$
            b.append(" instance id: ").append(getInstanceID()); //$NON-NLS-1$
        }
        return b.toString();
    }

    /**
     * Returns all child resources.
     *
     * @return list of child resources
     * @throws SystemException
     */
    public Collection getChildResources()
            throws SystemException {
        // The result excludes this resource itself. Descendants appear in depth-first pre-order,
        // with each child listed before its own children.
        Collection result = new ArrayList();
        addAllResources(this, result);
        return result;
    }

    /**
     * Collects resources in "depth-first" mode.
     *
     * @param resource
     * @param allResources
     * @throws SystemException
     */
    private void addAllResources(ResourcePO resource, Collection allResources)
            throws SystemException {
        // A null resource contributes nothing, so a null root yields an empty result.
        if (resource == null) {
            return;
        }
        // Each resource is refreshed before its sub resources are read, so the walk works on
        // freshly loaded state at every level.
        resource.refresh();
        if (resource.hasSubResources()) {
            Iterator subs = resource.createSubResourcesIterator();
            while (subs.hasNext()) {
                ResourcePO subResource = (ResourcePO) subs.next();
                allResources.add(subResource);
                // Recursion depth equals tree depth. The walk assumes the parent links form a
                // tree, since a cycle would recurse without end.
                addAllResources(subResource, allResources);
            }
        }
    }
}
