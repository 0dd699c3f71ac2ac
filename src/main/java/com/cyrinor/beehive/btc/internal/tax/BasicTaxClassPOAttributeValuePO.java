package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class BasicTaxClassPOAttributeValuePO
  extends AttributeValuePO
{
  /**
   * Null until BasicTaxClassPOAttributeValuePOFactory is constructed; getOwner depends on it being
   * set.
   */
  public static RelationDescription ownerRelation = null;
  

  /**
   * Constructor.
   */
  public BasicTaxClassPOAttributeValuePO(ORMObjectFactory aFactory, BasicTaxClassPOAttributeValuePOKey aKey)
  {
    super(aFactory, aKey);
  }


  /**
   * Gets the object factory name for this object. 
   */
  public String getFactoryName()
  {
    return getClass().getName();
  }

  
  /**
   * Loads this object from the data store.
   */
  public void load()
  {
    refresh();
  }

  
  /**
   * Is called after any attribute value has been changed.
   */
  @Override
  public void onChange()
  {
    // Can be overwritten.
    super.onChange();
  }


  /**
   * Narrows the owner to BasicTaxClassPO; the cast fails if the relation yields another type.
   */
  @Override
  public BasicTaxClassPO getOwner()
  {
    return (BasicTaxClassPO)getRelatedObject(ownerRelation);
  }
}
