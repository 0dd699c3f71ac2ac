package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.BeanLRUCache;

/**
 * LRU cache for preference definitions, keyed by the preference name.
 */
public class PreferenceDefinitionLRUCache extends BeanLRUCache<String,PreferenceDefinitionPO>
{

    /**
     * Created once in the static initializer, so getInstance never returns null and all callers
     * share one cache.
     */
    private static PreferenceDefinitionLRUCache instance = null;

    static
    {
        instance = new PreferenceDefinitionLRUCache();
    }

    /**
     * This returns the single instance of the PreferenceDefinitionLRUCache.
     * @return the shared cache instance
     */
    public static PreferenceDefinitionLRUCache getInstance()
    {
        return instance;
    }

    /**
     * Stores a preference definition in the LRU cache.
     * @param instance the preference definition to be cached.
     * @throws SystemException
     */
    public void putPreferenceDefinition(PreferenceDefinitionPO instance)
        throws SystemException
    {
        if(instance != null)
        {
            String key = instance.getPreferenceName();

            // Entries without a name can never be found by name, so they are not stored.
            if (key != null)
            {
                put(key, instance);
            }
        }
    }

    /**
     * Removes a preference definition from the cache.
     * @param instance the data container object to be removed.
     * @throws SystemException
     */
    public void removePreferenceDefinition(PreferenceDefinitionPO instance)
        throws SystemException
    {
        if(instance != null)
        {
            String key = instance.getPreferenceName();

            if (key != null)
            {
                remove(key);
            }
        }
    }

    /**
     * Searches the LRU cache for a preference definition with the given short name.
     * @param key the short name of the searched preference definition.
     * @return the preference definition stored under that key or <code>null</code>.
     * @throws SystemException
     */

    public PreferenceDefinitionPO getPreferenceDefinitionByName(String key)
        throws SystemException
    {
        if(key == null)
        {
            return null;
        }

        PreferenceDefinitionPO instance = get(key);

        if(instance == null)
        {
            return null;
        }
        // key object might be different -> make shure that the same PreferenceDefinitionPO
        // is returned as ORM would do it.
        if (!key.equals(instance.getPreferenceName()))
        {
            // 'instance' is most likely outdated -> get a new one from ORM
            remove(key);
            // After dropping the entry under the requested key, the same object is stored again
            // under its current name. Returning null sends the caller to load the definition by
            // name.
            putPreferenceDefinition(instance);
            return null;
        }

        return instance;
    }
}
