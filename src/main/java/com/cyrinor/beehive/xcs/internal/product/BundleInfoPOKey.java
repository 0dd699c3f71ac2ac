package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Data class for primary key of BundleInfoPO.
 *
 */
public class BundleInfoPOKey extends ORMObjectKey
{
	/**
	 * Keys are serializable. The version stays 1 as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * Data field bundleID.
     */
    private String bundleID;
    
    /**
     * Default constructor.
     */
    public BundleInfoPOKey()
    {
        // fields are set via the setters
    }
    
    /**
     * This constructor creates a new BundleInfoPOKey based on the field values.
     *
     * @param bundleID
     */
    public BundleInfoPOKey(String bundleID)
    {
        // The argument is not checked. hashCode and equals dereference it, so it must be non-null.
        this.bundleID = bundleID;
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
        // Changing the ID after the key was used in a hash-based collection changes its hash, and
        // the entry can no longer be found.
        this.bundleID = bundleID;
    }

    /**
     * Returns the hashcode of the object.
     */
    @Override 
    public int hashCode()
    {
        int hashCode = 0;

        // The hash is exactly the bundle ID's hash. A null ID throws NullPointerException here.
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
        
        if (object == null || !(object instanceof BundleInfoPOKey))
        {
            return false;
        }
        
        BundleInfoPOKey other = (BundleInfoPOKey) object;

        // compare bundleID
        if (!bundleID.equals(other.bundleID)) 
        {
            // The bundle ID is the only field, so equal IDs mean equal keys.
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
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        
    	buf.append("[");
    	// Produces the class name followed by the ID, for example "...BundleInfoPOKey[b1]".
    	buf.append(bundleID);
    	buf.append("]");
        
    	return buf.toString();
    }
}
