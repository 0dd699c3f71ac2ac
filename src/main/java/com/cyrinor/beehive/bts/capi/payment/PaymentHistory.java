package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;

/**
 * A history entry for a payment transaction.
 */
public interface PaymentHistory extends ExtensibleObject {

    /**
     * Gets the event's identifier keyed on the event.
     *
     * @return the event's identifier keyed on the event
     */
    String getEventID();

    /**
     * Sets the event's identifier keyed on the event.
     *
     * @param eventID the event's identifier keyed on the event
     */
    void setEventID(String eventID);

    /**
     * Answers whether or not the business object attribute {@code 'eventID'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'eventID'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getEventIDNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'eventID'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setEventIDNull(boolean isNull);

    /**
     * Gets the time of the event.
     *
     * @return the time of the event
     */
    Date getEventTime();

    /**
     * Sets the time of the event.
     *
     * @param eventTime the time of the event
     */
    void setEventTime(Date eventTime);

    /**
     * Answers whether or not the business object attribute {@code 'eventTime'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'eventTime'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getEventTimeNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'eventTime'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setEventTimeNull(boolean isNull);

    /**
     * Gets the related payment transaction.
     *
     * @return the related payment transaction
     */
    PaymentTransaction getPaymentTransaction();

    /**
     * Sets the related payment transaction.
     *
     * @param paymentTransaction the related payment transaction
     */
    void setPaymentTransaction(PaymentTransaction paymentTransaction);
}
