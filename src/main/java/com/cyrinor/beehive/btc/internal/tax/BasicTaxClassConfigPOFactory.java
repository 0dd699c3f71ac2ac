/*
 * Creates, finds and removes BasicTaxClassConfigPO objects and looks them up by domain ID. Its
 * constructor fills the three static descriptions on BasicTaxClassConfigPO, so it must be built
 * before those objects are used. create asks the ORM engine's persistence manager for a new object
 * under a key made from a given or newly generated UUID, and then sets the domain ID. The domain
 * lookups query the persistence manager by domainIDAttribute. They can also take a CacheMode.
 */
package com.cyrinor.beehive.btc.internal.tax;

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

public class BasicTaxClassConfigPOFactory
  extends Factory
{
  public static final String FACTORY_NAME =
    "com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPO";
  
  
  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
  {
    super(anEngine, aClassDescription);

    // These strings must match the attribute and relation names in the class description that is
    // passed in.
    BasicTaxClassConfigPO.defaultTaxClassIDAttribute = aClassDescription.getAttributeDescription("defaultTaxClassID");
    BasicTaxClassConfigPO.taxClassesRelation = aClassDescription.getRelationDescription("taxClasses");
    BasicTaxClassConfigPO.attributeValuePOsRelation = aClassDescription.getRelationDescription("attributeValuePOs");
  }


  /**
   * Creates an object of BasicTaxClassConfig type.
   */
  public BasicTaxClassConfigPO create(String aUUID,  String aDomainID)
  {
    // Here the caller supplies the UUID; the Domain overload generates one.
    BasicTaxClassConfigPOKey key = new BasicTaxClassConfigPOKey(aUUID);
    
    BasicTaxClassConfigPO instance = (BasicTaxClassConfigPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
    
    // The domain ID is written straight through setAttributeValue, so onChange is not called here.
    instance.setAttributeValue(BasicTaxClassConfigPO.domainIDAttribute, aDomainID);

    return instance;    
  }
  


  /**
   * Creates an object of BasicTaxClassConfig type.
   */
  public BasicTaxClassConfigPO create(Domain aDomain)
  {
    // A new UUID is created on each call, so each call makes a separate configuration for the
    // domain.
    return create((UUIDMgr.getInstance().createUUIDString()), aDomain.getUUID());
  }


  public void remove(BasicTaxClassConfigPOKey aKey)
  {
    BasicTaxClassConfigPO instance = getObjectByPrimaryKey(aKey);
    // A key with no stored object is ignored.
    if (instance != null)
    {  
      instance.remove();
    }
  }


  public BasicTaxClassConfigPO findByPrimaryKey(BasicTaxClassConfigPOKey aKey)
    throws FinderException
  {
    return (BasicTaxClassConfigPO)super.findByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassConfigPO getObjectByPrimaryKey(BasicTaxClassConfigPOKey aKey)
  {
    return (BasicTaxClassConfigPO)super.getObjectByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassConfigPO findByPrimaryKey(BasicTaxClassConfigPOKey aKey, FindMode aMode)
    throws FinderException
  {
    return (BasicTaxClassConfigPO)super.findByPrimaryKeyObject(aKey, aMode);
  }


  public BasicTaxClassConfigPO getObjectByPrimaryKey(BasicTaxClassConfigPOKey aKey, FindMode aMode)
  {
    return (BasicTaxClassConfigPO)super.getObjectByPrimaryKeyObject(aKey, aMode);
  }


  /**
   * Finds the entity/entities that have the passed domainID as attribute value.
   * @param aDomainID 
   */
  public Enumeration findByDomainID(String aDomainID)
  {
    // The collection is wrapped in a java.util.Enumeration for callers that use the older
    // interface.
    return Collections.enumeration(getObjectsByDomainID(aDomainID));
  }


  public ORMObjectCollection getObjectsByDomainID(String aDomainID)
  {
    return getEngine().getPersistenceManager().
      getObjectsByAttribute(aDomainID, BasicTaxClassConfigPO.domainIDAttribute, getClassDescription());
  }


  public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode aCacheMode)
  {
    // This runs the same query as the one-argument form, with the given CacheMode passed to the
    // persistence manager.
    return getEngine().getPersistenceManager().
      getObjectsByAttribute(aDomainID, BasicTaxClassConfigPO.domainIDAttribute, getClassDescription(), aCacheMode);
  }
}
