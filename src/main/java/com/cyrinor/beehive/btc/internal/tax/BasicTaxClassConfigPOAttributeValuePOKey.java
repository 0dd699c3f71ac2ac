/*
 * Primary key for an attribute value owned by a BasicTaxClassConfigPO. It is made of the owner ID,
 * the attribute name and the locale ID, which are handed on to AttributeValuePOKey.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class BasicTaxClassConfigPOAttributeValuePOKey
  extends AttributeValuePOKey
{
  private static final long serialVersionUID = 1L;


  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOAttributeValuePOKey()
  {
    super();
  }


  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOAttributeValuePOKey(String anOwnerID, String aName, String aLocaleID)
  {
    super(anOwnerID, aName, aLocaleID);
  }
}
