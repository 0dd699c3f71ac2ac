/*
 * Primary key for DeletedUserPO records, identified by userID alone, with equality, hashing and a
 * ClassName[userID] string form all built on that one field.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class DeletedUserPOKey 
extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;
	private String userID;
	public DeletedUserPOKey(){}
	public DeletedUserPOKey(String userID){this.userID = userID;}
	public String getUserID() {return userID;}
	public void setUserID( String value ) { userID = value; }
	/**
	 * userID must be non-null before hashing or comparing, because both methods dereference it and
	 * the no-arg constructor leaves it null.
	 */
	public int hashCode()
	{
		int hash = 0;
		hash ^= userID.hashCode();
		return hash;
	}
	public boolean equals(Object anObject)
	{
		if (this == anObject) 
		{
			return true;
		}
		if (anObject == null || anObject instanceof DeletedUserPOKey == false)
		{
			return false;
		}
		DeletedUserPOKey that = (DeletedUserPOKey)anObject;
		if(!this.userID.equals(that.userID))
		{
			return false;
		}
		return true;
	}
	
	public String toString()
	{
		StringBuilder buf = new StringBuilder(getClass().getName());
		buf.append("[");
		buf.append(userID);
		buf.append("]");
		return buf.toString();
	}
}
