/*
 * Persistent attribute-value row whose owner is a ManufacturerNamePO; it adds only the owner
 * lookup to the inherited value handling. The public static ownerRelation starts as null and must
 * be set before getOwner is called, since that method passes it to the inherited relation lookup.
 */
package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class ManufacturerNamePOAttributeValuePO extends AttributeValuePO{

    /**
     * declaration of relation for passing through constructor
    */
    public static RelationDescription ownerRelation = null;


    public ManufacturerNamePOAttributeValuePO(ORMObjectFactory anOFactory, ManufacturerNamePOAttributeValuePOKey aPrimaryKey)
    {
        super(anOFactory, aPrimaryKey);
    }

    public String getFactoryName() 
    {
        return getClass().getName();
    }

    public void load() 
    {
        refresh();
    }    

    @Override
    public void onChange() 
    {        
    	super.onChange();
    }

    // constraint for maximum role cardinality
    @Override
    public ManufacturerNamePO getOwner()
    {
        // Narrows the owner to ManufacturerNamePO; an owner of another type raises
        // ClassCastException.
        return (ManufacturerNamePO) getRelatedObject(ownerRelation);
    }    

}
