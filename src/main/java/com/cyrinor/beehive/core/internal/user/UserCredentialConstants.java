package com.cyrinor.beehive.core.internal.user;

/**
 * This interface contains constants that are being used throughout all
 * user credential-related classes.
 */
public interface UserCredentialConstants
{
    /** UserLoginExpression preference. */
    public static final String USER_LOGIN_EXPRESSION = "UserLoginExpression";
    
    /** UserLoginMinLength preference. */
    public static final String USER_LOGIN_MIN_LENGTH = "UserLoginMinLength";
    
    /** UserLoginMaxLength preference. */
    public static final String USER_LOGIN_MAX_LENGTH = "UserLoginMaxLength";
    
    /** UserLoginDescription preference.*/
    public static final String USER_LOGIN_DESCRIPTION = "UserLoginDescription";
    
    /** PasswordLoginExpression preference.*/
    public static final String PASSWORD_LOGIN_EXPRESSION = "PasswordLoginExpression";
    
    /** PasswordLoginMinLength preference.*/
    public static final String PASSWORD_LOGIN_MIN_LENGTH = "PasswordLoginMinLength";
    
    /** PasswordLoginMaxLength preference.*/
    public static final String PASSWORD_LOGIN_MAX_LENGTH = "PasswordLoginMaxLength";
    
    /** PasswordLoginDescription preference.*/
    public static final String PASSWORD_LOGIN_DESCRIPTION = "PasswordLoginDescription";

    /** 
     * Name of the relation between organization domain and user credential domain. 
     */
    public static final String RELATION_USER_CREDENTIAL = "USER_CREDENTIAL";
    
    /**
     * Preference name for user credential domains, reflecting the parent user rules domain. 
     */
    public static final String PARENT_OWNER_RULE = "ParentRuleOwner";
    
    /**
     * Preference name for password repeat prevention count. 
     */
    public static final String PASSWORD_REPEAT_PREVENTION_COUNT = "PasswordRepeatPreventionCount";
    
    /**
     * Preference name for password repeat prevention description. 
     */
    public static final String PASSWORD_REPEAT_PREVENTION_DESCRIPTION = "PasswordRepeatPreventionDescription";
    
    /**
     * Preference name for PasswordExpirationNotificationPeriod.
     */
    public static final String PASSWORD_EXPIRATION_NOTIFICATION_PERIOD = "PasswordExpirationNotificationPeriod";
    
    /**
     * Preference name for PasswordExpirationPeriod.
     */
    public static final String PASSWORD_EXPIRATION_PERIOD = "PasswordExpirationPeriod";
    
    /**
     * Preference name for PasswordValidators.
     */
    public static final String PASSWORD_VALIDATORS = "PasswordValidators";
    
    /**
     * Preference name for LoginFailureLockoutDuration.
     */
    public static final String LOGIN_FAILURE_LOCKOUT_DURATION = "LoginFailureLockoutDuration";

    /**
     * Preference name for LoginFailureLockoutCount.
     */
    public static final String LOGIN_FAILURE_LOCKOUT_COUNT = "LoginFailureLockoutCount";

}
