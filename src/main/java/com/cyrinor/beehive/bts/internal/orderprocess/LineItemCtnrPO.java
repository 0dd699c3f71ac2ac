/*
 * Abstract persistent container of product and service line items, line-item groups, static
 * addresses and payment instrument infos, which also holds header data: dates, status, document
 * numbers, currencies, exchange rates, address URNs and money totals. Scalar values live in the
 * inherited attribute store, keyed by the static AttributeDescription fields, and related objects
 * are read through the RelationDescription fields. Each typed attribute setter calls onChange only
 * when setAttributeValue returns true. Interface-typed methods cast their arguments to the PO
 * types and delegate to the PO methods. Subtotals, domain sets, selection flags and converted
 * money are computed on demand by walking the related line items. Per-group integer states are
 * turned into names through a state definition manager that is cached statically, and computed
 * spreadsheet items are kept in one attribute and exposed through an adapter.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.util.Iterator;

/**
 * This class holds the information common to basket, order basket,
 * order requisition, order, and anonymous order.
 */
public abstract class LineItemCtnrPO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO implements com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr
{
    /**
     * Keys into the inherited attribute store, one per persisted column; every getter and setter
     * below passes one of these to getAttributeValue or setAttributeValue. This class only
     * declares them as null and never assigns them itself. Money values use two keys each, a
     * currency code and a BigDecimal value.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription creationDateAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription requestedDeliveryDateAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription statusAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription documentNoAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription requisitionDocumentNoAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription recurringOrderDocumentNoAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription userIDAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription leadCurrencyCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription purchaseCurrencyCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription exchangeRatePTCtoLCAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription exchangeRatePCtoLCAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription exchangeRatePCtoPTCAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription invoiceToAddressURNAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription shipToAddressURNAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription shipFromAddressURNAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription serviceToAddressURNAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription installToAddressURNAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription shippingMethodIDAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalNetPriceLCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalNetPriceLCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalNetPricePCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalNetPricePCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalTaxLCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalTaxLCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalTaxPCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalTaxPCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPriceLCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPriceLCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPricePCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPricePCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPricePTCCodeAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription grandTotalGrossPricePTCValueAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription buyerNoAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription anonymousFlagAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription sessionIDAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription submitDateAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription xmlComputedItemsAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription purchaseLocaleIDAttribute = null;
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription taxExemptFlagAttribute = null;

    /**
     * Relation keys used with getRelatedObjects, addToRelatedObjects and removeFromRelatedObjects;
     * each collection accessor below reads its line items, groups, addresses or payment infos
     * through one of these.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription paymentInstrumentInfoPORelation = null;
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription serviceLineItemPOsRelation = null;
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription lineItemGroupPOsRelation = null;
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription staticAddressPOsRelation = null;
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription productLineItemPOsRelation = null;


    /**
     * Passes the creating factory and the primary key straight to the superclass; this constructor
     * sets no attributes, so every value starts as whatever the inherited store holds for that
     * key.
     */
    public  LineItemCtnrPO(final com.cyrinor.beehive.orm.capi.common.ORMObjectFactory creatingFactory, final LineItemCtnrPOKey key)
    {
        super(creatingFactory, key);
    }

    /**
     * Uses the runtime class name, so each concrete subclass reports its own fully qualified name
     * rather than the name of this abstract base.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Kept only as an alias that reloads the object through refresh.
     */
    @Deprecated
    public void load()
    {
        refresh();
    }

    /**
     * Hook that every attribute setter in this class calls after a successful write; it adds
     * nothing to the superclass behaviour, but overriding it here gives subclasses one point at
     * which to react to changes.
     */
    public void onChange()
    {
        super.onChange();
    }


    /**
     * Returns the raw stored Date, or null when none is stored; unlike the String getters there is
     * no default substitute.
     */
    public java.util.Date getCreationDate()
    {
        return (java.util.Date) getAttributeValue(creationDateAttribute);
    }

    /**
     * Same write pattern as every scalar setter here: onChange runs only when setAttributeValue
     * returns true, so writing the value a second time does not trigger it again.
     */
    public void setCreationDate(final java.util.Date aValue)
    {
        if (setAttributeValue(creationDateAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * Null check for the creation date, so callers can tell an unset date apart from a set one
     * without handling the cast.
     */
    public boolean getCreationDateNull()
    {
        return getAttributeValue(creationDateAttribute) == null;
    }

    /**
     * Passing false does nothing at all; this method can only clear the value, never restore it,
     * and the && stops setAttributeValue from running when aFlag is false.
     */
    public void setCreationDateNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(creationDateAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Stored as a plain Date attribute with no default; null is returned when no requested
     * delivery date was written.
     */
    public java.util.Date getRequestedDeliveryDate()
    {
        return (java.util.Date) getAttributeValue(requestedDeliveryDateAttribute);
    }

    /**
     * Writes the requested delivery date and calls onChange only when the store reports the write
     * as true.
     */
    public void setRequestedDeliveryDate(final java.util.Date aValue)
    {
        if (setAttributeValue(requestedDeliveryDateAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * True only when the requested delivery date attribute holds null.
     */
    public boolean getRequestedDeliveryDateNull()
    {
        return getAttributeValue(requestedDeliveryDateAttribute) == null;
    }

    /**
     * Clears the requested delivery date when aFlag is true; false is a no-op.
     */
    public void setRequestedDeliveryDateNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(requestedDeliveryDateAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * An unset status reads as 0, so getStatusNull is the only way to tell a stored 0 from a
     * missing value.
     */
    public int getStatus()
    {
        Integer value = (Integer)getAttributeValue(statusAttribute);
        return value != null ? value.intValue() : 0;
    }

    /**
     * The int is boxed before it is stored, so this setter can never write null; use setStatusNull
     * for that.
     */
    public void setStatus(final int aValue)
    {
        if (setAttributeValue(statusAttribute, new Integer(aValue)))
        {
            this.onChange();
        }
    }

    /**
     * Distinguishes a missing status from a stored 0, which getStatus cannot.
     */
    public boolean getStatusNull()
    {
        return getAttributeValue(statusAttribute) == null;
    }

    /**
     * Clears the status only for aFlag true; afterwards getStatus reports 0.
     */
    public void setStatusNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(statusAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * A missing document number is returned as the empty string, so an empty result may mean unset
     * or explicitly empty; getDocumentNoNull separates the two.
     */
    public String getDocumentNo()
    {
        final String value = (String) getAttributeValue(documentNoAttribute);
        return value != null ? value : "";
    }

    public void setDocumentNo(final String aValue)
    {
        if (setAttributeValue(documentNoAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * Reports only a null stored value; an empty string stored through setDocumentNo counts as set
     * here.
     */
    public boolean getDocumentNoNull()
    {
        return getAttributeValue(documentNoAttribute) == null;
    }

    /**
     * Writes null for aFlag true, after which getDocumentNo returns the empty string.
     */
    public void setDocumentNoNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(documentNoAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Same empty-string default as getDocumentNo, for the requisition document number.
     */
    public String getRequisitionDocumentNo()
    {
        final String value = (String) getAttributeValue(requisitionDocumentNoAttribute);
        return value != null ? value : "";
    }

    public void setRequisitionDocumentNo(final String aValue)
    {
        if (setAttributeValue(requisitionDocumentNoAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * True only when the requisition document number attribute holds null.
     */
    public boolean getRequisitionDocumentNoNull()
    {
        return getAttributeValue(requisitionDocumentNoAttribute) == null;
    }

    public void setRequisitionDocumentNoNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(requisitionDocumentNoAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Same empty-string default, for the recurring order document number.
     */
    public String getRecurringOrderDocumentNo()
    {
        final String value = (String) getAttributeValue(recurringOrderDocumentNoAttribute);
        return value != null ? value : "";
    }

    public void setRecurringOrderDocumentNo(final String aValue)
    {
        if (setAttributeValue(recurringOrderDocumentNoAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * True only when the recurring order document number attribute holds null.
     */
    public boolean getRecurringOrderDocumentNoNull()
    {
        return getAttributeValue(recurringOrderDocumentNoAttribute) == null;
    }

    public void setRecurringOrderDocumentNoNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(recurringOrderDocumentNoAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Only the user ID is stored; a new User is built from it on each call. A null, empty or
     * all-whitespace ID yields null, so an ID of three spaces reads as no user.
     */
    public com.cyrinor.beehive.core.capi.user.User getUser()
    {
        final String userId = (String) getAttributeValue(userIDAttribute);
        return (userId != null && !userId.trim().isEmpty()) ? new com.cyrinor.beehive.core.capi.user.User(userId) : null;
    }

    /**
     * Stores only aValue.getID(), so aValue must be non-null; getUser later rebuilds a User object
     * from that ID.
     */
    public void setUser(final com.cyrinor.beehive.core.capi.user.User aValue)
    {
        if (setAttributeValue(userIDAttribute, aValue.getID()))
        {
            this.onChange();
        }
    }

    /**
     * Checks only for null, so a stored blank ID reports false here even though getUser returns
     * null for it.
     */
    public boolean getUserNull()
    {
        return getAttributeValue(userIDAttribute) == null;
    }

    public void setUserNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(userIDAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Lead currency code, with an empty-string default when unset.
     */
    public String getLeadCurrencyCode()
    {
        final String value = (String) getAttributeValue(leadCurrencyCodeAttribute);
        return value != null ? value : "";
    }

    public void setLeadCurrencyCode(final String aValue)
    {
        if (setAttributeValue(leadCurrencyCodeAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getLeadCurrencyCodeNull()
    {
        return getAttributeValue(leadCurrencyCodeAttribute) == null;
    }

    public void setLeadCurrencyCodeNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(leadCurrencyCodeAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * The purchase currency code also sets the currency of the starting zero in
     * sumProductLineItemPrices and getDiscountedSubtotal, so those sums are built in this
     * currency. An unset value reads as the empty string.
     */
    public String getPurchaseCurrencyCode()
    {
        final String value = (String) getAttributeValue(purchaseCurrencyCodeAttribute);
        return value != null ? value : "";
    }

    public void setPurchaseCurrencyCode(final String aValue)
    {
        if (setAttributeValue(purchaseCurrencyCodeAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getPurchaseCurrencyCodeNull()
    {
        return getAttributeValue(purchaseCurrencyCodeAttribute) == null;
    }

    public void setPurchaseCurrencyCodeNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(purchaseCurrencyCodeAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * The rate is persisted as a string and parsed with ExchangeRate.readFromString on every call,
     * so each call returns a freshly parsed rate rather than a cached object.
     */
    public com.cyrinor.beehive.foundation.quantity.ExchangeRate getExchangeRatePTCtoLC()
    {
        return com.cyrinor.beehive.foundation.quantity.ExchangeRate.readFromString((String)getAttributeValue(exchangeRatePTCtoLCAttribute));
    }

    /**
     * Serializes the rate with writeToString before storing it, so change detection compares the
     * string form; aValue must be non-null.
     */
    public void setExchangeRatePTCtoLC(final com.cyrinor.beehive.foundation.quantity.ExchangeRate aValue)
    {
        final String rateStr = aValue.writeToString();

        if (setAttributeValue(exchangeRatePTCtoLCAttribute, rateStr))
        {
            this.onChange();
        }
    }

    public boolean getExchangeRatePTCtoLCNull()
    {
        return getAttributeValue(exchangeRatePTCtoLCAttribute) == null;
    }

    public void setExchangeRatePTCtoLCNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(exchangeRatePTCtoLCAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Parsed from its stored string on each call; convertPCtoLC uses this rate for every
     * lead-currency subtotal.
     */
    public com.cyrinor.beehive.foundation.quantity.ExchangeRate getExchangeRatePCtoLC()
    {
        return com.cyrinor.beehive.foundation.quantity.ExchangeRate.readFromString((String)getAttributeValue(exchangeRatePCtoLCAttribute));
    }

    /**
     * Stores the serialized string form of the purchase-to-lead-currency rate.
     */
    public void setExchangeRatePCtoLC(final com.cyrinor.beehive.foundation.quantity.ExchangeRate aValue)
    {
        final String rateStr = aValue.writeToString();

        if (setAttributeValue(exchangeRatePCtoLCAttribute, rateStr))
        {
            this.onChange();
        }
    }

    public boolean getExchangeRatePCtoLCNull()
    {
        return getAttributeValue(exchangeRatePCtoLCAttribute) == null;
    }

    public void setExchangeRatePCtoLCNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(exchangeRatePCtoLCAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Parsed from its stored string on each call; convertPCtoPTC uses this rate.
     */
    public com.cyrinor.beehive.foundation.quantity.ExchangeRate getExchangeRatePCtoPTC()
    {
        return com.cyrinor.beehive.foundation.quantity.ExchangeRate.readFromString((String)getAttributeValue(exchangeRatePCtoPTCAttribute));
    }

    /**
     * Stores the serialized string form of the PC-to-PTC rate; onChange runs only when the store
     * reports the write as true.
     */
    public void setExchangeRatePCtoPTC(final com.cyrinor.beehive.foundation.quantity.ExchangeRate aValue)
    {
        final String rateStr = aValue.writeToString();

        if (setAttributeValue(exchangeRatePCtoPTCAttribute, rateStr))
        {
            this.onChange();
        }
    }

    public boolean getExchangeRatePCtoPTCNull()
    {
        return getAttributeValue(exchangeRatePCtoPTCAttribute) == null;
    }

    public void setExchangeRatePCtoPTCNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(exchangeRatePCtoPTCAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * The ID accessors are aliases: they read and write the same attribute as the URN accessors,
     * so both names always see one shared value.
     */
    @Deprecated
    public String getInvoiceToAddressID()
    {
        return getInvoiceToAddressURN();
    }

    @Deprecated
    public void setInvoiceToAddressID(final String aValue)
    {
        setInvoiceToAddressURN(aValue);
    }

    @Deprecated
    public boolean getInvoiceToAddressIDNull()
    {
        return getInvoiceToAddressURNNull();
    }

    @Deprecated
    public void setInvoiceToAddressIDNull(final boolean aFlag)
    {
        setInvoiceToAddressURNNull(aFlag);
    }


    /**
     * Alias of getShipToAddressURN; getShipToAddress resolves this value against the static
     * addresses.
     */
    @Deprecated
    public String getShipToAddressID()
    {
        return getShipToAddressURN();
    }

    @Deprecated
    public void setShipToAddressID(final String aValue)
    {
        setShipToAddressURN(aValue);
    }

    @Deprecated
    public boolean getShipToAddressIDNull()
    {
        return getShipToAddressURNNull();
    }

    @Deprecated
    public void setShipToAddressIDNull(final boolean aFlag)
    {
        setShipToAddressURNNull(aFlag);
    }


    /**
     * Alias of getShipFromAddressURN; setShipFromAddressIDCascade reads and writes through these
     * ID aliases.
     */
    @Deprecated
    public String getShipFromAddressID()
    {
        return getShipFromAddressURN();
    }

    @Deprecated
    public void setShipFromAddressID(final String aValue)
    {
        setShipFromAddressURN(aValue);
    }

    @Deprecated
    public boolean getShipFromAddressIDNull()
    {
        return getShipFromAddressURNNull();
    }

    @Deprecated
    public void setShipFromAddressIDNull(final boolean aFlag)
    {
        setShipFromAddressURNNull(aFlag);
    }


    /**
     * Alias of getServiceToAddressURN, backed by the same attribute.
     */
    @Deprecated
    public String getServiceToAddressID()
    {
        return getServiceToAddressURN();
    }

    @Deprecated
    public void setServiceToAddressID(final String aValue)
    {
        setServiceToAddressURN(aValue);
    }

    @Deprecated
    public boolean getServiceToAddressIDNull()
    {
        return getServiceToAddressURNNull();
    }

    @Deprecated
    public void setServiceToAddressIDNull(final boolean aFlag)
    {
        setServiceToAddressURNNull(aFlag);
    }


    /**
     * Alias of getInstallToAddressURN, backed by the same attribute.
     */
    @Deprecated
    public String getInstallToAddressID()
    {
        return getInstallToAddressURN();
    }

    @Deprecated
    public void setInstallToAddressID(final String aValue)
    {
        setInstallToAddressURN(aValue);
    }

    @Deprecated
    public boolean getInstallToAddressIDNull()
    {
        return getInstallToAddressURNNull();
    }

    @Deprecated
    public void setInstallToAddressIDNull(final boolean aFlag)
    {
        setInstallToAddressURNNull(aFlag);
    }


    /**
     * Invoice-to address reference; an unset value reads as the empty string, which getAddress
     * then compares against each static address.
     */
    public String getInvoiceToAddressURN()
    {
        final String value = (String) getAttributeValue(invoiceToAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setInvoiceToAddressURN(final String aValue)
    {
        if (setAttributeValue(invoiceToAddressURNAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getInvoiceToAddressURNNull()
    {
        return getAttributeValue(invoiceToAddressURNAttribute) == null;
    }

    public void setInvoiceToAddressURNNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(invoiceToAddressURNAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Ship-to address reference with an empty-string default.
     */
    public String getShipToAddressURN()
    {
        final String value = (String) getAttributeValue(shipToAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setShipToAddressURN(final String aValue)
    {
        if (setAttributeValue(shipToAddressURNAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getShipToAddressURNNull()
    {
        return getAttributeValue(shipToAddressURNAttribute) == null;
    }

    public void setShipToAddressURNNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(shipToAddressURNAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Ship-from address reference with an empty-string default; the cascade method compares item
     * values against it.
     */
    public String getShipFromAddressURN()
    {
        final String value = (String) getAttributeValue(shipFromAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setShipFromAddressURN(final String aValue)
    {
        if (setAttributeValue(shipFromAddressURNAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getShipFromAddressURNNull()
    {
        return getAttributeValue(shipFromAddressURNAttribute) == null;
    }

    public void setShipFromAddressURNNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(shipFromAddressURNAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Service-to address reference with an empty-string default.
     */
    public String getServiceToAddressURN()
    {
        final String value = (String) getAttributeValue(serviceToAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setServiceToAddressURN(final String aValue)
    {
        if (setAttributeValue(serviceToAddressURNAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getServiceToAddressURNNull()
    {
        return getAttributeValue(serviceToAddressURNAttribute) == null;
    }

    public void setServiceToAddressURNNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(serviceToAddressURNAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Install-to address reference with an empty-string default.
     */
    public String getInstallToAddressURN()
    {
        final String value = (String) getAttributeValue(installToAddressURNAttribute);
        return value != null ? value : "";
    }

    public void setInstallToAddressURN(final String aValue)
    {
        if (setAttributeValue(installToAddressURNAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getInstallToAddressURNNull()
    {
        return getAttributeValue(installToAddressURNAttribute) == null;
    }

    public void setInstallToAddressURNNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(installToAddressURNAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Resolves the stored ship-to reference by scanning the static addresses for a matching
     * address ID or UUID; null when nothing matches, including the unset case where the reference
     * is the empty string and no address carries that ID.
     */
    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getShipToAddress()
    {
        return getBuyerAddress(getShipToAddressID());
    }


    /**
     * Looks up the shipping method repository by name in the current application context on every
     * call, then fetches the method by its ID and by the site of this object's domain. Only a null
     * ID short-circuits to null; an empty stored ID is still passed to the repository.
     */
    public com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod getShippingMethod()
    {
        final String shippingMethodID = (String) getAttributeValue(shippingMethodIDAttribute);

        if (shippingMethodID != null)
        {
        	com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodRepository repository = (com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodRepository) com.cyrinor.beehive.core.capi.app.AppContextUtil
                    .getCurrentAppContext().getApp().getNamedObject("shippingMethodRepository");

            return repository.get(shippingMethodID, getDomain().getSite());
        }

        return null;
    }

    /**
     * The raw stored ID with an empty-string default; unlike getShippingMethod it performs no
     * repository lookup.
     */
    public String getShippingMethodID()
    {
        final String value = (String) getAttributeValue(shippingMethodIDAttribute);
        return value != null ? value : "";
    }

    public void setShippingMethodID(final String aValue)
    {
        if (setAttributeValue(shippingMethodIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getShippingMethodIDNull()
    {
        return getAttributeValue(shippingMethodIDAttribute) == null;
    }

    public void setShippingMethodIDNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(shippingMethodIDAttribute, null))
        {
            this.onChange();
        }
    }



    /**
     * Money is rebuilt from two attributes. A missing code becomes the empty string and a missing
     * value becomes 0, so the result is never null. Example: code "EUR" stored but value null
     * gives Money("EUR", 0).
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalNetPriceLC()
    {
        final String code = (String) getAttributeValue(grandTotalNetPriceLCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalNetPriceLCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * The single | is deliberate: both setAttributeValue calls run in every case. With || a
     * changed code would skip writing the value, leaving the two columns out of step; onChange
     * fires once if either write returned true.
     */
    public void setGrandTotalNetPriceLC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalNetPriceLCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalNetPriceLCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half is missing, so a stored code with a null value still counts as null
     * even though the getter returns a zero Money.
     */
    public boolean getGrandTotalNetPriceLCNull()
    {
        return (getAttributeValue(grandTotalNetPriceLCCodeAttribute) == null
                || getAttributeValue(grandTotalNetPriceLCValueAttribute) == null);
    }

    /**
     * Returns early for false; for true both halves are cleared, again with a non-short-circuit |
     * so neither write is skipped.
     */
    public void setGrandTotalNetPriceLCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalNetPriceLCCodeAttribute,  null)
            | setAttributeValue(grandTotalNetPriceLCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Purchase-currency net grand total, built the same way from code and value attributes with ""
     * and 0 defaults.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalNetPricePC()
    {
        final String code = (String) getAttributeValue(grandTotalNetPricePCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalNetPricePCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * Writes both the currency code and the value; the | keeps the second write from being
     * skipped.
     */
    public void setGrandTotalNetPricePC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalNetPricePCCodeAttribute,  aValue.getCurrencyMnemonic()) | setAttributeValue(grandTotalNetPricePCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either the code or the value attribute is null.
     */
    public boolean getGrandTotalNetPricePCNull()
    {
        return (getAttributeValue(grandTotalNetPricePCCodeAttribute) == null
                || getAttributeValue(grandTotalNetPricePCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true, and does nothing for false.
     */
    public void setGrandTotalNetPricePCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalNetPricePCCodeAttribute,  null)
            | setAttributeValue(grandTotalNetPricePCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Lead-currency tax grand total, rebuilt from its code and value attributes with "" and 0
     * defaults.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalTaxLC()
    {
        final String code = (String) getAttributeValue(grandTotalTaxLCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalTaxLCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * Writes code and value together through a non-short-circuit |, so both columns are always
     * updated.
     */
    public void setGrandTotalTaxLC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalTaxLCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalTaxLCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half of the lead-currency tax total is null.
     */
    public boolean getGrandTotalTaxLCNull()
    {
        return (getAttributeValue(grandTotalTaxLCCodeAttribute) == null) || (getAttributeValue(grandTotalTaxLCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true; false is ignored.
     */
    public void setGrandTotalTaxLCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalTaxLCCodeAttribute,  null)
            | setAttributeValue(grandTotalTaxLCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Purchase-currency tax grand total, with "" and 0 defaults.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalTaxPC()
    {
        final String code = (String) getAttributeValue(grandTotalTaxPCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalTaxPCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * Writes both halves; onChange runs once if either write returned true.
     */
    public void setGrandTotalTaxPC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalTaxPCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalTaxPCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half of the purchase-currency tax total is null.
     */
    public boolean getGrandTotalTaxPCNull()
    {
        return (getAttributeValue(grandTotalTaxPCCodeAttribute) == null) || (getAttributeValue(grandTotalTaxPCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true; false is ignored.
     */
    public void setGrandTotalTaxPCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalTaxPCCodeAttribute,  null)
            | setAttributeValue(grandTotalTaxPCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Lead-currency gross grand total, with "" and 0 defaults.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalGrossPriceLC()
    {
        final String code = (String) getAttributeValue(grandTotalGrossPriceLCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalGrossPriceLCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * Writes code and value, with both writes always performed.
     */
    public void setGrandTotalGrossPriceLC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalGrossPriceLCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalGrossPriceLCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half of the lead-currency gross total is null.
     */
    public boolean getGrandTotalGrossPriceLCNull()
    {
        return (getAttributeValue(grandTotalGrossPriceLCCodeAttribute) == null) || (getAttributeValue(grandTotalGrossPriceLCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true; false is ignored.
     */
    public void setGrandTotalGrossPriceLCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalGrossPriceLCCodeAttribute,  null)
            | setAttributeValue(grandTotalGrossPriceLCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Purchase-currency gross grand total; getGrandTotalPricePC consults it first.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalGrossPricePC()
    {
        final String code = (String) getAttributeValue(grandTotalGrossPricePCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalGrossPricePCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }


    /**
     * Prefers the gross total and falls back to the net total when Money.isAvailable reports the
     * gross one as unavailable. The fallback is decided by isAvailable, not by
     * getGrandTotalGrossPricePCNull.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalPricePC()
    {
        com.cyrinor.beehive.foundation.quantity.Money grandTotalGrossPricePC = getGrandTotalGrossPricePC();

        if (grandTotalGrossPricePC.isAvailable())
        {
            return grandTotalGrossPricePC;
        }

        return getGrandTotalNetPricePC();
    }

    /**
     * Writes both halves of the purchase-currency gross total; the non-short-circuit | keeps them
     * in step.
     */
    public void setGrandTotalGrossPricePC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalGrossPricePCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalGrossPricePCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half of the purchase-currency gross total is null.
     */
    public boolean getGrandTotalGrossPricePCNull()
    {
        return (getAttributeValue(grandTotalGrossPricePCCodeAttribute) == null)
               || (getAttributeValue(grandTotalGrossPricePCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true; false is ignored.
     */
    public void setGrandTotalGrossPricePCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalGrossPricePCCodeAttribute,  null)
            | setAttributeValue(grandTotalGrossPricePCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Gross grand total in the third currency, which also has its own PC-to-PTC exchange rate
     * above; defaults are "" and 0.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getGrandTotalGrossPricePTC()
    {
        final String code = (String) getAttributeValue(grandTotalGrossPricePTCCodeAttribute);
        final java.math.BigDecimal value = (java.math.BigDecimal) getAttributeValue(grandTotalGrossPricePTCValueAttribute);

        return new com.cyrinor.beehive.foundation.quantity.Money(code != null ? code : "",
                                                                   value != null ? value : new java.math.BigDecimal("0"));
    }

    /**
     * Writes both halves of the PTC gross total in one step.
     */
    public void setGrandTotalGrossPricePTC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        if (setAttributeValue(grandTotalGrossPricePTCCodeAttribute,  aValue.getCurrencyMnemonic())
            | setAttributeValue(grandTotalGrossPricePTCValueAttribute, aValue.getValue()))
        {
            this.onChange();
        }
    }

    /**
     * True when either half of the PTC gross total is null.
     */
    public boolean getGrandTotalGrossPricePTCNull()
    {
        return (getAttributeValue(grandTotalGrossPricePTCCodeAttribute) == null)
               || (getAttributeValue(grandTotalGrossPricePTCValueAttribute) == null);
    }

    /**
     * Clears both halves for aFlag true; false is ignored.
     */
    public void setGrandTotalGrossPricePTCNull(final boolean aFlag)
    {
        if (!aFlag) return;
        if (setAttributeValue(grandTotalGrossPricePTCCodeAttribute,  null)
            | setAttributeValue(grandTotalGrossPricePTCValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Buyer number with an empty-string default when unset.
     */
    public String getBuyerNo()
    {
        final String value = (String) getAttributeValue(buyerNoAttribute);
        return value != null ? value : "";
    }

    public void setBuyerNo(final String aValue)
    {
        if (setAttributeValue(buyerNoAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * True only when the buyer number attribute holds null.
     */
    public boolean getBuyerNoNull()
    {
        return getAttributeValue(buyerNoAttribute) == null;
    }

    public void setBuyerNoNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(buyerNoAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * An unset flag reads as false, so a container with no stored flag is treated as not
     * anonymous; there is no separate null check for this attribute.
     */
    public boolean isAnonymous()
    {
        Boolean value = (Boolean)getAttributeValue(anonymousFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    /**
     * Always stores a boxed non-null Boolean, so after any call isAnonymous reflects the flag
     * exactly.
     */
    public void setAnonymous(final boolean aFlag)
    {
        if (setAttributeValue(anonymousFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }


    /**
     * Session ID with an empty-string default.
     */
    public String getSessionID()
    {
        final String value = (String) getAttributeValue(sessionIDAttribute);
        return value != null ? value : "";
    }

    public void setSessionID(final String aValue)
    {
        if (setAttributeValue(sessionIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * True only when the session ID attribute holds null.
     */
    public boolean getSessionIDNull()
    {
        return getAttributeValue(sessionIDAttribute) == null;
    }

    public void setSessionIDNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(sessionIDAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Returns null when no submit date was stored.
     */
    public java.util.Date getSubmitDate()
    {
        return (java.util.Date) getAttributeValue(submitDateAttribute);
    }

    /**
     * Writes the submit date; onChange runs only when the store reports the write as true.
     */
    public void setSubmitDate(final java.util.Date aValue)
    {
        if (setAttributeValue(submitDateAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getSubmitDateNull()
    {
        return getAttributeValue(submitDateAttribute) == null;
    }

    public void setSubmitDateNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(submitDateAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * The stored ComputedItems object, or null; the spreadsheet and computed-item accessors at the
     * end of the class all read through this getter.
     */
    public com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems getXmlComputedItems()
    {
        return (com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems) getAttributeValue(xmlComputedItemsAttribute);
    }

    /**
     * Replaces the whole computed-item set; setSpreadSheet funnels into this method.
     */
    public void setXmlComputedItems(final com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems aValue)
    {
        if (setAttributeValue(xmlComputedItemsAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * setSpreadSheetNull and getSpreadSheetNull are thin wrappers over this check and its setter.
     */
    public boolean getXmlComputedItemsNull()
    {
        return getAttributeValue(xmlComputedItemsAttribute) == null;
    }

    public void setXmlComputedItemsNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(xmlComputedItemsAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Purchase locale ID with an empty-string default; getPurchaseLocale passes this value, empty
     * or not, to the locale manager.
     */
    public String getPurchaseLocaleID()
    {
        final String value = (String) getAttributeValue(purchaseLocaleIDAttribute);
        return value != null ? value : "";
    }

    public void setPurchaseLocaleID(final String aValue)
    {
        if (setAttributeValue(purchaseLocaleIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getPurchaseLocaleIDNull()
    {
        return getAttributeValue(purchaseLocaleIDAttribute) == null;
    }

    public void setPurchaseLocaleIDNull(final boolean aFlag)
    {
        if (aFlag && setAttributeValue(purchaseLocaleIDAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * An unset flag reads as false, so a missing value means not tax exempt.
     */
    public boolean isTaxExempt()
    {
        Boolean value = (Boolean)getAttributeValue(taxExemptFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    /**
     * Always stores a non-null Boolean.
     */
    public void setTaxExempt(final boolean aFlag)
    {
        if (setAttributeValue(taxExemptFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }



    /**
     * Each call fetches the related objects through the relation key; the count, containment and
     * iterator helpers below all go through this one call.
     */
    public java.util.Collection<PaymentInstrumentInfoPO> getPaymentInstrumentInfoPO()
    {
           return (java.util.Collection<PaymentInstrumentInfoPO>) getRelatedObjects(paymentInstrumentInfoPORelation);
    }

    /**
     * Containment is decided by the collection's contains on the related objects.
     */
    public boolean isInPaymentInstrumentInfoPO(final PaymentInstrumentInfoPO anElement)
    {
        return getPaymentInstrumentInfoPO().contains(anElement);
    }

    public  int getPaymentInstrumentInfoPOCount()
    {
        return getPaymentInstrumentInfoPO().size();
    }

    public java.util.Iterator<PaymentInstrumentInfoPO> createPaymentInstrumentInfoPOIterator()
    {
        return getPaymentInstrumentInfoPO().iterator();
    }

    /**
     * Rejects null with an explicit message before touching the relation.
     */
    public void addToPaymentInstrumentInfoPO( final PaymentInstrumentInfoPO instance )
    {
        if( instance == null )
        {
            throw new NullPointerException( "PaymentInstrumentInfoPO parameter is null." );
        }

        addToRelatedObjects(paymentInstrumentInfoPORelation, instance);
    }

    /**
     * Same null guard as the add method before removing from the relation.
     */
    public void removeFromPaymentInstrumentInfoPO( final PaymentInstrumentInfoPO instance )
    {
        if( instance == null )
        {
            throw new NullPointerException( "PaymentInstrumentInfoPO parameter is null." );
        }
        removeFromRelatedObjects(paymentInstrumentInfoPORelation, instance);
    }




    /**
     * Service line items read through their relation; createServiceLineItemsIterator and every
     * service-item search build on this.
     */
    public java.util.Collection<ServiceLineItemPO> getServiceLineItemPOs()
    {
           return (java.util.Collection<ServiceLineItemPO>) getRelatedObjects(serviceLineItemPOsRelation);
    }

    public boolean isInServiceLineItemPOs(final ServiceLineItemPO anElement)
    {
        return getServiceLineItemPOs().contains(anElement);
    }

    public  int getServiceLineItemPOsCount()
    {
        return getServiceLineItemPOs().size();
    }

    public java.util.Iterator<ServiceLineItemPO> createServiceLineItemPOsIterator()
    {
        return getServiceLineItemPOs().iterator();
    }


    /**
     * Line-item groups read through their relation; findInLineItemGroupsByDomainPO scans this
     * collection.
     */
    public java.util.Collection<LineItemGroupPO> getLineItemGroupPOs()
    {
           return (java.util.Collection<LineItemGroupPO>) getRelatedObjects(lineItemGroupPOsRelation);
    }

    public boolean isInLineItemGroupPOs(final LineItemGroupPO anElement)
    {
        return getLineItemGroupPOs().contains(anElement);
    }

    public  int getLineItemGroupPOsCount()
    {
        return getLineItemGroupPOs().size();
    }

    public java.util.Iterator<LineItemGroupPO> createLineItemGroupPOsIterator()
    {
        return getLineItemGroupPOs().iterator();
    }


    /**
     * Static addresses read through their relation; getAddress and the type-filtered iterator scan
     * this collection.
     */
    public java.util.Collection<StaticAddressPO> getStaticAddressPOs()
    {
           return (java.util.Collection<StaticAddressPO>) getRelatedObjects(staticAddressPOsRelation);
    }

    public boolean isInStaticAddressPOs(final StaticAddressPO anElement)
    {
        return getStaticAddressPOs().contains(anElement);
    }

    public  int getStaticAddressPOsCount()
    {
        return getStaticAddressPOs().size();
    }

    public java.util.Iterator<StaticAddressPO> createStaticAddressPOsIterator()
    {
        return getStaticAddressPOs().iterator();
    }


    /**
     * Product line items read through their relation; almost every product-item iterator, count
     * and subtotal in this class starts here.
     */
    public java.util.Collection<ProductLineItemPO> getProductLineItemPOs()
    {
           return (java.util.Collection<ProductLineItemPO>) getRelatedObjects(productLineItemPOsRelation);
    }

    public boolean isInProductLineItemPOs(final ProductLineItemPO anElement)
    {
        return getProductLineItemPOs().contains(anElement);
    }

    public  int getProductLineItemPOsCount()
    {
        return getProductLineItemPOs().size();
    }

    public java.util.Iterator<ProductLineItemPO> createProductLineItemPOsIterator()
    {
        return getProductLineItemPOs().iterator();
    }








    /**
     * Returns if <I>anElement</I> is contained in the collection of
     * {@link com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo} objects.
     *
     * @param anElement
     *            the instance of the <CODE>PaymentInstrumentInfo</CODE> interface
     *
     * @return boolean
     *             true, if the given instance is contained in the
     *             this collection
     *
     */
    public boolean isInPaymentInstrumentInfo(final com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo anElement)
    {
        // The cast means anElement must be a PaymentInstrumentInfoPO; any other implementation of
        // the interface raises ClassCastException.
        return isInPaymentInstrumentInfoPO((PaymentInstrumentInfoPO) anElement);
    }

    /**
     * Returns the number of {@link com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo} entries contained in this collection.
     * @return int
     *             the number of entries in this collection
     */
    public int getPaymentInstrumentInfoCount()
    {
        // Delegates to the PO count, so both counts always agree.
        return getPaymentInstrumentInfoPOCount();
    }

    /**
     * Creates an iterator over {@link com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo} objects.
     *
     * @return java.util.Iterator
     */
    public java.util.Iterator createPaymentInstrumentInfoIterator()
    {
        // Returns the raw PO iterator typed as a plain Iterator.
        return createPaymentInstrumentInfoPOIterator();
    }

    /**
     * Adds the given {@link com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo} object to the collection.
     *
     * @param instance
     *            the instance of the <CODE>PaymentInstrumentInfo</CODE> interface
     *
     * @pre The given instance is not empty
     * @pre The given instance is not already in the collection of PaymentInstrumentInfo objects
     * @post The given instance has been added to the collection of PaymentInstrumentInfo objects
     */
    public void addToPaymentInstrumentInfo(final com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo instance)
    {
        // The cast requires a PO instance; a null argument passes the cast and is then rejected by
        // the null check in the PO method.
        addToPaymentInstrumentInfoPO((PaymentInstrumentInfoPO) instance);
    }

    /**
     * Removes the given {@link com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo} object from the collection.
     *
     * @param instance
     *            the instance of the <CODE>PaymentInstrumentInfo</CODE> interface
     *
     * @pre The given instance is not null
     * @pre The given instance has already been added to the collection of PaymentInstrumentInfo objects
     * @post The given instance has been removed from the collection of PaymentInstrumentInfo objects
     */
    public void removeFromPaymentInstrumentInfo(final com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo instance)
    {
        // Same cast and null handling as the add method, for removal.
        removeFromPaymentInstrumentInfoPO((PaymentInstrumentInfoPO) instance);
    }


    /**
     * Wraps the static-address iterator in a FilterIterator that keeps only addresses whose type
     * matches typeCode; the filtering happens lazily as the caller iterates.
     */
    public java.util.Iterator createStaticAddressesIteratorByType(final int typeCode)
    {
        return (new com.cyrinor.beehive.foundation.util.FilterIterator(createStaticAddressesIterator(),
                                                                         new com.cyrinor.beehive.core.capi.profile.AddressTypeFilterCondition(typeCode)));
    }


    /**
     * Returns the first static address of the given type in iteration order, or null when none has
     * that type.
     */
    public com.cyrinor.beehive.core.capi.profile.Address getCustomAddress(final int typeCode)
    {
        final java.util.Iterator addresses = createStaticAddressesIteratorByType(typeCode);
        return addresses.hasNext() ? (com.cyrinor.beehive.core.capi.profile.Address) addresses.next() : null;
    }
    /**
     * Use this method to return the correct type code
     * of a LineItemCtnr implementing class.
     *
     * @return the type code of a LineItemCtnr object
     */
    abstract public int getLineItemCtnrType();

    /**
     * Use this method to return the translated name of
     * the status.
     *
     * @return the translated name of the status.
     */
    abstract public String getStatusDisplayName();

    /**
     * Use this method to return the name of
     * the status.
     *
     * @return The name of the status is returned.
     */
    abstract public String getStatusStateName();

    /**
     * Returns state of the line item container.
     */
    public int getState(final String stateGroup)
    {
        // States are stored as inherited integer attributes named by the group string; -1 stands
        // for no state, so a stored -1 is indistinguishable from an unset one here, which
        // isStateDefined can tell apart.
        final Integer val = getInteger(stateGroup);
        return val == null ? -1 : val.intValue();
    }

    /**
     * Changes state of the line item container.
     *
     * @pre A value not equal to -1 has to be provided for state.
     */
    public void setState(final String stateGroup, final int value)
    {
        // Boxes the value into the integer attribute for the group; unlike the typed setters this
        // does not call onChange itself.
        putInteger(stateGroup, new Integer(value));
    }

    /**
     * Returns translated display name of line item container state.
     */
    public String getStateDisplayName(final String stateGroup)
    {
        // Null when the group has no state; otherwise the integer is resolved through the state
        // definition manager, which may also return null for an unknown state.
        final Integer val = getInteger(stateGroup);
        return val == null ? null : getStateDefinitionDisplayName(stateGroup, val.intValue());
    }

    /**
     * Returns translated display name of line item container state.
     */
    public String getStateDisplayName(final String stateGroup, final com.cyrinor.beehive.core.capi.localization.LocaleInformation locale)
    {
        // Same lookup as above, but asks the state definition for its display name in the given
        // locale.
        final Integer val = getInteger(stateGroup);
        return val == null ? null : getStateDefinitionDisplayName(stateGroup, val.intValue(), locale);
    }

    /**
     * Returns the state name of the line item container.
     */
    public String getStateName(final String stateGroup)
    {
        // Resolves the stored state integer to the definition's state name; null when unset or
        // undefined.
        final Integer val = getInteger(stateGroup);
        return val == null ? null : getStateDefinitionStateName(stateGroup, val.intValue());
    }

    /**
     * Removes state of the line item container.
     */
    public void removeState(final String stateGroup)
    {
        // Writes null into the group's integer attribute, after which getState returns -1 and
        // isStateDefined returns false.
        putInteger(stateGroup, null);
    }

    /**
     * Checks whether state of the line item container has been defined.
     */
    public boolean isStateDefined(final String stateGroup)
    {
        // True exactly when an integer is stored for the group, even if that integer is -1.
        return (getInteger(stateGroup) == null ? false : true);
    }

    /**
     * Distinct selling domains of all product and service line items; the boolean picks selling
     * over supplying in the shared helper.
     */
    public java.util.Iterator createSellingDomainsIterator()
    {
        return _createLineItemDomainsIterator(true);
    }

    /**
     * Distinct supplying domains of all product and service line items.
     */
    public java.util.Iterator createSupplyingDomainsIterator()
    {
        return _createLineItemDomainsIterator(false);
    }

    public java.util.Iterator createProductDefiningDomainsIterator()
    {
        // Only product line items are considered here, unlike the selling and supplying variants.
        // Domains are keyed by UUID in a Hashtable, so a domain used by several items appears once
        // and null domains are skipped; the Hashtable gives no defined order.
        Iterator lineItems = createProductLineItemsIterator();
        java.util.Hashtable domains = new java.util.Hashtable();

        while (lineItems.hasNext())
        {
            ProductLineItemPO li = (ProductLineItemPO) lineItems.next();
            com.cyrinor.beehive.core.capi.domain.Domain d = li.getProductDefiningDomain();
            if (d != null)
            {
                domains.put(d.getUUID(), d);
            }
        }

        return com.cyrinor.beehive.foundation.util.Iterators.createIterator(domains.elements());
    }

    private java.util.Iterator _createLineItemDomainsIterator(final boolean useSellingDomain)
    {
        // Product items are added before service items, but both go into the same UUID-keyed
        // table, so duplicates across the two kinds collapse and the output order is not defined
        // by that sequence.
        java.util.Hashtable domains = new java.util.Hashtable();
        _addLineItemDomains(domains, createProductLineItemsIterator(), useSellingDomain);
        _addLineItemDomains(domains, createServiceLineItemsIterator(), useSellingDomain);
        return com.cyrinor.beehive.foundation.util.Iterators.createIterator(domains.elements());
    }

    /**
     * Adds each item's selling or supplying domain under its UUID; items without that domain are
     * skipped, and a later item with the same domain UUID just overwrites the earlier entry.
     */
    private void _addLineItemDomains(final java.util.Hashtable domains, final Iterator lineItems, final boolean useSellingDomain)
    {
        while (lineItems.hasNext())
        {
            LineItemPO li = (LineItemPO) lineItems.next();
            com.cyrinor.beehive.core.capi.domain.Domain d;
            if (useSellingDomain)
            {
                d = li.getSellingDomain();
            }
            else
            {
                d = li.getSupplyingDomain();
            }

            if (d != null)
            {
                domains.put(d.getUUID(), d);
            }
        }
    }

    public java.util.Iterator createLineItemsIterator()
    {
        // Concatenates product items followed by service items, so callers see all products before
        // any service.
        com.cyrinor.beehive.foundation.util.ConcatenationIterator c = new com.cyrinor.beehive.foundation.util.ConcatenationIterator();
        c.addIterator(createProductLineItemsIterator());
        c.addIterator(createServiceLineItemsIterator());
        return c;
    }

    public int getLineItemsCount()
    {
        // Sum of the two relation counts; line-item groups, addresses and payment infos are not
        // included.
        return getProductLineItemPOsCount() + getServiceLineItemPOsCount();
    }

    public boolean isInLineItems(final com.cyrinor.beehive.bts.capi.orderprocess.LineItem aLineItem)
    {
        // Containment is decided by UUID equality, not object identity, so a different instance
        // representing the same stored line item still counts; products are searched before
        // services.
        java.util.Iterator it = createLineItemsIterator();

        while (it.hasNext())
        {
            com.cyrinor.beehive.bts.capi.orderprocess.LineItem li = (com.cyrinor.beehive.bts.capi.orderprocess.LineItem) it.next();

            if (aLineItem.getUUID().equals(li.getUUID()))
            {
                return true;
            }
        }

        return false;
    }


    public com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem getPaymentMethodCostLineItem()
    {
        // A fixed service-item name marks the payment method cost; the first service item with
        // that exact name is returned, or null.
        return findInServiceLineItemsByNamePO("PaymentMethodCost");
    }


    public com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem findInServiceLineItemsByName(final String aName)
    {
       // Interface-typed wrapper returning the PO lookup's result unchanged.
       return findInServiceLineItemsByNamePO(aName);
    }

    public ServiceLineItemPO findInServiceLineItemsByNamePO(final String aName)
    {
        // A null name returns null without scanning; otherwise the first service item whose name
        // equals aName, in collection order, wins, so duplicates beyond the first are never
        // returned.
        if (aName != null)
        {
            final Iterator serviceLineItems = getServiceLineItemPOs().iterator();

            while (serviceLineItems.hasNext())
            {
                ServiceLineItemPO current = (ServiceLineItemPO)serviceLineItems.next();

                if (aName.equals(current.getName()))
                {
                    return current;
                }
            }
        }

        return null;
    }


    public com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem findInServiceLineItemsByName(final String aName, final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
      // Interface-typed wrapper over the name-and-domain lookup.
      return findInServiceLineItemsByNamePO(aName, aDomain);
    }

    public ServiceLineItemPO findInServiceLineItemsByNamePO(final String aName, final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
       // Both the name and the domain must be non-null, otherwise null; a match needs an equal
       // name and a domain ID equal to the domain's UUID.
       if ((aName != null) && (aDomain != null))
       {
          final String domainID = aDomain.getUUID();
          final Iterator serviceLineItems = getServiceLineItemPOs().iterator();

          while (serviceLineItems.hasNext())
          {
             ServiceLineItemPO current = (ServiceLineItemPO)serviceLineItems.next();

             if (aName.equals(current.getName()) && domainID.equals(current.getDomainID()))
             {
                return current;
             }
          }
       }

       return null;
    }


    public java.util.Iterator createServiceLineItemsBySellingDomainIterator(final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
        // Lazily filters service items by selling domain using the shared domain filter condition.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createServiceLineItemsIterator(), new LineItemDomainFilterCondition(aDomain, LineItemDomainFilterCondition.SELECT_BY_SELLING_DOMAIN));
    }

    public java.util.Iterator createServiceLineItemsBySupplyingDomainIterator(final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
        // Lazily filters service items by supplying domain.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createServiceLineItemsIterator(), new LineItemDomainFilterCondition(aDomain, LineItemDomainFilterCondition.SELECT_BY_SUPPLYING_DOMAIN));
    }

    public java.util.Iterator createIndependentProductLineItemsIterator()
    {
        // Keeps only product items that the filter condition treats as independent; the
        // dependent/independent split comes from ProductLineItemFilterCondition.
        return (new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(),
                                                                         new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_OUT_DEPENDENTS)));
    }

    public java.util.Iterator createIndependentProductLineItemsOrderedByPositionIterator()
    {
        // Same independence filter, but applied to items already sorted by position and UUID.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsOrderedByPositionIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_OUT_DEPENDENTS));
    }

    public java.util.Iterator createDependentProductLineItemsIterator()
    {
        // The complement of the independent iterator: keeps only dependent product items.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_OUT_INDEPENDENTS));
    }

    /**
     *  Returns the number of independent ProductLineItems of this LineItemKontainer.
     */
    public int getIndependentProductLineItemsCount()
    {
        // Counts items whose isDependent is false by a full scan; zero for an empty container.
        Iterator enumeration = getProductLineItemPOs().iterator();
        ProductLineItemPO pli;
        int count = 0;

        while (enumeration.hasNext())
        {
            pli = (ProductLineItemPO) enumeration.next();
            if (!pli.isDependent())
            {
                count++;
            }
        }
        return count;
    }

    /**
     *  Returns the number of dependent ProductLineItems of this LineItemKontainer.
     */
    public int getDependentProductLineItemsCount()
    {
        // Counts items whose isDependent is true, so the two counts always add up to
        // getProductLineItemPOsCount.
        Iterator enumeration = getProductLineItemPOs().iterator();
        ProductLineItemPO pli;
        int count = 0;

        while (enumeration.hasNext())
        {
            pli = (ProductLineItemPO) enumeration.next();
            if (pli.isDependent())
            {
                count++;
            }
        }
        return count;
    }

    public java.util.Iterator createRecursiveBundledProductLineItemsIterator()
    {
        // For each top-level product item, appends that item's own recursive bundled iterator; the
        // sub-iterators are created eagerly here but consumed lazily through the concatenation.
        com.cyrinor.beehive.foundation.util.ConcatenationIterator c = new com.cyrinor.beehive.foundation.util.ConcatenationIterator();
        Iterator plis = createProductLineItemsIterator();

        while (plis.hasNext())
        {
            com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem pli = (com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem) plis.next();
            c.addIterator(pli.createRecursiveBundledProductLineItemsIterator());
        }

        return c;
    }


    public com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem getProductLineItemForProductRef(final ProductRef aProductRef)
    {
        // Interface-typed wrapper; returns the first independent item matching the product
        // reference, or null.
        return getProductLineItemForProductRefPO(aProductRef);
    }

    public ProductLineItemPO getProductLineItemForProductRefPO(final ProductRef aProductRef)
    {
        // Takes only the first match, so when several independent items share the reference the
        // earliest in iteration order is returned.
        java.util.Iterator lineItemIterator = getProductLineItemsForProductRef(aProductRef);

        if (lineItemIterator.hasNext())
        {
            return (ProductLineItemPO) lineItemIterator.next();
        }

        return null;
    }

    public java.util.Iterator getProductLineItemsForProductRef(final ProductRef productRef)
    {
        // Filters independent items only, so this returns the same matches as
        // getIndependentProductLineItemsForProductRef.
        final com.cyrinor.beehive.foundation.util.FilterIterator iterator = new  com.cyrinor.beehive.foundation.util.FilterIterator(createIndependentProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_IN_OFFER_PRODUCTREF_EQUALS, productRef));

        return iterator;
    }

    public java.util.Iterator getAllProductLineItemsForProductRef(final ProductRef productRef)
    {
        // Filters every product item, dependent or not, by the offer product reference.
        final com.cyrinor.beehive.foundation.util.FilterIterator iterator = new  com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_IN_OFFER_PRODUCTREF_EQUALS, productRef));

        return iterator;
    }

    public java.util.Iterator getIndependentProductLineItemsForProductRef(final ProductRef productRef)
    {
        // Independent items whose offer product reference equals productRef.
        final com.cyrinor.beehive.foundation.util.FilterIterator iterator = new  com.cyrinor.beehive.foundation.util.FilterIterator(createIndependentProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_IN_OFFER_PRODUCTREF_EQUALS, productRef));

        return iterator;
    }

    public java.util.Iterator getDependentProductLineItemsForProductRef(final ProductRef productRef)
    {
        // Dependent items whose offer product reference equals productRef.
        final com.cyrinor.beehive.foundation.util.FilterIterator iterator = new  com.cyrinor.beehive.foundation.util.FilterIterator(createDependentProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_IN_OFFER_PRODUCTREF_EQUALS, productRef));

        return iterator;
    }

    public com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem getProductLineItemForUUID(final String aUUID)
    {
        // Interface-typed wrapper over the UUID lookup.
        return getProductLineItemForUUIDPO(aUUID);
    }

    public ProductLineItemPO getProductLineItemForUUIDPO(final String aUUID)
    {
        // Looks the item up by primary key through its factory, found via the naming manager,
        // rather than scanning this container's relation; a null UUID returns null without any
        // lookup.
        if (aUUID != null)
        {
            ProductLineItemPOFactory factory = (ProductLineItemPOFactory) NamingMgr.getInstance().lookupFactory(ProductLineItemPO.class);
            ProductLineItemPO pli = factory.getObjectByPrimaryKey(new ProductLineItemPOKey(aUUID));

            // The ownership check makes an item that exists but belongs to another container
            // return null, so a UUID from another basket is never handed back.
            if ((pli != null) && (pli.getLineItemCtnrID().equals(getUUID())))
            {
                return pli;
            }
        }

        return null;
    }


    public boolean containsProductLineItemForProductRef(final ProductRef aProductRef)
    {
        // True when at least one independent product item matches; dependent items with that
        // reference are not counted.
        return getProductLineItemForProductRef(aProductRef) != null;
    }


    /**
     * Re-assigns the position numbers of all product line items in this line item container.
     */
    public void reassignPositions()
    {
        // assign an initial sequence number for proper ordering
        java.util.Enumeration e = createProductLineItemsOrderedByEnumeration(0);
        // Positions are renumbered from 1 in the current position order, ties broken by UUID.
        // Example: positions 2, 2 and 5 with UUIDs a < b on the tied pair become a=1, b=2 and the
        // former 5 becomes 3.
        int pos = 1;
        while (e.hasMoreElements())
        {
            ProductLineItemPO pli = (ProductLineItemPO) e.nextElement();
            pli.setPosition(pos++);
        }

    }


    public java.util.Iterator createProductLineItemsOrderedByPositionIterator()
    {
        // Mode 0 sorts by position, with UUID breaking ties.
        return com.cyrinor.beehive.foundation.util.Iterators.createIterator(createProductLineItemsOrderedByEnumeration(0));
    }

    public java.util.Iterator createProductLineItemsOrderedByProductNameIterator()
    {
        // Mode 1 sorts by product name, with UUID breaking ties.
        return com.cyrinor.beehive.foundation.util.Iterators.createIterator(createProductLineItemsOrderedByEnumeration(1));
    }



    /**
     * Orders the product line items by product name (mode 1) or by position (any other mode).
     */
    protected java.util.Enumeration createProductLineItemsOrderedByEnumeration(final int mode)
    {
        // The comparator reads mode from the enclosing final parameter; any mode other than 1
        // falls through to ordering by position.
        java.util.Comparator comparator =
            new java.util.Comparator()
            {
                public int compare(final Object o1, final Object o2)
                {
                    ProductLineItemPO a = (ProductLineItemPO) o1;
                    ProductLineItemPO b = (ProductLineItemPO) o2;

                    Comparable va, vb;

                    switch (mode)
                    {
                        case 1:
                            va = a.getProductName();
                            vb = b.getProductName();
                            break;
                        default:
                            va = new Integer(a.getPosition());
                            vb = new Integer(b.getPosition());
                            break;
                    }

                    // A TreeSet treats compare == 0 as a duplicate and drops the second element,
                    // so without this tiebreak two items at the same position or with the same
                    // name would be lost. Example: both at position 4 with UUIDs a1 and b2 compare
                    // negative, so both are kept and a1 comes first.
                    if (va.equals(vb))
                    {
                        // If two values are equal, we break the tie by ordering based on UUID
                        va = a.getUUID();
                        vb = b.getUUID();
                    }

                    return va.compareTo(vb);
                }
            };

        // The sorted set is a snapshot taken at call time, so later changes to positions or names
        // do not reorder an enumeration already handed out.
        java.util.TreeSet ordered = new java.util.TreeSet(comparator);

        ordered.addAll(getProductLineItemPOs());

        return java.util.Collections.enumeration(ordered);
    }

    public java.util.Iterator createProductLineItemsBySellingDomainIterator(final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
        // Lazily filters product items by selling domain.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(), new LineItemDomainFilterCondition(aDomain, LineItemDomainFilterCondition.SELECT_BY_SELLING_DOMAIN));
    }


    public java.util.Iterator createProductLineItemsBySupplyingDomainIterator(final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
        // Lazily filters product items by supplying domain.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(), new LineItemDomainFilterCondition(aDomain, LineItemDomainFilterCondition.SELECT_BY_SUPPLYING_DOMAIN));
    }


    public java.util.Iterator createProductLineItemsByProductDefinitionDomainIterator(final com.cyrinor.beehive.core.capi.domain.Domain aDomain)
    {
        // Lazily filters product items whose product-definition domain equals aDomain.
        return new com.cyrinor.beehive.foundation.util.FilterIterator(createProductLineItemsIterator(), new ProductLineItemFilterCondition(ProductLineItemFilterCondition.FILTER_IN_PRODUCTDEFINITION_DOMAIN_EQUALS, aDomain));
    }

    public com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup findInLineItemGroupsByDomain(final com.cyrinor.beehive.core.capi.domain.Domain domain)
    {
        // Interface-typed wrapper over the group lookup by domain.
        return findInLineItemGroupsByDomainPO(domain);
    }

    public LineItemGroupPO findInLineItemGroupsByDomainPO(final com.cyrinor.beehive.core.capi.domain.Domain domain)
    {
       // Returns the first group whose domain ID equals the domain's UUID, or null; domain must be
       // non-null because its UUID is read for every group.
       final Iterator lineItemGroups = getLineItemGroupPOs().iterator();

       while (lineItemGroups.hasNext())
       {
           LineItemGroupPO current = (LineItemGroupPO)lineItemGroups.next();

           if (current.getDomainID().equals(domain.getUUID()))
           {
              return current;
           }
       }

       return null;
    }



  public boolean isAllSelected()
  {
      // Both checks must pass; an empty container counts as all selected, since both loops then
      // return true.
      return (allProductLineItemsSelected() && allServiceLineItemsSelected());
  }


  public boolean allProductLineItemsSelected()
  {
      // Fully selected means the selected quantity equals the ordered quantity according to
      // Quantity.isEqual; the first item that differs stops the scan with false.
      Iterator iterator = createProductLineItemsIterator();
      ProductLineItemPO next_offli;

      while (iterator.hasNext())
      {
          next_offli = (ProductLineItemPO) iterator.next();

          com.cyrinor.beehive.foundation.quantity.Quantity sel = next_offli.getSelectedQuantity();
          com.cyrinor.beehive.foundation.quantity.Quantity qobj = next_offli.getQuantity();

          if (!qobj.isEqual(sel))
          {
              return false;
          }
      }

      return true;
  }


  public boolean allProductLineItemsDeselected()
  {
      // Fully deselected means no item has a positive selected quantity, so zero counts as
      // deselected; an empty container returns true.
      Iterator iterator = createProductLineItemsIterator();
      ProductLineItemPO next_offli;

      while (iterator.hasNext())
      {
          next_offli = (ProductLineItemPO) iterator.next();

          com.cyrinor.beehive.foundation.quantity.Quantity sel = next_offli.getSelectedQuantity();

          if (sel.isPositive())
          {
              return false;
          }
      }

      return true;
  }


  public boolean allServiceLineItemsSelected()
  {
      // Service items carry a plain boolean selection instead of a quantity; the first unselected
      // item returns false.
      Iterator iterator = createServiceLineItemsIterator();
      ServiceLineItemPO next_sli;

      while (iterator.hasNext())
      {
          next_sli = (ServiceLineItemPO) iterator.next();

          if (!next_sli.isSelected())
          {
              return false;
          }
      }

      return true;
  }


  public void selectAll()
  {
      // Selects products by setting each selected quantity to its ordered quantity, then marks
      // every service item as selected.
      setProductLineItemsSelected(true);
      setServiceLineItemsSelected(true);
  }


  public void deselectAll()
  {
      // Deselects products by zeroing their selected quantities, then clears every service item's
      // flag.
      setProductLineItemsSelected(false);
      setServiceLineItemsSelected(false);
  }


  public void setProductLineItemsSelected(final boolean select)
  {
      // Selecting copies the ordered quantity into the selected quantity; deselecting writes a
      // zero quantity in the item's own unit, so units stay consistent. Example: quantity 5 pieces
      // gives selected 5 pieces, or 0 pieces when deselecting.
      Iterator iterator = createProductLineItemsIterator();
      ProductLineItemPO next_offli;
      com.cyrinor.beehive.foundation.quantity.Quantity selected = null;

      while (iterator.hasNext())
      {
          next_offli = (ProductLineItemPO) iterator.next();

          com.cyrinor.beehive.foundation.quantity.Quantity qobj = next_offli.getQuantity();

          if (select)
          {
              selected = qobj;
          }
          else
          {
              selected = com.cyrinor.beehive.foundation.quantity.Quantity.getZeroQuantity(qobj.getUnit());
          }

          next_offli.setSelectedQuantity(selected);
      }
  }


  public void setServiceLineItemsSelected(final boolean select)
  {
      // Sets the same boolean on every service item.
      Iterator iterator = createServiceLineItemsIterator();
      ServiceLineItemPO next_sli;

      while (iterator.hasNext())
      {
          next_sli = (ServiceLineItemPO) iterator.next();
          next_sli.setSelected(select);
      }
  }


  public void takeSelectedAsQuantity()
  {
      // Copies each selected quantity into the ordered quantity. Example: ordered 5 with 3
      // selected becomes ordered 3; an item deselected to zero ends with quantity zero.
      Iterator iterator = createProductLineItemsIterator();
      ProductLineItemPO next_offli;

      while (iterator.hasNext())
      {
          next_offli = (ProductLineItemPO) iterator.next();

          com.cyrinor.beehive.foundation.quantity.Quantity selected = next_offli.getSelectedQuantity();
          next_offli.setQuantity(selected);
      }
  }



    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getBuyerAddress(final String addressID)
    {
        // Resolves a buyer-side address among the static addresses by address ID or UUID.
        return getAddress(addressID);
    }

    public com.cyrinor.beehive.core.capi.profile.Address getSellerAddress(final String addressID)
    {
        // Uses the same static-address lookup as the buyer side; the two differ only in name.
        return getAddress(addressID);
    }

    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getShipFromAddress()
    {
        // Resolves the stored ship-from reference against the static addresses.
        return getSellerAddress(getShipFromAddressID());
    }


    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getInstallToAddress()
    {
        // Resolves the stored install-to reference against the static addresses.
        return getBuyerAddress(getInstallToAddressID());
    }


    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getServiceToAddress()
    {
        // Resolves the stored service-to reference against the static addresses.
        return getBuyerAddress(getServiceToAddressID());
    }


    public void setShipFromAddressIDCascade(final String anAddressID)
    {
        String oldID;

        // Captures the old header value before overwriting it; an unset value is recorded as the
        // empty string so the later equals comparison never meets null.
        if (getShipFromAddressIDNull())
        {
            oldID = "";
        }
        else
        {
            oldID = getShipFromAddressID();
        }

        // The header is updated before the loop, but the comparison uses the captured old value,
        // so the order of these steps matters.
        setShipFromAddressID(anAddressID);

        Iterator iterator = createProductLineItemsIterator();
        ProductLineItemPO pli;

        while (iterator.hasNext())
        {
            pli = (ProductLineItemPO) iterator.next();

            // Only items that were unset or that followed the old header value are moved; items
            // with their own distinct address are left alone. Example: header A, items A, B and
            // unset, new ID C gives header C and items C, B, C.
            if (pli.getShipFromAddressIDNull() || oldID.equals(pli.getShipFromAddressID()))
            {
                pli.setShipFromAddressID(anAddressID);
            }
        }
    }


    @Deprecated
    public com.cyrinor.beehive.core.capi.profile.Address getInvoiceToAddress()
    {
        // Resolves the stored invoice-to reference against the static addresses.
        return getBuyerAddress(getInvoiceToAddressID());
    }

    public com.cyrinor.beehive.foundation.quantity.Money convertPCtoLC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        // Converts a purchase-currency amount with the stored PC-to-LC rate; see convert for the
        // fallback.
        return convert(getExchangeRatePCtoLC(), aValue);
    }

    public com.cyrinor.beehive.foundation.quantity.Money convertPCtoPTC(final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        // Converts a purchase-currency amount with the stored PC-to-PTC rate.
        return convert(getExchangeRatePCtoPTC(), aValue);
    }

    protected com.cyrinor.beehive.foundation.quantity.Money convert(final com.cyrinor.beehive.foundation.quantity.ExchangeRate rate, final com.cyrinor.beehive.foundation.quantity.Money aValue)
    {
        // Returns NOT_AVAILABLE instead of throwing when the rate is null, the amount is null or
        // unavailable, or the conversion raises CurrencyException; callers therefore receive a
        // Money value, never null.
        if (rate != null && aValue != null && aValue.isAvailable())
        {
            try
            {
                return rate.convert(aValue);
            }
            catch (com.cyrinor.beehive.foundation.quantity.CurrencyException e)
            { /* ignore exception and return NOT_AVAILABLE */
            }
        }

        return com.cyrinor.beehive.foundation.quantity.Money.NOT_AVAILABLE;
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalNetPriceLC()
    {
        // Lead-currency subtotals are not summed directly; the purchase-currency subtotal is
        // computed first and then converted with the PC-to-LC rate.
        return convertPCtoLC(getSubtotalNetPricePC());
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalTaxLC()
    {
        // Sums tax in purchase currency, then converts it to lead currency.
        return convertPCtoLC(getSubtotalTaxPC());
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalGrossPriceLC()
    {
        // Sums gross prices in purchase currency, then converts them to lead currency.
        return convertPCtoLC(getSubtotalGrossPricePC());
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalBasePricePC()
    {
        // Adds each item's single base price, that is the per-unit value the item reports, not a
        // value multiplied by quantity here.
        return sumProductLineItemPrices(SUBTOTAL_BASEPRICEPC);
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalTaxPC()
    {
        // Sum of every product item's purchase-currency tax.
        return sumProductLineItemPrices(SUBTOTAL_TAXPC);
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalNetPricePC()
    {
        // Sum of every product item's purchase-currency net price.
        return sumProductLineItemPrices(SUBTOTAL_NETPRICEPC);
    }

    public com.cyrinor.beehive.foundation.quantity.Money getSubtotalGrossPricePC()
    {
        // Sum of every product item's purchase-currency gross price.
        return sumProductLineItemPrices(SUBTOTAL_GROSSPRICEPC);
    }

    /**
     * Private selectors for sumProductLineItemPrices; any other value reaches the default branch,
     * which adds NOT_AVAILABLE.
     */
    private static final int SUBTOTAL_TAXPC = 0;
    private static final int SUBTOTAL_BASEPRICEPC = 1;
    private static final int SUBTOTAL_GROSSPRICEPC = 2;
    private static final int SUBTOTAL_NETPRICEPC = 3;

    private Money sumProductLineItemPrices(final int priceType)
    {
        // A high-precision calculator accumulates the values, so rounding is left to whoever
        // consumes the total.
        MoneyCalculator high_calc = MoneyCalculator.createHighPrecisionCalculator();

        // The sum starts as zero in the purchase currency, so an empty container yields zero in
        // that currency rather than NOT_AVAILABLE.
        Money sum = Money.getZeroMoney(getPurchaseCurrencyCode());

        Money next;

        try
        {
            Iterator plis = createProductLineItemsIterator();
            while (plis.hasNext())
            {
                ProductLineItemPO pli = (ProductLineItemPO) plis.next();

                switch (priceType)
                {
                    case SUBTOTAL_TAXPC:
                        next = pli.getTaxPC();
                        break;
                    case SUBTOTAL_BASEPRICEPC:
                        next = pli.getSingleBasePricePC();
                        break;
                    case SUBTOTAL_GROSSPRICEPC:
                        next = pli.getGrossPricePC();
                        break;
                    case SUBTOTAL_NETPRICEPC:
                        next = pli.getNetPricePC();
                        break;
                    default:
                        next = Money.NOT_AVAILABLE;
                        break;
                }
                // Example: purchase currency USD and net prices 10.00 and 5.50 give 15.50 USD
                // after two additions.
                sum = high_calc.add(sum, next);
            }
        }
        catch ( CurrencyException cex )
        {
            // Any CurrencyException from any item turns the whole result into NOT_AVAILABLE; no
            // partial total is returned.
            sum = Money.NOT_AVAILABLE;
        }

        return sum;
    }



    // looked up lazily by name on first use
    protected static com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr stateDefinitionMgr = null;


    protected String getStateDefinitionDisplayName(final String stateGroup, final int stateId)
    {
        final com.cyrinor.beehive.bts.capi.state.StateDefinition sd;

        // The manager is looked up by name on first use and kept in a static field shared by all
        // instances, so later calls, from any container, reuse it without another naming lookup.
        if (stateDefinitionMgr == null)
        {
            stateDefinitionMgr = (com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr) NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }

        // Returns null when the manager has no definition for this group and state ID.
        sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        return (sd == null ? null : sd.getDisplayName());
    }

    protected String getStateDefinitionDisplayName(final String stateGroup, final int stateId, final com.cyrinor.beehive.core.capi.localization.LocaleInformation locale)
    {
        final com.cyrinor.beehive.bts.capi.state.StateDefinition sd;

        if (stateDefinitionMgr == null)
        {
            // Same lazy static lookup as above before the locale-specific display name is read.
            stateDefinitionMgr = (com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr) NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }

        sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        return (sd == null ? null : sd.getDisplayName(locale));
    }

    protected String getStateDefinitionStateName(final String stateGroup, final int stateId)
    {
        final com.cyrinor.beehive.bts.capi.state.StateDefinition sd;

        if (stateDefinitionMgr == null)
        {
            // Same lazy static lookup; the definition's state name is returned, or null when there
            // is no definition.
            stateDefinitionMgr = (com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr) NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }

        sd = stateDefinitionMgr.getStateDefinition(stateGroup, stateId);
        return (sd == null ? null : sd.getStateName());
    }


    public String getProductLineItemStateDisplayName(final String stateGroupEnding, final int stateId)
    {
        // The state group is the subclass prefix joined to the given ending; a null prefix means
        // this container type has no product-item states and yields null.
        String prefix = getProductLineItemStateGroupPrefix();

        if (prefix != null)
        {
            return getStateDefinitionDisplayName(prefix + stateGroupEnding, stateId);
        }

        return null;
    }

    public String getProductLineItemStateName(final String stateGroupEnding, final int stateId)
    {
        // Builds the same prefixed group name and resolves the state name instead of the display
        // name.
        String prefix = getProductLineItemStateGroupPrefix();

        if (prefix != null)
        {
            return getStateDefinitionStateName(prefix + stateGroupEnding, stateId);
        }

        return null;
    }


    /**
     * Each concrete container supplies the prefix used to form product-item state group names;
     * null disables the two lookups above.
     */
    abstract protected String getProductLineItemStateGroupPrefix();


/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#isInServiceLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem)
 */
public boolean isInServiceLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem anElement) {
	// Requires a ServiceLineItemPO; other implementations of the interface cause
	// ClassCastException.
	return isInServiceLineItemPOs((ServiceLineItemPO)anElement);
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#getServiceLineItemsCount()
 */
public int getServiceLineItemsCount() {
	// Same count as the PO relation.
	return getServiceLineItemPOsCount();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#createServiceLineItemsIterator()
 */
public java.util.Iterator createServiceLineItemsIterator() {
	// The public service-item iterator is the raw relation iterator; all service-item scans in
	// this class go through it.
	return createServiceLineItemPOsIterator();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#isInProductLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem)
 */
public boolean isInProductLineItems(com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem anElement) {
	// Requires a ProductLineItemPO; the check is delegated to the relation collection's contains.
	return isInProductLineItemPOs((ProductLineItemPO)anElement);
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#getProductLineItemsCount()
 */
public int getProductLineItemsCount() {
	// Same count as the PO relation.
	return getProductLineItemPOsCount();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#createProductLineItemsIterator()
 */
public java.util.Iterator createProductLineItemsIterator() {
	// The public product-item iterator is the raw relation iterator in relation order; the ordered
	// variants sort separately.
	return createProductLineItemPOsIterator();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#isInLineItemGroups(com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup)
 */
public boolean isInLineItemGroups(com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup anElement) {
	// Requires a LineItemGroupPO.
	return isInLineItemGroupPOs((LineItemGroupPO)anElement);
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#getLineItemGroupsCount()
 */
public int getLineItemGroupsCount() {
	return getLineItemGroupPOsCount();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#createLineItemGroupsIterator()
 */
public java.util.Iterator createLineItemGroupsIterator() {
	// Raw iterator over the line-item group relation.
	return createLineItemGroupPOsIterator();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#isInStaticAddresses(com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress)
 */
public boolean isInStaticAddresses(com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress anElement) {
	// Requires a StaticAddressPO.
	return isInStaticAddressPOs((StaticAddressPO)anElement);
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#getStaticAddressesCount()
 */
public int getStaticAddressesCount() {
	return getStaticAddressPOsCount();
}

/**
 * 
 * @see com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr#createStaticAddressesIterator()
 */
public java.util.Iterator createStaticAddressesIterator() {
	// Raw iterator over the static-address relation; getAddress and the type filter scan through
	// it.
	return createStaticAddressPOsIterator();
}


    private LineItemCtnrPO getMyInterface()
    {
        return this;
    }

    private Address getAddress(final String addressID)
    {
        // First static address whose address ID or UUID equals addressID, or null when none
        // matches; addressID must be non-null since equals is called on it.
        Iterator addresses = createStaticAddressesIterator();

        while (addresses.hasNext())
        {
            Address anAddress = (Address) addresses.next();

            if (addressID.equals(anAddress.getAddressID())
                || addressID.equals(anAddress.getUUID()))
            {
                return anAddress;
            }
        }

        return null;
    }

    public String toDescription()
    {
        // Lists product item descriptions, a dashed separator, then service item descriptions,
        // each item followed by a newline and the whole block framed by blank lines and rule
        // lines.
        StringBuffer msg = new StringBuffer();
        msg.append("\n");
        msg.append("\n");
        msg.append("--------------------------------------------------\n");

        Iterator iterator = createProductLineItemsIterator();
        ProductLineItemPO pli;

        while (iterator.hasNext())
        {
            pli = (ProductLineItemPO) iterator.next();
            msg.append(pli.toDescription());
            msg.append("\n");
        }

        msg.append("--------------------------------------------------\n");

        iterator = createServiceLineItemsIterator();
        ServiceLineItemPO sli;

        while (iterator.hasNext())
        {
            sli = (ServiceLineItemPO) iterator.next();
            msg.append(sli.toDescription());
            msg.append("\n");
        }

        msg.append("===================================================\n");
        msg.append("\n");
        msg.append("\n");

        return  msg.toString();
    }

    /**
     * Calculates and returns the the price of the discounted subtotal.
     *
     * @param productLineItems   the ProductLineItems to be evaluated
     * @return The discounted subtotal or (if any of the items are discounted
     *         based on the net unit price and some are discounted based on
     *         the gross unit price) Money object representing not available.
     */
    public com.cyrinor.beehive.foundation.quantity.Money getDiscountedSubtotal(final Iterator productLineItems)
    {
        com.cyrinor.beehive.foundation.quantity.Money price;
        // The running total starts at zero in the purchase currency, so an empty iterator returns
        // zero instead of NOT_AVAILABLE.
        com.cyrinor.beehive.foundation.quantity.Money subtotal = new com.cyrinor.beehive.foundation.quantity.Money(getPurchaseCurrencyCode(),"0.0");

        boolean calcNetPrices = false;
        boolean calcGrossPrices = false;
        MoneyCalculator calc = com.cyrinor.beehive.foundation.quantity.MoneyCalculator.createHighPrecisionCalculator();

        while (productLineItems.hasNext())
        {
            com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem pli = (com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem) productLineItems.next();

            // Each item contributes its net price if it is based on the net price, otherwise its
            // gross price, and the matching flag records which kind was seen.
            if (pli.isBasedOnNetPrice())
            {
                calcNetPrices = true;
                price = pli.getNetPricePC();
            }
            else
            {
                calcGrossPrices = true;
                price = pli.getGrossPricePC();
            }
            // Checked before adding, so the first item that mixes the two kinds ends the scan at
            // once. Example: net, net, gross returns NOT_AVAILABLE on the third item, even though
            // two prices were already summed; the iterator is left partly consumed.
            if (calcNetPrices && calcGrossPrices)
            {
                return com.cyrinor.beehive.foundation.quantity.Money.NOT_AVAILABLE;
            }

            try
            {
                subtotal = calc.add(subtotal, price);
            }
            catch (com.cyrinor.beehive.foundation.quantity.CurrencyException e)
            {
                // A currency mismatch is logged and ends the calculation with NOT_AVAILABLE
                // instead of propagating the exception.
                com.cyrinor.beehive.core.capi.log.Logger.error(LineItemCtnrPO.class, "bsc.Exception", e);
                return com.cyrinor.beehive.foundation.quantity.Money.NOT_AVAILABLE;
            }
        }

        return subtotal;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> T getComputedItem(String group, String id)
    {
        // Returns null when no computed items are stored; otherwise the item for this group and
        // ID, cast unchecked to the caller's type.
        com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems computedItems = getXmlComputedItems();
        if (computedItems == null)
        {
            return null;
}
        return (T)computedItems.getItem(group, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ComputedItem> T getComputedItem(com.cyrinor.component.spreadsheet.capi.CellSelector.Cell<T> cell)
    {
        // Reads the cell's group and ID and looks them up in the stored computed items; the result
        // is cast unchecked to the cell's item type.
        return (T)getXmlComputedItems().getItem(cell.getGroup(), cell.getID());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ComputedItem> T getComputedItem(com.cyrinor.component.spreadsheet.capi.CellSelector.Group<? extends T> selector, String id)
    {
        // Uses the selector only for its group name; the ID is given separately.
        return (T)getXmlComputedItems().getItem(selector.getGroup(), id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ComputedItem> java.util.List<T> getComputedItems()
    {
        // An empty list is returned when nothing is stored, so callers can iterate without a null
        // check.
        final com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems computedItems = getXmlComputedItems();

        if (computedItems == null)
        {
            return java.util.Collections.emptyList();
        }

        return (java.util.List<T>)computedItems.getItems();
    }

    @Override
    public <T extends ComputedItem> java.util.List<T> getComputedItems(String group)
    {
        // Same empty-list fallback, restricted to one group.
        com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems computedItems = getXmlComputedItems();
        if (computedItems == null)
        {
            return java.util.Collections.emptyList();
        }
        return computedItems.getItems(group);
    }

    @Override
    public <T extends ComputedItem> java.util.List<T> getComputedItems(com.cyrinor.component.spreadsheet.capi.CellSelector<? extends T> selector)
    {
        // Delegates selector matching to the stored ComputedItems.
        return getXmlComputedItems().getItems(selector);
    }

    @Override
    public <T extends ComputedItem> java.util.List<T> getComputedItems(com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet<? extends T> selector, String id)
    {
        // Delegates the group-set and ID lookup to the stored ComputedItems.
        return getXmlComputedItems().getItems(selector, id);
    }

    @Override
    public <P extends ComputedItem, T extends ComputedItem> java.util.List<T> getComputedItems(com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup<? extends P, ? extends T> selector, String id)
    {
        // Delegates the sub-group and ID lookup to the stored ComputedItems.
        return getXmlComputedItems().getItems(selector, id);
    }

    @Override
    public boolean existsComputedItem(String group, String id)
    {
        // False when nothing is stored; otherwise asks the stored items whether this group and ID
        // exist.
        com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems computedItems = getXmlComputedItems();
        if (computedItems == null)
        {
            return false;
        }
        return computedItems.existsItem(group, id);
    }

    @Override
    public com.cyrinor.beehive.core.capi.localization.LocaleInformation getPurchaseLocale()
    {
        // Resolves the stored locale ID through the locale manager each time, passing the empty
        // string when no ID is set.
        return com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(com.cyrinor.beehive.core.capi.localization.LocaleMgr.class).getLocaleBy(getPurchaseLocaleID());
    }

    public String getRuleSet()
    {
        // The rule set belongs to the stored computed items; null when none are stored.
        com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems computedItems = getXmlComputedItems();
        if (computedItems == null)
        {
            return null;
        }
        return computedItems.getRuleSet();
    }

    public com.cyrinor.component.spreadsheet.capi.SpreadSheet getSpreadSheet()
    {
        // Wraps whatever is stored in a new adapter on every call, including when nothing is
        // stored; getSpreadSheetNull tells that case apart.
        return new com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter(getXmlComputedItems());
    }

    public boolean getSpreadSheetNull()
    {
        return getXmlComputedItemsNull();
    }

    public void setSpreadSheet(com.cyrinor.component.spreadsheet.capi.SpreadSheet spreadSheet)
    {
        // An adapter is unwrapped so its own ComputedItems is stored, avoiding a second wrapper;
        // any other spreadsheet is converted into a new ComputedItems first.
        if (spreadSheet instanceof com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter)
        {
            setXmlComputedItems(((com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter) spreadSheet).getDelegate());
        }
        else
        {
            setXmlComputedItems(new com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems(spreadSheet));
        }
    }

    public void setSpreadSheetNull(boolean aFlag)
    {
        // Delegates to the computed-item null setter, so false is a no-op here too.
        setXmlComputedItemsNull(aFlag);
    }

}
