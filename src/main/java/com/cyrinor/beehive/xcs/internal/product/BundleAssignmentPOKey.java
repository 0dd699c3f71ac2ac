package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Data class for primary key of BundleAssignmentPO.
 *
 */
public class BundleAssignmentPOKey extends ORMObjectKey
{
	/**
	 * Keys are serializable. The version stays 1 as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * Data field productID.
     */
    private String productID;

    /**
     * Data field bundleID.
     */
    private String bundleID;
    
    /**
     * Default constructor.
     */
    public BundleAssignmentPOKey()
    {
        // fields are set via the setters
    }
    
    /**
     * This constructor creates a new BundleAssignmentPOKey based on the field values.
     *
     * @param productID
     * @param bundleID
     */
    public BundleAssignmentPOKey(String productID, String bundleID)
    {
        // Neither argument is checked. hashCode and equals later dereference both fields, so both
        // must be non-null.
        this.productID = productID;
        this.bundleID = bundleID;
    }

    /**
     * Return the productID.
     *
     * @return The productID
     */
    public String getProductID()
    {
        return productID;
    }

    /**
     * Sets the productID.
     *
     * @param productID The productID to set
     */
    public void setProductID(String productID)
    {
        // Changing a field after the key was used in a hash-based collection changes its hash, and
        // the entry can no longer be found.
        this.productID = productID;
    }

    /**
     * Return the bundleID.
     *
     * @return The bundleID
     */
    public String getBundleID()
    {
        return bundleID;
    }

    /**
     * Sets the bundleID.
     *
     * @param bundleID The bundleID to set
     */
    public void setBundleID(String bundleID)
    {
        this.bundleID = bundleID;
    }
 
    /**
     * Returns the hashcode of the object.
     */
    @Override 
    public int hashCode()
    {
        int hashCode = 0;
        // A plain XOR of both hashes. Product "A" in bundle "B" hashes like product "B" in bundle
        // "A", and only equals separates them.
        hashCode ^= productID.hashCode();
        hashCode ^= bundleID.hashCode();
        return hashCode;
    }
    
    /**
     * Compares the values of the attributes of this object
	 * with the values of another object.
     * 
     * @param object another object to verify equality with
     * @return <code>true</code>if the passed object is the same object (i.e. reference equality) or has all equal 
     * attributes, else <code>false</code>
     */
    @Override 
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (object == null || !(object instanceof BundleAssignmentPOKey))
        {
            return false;
        }
        
        BundleAssignmentPOKey other = (BundleAssignmentPOKey) object;

        // Throws NullPointerException if productID is null, for example after the default
        // constructor with no setter called.
        if (!productID.equals(other.productID)) 
        {
            return false;
        }
        // Both IDs have to match. Domain is not part of the key.
        if (!bundleID.equals(other.bundleID)) 
        {
            return false;
        }
        return true;
    }

    /**
     * Generates a string representation of this object.
     * 
     * @return a string representation of this object.
     */
    @Override 
    public String toString()
    {
        // Produces the class name followed by the two IDs, for example
        // "...BundleAssignmentPOKey[p1, b1]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        
    	buf.append("[");
    	buf.append(productID);
    	buf.append(", ");
    	buf.append(bundleID);
    	buf.append("]");
        
    	return buf.toString();
    }   
    
}
