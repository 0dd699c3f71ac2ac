package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Objects of this class represent the relationship between a workflow activity and its assigned user group.
 * 
 */
@SuppressWarnings("unused")
public class ActivityUserGroupAssignmentPO extends ORMObject
{
    // ORM attribute / relation descriptions, initialized by the factory

	/** The description of the "activityID" attribute. */
	public static AttributeDescription activityIDAttribute = null;
	/** The description of the "userGroupID" attribute. */
	public static AttributeDescription userGroupIDAttribute = null;
	/** The description of the "userGroupDomainID" attribute. */
	public static AttributeDescription userGroupDomainIDAttribute = null;
	/** The description of the "oca" attribute. */
	public static AttributeDescription ocaAttribute = null;
	/** The description of the "activity" relation. */
	public static RelationDescription activityRelation = null;
	
	/**
	 * The ActivityUserGroupAssignmentPO constructor for creation of a new basic object by Factory.
	 * 
	 * @param objectFactory
	 * @param objectKey
	 */
	public ActivityUserGroupAssignmentPO(ORMObjectFactory objectFactory, ActivityUserGroupAssignmentPOKey objectKey)
	{
		super(objectFactory, objectKey);
	}
	
	/**
	 * @return String
	 */
	public String getFactoryName() 
	{
		return getClass().getName();
	}
	
    /**
     * Initialize the object after creating it in the Factory. 
     */
    public void load()
    {
        refresh();
    }
    
    /**
     * Notify the object that an attribute or relation that it references has changed.
     */
    public void onChange() 
    {
    }
    
    /**
     * return ActivityID
     * @return String
     */
    public String getActivityID()
    {
		// The description fields hold null until an ActivityUserGroupAssignmentPOFactory has been
		// constructed, since only its constructor assigns them.
		String value = (String) getAttributeValue(activityIDAttribute);
		// A missing activityID is reported as the empty string, never null.
		return value != null ? value : "";
    }
    /**
     * return UserGroupID
     * @return String
     */
    public String getUserGroupID()
    {
		String value = (String) getAttributeValue(userGroupIDAttribute);
		// A missing userGroupID is reported as the empty string, never null.
		return value != null ? value : "";
    }
    /**
     * return UserGroupDomainID
     * @return String
     */
    public String getUserGroupDomainID()
    {
		String value = (String) getAttributeValue(userGroupDomainIDAttribute);
		// A missing userGroupDomainID is reported as the empty string, never null.
		return value != null ? value : "";
    }
    /**
     * return OCA
     * @return int
     */
    public int getOca()
    {
		Integer value = (Integer) getAttributeValue(ocaAttribute);
		// A null oca reads as 0; use getOcaNull to tell a stored 0 from no value.
		return value != null ? value.intValue() : 0;
    }
    /**
     * set OCA; has no effect
     * @param aValue
     */
    public void setOca(int aValue)
    {
    }
    /**
     * return whether OCA is null
     * @return boolean
     */
    public boolean getOcaNull()
    {
        // This is the only way to see that oca is unset, because getOca maps null to 0.
        return (getAttributeValue(ocaAttribute) == null);
    }
    /**
     * set is OCA null; has no effect
     * @param aFlag
     */
    public void setOcaNull(boolean aFlag)
    {
    }
    /**
     * get Activity
     * @return WorkflowActivityPO
     */
    public WorkflowActivityPO getActivity()
    {
        // The related activity is resolved through the relation description, not by looking up
        // getActivityID.
        return (WorkflowActivityPO) getRelatedObject(activityRelation);
    }
}
