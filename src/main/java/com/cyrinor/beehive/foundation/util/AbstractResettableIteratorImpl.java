package com.cyrinor.beehive.foundation.util;

/**
 * Abstract base class that implements a minimal
 * implementation of the resettable Iterator interface.
 * Subclasses must implement hasNext, next and reset.
 *       
 */
public abstract class AbstractResettableIteratorImpl<E> 
		implements ResettableIterator<E>
{
	/**
	 * Only the serial version is defined here; subclasses supply all state and behaviour.
	 */
	private static final long serialVersionUID = 1L;
}
