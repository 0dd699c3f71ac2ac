package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key made of a single UUID. Equality and hashing depend only on that UUID.
 */
public class PersistentObjectPOKey extends ORMObjectKey
{
    /**
     * The serialVersionUID that is used during serialization and deserialization of this Serializable
     * object.
     */
    private static final long serialVersionUID = 1L;
    
	private String UUID;
	
	/**
	 * CONSTRUCTOR: PersistentObjectPOKey
	 */
	public PersistentObjectPOKey()
	{
		super();
	}
	
	/**
	 * CONSTRUCTOR: PersistentObjectPOKey
	 */
	public PersistentObjectPOKey(String UUID)
	{
		super();
		this.UUID = UUID;
	}
	
	public String getUUID()
	{
		return UUID;
	}
	
	public void setUUID(String value)
	{
		this.UUID = value;
	}
	
	
	/**
	 * Return a hash code for this object.
	 */
	public int hashCode()
	{
		int hash = 0;
		
		// XOR with 0 leaves the value unchanged, so the hash is exactly UUID.hashCode().
		hash ^= this.UUID.hashCode();
		
		return hash;
	}
	
	/**
	 * Compare current object with <code>anObject</code>.
	 * Returns <code>true</code> if current object is equal to <code>anObject</code>.
	 * Otherwise it returns <code>false</code>.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject) 
		{
			return true;
		}
		// instanceof also accepts subclasses. An XMLExtensibleObjectPOKey and a
		// PersistentObjectPOKey with the same UUID are therefore equal.
		if ((anObject != null) && (anObject instanceof PersistentObjectPOKey)) 
		{
			PersistentObjectPOKey that = (PersistentObjectPOKey) anObject;
			
			if (!this.UUID.equals(that.UUID))
			{
				return false;
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Return a String representation of this object.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey[");
		// A null UUID is appended as the text "null".
		buf.append(this.UUID);
		buf.append("]");
		return buf.toString();
	}
}
