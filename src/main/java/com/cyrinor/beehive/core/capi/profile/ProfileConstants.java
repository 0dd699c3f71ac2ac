package com.cyrinor.beehive.core.capi.profile;

/**
 * This interface describes the different profile types
 *
 */
public interface ProfileConstants
{

    /**
     * If a profile is a user profile
     */
    public final int USER_PROFILE        = 0;

    /**
     * If a profile is a unit profile
     */
    public final int UNIT_PROFILE        = 1;

    /**
     * If a profile is a department profile
     */
    public final int DEPARTMENT_PROFILE  = 2;

    /**
     * If a profile is a customer or seller contact profile
     */
    public final int CUSTOMER_PROFILE    = 3;

}
