package com.cyrinor.beehive.core.internal.urlrewrite;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A bidirectional mapping: each key maps to one value and each value back to one key. Putting a pair
 * removes the pairs that held the key or the value before.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class BiMap<K, V>
{
	private final Map<K, V> keyValue = new HashMap<K, V>();
	private final Map<V, K> valueKey = new HashMap<V, K>();

	/**
	 * Maps the key to the value and the value to the key.
	 * 
	 * @param key the key
	 * @param value the value
	 */
	public synchronized void put(K key, V value)
	{
		V oldValue = keyValue.remove(key);
		if (oldValue != null)
		{
			valueKey.remove(oldValue);
		}
		K oldKey = valueKey.remove(value);
		if (oldKey != null)
		{
			keyValue.remove(oldKey);
		}
		keyValue.put(key, value);
		valueKey.put(value, key);
	}

	/**
	 * @return the mapping from keys to values (unmodifiable)
	 */
	public Map<K, V> getKeyValue()
	{
		return Collections.unmodifiableMap(keyValue);
	}

	/**
	 * @return the mapping from values to keys (unmodifiable)
	 */
	public Map<V, K> getValueKey()
	{
		return Collections.unmodifiableMap(valueKey);
	}
}
