package com.cyrinor.beehive.core.capi.i18n;

import java.util.TimeZone;

/**
 * TimeZoneProvider returns the current (application) timezone. 
 *
 */
public interface TimeZoneProvider
{
    /**
     * This is the key under which providers store themselves in the application context variables.
     */
    public static final String CURRENT = "CurrentTimeZoneProvider";

    /**
     * Returns the current TimeZone
     * @return the current time zone
     */
    public TimeZone getCurrentTimeZone();
    
    /**
     * Returns whether the result can be cached in repeated requests. Especially for sessionbased implementations,
     * this method should return "false" to avoid too much caching
     * @return true if the result can be cached
     */
    public boolean isCachable();
}
