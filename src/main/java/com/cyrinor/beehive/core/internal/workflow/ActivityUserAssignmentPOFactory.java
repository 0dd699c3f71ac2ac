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
public class ActivityUserAssignmentPOFactory extends Factory
{
    /** The internal factory name */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.ActivityUserAssignmentPO";
	
	/**
	 * Constructor for the Factory.
	 * 
	 * @param objectPersistenceEngine system persistence engine
	 * @param aClassDescription persistence class description for the user factory 	
	 */
	public ActivityUserAssignmentPOFactory(ORMEngine objectPersistenceEngine, ClassDescription aClassDescription)
	{
		super(objectPersistenceEngine, aClassDescription);
		
        // initialize ORM attribute references
        ActivityUserAssignmentPO.activityIDAttribute = aClassDescription.getAttributeDescription("activityID"); //$NON-NLS-1$
        // These static descriptions are shared by all ActivityUserAssignmentPO instances. Each new
        // factory overwrites them with the descriptions from its own class description.
        ActivityUserAssignmentPO.userIDAttribute = aClassDescription.getAttributeDescription("userID"); //$NON-NLS-1$
        ActivityUserAssignmentPO.ocaAttribute = aClassDescription.getAttributeDescription("oca"); //$NON-NLS-1$
        ActivityUserAssignmentPO.activityRelation = aClassDescription.getRelationDescription("activity"); //$NON-NLS-1$
	}

    /**
     * This is a unified method to create a new ActivityUserAssignmentPO instance.
     * @param userID - the ID of the user
     * @param activity - The activity to which this user is assigned.
     * @return ActivityUserAssignmentPO - The newly created instance.
     */
    public ActivityUserAssignmentPO create(String userID, WorkflowActivityPO activity)
    {
    	// activity must not be null, because it is dereferenced here.
    	String activityID = activity.getUUID(); // use UUID of the activity, NOT the name.
		// The key pairs the activity UUID with the user ID, so a user can be assigned to a given
		// activity at most once under one key.
		ActivityUserAssignmentPOKey klass = new ActivityUserAssignmentPOKey(activityID, userID);
		
		// the creation is done through the persistence manager.
		ActivityUserAssignmentPO instance = (ActivityUserAssignmentPO) getEngine().getPersistenceManager().createObject(klass, getClassDescription());
		
		// link the new assignment to its activity
		instance.setRelatedObject(ActivityUserAssignmentPO.activityRelation, activity);
    	
    	return instance;
    }
    
	/**
	 * Removes the assignment with the given key, if it exists.
	 * 
	 * @param key ActivityUserAssignmentPOKey
	 */
	public void remove (ActivityUserAssignmentPOKey key)
	{
		// Removing a key that has no stored assignment does nothing.
		ActivityUserAssignmentPO object = getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}
	
	// typed primary key lookups

    public ActivityUserAssignmentPO findByPrimaryKey(ActivityUserAssignmentPOKey primaryKey) throws FinderException
    {
        // This throws FinderException when the lookup fails, whereas getObjectByPrimaryKey
        // declares no exception.
        return (ActivityUserAssignmentPO) super.findByPrimaryKeyObject(primaryKey);
    }

    public ActivityUserAssignmentPO getObjectByPrimaryKey(ActivityUserAssignmentPOKey primaryKey)
	{
        return (ActivityUserAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey);
	}
	
    public ActivityUserAssignmentPO findByPrimaryKey(ActivityUserAssignmentPOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (ActivityUserAssignmentPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    public ActivityUserAssignmentPO getObjectByPrimaryKey(ActivityUserAssignmentPOKey primaryKey, FindMode findMode)
	{
        return (ActivityUserAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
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
        return getEngine().getPersistenceManager().getObjectsByAttribute(activityID, ActivityUserAssignmentPO.activityIDAttribute, getClassDescription());
	}
	
    public ORMObjectCollection getObjectsByActivityID(String activityID, CacheMode cacheMode)
	{
        return getEngine().getPersistenceManager().getObjectsByAttribute(activityID, ActivityUserAssignmentPO.activityIDAttribute, getClassDescription(), cacheMode);
	}
	
    // finders by userID
    public Enumeration findByUserID(String userID)
    {
        // The collection from getObjectsByUserID is wrapped so callers get the older Enumeration
        // API.
        return Collections.enumeration(getObjectsByUserID(userID));
    }
    
    public ORMObjectCollection getObjectsByUserID(String userID)
	{
        // This returns every assignment of the user across all activities.
        return getEngine().getPersistenceManager().getObjectsByAttribute(userID, ActivityUserAssignmentPO.userIDAttribute, getClassDescription());
	}
	
    public ORMObjectCollection getObjectsByUserID(String userID, CacheMode cacheMode)
	{
        return getEngine().getPersistenceManager().getObjectsByAttribute(userID, ActivityUserAssignmentPO.userIDAttribute, getClassDescription(), cacheMode);
	}
}
