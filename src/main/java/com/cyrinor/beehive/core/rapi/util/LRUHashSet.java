package com.cyrinor.beehive.core.rapi.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is an implementation of the Set interface based on the keys of
 * a Least Recently Used hashtable.
 *  
 * <b>This class is not synchronized.</b>
 * 
 * @see com.cyrinor.beehive.core.rapi.util.LRUHashtable
 */
public class LRUHashSet extends AbstractSet
	implements Set, Serializable
{
    // The delegate hashtable
    private LRUHashtable delegate;
    
    // The value to insert into the hashtable for each key
    private final static Object DUMMY = new Object();

    public LRUHashSet()
    {
        delegate = new LRUHashtable();
    }

    /**
     * Constructor for LRUHashSet.
     *
     * @param anInitialCapacity
     * @param aLoadFactor
     */
    public LRUHashSet(int anInitialCapacity, float aLoadFactor)
    {
        delegate = new LRUHashtable(anInitialCapacity, aLoadFactor);
    }

    /**
     * Constructor for LRUHashSet.
     *
     * @param aMaxSize
     */
    public LRUHashSet(int aMaxSize)
    {
        delegate = new LRUHashtable(aMaxSize);
    }

    /**
     * Constructor for LRUHashSet.
     *
     * @param anInitialCapacity
     * @param aMaxSize
     */
    public LRUHashSet(int anInitialCapacity, int aMaxSize)
    {
        delegate = new LRUHashtable(anInitialCapacity, aMaxSize);
    }

    /**
     * Constructor for LRUHashSet.
     *
     * @param anInitialCapacity
     * @param aLoadFactor
     * @param aMaxSize
     */
    public LRUHashSet(int anInitialCapacity, float aLoadFactor, int aMaxSize)
    {
        delegate = new LRUHashtable(anInitialCapacity, aLoadFactor, aMaxSize);
    }
    
    /**
     * Get the maximum number of elements the hash sets can hold
     * @return the fixed LRU list size
     */
	public int getMaxSize() 
	{
		return delegate.getMaxSize();
	}
	
	/**
	 * Change the maximum size of the underlying hashtable.
	 */
	public synchronized void setMaxSize(int aNewSize)
	{
	    // This is the only synchronized member, and it locks this set, not the delegate. Callers
	    // that share the set across threads still need their own lock, as the class comment
	    // requires.
	    delegate.setMaxSize(aNewSize); // let the hashtable handle it
	}

	/**
	 * Returns an iterator over the elements in this set, i.e. over the keys
	 * of the underlying hashtable.
	 * 
	 * @return an Iterator over the set elements.
	 */
	public Iterator iterator()
	{
		// The elements of the set are exactly the keys of the delegate. The DUMMY values are never
		// exposed.
		return delegate.keys().iterator();
	}

	/**
	 * Returns the number of elements in this set (its cardinality).
	 * 
	 * @return the number of elements in this set.
	 */
	public int size()
	{
		return delegate.size();
	}

	/**
	 * Tests if this set is currently empty.
	 * 
	 * @return true if this set is currently empty.
	 */
	public boolean isEmpty()
	{
		return delegate.isEmpty();
	}

	/**
	 * Tests if this set contains the given element object.
	 * 
	 * @param key the key object to test.
	 * @return true if this set contains the given element object.
	 */
	public boolean contains(Object key)
	{
		return delegate.containsKey(key);
	}

	/**
	 * Adds a new element to this set.
	 * 
	 * @param key the key object to add to the set.
	 * @return true if the key was not yet contained in the set.
	 */
	public boolean add(Object key)
	{
		// Every key is stored with the shared DUMMY value, never null. A null result from put can
		// therefore only mean the key was absent before.
		return put(key) == null;
	}

	/**
	 * Removes the given element from this set if it is present.
	 * 
	 * @param key the key to remove.
	 * @return true if the key existed in the set before it was removed.
	 */
	public boolean remove(Object key)
	{
		// Identity comparison with DUMMY works because this set stores no other value. A match
		// means the key was present.
		return delegate.remove(key) == DUMMY;
	}

	/**
	 * Removes all element from this set. After this call the set will be
	 * empty.
	 */
	public void clear()
	{
		delegate.clear();
	}
	
    /**
     * Returns a String containing the maximum size, the size and the
     * elements of the hash set object.
     * @return String
     */
    public String toString() 
    {
        StringBuffer buff = new StringBuffer();
        
		buff.append("[maxSize=");
		buff.append(delegate.getMaxSize());
		buff.append(", size=");
		buff.append(delegate.size());
		buff.append(" : ");
        
		Iterator i = iterator();
		while (i.hasNext())
		{
			// Calls toString on each element, so a null element would throw NullPointerException.
			// The separator also follows the last element, e.g. "[maxSize=10, size=2 : a, b, ]".
			buff.append(i.next().toString());
			buff.append(", ");
		}
		buff.append(']');
        return buff.toString();
    }
    
	/**
	 * Puts an entry into this set with the keys of the underlying hashtable.
	 * 
	 * @param key the key for the value.
	 */
	Object put(Object key)
	{
		// Package-private helper. It returns the delegate's previous value for the key instead of
		// the boolean that add reports.
		return delegate.put(key, DUMMY);
	}

	/**
	 * Retrieves an entry using key.
	 * 
	 * @param key the key to retrieve the entry for.
	 */
	Object get(Object key)
	{
		return delegate.get(key);
	}

}
