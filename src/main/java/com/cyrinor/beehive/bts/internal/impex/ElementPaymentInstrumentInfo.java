/*
 * Collects the data of one payment instrument record: payment service, default flag, owner IDs, a
 * line item container ID, service configuration ID and domain, and a list of payment transactions.
 * Scalar fields are plain strings, set and read one at a time. Transactions are appended one by
 * one through addPaymentTransaction, which also writes a debug log line. clear() resets the base
 * fields and then every local field, emptying the transaction list in place so the same element
 * can be filled again.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * derived DTD Object for PaymentInstrumentInfoPO.java
 */
public class ElementPaymentInstrumentInfo extends ElementBusinessObject implements DTDPaymentInstrumentInfo
{
    /** This are local class ids */
    protected static final String className = PaymentInstrumentInfoPO.class.getName();
    /**
     * These are protected, so subclasses and classes in this package can read and write them
     * without going through the setters; all are null until set.
     */
    protected String paymentService = null;
    protected String defaultFlag = null;
    protected String organizationDomainID = null;
    protected String userID = null;
    /**
     * The list is created once and never replaced. Entries are appended through
     * addPaymentTransaction and removed only by clear().
     */
    private List<ElementPaymentTransaction> _paymentTransactions = new ArrayList<ElementPaymentTransaction>();
    /**
     * Read and written only through setLineItemCtnrID and getLineItemCtnrID, and reset to null by
     * clear(), as are the two service configuration fields.
     */
    private String _lineItemCtnrID = null;
    private String serviceConfigurationID = null;
    private String serviceConfigurationDomain = null;

    /**
     * clear object (reset all fields)
     */
    public void clear()
    {
        // Base fields are reset first, then this element's own fields.
        super.clear();
        paymentService = null;
        defaultFlag = null;
        userID = null;
        organizationDomainID = null;
        // Emptying the list instead of replacing it keeps any reference returned earlier by
        // getPaymentTransactions valid; that reference then sees zero entries.
        _paymentTransactions.clear();
        _lineItemCtnrID = null;
        serviceConfigurationID = null;
        serviceConfigurationDomain = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementPaymentInstrumentInfo#getClassName()
     */
    public String getClassName()
    {
        return className;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getPaymentService()
     */
    public String getPaymentService()
    {
        return paymentService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setPaymentService(java.lang.String)
     */
    public void setPaymentService(String paymentService)
    {
        this.paymentService = paymentService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getDefaultFlag()
     */
    public String getDefaultFlag()
    {
        return defaultFlag;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setDefaultFlag(java.lang.String)
     */
    public void setDefaultFlag(String defaultFlag)
    {
        this.defaultFlag = defaultFlag;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getOrganizationDomainID()
     */
    public String getOrganizationDomainID()
    {
        return organizationDomainID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setOrganizationDomainID(java.lang.String)
     */
    public void setOrganizationDomainID(String organizationDomainID)
    {
        this.organizationDomainID = organizationDomainID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getUserID()
     */
    public String getUserID()
    {
        return userID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setUserID(java.lang.String)
     */
    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    /**
     * Returns the live list, not a copy, so callers can add or remove entries directly without the
     * debug log that addPaymentTransaction writes.
     */
    public List<ElementPaymentTransaction> getPaymentTransactions()
    {
        return _paymentTransactions;
    }

    public void addPaymentTransaction(ElementPaymentTransaction paymentTransaction)
    {
        // Null and duplicate entries are accepted as given, and the list keeps insertion order.
        _paymentTransactions.add(paymentTransaction);
        // The message string is built before the call whatever the log level, so it runs the
        // transaction's toString, which walks its whole payment history. That toString does not
        // print the instrument info, so logging does not loop back into this object.
        Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
                        "Element PII: added PT " + paymentTransaction); //$NON-NLS-1$
    }

    public void setLineItemCtnrID(String lineitemCtnrID)
    {
        _lineItemCtnrID = lineitemCtnrID;
    }

    public String getLineItemCtnrID()
    {
        return _lineItemCtnrID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getServiceConfigurationID()
     */
    public String getServiceConfigurationID()
    {
        return this.serviceConfigurationID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setServiceConfigurationID(java.lang.String)
     */
    public void setServiceConfigurationID(String serviceConfigurationID)
    {
        this.serviceConfigurationID = serviceConfigurationID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#getServiceConfigurationDomain()
     */
    public String getServiceConfigurationDomain()
    {
        return this.serviceConfigurationDomain;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.DTDPaymentInstrumentInfo#setServiceConfigurationDomain(java.lang.
     * String)
     */
    public void setServiceConfigurationDomain(String serviceConfigurationDomain)
    {
        this.serviceConfigurationDomain = serviceConfigurationDomain;
    }

}
