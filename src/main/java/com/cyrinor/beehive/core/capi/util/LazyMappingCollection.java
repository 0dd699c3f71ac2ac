package com.cyrinor.beehive.core.capi.util;

import java.util.Collection;
import java.util.Iterator;

/**
 *  Generic delegating implementation of the {@link Collection} interface. The
 *  purpose of this class is to implement lazy loading of collections with the
 *  need of mapping the target collection.
 *  <P>The class handles two classes of objects. A list of objects of type k
 *  from which the actual helper objects of type V are derived. These helper
 * objects are used to retrieve the real target collection. The target collection
 * is lazy loaded.
 * <P>To implement the lazy loading of the target collection the method
 *  {@link #initialize()} has to be implemented. 
 * @param <K> the helping key object type
 * @param <V> the target value object type
 */
public abstract class LazyMappingCollection<K, V> implements Collection<V>
{
    /**
     * Collection of keys.
     */
    protected Collection<K> keys;
    
    /**
     * Target collection.
     */
    protected Collection<V> values;
    
    /**
     * Stores whether the target collection has been loaded or not.
     */
    protected boolean initialized = false;
    
    /** Constructor.
     * Creates a new instance of MappingCollection object.
     * @param keys the initial key objects
     */
    public LazyMappingCollection(Collection<K> keys)
    {
        // keys stays untouched after loading; every change below goes to values only.
        this.keys = keys;
    }

    /**
     *  Initializes the target collection.
     */
    protected abstract void initialize();

    /*
     *  (non-Javadoc)
     *  @see java.util.Collection#add(java.lang.Object)
     */
    @Override
    public boolean add(V o)
    {
        if(!initialized)
        {
            // initialize() must both fill values and set initialized to true. This class never
            // sets the flag itself, so otherwise initialize() would run again on every call.
            initialize();
        }
        
        return values.add(o);
    }

    /*
     *  (non-Javadoc)
     *  @see java.util.Collection#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll(Collection<? extends V> collection)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.addAll(collection);
    }

    /*
     *  (non-Javadoc)
     *  @see java.util.Collection#clear()
     */
    @Override
    public void clear()
    {
        if(!initialized)
        {
            initialize();
        }
        values.clear();
    }

    /*
     *  (non-Javadoc)
     *  @see java.util.Collection#contains(java.lang.Object)
     */
    @Override
    public boolean contains(Object o)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.contains(o);
    }

    /*
     *  (non-Javadoc)
     *  @see java.util.Collection#containsAll(java.util.Collection)
     */
    @Override
    public boolean containsAll(Collection<?> collection)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.containsAll(collection);
    }

    /**
     * The {@link #initialize()} method is
     * not invoked under the following conditions:  <code>isEmpty()</code>. 
     * 
     * (non-Javadoc)
     * @see java.util.Collection#isEmpty()
     */
    @Override
    public boolean isEmpty()
    {
        if(!initialized)
        {
            // Answers from the keys without loading, which is only accurate when each key yields
            // at least one value.
            return keys.isEmpty();
        }
        
        return values.isEmpty();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#iterator()
     */
    @Override
    public Iterator<V> iterator()
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.iterator();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#remove(java.lang.Object)
     */
    @Override
    public boolean remove(Object o)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.remove(o);
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#removeAll(java.util.Collection)
     */
    @Override
    public boolean removeAll(Collection<?> collection)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.removeAll(collection);
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#retainAll(java.util.Collection)
     */
    @Override
    public boolean retainAll(Collection<?> collection)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.retainAll(collection);
    }

    /**
     * The {@link #initialize()} method is
     * not invoked under the following conditions:
     *    <code>size()</code> on a not initialized collection returns the size
     *    of the key collection.
     * (non-Javadoc)
     * @see java.util.Collection#size()
     */
    @Override
    public int size()
    {
        if(!initialized)
        {
            // Before loading, this is the key count; after loading, it is the value count. With 3
            // keys of which one maps to nothing, size() returns 3 before loading and 2 after.
            return keys.size();
        }
        
        return values.size();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#toArray()
     */
    @Override
    public Object[] toArray()
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.toArray();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#toArray(T[])
     */
    @Override
    public <T> T[]toArray(T[] array)
    {
        if(!initialized)
        {
            initialize();
        }
        
        return values.toArray(array);
    }
}
