/*
 * Creates, finds and removes extended attribute values owned by a BasicTaxClassPO. The constructor
 * assigns BasicTaxClassPOAttributeValuePO.ownerRelation, which getOwner and create both read. A
 * value is keyed by owner UUID, name and locale ID, so one tax class can hold a given name once
 * for each locale.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class BasicTaxClassPOAttributeValuePOFactory
  extends Factory
{
  public static final String FACTORY_NAME =
    "com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPOAttributeValuePO";
  
  
  /**
   * Constructor.
   */
  public BasicTaxClassPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
  {
    super(anEngine, aClassDescription);
    
    // Until this factory is constructed, ownerRelation is null and getOwner cannot resolve an
    // owner.
    BasicTaxClassPOAttributeValuePO.ownerRelation = aClassDescription.getRelationDescription("owner");
  }


  /**
   * Creates an object of extended POAttributeValue type.
   */
  public BasicTaxClassPOAttributeValuePO create(String aName, String aLocaleID, int aType, BasicTaxClassPO anOwner)
  {
    String ownerID = anOwner.getUUID();
    // For example, owner UUID "U1", name "label" and locale "de_DE" form the key ("U1", "label",
    // "de_DE").
    BasicTaxClassPOAttributeValuePOKey key = new BasicTaxClassPOAttributeValuePOKey(ownerID, aName, aLocaleID);

    BasicTaxClassPOAttributeValuePO instance = (BasicTaxClassPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

    // The type is stored as a boxed Integer under the inherited typeAttribute.
    instance.setAttributeValue(BasicTaxClassPOAttributeValuePO.typeAttribute, new Integer(aType));
    // The owner is set as a relation in addition to being part of the key.
    instance.setRelatedObject(BasicTaxClassPOAttributeValuePO.ownerRelation, anOwner);

    return instance;    
  }
  


  public void remove(BasicTaxClassPOAttributeValuePOKey aKey)
  {
    BasicTaxClassPOAttributeValuePO instance = getObjectByPrimaryKey(aKey);
    // A key with no stored object is silently ignored.
    if (instance != null)
    {  
      instance.remove();
    }
  }


  public BasicTaxClassPOAttributeValuePO findByPrimaryKey(BasicTaxClassPOAttributeValuePOKey aKey)
    throws FinderException
  {
    // This declares FinderException, which the getObjectByPrimaryKey variants do not declare.
    return (BasicTaxClassPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassPOAttributeValuePO getObjectByPrimaryKey(BasicTaxClassPOAttributeValuePOKey aKey)
  {
    return (BasicTaxClassPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassPOAttributeValuePO findByPrimaryKey(BasicTaxClassPOAttributeValuePOKey aKey, FindMode aMode)
    throws FinderException
  {
    // The FindMode is passed to the base factory unchanged.
    return (BasicTaxClassPOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aMode);
  }


  public BasicTaxClassPOAttributeValuePO getObjectByPrimaryKey(BasicTaxClassPOAttributeValuePOKey aKey, FindMode aMode)
  {
    return (BasicTaxClassPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aMode);
  }
}
