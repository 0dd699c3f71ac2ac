/*
 * Creates, looks up and removes OrderPOAttributeValuePO objects through the ORM engine's
 * persistence manager. Its constructor puts the attribute and relation descriptions into static
 * fields of OrderPOAttributeValuePO, so a factory has to be built before those objects read or
 * write their domain ID or owner. create keys each value by its owning order's UUID plus name and
 * locale, links the owner and, with partitioning on, copies the owner's domain ID.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;

public class OrderPOAttributeValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
    /**
     * Equals the fully qualified class name of OrderPOAttributeValuePO, which is also what that
     * class's getFactoryName returns for a plain instance.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOAttributeValuePO";

    public OrderPOAttributeValuePOFactory( com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
                                              com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription )
    {
        super(engine,classDescription);

        // These are static assignments, so each newly built factory replaces the descriptions used
        // by every existing instance.
        OrderPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        OrderPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    
    public OrderPOAttributeValuePO create( String name,
                                           String localeID,
                                           int type,
                                           OrderPO owner )
    {
        // A null owner fails here with a NullPointerException, before anything is created.
        String ownerID = owner.getUUID();

        OrderPOAttributeValuePOKey aKey = new OrderPOAttributeValuePOKey(ownerID,name,localeID);

        OrderPOAttributeValuePO instance = (OrderPOAttributeValuePO)getEngine().getPersistenceManager().createObject(aKey,getClassDescription());

        // typeAttribute is inherited from AttributeValuePO, and the int type is stored boxed as an
        // Integer.
        instance.setAttributeValue(OrderPOAttributeValuePO.typeAttribute,new Integer(type));
        
        instance.setRelatedObject(OrderPOAttributeValuePO.ownerRelation,owner);
        
        // Transfer domain ID from the owning objects to the instance if partitioning is enabled.
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // With partitioning off, the domain ID is left unset and reads back through getDomainID as
        // an empty string.
        if(partitionMgr.isPartitioningEnabled( ))
        {
            String domainID = owner.getDomainID();
            instance.setDomainID(domainID);
        }

        return instance;
    }

    public void remove(OrderPOAttributeValuePOKey aKey)
    {
        OrderPOAttributeValuePO object = getObjectByPrimaryKey(aKey);

        // Removing a key that has no object is a no-op and raises no exception.
        if(object != null)
        {
            object.remove();
        }
    }

    public OrderPOAttributeValuePO findByPrimaryKey(OrderPOAttributeValuePOKey aKey)
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (OrderPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
    }

    public OrderPOAttributeValuePO getObjectByPrimaryKey(OrderPOAttributeValuePOKey aKey)
    {
        return (OrderPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
    }

    public OrderPOAttributeValuePO findByPrimaryKey(OrderPOAttributeValuePOKey aKey,
                                                    com.cyrinor.beehive.orm.capi.common.FindMode findMode)
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (OrderPOAttributeValuePO)super.findByPrimaryKeyObject(aKey,findMode);
    }

    public OrderPOAttributeValuePO getObjectByPrimaryKey(OrderPOAttributeValuePOKey aKey,
                                                         com.cyrinor.beehive.orm.capi.common.FindMode findMode)
    {
        return (OrderPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey,findMode);
    }
}
