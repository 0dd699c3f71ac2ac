/*
 * Carries one payment history event: an event ID, an event time and the ID of the payment
 * transaction it belongs to. The setters store values as given. clear() resets the base fields and
 * then returns all three local fields to null. toString() appends the event ID and time to the
 * base text, and each transaction's toString prints these entries one after another.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;

import java.util.Date;

/**
 * 
 * derived DTD Object for PaymentHistoryPO.java
 */
public class ElementPaymentHistory extends ElementBusinessObject implements DTDPaymentHistory
{
    /**
     * All three fields start as null and stay null until set; null is accepted for each of them.
     */
    private String _eventID;
    private Date _eventTime;
    private String _paymentTransactionID;

    /**
     * clear all fields of this object
     */
    public void clear()
    {
        super.clear();
        _eventID = null;
        // Only the reference is dropped, so a Date object that was passed to setEventTime is left
        // unchanged.
        _eventTime = null;
        _paymentTransactionID = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentHistory#getClassName()
     */
    public String getClassName()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#getEventID()
     */
    public String getEventID()
    {
        return _eventID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#getEventTime()
     */
    public Date getEventTime()
    {
        return _eventTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#setEventID(java.lang.String)
     */
    public void setEventID(String eventID)
    {
        _eventID = eventID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#setEventTime(java.util.Date)
     */
    public void setEventTime(Date eventTime)
    {
        // Stores the caller's Date reference as is, so later changes to that Date object show up
        // here.
        _eventTime = eventTime;
    }

    /**
     * Add the local members to the toString() method
     * 
     * @return the string representation of this instance
     *
     */
    public String toString()
    {
        // Each field goes on its own line after the base text. A null field prints as the word
        // null, and the Date prints in its default toString form.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(super.toString()).append("\n");
        sb.append("PaymentHistory/EventID: ").append(_eventID).append("\n");
        sb.append("PaymentHistory/EventTime: ").append(_eventTime).append("\n");
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#setPaymentTransactionID(java.lang.String)
     */
    public void setPaymentTransactionID(String uuid)
    {
        _paymentTransactionID = uuid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentHistory#getPaymentTransactionID()
     */
    public String getPaymentTransactionID()
    {
        return _paymentTransactionID;
    }

}
