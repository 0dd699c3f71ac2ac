/*
 * Composite key for product-category assignments; it declares no fields of its own and only adds
 * constructors and a serial version to the abstract key.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.AbstractProductCategoryAssignmentPOKey;

/**
 * For comments see AbstractProductCategoryAssignmentPOKey
 *
 */
public class ProductCategoryAssignmentPOKey extends AbstractProductCategoryAssignmentPOKey
{
   // for serializability
   private static final long serialVersionUID = 1L;

   /**
    * Default constructor.
    */
   public ProductCategoryAssignmentPOKey()
   {
   }

   /**
    * Constructor with key fields.
    */
   public ProductCategoryAssignmentPOKey(String catalogCategoryID, String productID, String domainID)
   {
      // The IDs are passed on in the order category, product, domain, which the JDBC sequence and
      // factory follow.
      super(catalogCategoryID, productID, domainID);
   }
}
