package com.cyrinor.beehive.core.capi.common;

/**
 * CorePermissionConstants
 * Class of all constants used for permission checks
 */
public interface CorePermissionConstants
{
    // permission extension for usergroup
    public static final String MAINTAIN_USER_GROUPS = "MANAGE_USER_GROUPS";
    /**
     * These values equal their constant names; MAINTAIN_USER_GROUPS above does not, so compare by
     * value.
     */
    public static final String VIEW_USERGROUP = "VIEW_USERGROUP";
    public static final String EDIT_USERGROUP = "EDIT_USERGROUP";
}
