package com.cyrinor.beehive.core.internal.impex;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * An element of ASCII data that just delegates to a java.util.Hashtable.
 * 
 */
public class ElementASCII implements Map
{
    /**
     * A Hashtable rejects null keys and values with NullPointerException. keySet, values and
     * entrySet are views backed by this table, so changes through them alter the element.
     */
    private Hashtable datafields = new Hashtable();

    /**
     * @see Map#clear()
     */
    public void clear()
    {
        datafields.clear();
    }
    
    /**
     * @see Map#size()
     */
    public int size()
    {
        return datafields.size();
    }
    
    /**
     * @see Map#isEmpty()
     */
    public boolean isEmpty()
    {
        return datafields.isEmpty();
    }
    
    /**
     * @see Map#containsKey(Object)
     */
    public boolean containsKey(Object key)
    {
        return datafields.containsKey(key);
    }
    
    /**
     * @see Map#containsValue(Object)
     */
    public boolean containsValue(Object value)
    {
        return datafields.containsValue(value);
    }
    
    /**
     * @see Map#get(Object)
     */
    public Object get(Object key)
    {
        return datafields.get(key);
    }
    
    /**
     * @see Map#put(Object, Object)
     */
    public Object put(Object key, Object value)
    {
        return datafields.put(key, value);
    }
    
    /**
     * @see Map#remove(Object)
     */
    public Object remove(Object key)
    {
        return datafields.remove(key);
    }
    
    /**
     * @see Map#putAll(Map)
     */
    public void putAll(Map map)
    {
        datafields.putAll(map);
    }
    
    /**
     * @see Map#keySet()
     */
    public Set keySet()
    {
        return datafields.keySet();
    }
    
    /**
     * @see Map#values()
     */
    public Collection values()
    {
        return datafields.values();
    }
    
    /**
     * @see Map#entrySet()
     */
    public Set entrySet()
    {
        return datafields.entrySet();
    }
    
    /**
     * @see Map#equals(Object)
     */
    public boolean equals(Object o)
    {
        // Equality is by entries, so any Map with the same mappings is equal, including another
        // ElementASCII.
        return datafields.equals(o);
    }
    
    /**
     * @see Map#hashCode()
     */
    public int hashCode()
    {
        // Delegated as well, to stay consistent with equals.
        return datafields.hashCode();
    }
}
