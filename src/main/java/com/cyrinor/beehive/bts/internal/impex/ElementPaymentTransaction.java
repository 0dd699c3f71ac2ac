/*
 * Holds one payment transaction: status, service transaction ID, amounts with their currencies
 * kept as strings, description, order and payee domain references, the paying user, the related
 * payment instrument info and an ordered list of payment history entries. The instrument info and
 * the paying user are nested objects created with the element. clear() empties them in place,
 * while the setters can replace them with objects supplied by the caller. History entries are
 * appended through addPaymentHistory or supplied as a whole Vector, read back as an Enumeration,
 * and printed in order by toString().
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * derived DTD Object for PaymentTransactionPO.java
 */
public class ElementPaymentTransaction extends ElementBusinessObject implements DTDPaymentTransaction
{
    /** This are local class ids */
    private static final String className = PaymentTransactionPO.class.getName();
    /**
     * Created with the element so getPaymentInstrumentInfo has an object to return from the start.
     * After setPaymentInstrumentInfo replaces it, clear() empties the caller's object instead.
     */
    private ElementPaymentInstrumentInfo paymentInstrumentInfo = new ElementPaymentInstrumentInfo();
    /**
     * An Integer rather than an int, so that no status can be told apart from any numeric status;
     * clear() sets it back to null.
     */
    private Integer status = null;
    private String serviceTransactionID = null;
    /**
     * Amounts are kept as text, each with its currency in a separate string. Nothing in this class
     * parses, checks or pairs them.
     */
    private String amount = null;
    private String amountCurrency = null;
    private String amountCaptured = null;
    private String amountCapturedCurrency = null;
    private String amountPaid = null;
    private String amountPaidCurrency = null;
    private String description = null;
    private String orderID = null;
    private String paymentPayeeDomainName = null;
    private String paymentPayeeDomainID = null;
    /**
     * Follows the same ownership rule as the instrument info: a fresh reference object at
     * construction, replaced by setPayingUser, and emptied in place by clear().
     */
    private ElementUserReference payingUser = new ElementUserReference();
    private String paymentInstrumentInfoID = null;
    /**
     * A raw Vector whose entries must be ElementPaymentHistory objects, because toString casts
     * each one; any other type would fail with ClassCastException there.
     */
    private Vector _paymentHistory = new Vector(); // payment history entries

    /**
     * clear all fields of this object
     */
    public void clear()
    {
        super.clear();
        // Clearing the instrument info also empties that object's transaction list, so any
        // transactions added there, this one included, are removed.
        paymentInstrumentInfo.clear();
        payingUser.clear();
        status = null;
        serviceTransactionID = null;
        amount = null;
        amountCurrency = null;
        amountCaptured = null;
        amountCapturedCurrency = null;
        amountPaid = null;
        amountPaidCurrency = null;
        description = null;
        orderID = null;
        paymentPayeeDomainName = null;
        paymentPayeeDomainID = null;
        paymentInstrumentInfoID = null;
        // The history is replaced with a new Vector instead of being emptied. A Vector handed in
        // through setPaymentHistory, or an Enumeration taken earlier, keeps its entries.
        _paymentHistory = new Vector();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPaymentInstrumentInfo()
     */
    public ElementPaymentInstrumentInfo getPaymentInstrumentInfo()
    {
        // Returns the live nested object, so changes made through it alter this transaction.
        return paymentInstrumentInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setStatus(java.lang.Integer)
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getStatus()
     */
    public Integer getStatus()
    {
        return status;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setServiceTransactionID(java.lang.String)
     */
    public void setServiceTransactionID(String serviceTransactionID)
    {
        this.serviceTransactionID = serviceTransactionID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getServiceTransactionID()
     */
    public String getServiceTransactionID()
    {
        return serviceTransactionID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmount(java.lang.String)
     */
    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmount()
     */
    public String getAmount()
    {
        return amount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmountCurrency(java.lang.String)
     */
    public void setAmountCurrency(String amountCurrency)
    {
        this.amountCurrency = amountCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmountCurrency()
     */
    public String getAmountCurrency()
    {
        return amountCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmountCapturedCurrency(java.lang.String)
     */
    public void setAmountCapturedCurrency(String amountCapturedCurrency)
    {
        this.amountCapturedCurrency = amountCapturedCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmountCapturedCurrency()
     */
    public String getAmountCapturedCurrency()
    {
        return amountCapturedCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmountCaptured(java.lang.String)
     */
    public void setAmountCaptured(String amountCaptured)
    {
        this.amountCaptured = amountCaptured;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmountCaptured()
     */
    public String getAmountCaptured()
    {
        return this.amountCaptured;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setDescription(java.lang.String)
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getDescription()
     */
    public String getDescription()
    {
        return this.description;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setOrderID(java.lang.String)
     */
    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getOrderID()
     */
    public String getOrderID()
    {
        return this.orderID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getClassName()
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Add the local members to the toString() method
     * 
     * @return string representation of this objects
     *
     */
    public String toString()
    {
        // The buffer grows past its starting 1024 characters as needed. Only status, service
        // transaction ID, amount, captured amount, description and order ID are listed; null
        // fields print as the word null.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(super.toString()).append("\n");
        sb.append("PaymentTransaction/Status: ").append(status).append("\n");
        sb.append("PaymentTransaction/ServiceTransactionID: ").append(serviceTransactionID).append("\n");
        sb.append("PaymentTransaction/Amount: ").append(amount).append("\n");
        sb.append("PaymentTransaction/AmountCaptured: ").append(amountCaptured).append("\n");
        sb.append("PaymentTransaction/Description: ").append(description).append("\n");
        sb.append("PaymentTransaction/OrderID: ").append(orderID).append("\n");

        // Each history entry appends its own multi-line text in insertion order, and with no
        // entries only the header line appears. For example, two entries give the header followed
        // by each entry's base text, event ID and event time in turn.
        sb.append("PaymentHistory\n");
        Enumeration e = this.getPaymentHistory();
        while (e.hasMoreElements())
        {
            ElementPaymentHistory history = (ElementPaymentHistory)e.nextElement();
            sb.append(history.toString());
        }

        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPayingUser()
     */
    public ElementUserReference getPayingUser()
    {
        return payingUser;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPaymentPayeeDomainName()
     */
    public String getPaymentPayeeDomainName()
    {
        return paymentPayeeDomainName;
    }

    /**
     * sets the reference to the paying user
     * 
     * @param payingUser the new paying user
     */
    public void setPayingUser(ElementUserReference payingUser)
    {
        // Stores the caller's object, not a copy. It must not be null if clear() or the paying
        // user getter's callers will use it, because clear() calls payingUser.clear().
        this.payingUser = payingUser;
    }

    public void setPaymentInstrumentInfo(ElementPaymentInstrumentInfo paymentInstrumentInfo)
    {
        // Stores the caller's object, not a copy. It must not be null if clear() will run later,
        // because clear() calls paymentInstrumentInfo.clear().
        this.paymentInstrumentInfo = paymentInstrumentInfo;
    }

    public void setPaymentPayeeDomainName(String paymentPayeeDomainName)
    {
        this.paymentPayeeDomainName = paymentPayeeDomainName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPaymentInstrumentInfoID()
     */
    public String getPaymentInstrumentInfoID()
    {
        return paymentInstrumentInfoID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setPaymentInstrumentInfoID(java.lang.String)
     */
    public void setPaymentInstrumentInfoID(String paymentInstrumentInfoID)
    {
        this.paymentInstrumentInfoID = paymentInstrumentInfoID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPaymentPayeeDomainID()
     */
    public String getPaymentPayeeDomainID()
    {
        return this.paymentPayeeDomainID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setPaymentPayeeDomainID(java.lang.String)
     */
    public void setPaymentPayeeDomainID(String paymentPayeeDomainID)
    {
        this.paymentPayeeDomainID = paymentPayeeDomainID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmountPaid()
     */
    public String getAmountPaid()
    {
        return amountPaid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmountPaid(java.lang.String)
     */
    public void setAmountPaid(String amountPaid)
    {
        this.amountPaid = amountPaid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getAmountPaidCurrency()
     */
    public String getAmountPaidCurrency()
    {
        return amountPaidCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#setAmountPaidCurrency(java.lang.String)
     */
    public void setAmountPaidCurrency(String amountPaidCurrency)
    {
        this.amountPaidCurrency = amountPaidCurrency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#getPaymentHistory()
     */
    public Enumeration getPaymentHistory()
    {
        // The Enumeration is bound to the Vector held at the time of the call. After clear() or
        // setPaymentHistory it still walks the old Vector, not the new one.
        return _paymentHistory.elements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentTransaction#addPaymentHistory(com.cyrinor.beehive.bts.
     * internal.impex.ElementPaymentHistory)
     */
    public void addPaymentHistory(ElementPaymentHistory history)
    {
        // The message is built before the call whatever the log level, so the history entry's
        // toString runs every time.
        Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
                        "adding history to transaction: " + history);
        // Appends at the end, so entries keep the order in which they were added; null and
        // duplicate entries are accepted.
        this._paymentHistory.addElement(history);
    }

    /**
     * set sets the payment history to paymentHistory
     * 
     * @param paymentHistory the paymenthisotry to be set
     */
    public void setPaymentHistory(Vector paymentHistory)
    {
        // Shares the caller's Vector rather than copying it, so later addPaymentHistory calls also
        // change the caller's Vector until clear() swaps in a new one. The argument must not be
        // null for later getPaymentHistory or addPaymentHistory calls to work.
        _paymentHistory = paymentHistory;
    }
}
