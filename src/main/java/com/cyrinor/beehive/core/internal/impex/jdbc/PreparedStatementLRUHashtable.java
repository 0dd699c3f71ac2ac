package com.cyrinor.beehive.core.internal.impex.jdbc;

import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.core.rapi.util.ListNode;

import java.util.Iterator;
import java.util.Vector;

/**
 * Get notified when a prepared statement (value) is removed from the cache.
 */
public class PreparedStatementLRUHashtable extends LRUHashtable 
{
	/** Collects all 'removed' statements for later clean up */
	private Vector removedStatements;

	/**
	 * Constructor (analog to super class).
	 * @param initialCapacity the initial capacity of this Hashtable.
	 * @param maxSize the maximum size.
	 * @param removedStatements collector for statements to be removed
	 */
	public PreparedStatementLRUHashtable(int initialCapacity, int maxSize, Vector removedStatements) 
	{
		super(initialCapacity, maxSize);
		this.removedStatements = removedStatements;
	}

	/**
	 * @see com.cyrinor.beehive.core.rapi.util.LRUHashtable#clearDelegate()
	 */
	@Override
	protected void clearDelegate() 
	{
		Object key;
		ListNode nodeToRemove;
		
		// Before the map is emptied, every cached statement is handed to removedStatements; the
		// map stores ListNode wrappers, so the element is unwrapped.
		for (Iterator iter = keys().iterator(); iter.hasNext();)
		{
			key = iter.next();
			nodeToRemove = (ListNode) getFromDelegate(key);
			removedStatements.add(nodeToRemove.getElement());
		}
		super.clearDelegate();
	}

	/**
	 * @see com.cyrinor.beehive.core.rapi.util.LRUHashtable#removeFromDelegate(java.lang.Object)
	 */
	@Override
	protected Object removeFromDelegate(Object key) 
	{
		// A missing key yields null and adds nothing; statements are only collected here, never
		// closed.
		ListNode nodeToRemove =  (ListNode) super.removeFromDelegate(key);
		if (nodeToRemove != null)
		{
			removedStatements.add(nodeToRemove.getElement());
		}
		return nodeToRemove;
	}

}
