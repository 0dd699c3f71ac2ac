package com.cyrinor.beehive.foundation.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This class implements a hashtable, which maps keys to values.
 *
 * <code>null</code> can be used as a key or as a value.
 * <br/><br/>
 * A <code>ConHashMap</code> is well suited for storing and retrieving objects in very concurrent
 * environments since lookups are done without synchronization, while
 * modifications are synchronized on the whole map.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ConHashMap<K, V>
		extends AbstractMap<K, V>
		implements Map<K, V>, Cloneable, Serializable
{
    /**
     * Bucket array. Unsynchronized readers copy this reference into a local first, so a concurrent
     * rehash that replaces the field cannot switch arrays in the middle of one lookup.
     */
    private transient volatile Entry[] table;

    /**
     * Number of mappings. It is changed only while holding the map lock, by put, remove, clear,
     * readObject and the view and iterator removes.
     */
    private transient int count;

    /**
     * A put that adds a new key rehashes first once count has reached this value. It is capacity
     * times load factor, truncated: 101 * 0.75 = 75.75 gives 75.
     */
    private int threshold;

    /**
     * Always in (0, 1], so the threshold never exceeds the capacity.
     */
    private final float loadFactor;

    /**
     * The views are created lazily and bound to this instance, so clone resets them.
     */
    private transient Set keySet;

    private transient Set entrySet;

    private transient Collection values;       

    /**
     * Constructs a new, empty hashtable with a default capacity and load
     * factor, which is <code>101</code> and <code>0.75</code>.
     */
    public ConHashMap()
    {
        // 101 buckets give a threshold of 75, so the 76th new key triggers the first rehash.
        this(101, 0.75f);
    }

    /**
     * Constructs a hashtable with the same mappings as <a href=
     * "ConHashMap.html#Copy">the given map</a>.
     * The hashtable is created with a capacity sufficient to hold the
     * mappings in the given map and a default load factor,
     * which is <code>0.75</code>.
     *
     * @param    aSourceMap the map to be placed in the new hashtable.
     * @exception    NullPointerException if aSourceMap is <code>null</code>.
     * @see    Map
     */
    public ConHashMap(Map aSourceMap)
    {
        // Three buckets per source mapping, at least 11. For 40 mappings this gives 120 buckets
        // and a threshold of 90, so putAll finishes without a rehash.
        this(Math.max(3 * aSourceMap.size(), 11), 0.75f);
        putAll(aSourceMap);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial
     * capacity and default load factor, which is <code>0.75</code>.
     *
     * @param aInitialCapacity the initial capacity of the hashtable.
     * @exception IllegalArgumentException if the initial capacity is less
     *              than zero.
     */
    public ConHashMap(int aInitialCapacity)
    {
        this(aInitialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial capacity
     * and the specified load factor.
     *
     * @param aInitialCapacity the initial capacity of the hashtable.
     * @param aLoadFactor the load factor of the hashtable.
     * @exception IllegalArgumentException if the initial capacity is less
     *              than zero, or if the load factor is <code>> 1</code> or
     *              <code><= 0</code>.
     */
    public ConHashMap(int aInitialCapacity, float aLoadFactor)
    {
        if (aInitialCapacity < 0)
        {
            throw new IllegalArgumentException("Illegal Initial Capacity: " + aInitialCapacity);
        }

        if (aLoadFactor > 1 || aLoadFactor <= 0)
        {
            throw new IllegalArgumentException("Illegal Load factor: " + aLoadFactor);
        }

        loadFactor = aLoadFactor;
        table = new Entry[Math.max(aInitialCapacity, 1)];
        // Truncation rounds down: capacity 10 with 0.75 gives 7.
        threshold = (int) (aInitialCapacity * aLoadFactor);
    }

    /**
     * Returns the number of keys in this hashtable.
     *
     * @return  the number of keys in this hashtable.
     */
    public int size()
    {
        return count;
    }

    /**
     * Tests if this hashtable maps no keys to values.
     *
     * @return  <code>true</code> if this hashtable maps no keys to values;
     *          <code>false</code> otherwise.
     */
    public boolean isEmpty()
    {
        return count == 0;
    }

    /**
     * Tests if some key maps into the specified value in this hashtable.<p>
     *
     * This operation is more expensive than the <a
     * href="ConHashMap.html#containsKey">containsKey</a> method.
     *
     * @param    aValue a value to search for.
     * @return    <code>true</code> if and only if some key maps to the
     *            <code>aValue</code> argument in this
     *            hashtable as determined by the <code>equals</code> method;
     *        <code>false</code> otherwise.
     * @see     #containsKey(Object)
     * @see        Map
     */
    public boolean containsValue(Object aValue)
    {
        // A single array reference is used for the whole scan, even if a put replaces the table
        // meanwhile.
        Entry []    entries = table;

        // A null value is matched separately so that equals is never called on null.
        if (aValue == null) 
        {
            // Buckets are scanned from last to first. The order does not matter for a yes/no
            // answer.
            for (int i = entries.length; i-- > 0; ) 
            {
                for (Entry e = entries[i]; e != null; e = e.next) 
                {
                    if (e.value == null)
                    {
                        return true;
                    }
                }
            }
        } 
        else 
        {
            for (int i = entries.length; i-- > 0; ) 
            {
                for (Entry e = entries[i]; e != null; e = e.next) 
                {
                    if (aValue.equals(e.value))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Tests if the specified object is a key in this hashtable.
     *
     * @param    aKey possible key.
     * @return   <code>true</code> if and only if the specified object 
     *           is a key in this hashtable, as determined by the 
     *           <code>equals</code> method; <code>false</code> otherwise.
     * @see     #containsValue(Object)
     */
    public boolean containsKey(Object aKey)
    {
        Entry[]    entries = table;

        if (aKey != null) 
        {
            int     hash = aKey.hashCode();
            // Masking the sign bit keeps the index non-negative. For example, hash -7 becomes
            // 2147483641, which is bucket 27 of 101.
            int     index = (hash & 0x7FFFFFFF) % entries.length;

            for (Entry e = entries[index]; e != null; e = e.next) 
            {
                // The cheap hash comparison filters most entries before equals is called.
                if ((e.hash == hash) && e.key.equals(aKey)) 
                {
                    return true;
                }
            }
        } 
        else 
        {
            // put stores the null key with hash 0 in bucket 0. Other keys may share that chain, so
            // the key itself is tested.
            for (Entry e = entries[0]; e != null; e = e.next) 
            {
                if (e.key == null) 
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the value to which the key is mapped in this hashtable.
     *
     * @param    aKey a key in the hashtable.
     * @return   the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in
     *          this hashtable.
     * @see     #put(Object, Object)
     */
    public V get(Object aKey)
    {
        Entry[]        entries = table;

        if (aKey != null) 
        {
            int        hash = aKey.hashCode();
            int        index = (hash & 0x7FFFFFFF) % entries.length;

            for (Entry e = entries[index]; e != null; e = e.next) 
            {
                if ((e.hash == hash) && e.key.equals(aKey)) 
                {
                    return (V) e.value;
                }
            }
        } 
        else 
        {
            for (Entry e = entries[0]; e != null; e = e.next) 
            {
                if (e.key == null) 
                {
                    return (V) e.value;
                }
            }
        }

        // This is returned both for an absent key and for a key mapped to null. Use containsKey to
        // tell them apart.
        return null;
    }

    /**
     * Rehashes the content of the table into a bigger table.
     * Unsynchronized read access can occur during this method, as long
     * as the new table space is guaranteed to be disjunct with the old one.
     * <br/><br/>
     * This method is called automatically when the
     * number of keys in the hashtable exceeds this hashtable's capacity
     * and load factor.
     */
    private void rehash()
    {
        int         oldCapacity = table.length;
        // The table grows to 2n + 1: 101 becomes 203, with a threshold of 152 at 0.75.
        int         newCapacity = (oldCapacity * 2) + 1;
        Entry[]     entries = table;
        Entry[]     new_entries = new Entry[newCapacity];

        for (int i = oldCapacity; i-- > 0;) 
        {
            Entry  e = entries[i]; 
            while (e != null) 
            {
            	try
            	{
            		// Every entry is copied instead of relinked. The old array and its chains stay
            		// unmodified, so readers still walking them see consistent next pointers.
            		Entry  new_e = (Entry) e.cloneEntry();

            		e = e.next;

            		// The index is recomputed against the new length from the stored hash, so keys
            		// are not asked for hashCode again.
            		int index = (new_e.hash & 0x7FFFFFFF) % newCapacity;

            		// Copies are pushed at the head, so entries within one bucket end up in
            		// reverse order.
            		new_e.next = new_entries[index]; 
            		new_entries[index] = new_e; 
            	}
            	catch (CloneNotSupportedException cnse)
            	{
            		throw new IllegalArgumentException("cannot clone map entry", cnse);
                } 
            }
        }

        threshold = (int)(newCapacity * loadFactor);
        // The new array is assigned only after all chains have been copied, so a reader sees
        // either the old or the complete new table.
        table = publish(new_entries);
    }

    /**
     * Maps the specified <code>aKey</code>
     * to the specified <code>aValue</code> in this hashtable.
     * <br/><br/>
     * The value can be retrieved by calling the <code>get</code> method
     * with a key that is equal to aKey.
     *
     * @param    aKey the hashtable key.
     * @param    aValue the value.
     * @return   the previous value of the specified key in this hashtable,
     *           or <code>null</code> if it did not have one.
     * @see     #get(Object)
     */
    public synchronized V put(K aKey, V aValue)
    {
        Entry[]     entries = table;
        // A null key keeps hash 0 and index 0, which matches the bucket 0 search in get,
        // containsKey and remove.
        int         hash = 0;
        int         index = 0;

        if (aKey != null) 
        {
            hash = aKey.hashCode();
            index = (hash & 0x7FFFFFFF) % entries.length;

            for (Entry e = entries[index]; e != null; e = e.next) 
            {
                if ((e.hash == hash) && e.key.equals(aKey)) 
                {
                    Object  old_value = e.value;

                    // Replacing a value changes neither count nor the chain structure, so no
                    // growth check is needed.
                    e.value = aValue;
                    return (V) old_value;
                }
            }
        } 
        else 
        {
            for (Entry e = entries[0]; e != null; e = e.next) 
            {
                if (e.key == null) 
                {
                    Object old_value = e.value;

                    e.value = aValue;
                    return (V) old_value;
                }
            }
        }

        // The check runs only when a new key is added, and it runs before the insert. With a
        // threshold of 75, the insert made while count is 75 rehashes first.
        if (count >= threshold) 
        {
            rehash();

            entries = table;
            // The index must be recomputed for the new length. For a null key it stays 0.
            index = (hash & 0x7FFFFFFF) % entries.length;
        }

        // The new entry is built with next already pointing at the current head, and is then
        // stored with one assignment.
        entries[index] = publish(new Entry(hash, aKey, aValue, entries[index]));
        count++;

        return null;
    }

    /**
     * Removes the key (and its corresponding value) from this
     * hashtable. If the key is not in the hashtable,
     * this method does nothing and returns <code>null</code>.
     *
     * @param    aKey the key that needs to be removed.
     * @return   the value to which the key had been mapped in this hashtable,
     *          or <code>null</code> if the key did not have a mapping.
     */
    public synchronized V remove(Object aKey)
    {
        Entry[] entries = table;

        if (aKey != null) 
        {
            int hash = aKey.hashCode();
            int index = (hash & 0x7FFFFFFF) % entries.length;

            Entry e = entries[index];
            Entry prev = null;

            while (e != null) 
            {
                if ((e.hash == hash) && e.key.equals(aKey)) 
                {
                    if (prev != null) 
                    {
                        // The removed entry keeps its next pointer, so an iterator or reader
                        // standing on it can still continue along the chain.
                        prev.next = e.next;
                    } 
                    else 
                    {
                        entries[index] = e.next;
                    }
                    count--;
                    return (V) e.value;
                }
                prev = e;
                e = e.next;
            }
        } 
        else 
        {
            Entry e = entries[0];
            Entry prev = null;

            while (e != null) 
            {
                if (e.key == null) 
                {
                    if (prev != null) 
                    {
                        prev.next = e.next;
                    } 
                    else 
                    {
                        entries[0] = e.next;
                    }
                    count--;
                    return (V) e.value;
                }
                prev = e;
                e = e.next;
            }
        }
        return null;
    }

    /**
     * Copies all of the mappings from the specified map to this hashtable.
     * <p><b><a name="Copy">These mappings will replace any mappings that
     * this hashtable had for any of the keys currently in the specified
     * Map.</a></b></p>
     *
     * @param aSourceMap mappings to be stored in this map.
     * @exception NullPointerException if the specified map is null.
     */
    public void putAll(Map<? extends K, ? extends V> aSourceMap)
    {
        // Each put takes the lock separately. Other threads may observe the copy half done, and a
        // null source map fails here.
        for (Iterator it = aSourceMap.entrySet().iterator(); it.hasNext();) 
        {
            Map.Entry e = (Map.Entry) it.next();
            put((K) e.getKey(), (V) e.getValue());
        }
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public synchronized void clear()
    {
        // A fresh array of the same capacity is installed. Iterators and readers holding the old
        // array keep seeing the old contents, and threshold stays unchanged.
        table = new Entry[table.length];
        count = 0;
    }

    /**
     * Creates a shallow copy of this hashtable. All the structure of the
     * hashtable itself is copied, but the keys and values are not cloned.
     * This is a relatively expensive operation.
     *
     * @return a clone of the hashtable.
     */
    public synchronized Object clone() throws CloneNotSupportedException
    {
        try 
        {
            // super.clone copies fields shallowly, including table and count, so the table
            // reference must be replaced before the copy is used.
            ConHashMap t = (ConHashMap) super.clone();
            t.table = new Entry[table.length];

            for (int i = table.length; i-- > 0; ) 
            {
                // cloneEntry copies each chain recursively, so recursion depth equals chain
                // length. Keys and values are shared with this map.
                t.table[i] = (table[i] == null) ? null : (Entry) table[i].cloneEntry();
            }

            // The views are inner classes bound to the original map, so the copy must create its
            // own.
            t.keySet = null;
            t.entrySet = null;
            t.values = null;

            return t;
        } 
        catch (CloneNotSupportedException e) 
        {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * Returns a set view of the keys contained in this hashtable.
     * <p/>
     * The set is backed by the hashtable, so changes to this hashtable
     * are reflected in the set.
     * <p/>
     * If the hashtable is modified while an iteration over the set is in
     * progress (except through the iterator's own <code>remove</code>
     * operation or by <code>put</code>), the results of the iteration are
     * undefined.
     *
     * @return a set view of the keys contained in this map.
     */
    public Set<K> keySet()
    {
        if (keySet == null) 
        {
            keySet = new AbstractSet() 
            {
                public Iterator iterator() 
                {
                    return new HashIterator(0);
                }

                public int size() 
                {
                    return count;
                }

                public boolean contains(Object aObj) 
                {
                    return containsKey(aObj);
                }

                public boolean remove(Object aObj) 
                {
                    return ConHashMap.this.remove(aObj) != null;
                }

                public void clear() 
                {
                    ConHashMap.this.clear();
                }
            };
        }
        return keySet;
    }

    /**
     * Returns a collection view of the values contained in this hashtable.
     * <p/>
     * The collection is backed by the hashtable, so changes to the hashtable
     * are reflected in the collection.
     * <p/>
     * If the hashtable is modified while an iteration over the collection is
     * in progress (except through the iterator's own <code>remove</code>
     * operation), the results of the iteration are undefined.
     *
     * @return a collection view of the values contained in this map.
     */
    public Collection<V> values()
    {
        if (values == null) 
        {
            values = new AbstractCollection() 
            {
                public Iterator iterator() 
                {
                    return new HashIterator(1);
                }

                public int size() 
                {
                    return count;
                }

                public boolean contains(Object aObj) 
                {
                    return containsValue(aObj);
                }

                public void clear() 
                {
                    ConHashMap.this.clear();
                }
            };
        }
        return values;
    }

    /**
     * Returns a set view of the entries contained in this hashtable.
     * The returned set has a behavior equal to that of the set generated
     * by the <a href="Map.html#entrySet()">entrySet</a> method.
     * <p/>
     * The set is backed by the hashtable, so changes to this hashtable
     * are reflected in the set.
     * <p/>
     * If the hashtable is modified while an iteration over the set is in
     * progress (except through the iterator's own <code>remove</code>
     * operation or by <code>put</code> operation), the results of the
     * iteration are undefined.
     *
     * @return a set view of the entries contained in this map.
     */
    public Set<Map.Entry<K, V>> entrySet()
    {
        if (entrySet == null) 
        {
            entrySet = new AbstractSet() 
            {
                public Iterator iterator() 
                {
                    return new HashIterator(2);
                }

                public boolean contains(Object aObj) 
                {
                    if (!(aObj instanceof Map.Entry))
                    {
                        return false;
                    }

                    Map.Entry     entry = (Map.Entry) aObj;
                    Object        key = entry.getKey();
                    Entry[]       entries = table;
                    // A null key uses hash 0, matching where put stored it.
                    int           hash = (key != null) ? key.hashCode() : 0;
                    int           index = (hash & 0x7FFFFFFF) % entries.length;

                    for (Entry e = entries[index]; e != null; e = e.next) 
                    {
                        // Entry.equals requires both key and value to match, so an entry with the
                        // same key but a different value is not contained.
                        if ((e.hash == hash) && e.equals(entry))
                        {
                            return true;
                        }
                    }

                    return false;
                }

                public boolean remove(Object aObj) 
                {
                    if (!(aObj instanceof Map.Entry))
                    {
                        return false;
                    }

                    Map.Entry     entry = (Map.Entry) aObj;
                    Object        key = entry.getKey();
                    
                    // The removal takes the same lock as put and remove, so the chain and count
                    // are changed atomically with respect to other writers.
                    synchronized(ConHashMap.this)
                    {
                    	Entry[] entries = table;
                    	int     hash = (key != null) ? key.hashCode() : 0;
                    	int     index = (hash & 0x7FFFFFFF) % entries.length;
	
                    	Entry e = entries[index];
                    	Entry prev = null;
                    	while (e != null) 
                    	{
                    		if ((e.hash == hash) && e.equals(entry)) 
                    		{
                    			if (prev != null)
                    			{
                    				prev.next = e.next;
                    			}
                    			else
                    			{
                    				entries[index] = e.next;
                    			}
	
                    			count--;
                    			// The value is cleared only after unlinking. The next pointer is
                    			// kept for anyone still walking this chain.
                    			e.value = null;
                    			return true;
                    		}
                    		prev = e;
                    		e = e.next;
                    	}
                    }
                    return false;
                }

                public int size() 
                {
                    return count;
                }

                public void clear() 
                {
                    ConHashMap.this.clear();
                }
            };
        }
        return entrySet;
    }

    /**
     * Save the state of the <tt>ConHashMap</tt> instance to a stream
     * (i.e., serialize it).
     *
     * @serialData The <i>capacity</i> of the <tt>ConHashMap</tt>
     *             (the length of the bucket array) is emitted (int), followed by the 
     *             <i>size</i> of the <tt>ConHashMap</tt> (the number of key-value 
     *             mappings), followed by the key (Object) and value (Object)
     *             for each key-value mapping.  The key-value mappings are
     *             emitted in no particular order.
     */
    private synchronized void writeObject(ObjectOutputStream aStream) throws IOException
    {
        // This writes only the non-transient fields, threshold and loadFactor. The table is
        // written by hand below.
        aStream.defaultWriteObject();

        // Write out number of buckets
        aStream.writeInt(table.length);

        // Write out size (number of Mappings)
        aStream.writeInt(count);

        // Write out keys and values (alternating)
        for (int index = table.length-1; index >= 0; index--) 
        {
            Entry entry = table[index];

            while (entry != null) 
            {
                // Key and value are written alternately per mapping. readObject reads them back in
                // the same order.
                aStream.writeObject(entry.key);
                aStream.writeObject(entry.value);
                
                entry = entry.next;
            }
        }
    }

    /**
     * Reconstitute the <tt>ConHashMap</tt> instance from a stream (i.e.,
     * deserialize it).
     */
    private synchronized void readObject(ObjectInputStream aStream)
    		throws IOException, ClassNotFoundException
    {
        // This restores threshold and loadFactor. count is still 0 and the views are null, because
        // they are transient.
        aStream.defaultReadObject();

        // Read in number of buckets and allocate the bucket array;
        int tableCount = aStream.readInt();
        // The stored capacity is reused, and put below increments count from 0 while rebuilding
        // the chains.
        table = new Entry[tableCount];

        // Read in size (number of Mappings)
        int size = aStream.readInt();

        // Read the keys and values, and put the mapping in the HashMap
        for (int i=0; i<size; i++) 
        {
            Object key = aStream.readObject();
            Object value = aStream.readObject();
            put((K) key, (V) value);
        }
    }

    int capacity()
    {
        return table.length;
    }

    float loadFactor()
    {
        return loadFactor;
    }

    /**
     * ConHashMap collision list entry.
     */
    private static class Entry
    	implements Map.Entry
    {
        /**
         * the hash value
         */
        private final int hash;

        /**
         * the key
         */
        private final Object key;

        /**
         * the current value
         */
        private volatile Object value;

        /**
         * next in the chain
         */
        private volatile Entry next;
        
        /**
         * Creates new entry.
         */
        Entry(int aHash, Object aKey, Object aValue, Entry aEntry)
        {
        	hash = aHash;
        	key = aKey;
        	value = aValue;
        	next = aEntry;
        }

        /**
         * @return the cloned entry 
         * @throws CloneNotSupportedException
         */
        protected Object cloneEntry() throws CloneNotSupportedException
        {
        	// This copies the whole chain behind this entry recursively. Keys and values are not
        	// copied.
        	return new Entry(hash, key, value, (next != null) ? (Entry) next.cloneEntry() : null);
        }

		/**
		 * @see Map.Entry
		 */
		public Object getKey()
		{
		   return key;
		}

		/**
		 * @see Map.Entry
		 */
		public Object getValue()
		{
		   return value;
		}

		/**
		 * @see Map.Entry
		 */
		public Object setValue(Object aValue)
		{
		    // This writes into the live entry without taking the map lock.
		    Object old_value = value;

		    value = aValue;
		    
		    return old_value;
		}
		
        /**
         * Compares the specified object with this entry.
         *
         * @param aObject the object for comparison
         * @return   <code>true</code> if the object is an entry with equal key and value
         */
        public boolean equals(Object aObject)
        {
			if (!(aObject instanceof Map.Entry))
			{
				return false;
			}

			Map.Entry lEntry = (Map.Entry) aObject;
			
			// Key and value are compared null-safely, as Map.Entry requires, so any Map.Entry
			// implementation can compare equal.
			return (key != null ? key.equals(lEntry.getKey()) : lEntry.getKey() == null)
					&& (value != null ? value.equals(lEntry.getValue()) : lEntry.getValue() == null);
		}

        /**
         * Returns the hash code of this hashtable entry.
         *
         * @return   the key hash combined with the value's hash code.
         */
        public int hashCode()
        {
        	// hash is the key's hashCode, or 0 for a null key, so this matches the Map.Entry
        	// hashCode formula.
        	return hash ^ (value != null ? value.hashCode() : 0);
        }

        public String toString()
        {
        	return key.toString() + "=" + value.toString();
        }
    }

    /**
     * A hashtable enumerator class.  This class
     * iterates over the keys, values or entries in the hashtable.
     * This implementation supports the element enumeration and
     * the removing of elements.
     */
    private class HashIterator implements Iterator 
    {
        /**
         * This is a snapshot of the table at creation. Entries added to a table installed later by
         * rehash are not visited.
         */
        private final Entry[] table;

        private int index;

        private Entry entry;

        private Entry lastReturned;

        private final int type;

        /**
         * Creates an iterator returning keys (0), values (1) or entries (2).
         */
        HashIterator(int aType)
        {
            type = aType;
            table = ConHashMap.this.table;
            // The scan runs from the last bucket down to bucket 0.
            index = table.length;
        }

        public boolean hasNext()
        {
            if (entry != null)
            {
                return true;
            }

            // hasNext advances index and caches the bucket head in entry, so the following next
            // returns it without scanning.
            while (index-- > 0)
            {
                if ((entry = table[index]) != null)
                {
                    return true;
                }
            }

            return false;
        }

        public Object next()
        {
            if (entry == null)
            {
                // This covers next called without a preceding hasNext. The scan stops at bucket 0.
                while ((index > 0) && (entry == null))
                {
                    index--;
                    entry = table[index];
                }
            }

            if (entry != null) 
            {
                Entry e = lastReturned = entry;
                entry = e.next;

                // Type 0 yields keys, 1 yields values, and any other type yields the entry itself.
                return (type == 0) ? e.key : (type == 1) ? e.value : e;
            }

            throw new NoSuchElementException();
        }

        public void remove()
        {
            if (lastReturned == null)
            {
                throw new IllegalStateException();
            }

            synchronized(ConHashMap.this)
            {
	            Entry[] tab = ConHashMap.this.table;
	            // The entry is looked up in the map's current table and matched by identity, or by
	            // hash and key when a rehash has replaced the table with copies.
	            int index = (lastReturned.hash & 0x7FFFFFFF) % tab.length;
	
	            for (Entry e = tab[index], prev = null; e != null; prev = e, e = e.next) 
	            {
	                if (e == lastReturned || (tab != table && e.hash == lastReturned.hash
	                        && (e.key == null ? lastReturned.key == null : e.key.equals(lastReturned.key)))) 
	                {
	                    if (prev == null)
	                    {
	                        tab[index] = e.next;
	                    }
	                    else
	                    {
	                        prev.next = e.next;
	                    }
	
	                    count--;
	                    // This is cleared so that a second remove without a next throws
	                    // IllegalStateException.
	                    lastReturned = null;              
	                    return;
	                }
	            }
            }
            // This is reached when lastReturned is no longer in its bucket of the current table,
            // for example after it was removed elsewhere.
            throw new InternalError("Iterated off table when doing remove");
        }
    }
    
    /**
     * improved performance for reading with concurrency 
     * enforcing certain memory flush order 
     */
    private synchronized <T> T publish(T t)
	    {
    	// do not do anything
    	return t;
	    }
}
