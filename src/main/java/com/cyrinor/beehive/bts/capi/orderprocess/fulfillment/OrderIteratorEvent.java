package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessIteratorEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This Class implements an order business event.
 * The domain of the event depends on the type of the event (seller order, procurement order).
 * The event name for this business system event is defined by {@link OrderIteratorEvent#getEventClass}
 */
public class OrderIteratorEvent extends OrderProcessIteratorEvent
{
    /**
     * Argument key under which consumers of the event find the orders.
     */
    private static final String ORDERS = "Orders";

    /**
     * OrderIteratorEvent constructor
     *
     * @param eventTarget the event target
     * @param eventName the event name
     * @param iterator the iterator
     * @throws SystemException case an error occurrs
     */
    public OrderIteratorEvent(String eventTarget, String eventName,
                              Iterator iterator)
        throws SystemException
    {
        super(eventTarget, eventName, iterator);
    }

    /**
     * Getter for event class.
     *
     * @throws SystemException case an error occurrs
     * @return the name of the event
     */
    @Override
    public String getEventClass() throws SystemException
    {
        // Differs from OrderEvent's class, so iterator events are configured under their own key.
        return OrderConstants.ORDER_ITERATOR_EVENTCLASS;
    }

    /**
     * Getter for eventArguments
     *
     * @throws SystemException case an error occurrs
     * @return the event arguments
     */
    @Override
        public Hashtable getEventArguments() throws SystemException
    {
        Hashtable h = new Hashtable(1);
        ResettableIterator i = getIterator();

        // Without an iterator the table stays empty, since Hashtable rejects null values.
        // Otherwise the table gets the result of cloneIterator() rather than the held iterator.
        if (i != null)
            h.put(ORDERS, i.cloneIterator());

        return h;
    }
}
