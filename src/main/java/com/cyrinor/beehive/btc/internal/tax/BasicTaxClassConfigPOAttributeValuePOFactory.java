/*
 * Creates, finds and removes extended attribute values owned by a BasicTaxClassConfigPO. Its
 * constructor assigns the static ownerRelation of BasicTaxClassConfigPOAttributeValuePO, which
 * both getOwner and create depend on. Each value is keyed by its owner's UUID, its name and its
 * locale ID. This lets one owner hold the same name once for each locale.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class BasicTaxClassConfigPOAttributeValuePOFactory
  extends Factory
{
  public static final String FACTORY_NAME =
    "com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOAttributeValuePO";
  
  
  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
  {
    super(anEngine, aClassDescription);

    // This must run before any value's getOwner is called, because ownerRelation stays null until
    // then.
    BasicTaxClassConfigPOAttributeValuePO.ownerRelation = aClassDescription.getRelationDescription("owner");
  }


  /**
   * Creates an object of extended POAttributeValue type.
   */
  public BasicTaxClassConfigPOAttributeValuePO create(String aName, String aLocaleID, int aType, BasicTaxClassConfigPO anOwner)
  {
    String ownerID = anOwner.getUUID();
    // The key is the triple of owner UUID, name and locale ID, for example ("U1", "note",
    // "en_US").
    BasicTaxClassConfigPOAttributeValuePOKey key = new BasicTaxClassConfigPOAttributeValuePOKey(ownerID, aName, aLocaleID);
    
    BasicTaxClassConfigPOAttributeValuePO instance = (BasicTaxClassConfigPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

    // The type is stored as a boxed Integer under typeAttribute, which is inherited from
    // AttributeValuePO.
    instance.setAttributeValue(BasicTaxClassConfigPOAttributeValuePO.typeAttribute, new Integer(aType));
    // The owner is linked after creation, so the key and the relation both point to the same
    // owner.
    instance.setRelatedObject(BasicTaxClassConfigPOAttributeValuePO.ownerRelation, anOwner);

    return instance;    
  }
  


  public void remove(BasicTaxClassConfigPOAttributeValuePOKey aKey)
  {
    BasicTaxClassConfigPOAttributeValuePO instance = getObjectByPrimaryKey(aKey);
    // A key with no stored object is ignored, and nothing is thrown.
    if (instance != null)
    {  
      instance.remove();
    }
  }


  public BasicTaxClassConfigPOAttributeValuePO findByPrimaryKey(BasicTaxClassConfigPOAttributeValuePOKey aKey)
    throws FinderException
  {
    // This variant declares FinderException; the getObjectByPrimaryKey variants do not declare it.
    return (BasicTaxClassConfigPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassConfigPOAttributeValuePO getObjectByPrimaryKey(BasicTaxClassConfigPOAttributeValuePOKey aKey)
  {
    return (BasicTaxClassConfigPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
  }


  public BasicTaxClassConfigPOAttributeValuePO findByPrimaryKey(BasicTaxClassConfigPOAttributeValuePOKey aKey, FindMode aMode)
    throws FinderException
  {
    // The FindMode is passed to the base factory unchanged.
    return (BasicTaxClassConfigPOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aMode);
  }


  public BasicTaxClassConfigPOAttributeValuePO getObjectByPrimaryKey(BasicTaxClassConfigPOAttributeValuePOKey aKey, FindMode aMode)
  {
    return (BasicTaxClassConfigPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aMode);
  }
}
