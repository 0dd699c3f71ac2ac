package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Generated PO class for storage entity Process.
 */
public class ProcessPO extends ExtensibleObjectPO implements com.cyrinor.beehive.core.capi.locking.Process
{

	/**
	 * All attributeDescriptions which are used in this class are collected as static attributes of defining class
	 */
	public static AttributeDescription nameAttribute = null;

	/**
	 * Like nameAttribute, each description starts as null and is shared by all instances. The
	 * accessors below pass it to the base class without checking it.
	 */
	public static AttributeDescription startDateAttribute = null;

	public static AttributeDescription endDateAttribute = null;

	public static AttributeDescription stateAttribute = null;

	public static AttributeDescription typeAttribute = null;

	public static AttributeDescription userIDAttribute = null;

	public static AttributeDescription hostNameAttribute = null;

	public static AttributeDescription installationIDAttribute = null;

	public static AttributeDescription serverNameAttribute = null;

	public static AttributeDescription progressSizeAttribute = null;

	public static AttributeDescription progressValueAttribute = null;

	public static AttributeDescription parentUUIDAttribute = null;

	public static AttributeDescription scheduledDateAttribute = null;

	public static AttributeDescription jobUUIDAttribute = null;

	/**
	 * All relationDescription for this class taken from classDescription when class is registered in Factory
	 */
	public static RelationDescription acquisitionLogEntryPOsRelation = null;

	/**
	 * Both parentPORelation and childPOsRelation link a ProcessPO to other ProcessPO objects.
	 * setParent, getParent and getChilds work through these two relations.
	 */
	public static RelationDescription parentPORelation = null;

	public static RelationDescription jobConfigurationPORelation = null;

	/**
	 * This relation holds AcquisitionLogEntryPO elements, as acquisitionLogEntryPOsRelation does,
	 * but it is a separate relation with its own accessors.
	 */
	public static RelationDescription contentionLogEntryPOsRelation = null;

	public static RelationDescription ownedResourcePOsRelation = null;

	public static RelationDescription childPOsRelation = null;

	public static RelationDescription attributeValuePOsRelation = null;

	/**
	 * Constructs a new persistent object. Use PersistenceManager to retrieve already existing persistent object.
	 * @param ObjectFactory current creating factory
	 * @param key primary key of this object
	 */
	public ProcessPO(ORMObjectFactory ObjectFactory, ProcessPOKey key)
	{
		super(ObjectFactory,key);
	}

	/**
	 * Returns the class name as factory name.
	 */
	@Override
	public String getFactoryName()
	{
		// The name comes from the runtime class, so a subclass instance reports its own class
		// name, not ProcessPO.
		return ((Object) this).getClass().getName();
	}

	/**
	 * Method to load PO object using refresh method for actualization from data store.
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * Call parents method for executing onChange method using persistence control.
	 */
	public void onChange()
	{
		super.onChange();
	}

	/**
	 * Readaccessmethod for attribute name, returned value is a loaded value representing the current data object.
	 * @return name object
	 */
	public String getName()
	{
		String attributeValue = (String)getAttributeValue(nameAttribute);
		// A stored null reads as an empty string, so this getter never returns null.
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute name, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setName(String aValue)
	{
		// onChange runs only when setAttributeValue returns true. The other attribute setters in
		// this class follow the same rule.
		if (setAttributeValue(nameAttribute,aValue))
		{
			onChange();
		}
	}

	public String getDescription()
	{
		// This reads the plain string under the same "description" key that the localized overload
		// and setDescription use.
		return  getString("description");
	}

	/**
	 * Get the description in the supplied locale or the next available fallback.
	 *
	 * @param aLocale The locale for the description
	 * @return  the description in the specific or fallback locale
	 */
	public String getDescription(LocaleInformation aLocale)
	{
		return getLocalizedString("description", aLocale);
	}

	/**
	 * <p>
	 *  Sets the description for the specific locale.
	 * </p>
	 *
	 * @param aDescription The description value for the specific locale to set.
	 * @param aLocale The locale for the description.
	 */
	@Override
	public void setDescription(String aDescription, LocaleInformation aLocale)
	{
		// Unlike the attribute setters, this calls onChange on every call, whatever
		// putLocalizedString did.
		putLocalizedString("description", aDescription, aLocale);
		onChange();
	}

	/**
	 * Readaccessmethod for attribute startDate, returned value is a loaded value representing the current data object.
	 * @return startDate object
	 */
	public Date getStartDate()
	{
		// Date getters have no empty default, so this returns null when the value is unset.
		return ((Date)getAttributeValue(startDateAttribute));
	}

	/**
	 * Writeaccessmethod for attribute startDate, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setStartDate(Date aValue)
	{
		if (setAttributeValue(startDateAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute startDate
	 * @return true if currrent attribute value null
	 */
	public boolean getStartDateNull()
	{
		return (getAttributeValue(startDateAttribute) == null);
	}

	/**
	 * Write access for null value of attribute startDate
	 * @param aFlag attribute value null when true
	 */
	public void setStartDateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(startDateAttribute,(Date) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute endDate, returned value is a loaded value representing the current data object.
	 * @return endDate object
	 */
	public Date getEndDate()
	{
		return ((Date)getAttributeValue(endDateAttribute));
	}

	/**
	 * Writeaccessmethod for attribute endDate, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setEndDate(Date aValue)
	{
		if (setAttributeValue(endDateAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute endDate
	 * @return true if currrent attribute value null
	 */
	public boolean getEndDateNull()
	{
		return (getAttributeValue(endDateAttribute) == null);
	}

	/**
	 * Write access for null value of attribute endDate
	 * @param aFlag attribute value null when true
	 */
	public void setEndDateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(endDateAttribute,(Date) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute state, returned value is a loaded value representing the current data object.
	 * @return state object
	 */
	public String getState()
	{
		String attributeValue = (String)getAttributeValue(stateAttribute);
		// A null state reads as an empty string. Use getStateNull to tell an unset state from an
		// empty one.
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute state, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setState(String aValue)
	{
		if (setAttributeValue(stateAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute state
	 * @return true if currrent attribute value null
	 */
	public boolean getStateNull()
	{
		return (getAttributeValue(stateAttribute) == null);
	}

	/**
	 * Write access for null value of attribute state
	 * @param aFlag attribute value null when true
	 */
	public void setStateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(stateAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute type, returned value is a loaded value representing the current data object.
	 * @return type object
	 */
	public String getType()
	{
		String attributeValue = (String)getAttributeValue(typeAttribute);
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute type, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setType(String aValue)
	{
		if (setAttributeValue(typeAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute type
	 * @return true if currrent attribute value null
	 */
	public boolean getTypeNull()
	{
		return (getAttributeValue(typeAttribute) == null);
	}

	/**
	 * Write access for null value of attribute type
	 * @param aFlag attribute value null when true
	 */
	public void setTypeNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(typeAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute user, returned value is a loaded value representing the current data object.
	 * @return user object
	 */
	public com.cyrinor.beehive.core.capi.user.User getUser()
	{
		String userID = ((String)getAttributeValue(userIDAttribute));

		// A null, empty or whitespace-only ID yields null. So getUserNull can be false while
		// getUser returns null.
		if (userID == null || userID.trim().isEmpty())
		{
			return null;	
		}
		else
		{
			// A new User is built from the stored ID on every call, and no instance is kept.
			return new User(userID);
		}
	}

	/**
	 * Writeaccessmethod for attribute user, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setUser(com.cyrinor.beehive.core.capi.user.User aValue)
	{
		// aValue must not be null, because getID is called on it. Use setUserNull to clear the
		// user.
		if (setAttributeValue(userIDAttribute,aValue.getID()))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute user
	 * @return true if currrent attribute value null
	 */
	public boolean getUserNull()
	{
		return (getAttributeValue(userIDAttribute) == null);
	}

	/**
	 * Write access for null value of attribute user
	 * @param aFlag attribute value null when true
	 */
	public void setUserNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(userIDAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute hostName, returned value is a loaded value representing the current data object.
	 * @return hostName object
	 */
	public String getHostName()
	{
		String attributeValue = (String)getAttributeValue(hostNameAttribute);
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute hostName, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setHostName(String aValue)
	{
		if (setAttributeValue(hostNameAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute hostName
	 * @return true if currrent attribute value null
	 */
	public boolean getHostNameNull()
	{
		return (getAttributeValue(hostNameAttribute) == null);
	}

	/**
	 * Write access for null value of attribute hostName
	 * @param aFlag attribute value null when true
	 */
	public void setHostNameNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(hostNameAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute installationID, returned value is a loaded value representing the current data object.
	 * @return installationID object
	 */
	public String getInstallationID()
	{
		String attributeValue = (String)getAttributeValue(installationIDAttribute);
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute installationID, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setInstallationID(String aValue)
	{
		if (setAttributeValue(installationIDAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute installationID
	 * @return true if currrent attribute value null
	 */
	public boolean getInstallationIDNull()
	{
		return (getAttributeValue(installationIDAttribute) == null);
	}

	/**
	 * Write access for null value of attribute installationID
	 * @param aFlag attribute value null when true
	 */
	public void setInstallationIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(installationIDAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute serverName, returned value is a loaded value representing the current data object.
	 * @return serverName object
	 */
	public String getServerName()
	{
		String attributeValue = (String)getAttributeValue(serverNameAttribute);
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Writeaccessmethod for attribute serverName, update current attribute value in model and onChange is executed
	 * @param aValue object
	 */
	public void setServerName(String aValue)
	{
		if (setAttributeValue(serverNameAttribute,aValue))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute serverName
	 * @return true if currrent attribute value null
	 */
	public boolean getServerNameNull()
	{
		return (getAttributeValue(serverNameAttribute) == null);
	}

	/**
	 * Write access for null value of attribute serverName
	 * @param aFlag attribute value null when true
	 */
	public void setServerNameNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(serverNameAttribute,(String) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute progressSize, returned value is a loaded value representing the current data object.
	 * @return progressSize object
	 */
	public int getProgressSize()
	{
		Integer attributeValue = (Integer)getAttributeValue(progressSizeAttribute);
		// A null size reads as 0, so an unset size and a size of 0 look alike. Use
		// getProgressSizeNull to tell them apart.
		return (attributeValue != null ? attributeValue.intValue() : 0);
	}

	/**
	 * Write access for non null value of attribute progressSize
	 * @param aValue attribute value with non null requirement
	 */
	public void setProgressSize(int aValue)
	{
		// The int is boxed, so this setter can never store null.
		if (setAttributeValue(progressSizeAttribute,new Integer(aValue)))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute progressSize
	 * @return true if currrent attribute value null
	 */
	public boolean getProgressSizeNull()
	{
		return (getAttributeValue(progressSizeAttribute) == null);
	}

	/**
	 * Write access for null value of attribute progressSize
	 * @param aFlag attribute value null when true
	 */
	public void setProgressSizeNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(progressSizeAttribute,(Integer) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute progressValue, returned value is a loaded value representing the current data object.
	 * @return progressValue object
	 */
	public int getProgressValue()
	{
		Integer attributeValue = (Integer)getAttributeValue(progressValueAttribute);
		// A null value reads as 0, the same as a stored 0. Use getProgressValueNull to tell them
		// apart.
		return (attributeValue != null ? attributeValue.intValue() : 0);
	}

	/**
	 * Write access for non null value of attribute progressValue
	 * @param aValue attribute value with non null requirement
	 */
	public void setProgressValue(int aValue)
	{
		if (setAttributeValue(progressValueAttribute,new Integer(aValue)))
		{
			onChange();
		}
	}

	/**
	 * Check accessmethod for null value of attribute progressValue
	 * @return true if currrent attribute value null
	 */
	public boolean getProgressValueNull()
	{
		return (getAttributeValue(progressValueAttribute) == null);
	}

	/**
	 * Write access for null value of attribute progressValue
	 * @param aFlag attribute value null when true
	 */
	public void setProgressValueNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(progressValueAttribute,(Integer) null))
		{
			onChange();
		}
	}

	/**
	 * Readaccessmethod for attribute parentUUID, returned value is a loaded value representing the current data object.
	 * This attribute is system internal and not supposed for being changed.
	 * @return parentUUID object
	 */
	public String getParentUUID()
	{
		// This class has no setter for parentUUID. getParentNull checks the parentPO relation, not
		// this attribute.
		String attributeValue = (String)getAttributeValue(parentUUIDAttribute);
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Check accessmethod for null value of attribute parentUUID
	 * @return true if currrent attribute value null
	 */
	public boolean getParentUUIDNull()
	{
		return (getAttributeValue(parentUUIDAttribute) == null);
	}

	public Date getScheduledDate()
	{
		return (Date)getAttributeValue(scheduledDateAttribute);
	}

	public void setScheduledDate(Date scheduledDate)
	{
		if (setAttributeValue(scheduledDateAttribute, scheduledDate))
		{
			onChange();
		}
	}

	public boolean getScheduledDateNull()
	{
		return getAttributeValue(scheduledDateAttribute) == null;
	}

	public void setScheduledDateNull(boolean scheduledDateNull)
	{
		if (scheduledDateNull && setAttributeValue(scheduledDateAttribute, null))
		{
			onChange();
		}
	}

	public String getJobUUID()
	{
		String attributeValue = (String)getAttributeValue(jobUUIDAttribute);
		// A null value reads as an empty string. This class has no setter for jobUUID, and
		// getJobConfiguration reads the relation instead.
		return (attributeValue != null ? attributeValue : "");
	}

	/**
	 * Check accessmethod for null value of attribute jobUUID
	 * @return true if currrent attribute value null
	 */
	public boolean getJobUUIDNull()
	{
		return (getAttributeValue(jobUUIDAttribute) == null);
	}

	/**
	 * Readaccessmethod for relation acquisitionLogEntryPOs.
	 * @return related acquisitionLogEntryPOs collection
	 */
	public Collection<AcquisitionLogEntryPO> getAcquisitionLogEntryPOs()
	{
		return (Collection<AcquisitionLogEntryPO>)getRelatedObjects(acquisitionLogEntryPOsRelation);
	}

	/**
	 * Returns true if the specified AcquisitionLogEntryPO is contained in the acquisitionLogEntryPOs collection.
	 *
	 * @param anElement instance
	 * @return true if the specified instance is contained in the collection
	 */
	public boolean isInAcquisitionLogEntryPOs(AcquisitionLogEntryPO anElement)
	{
		return getAcquisitionLogEntryPOs().contains(anElement);
	}

	/**
	 * Get the count of elements in the collection acquisitionLogEntryPOs.
	 *
	 * @return count of elements in the collection acquisitionLogEntryPOs
	 */
	public int getAcquisitionLogEntryPOsCount()
	{
		return getAcquisitionLogEntryPOs().size();
	}

	/**
	 * Get an iterator over all elements of the acquisitionLogEntryPOs collection.
	 *
	 * @return an iterator over all elements of the acquisitionLogEntryPOs collection
	 */
	public Iterator<AcquisitionLogEntryPO> createAcquisitionLogEntryPOsIterator()
	{
		return getAcquisitionLogEntryPOs().iterator();
	}

	/**
	 * Writeaccessmethod to add a relation to the acquisitionLogEntryPOs collection.
	 * @param instance relation to the AcquisitionLogEntryPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void addToAcquisitionLogEntryPOs(AcquisitionLogEntryPO instance)
	{
		// Null is rejected before the relation is touched, so the relation never receives a null
		// element.
		if (instance == null)
		{
			throw new NullPointerException("AcquisitionLogEntryPO parameter is null.");
		}

		addToRelatedObjects(acquisitionLogEntryPOsRelation, instance);
	}

	/**
	 * Remove a relation from the acquisitionLogEntryPOs collection.
	 * @param instance relation to the AcquisitionLogEntryPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void removeFromAcquisitionLogEntryPOs(AcquisitionLogEntryPO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("AcquisitionLogEntryPO parameter is null.");
		}

		removeFromRelatedObjects(acquisitionLogEntryPOsRelation, instance);
	}

	/**
	 * Readaccessmethod for relation parentPO.
	 * @return related parentPO object
	 */
	public ProcessPO getParentPO()
	{
		return (ProcessPO)getRelatedObject(parentPORelation);
	}

	/**
	 * Accesssmethod for relation parentPO.
	 * @param instance to be assigned
	 */
	public void setParentPO(ProcessPO instance)
	{
		setRelatedObject(parentPORelation,instance);
	}

	/**
	 * Readaccessmethod for relation jobConfigurationPO.
	 * @return related jobConfigurationPO object
	 */
	public JobConfigurationPO getJobConfigurationPO()
	{
		return (JobConfigurationPO)getRelatedObject(jobConfigurationPORelation);
	}

	/**
	 * Accesssmethod for relation jobConfigurationPO.
	 * @param instance to be assigned
	 */
	public void setJobConfigurationPO(JobConfigurationPO instance)
	{
		setRelatedObject(jobConfigurationPORelation,instance);
	}

	/**
	 * Readaccessmethod for relation contentionLogEntryPOs.
	 * @return related contentionLogEntryPOs collection
	 */
	public Collection<AcquisitionLogEntryPO> getContentionLogEntryPOs()
	{
		return (Collection<AcquisitionLogEntryPO>)getRelatedObjects(contentionLogEntryPOsRelation);
	}

	/**
	 * Returns true if the specified AcquisitionLogEntryPO is contained in the contentionLogEntryPOs collection.
	 *
	 * @param anElement instance
	 * @return true if the specified instance is contained in the collection
	 */
	public boolean isInContentionLogEntryPOs(AcquisitionLogEntryPO anElement)
	{
		return getContentionLogEntryPOs().contains(anElement);
	}

	/**
	 * Get the count of elements in the collection contentionLogEntryPOs.
	 *
	 * @return count of elements in the collection contentionLogEntryPOs
	 */
	public int getContentionLogEntryPOsCount()
	{
		return getContentionLogEntryPOs().size();
	}

	/**
	 * Get an iterator over all elements of the contentionLogEntryPOs collection.
	 *
	 * @return an iterator over all elements of the contentionLogEntryPOs collection
	 */
	public Iterator<AcquisitionLogEntryPO> createContentionLogEntryPOsIterator()
	{
		return getContentionLogEntryPOs().iterator();
	}

	/**
	 * Writeaccessmethod to add a relation to the contentionLogEntryPOs collection.
	 * @param instance relation to the AcquisitionLogEntryPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void addToContentionLogEntryPOs(AcquisitionLogEntryPO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("AcquisitionLogEntryPO parameter is null.");
		}

		addToRelatedObjects(contentionLogEntryPOsRelation, instance);
	}

	/**
	 * Remove a relation from the contentionLogEntryPOs collection.
	 * @param instance relation to the AcquisitionLogEntryPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void removeFromContentionLogEntryPOs(AcquisitionLogEntryPO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("AcquisitionLogEntryPO parameter is null.");
		}

		removeFromRelatedObjects(contentionLogEntryPOsRelation, instance);
	}

	/**
	 * Readaccessmethod for relation ownedResourcePOs.
	 * @return related ownedResourcePOs collection
	 */
	public Collection<ResourcePO> getOwnedResourcePOs()
	{
		return (Collection<ResourcePO>)getRelatedObjects(ownedResourcePOsRelation);
	}

	/**
	 * Returns true if the specified ResourcePO is contained in the ownedResourcePOs collection.
	 *
	 * @param anElement instance
	 * @return true if the specified instance is contained in the collection
	 */
	public boolean isInOwnedResourcePOs(ResourcePO anElement)
	{
		return getOwnedResourcePOs().contains(anElement);
	}

	/**
	 * Get the count of elements in the collection ownedResourcePOs.
	 *
	 * @return count of elements in the collection ownedResourcePOs
	 */
	public int getOwnedResourcePOsCount()
	{
		return getOwnedResourcePOs().size();
	}

	/**
	 * Get an iterator over all elements of the ownedResourcePOs collection.
	 *
	 * @return an iterator over all elements of the ownedResourcePOs collection
	 */
	public Iterator<ResourcePO> createOwnedResourcePOsIterator()
	{
		return getOwnedResourcePOs().iterator();
	}

	/**
	 * Writeaccessmethod to add a relation to the ownedResourcePOs collection.
	 * @param instance relation to the ResourcePO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void addToOwnedResourcePOs(ResourcePO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("ResourcePO parameter is null.");
		}

		addToRelatedObjects(ownedResourcePOsRelation, instance);
	}

	/**
	 * Remove a relation from the ownedResourcePOs collection.
	 * @param instance relation to the ResourcePO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void removeFromOwnedResourcePOs(ResourcePO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("ResourcePO parameter is null.");
		}

		removeFromRelatedObjects(ownedResourcePOsRelation, instance);
	}

	/**
	 * Readaccessmethod for relation childPOs.
	 * @return related childPOs collection
	 */
	public Collection<ProcessPO> getChildPOs()
	{
		return (Collection<ProcessPO>)getRelatedObjects(childPOsRelation);
	}

	/**
	 * Returns true if the specified ProcessPO is contained in the childPOs collection.
	 *
	 * @param anElement instance
	 * @return true if the specified instance is contained in the collection
	 */
	public boolean isInChildPOs(ProcessPO anElement)
	{
		return getChildPOs().contains(anElement);
	}

	/**
	 * Get the count of elements in the collection childPOs.
	 *
	 * @return count of elements in the collection childPOs
	 */
	public int getChildPOsCount()
	{
		return getChildPOs().size();
	}

	/**
	 * Get an iterator over all elements of the childPOs collection.
	 *
	 * @return an iterator over all elements of the childPOs collection
	 */
	public Iterator<ProcessPO> createChildPOsIterator()
	{
		return getChildPOs().iterator();
	}

	/**
	 * Writeaccessmethod to add a relation to the childPOs collection.
	 * @param instance relation to the ProcessPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void addToChildPOs(ProcessPO instance)
	{
		// Null is rejected here as well, so a null child is never added to the relation.
		if (instance == null)
		{
			throw new NullPointerException("ProcessPO parameter is null.");
		}

		addToRelatedObjects(childPOsRelation, instance);
	}

	/**
	 * Remove a relation from the childPOs collection.
	 * @param instance relation to the ProcessPO class
	 * @throws NullPointerException if the parameter is <code>null</code>
	 */
	public void removeFromChildPOs(ProcessPO instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("ProcessPO parameter is null.");
		}

		removeFromRelatedObjects(childPOsRelation, instance);
	}

	/**
	 * Readaccessmethod for relation attributeValuePOs.
	 * @return related attributeValuePOs collection
	 */
	public Collection<ProcessPOAttributeValuePO> getAttributeValuePOs()
	{
		return (Collection<ProcessPOAttributeValuePO>)getRelatedObjects(attributeValuePOsRelation);
	}

	/**
	 * Returns true if the specified ProcessPOAttributeValuePO is contained in the attributeValuePOs collection.
	 *
	 * @param anElement instance
	 * @return true if the specified instance is contained in the collection
	 */
	public boolean isInAttributeValuePOs(ProcessPOAttributeValuePO anElement)
	{
		return getAttributeValuePOs().contains(anElement);
	}

	/**
	 * Get the count of elements in the collection attributeValuePOs.
	 *
	 * @return count of elements in the collection attributeValuePOs
	 */
	public int getAttributeValuePOsCount()
	{
		return getAttributeValuePOs().size();
	}

	/**
	 * Get an iterator over all elements of the attributeValuePOs collection.
	 *
	 * @return an iterator over all elements of the attributeValuePOs collection
	 */
	public Iterator<ProcessPOAttributeValuePO> createAttributeValuePOsIterator()
	{
		return getAttributeValuePOs().iterator();
	}

	/************************************************************************************************
	 *
	 * Operation implementations from interfaces
	 *
	 ***********************************************************************************************/

	public boolean isInAttributeValues(AttributeValue anElement)
	{
		// anElement must be a ProcessPOAttributeValuePO or null. Any other AttributeValue throws
		// ClassCastException.
		return isInAttributeValuePOs((ProcessPOAttributeValuePO)anElement);
	}

	public int getAttributeValuesCount()
	{
		return getAttributeValuePOsCount();
	}

	public Iterator<AttributeValue> createAttributeValuesIterator()
	{
		// Generic iterators are invariant, so the iterator is cast through the raw Iterator type.
		// Its elements are not checked.
		return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
	}

	/**
	 * Inherited from interface Process.
	 */
	public com.cyrinor.beehive.core.capi.locking.Process getParent()
	{
		return getParentPO();
	}

	public void setParent(com.cyrinor.beehive.core.capi.locking.Process aValue)
	{
		// A ProcessWrapper is unwrapped, so the relation stores the underlying process and not the
		// wrapper.
		if (aValue instanceof ProcessWrapper)
		{
			setParentPO((ProcessPO)((ProcessWrapper)aValue).getProcess());
		}
		else
		{
			// Null is passed on unchanged. Any other Process that is not a ProcessPO throws
			// ClassCastException.
			setParentPO((ProcessPO)aValue);
		}
	}

	public boolean getParentNull()
	{
		return (getParent() == null);
	}

	public void setParentNull(boolean aFlag)
	{
		// A false flag leaves the parent unchanged, and only true clears it.
		if (aFlag)
		{
			setParentPO(null);
		}
	}

	public Collection getChilds()
	{
		// This is a raw view of getChildPOs, so its elements are ProcessPO objects.
		return (Collection)getChildPOs();
	}

	public boolean isStartedByThisAppServer()
	{
		// The environment values must not be null, because equals is called on them. The stored
		// values read as empty strings when null.
		ServerEnvironment environment = ServerEnvironment.getInstance();

		// the host origin is detected by the host name, installation id and
		// server name
		return (environment.getHostName().equals(this.getHostName())
				&& environment.getInstallationID().equals(this.getInstallationID()) && environment
				.getServerName().equals(this.getServerName()));
	}

	public Iterator createResourcesIterator()
	{
		return createOwnedResourcePOsIterator();
	}

	public String dump()
	{
		// 512 is only the initial capacity, and the buffer grows for longer text.
		StringBuffer b = new StringBuffer(512); // approximate

		try
		{
			// The output looks like
			// processid=<uuid>;processname=<name>;processstate=<state>;processuser=<user id or
			// n/a>.
			b.append("processid=").append(this.getUUID()).append(";processname=").append(this.getName())
					.append(";processstate=").append(this.getState());

			b.append(";processuser=");
			// This tests the raw user ID for null, then reads the user through getUser.
			if (!this.getUserNull())
			{
				com.cyrinor.beehive.core.capi.user.User user = this.getUser();
				b.append(user.getID());
			}
			else
			{
				b.append("n/a");
			}
		}
		catch (Exception e)
		{
			// Any exception discards the partial text. The result is then only the error message,
			// never a mix of the two.
			b.setLength(0);
			b.append("Process description n/a: ").append(e.getMessage());
		}

		return b.toString();
	}

	public JobConfiguration getJobConfiguration()
	{
		// This returns the related JobConfigurationPO, and the jobUUID attribute is not consulted.
		return getJobConfigurationPO();
	}
}
