package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Persistent Object primary key class for VariationTypePOAttributeValuePO.
 */
public class VariationTypePOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
      /**
       * Primary key of VariationTypePOAttributeValuePO.
       */
      private static final long serialVersionUID = 1L;

      /**
       * Empty constructor for the persistent object primary key class.
       */
      public VariationTypePOAttributeValuePOKey()
      {
            // Explicit default constructor.
      }
      
      /**
       * Constructor for the persistent object primary key class.
       */
      public VariationTypePOAttributeValuePOKey(String ownerID, String name, String localeID)
      {
            // Field order is owner ID, name, locale ID; create builds keys in this order from the
            // owner's UUID.
            super(ownerID, name, localeID);
      }
}
