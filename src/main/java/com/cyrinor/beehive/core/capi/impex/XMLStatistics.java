package com.cyrinor.beehive.core.capi.impex;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The class 'XMLStatistics' implements import statistics. It counts the number of 
 * source, processed and currently processed XML elements per tag name.
 *
 */
public class XMLStatistics implements Map
{
    /** A list of counter entries. */
    protected Hashtable sourceCounter = new Hashtable();
    protected Hashtable progressCounter = new Hashtable();
    protected Hashtable currentCounter = new Hashtable();
    
    /**
     * Internal LongObject.  Allows direct modification of the
     * Hashtable values.
     *
     */
    protected static class LongObject
    {
        public long value = 0;

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("LongObject [value=");
            builder.append(value);
            builder.append("]");
            return builder.toString();
        }
    }
    
    protected LongObject longObject;

    private final Map map = new HashMap();

    /**
     * Reset the current import counter. 
     */
    public void resetCurrentProgressCounter()
    {
        currentCounter.clear();
    }
    
    /**
     * Increment the current number of XML elements
     *
     * @param tagName   Name of processed XML tag
     */
    public void incrementSourceCounter(String tagName)
    {
        incrementCounter(sourceCounter, tagName);
    }

    /**
     * Add to the current number of XML elements
     *
     * @param tagName   Name of processed XML tag
     * @param number    Number of added elements
     */
    public void addSourceCounter(String tagName, long number)
    {
        addCounter(sourceCounter, tagName, number);
    }

    /**
     * Increment the number of imported XML tags.
     *
     * @param tagName   Name of processed XML tag
     */
    public void incrementProgressCounter(String tagName)
    {
        incrementCounter(progressCounter, tagName);
        incrementCounter(currentCounter, tagName);
    }

    /**
     * Increment the number of elements of the given tag name.
     *
     * @param tagName   Name of XML element
     */
    protected void incrementCounter(Hashtable counter, String tagName)
    {
        longObject = (LongObject)counter.get(tagName);
        if (longObject == null)
        {
            longObject = new LongObject();
            counter.put(tagName, longObject);
        }
        longObject.value++;
    }

    /**
     * Add to the current number of XML elements
     *
     * @param tagName   Name of processed XML tag
     * @param number    Number of added elements
     */
    protected void addCounter(Hashtable counter, String tagName, long number)
    {
        longObject = (LongObject)counter.get(tagName);
        if (longObject == null)
        {
            longObject = new LongObject();
            counter.put(tagName, longObject);
        }
        longObject.value += number;
    }

    /**
     * Get the counter value for the given element name.
     *
     * @param tagName   Name of XML element
     * @return              number of occurences of the tag in the XML source
     */
    public long getSourceCounter(String tagName)
    {
        return getCounter(sourceCounter, tagName);
    }
    
    /**
     * Get the counter value for the given element name.
     *
     * @param tagName   Name of XML element
     * @return              value of counter (number)
     */
    public long getProgressCounter(String tagName)
    {
        return getCounter(progressCounter, tagName);
    }

    /**
     * Get the current counter value for the given element name.
     *
     * @param tagName   Name of XML element
     * @return              value of counter (number)
     */
    public long getCurrentProgressCounter(String tagName)
    {
        return getCounter(currentCounter, tagName);
    }
    
    /**
     * Get the counter value for the given element name.
     *
     * @param tagName   Name of XML element
     * @return              value of counter (number)
     */
    protected long getCounter(Hashtable counter, String tagName)
    {
        longObject = (LongObject)counter.get(tagName);
        if (longObject == null)
        {
            longObject = new LongObject();
            counter.put(tagName, longObject);
        }
        return longObject.value;
    }
    
    /**
     * Get a list of counter names
     *
     * @return              enumeration of elements
     */
    public Enumeration getSourceCounterElementNames()
    {
        return sourceCounter.keys();
    }
    
    /**
     * Get a list of counter names
     *
     * @return              enumeration of elements
     */
    public Enumeration getProgressCounterElementNames()
    {
        return progressCounter.keys();
    }
    
    /**
     * Get a list of current counter names.
     *
     * @return              enumeration of elements
     */
    public Enumeration getCurrentProgressCounterElementNames()
    {
        return currentCounter.keys();
    }

    /**
     * Mark the counter for progress monitoring.
     *
     * @param tagName   Name of XML tag
     */
    public void markForProgress(String tagName)
    {
        longObject = (LongObject)sourceCounter.get(tagName);
        if (longObject != null)
        {
            progressCounter.put(tagName, new LongObject());
        }
    }
/* (non-Javadoc)
 * @see java.util.Map#size()
 */
public int size()
{
    return map.size();
}

/* (non-Javadoc)
 * @see java.util.Map#clear()
 */
public void clear()
{
    map.clear();
}

/* (non-Javadoc)
 * @see java.util.Map#isEmpty()
 */
public boolean isEmpty()
{
    return map.isEmpty();
}

/* (non-Javadoc)
 * @see java.util.Map#containsKey(java.lang.Object)
 */
public boolean containsKey(Object key)
{
    return map.containsKey(key);
}

/* (non-Javadoc)
 * @see java.util.Map#containsValue(java.lang.Object)
 */
public boolean containsValue(Object value)
{
    return map.containsValue(value);
}

/* (non-Javadoc)
 * @see java.util.Map#values()
 */
public Collection values()
{
    return map.values();
}

/* (non-Javadoc)
 * @see java.util.Map#putAll(java.util.Map)
 */
public void putAll(Map t)
{
    map.putAll(t);
}

/* (non-Javadoc)
 * @see java.util.Map#entrySet()
 */
public Set entrySet()
{
    return map.entrySet();
}

/* (non-Javadoc)
 * @see java.util.Map#keySet()
 */
public Set keySet()
{
    return map.keySet();
}

/* (non-Javadoc)
 * @see java.util.Map#get(java.lang.Object)
 */
public Object get(Object key)
{
    return map.get(key);
}

/* (non-Javadoc)
 * @see java.lang.Object#toString()
 */
public String toString()
{
    final int maxLen = 10;
    StringBuilder builder = new StringBuilder();
    builder.append("XMLStatistics [");
    if (sourceCounter != null)
    {
        builder.append("sourceCounter=");
        builder.append(toString(sourceCounter.entrySet(), maxLen));
        builder.append(", ");
    }

    if (progressCounter != null)
    {
        builder.append("progressCounter=");
        builder.append(toString(progressCounter.entrySet(), maxLen));
        builder.append(", ");
    }

    if (currentCounter != null)
    {
        builder.append("currentCounter=");
        builder.append(toString(currentCounter.entrySet(), maxLen));
        builder.append(", ");
    }

    if (longObject != null)
    {
        builder.append("longObject=");
        builder.append(longObject);
        builder.append(", ");
    }

    if (map != null)
    {
        builder.append("map=");
        builder.append(toString(map.entrySet(), maxLen));
    }

    builder.append("]");
    return builder.toString();
}

/* (non-Javadoc)
 * Helper method for outputting sample data
 */
private String toString(Collection collection, int maxLen)
{
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    int i = 0;
    for (Iterator iterator = collection.iterator(); iterator.hasNext()
            && i < maxLen; i++)
    {
        if (i > 0)
        {
            builder.append(", ");
        }
        builder.append(iterator.next());
    }
    builder.append("]");
    return builder.toString();
}

/* (non-Javadoc)
 * @see java.util.Map#remove(java.lang.Object)
 */
public Object remove(Object key)
{
    return map.remove(key);
}

/* (non-Javadoc)
 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
 */
public Object put(Object key, Object value)
{
    return map.put(key, value);
}
}
