package com.cyrinor.platform.property.capi.validation;

import java.util.Locale;

/**
 * Renders the message of a constraint violation. A template of the form {key} names a localized text.
 */
public interface MessageRenderer
{
    /**
     * @return the message for the locale
     */
    String getMessage(Locale locale, String messageTemplate);
}
