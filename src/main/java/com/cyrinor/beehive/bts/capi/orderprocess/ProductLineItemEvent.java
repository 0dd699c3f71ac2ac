package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Hashtable;

/**
 * This class represents a generic <code>BusinessEvent</code> for <code>ProductLineItem</code>s.
 *
 */
public class ProductLineItemEvent extends BusinessEvent
{
	/**
	 * These fields are set only in the constructor and have no setters, so an event keeps the
	 * values it was created with.
	 */
	private String eventTarget;
	private String eventName;
	private ProductLineItem pli;

	/**
	 * Creates a new generic event object.
	 *
	 * @param eventTarget name of the business object that was changed
	 * @param eventName name of the event
	 * @param pli the product line item
	 *
	 * @throws SystemException
	 */
	public ProductLineItemEvent(String eventTarget, String eventName, ProductLineItem pli) throws SystemException
	{
		this.pli = pli;
		this.eventTarget = eventTarget;
		this.eventName = eventName;
	}

	/**
	 * Returns the BusinessEvent class name, which is <code>ProductLineItemEvent</code>.
	 *
	 * @return name of the <code>BusinessEvent</code>.
	 *
	 * @exception SystemException
	 */
	public String getEventClass() throws SystemException
	{
		// Fixed class name, independent of the target and name given to the constructor.
		return "ProductLineItemEvent";
	}

	/**
	 * Returns the event target.
	 *
	 * @return event target.
	 *
	 * @exception SystemException
	 */
	public String getEventTarget() throws SystemException
	{
		return eventTarget;
	}

	/**
	 * Returns the event name.
	 *
	 * @return name of the event.
	 *
	 * @exception SystemException
	 */
	public String getEventName() throws SystemException
	{
		return eventName;
	}

	/**
	 * Returns the product line item of this event.
	 *
	 * @return product line item of this event.
	 *
	 * @exception SystemException
	 */
	public ProductLineItem getProductLineItem() throws SystemException
	{
		return pli;
	}

	/**
	 * Returns a hash table containing the business event's args.
	 *
	 * The key "ProductLineItem", value is {@link com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem}
	 *
	 * @return the business event args
	 *
	 * @exception SystemException
	 */
	public Hashtable getEventArguments() throws SystemException
	{
		// Capacity 1 matches the single possible entry.
		Hashtable h = new Hashtable(1);
		// Hashtable rejects null values, so a null item gives an empty table instead of a
		// NullPointerException.
		if (pli != null)
		{
			h.put("ProductLineItem", pli);
		}
		return h;
	}
}
