/*
 * Five string constants for permission types, each value equal to the upper-case word in its own
 * name, so comparisons depend on exact spelling.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

public interface IPermissionMgmtServiceConstants
{
	// Permission Types
	public static final String PERMISSION_TYPE_UNTYPED = "UNTYPED";
	public static final String PERMISSION_TYPE_SYSTEM = "SYSTEM";
	public static final String PERMISSION_TYPE_SITE = "SITE";
	public static final String PERMISSION_TYPE_UNIT = "UNIT";
	public static final String PERMISSION_TYPE_USERGROUP = "USERGROUP";
}
