package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * UserGroupInformationPOKey is used for the primary key descriptor
 * for UserGroupInformationPO instances.
 */
public class UserGroupInformationPOKey extends ExtensibleObjectPOKey 
{
	 /**
	  * Fixed at 1 so serialized keys stay readable while the class shape does not change.
	  */
	 private static final long serialVersionUID = 1L;
	/**
	 * Empty constructor for UserGroupInformationPOKey.
	 * Should be used for dimension mode.
	 */
	public UserGroupInformationPOKey()
	{
		super();
	}
	
	/**
	 * Constructor for UserGroupInformationPOKey.
	 * @param UUID primary key attribute
	 */
	public UserGroupInformationPOKey(String UUID) 
	{
		// The UUID is the only key part. create(Domain, ...) supplies a newly generated one.
		super(UUID);
	}
}
