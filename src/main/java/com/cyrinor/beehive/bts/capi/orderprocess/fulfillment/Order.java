package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;

import java.util.Iterator;

/**
 * The Order interface defines all operations within the Order domain.
 */
public interface Order extends LineItemCtnr
{
    /**
     * Each status has three read forms on this interface: a display name, a state name, and the
     * int code from the matching getter, such as getShippingStatus.
     */
    public String getShippingStatusDisplayName();

    public String getPaymentStatusDisplayName();

    public String getInvoiceStatusDisplayName();

    public String getExportStatusDisplayName();

    /**
     * The order type separates 'ORDER' from 'CART'. Consolidating orders through FulfillmentMgr
     * works only for ORDER, as cart orders stay in place.
     */
    public String getOrderTypeDisplayName();

    public String getShippingStatusStateName();

    public String getPaymentStatusStateName();

    public String getInvoiceStatusStateName();

    public String getExportStatusStateName();

    /**
     * The int properties, the statuses and orderType among them, cannot hold null themselves. A
     * separate Null getter and setter pair marks the no-value state, so check getOrderTypeNull
     * before relying on getOrderType.
     */
    public String getOrderTypeStateName();


    /**
     * Checks if the child order is in the 'has many' relation child orders
     * 
     * @param aChildOrders the child order to be checked
     */
    public boolean isInChildOrders(Order aChildOrders);

    /**
     * Adds the given child order into this 'has many' relation child orders
     * 
     * @param aChildOrders the child order to be added
     */
    public void addToChildOrders(Order aChildOrders);

    /**
     * Removes the given child order from this 'has many' relation child orders
     * 
     * @param aChildOrders the child order to be removed
     */
    public void removeFromChildOrders(Order aChildOrders);

    /**
     * Returns the number of elements in this 'has many' relation child orders
     */
    public int getChildOrdersCount();

    /**
     * Creates an iterator object for iterating through this 'has many' relation child orders
     */
    public Iterator createChildOrdersIterator();

    /**
     * Returns true iff the value of the basketID property is null.
     */
    public boolean getBasketIDNull();

    /**
     * Sets to null the value of the basketID property.
     */
    public void setBasketIDNull(boolean isNull);

    /**
     * Returns true iff the value of the buyerName property is null.
     */
    public boolean getBuyerNameNull();

    /**
     * Sets to null the value of the buyerName property.
     */
    public void setBuyerNameNull(boolean isNull);

    /**
     * Returns true iff the value of the exportStatus property is null.
     */
    public boolean getExportStatusNull();

    /**
     * Sets to null the value of the exportStatus property.
     */
    public void setExportStatusNull(boolean isNull);

    /**
     * Returns true iff the value of the invoiceStatus property is null.
     */
    public boolean getInvoiceStatusNull();

    /**
     * Sets to null the value of the invoiceStatus property.
     */
    public void setInvoiceStatusNull(boolean isNull);

    /**
     * Returns true iff the value of the orderType property is null.
     */
    public boolean getOrderTypeNull();

    /**
     * Sets to null the value of the orderType property.
     */
    public void setOrderTypeNull(boolean isNull);

    /**
     * Returns true iff the value of the originalBuyerName property is null.
     */
    public boolean getOriginalBuyerNameNull();

    /**
     * Sets to null the value of the originalBuyerName property.
     */
    public void setOriginalBuyerNameNull(boolean isNull);

    /**
     * Returns true iff the value of the parentOrderID property is null.
     */
    public boolean getParentOrderIDNull();

    /**
     * Returns true iff the value of the paymentStatus property is null.
     */
    public boolean getPaymentStatusNull();

    /**
     * Sets to null the value of the paymentStatus property.
     */
    public void setPaymentStatusNull(boolean isNull);

    /**
     * Returns true iff the value of the shippingStatus property is null.
     */
    public boolean getShippingStatusNull();

    /**
     * Sets to null the value of the shippingStatus property.
     */
    public void setShippingStatusNull(boolean isNull);

    /**
     * Returns the detail description of an order.
     */
    public String toDescription();

    /**
     * Returns the OrderRef object.
     */
    public OrderRef getOrderRef();

    /**
     * Can the order's Payment be captured?
     */
    public boolean paymentCanBeCaptured();

    /**
     * Can the order's Payment be refunded?
     */
    public boolean paymentCanBeRefunded();

    /**
     * Can the order's Payment be reduced?
     */
    public boolean paymentCanBeReduced();

    /**
     * Can the order's Payment be canceled?
     */
    public boolean paymentCanBeCancelled();

    /**
     * Can the order's Payment be pre-authorized?
     */
    public boolean paymentCanBeAuthorized();

    /**
     * Returns an iterator over the order's Payment Transactions.
     */
    public Iterator createPaymentTransactionIterator();

    /**
     * The shipping status, i.e., 'NOT_SHIPPED' or 'SHIPPED'.
     */
    public int getShippingStatus();

    /**
     * The shipping status, i.e., 'NOT_SHIPPED' or 'SHIPPED'.
     * 
     * @param shippingStatus The shipping status
     */
    public void setShippingStatus(int shippingStatus);

    /**
     * The payment status, e.g. no payment has been received.
     */
    public int getPaymentStatus();

    /**
     * The payment status, e.g. no payment has been received.
     * 
     * @param paymentStatus The payment status
     */
    public void setPaymentStatus(int paymentStatus);

    /**
     * The invoice status, i.e., 'NOT_INVOICED' or 'INVOICED'.
     */
    public int getInvoiceStatus();

    /**
     * The invoice status, i.e., 'NOT_INVOICED' or 'INVOICED'.
     * 
     * @param invoiceStatus The invoice status
     */
    public void setInvoiceStatus(int invoiceStatus);

    /**
     * The export status, determining if the order is 'OPEN' or already 'EXPORTED'.
     */
    public int getExportStatus();

    /**
     * The export status, determining if the order is 'OPEN' or already 'EXPORTED'.
     * 
     * @param exportStatus The export status
     */
    public void setExportStatus(int exportStatus);

    /**
     * Should the invoice be used as packing slip?
     */
    public boolean isInvoiceUsedAsPackingSlip();

    /**
     * Should the invoice be used as packing slip?
     * 
     * @param invoiceUsedAsPackingSlip optional parameter
     */
    public void setInvoiceUsedAsPackingSlip(boolean invoiceUsedAsPackingSlip);

    /**
     * May the Order be split during Fulfillment process for the different LineItemCtnrs?
     */
    public boolean isSplitShipmentAllowed();

    /**
     * May the Order be split during Fulfillment process for the different LineItemCtnrs?
     * 
     * @param splitShipmentAllowed optional parameter
     */
    public void setSplitShipmentAllowed(boolean splitShipmentAllowed);

    /**
     * The ID of a base basket which was used to create an order.
     */
    public String getBasketID();

    /**
     * The ID of a base basket which was used to create an order.
     * 
     * @param basketID The base basket which was used to create an order
     */
    public void setBasketID(String basketID);

    /**
     * the name of the buyer
     */
    public String getBuyerName();

    /**
     * the name of the buyer
     * 
     * @param buyerName The name of the buyer
     */
    public void setBuyerName(String buyerName);

    /**
     * The first name of the buyer´s address.
     */
    public String getBuyerFirstName();

    /**
     * The first name of the buyer´s address.
     * 
     * @param buyerFirstName the first name of the buyer´s address
     */
    public void setBuyerFirstName(String buyerFirstName);

    /**
     * Returns true iff the value of the buyerFirstName property is null.
     */
    public boolean getBuyerFirstNameNull();

    /**
     * Sets to null the value of the buyerFirstName property.
     */
    public void setBuyerFirstNameNull(boolean isNull);

    /**
     * The last name of the buyer´s address.
     */
    public String getBuyerLastName();

    /**
     * The last name of the buyer´s address.
     * 
     * @param buyerLastName the last name of the buyer´s address
     */
    public void setBuyerLastName(String buyerLastName);

    /**
     * Returns true iff the value of the buyerLastName property is null.
     */
    public boolean getBuyerLastNameNull();

    /**
     * Sets to null the value of the buyerLastName property.
     */
    public void setBuyerLastNameNull(boolean isNull);

    /**
     * The original name of the buyer.
     */
    public String getOriginalBuyerName();

    /**
     * The original name of the buyer.
     * 
     * @param originalBuyerName The original name of the buyer
     */
    public void setOriginalBuyerName(String originalBuyerName);

    /**
     * The order type, i.e., 'ORDER' or 'CART'.
     */
    public int getOrderType();

    /**
     * The order type, i.e., 'ORDER' or 'CART'.
     * 
     * @param orderType The order type
     */
    public void setOrderType(int orderType);

    /**
     * The parent order ID, identifying the parent order.
     */
    public String getParentOrderID();

    /**
     * The customer number.
     */
    public String getCustomerNo();

    /**
     * The customer number.
     * 
     * @param customerNo The customer number
     */
    public void setCustomerNo(String customerNo);

    /**
     * Returns true iff the value of the customerNo property is null.
     */
    public boolean getCustomerNoNull();

    /**
     * Sets to null the value of the customerNo property.
     */
    public void setCustomerNoNull(boolean isNull);

    /**
     * The company name.
     */
    public String getCompanyName();

    /**
     * The company name.
     * 
     * @param companyName The company name
     */
    public void setCompanyName(String companyName);

    /**
     * Returns true iff the value of the companyName property is null.
     */
    public boolean getCompanyNameNull();

    /**
     * Sets to null the value of the companyName property.
     */
    public void setCompanyNameNull(boolean isNull);

    /**
     * The second part of the company name.
     */
    public String getCompanyName2();

    /**
     * The second part of the company name.
     * 
     * @param companyName2 The second part of the company name
     */
    public void setCompanyName2(String companyName2);

    /**
     * Returns true iff the value of the companyName2 property is null.
     */
    public boolean getCompanyName2Null();

    /**
     * Sets to null the value of the companyName2 property.
     */
    public void setCompanyName2Null(boolean isNull);

    /**
     * The customer group id of the customer.
     */
    public String getCustomerTypeID();

    /**
     * The customer group id of the customer.
     * 
     * @param customerTypeID The customer group id of the customer
     */
    public void setCustomerTypeID(String customerTypeID);

    /**
     * Returns true iff the value of the customerTypeID property is null.
     */
    public boolean getCustomerTypeIDNull();

    /**
     * Sets to null the value of the customerTypeID property.
     */
    public void setCustomerTypeIDNull(boolean isNull);

    /**
     * The name of the price display.
     */
    public String getPriceDisplayTypeName();

    /**
     * The name of the price display.
     * 
     * @param priceDisplayTypeName The name of the price display
     */
    public void setPriceDisplayTypeName(String priceDisplayTypeName);

    /**
     * Returns true iff the value of the priceDisplayTypeName property is null.
     */
    public boolean getPriceDisplayTypeNameNull();

    /**
     * Sets to null the value of the priceDisplayTypeName property.
     */
    public void setPriceDisplayTypeNameNull(boolean isNull);

    /**
     * The text of the price display.
     */
    public String getPriceDisplayTypeText();

    /**
     * The text of the price display.
     * 
     * @param priceDisplayTypeText The text of the price display
     */
    public void setPriceDisplayTypeText(String priceDisplayTypeText);

    /**
     * Returns true iff the value of the priceDisplayTypeText property is null.
     */
    public boolean getPriceDisplayTypeTextNull();

    /**
     * Sets to null the value of the priceDisplayTypeText property.
     */
    public void setPriceDisplayTypeTextNull(boolean isNull);

    /**
     * Department of the customer.
     */
    public String getDepartment();

    /**
     * Department of the customer.
     * 
     * @param department The department of the customer
     */
    public void setDepartment(String department);

    /**
     * Returns true iff the value of the department property is null.
     */
    public boolean getDepartmentNull();

    /**
     * Sets to null the value of the department property.
     */
    public void setDepartmentNull(boolean isNull);

    /**
     * Reasons for order status more precisely.
     */
    public int getStatusReasonCode();

    /**
     * Reasons for order status more precisely.
     * 
     * @param statusReasonCode The status reason code
     */
    public void setStatusReasonCode(int statusReasonCode);

    /**
     * Returns true iff the value of the statusReasonCode property is null.
     */
    public boolean getStatusReasonCodeNull();

    /**
     * Sets to null the value of the statusReasonCode property.
     */
    public void setStatusReasonCodeNull(boolean isNull);

    /**
     * Flag to show that order is designated to deletion.
     */
    public boolean isToBeDeleted();

    /**
     * Flag to show that order is designated to deletion.
     */
    public void setToBeDeleted(boolean isToBeDeleted);

    /**
     * The parent order, identifying the parent order.
     */
    public Order getParentOrder();

    /**
     * The parent order, identifying the parent order.
     * 
     * @param parentOrder The parent order
     */
    public void setParentOrder(Order parentOrder);

    /**
     * Returns the basket of the order.
     */
    public Basket getBasket();

    /**
     * Sets the basket of the order.
     */
    public void setBasket(Basket basket);
    
    /**
     * Set the customerID in the order
     */
    public void setCustomerID(String customerID);
    
    
    /**
     * Returns the customer ID of the order.
     */
    public String getCustomerID();
    
    /**
     * Set the taxation ID in the order
     */
    public void setTaxationID(String taxationID);
    
    /**
     * Set the external reference ID in the order
     */
    public void setExternalReferenceID(String externalReferenceID);   
    
    /**
     * Return the taxation ID in the order
     */
    public String getTaxationID();
    
    /**
     * Return the external reference id in the order
     */
    public String getExternalReferenceID();

}
