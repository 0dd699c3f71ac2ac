/*
 * Names the XML elements and the encrypted attribute used for exported login credentials. They are
 * interface constants, so they are implicitly public, static and final.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported profile credentials information.
 *
 */
public interface DTDCredentials extends DTD
{
    String ELEMENT_CREDENTIALS = "credentials";

    String ELEMENT_LOGIN = "login";
    String ELEMENT_PASSWORD = "password";
    String ATTRIBUTE_ENCRYPTED = "encrypted";

    String ELEMENT_ENABLED = "enabled";

    String ELEMENT_REMINDER_EMAIL = "reminder-email";
    String ELEMENT_PASSWORD_REMINDER = "password-reminder";
    /**
     * The constant name says IP range, but its value is ip-addresses, and the value is the string
     * that appears in documents.
     */
    String ELEMENT_ACCESS_IP_RANGE = "ip-addresses";
    String ELEMENT_SECURITY_QUESTION = "security-question";
    String ELEMENT_LAST_LOGGED_IN = "last-logged-in";
    String ELEMENT_PASSWORD_CREATION_DATE = "password-creation-date";
}
