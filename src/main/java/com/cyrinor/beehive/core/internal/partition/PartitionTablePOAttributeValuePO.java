/*
 * Persistent extensible attribute value belonging to a PartitionTablePO. Its static owner relation
 * descriptor is assigned by the PartitionTablePOAttributeValuePOFactory constructor and read by
 * getOwner.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class PartitionTablePOAttributeValuePO extends AttributeValuePO
{
 
    // relations
    public static RelationDescription ownerRelation = null;

    public PartitionTablePOAttributeValuePO(ORMObjectFactory factory, PartitionTablePOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        this.refresh();
    }


    public void onChange()
    {
        super.onChange();

    }


    /**
     * getter/setter for relation - owner - -
    */
    public PartitionTablePO getOwner()
    {
        // The owner is set by the factory's create method; the result is cast to PartitionTablePO.
        return (PartitionTablePO)getRelatedObject(ownerRelation);
    }

}
