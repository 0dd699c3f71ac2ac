package com.cyrinor.beehive.core.internal.bos.usergroup;

/**
 * Constants only; a class that implements this interface can use EVERYONE without qualifying it.
 */
public interface IUserGroupMgmtServiceConstants
{
	/**
	 * The ID of the "Everyone" user group.
	 */
	public static final String EVERYONE = "Everyone";

}
