package com.cyrinor.beehive.foundation.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * LRUSet provides a Set in which the elements has been determined by last use.
 * 
 *
 * @param <T> The type of the elements in the set
 */
public class LRUSet<T> implements Set<T>, Cloneable
{
	/**
	 * Each element is stored as both key and value.
	 */
	private final Map<T, T> lru;
	private float loadFactor = 0.75F; // standard load factor for a lru map
	private boolean accessOrder = true; // true means lru map, false normal
	private int capacity;

	/**
	 * Creates a LRUSet
	 * @param aCapacity capacity of the set
	 */
	public LRUSet(int aCapacity)
	{
		capacity = aCapacity;
		// With access order, re-adding an existing element makes it the most recent. contains does
		// not change the order.
		lru = new LinkedHashMap<T, T>(aCapacity, loadFactor, accessOrder)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<T, T> eldest)
			{
				// The eldest entry is the element added or re-added least recently. One entry is
				// evicted for each insertion that exceeds aCapacity.
				return size() > aCapacity;
			}
		};
	}

	/**
	 * Creates a LRUSet
	 * @param aCapacity capacity of the set
	 * @param aLoadFactor load factor of the set
	 * @param anAccessMode true if the set represents a LRU map, false for a normal map
	 */
	public LRUSet(int aCapacity, float aLoadFactor, boolean anAccessMode)
	{
		capacity = aCapacity;
		loadFactor = aLoadFactor;
		accessOrder = anAccessMode;
		lru = new LinkedHashMap<T, T>(aCapacity, loadFactor, accessOrder)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<T, T> eldest)
			{
				return size() > aCapacity;
			}
		};
	}
	/**
	 * @return the capacity of the set
	 */
	public int getCapacity()
	{
		return capacity;
	}

	/**
	 * Add element to set or update lru state. 
	 * @param aValue value to be added
	 * @return true if value was added new, false if was already existing.
	 */
	@Override
	public boolean add(T aValue)
	{
		// Re-adding an element returns false. A null element always returns true, because its
		// stored value is null.
		return (lru.put(aValue, aValue) == null);
	}

	/**
	 * Add a collection of values to the set
	 * @param values values to be added
	 * @return true if one element was added new
	 */
	@Override
	public boolean addAll(Collection<? extends T> values)
	{
		int size = lru.size();
		for (T value : values)
		{
			add(value);
		}
		// Eviction can hide additions. With capacity 2 and a full set, adding one new element
		// evicts one, the size stays 2, and the result is false.
		return lru.size() > size;
	}

	/**
	 * clear the set
	 */
	@Override
	public void clear()
	{
		lru.clear();
	}

	/**
	 * check if value is in set
	 * @param value value to check
	 * @return true if value is in set
	 */
	@Override
	public boolean contains(Object value)
	{
		// containsValue scans all entries, so this takes linear time.
		return lru.containsValue(value);
	}

	/**
	 * check if all values is in set
	 * @param list values to check
	 * @return true if all values is in set
	 */
	@Override
	public boolean containsAll(Collection<?> list)
	{
		Iterator<?> iter = list.iterator();
		while (iter.hasNext())
		{
			if (!lru.containsValue(iter.next()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * check if the set is empty.
	 * @return true if set does not contain values
	 */
	@Override
	public boolean isEmpty()
	{
		return lru.isEmpty();
	}

	/**
	 * get an iterator over the set's values
	 * @return iterator over the set's values
	 */
	@Override
	public Iterator<T> iterator()
	{
		return lru.values().iterator();
	}

	/**
	 * remove the values in collection from set
	 * @param removalList collection of values to be removed
	 * @return true if some elements was removed
	 */
	@Override
	public boolean removeAll(Collection<?> removalList)
	{
		int size = lru.size();
		for (Object object : removalList)
		{
			if (lru.containsValue(object))
			{
				lru.remove(object);
			}
		}
		return lru.size() < size;
	}

	/**
	 * remove all values not in collection from set (retain them)
	 * @param values collection of values to be retained
	 * @return true if some elements was removed
	 */
	@Override
	public boolean retainAll(Collection<?> values)
	{
		int size = lru.size();
		// Removing through the key set iterator removes the underlying map entries.
		Iterator<T> iter = lru.keySet().iterator();
		while (iter.hasNext())
		{
			if (!values.contains(iter.next()))
			{
				iter.remove();
			}
		}
		return lru.size() < size;
	}

	/**
	 * @return the size of the set
	 */
	@Override
	public int size()
	{
		return lru.size();
	}

	/**
	 * convert the sets values to an array
	 * @return an array containing the sets values
	 */
	@Override
	public Object[] toArray()
	{
		return lru.values().toArray();
	}

	/**
	 * fills the given array with the sets values and returns the array
	 * @param anArray array to be filled with the sets values
	 * @return the array which was filled with the sets values
	 */
	@Override
	@SuppressWarnings("hiding")
	public <T> T[] toArray(T[] anArray)
	{
		return lru.values().toArray(anArray);
	}

	/**
	 * remove an entry from set
	 * @param obj entry to be removed
	 * @return true if the element was existing
	 */
	@Override
	public boolean remove(Object obj)
	{
		return lru.remove(obj) != null;
	}

	/**
     * Create a copy of this set
	 * @see java.lang.Object#clone()
	 */
	@Override
	public LRUSet<T> clone()
	{
		// The copy adds entries oldest first, so it keeps the iteration order.
		LRUSet<T> clone = new LRUSet<T>(this.capacity, this.loadFactor, this.accessOrder);
		for (Map.Entry<T, T> entry : lru.entrySet())
		{
		 	clone.add(entry.getValue());
		}
		return clone;

	}
}
