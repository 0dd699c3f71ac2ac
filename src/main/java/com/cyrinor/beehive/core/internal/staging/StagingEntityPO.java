package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingEntityPreparer;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents a persistent object for <code>StagingEntity</code>s.
 *
 */
public abstract class StagingEntityPO extends PersistentObjectPO implements StagingEntity
{
	/**
	 * ID of the staging group
	 */
	public static AttributeDescription stagingGroupIDAttribute = null;

	/**
	 * If this staging entity is prepared, set the flag 
	 */
	public static AttributeDescription preparationFlagAttribute = null;

	/**
	 * The name of the preparer which should be applied (optional).
	 */
	public static AttributeDescription preparerNameAttribute = null;

	/**
	 * Define the staging group of this entity.
	 */
	public static RelationDescription stagingGroupPORelation = null;

	/**
	 * The instance of this entity's preparer.
	 */
	private StagingEntityPreparer preparer;
	
	/**
	 * Constructor
	 * @param factory
	 * @param key
	 */
	public StagingEntityPO(ORMObjectFactory factory, StagingEntityPOKey key)
	{
		super(factory, key);
	}

	/**
	 * This method returns the name of the persistent object factory class.
	 * @return the name of the persistent object factory class
	 */
	public String getFactoryName()
	{
		return this.getClass().getName();
	}

	/**
	 * Refresh of the persistent data.
	 * @deprecated use refresh() or flush() instead
	 */
	@Deprecated
	public void load()
	{
		refresh();
	}

	/**
	 * On persistent change this method is called.
	 */
	public void onChange()
	{
		// Any persistent change drops the cached preparer, so the next getEntityPreparer call
		// builds it again from the current preparerName.
		preparer = null;
		super.onChange();
	}

	/**
	 * Get Value of attribute stagingGroupID.
	 * Maps the staging group ID attribute of the object.
	 * ID of the staging group
	 *
	 * @return The value of the attribute 'stagingGroupID'.
	 */
	public String getStagingGroupID()
	{
		String value = (String) this.getAttributeValue(this.stagingGroupIDAttribute);
		// An unset ID reads as "". Use getStagingGroupIDNull to tell unset from empty.
		return (value != null) ? value : "";
	}

	/**
	 * Checks whether or not attribute stagingGroupID is null.
	 *
	 * @return <code>true</code> if attribute stagingGroupID is null; otherwise <code>false</code>.
	 */
	public boolean getStagingGroupIDNull()
	{
		return (this.getAttributeValue(this.stagingGroupIDAttribute) == null);
	}

	/**
	 * Get Value of attribute <code>preparationFlag</code>.
	 * If this staging entity is prepared, set the flag
	 *
	 * @return The value of the attribute 'preparationFlag'.
	 */
	public int getPreparationFlag()
	{
		Integer value = (Integer) this.getAttributeValue(this.preparationFlagAttribute);
		// An unset flag reads as 0, which isPrepared() treats as not prepared.
		return (value != null) ? value.intValue() : 0;
	}

	/**
	 * Set the value of attribute preparationFlag.
	 * If this staging entity is prepared, set the flag
	 * @param aValue the new value of the attribute 'preparationFlag'.
	 */
	public void setPreparationFlag(int aValue)
	{
		// onChange runs only when setAttributeValue reports a real change, so writing the same
		// value keeps the cached preparer.
		if (this.setAttributeValue(this.preparationFlagAttribute, new Integer(aValue)))
		{
			this.onChange();
		}
	}

	/**
	 * Checks whether or not attribute <code>preparationFlag</code> is null.
	 * @return <code>true</code> if attribute <code>preparationFlag</code>is null; otherwise <code>false</code>.
	 */
	public boolean getPreparationFlagNull()
	{
		return (this.getAttributeValue(this.preparationFlagAttribute) == null);
	}

	/**
	 * Sets attribute <code>preparationFlag</code> to null.
	 */
	public void setPreparationFlagNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(this.preparationFlagAttribute, null))
		{
			this.onChange();
		}
	}

	/**
	 * Get Value of attribute <code>preparerName</code>.
	 * The name of the preparer which should be applied.
	 *
	 * @return The value of the attribute 'preparerName'.
	 */
	public String getPreparerName()
	{
		String value = (String) this.getAttributeValue(this.preparerNameAttribute);
		// A stored empty string is not null, so it passes the check in getEntityPreparer and then
		// fails when the class is loaded.
		return (value != null) ? value : "";
	}

	/**
	 * Set the value of attribute <code>preparerName</code>.
	 * The name of the preparer which should be applied.
	 * @param aValue the new value of the attribute 'preparerName'.
	 */
	public void setPreparerName(String aValue)
	{
		if (this.setAttributeValue(this.preparerNameAttribute, aValue))
		{
			this.onChange();
		}
	}

	/**
	 * Checks whether or not attribute <code>preparerName</code> is null.
	 * @return <code>true</code> if attribute <code>preparerName</code>is null; otherwise <code>false</code>.
	 */
	public boolean getPreparerNameNull()
	{
		return (this.getAttributeValue(this.preparerNameAttribute) == null);
	}

	/**
	 * Sets attribute <code>preparerName</code> to null.
	 */
	public void setPreparerNameNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(this.preparerNameAttribute, null))
		{
			this.onChange();
		}
	}

	/**
	 * Gets the related object for the role stagingGroup.
	 * @return StagingGroupPO
	 */
	public StagingGroupPO getStagingGroupPO()
	{
		return (StagingGroupPO) getRelatedObject(stagingGroupPORelation);
	}

	/**
	 * Sets the related object for the role stagingGroup.
	 * @param aInstance
	 */
	public void setStagingGroupPO(StagingGroupPO aInstance)
	{
		this.setRelatedObject(stagingGroupPORelation, aInstance);
	}
	
	/**
	 * Gets the related object for the role stagingGroup.
	 * @return StagingGroup
	 */
	public StagingGroup getStagingGroup()
	{
		return getStagingGroupPO();
	}
	
	/**
	 * Sets the related object for the role stagingGroup.
	 * @param aInstance
	 */
	public void setStagingGroup(StagingGroup aInstance)
	{
		this.setStagingGroupPO((StagingGroupPO) aInstance);
	}

	/**
	 * Sets the related object for the role stagingGroup and ensure
	 * that the mandatory content type of the staging group is set correctly.
	 * @param group the staging group instance to set on this object.
	 */
	public void setAndCheckStagingGroup(StagingGroup group)
	{
		// The first entity assigned to a group without a content type fixes that type from its own
		// mapped table name. Later entities mapped to another table are rejected.
		if ((group.getContentType() == null) || (group.getContentType().length() == 0))
		{
			group.setContentType(this.getClassDescription().getTableName());
		}
		else if (!group.getContentType().equals(this.getClassDescription().getTableName()))
		{
			throw new IllegalArgumentException(this.getClassDescription().getTableName() +
					" can not be assigned to staging group of content type '" +
					group.getContentType()  + "'!");
		}

		// The group is assigned only after the check, so a rejected group leaves this entity's
		// relation unchanged.
		this.setStagingGroupPO((StagingGroupPO) group);
	}

	/**
	 * Return true if the entity has been prepared already.
	 * @return preparation flag
	 */
	public boolean isPrepared()
	{
		// Only the value 1 counts as prepared.
		return (this.getPreparationFlag() == 1);
	}

	/**
	 * Creates and returns the object for preparing this entity. If no preparer is specified
	 * 'null' is returned.
	 *
	 * @return the specified preparer. Could be null.
	 */
	public StagingEntityPreparer getEntityPreparer()
	{
		// The preparer is built once and cached until onChange clears it. The instance comes from
		// the NamingMgr object graph rather than being constructed directly.
		if (this.preparer == null && !this.getPreparerNameNull())
		{
			try
			{
				Class<?> clazz = Class.forName(this.getPreparerName());

				this.preparer = (StagingEntityPreparer) NamingMgr.getObjectGraph().getInstance(clazz);
				this.preparer.setStagingEntity(this);
			}
			catch (Exception ex)
			{
				Logger.error(this, "[core] Exception", ex);
				// Any failure, including an unknown class name or a class that is not a
				// StagingEntityPreparer, becomes a SystemException that carries only the message.
				// The original exception is logged above.
				throw new SystemException("Error instantiating staging table preparer class: " + ex.getMessage());
			}
		}

		return this.preparer;
	}

	/**
	 * Get the dependency list between this and other staging entities.
	 * @return the list of staging entities on which this StagingEntity depends; empty by default.
	 */
	public Collection dependsOn()
	{
		// Returns a new empty list on each call. Subclasses return their dependencies instead.
		return new ArrayList();
	}
	
}
