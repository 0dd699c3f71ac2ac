package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * PO representing part of the "StagingGroup" object.
 */
public class StagingGroupPO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO implements com.cyrinor.beehive.core.capi.staging.StagingGroup
{
    /**
    * Instance of AttributeDescription defined for name. 
    */        
    public static AttributeDescription nameAttribute = null;
    /**
    * Instance of AttributeDescription defined for contentType. 
    */        
    public static AttributeDescription contentTypeAttribute = null;
    /**
    * Instance of AttributeDescription defined for domainType. 
    */        
    public static AttributeDescription domainTypeAttribute = null;
    /**
    * Instance of AttributeDescription defined for stagingProcessorName. 
    */        
    public static AttributeDescription stagingProcessorNameAttribute = null;
        /**
    * Instance of RelationDescription defined for resourceAssignments. 
    */        
    public static RelationDescription resourceAssignmentsRelation = null;    
       /**
    * Instance of RelationDescription defined for stagingEntityPOs. 
    */        
    public static RelationDescription stagingEntityPOsRelation = null;    
       /**
    * Instance of RelationDescription defined for attributeValuePOs. 
    */        
    public static RelationDescription attributeValuePOsRelation = null;    
    /**
     * Creates a new instance of this class.
     *
     * @param aFactory the factory for this class
     * @param aKey the pokey of this object
     */
    public StagingGroupPO(ORMObjectFactory aFactory, StagingGroupPOKey aKey)
    {
        super(aFactory, aKey);
    }    

    /**
     * Returns the name of the factory responsible for this PO.
     *
     * @return java.lang.String, the name of the factory.
     */    
    public String getFactoryName()
    {
        // Returns the runtime class name, so a subclass reports its own name. The factories use
        // this PO class name as their FACTORY_NAME.
        return this.getClass().getName();
    }

    /**
     * Loads/refreshes the values of this PO.
     *
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called when this PO is changed.
     *
     */    
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Get a name reference for this StagingGroup.
     * @return the name of the staging group, or an empty String if unspecified.
     */
    
    public String getName()
    {
        // A null attribute becomes "", so this getter never returns null and an unset name reads
        // the same as an empty one.
        String lValue = (String)getAttributeValue(nameAttribute);
    
        return lValue == null ? "" : lValue;
    }
    
    /**
     * Set a name reference for this StagingGroup.
     * @param aValue the name for reference.
     */
    
    public void setName(String aValue)
    {
        // onChange runs only when setAttributeValue returns true. The other column setters here
        // follow the same rule.
        if (setAttributeValue(nameAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Get the type of content that is represented by this StagingGroup. 
     * @return the name of this content type
     *         or an empty String if unspecified.
     */
    
    public String getContentType()
    {
        // An unset content type and an empty one both read back as ""; getContentTypeNull tells
        // them apart.
        String lValue = (String)getAttributeValue(contentTypeAttribute);
    
        return lValue == null ? "" : lValue;
    }
    
    /**
     * Set the type of content that is represented by this StagingGroup. 
     * @param aValue the name of this content type, or
     *               <code>null</code> to unspecify a content type.
     */
    
    public void setContentType(String aValue)
    {
        if (setAttributeValue(contentTypeAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Returns <code>true</code> if the contentType is set to <code>null</code>
     *
     * @return boolean.
     */
    public boolean getContentTypeNull()
    {
        // Checks the raw attribute rather than getContentType, because getContentType never
        // returns null.
        return (getAttributeValue(contentTypeAttribute) == null) ? true : false;
    }
    
    /**
     * Sets the contentType to <code>null</code> when the flag is <code>true</code>.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setContentTypeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(contentTypeAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Get the type of domain that is represented by this StagingGroup. 
     * @return the name of this domain type
     *         or an empty String if unspecified.
     */
    
    public String getDomainType()
    {
        String lValue = (String)getAttributeValue(domainTypeAttribute);
    
        return lValue == null ? "" : lValue;
    }
    
    /**
     * Set the type of domain that is represented by this StagingGroup. 
     * @param aValue the name of this domain type.
     */
    
    public void setDomainType(String aValue)
    {
        if (setAttributeValue(domainTypeAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Gets the display name of this staging group.
     * @return the display name.
     */
    
    public String getDisplayName()
    {
        // Reads the extensible attribute "displayName" rather than a column attribute. The setter
        // must write under the same key.
        return this.getString("displayName");
    }
    
    /**
     * Get the localized display name of this staging group.
     * @param aLocale the locale for return value.
     * @return the display name in specific locale.
     */
    public String getDisplayName(LocaleInformation aLocale)
    {
        return this.getLocalizedString("displayName", aLocale);
    }

    /**
     * Sets a localized display name for this staging group.
     * @param aDisplayName the (localized) display name.
     * @param aLocale the locale this display name is generated for.
     */
    
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // onChange is called here on every call. The column setters call it only when
        // setAttributeValue reports a change.
        this.putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }
    
    /**
     * Gets the description of this staging group.
     * @return the description.
     */
    
    public String getDescription()
    {
        return this.getString("description");
    }
    
    /**
     * Get the localized description of this staging group.
     * @param aLocale the locale for return value.
     * @return the description in specific locale.
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return this.getLocalizedString("description", aLocale);
    }
    
    /**
     * Sets a localized description for this staging group.
     * @param aDescription the (localized) description.
     * @param aLocale the locale this description is generated for.
     */
    
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        // Uses the key "description", which both getDescription forms read.
        this.putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    /**
     * Returns the name of the staging processor configured for this StagingGroup.
     * @return the name of the staging processor.
     */
    public String getStagingProcessorName()
    {
        String lValue = (String)getAttributeValue(stagingProcessorNameAttribute);
        // An unset name comes back as "", and getStagingProcessor passes that on.
        // getStagingProcessorNameNull detects the unset case.
        return lValue == null ? "" : lValue;
    }
    
    /**
     * Sets the name of the staging processor configured for this StagingGroup.
     * @param aValue the name of the staging processor.
     */
    public void setStagingProcessorName(String aValue)
    {
        if (setAttributeValue(stagingProcessorNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the stagingProcessorName is set to <code>null</code>
     *
     * @return boolean.
     */
    public boolean getStagingProcessorNameNull()
    {
        // Checks the raw attribute, because the getter maps null to "".
        return (getAttributeValue(stagingProcessorNameAttribute) == null) ? true : false;
    }
    
    /**
     * Sets the stagingProcessorName to <code>null</code> when the flag is <code>true</code>.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setStagingProcessorNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(stagingProcessorNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns all StagingGroupResourceAssignmentPO object related to this PO.
     *
     * @return Collection of StagingGroupResourceAssignmentPO objects
     */    

    public Collection<StagingGroupResourceAssignmentPO> getResourceAssignments ()
    {
        // This cast is unchecked. The element type comes from the relation description, not from
        // the compiler.
        return (Collection<StagingGroupResourceAssignmentPO>) getRelatedObjects(resourceAssignmentsRelation);
    }
    
    /**
     * Checks whether the given StagingGroupResourceAssignmentPO is related to this PO.
     *
     * @param anElement the StagingGroupResourceAssignmentPO to check for.
     * @return boolean, <code>true</code> if the given element is found.
     */
    public boolean isInResourceAssignments (StagingGroupResourceAssignmentPO anElement)
    {
        // Fetches the related collection again through getResourceAssignments on every call.
        return getResourceAssignments().contains(anElement);
    }
    
    /**
    * Returns the number of StagingGroupResourceAssignmentPO associated with this PO.
    *
    * @return the number of objects, 0 if no objects are related.
    */        

    public int getResourceAssignmentsCount()
    {
        return getResourceAssignments().size();
    }    
    
    /**
    * Creates an iterator for accessing all associated StagingGroupResourceAssignmentPO.
    *
    * @return Instance of Iterator.
    */        
    public Iterator<StagingGroupResourceAssignmentPO> createResourceAssignmentsIterator()
    {
        return getResourceAssignments().iterator();
    }
            /**
     * Returns all StagingEntityPO object related to this PO.
     *
     * @return Collection of StagingEntityPO objects
     */    

    public Collection<StagingEntityPO> getStagingEntityPOs ()
    {
        return (Collection<StagingEntityPO>) getRelatedObjects(stagingEntityPOsRelation);
    }
    
    /**
     * Checks whether the given StagingEntityPO is related to this PO.
     *
     * @param anElement the StagingEntityPO to check for.
     * @return boolean, <code>true</code> if the given element is found.
     */
    public boolean isInStagingEntityPOs (StagingEntityPO anElement)
    {
        return getStagingEntityPOs().contains(anElement);
    }
    
    /**
    * Returns the number of StagingEntityPO associated with this PO.
    *
    * @return the number of objects, 0 if no objects are related.
    */        

    public int getStagingEntityPOsCount()
    {
        return getStagingEntityPOs().size();
    }    
    
    /**
    * Creates an iterator for accessing all associated StagingEntityPO.
    *
    * @return Instance of Iterator.
    */        
    public Iterator<StagingEntityPO> createStagingEntityPOsIterator()
    {
        return getStagingEntityPOs().iterator();
    }
    
    /**
    * Adds the given StagingEntityPO to this PO.
    *
    * @param instance the StagingEntityPO to add.
    */           

    public void addToStagingEntityPOs(StagingEntityPO instance)
    {
        // The null check fails with a named message before the relation is touched.
        if (instance == null)
        {
            throw new NullPointerException("StagingEntityPO parameter is null.");
        }
        addToRelatedObjects(stagingEntityPOsRelation, instance);
    }
    
    /**
    * Removes the given StagingEntityPO from this PO.
    *
    * @param instance the StagingEntityPO to remove.
    */           

    public void removeFromStagingEntityPOs(StagingEntityPO instance)
    {
        // A null argument is rejected before the relation is changed.
        if (instance == null)
        {
            throw new NullPointerException("StagingEntityPO parameter is null.");
        }
        removeFromRelatedObjects(stagingEntityPOsRelation, instance);
    }
    

    /**
     * Checks whether the given StagingEntity is related to this StagingGroup.
     *
     * @param anElement the StagingEntity to check for.
     * @return boolean, <code>true</code> if the given element is found.
     */

	public boolean isInStagingEntities(StagingEntity anElement)
	{
        // The cast throws ClassCastException for any StagingEntity that is not a StagingEntityPO.
        return this.isInStagingEntityPOs((StagingEntityPO)anElement);
	}

	/**
	 * This is the interface view of getStagingEntityPOsCount. It counts the same relation.
	 */
	public int getStagingEntitiesCount()
	{
        return this.getStagingEntityPOsCount();
	}

	public Iterator<com.cyrinor.beehive.core.capi.staging.StagingEntity> createStagingEntitiesIterator()
	{
        // Goes through the raw Iterator because generics are invariant. Iterator<StagingEntityPO>
        // cannot be cast directly to Iterator<StagingEntity>.
        return (Iterator<com.cyrinor.beehive.core.capi.staging.StagingEntity>)(Iterator)createStagingEntityPOsIterator();
	}

	public void addToStagingEntities(StagingEntity instance)
	{
        // Any other StagingEntity implementation fails the cast. A null argument passes the cast
        // and is rejected by addToStagingEntityPOs.
        this.addToStagingEntityPOs((StagingEntityPO)instance);
	}

	public void removeFromStagingEntities(StagingEntity instance)
	{
        // The cast and null rules are the same as in addToStagingEntities.
        this.removeFromStagingEntityPOs((StagingEntityPO)instance);
	}

     /**
     * Returns all StagingGroupPOAttributeValuePO object related to this PO.
     *
     * @return Collection of StagingGroupPOAttributeValuePO objects
     */    

    public Collection<StagingGroupPOAttributeValuePO> getAttributeValuePOs ()
    {
        return (Collection<StagingGroupPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }
    
    /**
     * Checks whether the given StagingGroupPOAttributeValuePO is related to this PO.
     *
     * @param anElement the StagingGroupPOAttributeValuePO to check for.
     * @return boolean, <code>true</code> if the given element is found.
     */
    public boolean isInAttributeValuePOs (StagingGroupPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }
    
    /**
    * Returns the number of StagingGroupPOAttributeValuePO associated with this PO.
    *
    * @return the number of objects, 0 if no objects are related.
    */        

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }    
    
    /**
    * Creates an iterator for accessing all associated StagingGroupPOAttributeValuePO.
    *
    * @return Instance of Iterator.
    */        
    public Iterator<StagingGroupPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }
    

	public boolean isInAttributeValues(AttributeValue anElement)
	{
        // The cast throws ClassCastException for any AttributeValue that is not a
        // StagingGroupPOAttributeValuePO.
        return this.isInAttributeValuePOs((StagingGroupPOAttributeValuePO)anElement);
	}

	public int getAttributeValuesCount()
	{
        return this.getAttributeValuePOsCount();
	}

	public Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator()
	{
        // A double cast through the raw Iterator, for the same invariance reason as
        // createStagingEntitiesIterator.
        return (Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(Iterator)createAttributeValuePOsIterator();
	}

	
	/**
     * Creates an iterator for accessing all resolved resources of this StagingGroup.
	 * @return Instance of Iterator.
	 */	
    public Iterator createResourcesIterator()
    {
        // Builds a separate list, so assignments changed after this call do not show up in the
        // returned iterator.
        List resources = new ArrayList();
        for (Iterator i = createResourceAssignmentsIterator(); i.hasNext();)
        {
            StagingGroupResourceAssignmentPO resourceAssignmentPO = (StagingGroupResourceAssignmentPO)i.next();
            // getResourcePO looks up its factory on every call, so each assignment does two
            // lookups. Assignments whose resource is not found are skipped.
            if (resourceAssignmentPO.getResourcePO() != null)
            {
                resources.add(resourceAssignmentPO.getResourcePO());
            }
        }
        return resources.iterator();
    }

	/**
	 * Returns the number of resource assignments of this StagingGroup.
	 * @return The number of resource assignments.
	 */	
	public int getResourcesCount()
	{
        // Counts every assignment, including those whose resource is not found. With 3 assignments
        // and 1 missing resource this returns 3, while createResourcesIterator yields 2.
        return this.getResourceAssignmentsCount();
	}

	public BasicStagingProcessor getStagingProcessor()
	{
        // The manager is looked up on every call. An unset processor name is passed on as "".
        StagingProcessMgr spm = (StagingProcessMgr) NamingMgr.getInstance().lookupManager("StagingProcessMgr");
        return spm.getStagingProcessorByName(this.getStagingProcessorName());
	}
}
