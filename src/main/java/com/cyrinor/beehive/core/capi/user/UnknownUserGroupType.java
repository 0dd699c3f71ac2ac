package com.cyrinor.beehive.core.capi.user;

/**
 * <p>This is a value object for unknown user group types.</p>
 */
public enum UnknownUserGroupType implements UserGroupType
{

	/** The single instance of this class. */
	INSTANCE;

	/**
	 * Returns the name of the user group type.
	 *
	 * @see UserGroupType#getName()
	 */
	@Override
	public String getName()
	{
		// INSTANCE is the only value, so every unknown type reports this same name.
		return "UNKNOWN";
	}

}
