package com.cyrinor.beehive.core.rapi.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A hashtable that holds at most a fixed number of entries. When a new entry exceeds that size,
 * the least recently used entry is dropped. Reading an entry with get or writing it with put
 * makes it the most recently used one.
 *
 * <p>The entries are kept in a delegate hashtable that maps each key to a {@link ListNode},
 * and the nodes form a doubly linked list from the most to the least recently used entry.
 * Subclasses that must see every entry leaving the table override {@link #removeFromDelegate}
 * and {@link #clearDelegate}.
 *
 * @see com.cyrinor.beehive.core.rapi.util.LRUHashSet
 */
public class LRUHashtable implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The maximum size used by the constructors that take none.
     */
    public static final int DEFAULT_MAX_SIZE = 1000;

    /**
     * Maps each key to the list node holding the key and its value.
     */
    private Hashtable delegate;

    /**
     * The most recently used node, or null when the table is empty. A ListNode does not write its
     * links when serialized, so the list is rebuilt from the delegate after reading.
     */
    private transient ListNode head = null;

    /**
     * The least recently used node, or null when the table is empty.
     */
    private transient ListNode tail = null;

    /**
     * The maximum number of entries.
     */
    private int maxSize;

    /**
     * Creates a table with the default capacity and maximum size.
     */
    public LRUHashtable()
    {
        this(DEFAULT_MAX_SIZE);
    }

    /**
     * Creates a table with the default maximum size.
     *
     * @param anInitialCapacity the initial capacity of the delegate hashtable
     * @param aLoadFactor the load factor of the delegate hashtable
     */
    public LRUHashtable(int anInitialCapacity, float aLoadFactor)
    {
        this(anInitialCapacity, aLoadFactor, DEFAULT_MAX_SIZE);
    }

    /**
     * Creates a table with the given maximum size.
     *
     * @param aMaxSize the maximum number of entries
     */
    public LRUHashtable(int aMaxSize)
    {
        delegate = new Hashtable();
        maxSize = aMaxSize;
    }

    /**
     * Creates a table with the given capacity and maximum size.
     *
     * @param anInitialCapacity the initial capacity of the delegate hashtable
     * @param aMaxSize the maximum number of entries
     */
    public LRUHashtable(int anInitialCapacity, int aMaxSize)
    {
        delegate = new Hashtable(anInitialCapacity);
        maxSize = aMaxSize;
    }

    /**
     * Creates a table with the given capacity, load factor and maximum size.
     *
     * @param anInitialCapacity the initial capacity of the delegate hashtable
     * @param aLoadFactor the load factor of the delegate hashtable
     * @param aMaxSize the maximum number of entries
     */
    public LRUHashtable(int anInitialCapacity, float aLoadFactor, int aMaxSize)
    {
        delegate = new Hashtable(anInitialCapacity, aLoadFactor);
        maxSize = aMaxSize;
    }

    /**
     * Returns the value stored under the key and makes the entry the most recently used one.
     *
     * @param aKey the key
     * @return the value, or <code>null</code> if there is none
     */
    public synchronized Object get(Object aKey)
    {
        ListNode node = (ListNode)getFromDelegate(aKey);
        if (node == null)
        {
            return null;
        }
        moveToFront(node);
        return node.getElement();
    }

    /**
     * Stores the value under the key and makes the entry the most recently used one. When the
     * table then holds more than its maximum size, the least recently used entries are dropped.
     *
     * @param aKey the key
     * @param aValue the value
     * @return the previous value stored under the key, or <code>null</code>
     */
    public synchronized Object put(Object aKey, Object aValue)
    {
        ListNode node = (ListNode)getFromDelegate(aKey);
        if (node != null)
        {
            Object previous = node.getElement();
            node.setElement(aValue);
            moveToFront(node);
            return previous;
        }

        node = new ListNode(aValue, aKey);
        delegate.put(aKey, node);
        linkFirst(node);
        shrinkTo(maxSize);
        return null;
    }

    /**
     * Removes the entry stored under the key.
     *
     * @param aKey the key
     * @return the removed value, or <code>null</code> if there was none
     */
    public synchronized Object remove(Object aKey)
    {
        ListNode node = (ListNode)removeFromDelegate(aKey);
        return (node == null) ? null : node.getElement();
    }

    /**
     * Removes all entries.
     */
    public synchronized void clear()
    {
        clearDelegate();
    }

    /**
     * Tests whether an entry is stored under the key. The order of use is not changed.
     *
     * @param aKey the key
     * @return <code>true</code> if the key is present
     */
    public synchronized boolean containsKey(Object aKey)
    {
        return delegate.containsKey(aKey);
    }

    /**
     * Tests whether an entry is stored under the key, as the caches built on this table ask it.
     *
     * @param aKey the key
     * @return <code>true</code> if the key is present
     */
    public synchronized boolean contains(Object aKey)
    {
        return getFromDelegate(aKey) != null;
    }

    /**
     * @return the number of entries
     */
    public synchronized int size()
    {
        return delegate.size();
    }

    /**
     * @return <code>true</code> if there are no entries
     */
    public synchronized boolean isEmpty()
    {
        return delegate.isEmpty();
    }

    /**
     * Returns a copy of the keys, from the most to the least recently used entry.
     *
     * @return the keys
     */
    public synchronized Set keys()
    {
        Set keys = new LinkedHashSet();
        for (ListNode node = head; node != null; node = node.getNext())
        {
            keys.add(node.getKey());
        }
        return keys;
    }

    /**
     * Returns the values, from the most to the least recently used entry. The enumeration works
     * on a copy, so the table may change while it is used.
     *
     * @return the values
     */
    public synchronized Enumeration elements()
    {
        ArrayList nodes = new ArrayList(delegate.size());
        for (ListNode node = head; node != null; node = node.getNext())
        {
            nodes.add(node);
        }
        return new ListNodeElementEnumerator(nodes.iterator());
    }

    /**
     * @return the maximum number of entries
     */
    public synchronized int getMaxSize()
    {
        return maxSize;
    }

    /**
     * Sets the maximum number of entries. Entries above a smaller size are dropped at once,
     * least recently used first.
     *
     * @param aNewSize the maximum number of entries
     */
    public synchronized void setMaxSize(int aNewSize)
    {
        maxSize = aNewSize;
        shrinkTo(maxSize);
    }

    /**
     * Returns the list node stored under the key, without changing the order of use.
     *
     * @param aKey the key
     * @return the {@link ListNode}, or <code>null</code>
     */
    protected Object getFromDelegate(Object aKey)
    {
        return (aKey == null) ? null : delegate.get(aKey);
    }

    /**
     * Removes the entry stored under the key from the delegate and from the list of use. Every
     * entry leaving the table, also one dropped for size, passes through here.
     *
     * @param aKey the key
     * @return the removed {@link ListNode}, or <code>null</code>
     */
    protected Object removeFromDelegate(Object aKey)
    {
        if (aKey == null)
        {
            return null;
        }
        ListNode node = (ListNode)delegate.remove(aKey);
        if (node != null)
        {
            unlink(node);
        }
        return node;
    }

    /**
     * Removes all entries from the delegate and the list of use.
     */
    protected void clearDelegate()
    {
        delegate.clear();
        head = null;
        tail = null;
    }

    /**
     * Drops least recently used entries until at most the given number are left.
     */
    private void shrinkTo(int aSize)
    {
        int limit = Math.max(aSize, 0);
        while (delegate.size() > limit && tail != null)
        {
            removeFromDelegate(tail.getKey());
        }
    }

    private void moveToFront(ListNode node)
    {
        if (node != head)
        {
            unlink(node);
            linkFirst(node);
        }
    }

    private void linkFirst(ListNode node)
    {
        node.setPrev(null);
        node.setNext(head);
        if (head != null)
        {
            head.setPrev(node);
        }
        head = node;
        if (tail == null)
        {
            tail = node;
        }
    }

    private void unlink(ListNode node)
    {
        ListNode prev = node.getPrev();
        ListNode next = node.getNext();
        if (prev != null)
        {
            prev.setNext(next);
        }
        else if (head == node)
        {
            head = next;
        }
        if (next != null)
        {
            next.setPrev(prev);
        }
        else if (tail == node)
        {
            tail = prev;
        }
        node.setPrev(null);
        node.setNext(null);
    }

    /**
     * Rebuilds the list of use from the delegate. The former order of use is not kept.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        for (Object node : delegate.values())
        {
            linkFirst((ListNode)node);
        }
    }

    /**
     * @return the entries from the most to the least recently used one
     */
    public synchronized String toString()
    {
        StringBuffer buff = new StringBuffer("{");
        for (ListNode node = head; node != null; node = node.getNext())
        {
            buff.append(node.toString());
            if (node.getNext() != null)
            {
                buff.append(", ");
            }
        }
        return buff.append('}').toString();
    }
}
