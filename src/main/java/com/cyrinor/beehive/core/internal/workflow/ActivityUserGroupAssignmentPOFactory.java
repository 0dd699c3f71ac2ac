package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * This class extends the Factory class to provide additional custom methods.
 * 
 */
@SuppressWarnings("unused")
public class ActivityUserGroupAssignmentPOFactory extends Factory
{
    /** The internal factory name */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.ActivityUserGroupAssignmentPO";
	
	/**
	 * Constructor for the Factory.
	 * 
	 * @param objectPersistenceEngine system persistence engine
	 * @param aClassDescription persistence class description for the user factory 	
	 */
	public ActivityUserGroupAssignmentPOFactory(ORMEngine objectPersistenceEngine, ClassDescription aClassDescription)
	{
		super(objectPersistenceEngine, aClassDescription);
		
        // initialize ORM attribute references
        ActivityUserGroupAssignmentPO.activityIDAttribute = aClassDescription.getAttributeDescription("activityID"); //$NON-NLS-1$
        // These static descriptions are shared by all ActivityUserGroupAssignmentPO instances.
        // Each new factory overwrites them with the descriptions from its own class description.
        ActivityUserGroupAssignmentPO.userGroupIDAttribute = aClassDescription.getAttributeDescription("userGroupID"); //$NON-NLS-1$
        ActivityUserGroupAssignmentPO.userGroupDomainIDAttribute = aClassDescription.getAttributeDescription("userGroupDomainID"); //$NON-NLS-1$
        ActivityUserGroupAssignmentPO.ocaAttribute = aClassDescription.getAttributeDescription("oca"); //$NON-NLS-1$
        ActivityUserGroupAssignmentPO.activityRelation = aClassDescription.getRelationDescription("activity"); //$NON-NLS-1$
	}

    /**
     * This is a unified method to create a new <code>ActivityUserGroupAssignmentPO</code> instance.
     * @param userGroupID the ID of the user group
     * @param userGroupDomainID - The domain ID of the userGroup
     * @param activity - The activity to which this user group is assigned.
     * @return ActivityUserGroupAssignmentPO - The newly created instance.
     */
    public ActivityUserGroupAssignmentPO create(String userGroupID, String userGroupDomainID, WorkflowActivityPO activity)
    {
    	// activity must not be null, because it is dereferenced here.
    	String activityID = activity.getUUID(); // use UUID of the activity, NOT the name.
		// A group is identified by its ID together with its domain ID. The same group ID in two
		// domains therefore yields two distinct assignments for one activity.
		ActivityUserGroupAssignmentPOKey klass = new ActivityUserGroupAssignmentPOKey(activityID, userGroupID, userGroupDomainID);
		
		// the creation is done through the persistence manager.
		ActivityUserGroupAssignmentPO instance = (ActivityUserGroupAssignmentPO) getEngine().getPersistenceManager().createObject(klass, getClassDescription());
		
		// link the new assignment to its activity
		instance.setRelatedObject(ActivityUserGroupAssignmentPO.activityRelation, activity);
    	
    	return instance;
    }
    
	/**
	 * Removes the assignment with the given key, if it exists.
	 * 
	 * @param key ActivityUserGroupAssignmentPOKey
	 */
	public void remove (ActivityUserGroupAssignmentPOKey key)
	{
		// Removing a key that has no stored assignment does nothing.
		ActivityUserGroupAssignmentPO object = getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}
	
	// typed primary key lookups

    public ActivityUserGroupAssignmentPO findByPrimaryKey(ActivityUserGroupAssignmentPOKey primaryKey) throws FinderException
    {
        // This throws FinderException when the lookup fails, whereas getObjectByPrimaryKey
        // declares no exception.
        return (ActivityUserGroupAssignmentPO) super.findByPrimaryKeyObject(primaryKey);
    }

    public ActivityUserGroupAssignmentPO getObjectByPrimaryKey(ActivityUserGroupAssignmentPOKey primaryKey)
	{
        return (ActivityUserGroupAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey);
	}
	
    public ActivityUserGroupAssignmentPO findByPrimaryKey(ActivityUserGroupAssignmentPOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (ActivityUserGroupAssignmentPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    public ActivityUserGroupAssignmentPO getObjectByPrimaryKey(ActivityUserGroupAssignmentPOKey primaryKey, FindMode findMode)
	{
        return (ActivityUserGroupAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
	}
	
    // finders by activityID
    public Enumeration findByActivityID(String activityID)
    {
        // The collection from getObjectsByActivityID is wrapped so callers get the older
        // Enumeration API.
        return Collections.enumeration(getObjectsByActivityID(activityID));
    }
    
    public ORMObjectCollection getObjectsByActivityID(String activityID)
	{
        // This matches on the activityID attribute, which create fills with the activity UUID, not
        // its name.
        return getEngine().getPersistenceManager().getObjectsByAttribute(activityID, ActivityUserGroupAssignmentPO.activityIDAttribute, getClassDescription());
	}
	
    public ORMObjectCollection getObjectsByActivityID(String activityID, CacheMode cacheMode)
	{
        return getEngine().getPersistenceManager().getObjectsByAttribute(activityID, ActivityUserGroupAssignmentPO.activityIDAttribute, getClassDescription(), cacheMode);
	}
	
    // finders by userGroupID
    public Enumeration findByUserGroupID(String userGroupID)
    {
        return Collections.enumeration(getObjectsByUserGroupID(userGroupID));
    }
    
    public ORMObjectCollection getObjectsByUserGroupID(String userGroupID)
	{
        // This matches on userGroupID alone, so assignments of same-ID groups from every domain
        // are returned together.
        return getEngine().getPersistenceManager().getObjectsByAttribute(userGroupID, ActivityUserGroupAssignmentPO.userGroupIDAttribute, getClassDescription());
	}
	
    public ORMObjectCollection getObjectsByUserGroupID(String userGroupID, CacheMode cacheMode)
	{
        return getEngine().getPersistenceManager().getObjectsByAttribute(userGroupID, ActivityUserGroupAssignmentPO.userGroupIDAttribute, getClassDescription(), cacheMode);
	}
}
