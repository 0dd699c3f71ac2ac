/*
 * Creates, looks up, removes and lists VariationTypePO objects through the ORM engine's
 * persistence manager. The constructor stores the attributeName attribute and attributeValuePOs
 * relation descriptions in VariationTypePO's static fields, shared by all instances. Objects are
 * created either under a caller-supplied UUID or under a fresh UUID from UUIDMgr, and can be
 * listed per domain by matching the domain ID attribute.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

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

/**
 * Factory for VariationTypePO.
 */
public class VariationTypePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
      /**
       * The factory name.
       */
      public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePO";
      
      /* (non-Javadoc)
       * @see com.cyrinor.beehive.core.capi.common.Factory#Factory(ORMEngine, ClassDescription)
       */
      public VariationTypePOFactory(ORMEngine engine, ClassDescription classDescription)
      {
            super(engine, classDescription);
            // Every construction of this factory overwrites these statics, so the most recently
            // built factory's class description is the one all VariationTypePO instances use.
            VariationTypePO.attributeNameAttribute = classDescription
                        .getAttributeDescription("attributeName");
            VariationTypePO.attributeValuePOsRelation = classDescription
                        .getRelationDescription("attributeValuePOs");
      }
      
      /**
       * Creates a new VariationTypePO object.
       *
       * @return The new VariationTypePO.
       */
      public VariationTypePO create(String UUID, String domainID, String name, int valueType)
      {
            // The key is the UUID alone; domain, name and value type are stored as attributes, not
            // key parts.
            VariationTypePOKey key = new VariationTypePOKey(UUID);
            
            VariationTypePO instance = (VariationTypePO)getEngine()
                        .getPersistenceManager().createObject(key, getClassDescription());
            
            // set single-valued attributes if any
            instance.setAttributeValue(VariationTypePO.domainIDAttribute, domainID); //$NON-NLS-1$
            instance.setAttributeValue(VariationTypePO.nameAttribute, name); //$NON-NLS-1$
            // valueType is boxed into an Integer for storage.
            instance.setAttributeValue(VariationTypePO.valueTypeAttribute, new Integer(valueType)); //$NON-NLS-1$
            
            // No attribute values are attached here; those are created separately with
            // VariationTypePOAttributeValuePOFactory, which takes this object as owner.
            return instance;
      }
      
      
      /**
       * Creates a new VariationTypePO object.
       *
       * @return The new VariationTypePO.
       */
      public VariationTypePO create(Domain domain, String name, int valueType)
      {
            // create UUID
            String uuid = UUIDMgr.getInstance().createUUIDString();
            
            // Only the domain's UUID is kept, as the domainID attribute; a null domain fails here
            // with a NullPointerException after the UUID has been generated.
            return create(uuid, domain.getUUID(), name, valueType);
      }
       
      public void remove(VariationTypePOKey key)
      {
            // A missing key is ignored because the lookup result is checked for null before
            // removal.
            VariationTypePO object = getObjectByPrimaryKey(key);
            if (object != null)
                  object.remove();
      }
      
      
      public VariationTypePO findByPrimaryKey(VariationTypePOKey key) throws FinderException
      {
            return (VariationTypePO)super.findByPrimaryKeyObject(key);
      }
      
      
      public VariationTypePO getObjectByPrimaryKey(VariationTypePOKey key)
      {
            return (VariationTypePO)super.getObjectByPrimaryKeyObject(key);
      }
      
      
      public VariationTypePO findByPrimaryKey(VariationTypePOKey key, FindMode mode)
                  throws FinderException
      {
            return (VariationTypePO)super.findByPrimaryKeyObject(key, mode);
      }
      
      
      public VariationTypePO getObjectByPrimaryKey(VariationTypePOKey key, FindMode mode)
      {
            return (VariationTypePO)super.getObjectByPrimaryKeyObject(key, mode);
      }
      
      /**
       * Returns the objects of the given domain as an enumeration instead of an ORMObjectCollection.
       */
      public Enumeration findByDomainID(String domainID)
      {
            // Wraps the collection from getObjectsByDomainID so callers get an Enumeration; it
            // adds no filtering of its own.
            return Collections.enumeration(getObjectsByDomainID(domainID));
      }
      
      public ORMObjectCollection getObjectsByDomainID(String domainID)
      {
            // Matches objects whose domainID attribute equals the given value, passing no cache
            // mode; the overload below passes one through.
            return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, VariationTypePO.domainIDAttribute, this.getClassDescription());
      }
      
      public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
      {
            // Same query as above with the caller's cache mode handed to the persistence manager.
            return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, VariationTypePO.domainIDAttribute, this.getClassDescription(), cacheMode);
      }
      
      
      
      

}
