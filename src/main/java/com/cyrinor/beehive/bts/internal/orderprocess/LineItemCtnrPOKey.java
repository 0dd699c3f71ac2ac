package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The primary key of <B>LineItemCtnrPO</B>.
 *
 */
public class LineItemCtnrPOKey extends ExtensibleObjectPOKey
{
   /**
    * This is fixed so that serialized keys stay readable while the class stays compatible.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Constructs an empty primary key.
    */
   public LineItemCtnrPOKey()
   {
      super();
   }

   /**
    * Constructs a primary key with a UUID string.
    */
   public LineItemCtnrPOKey(String UUID)
   {
      // The UUID string goes to the superclass unchanged. This class adds no fields of its own.
      super(UUID);
   }
}
