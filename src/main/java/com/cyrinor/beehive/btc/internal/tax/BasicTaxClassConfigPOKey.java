/*
 * Primary key for BasicTaxClassConfigPO. It holds only the UUID that
 * BasicTaxClassConfigPOFactory.create passes in.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class BasicTaxClassConfigPOKey
  extends ExtensibleObjectPOKey
{
  private static final long serialVersionUID = 1L;


  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOKey()
  {
    super();
  }


  /**
   * Constructor.
   */
  public BasicTaxClassConfigPOKey(String aUUID)
  {
    super(aUUID);
  }
}
