/*
 * Composite primary key for an attribute value, made of owner ID, name and locale ID. equals and
 * hashCode both use all three fields, so two keys with the same three strings match. The
 * no-argument constructor and the setters let the fields be filled in later. All three must be
 * non-null before hashing or comparing, since both methods call methods on them.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class AttributeValuePOKey extends ORMObjectKey 
{
    
    /** 
     * constructor
     */	
	public AttributeValuePOKey()
	{
		
    }


	//
	// Instance Members
	//
	
	private static final long serialVersionUID = 1L;
	
	private String ownerID;
	private String name;
	private String localeID;


    /** 
     * constructor
     */	
    public AttributeValuePOKey( 
	        final String ownerID,
	        final String name,
	        final String localeID)
	{
		super();
		this.ownerID  = ownerID;
		this.name  = name;
		this.localeID  = localeID;
    }


	//
	// Getters / Setters
	//
	
	public String getOwnerID()
	{
	    return ownerID;
	}

	public void setOwnerID(String value)
	{
	    this.ownerID = value;
	}


	public String getName()
	{
	    return name;
	}

	public void setName(String value)
	{
	    this.name = value;
	}


	public String getLocaleID()
	{
	    return localeID;
	}

	public void setLocaleID(String value)
	{
	    this.localeID = value;
	}

   

	//
	// Overwritten Methods
	//  

	public int hashCode()
	{
		int hash = 0;
		// XOR of the three string hashes, so the field order does not change the result. Equal
		// owner and name strings cancel out, leaving just the locale hash.
		hash ^= this.ownerID.hashCode();
		hash ^= this.name.hashCode();
		hash ^= this.localeID.hashCode();
		return hash;
	}


	public boolean equals(Object anObject)
	{
		//
		// compares the references of both objects
		//
		if (this == anObject)
		{
			return true;
		}

		//
		// If anObject is a type of this object and all primary key attributes are
		// equal both, primary key objects, are treated equal.
		//
		if (anObject != null && anObject instanceof AttributeValuePOKey)
		{
			AttributeValuePOKey that = (AttributeValuePOKey) anObject;

					// Compared in owner, name, locale order, stopping at the first difference;
					// only this key's fields are dereferenced.
					if (!this.ownerID.equals(that.ownerID))
					return false;
					if (!this.name.equals(that.name))
					return false;
					if (!this.localeID.equals(that.localeID))
					return false;

			return true;
		}

		return false;
	}


	public String toString()
	{
		// Output looks like "com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey[owner,
		// name, en_US]".
		StringBuffer buf = new StringBuffer("com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey[");

		// StringBuffer.append writes a null field as the text "null".
		buf.append(ownerID);

		buf.append(", ");

		buf.append(name);

		buf.append(", ");

		buf.append(localeID);

		buf.append("]");

		return buf.toString();
	}
    
}
