/*
 * Creates, finds and removes PartitionTablePO objects through the ORM engine's persistence
 * manager, and lists them by owning domain. The constructor must run before PartitionTablePO is
 * used, because it assigns that class's static tableName, cartridgeName and attributeValuePOs
 * descriptors from the class description. New objects get a UUID as primary key and an owning
 * domain ID in the inherited domain ID attribute.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class PartitionTablePOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.partition.PartitionTablePO";


    public PartitionTablePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        PartitionTablePO.tableNameAttribute = classDescription.getAttributeDescription("tableName");
		PartitionTablePO.cartridgeNameAttribute = classDescription.getAttributeDescription("cartridgeName");

        PartitionTablePO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    public PartitionTablePO create(String UUID, String domainID)
    {
        PartitionTablePOKey key = new PartitionTablePOKey(UUID);
        PartitionTablePO instance = (PartitionTablePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Only the domain ID is set here; table and cartridge names are left to the caller, as
        // PartitionMgrImpl does with setTableName.
        instance.setAttributeValue(PartitionTablePO.domainIDAttribute, domainID);
        return instance;
    }

    public PartitionTablePO create(Domain domain)
    {
        // Each call generates a new UUID string for the key and uses the domain's UUID as the
        // owner.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    public void remove(PartitionTablePOKey key)
    {
        // A key with no object is ignored without error.
        PartitionTablePO object=getObjectByPrimaryKey(key);
        if (object!=null)
        {
            object.remove();
        }
    }

    public PartitionTablePO findByPrimaryKey(PartitionTablePOKey key)
    throws FinderException
    {
        return (PartitionTablePO)super.findByPrimaryKeyObject(key);
    }

    public PartitionTablePO getObjectByPrimaryKey(PartitionTablePOKey key)
    {
        return (PartitionTablePO)super.getObjectByPrimaryKeyObject(key);
    }

     public PartitionTablePO findByPrimaryKey(PartitionTablePOKey key, FindMode mode)
           throws FinderException
     {
         return (PartitionTablePO)super.findByPrimaryKeyObject(key, mode);
     }

     public PartitionTablePO getObjectByPrimaryKey(PartitionTablePOKey key, FindMode mode)
     {
         return (PartitionTablePO)super.getObjectByPrimaryKeyObject(key, mode);
     }
	 
    public Enumeration findByDomainID(String value)
    {        
        // Wraps the collection from getObjectsByDomainID in an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }	 	
    
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Queries by the inherited domain ID attribute; the overload below additionally passes a
        // CacheMode to the persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PartitionTablePO.domainIDAttribute, getClassDescription());
    }
		
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PartitionTablePO.domainIDAttribute, getClassDescription(), cacheMode);
    }
	
}
