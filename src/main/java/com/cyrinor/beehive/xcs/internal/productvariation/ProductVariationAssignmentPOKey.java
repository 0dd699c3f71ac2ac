package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The key class for the PO business objects ProductVariationAssignmentPO.
 */
public class ProductVariationAssignmentPOKey extends ORMObjectKey
{

    /**
     * This attribute holds the version id of this
     *  serializable class. Version id must changed, if the
     *  structure of the serializable fields of the class will be changed.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The product variation value ID.
     */
    private String productVariationValueID;
    
    /**
     * The product variation ID.
     */
    private String productVariationID;
    
    /**
     * Constructs an empty default ProductVariationAssignmentPOKey.
     */
    public ProductVariationAssignmentPOKey()
    {
        // Both IDs stay null until set; hashCode and equals dereference them, so set both before
        // using the key in a map or a comparison.
        super();
    }
    
    /**
     * Constructs a ProductVariationAssignmentPOKey with the given IDs.
     *
     * @param aProductVariationValueID	product variation value id as part of key
     * @param aProductVariationID		product variation id as part of key
     */
    public ProductVariationAssignmentPOKey (String aProductVariationValueID, 
            								String aProductVariationID)
    {
        // Order matters: the value ID is the first argument, the variation ID the second.
        this.productVariationValueID = aProductVariationValueID;
        this.productVariationID = aProductVariationID;
    }
    
    /**
     * Get ProductVariationValueID.
     *
     * @return String   productVariationValueID
     */
    public String getProductVariationValueID()
    {
        return productVariationValueID;
    }
    
    /**
     * Set ProductVariationValueID.
     *
     * @param aValue the new value of ProductVariationValueID
     */
    public void setProductVariationValueID( String aValue )
    {
        productVariationValueID = aValue;
    }
    
    /**
     * Get ProductVariationID.
     *
     * @return String   productVariationID
     */
    public String getProductVariationID()
    {
        return productVariationID;
    }
    
    /**
     * Set ProductVariationID.
     *
     * @param aValue the new value of productVariationID
     */
    public void setProductVariationID( String aValue )
    {
        productVariationID = aValue;
    }
    
    /**
     * Calculates hash code for this object.
     *
     * @return int  hash code
     */
    public int hashCode()
    {
      int rtn = 0;
      
      // XOR is symmetric, so swapped IDs hash alike: ("a","b") and ("b","a") give the same code,
      // but equals still tells them apart. Two equal IDs give 0.
      rtn = rtn ^ productVariationValueID.hashCode();
      rtn = rtn ^ productVariationID.hashCode();
      return rtn;
    }
    
    /**
     * Check for equality with another object.
     *
     * @param anObject  another object for comparison
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if ((anObject != null) && (anObject instanceof ProductVariationAssignmentPOKey))
        {
          ProductVariationAssignmentPOKey l = (ProductVariationAssignmentPOKey)anObject;
          
          // Type String
          if (!(productVariationValueID.equals(l.productVariationValueID)))
          {
              return false;
          }
          // Type String
          if (!(productVariationID.equals(l.productVariationID)))
          {
              return false;
          }
          return true;
        }
        
        return false;
    }
    
    /**
     * String representation of key.
     *
     * @return String   pretty print of object content
     */
    public String toString()
    {
        // Produces the full class name followed by [valueID, variationID]; null IDs print as
        // "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(productVariationValueID);
        buf.append(", ");
        buf.append(productVariationID);
        buf.append("]");
        return buf.toString();
    }
}
