package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentHistory;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent representation of a <code>PaymentTransaction</code>.
 */
public class PaymentTransactionPO
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO
    implements PaymentTransaction
{
    /**
     * These descriptions start as null and must be assigned before any accessor runs, because
     * every getter and setter passes them to the attribute and relation calls.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription statusAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription statusPendingFlagAttribute = null;
    
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription ServiceTransactionIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountCodeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountAuthorizedCodeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountAuthorizedValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountCapturedCodeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountCapturedValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountRefundedCodeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountRefundedValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription descriptionAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription orderIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription paymentPayeeIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription paymentInstrumentInfoIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription payingUserIDAttribute = null;
    
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountPaidCodeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription amountPaidValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentInstrumentInfoPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentHistoryPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /**
     * Creates a new instance of this object.
     *
     * @param factory   The factory that created this object.
     * @param key       The key that uniquely identifies this
     *                  object.
     */
    public PaymentTransactionPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
                                PaymentTransactionPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory base name of this object.
     *
     * @return  The factory base name of this object.
     */
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name rather than this one.
        return this.getClass().getName();
    }

    /**
     * Is to be called when an object is loaded the first time.
     */
    public void load()
    {
        // First load does a full refresh from the persistent store.
        super.refresh();
    }

    /**
     * Is to be called to notify this object, that some value(s) have changed.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the value of the attribute <code>status</code>.
     *
     * @return  The value of the attribute <code>status</code>.
     */
    @Override
    public int getStatus()
    {
        // Unset status reads as 0; use getStatusNull to tell it from a stored 0.
        Integer result = ((Integer)getAttributeValue(statusAttribute));
        return (result != null) ? result.intValue() : 0;
    }

    /**
     * Sets the value of the attribute <code>status</code>.
     *
     * @param aValue The new value for the attribute <code>status</code>.
     */
    @Override
    public void setStatus(int aValue)
    {
        // onChange runs only when setAttributeValue reports the stored value actually changed; the
        // same rule holds for every setter here.
        if (setAttributeValue(statusAttribute,
                              new Integer(aValue))) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>status</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>status</code>.
     * @see     #setStatusNull(boolean)
     */
    @Override
    public boolean getStatusNull()
    {
        return (getAttributeValue(statusAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>status</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>status</code>.
     * @see     #getStatusNull()
     */
    @Override
    public void setStatusNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(statusAttribute, null)) onChange();
    }
    /**
     * Returns the value of the attribute <code>statusPendingFlag</code>.
     *
     * @return  The value of the attribute <code>statusPendingFlag</code>.
     */
    @Override
    public boolean isStatusPending()
    {
        // Unset flag reads as false.
        Boolean result = ((Boolean)getAttributeValue(statusPendingFlagAttribute));
        return (result != null) ? result.booleanValue() : false;
    }

    /**
     * Sets the value of the attribute <code>statusPendingFlag</code>.
     *
     * @param aFlag The new value for the attribute <code>statusPendingFlag</code>.
     */
    @Override
    public void setStatusPending(boolean aFlag)
    {
        if (setAttributeValue(statusPendingFlagAttribute,
                              new Boolean(aFlag))) onChange();
    }

    /**
     * Returns the value of the attribute <code>ServiceTransactionID</code>.
     *
     * @return  The value of the attribute <code>ServiceTransactionID</code>.
     */
    @Override
    public java.lang.String getServiceTransactionID()
    {
    	java.lang.String result = ((java.lang.String)getAttributeValue(ServiceTransactionIDAttribute));
        // Unset reads as an empty string; getServiceTransactionIDNull tells it from a stored one.
        return (result != null) ? result : "";
    }

    /**
     * Sets the value of the attribute <code>ServiceTransactionID</code>.
     *
     * @param aValue The new value for the attribute <code>ServiceTransactionID</code>.
     */
    @Override
    public void setServiceTransactionID(java.lang.String aValue)
    {
        if (setAttributeValue(ServiceTransactionIDAttribute,
                              aValue)) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>ServiceTransactionID</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>ServiceTransactionID</code>.
     * @see     #setServiceTransactionIDNull(boolean)
     */
    @Override
    public boolean getServiceTransactionIDNull()
    {
        return (getAttributeValue(ServiceTransactionIDAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>ServiceTransactionID</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>ServiceTransactionID</code>.
     * @see     #getServiceTransactionIDNull()
     */
    @Override
    public void setServiceTransactionIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(ServiceTransactionIDAttribute, null)) onChange();
    }
    /**
     * Returns the value of the attribute <code>amountCode</code>.
     *
     * @return  The value of the attribute <code>amountCode</code>.
     */
    @Override
    public Money getAmount()
    {
        String amountCode = (String)getAttributeValue(amountCodeAttribute);
        BigDecimal amountValue = (BigDecimal)getAttributeValue(amountValueAttribute);
        // Unset columns are replaced by an empty currency code and zero, so this never returns
        // null. Only getAmountNull can tell an unset amount from a real zero amount.
        return new Money(amountCode != null ? amountCode : "",
                         amountValue != null ? amountValue : new BigDecimal("0"));
    }

    /**
     * Sets the value of the attribute <code>amountCode</code>.
     *
     * @param aValue The new value for the attribute <code>amountCode</code>.
     */
    @Override
    public void setAmount(Money aValue)
    {
        // The non-short-circuit | makes sure both columns are always written. With || a changed
        // currency code would skip writing the value, and the old value would stay with the new
        // code. onChange fires once if either column changed.
        if (setAttributeValue(amountCodeAttribute,
                              aValue.getCurrencyMnemonic())
            | setAttributeValue(amountValueAttribute,
                                aValue.getValue()))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attributes (
     * <code>amountCode</code> and <code>amountValue</code>).
     *
     * @return  The <code>NULL</code> status of the attributes (
     *          <code>amountCode</code> and <code>amountValue</code>).
     * @see     #setAmountNull(boolean)
     */
    @Override
    public boolean getAmountNull()
    {
        // True when either column is unset, so a half-written amount counts as null even though
        // getAmount still builds a Money from it.
        return (getAttributeValue(amountCodeAttribute) == null
                || getAttributeValue(amountValueAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> status value for the attributes (
     * <code>amountCode</code> and <code>amountValue</code>).
     *
     * @param aFlag Set this flag to <code>true</code> to set a
     *              <code>NULL</code> value for all attributes (
     *              <code>amountCode</code> and <code>amountValue</code>).
     * @see     #getAmountNull()
     */
    @Override
    public void setAmountNull(boolean aFlag)
    {
        if (!aFlag) return;
        // Non-short-circuit | so the value column is still cleared when clearing the code column
        // reports a change; || would skip it.
        if (setAttributeValue(amountCodeAttribute, null)
            | setAttributeValue(amountValueAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>amountAuthorizedCode</code>.
     *
     * @return  The value of the attribute <code>amountAuthorizedCode</code>.
     */
    @Override
    public Money getAmountAuthorized()
    {
        String amountAuthorizedCode = (String)getAttributeValue(amountAuthorizedCodeAttribute);
        BigDecimal amountAuthorizedValue = (BigDecimal)getAttributeValue(amountAuthorizedValueAttribute);
        return new Money(amountAuthorizedCode != null ? amountAuthorizedCode : "",
                         amountAuthorizedValue != null ? amountAuthorizedValue : new BigDecimal("0"));
    }

    /**
     * Sets the value of the attribute <code>amountAuthorizedCode</code>.
     *
     * @param aValue The new value for the attribute
     *               <code>amountAuthorizedCode</code>.
     */
    @Override
    public void setAmountAuthorized(Money aValue)
    {
        // Non-short-circuit | so the value column is written even when the code column reports a
        // change, as in setAmount.
        if (setAttributeValue(amountAuthorizedCodeAttribute,
                              aValue.getCurrencyMnemonic())
            | setAttributeValue(amountAuthorizedValueAttribute,
                                aValue.getValue()))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attributes (
     * <code>amountAuthorizedCode</code> and
     * <code>amountAuthorizedValue</code>).
     *
     * @return  The <code>NULL</code> status of the attributes (
     *          <code>amountAuthorizedCode</code> and
     *          <code>amountAuthorizedValue</code>).
     * @see     #setAmountAuthorizedNull(boolean)
     */
    @Override
    public boolean getAmountAuthorizedNull()
    {
        return (getAttributeValue(amountAuthorizedCodeAttribute) == null
                || getAttributeValue(amountAuthorizedValueAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> status value for the attributes (
     * <code>amountAuthorizedCode</code> and
     * <code>amountAuthorizedValue</code>).
     *
     * @param aFlag Set this flag to <code>true</code> to set a
     *              <code>NULL</code> value for all attributes (
     *              <code>amountAuthorizedCode</code> and
     *              <code>amountAuthorizedValue</code>).
     * @see     #getAmountAuthorizedNull()
     */
    @Override
    public void setAmountAuthorizedNull(boolean aFlag)
    {
        if (!aFlag) return;
        // Non-short-circuit | so both columns are cleared whatever the first call returns.
        if (setAttributeValue(amountAuthorizedCodeAttribute, null)
            | setAttributeValue(amountAuthorizedValueAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>amountCapturedCode</code>.
     *
     * @return  The value of the attribute <code>amountCapturedCode</code>.
     */
    @Override
    public Money getAmountCaptured()
    {
        String amountCapturedCode = (String)getAttributeValue(amountCapturedCodeAttribute);
        BigDecimal amountCapturedValue = (BigDecimal)getAttributeValue(amountCapturedValueAttribute);        
        return new Money(amountCapturedCode != null ? amountCapturedCode : "",
                         amountCapturedValue != null ? amountCapturedValue : new BigDecimal("0"));
    }

    /**
     * Sets the value of the attribute <code>amountCapturedCode</code>.
     *
     * @param aValue The new value for the attribute
     *               <code>amountCapturedCode</code>.
     */
    @Override
    public void setAmountCaptured(Money aValue)
    {
        // Non-short-circuit | so the value column is written even when the code column reports a
        // change, as in setAmount.
        if (setAttributeValue(amountCapturedCodeAttribute,
                              aValue.getCurrencyMnemonic())
            | setAttributeValue(amountCapturedValueAttribute,
                                aValue.getValue()))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attributes (
     * <code>amountCapturedCode</code> and
     * <code>amountCapturedValue</code>).
     *
     * @return  The <code>NULL</code> status of the attributes (
     *          <code>amountCapturedCode</code> and
     *          <code>amountCapturedValue</code>).
     * @see     #setAmountCapturedNull(boolean)
     */
    @Override
    public boolean getAmountCapturedNull()
    {
        return (getAttributeValue(amountCapturedCodeAttribute) == null
                || getAttributeValue(amountCapturedValueAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> status value for the attributes (
     * <code>amountCapturedCode</code> and
     * <code>amountCapturedValue</code>).
     *
     * @param aFlag Set this flag to <code>true</code> to set a
     *              <code>NULL</code> value for all attributes (
     *              <code>amountCapturedCode</code> and
     *              <code>amountCapturedValue</code>).
     * @see     #getAmountCapturedNull()
     */
    @Override
    public void setAmountCapturedNull(boolean aFlag)
    {
        if (!aFlag) return;
        // Non-short-circuit | so both columns are cleared whatever the first call returns.
        if (setAttributeValue(amountCapturedCodeAttribute, null)
            | setAttributeValue(amountCapturedValueAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>amountRefundedCode</code>.
     *
     * @return  The value of the attribute <code>amountRefundedCode</code>.
     */
    @Override
    public Money getAmountRefunded()
    {
        String amountRefundedCode = (String)getAttributeValue(amountRefundedCodeAttribute);
        BigDecimal amountRefundedValue = (BigDecimal)getAttributeValue(amountRefundedValueAttribute);
        return new Money(amountRefundedCode != null ? amountRefundedCode : "",
                         amountRefundedValue != null ? amountRefundedValue : new BigDecimal("0"));
    }

    /**
     * Sets the value of the attribute <code>amountRefundedCode</code>.
     *
     * @param aValue The new value for the attribute
     *               <code>amountRefundedCode</code>.
     */
    @Override
    public void setAmountRefunded(Money aValue)
    {
        // Non-short-circuit | so the value column is written even when the code column reports a
        // change, as in setAmount.
        if (setAttributeValue(amountRefundedCodeAttribute,
                              aValue.getCurrencyMnemonic())
            | setAttributeValue(amountRefundedValueAttribute,
                                aValue.getValue()))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attributes (
     * <code>amountRefundedCode</code> and
     * <code>amountRefundedValue</code>).
     *
     * @return  The <code>NULL</code> status of the attributes (
     *          <code>amountRefundedCode</code> and
     *          <code>amountRefundedValue</code>).
     * @see     #setAmountRefundedNull(boolean)
     */
    public boolean getAmountRefundedNull()
    {
        return (getAttributeValue(amountRefundedCodeAttribute) == null
                || getAttributeValue(amountRefundedValueAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> status value for the attributes (
     * <code>amountRefundedCode</code> and
     * <code>amountRefundedValue</code>).
     *
     * @param aFlag Set this flag to <code>true</code> to set a
     *              <code>NULL</code> value for all attributes (
     *              <code>amountRefundedCode</code> and
     *              <code>amountRefundedValue</code>).
     * @see     #getAmountRefundedNull()
     */
    public void setAmountRefundedNull(boolean aFlag)
    {
        if (!aFlag) return;
        // Non-short-circuit | so both columns are cleared whatever the first call returns.
        if (setAttributeValue(amountRefundedCodeAttribute, null)
            | setAttributeValue(amountRefundedValueAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>description</code>.
     *
     * @return  The value of the attribute <code>description</code>.
     */
    @Override
    public java.lang.String getDescription()
    {
    	java.lang.String result = ((java.lang.String)getAttributeValue(descriptionAttribute));
        // Unset reads as an empty string; getDescriptionNull tells it from a stored one.
        return (result != null) ? result : "";
    }

    /**
     * Sets the value of the attribute <code>description</code>.
     *
     * @param aValue The new value for the attribute <code>description</code>.
     */
    @Override
    public void setDescription(java.lang.String aValue)
    {
        if (setAttributeValue(descriptionAttribute,
                              aValue)) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>description</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>description</code>.
     * @see     #setDescriptionNull(boolean)
     */
    @Override
    public boolean getDescriptionNull()
    {
        return (getAttributeValue(descriptionAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>description</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>description</code>.
     * @see     #getDescriptionNull()
     */
    @Override
    public void setDescriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(descriptionAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>orderID</code>.
     *
     * @return  The value of the attribute <code>orderID</code>.
     */
    @Override
    public java.lang.String getOrderID()
    {
    	java.lang.String result = ((java.lang.String)getAttributeValue(orderIDAttribute));
        // Unset reads as an empty string, which getOrderPO guards against through getOrderIDNull.
        return (result != null) ? result : "";
    }

    /**
     * Sets the value of the attribute <code>orderID</code>.
     *
     * @param aValue The new value for the attribute <code>orderID</code>.
     */
    @Override
    public void setOrderID(java.lang.String aValue)
    {
        if (setAttributeValue(orderIDAttribute,
                              aValue)) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>orderID</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>orderID</code>.
     * @see     #setOrderIDNull(boolean)
     */
    @Override
    public boolean getOrderIDNull()
    {
        return (getAttributeValue(orderIDAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>orderID</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>orderID</code>.
     * @see     #getOrderIDNull()
     */
    @Override
    public void setOrderIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(orderIDAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>paymentPayeeID</code>.
     *
     * @return  The value of the attribute <code>paymentPayeeID</code>.
     */
    @Override
    public java.lang.String getPaymentPayeeID()
    {
    	java.lang.String result = ((java.lang.String)getAttributeValue(paymentPayeeIDAttribute));
        // Unset reads as an empty string; getPaymentPayee guards through getPaymentPayeeIDNull.
        return (result != null) ? result : "";
    }

    /**
     * Sets the value of the attribute <code>paymentPayeeID</code>.
     *
     * @param aValue The new value for the attribute <code>paymentPayeeID</code>.
     */
    @Override
    public void setPaymentPayeeID(java.lang.String aValue)
    {
        if (setAttributeValue(paymentPayeeIDAttribute,
                              aValue)) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>paymentPayeeID</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>paymentPayeeID</code>.
     * @see     #setPaymentPayeeIDNull(boolean)
     */
    @Override
    public boolean getPaymentPayeeIDNull()
    {
        return (getAttributeValue(paymentPayeeIDAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>paymentPayeeID</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>paymentPayeeID</code>.
     * @see     #getPaymentPayeeIDNull()
     */
    @Override
    public void setPaymentPayeeIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(paymentPayeeIDAttribute, null)) onChange();
    }


    /**
     * Returns the value of the attribute <code>paymentInstrumentInfoID</code>.
     *
     * @return  The value of the attribute <code>paymentInstrumentInfoID</code>.
     */
    @Override
    public java.lang.String getPaymentInstrumentInfoID()
    {
    	java.lang.String result = ((java.lang.String)getAttributeValue(paymentInstrumentInfoIDAttribute));
        // Unset reads as an empty string. This class has no setter for the ID; it follows the
        // related instrument.
        return (result != null) ? result : "";
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>paymentInstrumentInfoID</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>paymentInstrumentInfoID</code>.
     */
    @Override
    public boolean getPaymentInstrumentInfoIDNull()
    {
        return (getAttributeValue(paymentInstrumentInfoIDAttribute) == null);
    }


    /**
     * Returns the value of the attribute <code>payingUserID</code>.
     *
     * @return  The value of the attribute <code>payingUserID</code>.
     */
    @Override
    public User getPayingUser()
    {
    	String result = ((String)getAttributeValue(payingUserIDAttribute));
        // A blank or whitespace-only ID yields null here. getPayingUserNull checks only for null,
        // so it can report false while this returns null.
        return (result != null && !result.trim().isEmpty()) ? new User(result) : null;
    }

    /**
     * Sets the value of the attribute <code>payingUserID</code>.
     *
     * @param aValue The new value for the attribute <code>payingUserID</code>.
     */
    @Override
    public void setPayingUser(User aValue)
    {
        // aValue must not be null: its ID is read before anything is stored. Use setPayingUserNull
        // to clear the payer.
        if (setAttributeValue(payingUserIDAttribute,
                              aValue.getID())) onChange();
    }

    /**
     * Returns the <code>NULL</code> status of the attribute <code>payingUserID</code>.
     *
     * @return  The <code>NULL</code> status of the attribute <code>payingUserID</code>.
     * @see     #setPayingUserNull(boolean)
     */
    @Override
    public boolean getPayingUserNull()
    {
        return (getAttributeValue(payingUserIDAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> value for the attribute <code>payingUserID</code>.
     *
     * @param aFlag Determines the <code>NULL</code> status of the attribute
     *              <code>payingUserID</code>.
     * @see     #getPayingUserNull()
     */
    @Override
    public void setPayingUserNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(payingUserIDAttribute, null)) onChange();
    }

    /**
     * Returns the value of the attribute <code>amountPaidCode</code>.
     *
     * @return  The value of the attribute <code>amountPaidCode</code>.
     */
    @Override
    public Money getAmountPaid()
    {
        String amountPaidCode = (String)getAttributeValue(amountPaidCodeAttribute);
        BigDecimal amountPaidValue = (BigDecimal)getAttributeValue(amountPaidValueAttribute);        
        return new Money(amountPaidCode != null ? amountPaidCode : "",
                         amountPaidValue != null ? amountPaidValue : new BigDecimal("0"));
    }

    /**
     * Sets the value of the attribute <code>amountPaidCode</code>.
     *
     * @param aValue The new value for the attribute
     *               <code>amountPaidCode</code>.
     */
    @Override
    public void setAmountPaid(Money aValue)
    {
        // Non-short-circuit | so the value column is written even when the code column reports a
        // change, as in setAmount.
        if (setAttributeValue(amountPaidCodeAttribute,
                              aValue.getCurrencyMnemonic())
            | setAttributeValue(amountPaidValueAttribute,
                                aValue.getValue()))
        {
            onChange();
        }
    }

    /**
     * Returns the <code>NULL</code> status of the attributes (
     * <code>amountPaidCode</code> and
     * <code>amountPaidValue</code>).
     *
     * @return  The <code>NULL</code> status of the attributes (
     *          <code>amountPaidCode</code> and
     *          <code>amountPaidValue</code>).
     * @see     #setAmountPaidNull(boolean)
     */
    @Override
    public boolean getAmountPaidNull()
    {
        return (getAttributeValue(amountPaidCodeAttribute) == null
                || getAttributeValue(amountPaidValueAttribute) == null);
    }

    /**
     * Sets the <code>NULL</code> status value for the attributes (
     * <code>amountPaidCode</code> and
     * <code>amountPaidValue</code>).
     *
     * @param aFlag Set this flag to <code>true</code> to set a
     *              <code>NULL</code> value for all attributes (
     *              <code>amountPaidCode</code> and
     *              <code>amountPaidValue</code>).
     * @see     #getAmountPaidNull()
     */
    @Override
    public void setAmountPaidNull(boolean aFlag)
    {
        if (!aFlag) return;
        // Non-short-circuit | so both columns are cleared whatever the first call returns.
        if (setAttributeValue(amountPaidCodeAttribute, null)
            | setAttributeValue(amountPaidValueAttribute, null)) onChange();
    }

    /**
     * Returns the <code>PaymentInstrumentInfoPO</code> instance related to this
     * object by the relation <code>paymentInstrumentInfoPO</code>.
     *
     * @return  The <code>PaymentInstrumentInfoPO</code> instance related to this
     *          object by the relation <code>paymentInstrumentInfoPO</code>.
     * @see     #setPaymentInstrumentInfoPO(PaymentInstrumentInfoPO)
     */
    public PaymentInstrumentInfoPO getPaymentInstrumentInfoPO()
    {
        // Null when no instrument is related.
        return (PaymentInstrumentInfoPO)getRelatedObject(paymentInstrumentInfoPORelation);
    }

    /**
     * Sets the <code>PaymentInstrumentInfoPO</code> instance related to this object by
     * the relation <code>paymentInstrumentInfoPO</code>.
     *
     * @param instance  The <code>PaymentInstrumentInfoPO</code> instance to
     *                  relate to this object by the relation
     *                  <code>paymentInstrumentInfoPO</code>.
     * @see     #getPaymentInstrumentInfoPO()
     */
    public void setPaymentInstrumentInfoPO(PaymentInstrumentInfoPO instance)
    {
        setRelatedObject(paymentInstrumentInfoPORelation, instance);
    }

    /**
     * Returns a collection of <code>PaymentHistoryPO</code> objects
     * related to this object by the relation <code>paymentHistoryPO</code>.
     *
     * @return A collection of <code>PaymentHistoryPO</code> objects
     *         related to this object by the relation
     *         <code>paymentHistoryPO</code>.
     */
    public Collection<PaymentHistoryPO> getPaymentHistoryPO()
    {
        // All history accessors below go through this collection, so counts and membership reflect
        // the relation at call time.
        return getRelatedObjects(paymentHistoryPORelation);
    }

    /**
     * Tests if a <code>PaymentHistoryPO</code> object is a member
     * of the collection related to this object by the relation
     * <code>paymentHistoryPO</code>.
     *
     * @param anElement The <code>PaymentHistoryPO</code> object to test
     * @return <code>true</code> if the <code>PaymentHistoryPO</code> object is member of
     *          the collection; <code>false</code> otherwise.
     */
    public boolean isInPaymentHistoryPO(PaymentHistoryPO anElement)
    {
        return getPaymentHistoryPO().contains(anElement);
    }

    /**
     * Returns the number of <code>PaymentHistoryPO</code> objects
     * related to this object by the relation
     * <code>paymentHistoryPO</code>.
     *
     * @return The number of <code>PaymentHistoryPO</code> objects
     *          related to this object by the relation
     *          <code>paymentHistoryPO</code>.
     */
    public int getPaymentHistoryPOCount()
    {
        return getPaymentHistoryPO().size();
    }

    /**
     * Creates an iterator collection of <code>PaymentHistoryPO</code>
     * objects related to this object by the relation
     * <code>paymentHistoryPO</code>.
     *
     * @return An iterator collection of <code>PaymentHistoryPO</code>
     *          objects related to this object.
     */
    public Iterator<PaymentHistoryPO> createPaymentHistoryPOIterator()
    {
        return getPaymentHistoryPO().iterator();
    }

    /**
     * Returns a collection of <code>PaymentTransactionPOAttributeValuePO</code> objects
     * related to this object by the relation <code>attributeValuePOs</code>.
     *
     * @return A collection of <code>PaymentTransactionPOAttributeValuePO</code> objects
     *         related to this object by the relation
     *         <code>attributeValuePOs</code>.
     */
    public Collection<PaymentTransactionPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Tests if a <code>PaymentTransactionPOAttributeValuePO</code> object is a member
     * of the collection related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @param anElement The <code>PaymentTransactionPOAttributeValuePO</code> object to test
     * @return <code>true</code> if the <code>PaymentTransactionPOAttributeValuePO</code> object is member of
     *          the collection; <code>false</code> otherwise.
     */
    public boolean isInAttributeValuePOs(PaymentTransactionPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the number of <code>PaymentTransactionPOAttributeValuePO</code> objects
     * related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @return The number of <code>PaymentTransactionPOAttributeValuePO</code> objects
     *          related to this object by the relation
     *          <code>attributeValuePOs</code>.
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an iterator collection of <code>PaymentTransactionPOAttributeValuePO</code>
     * objects related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @return An iterator collection of <code>PaymentTransactionPOAttributeValuePO</code>
     *          objects related to this object.
     */
    public Iterator<PaymentTransactionPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }
    /**
     * Tests if an <code>AttributeValue</code> object is a member
     * of the collection related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @param anElement The <code>AttributeValue</code> object to test
     * @return <code>true</code> if the <code>AttributeValue</code> object is member of
     *          the collection; <code>false</code> otherwise.
     */
    public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement)
    {
        // The cast fails with ClassCastException for an AttributeValue that is not a
        // PaymentTransactionPOAttributeValuePO.
        return isInAttributeValuePOs((PaymentTransactionPOAttributeValuePO)anElement);
    }

    /**
     * Returns the number of attribute values
     * related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @return The number of attribute values
     *          related to this object by the relation
     *          <code>attributeValuePOs</code>.
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator collection of <code>AttributeValue</code>
     * objects related to this object by the relation
     * <code>attributeValuePOs</code>.
     *
     * @return An iterator collection of <code>AttributeValue</code>
     *          objects related to this object.
     */
    @Override
    public Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator()
    {
        // Iterator of the PO type cannot be cast straight to an Iterator of AttributeValue,
        // because generic types are not covariant. The detour through the wildcard compiles with
        // an unchecked cast, and the iterator is only read.
        return (Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(Iterator<?>)createAttributeValuePOsIterator();
    }
    
    /** Get the order for this PaymentTransaction - a transaction can be outside the context of an order.
     * @return OrderPO assigned to this PaymentTransaction, or null if no order ID is set
     */
    public OrderPO getOrderPO()
    {
        // Checked first because getOrderID returns an empty string, not null, when unset. That
        // string would otherwise be used as a key.
        if (getOrderIDNull()) return null;

        // get the OrderPO
        OrderPOFactory orderPOFactory = (OrderPOFactory)NamingMgr.getInstance().lookupFactory(OrderPO.class);
        // The order ID holds the order's UUID, as stored by setOrderPO, so it serves directly as
        // the primary key.
        return orderPOFactory.getObjectByPrimaryKey(new OrderPOKey(getOrderID()));
    }
    /** Assign an OrderPO to a Payment Transaction. Null is valid, if no order context applies;
     *  it clears the order ID.
     * @param orderPO Assign this OrderPO with this PaymentTransaction
     */
    public void setOrderPO(OrderPO orderPO)
    {
    	if (orderPO == null) {
    		setOrderIDNull(true);
    	}
    	else {
    		// Only the UUID is kept, not a reference; getOrderPO looks the order up again on every
    		// call.
    		setOrderID(orderPO.getUUID());
    	}
   }

    /**
     * Returns the PaymentInstrumentInfo for tihs Transaction.
     * @return PaymentInstrumentInfo for tihs Transaction.
     */
    @Override
    public PaymentInstrumentInfo getPaymentInstrumentInfo()
    {
        return getPaymentInstrumentInfoPO();            
    }

    /**
     * Sets the PaymentInstrumentInfo for tihs Transaction.
     * @param instance PaymentInstrumentInfo to set.
     */
    public void setPaymentInstrumentInfo(PaymentInstrumentInfo instance)
    {
        // The argument must be a PaymentInstrumentInfoPO or null; any other implementation fails
        // the cast.
        setPaymentInstrumentInfoPO((PaymentInstrumentInfoPO)instance);        
    }
    /**
     * Returns the the Order associated with this Transaction.
     *
     * @return the Order associated with this Transaction.
     */
    @Override
    public Order getOrder()
    {
        return getOrderPO();            
    }

    /**
     * Sets the the Order associated with this Transaction.
     *
     * @param order the Order associated with this Transaction.
     */
    @Override
    public void setOrder(Order order)
    {
        // The argument must be an OrderPO or null; any other Order implementation fails the cast.
        OrderPO instance = (OrderPO)order;
        setOrderPO(instance);        
    }

    /**
     * Returns the User that originated this payment transaction, i.e. the paying user.
     *
     * @return the User that originated this payment transaction
     */
    @Override
    public User getPaymentPayer()
    {
        return getPayingUser();
    }

    /**
     * Sets the User that originated this payment transaction, i.e. the paying user.
     *
     * @param aUser  the User that actually executed the transaction
     */
    @Override
    public void setPaymentPayer(User aUser)
    {
        setPayingUser(aUser);;
    }

    /**
     * Cached DomainMgr, looked up on first use.
     */
	private static DomainMgr domainMgr = null;

    /**
     * Returns the Domain that is the payee of this transaction, resolved from the
     * payment payee ID. Returns null if no payee ID is set.
     *
     * @return the Domain charged with the authorization or capture of this transaction
     */
    @Override
    public Domain getPaymentPayee()
    {
        // Null payee ID means no payee. An empty ID still goes to the DomainMgr.
        if (getPaymentPayeeIDNull()) return null;

        // Static cache shared by all instances; the lookup happens on the first call that needs
        // it.
        if (domainMgr == null) {
            domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        }
        return domainMgr.resolveDomainFromID(getPaymentPayeeID());
    }

    /**
     * Returns the the (remaining) not yet captured amount of the this transaction, i.e. the
     * transaction attribute amount-captured is subtracted from the transaction amount.
     *
     */
    @Override
    public Money getAmountNotCaptured() throws CurrencyException
    {
        // The declared CurrencyException can come only from the calculator calls here, for example
        // when amount and captured amount carry different currencies.
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        Money amount_not_cap = this.getAmount();
        // Subtraction runs only when something has been captured. An unset captured amount, which
        // has the default code and zero, is therefore never combined with the transaction amount.
        // Example: amount 100.00 EUR, captured 30.00 EUR gives 70.00 EUR; captured zero returns
        // the amount unchanged.
        if (!calc.isZero(getAmountCaptured())) {
            amount_not_cap = calc.subtract( amount_not_cap, getAmountCaptured() );
        }
        return amount_not_cap;
    }

    /**
     * Cached StateDefinitionMgr, looked up on first use.
     */
    protected static StateDefinitionMgr stateDefinitionMgr = null;
    
    /**
     * Returns a String representation of our current status, that can be displayed in a user interface
     */
     @Override
     public String getStatusString()
    {
        // Shared static cache, also used by getStatusStateName.
        if (stateDefinitionMgr == null) {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }
        // Status codes are resolved within the PaymentTransactionStatus definitions. An unknown
        // code gives null rather than an exception.
        StateDefinition sd = stateDefinitionMgr.getStateDefinition("PaymentTransactionStatus", getStatus());
        return (sd == null) ? null : sd.getDisplayName();
    }

    /**
     * Returns the current state name. The returned name can be used by web pages to control the layout of the
     * payment transaction for every single state. When no state is found a <code>null</code> value is returned.
     *
     * @return state name of the payment transaction or <code>null</code>
     */
    @Override
    public String getStatusStateName()
    {
        if (stateDefinitionMgr == null) {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }

        StateDefinition sd = stateDefinitionMgr.getStateDefinition("PaymentTransactionStatus", getStatus());
        // A definition without a state name is treated like a missing definition.
        if (sd == null || sd.getStateNameNull()) {
            return null;
        }
        return sd.getStateName();
    }


   /**
    * Cached ProfileMgr, looked up on first use.
    */
   protected static ProfileMgr profileMgr = null;

    /**
     * Returns the Profile of the User specified by getPayingUser()
     * @return Profile of User or null if paying user is null
     */
    @Override
    public Profile getPayingUserProfile()
    {
        // The manager is looked up even when there turns out to be no paying user.
        if (profileMgr == null) {
            profileMgr = (ProfileMgr)NamingMgr.getInstance().lookupManager("ProfileMgr");
        }
        User u = getPayingUser();
		// Covers both an unset and a blank payer ID, as getPayingUser returns null for either.
		if (u == null) return null;

        return profileMgr.getProfile(u);
    }

    
    /**
     * Returns a debug description of this transaction, made of the status string,
     * the amount, the captured amount and the description.
     *
     * @return debug description
     */
    @Override
    public String getDebugDescription()
    {
        String my_status = getStatusString();
        // When the status has no definition, the text starts with the literal null through string
        // concatenation.
        return my_status
               + " Amount:" + getAmount()
               + " Captured:" + getAmountCaptured()
               + " Desc:" + getDescription();
    }

    /**
     * Returns whether the <i>paymentHistory</i> of this transaction consists of the specified <i>anElement</i>.
     *
     * @param anElement  the instance to check for
     *
     * @return whether this object has a relation to a <i>paymentHistory</i>
     *         with the given <i>anElement</i>
     */
    @Override
    public boolean isInPaymentHistory(com.cyrinor.beehive.bts.capi.payment.PaymentHistory anElement)
    {
        // The cast fails with ClassCastException for a PaymentHistory that is not a
        // PaymentHistoryPO.
        return isInPaymentHistoryPO((PaymentHistoryPO) anElement);            
    }


    /**
     * Returns the number of <code>PaymentHistory</code> objects related to this object by the relation
     * <i>PaymentHistory</i> (paymentHistory).
     *
     * @return number of related objects
     *
     * @see     #isInPaymentHistory(PaymentHistory)
     * @see     #createPaymentHistoryIterator()
     */
    @Override
    public int getPaymentHistoryCount()
    {
        return getPaymentHistoryPOCount();            
    }

    /**
     * Creates an iterator collection of <i>PaymentHistory</i> objects related to this object by the relation
     * <i>anElement</i> (paymentHistory).
     *
     * @return iterator of related objects
     *
     * @see     #getPaymentHistoryCount()
     * @see     #isInPaymentHistory(PaymentHistory)
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator createPaymentHistoryIterator()
    {
        return createPaymentHistoryPOIterator();            
    }

    /**
     * Adds a relation from this object to a <code>PaymentHistory</code> object.
     *
     * @param instance the <i>PaymentHistory</i> object to add
     */
    @Override
    public void addToPaymentHistory(com.cyrinor.beehive.bts.capi.payment.PaymentHistory instance)
    {
        // The relation is kept from the history side: pointing the history at this transaction is
        // what adds it.
        instance.setPaymentTransaction(this);
    }

    /**
     * Removes a relation of this object to a <code>PaymentHistory</code> object, if such a relation exists.
     *
     * @param instance the <i>PaymentHistory</i> object to remove
     */
    @Override
    public void removeFromPaymentHistory(com.cyrinor.beehive.bts.capi.payment.PaymentHistory instance)
    {
        ((PaymentHistoryPO) instance).remove();
    }


    /**
     * Creates and returns a <code>PaymentHistory</code> object related to this object by the relation <i>PaymentHistory</i> (paymentHistory).
     * The object has already been added.
     *
     * @param eventID  the event ID
     *
     * @return the <code>PaymentHistory</code> which has been added already.
     *
     * @see     #addToPaymentHistory(PaymentHistory)
     * @see     #removeFromPaymentHistory(PaymentHistory)
     * @see     #getPaymentHistoryCount()
     * @see     #isInPaymentHistory(PaymentHistory)
     * @see     #createPaymentHistoryIterator()
     * @see     #createSortedPaymentHistoryIterator()
     */
    @Override
    public com.cyrinor.beehive.bts.capi.payment.PaymentHistory addToPaymentHistory(String eventID)
    {
        PaymentHistoryPOFactory factory = (PaymentHistoryPOFactory) NamingMgr.getInstance().lookupFactory(PaymentHistoryPO.class);
        // The new history entry is created in this transaction's domain and already related to it.
        // No separate add is needed.
        PaymentHistory history = factory.create(getDomain(), this);
        history.setEventID(eventID);
        // Event time is the creation moment, which is what createSortedPaymentHistoryIterator
        // orders by.
        history.setEventTime(new java.util.Date());
        return history;
    }

    /**
     * Creates an iterator collection of <i>PaymentHistory</i> objects related to this object by the relation <i>PaymentHistory</i> (paymentHistory).
     * The objects in the collection are sorted by the event time.
     *
     * @return iterator of related objects
     *
     * @see #createPaymentHistoryIterator()
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator createSortedPaymentHistoryIterator()
    {
        Collection<PaymentHistoryPO> c = getPaymentHistoryPO();
        // Sorting a copy leaves the relation collection itself untouched and in its own order.
        List<PaymentHistoryPO> l = new ArrayList(c);
        Collections.sort(l, new Comparator<PaymentHistoryPO>() {
                @Override
                public int compare(PaymentHistoryPO o1, PaymentHistoryPO o2)
                {
                    // Ascending by event time, oldest first. Collections.sort is stable, so
                    // entries with equal times keep their relation order. Every entry needs an
                    // event time, or compareTo fails. Entries made by addToPaymentHistory(String)
                    // always get one.
                    return o1.getEventTime().compareTo(o2.getEventTime());
                }
            });
        return l.iterator();
    }



    /**
     * Returns true if the payment service reports that this transaction can be captured.
     *
     * @return true if this transaction can be captured
     */
    @Override
    public boolean canBeCaptured()
    {
        PaymentService ps = getPaymentService();
        // False when the instrument has no payment service; the decision otherwise belongs
        // entirely to the service.
        return ((null != ps) && ps.transactionCanBeCaptured(this));
    }

    /**
     * Returns true if the payment service reports that this transaction can be authorized.
     *
     * @return true if this transaction can be authorized
     */
    @Override
    public boolean canBeAuthorized()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.transactionCanBeAuthorized(this));        
    }

    /**
     * Returns true if the payment service reports that authorizing this transaction requires a redirect.
     *
     * @return true if this transaction requires a redirect for authorization
     */
    @Override
    public boolean requiresRedirectForAuthorization()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.requiresRedirectForAuthorization(this));
    }

    /**
     * Returns true if the payment service reports that this transaction can be cancelled.
     *
     * @return true if this transaction can be cancelled
     */
    @Override
    public boolean canBeCancelled()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.transactionCanBeCancelled(this));
    }

    /**
     * Returns true if the payment service reports that this transaction can be refunded.
     *
     * @return true if this transaction can be refunded
     */
    @Override
    public boolean canBeRefunded()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.transactionCanBeRefunded(this));
    }

    /**
     * Returns true if the payment service reports that this transaction can be reduced.
     *
     * @return true if this transaction can be reduced
     */
    @Override
    public boolean canBeReduced()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.transactionCanBeReduced(this));
    }

    /**
     * Returns false if this transaction is currently not authorized.
     *
     * @return true if this transactino has been authorized
     */
    @Override
    public boolean hasBeenAuthorized()
    {
        PaymentService ps = getPaymentService();
        // The answer comes from the payment service, not from the status or amount attributes of
        // this object.
        return ((null != ps) && ps.transactionHasBeenAuthorized(this));
    }

    /**
     * Returns false if this transaction is currently not captured.
     *
     * @return true if this transactino has been captured
     */
    @Override
    public boolean hasBeenCaptured()
    {
        PaymentService ps = getPaymentService();
        return ((null != ps) && ps.transactionHasBeenCaptured(this));
    }
    
    /**
     * Returns the result of canBeCaptured() as a String ("true" or "false").
     */
     public String getCanBeCaptured()
    {
		// Same answer as canBeCaptured, as the string true or false; the other string getters
		// below follow this pattern.
		return Boolean.toString(canBeCaptured());
    }
    
    /**
     * Returns the result of canBeAuthorized() as a String ("true" or "false").
     */
     public String getCanBeAuthorized()
    {
		return Boolean.toString(canBeAuthorized());
    }
    

    /**
     * Returns the result of requiresRedirectForAuthorization() as a String ("true" or "false").
     */
     public String getRequiresRedirectForAuthorization()
    {
		return Boolean.toString(requiresRedirectForAuthorization());
    }
    
    /**
     * Returns the result of canBeCancelled() as a String ("true" or "false").
     */
     public String getCanBeCancelled()
    {
		return Boolean.toString(canBeCancelled());
    }
    
    /**
     * Returns the result of canBeRefunded() as a String ("true" or "false").
     */
     public String getCanBeRefunded()
    {
		return Boolean.toString(canBeRefunded());
    }
    
    /**
     * Returns the result of canBeReduced() as a String ("true" or "false").
     */
     public String getCanBeReduced()
    {
		return Boolean.toString(canBeReduced());
    }
     
    /**
     * Returns the result of hasBeenAuthorized() as a String ("true" or "false").
     */    
     public String getHasBeenAuthorized()
    {
		return Boolean.toString(hasBeenAuthorized());
    }

    /**
     * Returns the result of hasBeenCaptured() as a String ("true" or "false").
     */   
     public String getHasBeenCaptured()
    {
		return Boolean.toString(hasBeenCaptured());
    }

    /**
     * Returns true if this transaction is currently fully paid by the Payer as defined by 
     * equality of the PaymentTransaction attributes getAmountPaid and getAmountCaptured.
     *
     * @return true if this transaction has been fully paid by the Payer
     */
    @Override
    public boolean hasBeenPaid()
    {
		Money paid = getAmountPaid();
		Money captured = getAmountCaptured();
		
		// Both getters always construct a Money, substituting defaults for unset columns, so the
		// outcome rests on equals alone. Two unset amounts are compared as their defaults.
		return ( ( null != paid ) && ( null != captured ) && ( paid.equals( captured ) ) );
    }
    
    /**
     * Returns the result of hasBeenPaid() as a String ("true" or "false").
     */    
     public String getHasBeenPaid()
    {
		return Boolean.toString(hasBeenPaid());
    }    

    /**
     * Returns the PaymentService of the PaymentInstrumentInfo of this PaymentTransaction.
     *
     * @return the Payment Service for this PaymentTransaction
     */
    @Override
    public PaymentService getPaymentService()
    {
        // Returns null when no payment instrument info is related. The can and has methods
        // guard against a null service.
        PaymentInstrumentInfo pii = this.getPaymentInstrumentInfo();
        return (pii == null) ? null : pii.getPaymentService();
    }
}
