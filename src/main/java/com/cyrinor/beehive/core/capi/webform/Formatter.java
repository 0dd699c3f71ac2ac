/*
 * Declares the one callback that renders a formatter context as a string.
 */
package com.cyrinor.beehive.core.capi.webform;

public interface Formatter {
    public String format(FormatterContext context);
}
