package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * OrderProcessIteratorEvent is the super class of all events which need
 * to be processed by the Orderprocess, and where an iterator argument
 * is passed to the plan of the Orderprocess.  
 */

abstract public class OrderProcessIteratorEvent extends BusinessEvent 
{
	private String eventTarget;
	private String eventName;
	private ResettableIterator iterator;

	/**
	 * @param	eventTarget	The target process of this event
	 * @param	eventName		The name of the event
	 * @param	iterator		The event iterator as argument
	 */
	public OrderProcessIteratorEvent(String eventTarget, String eventName, Iterator iterator)
		throws SystemException 
	{
		// Wrapped once here so that the process plan can walk the argument more than once by
		// resetting it.
		this.iterator 	= Iterators.createResettableIterator(iterator);
		this.eventName 	= eventName;
		this.eventTarget = eventTarget;
	}


	/**
	 * Returns the name of the event
	 *
	 * @return The name of the event
	 */
	public String getEventName() throws SystemException {
		return eventName;
	}


	/**
	 * Returns the target process of the event
	 *
	 * @return The target of this event
	 */
	public String getEventTarget() throws SystemException {
		return eventTarget;
	}
	
	/**
	 * Returns the iterator of the event
	 *
	 * @return The iterator of this event
	 */
	public ResettableIterator getIterator() throws SystemException {
		// Returns the same iterator on every call. Its position is shared by all readers, so reset
		// it before walking it again.
		return iterator;
	}


	/**
	 * Returns the class of the event
	 *
	 * @return The class of this event
	 */
	abstract public String getEventClass() throws SystemException;

	/**
	 * Returns the arguments of the event
	 *
	 * @return The arguments of this event
	 */
	abstract public Hashtable getEventArguments() throws SystemException;
}
