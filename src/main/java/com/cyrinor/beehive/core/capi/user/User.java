package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.Serializable;

/**
 * This class represents a unique account of a person etc.
 * User objects are stored by the persistence layer.
 *
 */
public class User implements Serializable
{
    /**
     * The ID is the user's whole identity. equals and hashCode depend on it alone.
     */
    private String id;

    /**
     * Creates a new user with a generated unique ID.
     * @deprecated the ID must be provided by the creator of this
     *             object. The preferred way to
     *             create a new <code>User</code> object is
     *             <code>UserMgr.createUser</code>.
     */
    @Deprecated
    public User() 
	{
		id = UUIDMgr.getInstance().createUUIDString();
    }

    /**
     * Creates a new user with the given ID.
     * 
     * @param id The ID for the user.
     * @exception	IllegalArgumentException	If the id is
     *				<code>null</code> or an empty <code>String</code>.
     */
    public User(String id) 
	{
        if ( id != null )
        {
          // The ID is trimmed before validation, so "  u1 " is stored as "u1" and a blank ID
          // becomes empty.
          this.id = id.trim();	
        }
		if ( (this.id == null) || (this.id.length() == 0) )
		{
		  // The message shows the trimmed ID, or null, so whitespace-only input appears as an
		  // empty value.
		  throw new IllegalArgumentException("Illegal user id: "+this.id);	
		}
    }

	/**
	 * Returns this user's ID.
	 * @return	This user's ID.
	 */
	public String getID() 
	{
	  return id;
	}

	/**
	 * Creates a textual representation of this object.
	 * 
	 * @return the String representation.
	 */
	@Override
	public String toString() 
	{
	  return "User: " + id;
	}

	/**
	 * Compares another user object with this user.
	 * 
	 * @param obj	The object to compare with this user.
	 * 
	 * @return	<code>true</code> if the ID of the user argument is not
	 * <code>null</code> and is equal to the ID of this user.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if ( obj instanceof User )
		{
		  User u = (User) obj;
		  // Equality is by ID only, so different instances with the same ID are equal. Comparing
		  // with null or a non-User always gives false.
		  if ( id.equals(u.getID()) )
		  {
			  return true;
		  }
		}
		return false;
	}

	/**
	 * Returns a hash code value for the user object. The result is
	 * the hash code of the <tt>String</tt> ID for this user object.
	 *
	 * @return  a hash code value for this user.
	 */
	@Override
	public int hashCode() 
	{
		// This is consistent with equals, since both depend only on the ID.
		return id.hashCode();
	}
	
	/**
	 * Gets the profile for this user.
	 * 
	 * @return This user's profile.
	 */
	public Profile getProfile() throws SystemException
	{
		// The profile is looked up through the manager on every call and is not kept on the user.
		ProfileMgr mgr = NamingMgr.getManager(ProfileMgr.class);
		return mgr.getProfile( this );
	}
}
