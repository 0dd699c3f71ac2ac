package com.cyrinor.beehive.core.bos.util;

/**
 * This class defines the error codes returned by the core services.
 *
 */
public class CoreErrors {
    //		general errors
    public static final int SUCCESS						= 0;

    //		function specific errors
    public static final int OBJECT_NOT_FOUND			= 1;
    public static final int USER_LOGIN_NOT_UNIQUE		= 2;
    public static final int USER_PASSWORD_INVALID		= 3;
    public static final int ID_NOT_UNIQUE				= 4;
    public static final int DOMAIN_HAS_CHILDREN			= 5;
    public static final int OBJECT_NOT_REMOVED			= 6;
    public static final int USER_LOGIN_INVALID			= 7;
    public static final int LOOP_ASSIGNMENT			    = 8;
    public static final int ADDRESS_NOT_CREATED         = 9;
    public static final int ADDRESS_NOT_REMOVED         = 10;
    /**
     * No code 11 is defined here. Result carriers treat any nonzero code as an error, not only the
     * codes listed here.
     */
    public static final int ERROR             			= 12;           // could not perform action
    public static final int NODE_NOT_FOUND              = 13;
    public static final int FILE_ERROR              = 14;            // Other IO error
}
