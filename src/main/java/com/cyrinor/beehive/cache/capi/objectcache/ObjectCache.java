package com.cyrinor.beehive.cache.capi.objectcache;

import com.cyrinor.beehive.cache.capi.common.ClearableCache;

import java.util.Map;
import java.util.Set;

/**
 * A cache that maps keys to objects; an {@link ObjectCacheClearHandler} decides which entries are removed
 * for cache clear keys.
 *
 * @param <K>
 *            the key type
 * @param <V>
 *            the value type
 */
public interface ObjectCache<K, V> extends ClearableCache
{
    public V get(Object key);

    public V put(K key, V value);

    public V remove(Object key);

    public boolean containsKey(Object key);

    public boolean isEmpty();

    public int size();

    public void clear();

    public Set<K> keySet();

    public Set<Map.Entry<K, V>> entrySet();
}
