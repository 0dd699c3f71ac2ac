/*
 * Adapts an Iterator over ListNode objects into an Enumeration that yields each node's element
 * instead of the node.
 */
package com.cyrinor.beehive.core.rapi.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An enumeration of list node elements.
 */
public class ListNodeElementEnumerator implements Enumeration
{
    private Iterator listNodes;

    /**
     * Constructor for ListNodeElementEnumerator.
     */
    public ListNodeElementEnumerator(Iterator aNodesEnumeration)
    {
        super();
        listNodes = aNodesEnumeration;
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements()
    {
        return listNodes.hasNext();
    }

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement()
    {
        // Every item must be a ListNode or the cast throws ClassCastException; a null element is
        // returned as null.
        return ((ListNode) listNodes.next()).getElement();
    }
}
