/*
 * Defines the numeric and text codes for order states in several state groups (status, shipping,
 * payment, invoice, export, type), plus the event class keys, event names, a document series key,
 * pricing modes and order creation error types. Implementers also inherit the line item container
 * constants. OrderEvent and OrderIteratorEvent return the two event class strings from
 * getEventClass. Event names follow the "Group-State" shape that OrderEvent splits back into state
 * group and state name. Each numeric group starts again at zero, so a number only has meaning
 * together with its state group.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnrConstants;

/**
 * Provides additional order status numerical ids.
 */
public interface OrderConstants extends LineItemCtnrConstants
{
    /**
     * OrderEvent.getEventClass returns this key, and OrderIteratorEvent.getEventClass returns the
     * next one, so each event type is configured under its own key.
     */
    String ORDER_EVENTCLASS = "OrderEvent";
    String ORDER_ITERATOR_EVENTCLASS = "OrderIteratorEvent";

    // different stateGroups for orders
    int    ORDERTYPE_SELLER        =  0;
    /**
     * Values for the STATEGROUP_ORDERTYPE group; 0 and 1 also appear as codes in the other groups
     * below.
     */
    int    ORDERTYPE_SUPPLIER      =  1;
    // different stateGroups for order states
    int    ORDER_CREATED           =  0;
    /**
     * The status codes are not contiguous: 0, then 2 to 13, then 15 to 17, so code that loops over
     * or indexes arrays by these numbers must allow for the gaps.
     */
    public static final String ORDER_STATUS_CREATED           =  "CREATED";
    int    ORDER_PENDING           =  2;
    String ORDER_STATUS_PENDING           =  "PENDING";
    int    ORDER_NEW               =  3;
    String ORDER_STATUS_NEW               =  "NEW";
    int    ORDER_OPEN              =  4;
    String ORDER_STATUS_OPEN              =  "OPEN";
    int    ORDER_COMPLETED         =  5;
    String ORDER_STATUS_COMPLETED         =  "COMPLETED";
    int    ORDER_CANCELLED         =  6;
    String ORDER_STATUS_CANCELLED         =  "CANCELLED";
    int    ORDER_REJECTED          =  7;
    String ORDER_STATUS_REJECTED          =  "REJECTED";
    int    ORDER_INPROGRESS        =  8;
    String ORDER_STATUS_INPROGRESS        =  "INPROGRESS";
    int    ORDER_CANCELLEDANDEXPORTED=  9;
    String ORDER_STATUS_CANCELLEDANDEXPORTED=  "CANCELLEDANDEXPORTED";
    int    ORDER_NOTDELIVERABLE    = 10;
    String ORDER_STATUS_NOTDELIVERABLE    =  "NOTDELIVERABLE";
    int    ORDER_DELIVERED         = 11;
    String ORDER_STATUS_DELIVERED         =  "DELIVERED";
    int    ORDER_RETURNED         =  12;
    String ORDER_STATUS_RETURNED           = "RETURNED";
    int    ORDER_EXPORTFAILED       = 13;
    String ORDER_STATUS_EXPORTFAILED       = "EXPORTFAILED";
    /**
     * The text "EXPORTED" is the same as ORDER_EXPORT_STATUS_EXPORTED, but the number differs from
     * ORDER_EXPORTED (17 here, 1 there), so match numbers only within the right group.
     */
    int    ORDER_WAS_EXPORTED                = 17;
    String ORDER_STATUS_EXPORTED           = "EXPORTED";
    /* Payment uncompleted */
    int    ORDER_PAYMENT_CANCELLED              = 15;
    String ORDER_STATUS_PAYMENT_CANCELLED       = "PAYMENTCANCELLED";
    /* acceptance manual intervention */
    int    ORDER_MANUAL_INTERVENTION_NEEDED     = 16;
    /**
     * This text is also used by the payment status with code 3, so the text alone does not say
     * which group it belongs to.
     */
    String ORDER_STATUS_MANUAL_INTERVENTION_NEEDED = "MANUAL_INTERVENTION_NEEDED";

     /**
      * @deprecated use ORDER_STATUS_REASON_UNKNOWN instead
      */
    @Deprecated
    String ORDERSTATUSREASON_UNKNOWN               = "UnknownReason";

    /**
     * Holds the same value as the deprecated constant, so both names stay interchangeable. As
     * compile-time constants, both values are copied into callers, which must be recompiled after
     * a change.
     */
    public static final String ORDER_STATUS_REASON_UNKNOWN               = ORDERSTATUSREASON_UNKNOWN;

    // shipping status
    int    ORDER_NOTSHIPPED        = 0;
    /**
     * Shipping, payment, invoice and export codes each run upward from 0.
     */
    String ORDER_SHIPPING_STATUS_NOTSHIPPED         = "NOTSHIPPED";
    int    ORDER_PARTSHIPPED       = 1;
    String ORDER_SHIPPING_STATUS_PARTSHIPPED        = "PARTSHIPPED";
    int    ORDER_SHIPPED           = 2;
    String ORDER_SHIPPING_STATUS_SHIPPED            = "SHIPPED";

    // payment status
    int    ORDER_NOTPAID           = 0;
    String ORDER_PAYMENT_STATUS_NOTPAID            = "NOTPAID";
    int    ORDER_PARTPAID          = 1;
    String ORDER_PAYMENT_STATUS_PARTPAID           = "PARTPAID";
    int    ORDER_PAID              = 2;
    String ORDER_PAYMENT_STATUS_PAID               = "PAID";
    int    ORDER_PAYMENT_MANUAL_INTERVENTION_NEEDED = 3;
    String ORDER_PAYMENT_STATUS_MANUAL_INTERVENTION_NEEDED = "MANUAL_INTERVENTION_NEEDED";

    // invoice status
    int    ORDER_NOTINVOICED       = 0;
    String ORDER_INVOICE_STATUS_NOTINVOICED        = "NOTINVOICED";
    int    ORDER_PARTINVOICED      = 1;
    String ORDER_INVOICE_STATUS_PARTINVOICED       = "PARTINVOICED";
    int    ORDER_INVOICED          = 2;
    String ORDER_INVOICE_STATUS_INVOICED           = "INVOICED";

    // export status
    int    ORDER_NOTEXPORTED       = 0;
    String ORDER_EXPORT_STATUS_NOTEXPORTED         = "NOTEXPORTED";
    int    ORDER_EXPORTED          = 1;
    String ORDER_EXPORT_STATUS_EXPORTED            = "EXPORTED";

    // ORDER STATES
    String STATEGROUP_ORDERSTATUS = "OrderStatus";
    String STATEGROUP_ORDERSTATUSREASON = "OrderStatusReason";
    String STATEGROUP_ORDERSHIPPINGSTATUS = "OrderShippingStatus";
    String STATEGROUP_ORDERPAYMENTSTATUS = "OrderPaymentStatus";
    String STATEGROUP_ORDEREXPORTSTATUS = "OrderExportStatus";
    String STATEGROUP_ORDERINVOICESTATUS = "OrderInvoiceStatus";
    String STATEGROUP_ORDERTYPE = "OrderType";

    // ORDER EVENTS
    String ORDEREVENTNAME_ORDERSTATUS_CANCELLED = "OrderStatus-" + ORDER_STATUS_CANCELLED;
    /**
     * Each name is the state group text, a hyphen and the state text, e.g.
     * "OrderPaymentStatus-PAID". OrderEvent tokenizes on "-" and accepts exactly two tokens,
     * giving group "OrderPaymentStatus" and state "PAID". A state text containing a hyphen would
     * leave both unset.
     */
    String ORDEREVENTNAME_ORDERSHIPPINGSTATUS_SHIPPED = "OrderShippingStatus-" + ORDER_SHIPPING_STATUS_SHIPPED;
    String ORDEREVENTNAME_ORDERSHIPPINGSTATUS_NOTSHIPPED = "OrderShippingStatus-" + ORDER_SHIPPING_STATUS_NOTSHIPPED;
    String ORDEREVENTNAME_ORDERSHIPPINGSTATUS_PARTSHIPPED = "OrderShippingStatus-" + ORDER_SHIPPING_STATUS_PARTSHIPPED;
    String ORDEREVENTNAME_ORDERPAYMENTSTATUS_PAID = "OrderPaymentStatus-" + ORDER_PAYMENT_STATUS_PAID;
    String ORDEREVENTNAME_ORDERPAYMENTSTATUS_NOTPAID = "OrderPaymentStatus-" + ORDER_PAYMENT_STATUS_NOTPAID;
    String ORDEREVENTNAME_ORDERPAYMENTSTATUS_PARTPAID = "OrderPaymentStatus-" + ORDER_PAYMENT_STATUS_PARTPAID;
    String ORDEREVENTNAME_ORDERINVOICESTATUS_INVOICED = "OrderInvoiceStatus-" + ORDER_INVOICE_STATUS_INVOICED;
    String ORDEREVENTNAME_ORDERINVOICESTATUS_NOTINVOICED = "OrderInvoiceStatus-" + ORDER_INVOICE_STATUS_NOTINVOICED;
    String ORDEREVENTNAME_ORDERINVOICESTATUS_PARTINVOICED = "OrderInvoiceStatus-" + ORDER_INVOICE_STATUS_PARTINVOICED;
    /**
     * Built from the order status text "EXPORTED", which gives "OrderExportStatus-EXPORTED", the
     * same string the export status constant would produce.
     */
    String ORDEREVENTNAME_ORDEREXPORTSTATUS_EXPORTED = "OrderExportStatus-" + ORDER_STATUS_EXPORTED;
    String ORDEREVENTNAME_ORDEREXPORTSTATUS_NOTEXPORTED = "OrderExportStatus-" + ORDER_EXPORT_STATUS_NOTEXPORTED;

    /**
     * Key of the document number series for seller orders.
     */
    String SERIES_SELLERORDER_DOCUMENTNO = "SellerOrder.DocumentNo";

    @Deprecated
    public static final String SERIES_ORDER_DOCUMENTNO_DEFAULT_NUMBER_PATTERN = "0000000";
    /**
     * Is property, that describes how to treat bundles during order creation.
     * @deprecated
     */
    @Deprecated
    public static final String BUNDLED_ITEM_HANDLING_ON_ORDERCREATION = "BundledItemsOnOrderCreation";

    /**
     * Pricing modes; net prices exclude tax and gross prices include it.
     */
    String PRICING_NET="NET";
    String PRICING_GROSS="GROSS";

    /**
     * Notification types for errors during order creation.
     *
     */
    public static final String ORDER_CREATION_ERROR_PERSISTENCE_FAILURE = "OrderPersistenceFailure";
    /**
     * All four of these texts are reported as the notification type when order creation fails at
     * the named step.
     */
    public static final String ORDER_CREATION_ERROR_BASKET_MISSING = "BasketMissing";
    public static final String ORDER_CREATION_ERROR_ORDER_MISSING = "OrderMissing";
    public static final String ORDER_CREATION_ERROR_COPY_PRODUCTLINEITEMS = "CopyLineItemsFailed";


    /**
     * License transaction type Order.
     */
    public static final String ORDER_LICENSE_TRANSACTION_TYPE = "order";

}
