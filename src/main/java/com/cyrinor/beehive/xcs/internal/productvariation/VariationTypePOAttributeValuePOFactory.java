/*
 * Creates, looks up and removes VariationTypePOAttributeValuePO objects through the ORM engine's
 * persistence manager. The constructor resolves the domainID attribute and owner relation from the
 * class description and stores them in the value class's static fields, which that class's
 * accessors read. create builds a composite key from the owner's UUID, the name and the locale ID,
 * sets the type and owner, and copies the owner's domain ID only when partitioning is enabled.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for VariationTypePOAttributeValuePO.
 */
public class VariationTypePOAttributeValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
      /**
       * The factory name.
       */
      public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePOAttributeValuePO";
      
      /* (non-Javadoc)
       * @see com.cyrinor.beehive.core.capi.common.Factory#Factory(ORMEngine, ClassDescription)
       */
      public VariationTypePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
      {
            super(engine, classDescription);
            // Must run before any getDomainID, setDomainID or getOwner call, since those read
            // these statics.
            VariationTypePOAttributeValuePO.domainIDAttribute = classDescription
                        .getAttributeDescription("domainID");
            VariationTypePOAttributeValuePO.ownerRelation = classDescription
                        .getRelationDescription("owner");
      }
      
      /**
       * Creates a new VariationTypePOAttributeValuePO object.
       *
       * @return The new VariationTypePOAttributeValuePO.
       */
      public VariationTypePOAttributeValuePO create(String name, String localeID, int type, VariationTypePO owner)
      {
            // A null owner fails here with a NullPointerException before anything is created.
            String ownerID = owner.getUUID();
            
            // Values with the same owner, name and locale share one key; for example owner UUID U,
            // name "color" and locale "de" always give the key (U, color, de).
            VariationTypePOAttributeValuePOKey key = new VariationTypePOAttributeValuePOKey(ownerID, name, localeID);
            
            VariationTypePOAttributeValuePO instance = (VariationTypePOAttributeValuePO)getEngine()
                        .getPersistenceManager().createObject(key, getClassDescription());
            
            // set single-valued attributes if any
            instance.setAttributeValue(VariationTypePOAttributeValuePO.typeAttribute, new Integer(type)); //$NON-NLS-1$
            
            instance.setRelatedObject(VariationTypePOAttributeValuePO.ownerRelation, owner);
            
            // handle partitioning
            PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
            // With partitioning off the domain ID stays unset, so getDomainID on the new value
            // returns an empty string.
            if (partitionMgr.isPartitioningEnabled())
                  instance.setDomainID(owner.getDomainID());
            
            return instance;
      }
      
      public void remove(VariationTypePOAttributeValuePOKey key)
      {
            // Uses the lookup that declares no FinderException, so a key with no stored object is
            // simply skipped.
            VariationTypePOAttributeValuePO object = getObjectByPrimaryKey(key);
            if (object != null)
                  object.remove();
      }
      
      
      public VariationTypePOAttributeValuePO findByPrimaryKey(VariationTypePOAttributeValuePOKey key) throws FinderException
      {
            // Declares FinderException, unlike getObjectByPrimaryKey, whose result remove checks
            // for null.
            return (VariationTypePOAttributeValuePO)super.findByPrimaryKeyObject(key);
      }
      
      
      public VariationTypePOAttributeValuePO getObjectByPrimaryKey(VariationTypePOAttributeValuePOKey key)
      {
            return (VariationTypePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
      }
      
      
      public VariationTypePOAttributeValuePO findByPrimaryKey(VariationTypePOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
                  throws FinderException
      {
            return (VariationTypePOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
      }
      
      
      public VariationTypePOAttributeValuePO getObjectByPrimaryKey(VariationTypePOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
      {
            return (VariationTypePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
      }
      
     
      
      
      
}
