package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessIteratorEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Event that describes a collection of basket CAPI instances.
 *
 */
public class BasketIteratorEvent extends OrderProcessIteratorEvent
{

    /**
     * Constructor for BasketIteratorEvent.
     * @param eventTarget  the events target
     * @param eventName  the name of the event
     * @param iterator  the iterator of baskets to account
     * @throws SystemException exception is thrown
     */
    public BasketIteratorEvent(String eventTarget, String eventName, Iterator iterator) throws SystemException
    {
        super(eventTarget, eventName, iterator);
    }

    /**
     * Gets the event class of this event.
     *
     * @return the event class
     * @exception SystemException error occurred
     */
    @Override
    public String getEventClass() throws SystemException
    {
        return BasketConstants.BASKET_ITERATOR_EVENTCLASS;
    }


    /**
     * Returns the arguments of this event.
     * <p>
     * For this event the arguments are:
     *<ul>
     *<li>"Baskets" - an iterator of baskets that are associated with this event.
     *</ul>
     * @return a Hashtable of arguments as above, names mapped to values.
     * @throws SystemException exception is thrown
     */
    @Override
    public Hashtable getEventArguments() throws SystemException
    {
        // A new table is built per call, and "Baskets" is the only entry ever put.
        Hashtable h = new Hashtable(1);
        Iterator i = getIterator();
        if (i != null)
        {
          // Skipped when there is no iterator, since Hashtable rejects null values. The event's
          // iterator is wrapped and cloned here rather than handed out itself.
          h.put("Baskets", Iterators.createResettableIterator(i).cloneIterator());
        }
        return h;
    }

}
