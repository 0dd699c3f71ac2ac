package com.cyrinor.beehive.core.capi.common;

import java.util.Collection;

/**
 * Provider which holds keys to get assigned display names for selection list
 */
public interface EnumerationKeyProvider
{

    /**
     * get all available keys for this provider
     * @return the list of all keys
     */
    Collection<String> getAllKeys();

    /**
     * add a key to the provider
     * @param key the key as string
     */
    void addKey(String key);
}
