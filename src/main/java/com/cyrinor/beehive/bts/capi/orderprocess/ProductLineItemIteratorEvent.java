package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class represents a generic <code>BusinessEvent</code>
 * for ProductLineItem <code>ResettableIterator</code>s.
 *
 */
public class ProductLineItemIteratorEvent
	extends OrderProcessIteratorEvent
{
	/**
	 * Creates a new generic ProductLineItem iterator event.
	 *
	 * @param eventTarget name of the business object that was changed
	 * @param eventName name of the event
	 * @param iterator the product line item iterator
	 *
	 * @exception SystemException
	 */
	public ProductLineItemIteratorEvent(String eventTarget, String eventName, Iterator iterator) throws SystemException
	{
		super(eventTarget, eventName, iterator);
	}

	/**
	 * Returns the BusinessEvent class name, which is <code>ProductLineItemIteratorEvent</code>.
	 *
	 * @return name of the <code>BusinessEvent</code>.
	 *
	 * @exception SystemException
	 */
	@Override
	public String getEventClass() throws SystemException
	{
		// Overrides the superclass name so that listeners can tell iterator events apart.
		return "ProductLineItemIteratorEvent";
	}

	/**
	 * Returns a hash table containing the business event's args.
	 *
	 * The key "ProductLineItems", value is {@link ResettableIterator}
	 *
	 * @return the event arguments
	 *
	 * @exception SystemException
	 */
	@Override
	public Hashtable getEventArguments() throws SystemException
	{
		Hashtable h = new Hashtable(1);

		ResettableIterator i = getIterator();
		// No iterator means no entry, because Hashtable does not accept null values.
		if (i != null)
		{
			// A clone is stored so that consumers reading the arguments do not advance the event's
			// own iterator.
			h.put("ProductLineItems", i.cloneIterator());
		}
		return h;
	}
}
