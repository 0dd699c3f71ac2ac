/*
 * Creates, finds and removes ProductAttributePO objects through the persistence manager of the ORM
 * engine passed to the constructor. The constructor copies five attribute and relation
 * descriptions from the class description into static fields of ProductAttributePO, so they are
 * shared by every instance and each new factory overwrites them. The create overloads build a key
 * from a UUID, let the persistence manager make the object and then set its domain, name, value
 * type and product type; the lookup methods cast what the inherited Factory methods return.
 */
package com.cyrinor.beehive.xcs.internal.producttype;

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

public class ProductAttributePOFactory extends Factory
{
  public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePO";

	 public ProductAttributePOFactory(ORMEngine mdEngine, ClassDescription classD) {
  		    super(mdEngine, classD);

  		    // These descriptors are static, so constructing a second factory with a different
  		    // class description replaces the ones already in use.
  		    ProductAttributePO.productTypeIDAttribute = classD.getAttributeDescription("productTypeID");
  		    ProductAttributePO.orderRequiredFlagAttribute = classD.getAttributeDescription("orderRequiredFlag");
  		    ProductAttributePO.enumerationFlagAttribute = classD.getAttributeDescription("enumerationFlag");
  		    ProductAttributePO.productTypePORelation = classD.getRelationDescription("productTypePO");
  		    ProductAttributePO.attributeValuePOsRelation = classD.getRelationDescription("attributeValuePOs");
  }

  public ProductAttributePO create(String UUID, String domainID, String name, int valueType, ProductTypePO productTypePO)
  {
    ProductAttributePOKey key = new ProductAttributePOKey(UUID);
    // The persistence manager makes the object for this key and class description; the fields are
    // set on it only after it exists.
    ProductAttributePO instance = (ProductAttributePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
    instance.setAttributeValue(ProductAttributePO.domainIDAttribute, domainID);
    instance.setAttributeValue(ProductAttributePO.nameAttribute, name);
    // The attribute store takes an object, so the int value type is boxed as an Integer.
    instance.setAttributeValue(ProductAttributePO.valueTypeAttribute, new Integer(valueType));
    instance.setRelatedObject(ProductAttributePO.productTypePORelation, productTypePO);
    return instance;
  }

  public ProductAttributePO create(Domain domain, String name, int valueType, ProductTypePO productTypePO)
  {
    // A fresh UUID is made on each call, so two calls with identical arguments give two distinct
    // objects.
    return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, valueType, productTypePO);
  }

   /**
    * Does nothing when no object exists for the key, since the lookup below returns null instead
    * of throwing.
    */
   public void remove(ProductAttributePOKey key) {
  		    ProductAttributePO object = getObjectByPrimaryKey(key);

  		    if (object != null) {
  		      object.remove();
  		    }
  }
  
	/**
	 * Unlike getObjectByPrimaryKey, this variant can report a miss by throwing FinderException.
	 */
	public ProductAttributePO findByPrimaryKey(ProductAttributePOKey key) throws FinderException {
  		    return (ProductAttributePO) super.findByPrimaryKeyObject(key);
  		    }

  			public ProductAttributePO getObjectByPrimaryKey(ProductAttributePOKey key) {
  		    return (ProductAttributePO) super.getObjectByPrimaryKeyObject(key);
  		    }

  			public ProductAttributePO findByPrimaryKey(ProductAttributePOKey key, FindMode mode) throws FinderException {
  		    return (ProductAttributePO) super.findByPrimaryKeyObject(key, mode);
  		    }

  			public ProductAttributePO getObjectByPrimaryKey(ProductAttributePOKey key, FindMode mode) {
  		    return (ProductAttributePO) super.getObjectByPrimaryKeyObject(key, mode);
  		    }

  			/**
  			 * Wraps the same domain query as getObjectsByDomainID in an Enumeration for callers
  			 * that need one.
  			 */
  			public Enumeration findByDomainID(String value) {
  			    return Collections.enumeration( getObjectsByDomainID(value) );
  			}

  			public ORMObjectCollection getObjectsByDomainID(String value) {
  			    return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductAttributePO.domainIDAttribute, getClassDescription());
  			}

  			/**
  			 * Same query as above, but the given cache mode is passed on to the persistence
  			 * manager.
  			 */
  			public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cache) {
  			    return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductAttributePO.domainIDAttribute, getClassDescription(), cache);
  			}
}
