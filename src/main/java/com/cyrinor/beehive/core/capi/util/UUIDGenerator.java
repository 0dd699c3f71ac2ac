package com.cyrinor.beehive.core.capi.util;

/**
 * Generates UUID Strings for objects.
 */
public interface UUIDGenerator
{
    /**
     * Creates a UUID string.
     *
     * @return The UUID string.
     */
    String createUUIDString();
}
