/*
 * Creates, finds and removes the attribute values that belong to a BasicAddressPO, each keyed by
 * the owner's UUID, an attribute name and a locale ID. The constructor stores attribute and
 * relation descriptions in static fields of BasicAddressPOAttributeValuePO, and create then reads
 * those fields, so the factory must be built before create runs. create asks the engine's
 * persistence manager for a new object and sets its type and owner. When partitioning is enabled,
 * it also copies the owner's domain ID. The lookup methods hand the key to the base Factory and
 * cast the result.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class BasicAddressPOAttributeValuePOFactory extends Factory
{
    /**
     * Get the factory instance by the factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.profile.BasicAddressPOAttributeValuePO";

    /**
     * creates the factory and initializes the attribute and relation descriptions
     */
    public BasicAddressPOAttributeValuePOFactory(ORMEngine engine, ClassDescription cd)
    {
        super(engine, cd);        
        // These fields are static, so every BasicAddressPOAttributeValuePO instance shares them,
        // and constructing another factory overwrites both.
        BasicAddressPOAttributeValuePO.domainIDAttribute = cd.getAttributeDescription("domainID");  
        BasicAddressPOAttributeValuePO.ownerRelation = cd.getRelationDescription("owner");
    }
         
    /**
     * Create the BasicAddressPOAttributeValuePO.
     */
    public BasicAddressPOAttributeValuePO create(String name, String localeID, int type, BasicAddressPO basicAddressPO)
    {
        // basicAddressPO must not be null, because its UUID becomes the owner part of the key.
        String ownerID = basicAddressPO.getUUID();
        // Example: an address with UUID A, name "color" and locale "en" gives the key (A, color,
        // en), so each name and locale pair can occur once per owner.
        BasicAddressPOAttributeValuePOKey BasicAddressPOAttributeValuePOKey = new BasicAddressPOAttributeValuePOKey( ownerID, name, localeID );

        // cast to the correct type
        BasicAddressPOAttributeValuePO result = (BasicAddressPOAttributeValuePO) this.getEngine().getPersistenceManager()
                        .createObject(BasicAddressPOAttributeValuePOKey, this.getClassDescription() );

        // set the attribute
        result.setAttributeValue(BasicAddressPOAttributeValuePO.typeAttribute, new Integer(type));
        // The owner relation points at the same address whose UUID went into the key, so the key
        // and the relation name the same owner.
        result.setRelatedObject(BasicAddressPOAttributeValuePO.ownerRelation, basicAddressPO);
        
        //in case of partitioned system set domain ID
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // The domain ID is copied from the owner only when partitioning is on; otherwise this
        // method leaves it alone.
        if (partitionMgr.isPartitioningEnabled())
        {
	        result.setDomainID(basicAddressPO.getDomainID());
        }
        
        return result;
    }
    
    public void remove(BasicAddressPOAttributeValuePOKey basicAddressPOAttributeValuePOPK)          
    { 
        // getObjectByPrimaryKey can yield null, and in that case remove does nothing instead of
        // failing.
        BasicAddressPOAttributeValuePO basicAddressPOAttributeValuePO = getObjectByPrimaryKey(basicAddressPOAttributeValuePOPK);

        if(basicAddressPOAttributeValuePO != null)
        {
            basicAddressPOAttributeValuePO.remove();
        }
    }
    
    public BasicAddressPOAttributeValuePO findByPrimaryKey( BasicAddressPOAttributeValuePOKey primaryKey )
        throws FinderException
    {
        // This method declares FinderException, as does the FindMode overload below, while
        // getObjectByPrimaryKey does not declare it and is the form remove uses.
        return (BasicAddressPOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey);
    }
    
    public BasicAddressPOAttributeValuePO getObjectByPrimaryKey( BasicAddressPOAttributeValuePOKey primaryKey )
    {
        return (BasicAddressPOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey);
    }
    
    public BasicAddressPOAttributeValuePO findByPrimaryKey( BasicAddressPOAttributeValuePOKey primaryKey, FindMode mode )
        throws FinderException
    {
        return (BasicAddressPOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey, mode);
    }
    
    public BasicAddressPOAttributeValuePO getObjectByPrimaryKey( BasicAddressPOAttributeValuePOKey primaryKey, FindMode mode )
    {
        return (BasicAddressPOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey, mode);
    }
}
