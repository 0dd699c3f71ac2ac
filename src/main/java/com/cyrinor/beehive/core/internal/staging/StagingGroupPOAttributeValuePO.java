package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * PO.
 */
public class StagingGroupPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{
    /**
    * Instance of RelationDescription defined for owner. 
    */        
    public static RelationDescription ownerRelation = null;

    /**
     * Creates a new instance of this class.
     *
     * @param aFactory the factory for this class
     * @param aKey the pokey of this object
     */
    public StagingGroupPOAttributeValuePO(ORMObjectFactory aFactory, StagingGroupPOAttributeValuePOKey aKey)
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
        // Returns the runtime class name, which matches the factory's FACTORY_NAME for this PO.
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
     * Returns the related object.
     *
     * @return the releated object.
     */    

    public StagingGroupPO getOwner()
    {
        // ownerRelation stays null until a StagingGroupPOAttributeValuePOFactory has been
        // constructed.
        return (StagingGroupPO)getRelatedObject(ownerRelation);
        
    }
    
}
