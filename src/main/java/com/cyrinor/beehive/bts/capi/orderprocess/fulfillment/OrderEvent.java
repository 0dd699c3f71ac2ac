package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This Class encapsulates a business event occurring on an order.
 */
public class OrderEvent extends BusinessEvent
{
    /**
     * All three fields are set only in the constructor. The state name and group parsed from
     * eventName and cached below therefore stay valid for the life of the event.
     */
    private String eventTarget;
    private String eventName;
    private Order  order;

    /**
     * OrderEvent constructor. Creates the instance with the event target and name as well as the fulfillment order.
     *
     * @param eventTarget
     *            the target for the event
     * @param eventName
     *            the name of the event
     * @param order
     *            the fulfillment order
     * @throws SystemException
     *             if an error occurs
     */
    public OrderEvent(String eventTarget, String eventName, Order order) throws SystemException
    {
        this.order = order;
        this.eventTarget = eventTarget;
        this.eventName = eventName;
    }

    /**
     * OrderEvent constructor. Creates the instance with event name and fulfillment order. The event target is derived
     * from the target order's order type, thus the fulfillment order can be null.
     *
     * @param eventName
     *            the name of the event
     * @param order
     *            the fulfillment order
     * @throws SystemException
     *             if an error occurs
     */
    public OrderEvent(String eventName, Order order) throws SystemException
    {
        // A null order gives a null event target and also leaves out the "Order" argument.
        // Otherwise the target is the order's type state name.
        this(order == null ? null : order.getOrderTypeStateName(), eventName, order);
    }

    /** getEventClass return the OrderEventName which is used as deployment configuration key */
    public String getEventClass() throws SystemException {
        // This is the same for every order event, so configuration keyed on the event class alone
        // cannot tell targets apart. getEventTarget carries that distinction.
        return OrderConstants.ORDER_EVENTCLASS;
    }

    /**
     * determines the event target. The event target should be the combination of OrderGroup.OrderType (i.e. SellerOrder,
     * ProcurementOrder ...)
     *
     * @return the event target
     * @throws SystemException
     *             if an error occurs
     */
    public String getEventTarget() throws SystemException
    {
        return eventTarget;
    }

    /**
     * determines the event name. The event name should be the combination of StateGroup-StateName (i.e. OrderStatus-CANCELLED, OrderPaymentStatus-PAID ...)
     *
     * @return the event name
     * @throws SystemException
     *             if an error occurs
     */
    public String getEventName() throws SystemException
    {
        return eventName;
    }

    /**
     * getEventArguments returns a hashtable with the target order stored using the key "Order".
     *
     * @return this object's argument as hashtable
     * @throws SystemException
     *             if an error occurs
     */
    public Hashtable getEventArguments() throws SystemException
    {
        final Hashtable h = new Hashtable(1);

        // Without an order the table stays empty. A Hashtable rejects null values.
        if (order != null)
        {
            h.put("Order", order);
        }

        return h;
    }

    /**
     * Returns the fulfillment order of this event.
     *
     * @throws SystemException
     *             if an error occurs
     */
    public Order getOrder() throws SystemException
    {
        return order;
    }

    /**
     * Returns the order type state name of the order.
     *
     * @throws SystemException
     *             if an error occurs
     */
    public String getOrderTypeStateName() throws SystemException
    {
        return order == null ? null : order.getOrderTypeStateName();
    }

    /* cached state name derived from the event name */
    private String stateName = null;
    /* cached state group derived from the event name */
    private String stateGroup = null;
    /* marks if the event name has been parsed */
    private boolean isEventNameParsed = false;

    /**
     * parses the event's name and returns the calculated state name
     *
     * @return the state name the order went to
     * @throws SystemException
     *             if parsing the event name failed
     * @see #getEventName
     */
    public String getStateName() throws SystemException
    {
        // The flag, not a null check, ensures the name is parsed at most once, because a name that
        // fails to parse leaves both values null.
        if (!isEventNameParsed)
        {
            parseEventName();
        }

        return stateName;
    }

    /**
     * parses the event's name and returns the calculated state group
     *
     * @return the state group
     * @throws SystemException
     *             if parsing the event name failed
     * @see #getEventName
     */
    public String getStateGroup() throws SystemException
    {
        if (!isEventNameParsed)
        {
            parseEventName();
        }

        return stateGroup;
    }

    /**
     * parses the event's name to initialize the event's state name and group.
     *
     * @throws SystemException
     *             if parsing the event name failed
     */
    private void parseEventName() throws SystemException
    {
        // StringTokenizer skips empty tokens, so "OrderStatus--CANCELLED" still gives two tokens.
        // "A-B-C" or a name without a hyphen gives some other count.
        final StringTokenizer tokenizer = new StringTokenizer(getEventName(), "-");

        // Any count other than 2 leaves stateGroup and stateName null without an exception, so
        // both getters then return null.
        if (tokenizer.countTokens() == 2)
        {
            stateGroup = tokenizer.nextToken();
            stateName = tokenizer.nextToken();
        }

        // This is set even after a failed parse, so a malformed name is not tokenized again on
        // later calls.
        isEventNameParsed = true;
    }
}
