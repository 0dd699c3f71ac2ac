package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;
import com.cyrinor.beehive.core.internal.locking.ResourcePOFactory;
import com.cyrinor.beehive.core.internal.locking.ResourcePOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * A resource assignment for a staging group.
 */
public class StagingGroupResourceAssignmentPO extends com.cyrinor.beehive.orm.capi.common.ORMObject
{
    /**
    * Instance of AttributeDescription defined for stagingGroupID. 
    */        
    public static AttributeDescription stagingGroupIDAttribute = null;
    /**
    * Instance of AttributeDescription defined for resourceID. 
    */        
    public static AttributeDescription resourceIDAttribute = null;
    /**
    * Instance of AttributeDescription defined for oca. 
    */        
    public static AttributeDescription ocaAttribute = null;
    /**
    * Instance of RelationDescription defined for StagingGroupPO. 
    */        
    public static RelationDescription stagingGroupPORelation = null;

    /**
     * Creates a new instance of this class.
     *
     * @param aFactory the factory for this class
     * @param aKey the pokey of this object
     */
    public StagingGroupResourceAssignmentPO(ORMObjectFactory aFactory, StagingGroupResourceAssignmentPOKey aKey)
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
        // Returns the runtime class name, so a subclass reports its own name.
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
     */    
    public void onChange()
    {
        // intentionally left blank
    }

    /**
     * Get the unique ID of the staging group part of this resource assignment.
	 *
     * @returns the ID of the staging group.
     */

    public String getStagingGroupID()
    {
        // Null is mapped to "", so this getter never returns null.
        String lValue = (String)getAttributeValue(stagingGroupIDAttribute);
    
        return lValue == null ? "" : lValue;
    }

    /**
     * Get the unique ID of the resource associated with the staging group.
     * @returns the ID of the resource.
     */

    public String getResourceID()
    {
        String lValue = (String)getAttributeValue(resourceIDAttribute);
    
        return lValue == null ? "" : lValue;
    }

    /**
     * Get the object change action (OCA) configured for this resource assignment.
     * @returns the object change action, 0 if unset.
     */

    public int getOca()
    {
        // An unset oca reads as 0, the same as a stored 0; getOcaNull tells them apart.
        Integer lValue = (Integer)getAttributeValue(ocaAttribute);
    
        return lValue == null ? 0 : lValue.intValue();
    }

    /**
     * Has no effect; the object change action is not stored.
     *
     * @param anOca object change action, ignored.
     */

    public void setOca(int anOca)
    {
    }

    /**
     * Returns <code>true</code> if the oca is set to <code>null</code>
     *
     * @return boolean.
     */
    public boolean getOcaNull()
    {
        // Checks the raw attribute, because getOca maps null to 0.
        return (getAttributeValue(ocaAttribute) == null) ? true : false;
    }
    
    /**
     * Has no effect; the oca is not changed.
     *
     * @param aFlag ignored.
     */
    public void setOcaNull(boolean aFlag)
    {
    }
    
    /**
     * Returns the related object.
     *
     * @return the releated object.
     */    

    public StagingGroupPO getStagingGroupPO()
    {
        return (StagingGroupPO)getRelatedObject(stagingGroupPORelation);
        
    }
    
    /**
     * Returns the associated locking resource. 
	 * If no resource with the assigned resource ID is found,
	 * a <code>null</code> value will be returned.
	 *
	 * @return instance or <code>null</code>.
     */    
    public ResourcePO getResourcePO()
    {
        // The factory is looked up on every call, and createResourcesIterator calls this twice per
        // assignment. Returns null when no resource has the assigned ID.
        ResourcePOFactory factory = (ResourcePOFactory) NamingMgr.getInstance().lookupFactory(ResourcePO.class);
        return factory.getObjectByPrimaryKey(new ResourcePOKey(getResourceID()));
    }
}
