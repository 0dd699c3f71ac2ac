/*
 * Product element that also carries an offered-product end point, created empty with each new
 * instance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

public class ElementOffer extends ElementProduct
{
   private ElementOfferedProduct offeredProduct = new ElementOfferedProduct();

   @Override
   public void clear()
   {
      super.clear();
      // After clear, getOfferedProduct returns null until setOfferedProduct is called again.
      offeredProduct = null;
   }

   public void setOfferedProduct(ElementOfferedProduct offeredProduct)
   {
      this.offeredProduct = offeredProduct;
   }

   public ElementOfferedProduct getOfferedProduct()
   {
      return offeredProduct;
   }
}
