package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Persistent Object primary key class for VariationTypePO.
 */
public class VariationTypePOKey extends com.cyrinor.beehive.xcs.internal.product.ProductAttributeEnumerationPOKey
{
      /**
       * Primary key of VariationTypePO.
       */
      private static final long serialVersionUID = 1L;

      /**
       * Empty constructor for the persistent object primary key class.
       */
      public VariationTypePOKey()
      {
            // Explicit default constructor.
      }
      
      /**
       * Constructor for the persistent object primary key class.
       */
      public VariationTypePOKey(String UUID)
      {
            // The single UUID is the whole key; create(Domain, ...) fills it from UUIDMgr.
            super(UUID);
      }
}
