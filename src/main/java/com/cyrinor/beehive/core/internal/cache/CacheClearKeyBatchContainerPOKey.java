/*
 * The primary key of CacheClearKeyBatchContainerPO, made of a single UUID string. Equality and
 * hashing depend only on that UUID, so two keys with the same UUID identify the same object.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class CacheClearKeyBatchContainerPOKey extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;
	
	private String UUID;
	
	public CacheClearKeyBatchContainerPOKey()
	{
		super();
	}

	public CacheClearKeyBatchContainerPOKey(String UUID)
	{
		super();
		this.UUID = UUID;
	}

	/**
	 * Return the attribute UUID
	 */
	public String getUUID()
	{
		return this.UUID;
	}

	/**
	 * Set the attribute UUID
	 */
	public void setUUID(String value)
	{
		this.UUID = value;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// XOR with 0 leaves the UUID's own hash unchanged.
		hash ^= this.UUID.hashCode();
		return hash;
	}

	@Override
	public boolean equals(Object anObject)
	{
		if (this == anObject) return true;

		if ( anObject == null || !(anObject instanceof CacheClearKeyBatchContainerPOKey) ) return false;

		CacheClearKeyBatchContainerPOKey that = (CacheClearKeyBatchContainerPOKey) anObject;
		if (!this.UUID.equals(that.UUID)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		// For a UUID "abc" this yields the class name followed by "[abc]".
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");
		buf.append(UUID);
		buf.append("]");
		return buf.toString();
	}

}
