package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * Alternate key of ProductApprovalPO, made of the product ID and the domain ID.
 */
public class ProductApprovalPOAlternateKey extends ORMObjectAlternateKey
{

    /**
 	* The serial version UID.
 	*/
	
	private static final long serialVersionUID = 1L;

    private String productID;
    private String domainID;

   /**
   	* Creates a new instance of this alternate key class.
   	*/
	public ProductApprovalPOAlternateKey()
	{}
	/**
   	* Creates a new instance of this alternate key class with given values.
   	*/
	public ProductApprovalPOAlternateKey(String productID, String domainID)
	{
		this.productID = productID;
		this.domainID = domainID;
	}
	
   /**
   	* Returns the Product ID.
   	*/
    public String getProductID() 
    {
		return productID;
	}
   /**
   	* Sets the Product ID.
   	*/
    public void setProductID(String value) 
    {
		productID = value;
	}
  
   /**
   	* Returns the Domain ID.
   	*/
    public String getDomainID() 
    {
		return domainID;
	}
   /**
   	* Sets the Domain ID.
   	*/
    public void setDomainID(String value) 
    {
		domainID = value;
	}
  

   /**
   	* Returns "true" if both the product ID and the domain ID are null.
   	*/
	public boolean isNullKey()
	{
      	// Only the all-null key counts as null; a key with just one field set does not.
      	return (productID == null) && 
      		(domainID == null);
	}
  /**
   * Generate hash value for the alternate key.
   *
   * @return hash code for the alternate key.
   */
  @Override
  public int hashCode()
  {
    // XOR makes the hash ignore field order: ("a","b") and ("b","a") hash alike, and equal fields
    // such as ("x","x") cancel to 0. Equal keys still share a hash, which is what equals needs.
    int hash = 0;
       if ( productID != null )
        hash ^= productID.hashCode();
       if ( domainID != null )
        hash ^= domainID.hashCode();
  
    return hash;
  }

  /**
   * Compare two alternate keys.
   *
   * @param anObject   alternate key to compare.
   *
   * @return "true": alternate keys are equal.
   */
  @Override
  public boolean equals(Object anObject)
  {
    if (this == anObject)
	{
      return true;
    }
    // A null key equals only the very same instance, never another null key.
    if (isNullKey())
	{
      return false;
    }
    if (( anObject != null ) && 
	(anObject instanceof ProductApprovalPOAlternateKey ))
	{
      ProductApprovalPOAlternateKey that = (ProductApprovalPOAlternateKey) anObject;
      
             	 // A null field matches only a null field in the other key.
             	 if ((productID != null ) && !productID.equals(that.productID))
	            {
	               return false;
	            }
	            if ((productID == null ) && (that.productID != null))
	            {
	               return false;
	            }
           
            
             	 if ((domainID != null ) && !domainID.equals(that.domainID))
	            {
	               return false;
	            }
	            if ((domainID == null ) && (that.domainID != null))
	            {
	               return false;
	            }
          

      return true;
    }
    return false; // not an alternate key of this type
  }
  
    /**
   	* Returns the String representation of the alternate key.
   	*/
   	@Override
   	public String toString()
   	{
    	StringBuilder buf = new StringBuilder("com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPOAlternateKey[");
		
		// Null fields are printed as "null".
		buf.append(productID);
		buf.append(", ");
		buf.append(domainID);
		buf.append("]");
	       return buf.toString();
   	}
}
