package com.cyrinor.beehive.core.capi.common;

/**
 * CorePermissionTypeConstants
 * Class of all constants, which are used for permission checks.
 */
public interface CorePermissionTypeConstants
{
    // permissionType for extensions
    /**
     * UNTYPED is the value of a Permission that has no type.
     */
    public static final String UNTYPED = "UNTYPED";
    // permissionType for core-objects
    /**
     * SYSTEM is the value of a Permission that is of type system.
     */
    public static final String SYSTEM = "SYSTEM";

    /**
     * SITE is the value of a Permission that is of type site.
     */
    public static final String SITE = "SITE";

    /**
     * UNIT is the value of a Permission that is of type unit.
     */
    public static final String UNIT = "UNIT";

    /**
     * USERGROUP is the value of a Permission that is of type usergroup.
     */
    public static final String USERGROUP = "USERGROUP";

}
