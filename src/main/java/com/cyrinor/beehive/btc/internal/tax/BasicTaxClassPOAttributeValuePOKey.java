/*
 * Primary key for an attribute value owned by a BasicTaxClassPO. It consists of the owner ID, the
 * attribute name and the locale ID, which are stored by AttributeValuePOKey.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class BasicTaxClassPOAttributeValuePOKey
  extends AttributeValuePOKey
{
  private static final long serialVersionUID = 1L;


  /**
   * Constructor.
   */
  public BasicTaxClassPOAttributeValuePOKey()
  {
    super();
  }


  /**
   * Constructor.
   */
  public BasicTaxClassPOAttributeValuePOKey(String anOwnerID, String aName, String aLocaleID)
  {
    super(anOwnerID, aName, aLocaleID);
  }
}
