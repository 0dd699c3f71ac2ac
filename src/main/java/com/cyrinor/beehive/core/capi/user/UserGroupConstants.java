package com.cyrinor.beehive.core.capi.user;

/**
 * This is a constant interface containing the important Id's
 * that will be used as <code>isAdmin</code> detectors that are able to do
 * all operations (delete objects from domain, ...) without
 * any access control checks.
 *
 */
public interface UserGroupConstants
{
	/**
	 * The well known ID of the global (i.e. system wide)
	 * "Everyone" (all users) user group.
	 */
	public static final String	EVERYONE		            = "Everyone";
	
    /**
     * The ID of the standard administrators user group.
     */
	public static final String  ADMINS		                = "Administrators";
    
    /**
     * The user group ID for the "system administrators" user group.
     */
	public static final String  SYSTEM_ADMINS	        = "SystemAdministrators";
    
    /**
     * The user group ID for the "site administrators" user group.
     */
	public static final String  SITE_ADMINS		        = "SiteAdministrators";
    
    /**
     * The user group ID for the "unit administrators" user group.
     */
	public static final String  UNIT_ADMINS		        = "UnitAdministrators";
}
