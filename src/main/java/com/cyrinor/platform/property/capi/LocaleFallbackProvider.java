package com.cyrinor.platform.property.capi;

import java.util.List;
import java.util.Locale;

/**
 * Gives the locales a localized property value is looked up in.
 */
public interface LocaleFallbackProvider
{
    /**
     * @return the locales to try, the preferred one first
     */
    List<Locale> getLocales();
}
