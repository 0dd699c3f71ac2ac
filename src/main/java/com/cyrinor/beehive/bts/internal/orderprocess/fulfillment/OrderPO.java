package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderRef;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 *  Represents a order in the shop
 */
public class OrderPO extends LineItemCtnrPO implements Order {

    /** customer taxation ID key */
    public static final String CUSTOMER_TAXATION_ID = "customerTaxationID";
    /** external reference ID  */
    public static final String REFERENCE_ID = "orderReferenceID";
    
    
    
    /**
     * These descriptions start as null here. Every accessor passes the matching field unchanged to
     * getAttributeValue or setAttributeValue.
     */
    public static AttributeDescription shippingStatusAttribute = null;
    public static AttributeDescription paymentStatusAttribute = null;
    public static AttributeDescription invoiceStatusAttribute = null;
    public static AttributeDescription exportStatusAttribute = null;
    public static AttributeDescription invoiceUsedAsPackingSlipFlagAttribute = null;
    public static AttributeDescription splitShipmentAllowedFlagAttribute = null;
    public static AttributeDescription basketIDAttribute = null;
    public static AttributeDescription customerIDAttribute = null;
    public static AttributeDescription externalReferenceIDAttribute = null;
    public static AttributeDescription taxationIDAttribute = null;
    public static AttributeDescription buyerNameAttribute = null;
    public static AttributeDescription buyerFirstNameAttribute = null;
    public static AttributeDescription buyerLastNameAttribute = null;
    public static AttributeDescription originalBuyerNameAttribute = null;
    public static AttributeDescription orderTypeAttribute = null;
    public static AttributeDescription parentOrderIDAttribute = null;
    public static AttributeDescription customerNoAttribute = null;
    public static AttributeDescription companyNameAttribute = null;
    public static AttributeDescription companyName2Attribute = null;
    public static AttributeDescription customerTypeIDAttribute = null;
    public static AttributeDescription priceDisplayTypeNameAttribute = null;
    public static AttributeDescription priceDisplayTypeTextAttribute = null;
    public static AttributeDescription departmentAttribute = null;
    public static AttributeDescription statusReasonCodeAttribute = null;
    public static AttributeDescription recurringOrderIDAttribute = null;
    public static AttributeDescription toBeDeletedFlagAttribute = null;

    /**
     * Relation descriptions start as null as well, and are passed unchanged to the relation
     * helpers of the base class.
     */
    public static RelationDescription childOrderPOsRelation = null;
    public static RelationDescription parentOrderPORelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * All state handling is left to the base class; this constructor only forwards the factory and
     * key.
     */
    public OrderPO(ORMObjectFactory factory, OrderPOKey key) {
        super(factory, key);
    }

    @Override
    public String getFactoryName() {
        // Uses the runtime class, so a subclass reports its own class name rather than OrderPO.
        return this.getClass().getName();
    }

    @Override
    @Deprecated
    public void load() {
       // The deprecated load is kept only as a pass-through to refresh.
       this.refresh();
    }

    @Override
    public void onChange() {
        // Every setter and clear method here routes its change notification through this method;
        // it adds nothing to the base behaviour.
        super.onChange();
    }

    /**
     *  Returns the current shipping status of the order. 
     *  The Shipping status represents the shipment progress of the order
     *  (related to the OrderShippingStatus in the state definition file).
     *  @return    the current shipping status of the order
     */
    @Override
    public int getShippingStatus() {
        // Null and 0 both come back as 0. Callers that must tell an unset status from status 0
        // need getShippingStatusNull.
        Integer result = (Integer) this.getAttributeValue(shippingStatusAttribute);

        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets a new shipping state of the order.
     *
     *  @param     aValue the new shipping status of the order
     */
    @Override
    public void setShippingStatus(int aValue) {
        // onChange runs only when setAttributeValue returns true; a false result skips the change
        // notification.
        if (this.setAttributeValue(shippingStatusAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getShippingStatusNull() {
        return this.getAttributeValue(shippingStatusAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setShippingStatusNull(boolean aFlag) {
        // Clearing goes through the same check as the setter, so onChange runs only when
        // setAttributeValue returns true.
        if (aFlag && this.setAttributeValue(shippingStatusAttribute, null)) {
            this.onChange();
        }
    }
    
    /**
     *  Returns the current payment status of the order.
     *  The payment status represents the payment progress of the order
     *  (related to the OrderPaymentStatus in the state definition file).
     *  @return    the current payment status of the order
     */
    @Override
    public int getPaymentStatus() {
        // An unset payment status reads as 0; getPaymentStatusNull tells the two apart.
        Integer result = (Integer) this.getAttributeValue(paymentStatusAttribute);

        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets a new payment state of the order.
     *
     *  @param     aValue the new payment status of the order
     */
    @Override
    public void setPaymentStatus(int aValue) {
        // onChange is called only on a true result from setAttributeValue.
        if (this.setAttributeValue(paymentStatusAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getPaymentStatusNull() {
        return this.getAttributeValue(paymentStatusAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setPaymentStatusNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(paymentStatusAttribute, null)) {
            this.onChange();
        }
    }
        
        /**
     *  Returns the current invoice status of the order.
     *  The invoice status represents the invoice progress of the order
     *  (related to the OrderInvoiceStatus in the state definition file).
     *  @return    the current invoice status of the order
     */
    @Override
    public int getInvoiceStatus() {
        // An unset invoice status reads as 0; getInvoiceStatusNull tells the two apart.
        Integer result = (Integer) this.getAttributeValue(invoiceStatusAttribute);

        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets a new invoice state of the order.
     *
     *  @param     aValue the new invoice status of the order
     */
    @Override
    public void setInvoiceStatus(int aValue) {
        if (this.setAttributeValue(invoiceStatusAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getInvoiceStatusNull() {
        return this.getAttributeValue(invoiceStatusAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setInvoiceStatusNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(invoiceStatusAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Gets the export status of this order.
     *
     * @return the export status
     */
    @Override
    public int getExportStatus() {
        // An unset export status reads as 0, the same as an explicit 0.
        Integer result = (Integer) this.getAttributeValue(exportStatusAttribute);
        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets the export status of this order.
     *
     * @param aValue the export status to set
     */
    @Override
    public void setExportStatus(int aValue) {
        if (this.setAttributeValue(exportStatusAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getExportStatusNull() {
        return this.getAttributeValue(exportStatusAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setExportStatusNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(exportStatusAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Checks, if the current order invoice should be used as packing slip.
     *
     * @return {@code true}, if the current order invoice should be used as packing slip, otherwise {@code false}
     */
    @Override
    public boolean isInvoiceUsedAsPackingSlip() {
        // An unset flag reads as false, the same as an explicit false.
        Boolean result = (Boolean) this.getAttributeValue(invoiceUsedAsPackingSlipFlagAttribute);

        return (result != null) ? result.booleanValue() : false;
    }

    /**
     *  Sets whether the invoice of this order should be used as packing slip.
     *
     * @param aFlag if {@code true}, the invoice should be used as packing slip.
     */
    @Override
    public void setInvoiceUsedAsPackingSlip(boolean aFlag) {
        if (this.setAttributeValue(invoiceUsedAsPackingSlipFlagAttribute, new Boolean(aFlag))) {
            this.onChange();
        }
    }

    /**
     *  Checks, if split shipment for this order is allowed
     *
     * @return {@code true}, if split shipment for this order is allowed, otherwise {@code false}
     */
    @Override
    public boolean isSplitShipmentAllowed() {
        // An unset flag reads as false, which matches the documented default.
        Boolean result = (Boolean) this.getAttributeValue(splitShipmentAllowedFlagAttribute);

        return (result != null) ? result.booleanValue() : false;
    }

    /**
     *  Sets whether split shipment for this order is allowed
     *  (Default: false)
     *
     * @param aFlag shows whether split shipment for this order is allowed
     */
    @Override
    public void setSplitShipmentAllowed(boolean aFlag) {
        if (this.setAttributeValue(splitShipmentAllowedFlagAttribute, new Boolean(aFlag))) {
            this.onChange();
        }
    }

    /**
     *  Returns the id of the basket related to this order.
     *
     * @return the basket ID
     */
    @Override
    public String getBasketID() {
        // Null becomes an empty string, so an unset basket ID and an empty one look the same here.
        // getBasketIDNull is the only way to tell them apart.
        String result = (String) this.getAttributeValue(basketIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the id of the basket related to this order.
     *
     * @param aValue basket ID (UUID)
     */
    @Override
    public void setBasketID(String aValue) {
        if (this.setAttributeValue(basketIDAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getBasketIDNull() {
        return this.getAttributeValue(basketIDAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setBasketIDNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(basketIDAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Gets the customer id, if the order was placed by a registered user.
     *
     * @return the customer ID
     */
    @Override
    public String getCustomerID() {
        // Null becomes an empty string; use getCustomerIDNull to detect an unset customer.
        String result = (String) this.getAttributeValue(customerIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the customer id, if the order was placed by a registered user.
     *
     * @param aValue the customer ID (UUID) 
     */
    @Override
    public void setCustomerID(String aValue) {
        if (this.setAttributeValue(customerIDAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    public boolean getCustomerIDNull() {
        return this.getAttributeValue(customerIDAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    public void setCustomerIDNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(customerIDAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Returns external reference ID
     * @return the external reference ID for current order (if available)
     */
    @Override
    public String getExternalReferenceID() {
        // Null becomes an empty string; getExternalReferenceIDNull distinguishes the unset case.
        String result = (String) this.getAttributeValue(externalReferenceIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     * Sets external reference ID
     * @param aValue the external reference ID for current order
     */
    @Override
    public void setExternalReferenceID(String aValue) {
        if (this.setAttributeValue(externalReferenceIDAttribute, aValue)) {
            this.onChange();
        }
    }    
    
    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    public boolean getExternalReferenceIDNull() {
        return this.getAttributeValue(externalReferenceIDAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    public void setExternalReferenceIDNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(externalReferenceIDAttribute, null)) {
            this.onChange();
        }
    }   
    
    /**
     *  Returns taxation ID
     * @return the taxation ID for current order (if available)
     */
    @Override
    public String getTaxationID() {
        // Null becomes an empty string; getTaxationIDNull distinguishes the unset case.
        String result = (String) this.getAttributeValue(taxationIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     * Sets taxation ID
     * @param aValue the taxation ID for current order
     */
    @Override
    public void setTaxationID(String aValue) {
        if (this.setAttributeValue(taxationIDAttribute, aValue)) {
            this.onChange();
        }
    }      
    
    /**
     *  Gets the name of the customer, who bought this order.
     *
     * @deprecated
     * @return the name of the currently set buyer
     */
    @Override
    @Deprecated
    public String getBuyerName() {
        String result = (String) this.getAttributeValue(buyerNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the name of the customer, who bought this order.
     *
     * @deprecated
     * @param aValue the name of the currently set buyer
     */
    @Override
    @Deprecated
    public void setBuyerName(String aValue) {
        if (this.setAttributeValue(buyerNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @deprecated
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    @Deprecated
    public boolean getBuyerNameNull() {
        return this.getAttributeValue(buyerNameAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @deprecated
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    @Deprecated
    public void setBuyerNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(buyerNameAttribute, null)) {
            this.onChange();
        }
    }
    
    /**
     *  Gets the first name of the customer, who bought this order.
     *
     * @return the first name of the currently set buyer
     */
    @Override
    public String getBuyerFirstName() {
        String result = (String) this.getAttributeValue(buyerFirstNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the first name of the customer, who bought this order.
     *
     * @param aValue the first name of the currently set buyer
     */
    @Override
    public void setBuyerFirstName(String aValue) {
        if (this.setAttributeValue(buyerFirstNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getBuyerFirstNameNull() {
        return this.getAttributeValue(buyerFirstNameAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setBuyerFirstNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(buyerFirstNameAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Gets the last name of the customer, who bought this order.
     *
     * @return the last name of the currently set buyer
     */
    @Override
    public String getBuyerLastName() {
        String result = (String) this.getAttributeValue(buyerLastNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the last name of the customer, who bought this order.
     *
     * @param aValue the last name of the currently set buyer
     */
    @Override
    public void setBuyerLastName(String aValue) {
        if (this.setAttributeValue(buyerLastNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getBuyerLastNameNull() {
        return this.getAttributeValue(buyerLastNameAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setBuyerLastNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(buyerLastNameAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Gets the original name of the customer, who bought this order.
     *
     * @deprecated
     * @return the original name of the currently set buyer
     */
    @Override
    @Deprecated
    public String getOriginalBuyerName() {
        String result = (String) this.getAttributeValue(originalBuyerNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the original name of the customer, who bought this order.
     *
     * @deprecated
     * @param aValue the original name of the currently set buyer
     */
    @Override
    @Deprecated
    public void setOriginalBuyerName(String aValue) {
        if (this.setAttributeValue(originalBuyerNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @deprecated
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    @Deprecated
    public boolean getOriginalBuyerNameNull() {
        return this.getAttributeValue(originalBuyerNameAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @deprecated
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    @Deprecated
    public void setOriginalBuyerNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(originalBuyerNameAttribute, null)) {
            this.onChange();
        }
    }

    /**
     * Returns the order type for the current order.
     *
     * @return the order type of the order
     */
    @Override
    public int getOrderType() {
        // An unset order type reads as 0, and the state name and display name lookups then use 0.
        Integer result = (Integer) this.getAttributeValue(orderTypeAttribute);

        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets the order type of this order.
     *
     * @param aValue the order type for the order
     */
    @Override
    public void setOrderType(int aValue) {
        if (this.setAttributeValue(orderTypeAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getOrderTypeNull() {
        return this.getAttributeValue(orderTypeAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setOrderTypeNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(orderTypeAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Gets the id of the parent order.
     *
     * @return the parent order Id
     */
    @Override
    public String getParentOrderID() {
        // This class offers no setter for this ID, only read access and a null check.
        String result = (String) this.getAttributeValue(parentOrderIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getParentOrderIDNull() {
        return this.getAttributeValue(parentOrderIDAttribute) == null;
    }

    /**
     *  Returns the customer number of the order.
     *
     * @return the customer number for the order
     */
    @Override
    public String getCustomerNo() {
        // Null becomes an empty string; getCustomerNoNull distinguishes the unset case.
        String result = (String) this.getAttributeValue(customerNoAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the customer number of the order
     *
     * @param aValue the customer number
     */
    @Override
    public void setCustomerNo(String aValue) {
        if (this.setAttributeValue(customerNoAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the customer number of the order is null.
     *
     * @return    {@code true} if value of the attribute is null, {@code false} otherwise
     */
    @Override
    public boolean getCustomerNoNull() {
        return this.getAttributeValue(customerNoAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setCustomerNoNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(customerNoAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Returns the name of the company, who bought this order.
     *
     * @return the company name for the order
     */
    @Override
    public String getCompanyName() {
        String result = (String) this.getAttributeValue(companyNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the company name for this order.
     *
     * @param aValue the name of the company
     */
    @Override
    public void setCompanyName(String aValue) {
        if (this.setAttributeValue(companyNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of the name of company, who bought this order, is null.
     *
     * @return    {@code true} if value of the company name attribute is null, {@code false} otherwise
     */
    @Override
    public boolean getCompanyNameNull() {
        return this.getAttributeValue(companyNameAttribute) == null;
    }

    /**
     *  Sets the state of the name of company, who bought this order, to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setCompanyNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(companyNameAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Return the second line of the company name, who bought this order.
     *
     * @return the second line of the company name (if available)
     */
    @Override
    public String getCompanyName2() {
        String result = (String) this.getAttributeValue(companyName2Attribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the second line of the name of the company, who bought this order.
     *
     * @param aValue the second line of the company name (if available)
     */
    @Override
    public void setCompanyName2(String aValue) {
        if (this.setAttributeValue(companyName2Attribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of the second line of the company name, who bought this order, is null.
     *
     * @return    {@code true} if value of the second company name attribute is null, {@code false} otherwise
     */
    @Override
    public boolean getCompanyName2Null() {
        return this.getAttributeValue(companyName2Attribute) == null;
    }

    /**
     *  Sets the state of the second line of the name of company, who bought this order, to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setCompanyName2Null(boolean aFlag) {
        if (aFlag && this.setAttributeValue(companyName2Attribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Returns the customer's type id of the order if the customer is selected.
     *
     * @return the customer's type id
     */
    @Override
    public String getCustomerTypeID() {
        String result = (String) this.getAttributeValue(customerTypeIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the customer's type id of the order if the customer is selected.
     *
     * @param aValue the customer's type id
     */
    @Override
    public void setCustomerTypeID(String aValue) {
        if (this.setAttributeValue(customerTypeIDAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getCustomerTypeIDNull() {
        return this.getAttributeValue(customerTypeIDAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setCustomerTypeIDNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(customerTypeIDAttribute, null)) {
            this.onChange();
        }
    }

    /**
     * Returns the displayName of the priceDisplayType, which should be used for localization
     * @return String the localization string of the priceDisplayType
     */
    @Override
    public String getPriceDisplayTypeName() {
        String result = (String) this.getAttributeValue(priceDisplayTypeNameAttribute);

        return (result != null) ? result : "";
    }

    /**
     * Sets the displayName of the priceDisplayType, which should be used for localization
     * @param aValue the localization string of the priceDisplayType this to be set
     */
    @Override
    public void setPriceDisplayTypeName(String aValue) {
        if (this.setAttributeValue(priceDisplayTypeNameAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of the priceDisplayTypeName attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getPriceDisplayTypeNameNull() {
        return this.getAttributeValue(priceDisplayTypeNameAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setPriceDisplayTypeNameNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(priceDisplayTypeNameAttribute, null)) {
            this.onChange();
        }
    }

    /**
     * Returns the displayText of the priceDisplayType, which should be used for localization
     * @return String the localization string of the priceDisplayTypeText
     */
    @Override
    public String getPriceDisplayTypeText() {
        String result = (String) this.getAttributeValue(priceDisplayTypeTextAttribute);

        return (result != null) ? result : "";
    }

    /**
     * Sets the displayText of the priceDisplayType, which should be used for localization
     * @param aValue the localization string of the priceDisplayTypeText this to be set
     */
    @Override
    public void setPriceDisplayTypeText(String aValue) {
        if (this.setAttributeValue(priceDisplayTypeTextAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of the priceDisplayTypeText attribute is null.
     *
     * @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getPriceDisplayTypeTextNull() {
        return this.getAttributeValue(priceDisplayTypeTextAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setPriceDisplayTypeTextNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(priceDisplayTypeTextAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Returns the name of the department, who bought this order.
     *
     * @return the department name for the order
     */
    @Override
    public String getDepartment() {
        String result = (String) this.getAttributeValue(departmentAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the department name for this order.
     *
     * @param aValue the name of the department
     */
    @Override
    public void setDepartment(String aValue) {
        if (this.setAttributeValue(departmentAttribute, aValue)) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of the name of department, who bought this order, is null.
     *
     * @return    {@code true} if value of the department name attribute is null, {@code false} otherwise
     */
    @Override
    public boolean getDepartmentNull() {
        return this.getAttributeValue(departmentAttribute) == null;
    }

    /**
     *  Sets the state of the name of department, who bought this order, to null or not null.
     *
     * @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setDepartmentNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(departmentAttribute, null)) {
            this.onChange();
        }
    }

    /**
     *  Returns the reason code for the failed invoice or credit. 
     * 
     *  @return    the current reason code for the failed invoice or credit
     */
    @Override
    public int getStatusReasonCode() {
        // An unset reason code reads as 0, the same as an explicit 0.
        Integer result = (Integer) this.getAttributeValue(statusReasonCodeAttribute);
        return (result != null) ? result.intValue() : 0;
    }

    /**
     *  Sets the reason code for the failed invoice or credit.
     *
     *  @param     aValue the new reason code for the failed invoice or credit
     */
    @Override
    public void setStatusReasonCode(int aValue) {
        if (this.setAttributeValue(statusReasonCodeAttribute, new Integer(aValue))) {
            this.onChange();
        }
    }

    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    @Override
    public boolean getStatusReasonCodeNull() {
        return this.getAttributeValue(statusReasonCodeAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    @Override
    public void setStatusReasonCodeNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(statusReasonCodeAttribute, null)) {
            this.onChange();
        }
    }
    
    /**
     *  Returns the id of the recurring order template, if it is an order which was 
     *  created from a recurring order.
     *
     * @return String the recurring order ID
     */
    public String getRecurringOrderID() {
        // Null becomes an empty string, so an order not created from a recurring order reads as
        // empty here.
        String result = (String) this.getAttributeValue(recurringOrderIDAttribute);

        return (result != null) ? result : "";
    }

    /**
     *  Sets the id of the recurring order template, if it is an order 
     *  which was created from a recurring order.
     *
     * @param aValue the recurring order ID (UUID)
     */
    public void setRecurringOrderID(String aValue) {
        if (this.setAttributeValue(recurringOrderIDAttribute, aValue)) {
            this.onChange();
        }
    }  
    
    /**
     *  Indicates whether the value of this class or subclass attribute is null.
     *
     *  @return    {@code true} if value of this class or subclass attribute is
     *          null, {@code false} otherwise
     */
    public boolean getRecurringOrderIDNull() {
        return this.getAttributeValue(recurringOrderIDAttribute) == null;
    }

    /**
     *  Sets the state of this class or subclass attribute to null or not null.
     *
     *  @param     aFlag flag indicating whether the value of this attribute is set
     *          to null or not (if {@code true} value is set to null, if
     *          {@code false} value is set to not null)
     */
    public void setRecurringOrderIDNull(boolean aFlag) {
        if (aFlag && this.setAttributeValue(recurringOrderIDAttribute, null)) {
            this.onChange();
        }
    }
    
    
    /**
     *  Returns flag indicating if the document is marked for deletion.
     * 
     *  @return    the flag indicating if the document is marked for deletion
     */
    @Override
    public boolean isToBeDeleted() {
        // An unset flag reads as false. Only the flag is stored; nothing in this class acts on it.
        Boolean result = (Boolean) this.getAttributeValue(toBeDeletedFlagAttribute);

        return (result != null) ? result.booleanValue() : false;
    }

    /**
     *  Set the flag indicating if the document is marked for deletion
     *
     *  @param     aFlag the flag indicating if the document is marked for deletion
     */
    @Override
    public void setToBeDeleted(boolean aFlag) {
        // Setting the flag only marks the order; this class removes nothing itself.
        if (this.setAttributeValue(toBeDeletedFlagAttribute, new Boolean(aFlag))) {
            this.onChange();
        }
    }
    
    
    /**
     * This method returns the implementation of the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     * 
     * @return    the accessor of the relation
     */
    public Collection<OrderPO> getChildOrderPOs() {
        // The unchecked cast relies on childOrderPOsRelation yielding OrderPO elements. Each call
        // fetches the collection again, and the count, contains and iterator methods all build on
        // it.
        return (Collection<OrderPO>) this.getRelatedObjects(childOrderPOsRelation);
    }

    /**
     * This method returns the value indicating whether the passed
     * element is included in the instances to which this object
     * is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     * 
     * @param     anElement the element which should be checked whether
     *                     included in the instances to which this object
     *                     is related to by the relation
     * 
     * @return    {@code true} if the element is included, {@code false} otherwise
     */
    public boolean isInChildOrderPOs(OrderPO anElement) {
        // Checks membership in the collection fetched by this call.
        return this.getChildOrderPOs().contains(anElement);
    }

    /**
     * This method returns the number of elements to which this object
     * is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     * 
     * @return    number of elements to which this object is related to by the relation
     */
    public int getChildOrderPOsCount() {
        // Counts the collection fetched by this call, so a count and a later iteration can differ
        // if the relation changes in between.
        return this.getChildOrderPOs().size();
    }

    /**
     * This method returns a iterator to iterate over instances to
     * which this object is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:  childOrderPOs<br>
     *  - target role:   None
     * 
     * @return    the result iterator
     */
    public Iterator<OrderPO> createChildOrderPOsIterator() {
        return this.getChildOrderPOs().iterator();
    }

    /**
     * This method adds the passed instance to the to the set of
     * elements to which this object is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     * 
     * @param     instance the instance that should be added to the set
     *                     of objects to which this object is related to by the relation
     */
    public void addToChildOrderPOs(OrderPO instance) {
        // Null is rejected before the relation is touched, so the relation is never handed a null
        // element.
        if (instance == null) {
            throw new java.lang.NullPointerException("OrderPO parameter is null.");
        }
        this.addToRelatedObjects(childOrderPOsRelation, instance);
    }

    /**
     * This method removes the passed instance from the set of
     * elements to which this object is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     * 
     * @param     instance the instance that should be removed from the set
     *                     of objects to which this object is related to by the relation
     */
    public void removeFromChildOrderPOs(OrderPO instance) {
        // Null is rejected before the relation is touched, as when adding.
        if (instance == null) {
            throw new java.lang.NullPointerException("OrderPO parameter is null.");
        }
        this.removeFromRelatedObjects(childOrderPOsRelation, instance);
    }

    /**
     * This method returns the implementation of the relation: <br>
     *  - relation name: parentOrderPO<br>
     *  - cardinality:   1<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   parentOrderPO<br>
     *  - target role:   None
     * 
     * @return    the accessor of the relation
     */
    public OrderPO getParentOrderPO() {
        return (OrderPO) this.getRelatedObject(parentOrderPORelation);
    }

    /**
     * This method sets the specified object that this object should be related to
     * by the relation: <br>
     *  - relation name: parentOrderPO<br>
     *  - cardinality:   1<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   parentOrderPO<br>
     *  - target role:   None
     * 
     * @param     instance the object that this object should be related to by the relation
     */
    public void setParentOrderPO(OrderPO instance) {
        // Unlike the child relation, there is no null check here; null is passed straight to
        // setRelatedObject.
        this.setRelatedObject(parentOrderPORelation, instance);
    }

    /**
     * This method returns the implementation of the relation: <br>
     *  - relation name: attributeValuePOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @return    the accessor of the relation
     */
    public Collection<OrderPOAttributeValuePO> getAttributeValuePOs() {
        // The unchecked cast relies on attributeValuePOsRelation yielding OrderPOAttributeValuePO
        // elements. The collection is fetched again on every call.
        return (Collection<OrderPOAttributeValuePO>) this.getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * This method returns the value indicating whether the passed
     * element is included in the instances to which this object
     * is related to by the relation: <br>
     *  - relation name: attributeValuePOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @param     anElement the element which should be checked whether
     *                     included in the instances to which this object
     *                     is related to by the relation
     * 
     * @return    {@code true} if the element is included, {@code false} otherwise
     */
    public boolean isInAttributeValuePOs(OrderPOAttributeValuePO anElement) {
        return this.getAttributeValuePOs().contains(anElement);
    }

    /**
     * This method returns the number of elements to which this object
     * is related to by the relation: <br>
     *  - relation name: attributeValuePOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @return    number of elements to which this object is related to by the relation
     */
    public int getAttributeValuePOsCount() {
        // The size comes from a freshly fetched collection, like the child-order count.
        return this.getAttributeValuePOs().size();
    }

    /**
     * This method returns a iterator to iterate over instances to
     * which this object is related to by the relation: <br>
     *  - relation name: attributeValuePOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:  OrderPO<br>
     *  - target role:   None
     * 
     * @return    the result iterator
     */
    public Iterator<OrderPOAttributeValuePO> createAttributeValuePOsIterator() {
        return this.getAttributeValuePOs().iterator();
    }

    /**
     * This method returns the value indicating whether the passed
     * element is included in the instances to which this object
     * is related to by the inherited relation: <br>
     *  - relation name: AttributeValues<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @param     anElement the element which should be checked whether
     *                     included in the instances to which this object
     *                     is related to by the relation
     * 
     * @return    {@code true} if the element is included, {@code false} otherwise
     */
    public boolean isInAttributeValues(AttributeValue anElement) {
        // An AttributeValue that is not an OrderPOAttributeValuePO fails here with a
        // ClassCastException. A null argument passes the cast.
        return this.isInAttributeValuePOs((OrderPOAttributeValuePO) anElement);
    }

    /**
     * This method returns the number of elements to which this object
     * is related to by the inherited relation: <br>
     *  - relation name: AttributeValues<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @return    number of elements to which this object is related to by the relation
     */
    public int getAttributeValuesCount() {
        // Delegates to the PO relation, so AttributeValues and attributeValuePOs always report the
        // same count.
        return this.getAttributeValuePOsCount();
    }

    /**
     * This method returns a iterator to iterate over instances to
     * which this object is related to by the inherited relation: <br>
     *  - relation name: AttributeValues<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPOAttributeValuePO<br>
     *  - source role:   OrderPO<br>
     *  - target role:   None
     * 
     * @return    the result iterator
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        // The double cast through Iterator<?> is needed because Iterator<OrderPOAttributeValuePO>
        // cannot be cast directly to Iterator<AttributeValue>; Java generic types are invariant.
        // The elements themselves are passed on unchanged.
        return (Iterator<AttributeValue>) (Iterator<?>) this.createAttributeValuePOsIterator();
    }

    /**
     *  Returns the basket PO related to this order.
     *
     * @return the basket PO, or {@code null} if no basket ID is set
     */
    public BasketPO getBasketPO() {
        // The null check must come before getBasketID, because getBasketID turns a null ID into an
        // empty string, and that string would then be used as the lookup key.
        if (this.getBasketIDNull()) {
            return null;
        }
        BasketPOFactory factory = (BasketPOFactory) NamingMgr.getInstance().lookupFactory(BasketPO.class);
        // Only the basket's UUID is stored on the order. The basket is resolved through the
        // BasketPO factory on every call, so the result depends on what that key finds at call
        // time.
        return factory.getObjectByPrimaryKey(new BasketPOKey(this.getBasketID()));
    }

    /**
     *  Sets the basket PO.
     *
     * @param basketPO the basket PO, or {@code null} to clear the basket ID
     */
    public void setBasketPO(BasketPO basketPO) {
        // A null basket clears the stored ID instead of storing an empty value, so getBasketPO
        // returns null afterwards.
        if (basketPO == null) {
            this.setBasketIDNull(true);
        } else {
            // The order keeps the UUID, not the object; getBasketPO resolves it again each time.
            this.setBasketID(basketPO.getUUID());
        }
    }

    @Override
    public boolean isInPaymentInstrumentInfo(com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo anElement) {
        // The cast limits this to PaymentInstrumentInfoPO instances; any other implementation
        // raises a ClassCastException.
        return isInPaymentInstrumentInfoPO ((PaymentInstrumentInfoPO)anElement);
    }

    @Override
    public int getPaymentInstrumentInfoCount() {
        // Delegates to the PO-level count, so both views of the relation always agree.
        return getPaymentInstrumentInfoPOCount();
    }

    @Override
    public Iterator createPaymentInstrumentInfoIterator() {
        // Returns the PO-level iterator unchanged; its elements are PaymentInstrumentInfoPO
        // instances.
        return createPaymentInstrumentInfoPOIterator();
    }

    @Override
    public void addToPaymentInstrumentInfo(com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo instance) {
        // A cast failure happens before anything is added, so a wrong type leaves the relation
        // unchanged.
        addToPaymentInstrumentInfoPO((PaymentInstrumentInfoPO)instance);
    }

    @Override
    public void removeFromPaymentInstrumentInfo(com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo instance) {
        // The same cast rule as adding applies; a wrong type fails before anything is removed.
        removeFromPaymentInstrumentInfoPO((PaymentInstrumentInfoPO)instance);
    }

    @Override
    public int getLineItemCtnrType() {
        // A fixed value for every order; it does not depend on any stored attribute.
        return 2;
    }

    /**
     *  Returns the display name for the status of the order.
     *
     * @return Returns the display name for the status of the order
     */
    @Override
    public String getStatusDisplayName() {
        // The group name has to match a group in the state definition. An unset status is looked
        // up as 0, because the status getters turn null into 0.
        return getStateDefinitionDisplayName("OrderStatus", getStatus());
    }

   /**
    * Returns the display name for the shipping status
    *
    * @return String corresponds to the display name of the shipping status of this object.
    */
    @Override
    public String getShippingStatusDisplayName() {
        // The shipping status lookup uses getShippingStatus, so a null status is looked up as 0.
        return getStateDefinitionDisplayName("OrderShippingStatus", getShippingStatus());
    }

    /**
     * This method returns the display name for the payment status of this object
     *
     * @return A String that corresponds to the display name of the payment status of this object
     */
    @Override
    public String getPaymentStatusDisplayName() {
        return getStateDefinitionDisplayName("OrderPaymentStatus", getPaymentStatus());
    }

    /**
     * This method returns the display name for the invoice status of this object
     *
     * @return A String that corresponds to the display name of the invoice status of this object
     */
    @Override
    public String getInvoiceStatusDisplayName() {
        return getStateDefinitionDisplayName("OrderInvoiceStatus", getInvoiceStatus());
    }

    /**
     * This method returns the display name for the export status of this object
     *
     * @return A String that corresponds to the display name of the export status of this object
     */
    @Override
    public String getExportStatusDisplayName() {
        return getStateDefinitionDisplayName("OrderExportStatus", getExportStatus());
    }

    /**
     * This method returns the display name for the order type of this object
     *
     * @return A String that corresponds to the display name of the order type of this object
     */
    @Override
    public String getOrderTypeDisplayName() {
        return getStateDefinitionDisplayName("OrderType", getOrderType());
    }

    /**
     *  Returns the status state name (status field) of the order.
     * @return the status state name (status field) of the order
     */
    @Override
    public String getStatusStateName() {
        // This gives the state name, not the display name; both come from the same "OrderStatus"
        // group and value.
        return getStateDefinitionStateName("OrderStatus", getStatus());
    }

    /**
     *  Returns the shipping status state name (shipStatus field) of the order.
     *
     * @return String corresponds to the StateName of the shipping status.
     */
    @Override
    public String getShippingStatusStateName() {
        return getStateDefinitionStateName("OrderShippingStatus", getShippingStatus());
    }

    /**
     *  Returns the payment status state name (payStatus field) of the order.
     *
     * @return String corresponds to the StateName of the payment status.
     */
    @Override
    public String getPaymentStatusStateName() {
        return getStateDefinitionStateName("OrderPaymentStatus", getPaymentStatus());
    }

    /**
     *  Returns the invoice status state name (invoiceStatus field) of the order.
     *
     * @return String corresponds to the StateName of the invoice status.
     */
    @Override
    public String getInvoiceStatusStateName() {
        return getStateDefinitionStateName("OrderInvoiceStatus", getInvoiceStatus());
    }

    /**
     *  Returns the export status state name (exportStatus field) of the order.
     *
     * @return String corresponds to the StateName of the export status.
     */
    @Override
    public String getExportStatusStateName() {
        return getStateDefinitionStateName("OrderExportStatus", getExportStatus());
    }

    /**
     *  Returns the order type state name (type field) of the order.
     *
     * @return String corresponds to the StateName of the order type.
     */
    @Override
    public String getOrderTypeStateName() {
        // The order type state name also feeds getOrderRef and the product line item prefix.
        // Changing the order type therefore changes both.
        return getStateDefinitionStateName("OrderType", getOrderType());
    }

    /**
     *  Adds prefix for the state model lookup of the product line items
     *  of the line item container
     * @return prefix for the state model lookup
     */
    @Override
    protected String getProductLineItemStateGroupPrefix() {
        // The prefix is the order type's state name, so the state group used for product line
        // items follows the order type. An unset type is looked up as type 0.
        return this.getOrderTypeStateName();
    }

    /**
     * This method returns the value indicating whether the passed
     * element is included in the instances to which this object
     * is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     *
     * @param     anElement the element which should be checked whether
     *                     included in the instances to which this object
     *                     is related to by the relation
     *
     * @return    {@code true} if the element is included, {@code false} otherwise
     */
    @Override
    public boolean isInChildOrders(Order anElement) {
        // An Order that is not an OrderPO fails with a ClassCastException. Null passes the cast
        // and goes on to isInChildOrderPOs.
        return this.isInChildOrderPOs((OrderPO) anElement);
    }

    /**
     * This method adds the passed instance to the set of elements to which
     * this order is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     *
     * @param     instance the instance that should be added to the set
     *                     of objects to which this object is related to by the relation
     */
    @Override
    public void addToChildOrders(Order instance) {
        // Null passes the cast but is rejected with a NullPointerException by addToChildOrderPOs.
        // Any other Order type fails at the cast.
        this.addToChildOrderPOs((OrderPO) instance);
    }

    /**
     * This method removes the passed instance from the set of
     * elements to which this order is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     *
     * @param     instance the instance that should be removed from the set
     *                     of objects to which this object is related to by the relation
     */
    @Override
    public void removeFromChildOrders(Order instance) {
        // As with adding, null reaches removeFromChildOrderPOs and is rejected there.
        this.removeFromChildOrderPOs((OrderPO) instance);
    }

    /**
     * This method returns the number of elements to which this order
     * is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   childOrderPOs<br>
     *  - target role:   None
     *
     * @return    number of elements to which this object is related to by the relation
     */
    @Override
    public int getChildOrdersCount() {
        return this.getChildOrderPOsCount();
    }

    /**
     * This method returns a iterator to iterate over instances to
     * which this object is related to by the relation: <br>
     *  - relation name: childOrderPOs<br>
     *  - cardinality:   *<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:  childOrderPOs<br>
     *  - target role:   None
     *
     * @return    the result iterator
     */
    @Override
    public Iterator createChildOrdersIterator() {
        return this.createChildOrderPOsIterator();
    }

    /**
     * This method returns the parent order, which is also an OrderPO
     * that this object should be related to
     *
     * @return parent order which is an OrderPO
     */
    @Override
    public Order getParentOrder() {
        // Returns whatever the parentOrderPO relation yields. This includes null when no parent
        // object is related.
        return this.getParentOrderPO();
    }

    /**
     * This method sets the specified object that this object should be related to
     * by the relation: <br>
     *  - relation name: parentOrderPO<br>
     *  - cardinality:   1<br>
     *  - source class:  OrderPO<br>
     *  - target class:  OrderPO<br>
     *  - source role:   parentOrderPO<br>
     *  - target role:   None
     *
     * @param     instance the object that this object should be related to by the relation
     */
    @Override
    public void setParentOrder(Order instance) {
        // Null passes the cast and reaches setRelatedObject unchanged. Orders of another type fail
        // at the cast.
        this.setParentOrderPO((OrderPO) instance);
    }


    @Override
    public void setBasket(Basket basket) {
        // Null passes the cast and clears the stored basket ID through setBasketPO.
        this.setBasketPO((BasketPO) basket);
    }

    @Override
    public Basket getBasket() {
        // Returns null when no basket ID is stored, because getBasketPO does so.
        return getBasketPO();
    }

    /**
     *  Returns the reference of this order object.
     * @return the reference of this order object
     */
    @Override
    public OrderRef getOrderRef() {
        // The reference is built from the document number, the order type state name and the
        // domain name. A change to any of these gives a different reference for the same order.
        return new OrderRef(this.getDocumentNo(), this.getOrderTypeStateName(),this.getDomain().getDomainName());
    }

    @Override
    public boolean paymentCanBeCaptured() {
        PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
        // Transactions come from a new factory query on each call, so the result reflects what is
        // stored at call time. The first blocking transaction ends the loop with false, and the
        // rest are not looked at.
        Iterator<PaymentTransaction> it = this.createPaymentTransactionIterator();
        while (it.hasNext()) {
            PaymentTransaction transaction = it.next();
            PaymentService ps = transaction.getPaymentService();
            // A transaction blocks capture only when its payment service supports capture and the
            // transaction itself cannot be captured. Transactions whose service lacks capture
            // support are passed over, so an order with no transactions, or only such ones,
            // reports true.
            if (ps.getCapabilities().isCaptureSupported() && !transaction.canBeCaptured()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean paymentCanBeRefunded() {
        PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
        // The transactions are fetched again for every call; nothing is cached between this and
        // the other paymentCanBe checks.
        Iterator<PaymentTransaction> it = this.createPaymentTransactionIterator();
        while (it.hasNext()) {
            PaymentTransaction transaction = it.next();
            PaymentService ps = transaction.getPaymentService();
            // Same rule as capture: only transactions whose service supports refunds can block. An
            // order without transactions yields true.
            if (ps.getCapabilities().isRefundSupported() && !transaction.canBeRefunded()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean paymentCanBeReduced() {
        PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
        // The iteration order is that of the factory query; since any single blocking transaction
        // decides the result, order does not change the answer.
        Iterator<PaymentTransaction> it = this.createPaymentTransactionIterator();

        while (it.hasNext()) {
            PaymentTransaction transaction = it.next();
            PaymentService ps = transaction.getPaymentService();
            // A transaction blocks only if its service supports reducing and the transaction
            // cannot be reduced. Services without that capability never make the result false.
            if (ps.getCapabilities().isReduceSupported() && !transaction.canBeReduced()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean paymentCanBeCancelled() {
        PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
        // The transactions are queried anew on each call, so the result can change between calls
        // without any change to this object.
        Iterator<PaymentTransaction> it = this.createPaymentTransactionIterator();

        while (it.hasNext()) {
            PaymentTransaction transaction = it.next();
            PaymentService ps = transaction.getPaymentService();
            // A transaction blocks only if its service supports cancelling and the transaction
            // cannot be cancelled. With no transactions the order counts as cancellable.
            if (ps.getCapabilities().isCancelSupported() && !transaction.canBeCancelled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean paymentCanBeAuthorized() {
        PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
        // The first transaction that blocks stops the loop; later transactions are not checked.
        Iterator<PaymentTransaction> it = this.createPaymentTransactionIterator();

        while (it.hasNext()) {
            PaymentTransaction transaction = it.next();
            PaymentService ps = transaction.getPaymentService();
            // A transaction blocks only if its service supports authorization and the transaction
            // cannot be authorized. An order with no transactions counts as authorizable.
            if (ps.getCapabilities().isAuthorizationSupported() && !transaction.canBeAuthorized()) {
                return false;
            }
        }
        return true;
    }

    public String getPaymentCanBeCaptured() {
        // Returns "true" or "false" for callers that need the capture check as a string. Each call
        // reruns the full transaction check.
        return Boolean.toString(paymentCanBeCaptured());
    }

    public String getPaymentCanBeRefunded() {
        // String form of paymentCanBeRefunded; the check runs again on each call.
        return Boolean.toString(paymentCanBeRefunded());
    }

    public String getPaymentCanBeReduced() {
        // String form of paymentCanBeReduced; the check runs again on each call.
        return Boolean.toString(paymentCanBeReduced());
    }

    public String getPaymentCanBeCancelled() {
        // String form of paymentCanBeCancelled; the check runs again on each call.
        return Boolean.toString(paymentCanBeCancelled());
    }

    public String getPaymentCanBeAuthorized() {
        // String form of paymentCanBeAuthorized; the check runs again on each call.
        return Boolean.toString(paymentCanBeAuthorized());
    }

    @Override
    public String toDescription() {
        // The header line with domain and status comes first, and the base class's toString output
        // is appended after it.
        StringBuffer msg = new StringBuffer();
        msg.append("\n - Order for Domain:");
        msg.append(this.getDomain().getDomainName());
        msg.append(" --------------");
        msg.append("-----------------------------------------------------\n");
        msg.append("   Status:");
        msg.append(this.getStatusDisplayName()).append("\n");
        msg.append(super.toString());
        return msg.toString();
    }

    private OrderPO getMyInterface() {
        return this;
    }

    /**
     * Get an iterator for all payment transactions for this order.
     * @return all payment transactions for an order
     */
    @Override
    public Iterator createPaymentTransactionIterator() {
        // Transactions are found by a factory query keyed on this order's UUID, not through a
        // relation held by this object. Each call runs the query again.
        PaymentTransactionPOFactory factory = (PaymentTransactionPOFactory) NamingMgr.getInstance().lookupFactory(PaymentTransactionPO.class);

        return factory.getTransactionsByOrder(this.getUUID()).iterator();
    }

    /**
     * This is the only way to tell an unset taxation ID from an empty one, because getTaxationID
     * turns null into an empty string.
     */
    public boolean getTaxationIDNull() {
        return this.getAttributeValue(taxationIDAttribute) == null;
    }

    public void setTaxationIDNull(boolean aFlag) {
        // onChange runs only when setAttributeValue returns true, as in the other setters.
        if (aFlag && this.setAttributeValue(taxationIDAttribute, null)) {
            this.onChange();
        }
    }
}
