package com.cyrinor.beehive.foundation.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Implementation of a two-dimensional dictionary.
 */
public class Dictionary2DImpl implements Dictionary2D
{
    /**
     * This maps key1 to an inner Hashtable from key2 to value. Hashtable rejects null, so a null
     * key or value throws NullPointerException.
     */
    private Hashtable xTable;

    /**
     * Creates a new dictionary.
     */
    public Dictionary2DImpl()
    {
        xTable = new Hashtable();
    }

    /**
     * Puts the entry into the dictionary.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @param value  The entry to insert.
     * @return the old value or <code>null</code>.
     */
    public Object put(Object key1, Object key2, Object value) throws NullPointerException
    {
    	Object oldValue = null;
    	
        Hashtable yTable = (Hashtable)xTable.get(key1);
        
        if (yTable == null)
        {
            // An inner table is created on the first put for a key1.
            yTable = new Hashtable();
            
            xTable.put(key1, yTable);
        }

        oldValue = yTable.put(key2, value);
        
        return oldValue;
    }

    /**
     * Returns the entry for the specified key pair.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @return The entry or <code>null</code>.
     */
    public Object get(Object key1, Object key2)
    {
    	Object result = null;

        Hashtable yTable = (Hashtable)xTable.get(key1);
        
        if (yTable != null)
        {
        	result = yTable.get(key2);
        }

        return result;
    }

    /**
     * Indicates whether or not the dictionary is empty.
     *
     * @return <code>true</code> if and only if the dictionary contains no
     * entries.
     */
    public boolean isEmpty()
    {
        Enumeration e;
        Hashtable   yTable = null;
        boolean     result = true;
    
        e = xTable.elements();

        // Every inner table is checked, and the loop stops at the first non-empty one.
        if (!xTable.isEmpty())
        {
            while (result && e.hasMoreElements())
            {
                yTable = (Hashtable)e.nextElement();
                result &= yTable.isEmpty();
            }
        }
        
        return result;
    }

    /**
     * Removes an entry from the dictionary and returns it, or <code>null</code>
     * if this entry did not exist.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @return the entry previously removed from the dictionary.
     */
    public Object remove(Object key1, Object key2)
    {
    	Object oldValue = null;
    	
        Hashtable yTable = (Hashtable)xTable.get(key1);

        if (yTable != null) 
        {
        	oldValue = yTable.remove(key2);
            
            // An emptied inner table is dropped, so outer keys stay limited to key1 values that
            // have entries.
            if (yTable.isEmpty())
            {
                xTable.remove(key1);
            }
        }

        return oldValue;
    }

    /**
     * Clears all entries from the dictionary.
     */
    public void clear()
    {
        xTable.clear();
    }

    /**
    * Returns a key iterator for iterating over the dictionary's keys.
    *
    * @return A key iterator.
    * @see Iterators#createIterator(java.util.Enumeration)
    */
    public Iterator getKeyIterator()
    {
        // Only first key components are iterated.
        return Iterators.createIterator(xTable.keys());
    }

    /**
    * Returns a key iterator for iterating over the dictionary's
    * keys in the specified context.
    *
    * @param key1 The first key component.
    * @return A key iterator.
    */
    public Iterator getKeyIterator(Object key1)
    {
        Hashtable yTable = (Hashtable)xTable.get(key1);
        
        if (yTable == null)
        {
            // An unknown key1 yields an empty iterator. The temporary table is not stored.
            yTable = new Hashtable();
        }

        return Iterators.createIterator(yTable.keys());
    }
}
