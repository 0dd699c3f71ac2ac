package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Objects of this class represent the relationship between a workflow activity and its assigned user.
 * 
 */
@SuppressWarnings("unused")
public class ActivityUserAssignmentPO extends ORMObject
{
    // ORM attribute / relation descriptions, initialized by the factory

	/** The description of the "activityID" attribute. */
	public static AttributeDescription activityIDAttribute = null;
	/** The description of the "userID" attribute. */
	public static AttributeDescription userIDAttribute = null;
	/** The description of the "oca" attribute. */
	public static AttributeDescription ocaAttribute = null;
	/** The description of the "activity" relation. */
	public static RelationDescription activityRelation = null;
	
	/**
	 * The ActivityUserAssignmentPO constructor for creation of a new basic object by Factory.
	 * 
	 * @param objectFactory
	 * @param objectKey
	 */
	public ActivityUserAssignmentPO(ORMObjectFactory objectFactory, ActivityUserAssignmentPOKey objectKey)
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
     * 
     * @return String
     */
    public String getActivityID()
    {
		// The description fields hold null until an ActivityUserAssignmentPOFactory has been
		// constructed, since only its constructor assigns them.
		String value = (String) getAttributeValue(activityIDAttribute);
		// A missing activityID is reported as the empty string, never null.
		return value != null ? value : "";
    }
    /**
     * 
     * @return String
     */
    public String getUserID()
    {
		String value = (String) getAttributeValue(userIDAttribute);
		// A missing userID is reported as the empty string, never null.
		return value != null ? value : "";
    }
    /**
     * 
     * @return int
     */
    public int getOca()
    {
		Integer value = (Integer) getAttributeValue(ocaAttribute);
		// A null oca reads as 0; use getOcaNull to tell a stored 0 from no value.
		return value != null ? value.intValue() : 0;
    }
    /**
     * Has no effect.
     * @param aValue
     */
    public void setOca(int aValue)
    {
    }
    /**
     * 
     * @return boolean
     */
    public boolean getOcaNull()
    {
        // This is the only way to see that oca is unset, because getOca maps null to 0.
        return (getAttributeValue(ocaAttribute) == null);
    }
    /**
     * Has no effect.
     * @param aFlag
     */
    public void setOcaNull(boolean aFlag)
    {
    }
    /**
     * 
     * @return WorkflowActivityPO
     */
    public WorkflowActivityPO getActivity()
    {
        // The related activity is resolved through the relation description, not by looking up
        // getActivityID.
        return (WorkflowActivityPO) getRelatedObject(activityRelation);
    }
}
