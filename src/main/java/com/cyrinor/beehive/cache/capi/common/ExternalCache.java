package com.cyrinor.beehive.cache.capi.common;

/**
 * Marks a {@link ClearableCache} that lives outside the Java VM (e.g. the page cache of the web
 * adapter). Cache clear processors clear an external cache once, not on each server.
 */
public interface ExternalCache
{
}
