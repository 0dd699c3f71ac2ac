package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Business event concerning a basket.
 *
 */
public class BasketEvent extends BusinessEvent
{
    private String eventTarget;
    private String eventName;
    private Basket basket;

    /**
     * Create an event for the given target, eventName and basket.
     * @param eventTarget Target of event (for messaging etc)
     * @param eventName the name of the event
     * @param basket the basket
     * @throws SystemException exception is thrown
     */
    public BasketEvent(String eventTarget, String eventName, Basket basket) throws SystemException
    {
        this.basket = basket;
        this.eventName = eventName;
        this.eventTarget = eventTarget;
    }

    /**
     * Create an event for the given eventName and basket, with the basket type state name as target.
     * @param eventName to use
     * @param basket to use
     * @throws SystemException exception is thrown
     */
    public BasketEvent(String eventName, Basket basket) throws SystemException
    {
        // The basket type state name becomes the event target; a null basket gives a null target.
        this((basket==null)? null : basket.getBasketTypeStateName(), eventName, basket);
    }

    /**
     * Returns the eventClass.
     *
     * @return the eventClass
     * @throws SystemException exception is thrown
     */
    public String getEventClass() throws SystemException
    {
        return  BasketConstants.BASKET_EVENTCLASS;
    }

    /**
     * Returns the eventTarget.
     *
     * @return the eventTarget
     * @throws SystemException exception is thrown
     */
    public String getEventTarget() throws SystemException
    {
        return eventTarget;
    }

    /**
     * Returns the eventName.
     *
     * @return the eventName
     * @throws SystemException exception is thrown
     */
    public String getEventName() throws SystemException
    {
        return eventName;
    }

    /**
     * Returns the eventArguments.
     *
     * @return the eventArguments
     * @throws SystemException exception is thrown
     */
    public Hashtable getEventArguments() throws SystemException
    {
        // A new table is built on every call, so callers changing it do not affect later calls.
        Hashtable h = new Hashtable(1);
        if (basket != null)
        {
            // Left out when the basket is null, since Hashtable rejects null values.
            h.put(BasketConstants.SESSION_BASKET, basket);
        }
        return h;
    }

    /**
     * Returns the basket.
     *
     * @return the basket
     * @throws SystemException exception is thrown
     */
    public Basket getBasket() throws SystemException
    {
        return this.basket;
    }

    /**
     * Returns the basketTypeStateName.
     *
     * @return the basketTypeStateName
     * @throws SystemException exception is thrown
     */
    public String getBasketTypeStateName() throws SystemException
    {
        return (this.basket == null)? null : this.basket.getBasketTypeStateName();
    }

    // store derived event types
    private String stateName = null;
    private String stateGroup = null;
    /**
     * The cached result stays valid because the event name is only assigned in the constructor.
     */
    private boolean isEventNameParsed = false;

    /**
     * Returns the state.
     *
     * @return the state
     * @throws SystemException exception is thrown
     */
    public String getStateName() throws SystemException
    {
        if (!isEventNameParsed)
        {
            parseEventName();
        }

        return this.stateName;
    }

    /**
     * Returns the state group.
     *
     * @return the state group
     * @throws SystemException exception is thrown
     */
    public String getStateGroup() throws SystemException
    {

        if (!isEventNameParsed)
        {
            parseEventName();
        }

        return this.stateGroup;
    }

    /**
     * parse the eventName into state group and state name.
     * @throws SystemException exception is thrown
     */
    private void parseEventName() throws SystemException
    {
        // Only an event name with exactly two "-"-separated tokens is split. For example,
        // "BasketStatus-OPEN" gives group "BasketStatus" and name "OPEN", while any other count
        // leaves both null. Empty tokens are skipped, so "A--B" also counts as two.
        StringTokenizer tokenizer = new StringTokenizer(getEventName(), "-");

        if (tokenizer.countTokens() == 2)
        {
            this.stateGroup = tokenizer.nextToken();
            this.stateName = tokenizer.nextToken();
        }

        // Set even when the split fails, so the name is parsed at most once per event.
        isEventNameParsed = true;
    }
}
