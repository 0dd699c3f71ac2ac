package com.cyrinor.beehive.core.capi.user;

/**
 * Defines general constants used for personalization group handling.
 */
public interface PersonalizationGroupConstants
{
    /**
     * Name of the isml preference definition managing the personalization group ID provider.
     */
    static final String PREFERENCE_DEFINITION_NAME = "PersonalizationGroupProvider";

    /**
     * Default value for the personalization group ID provider preference.
     */
    static final String DEFAULT_PREFERENCE_VALUE = "UserGroupBasedPersonalization";
}
