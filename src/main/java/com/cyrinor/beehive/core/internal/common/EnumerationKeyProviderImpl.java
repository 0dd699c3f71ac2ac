/*
 * Keeps an ordered list of string keys without duplicates: callers register keys one by one and
 * read them back as a read-only view. Null keys and repeated keys are rejected with an exception
 * instead of being ignored.
 */
package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implementation of {@link EnumerationKeyProvider}.
 * 
 *
 */
public class EnumerationKeyProviderImpl implements EnumerationKeyProvider
{
    /**
     * The list containing the keys.
     */
    private final List<String> allKeys = new CopyOnWriteArrayList<>();
    
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider#getAllKeys()
     */
    @Override
	public Collection<String> getAllKeys()
    {
        // The wrapper is over the live list, not a snapshot, so keys added later also appear in a
        // view obtained earlier.
        return Collections.unmodifiableCollection(allKeys);
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider#addKey(java.lang.String)
     */
    @Override
	public void addKey(String key)
    {
        if (key == null)
        {
            throw new NullPointerException("Key cannot be null");
        }

        // Holding the lock makes the contains check and the add one step, so two threads adding
        // the same key cannot both pass the check.
        synchronized (allKeys)
        {
            if (allKeys.contains(key))
            {
                throw new IllegalArgumentException("The key " + key + " was already added to this provider.");
            }
            allKeys.add(key);
        }
        
    }
}
