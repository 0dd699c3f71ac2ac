/*
 * Attribute value row owned by a replication task. It inherits value storage from AttributeValuePO
 * and adds only the owner relation, through which getOwner returns the owning ReplicationTaskPO.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class ReplicationTaskPOAttributeValuePO extends AttributeValuePO
{

    
 
    
    
        
        
    /**
     * Null until the attribute value factory's constructor assigns it from the class description's
     * "owner" relation.
     */
    public static RelationDescription ownerRelation = null;
        
   
   
    
    
    public ReplicationTaskPOAttributeValuePO(ORMObjectFactory factory, ReplicationTaskPOAttributeValuePOKey key)
    {
        super(factory,key);
        
    }
    
    public String getFactoryName()
    {
        return getClass().getName();
    }
    
    public void load()
    {
        refresh(); 
    }
            
    public void onChange() 
    {
        super.onChange();
    }

        
  
    
    
    
    public ReplicationTaskPO getOwner()
    {
        return (com.cyrinor.beehive.core.internal.replication.ReplicationTaskPO) getRelatedObject(ownerRelation);
    }
    
    
    
    
    
    
    
}
