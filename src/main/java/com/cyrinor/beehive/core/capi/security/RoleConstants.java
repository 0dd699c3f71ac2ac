package com.cyrinor.beehive.core.capi.security;

/**
 * This class contains all standard roles for the global system.  
 * All roles are regarding the referenced authorization objects.
 * 
 */
public interface RoleConstants
{
    /** system admin role (i.e. authorization object domain) */
    public static final String SYSTEM_ADMIN = "SYSTEM_ADMIN";

    /** backoffice user role (i.e. authorization object domain) */
    public static final String BACKOFFICE_USER = "BACKOFFICE_USER";

    /** site admin role (i.e. authorization object domain) */
    public static final String SITE_ADMIN = "SITE_ADMIN";

    /** unit admin role (i.e. authorization object domain or unit catalog) */
    public static final String UNIT_ADMIN = "UNIT_ADMIN";

}
