package com.cyrinor.beehive.bts.pipelet.common;

/**
 * This class contains names of dictionary parameters, input and output
 * values of pipelets.
 */
public abstract class PipelineConstants extends com.cyrinor.beehive.xcs.pipelet.common.PipelineConstants
{
    /**
     * Defines the name of the dictionary field that carries the string name is of the payment method
     * selected by the user.
     * <P><B>Dictionary key:</B> PaymentMethodUserSelection
     * <P><B>Type:</B> String
     * <P><B>Direction:</B> in/out
     */
    public static final String FD_PAYMENT_USER_SELECTION = "PaymentMethodUserSelection";

    /**
     * Defines the name of the dictionary field that carries the string name is of the shipping method
     * selected by the user.
     * <P><B>Dictionary key:</B> ShippingMethodUserSelection
     * <P><B>Type:</B> String
     * <P><B>Direction:</B> in/out
     */
    public static final String FD_SHIPPING_USER_SELECTION = "ShippingMethodUserSelection";

    /**
     * Defines the name of the dictionary field that carries the ID of
     * a product reference object.
     * <P><B>Dictionary key:</B> ProductRefID
     * <P><B>Type:</B> String, java.lang.String or java.util.UUID
     * <P><B>Direction:</B> in
     */
    public static final String FD_PRODUCTREF_ID = "ProductRefID";

    /**
     * Defines the name of the dictionary field that carries the Set of IDs of
     * product reference objects.
     * <P><B>Dictionary key:</B> ProductRefIDs
     * <P><B>Type:</B> java.util.Set (java.lang.String)
     * <P><B>Direction:</B> in
     */
    public static final String FD_PRODUCTREF_ID_SET = "ProductRefIDs";

    /**
     * Defines the name of the dictionary field that carries the ID of an order.
     * <P><B>Dictionary key:</B> OrderID
     * <P><B>Type:</B> String, java.lang.String or java.util.UUID
     * <P><B>Direction:</B> in
     */
    public static final String FD_ORDER_ID = "OrderID";

    /**
     * Defines the name of the dictionary field that carries the Set of IDs of orders.
     * <P><B>Dictionary key:</B> OrderIDs
     * <P><B>Type:</B> java.util.Set (java.lang.String)
     * <P><B>Direction:</B> in
     */
    public static final String FD_ORDER_ID_SET = "OrderIDs";

    /**
     * Defines the name of the dictionary field that carries the ID of
     * an order reference object.
     * <P><B>Dictionary key:</B> OrderRefID
     * <P><B>Type:</B> String, java.lang.String or java.util.UUID
     * <P><B>Direction:</B> in
     */
    public static final String FD_ORDERREF_ID = "OrderRefID";

    /**
     * Defines the name of the dictionary field that carries the Set of IDs of
     * order reference objects.
     * <P><B>Dictionary key:</B> OrderRefIDs
     * <P><B>Type:</B> java.util.Set (java.lang.String)
     * <P><B>Direction:</B> in
     */
    public static final String FD_ORDERREF_ID_SET = "OrderRefIDs";

    /**
     * Defines the name of the dictionary field that carries the ID of
     * order's position object.
     * <P><B>Dictionary key:</B> LineItemID
     * <P><B>Type:</B> String, java.lang.String or java.util.UUID
     * <P><B>Direction:</B> in
     */
    public static final String FD_LINEITEM_ID = "LineItemID";

    /**
     * Defines the name of the dictionary field that carries the ID of an basket.
     * <P><B>Dictionary key field:</B> BasketID
     * <P><B>Type:</B> String, java.lang.String or java.util.UUID
     * <P><B>Direction:</B> in
     */
    public static final String FD_BASKET_ID = "BasketID";

    /**
     * Defines the name of the dictionary field that carries a quantity number.
     * <P><B>Dictionary key:</B> Quantity
     * <P><B>Type:</B> Long or java.lang.Long
     * <P><B>Direction:</B> in
     */
    public static final String FD_QUANTITY = "Quantity";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket
     */
    public static final String ER_BASKET = "ERROR_Basket";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket_Items
     */
    public static final String ER_BASKET_ITEMS = "ERROR_Basket_Items";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> Empty
     */
    public static final String ER_BASKET_EMPTY = "Empty";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket_Address
     */
    public static final String ER_BASKET_ADDRESS = "ERROR_Basket_Address";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket_Total
     */
    public static final String ER_BASKET_TOTAL = "ERROR_Basket_Total";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket_Prices
     */
    public static final String ER_BASKET_PRICES = "ERROR_Basket_Prices";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Basket_Product
     */
    public static final String ER_BASKET_PRODUCT = "ERROR_Basket_Product";

    /**
     * Defines the name the error dictionary field to signal an error condition of a pipelet or subpipeline.
     * <P><B>Dictionary key:</B> ERROR_Order_Product
     */
    public static final String ER_ORDER_PRODUCT = "ERROR_Order_Product";

    /**
     * Error Dictionary: Signal an error of a PaymentProviderNotifyInputPipelet execution.
     * <P><B>Dictionary key field:</B> ERROR_PaymentProviderNotify
     */
    public static final String ER_PAYMENT_NOTIFY = "ERROR_PaymentProviderNotify";

    /**
     * Dictionary parameter field that contains the payment status sent by the provider to the shop.
     * <P><B>Dictionary key:</B> PaymentStatus
     * <P><B>Optional</B>
     * <B>Type:</B> String
     * <P><B>Direction:</B> in
     */
    public static final String PAYMENT_STATUS = "PaymentStatus";

    /**
     * Notification Dictionary: Signal the payment is OK.
     * <P><B>Dictionary key field:</B> PaymentOK
     */
    public static final String ST_PAYMENT_OK = "PaymentOK";

    /**
     * Notification Dictionary: Signal the order does not exist in the shop system.
     * <P><B>Dictionary key field:</B> OrderNotAvailable
     */
    public static final String ST_ORDER_NOT_AVAILABLE = "OrderNotAvailable";

    /**
     * Notification Dictionary: Signal the payment method does not exist in the shop system.
     * <P><B>Dictionary key field:</B> PaymentMethodNotAvailable
     */
    public static final String ST_PAYMENTMETHOD_NOT_AVAILABLE = "PaymentMethodNotAvailable";

    /**
     * Notification Dictionary: Signal there is no response from the payment provider.
     * <P><B>Dictionary key field:</B> NoPaymentProviderResponse
     */
    public static final String ST_NO_PAYMENT_PROVIDER_RESPONSE = "NoPaymentProviderResponse";

    /**
     * Notification Dictionary: Signal the payment is incomplete: It is not able to processed
     * at the moment. The shop has to wait for a request from the payment system
     * to obtain the rest of the data
     * <P><B>Dictionary key field:</B> PaymentIncomplete
     */
    public static final String ST_PAYMENT_INCOMPLETE = "PaymentIncomplete";

    /**
     * Notification Dictionary: Signal the payment has failed.
     * <P><B>Dictionary key field:</B> PaymentFailed
     */
    public static final String ST_PAYMENT_FAILED = "PaymentFailed";

    /**
     * Notification Dictionary: This name is used to identify dictionary to store a PaymentProviderResponeObject
     * <P><B>Dictionary key field:</B> CreatePaymentProviderResponse
     */
    public static final String DN_CREATE_PAYMENT_PROVIDER_RESPONSE = "CreatePaymentProviderResponse";

    /**
     * Notification Dictionary: This name is used to identify dictionary to store a PaymentProviderResponeObject
     * <P><B>Dictionary key field:</B> ProcessPaymentProviderResponse
     */
    public static final String DN_PROCESS_PAYMENT_PROVIDER_RESPONSE = "ProcessPaymentProviderResponse";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a shop order.
     * <P><B>Dictionary key field:</B> Order
     */
    public static final String DN_ORDER = "Order";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a base order in a hierarchical order structure.
     * <P><B>Dictionary key field:</B> BaseOrder
     */
    public static final String DN_BASE_ORDER = "BaseOrder";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of order objects.
     * <P><B>Dictionary key field:</B> Orders
     */
    public static final String DN_ORDER_ITERATOR = "Orders";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of child order objects.
     * <P><B>Dictionary key field:</B> ChildOrders
     */
    public static final String DN_CHILDORDER_ITERATOR = "ChildOrders";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a target order.
     * <P><B>Dictionary key field:</B> TargetOrder
     */
    public static final String DN_TARGET_ORDER = "TargetOrder";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of target order baskets.
     * <P><B>Dictionary key field:</B> TargetOrders
     */
    public static final String DN_TARGET_ORDER_ITERATOR = "TargetOrders";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of consolidated order baskets.
     * <P><B>Dictionary key field:</B> ConsolidatedOrders
     */
    public static final String DN_CONSOLIDATED_ORDER_ITERATOR = "ConsolidatedOrders";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of history basket objects.
     * <P><B>Dictionary key field:</B> HistoryBaskets
     */
    public static final String DN_HISTORY_BASKET_ITERATOR = "HistoryBaskets";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the ProductRef
     * for further processing.
     * <P><B>Dictionary key field:</B> ProductRef
     */
    public static final String DN_PRODUCTREF	= "ProductRef";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the iterator of productRef.
     * <P><B>Dictionary key field:</B> ProductRefs
     * <P><B>Object type:</B> Iterator
     */
    public static final String DN_PRODUCTREF_ITERATOR = "ProductRefs";

    /**
     * This name is used to identify the dictionary field to store the available payment methods
     * <P>
     * <B>Dictionary key field:</B> PaymentMethods
     * <P>
     * <B>Object type:</B> Iterator
     */
    public static final String DN_PAYMENT_METHOD_ITERATOR = "PaymentMethods";

    /**
     * This name is used to identify the dictionary field to store the quantities hashtable
     * <P>
     * <B>Dictionary key field:</B> QuantitiesHashtable
     */
    public static final String DN_QUANTITIES_HASHTABLE = "QuantitiesHashtable";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a shop basket.
     * <P><B>Dictionary key field:</B> Basket
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a base basket in a hierarchical basket structure.
     * <P><B>Dictionary key field:</B> BaseBasket
     */
    public static final String DN_BASE_BASKET = "BaseBasket";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store
     * the iterator of basket objects.
     * <P><B>Dictionary key field:</B> Baskets
     */
    public static final String DN_BASKET_ITERATOR = "Baskets";

    /**
     * This name is used to identify the dictionary field to store the available shipping methods
     * <P>
     * <B>Dictionary key field:</B> ShippingMethods
     * <P>
     * <B>Object type:</B> Iterator
     */
    public static final String DN_SHIPPING_METHOD_ITERATOR = "ShippingMethods";

    /**
     * This name is used to identify the dictionary field to store the available shipping method
     * <P>
     * <B>Dictionary key field:</B> ShippingMethod
     * <P>
     * <B>Object type:</B> Integer
     */
    public static final String DN_SHIPPING_METHOD_ID = "ShippingMethod";

    /**
     * Used to define an purchase-/ distribution-calculationtarget-object.
     *
     * <P>
     * <B>Dictionary key field:</B> CalculationTarget
     */
    public static final String DN_CALCULATION_TARGET = "CalculationTarget";

    /**
     * Used to define an iterator over a collection of CalculationTargets.
     *
     * <P>
     * <B>Dictionary key field:</B> CalculationTargets
     */
    public static final String DN_CALCULATION_TARGET_ITERATOR = "CalculationTargets";

    /**
     * Used to define an inputStategroup-object. This field is needed for a pipeline.
     *
     * <P>
     * <B>Dictionary key field:</B> InputStateGroup
     */
    public static final String DN_INPUTSTATEGROUP = "InputStateGroup";

    /**
     * Used to define an inputStatename-object. This field is needed for a pipeline.
     *
     * <P>
     * <B>Dictionary key field:</B> InputStateName
     */
    public static final String DN_INPUTSTATENAME = "InputStateName";

    /**
     * This name is used to identify the dictionary field to store the object used
     * to represent an existing basket/order-position.
     * <P>
     * <B>Dictionary key field:</B> ProductLineItem
     */
    public static final String DN_PRODUCTLINEITEM = "ProductLineItem";

    /**
     * This name is used to identify the dictionary param to store iterator of existing basket/order-position.
     * <P>
     * <B>Dictionary key param:</B> ProductLineItems
     * <P>
     * <B>Object type:</B> Iterator
     */
    public static final String DN_PRODUCTLINEITEM_ITERATOR = "ProductLineItems";

    /**
     * This name is used to identify the dictionary field to store the object used
     * to represent an new basket/order-position.
     * <P>
     * <B>Dictionary key field:</B> NewProductLineItem
     */
    public static final String DN_NEW_PRODUCTLINEITEM = "NewProductLineItem";

    /**
     * This name is used to identify the dictionary param to store iterator of new basket/order-position.
     * <P>
     * <B>Dictionary key param:</B> NewProductLineItems
     * <P>
     * <B>Object type:</B> Iterator
     */
    public static final String DN_NEW_PRODUCTLINEITEM_ITERATOR = "NewProductLineItems";

    /**
     * This name is used for the name of the dictionary param field to store the tax rates.
     * <P>
     * <B>Dictionary key field:</B> TaxRates
     */
    public static final String DN_TAXRATES = "TaxRates";

    /**
     * This name is used for the name of the dictionary param field to store the tax jurisdiction code.
     * <P>
     * <B>Dictionary key field:</B> TaxJurisdictionCode
     */
    public static final String DN_TAXJURISDICTION_CODE = "TaxJurisdictionCode";

    /**
     * This name is used for the name of the dictionary param field to store the tax summary.
     * <P>
     * <B>Dictionary key field:</B> TaxSummary
     */
    public static final String DN_TAX_SUMMARY = "TaxSummary";

    /**
     * This name is used to identify the dictionary field to store the payment instrument infos
     * <P>
     * <B>Dictionary key field:</B> PaymentInstrumentInfos
     * <P>
     * <B>Object type:</B> Iterator
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO_ITERATOR = "PaymentInstrumentInfos";

    /**
     * This name is used to get the payment instrument info
     * <P>
     * <B>Dictionary key field:</B> PaymentInstrumentInfo
     * <P>
     * <B>Object type:</B> PaymentInstrumentInfo
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a payment method of the current basket /shop object.
     * <P><B>Dictionary key field:</B> PaymentMethod
     */
    public static final String DN_PAYMENT_METHOD = "PaymentMethod";

    /**
     * Notification Dictionary: This name is used to identify the dictionary field to store the object
     * used to represent a payment provider.
     * <P><B>Dictionary key field:</B> PaymentProvider
     */
    public static final String DN_PAYMENT_PROVIDER = "PaymentProvider";


    /**
     * Dictionary parameter field that contains the Basket type.
     * <P><B>Dictionary key:</B> BasketType
     * <P><B>Optional</B>
     * <B>Type:</B> String
     * <P><B>Direction:</B> in
     */
    public static final String BASKET_TYPE = "BasketType";

    /**
     * Dictionary parameter field that remove non positive quantity items from basket.
     * <P><B>Dictionary key:</B> RemoveNonPositiveQuantityItems
     * <P><B>Optional</B>
     * <B>Type:</B> Boolean
     * <P><B>Direction:</B> in
     */
    public static final String REMOVE_NON_POSITIVE_QUANTITY_ITEMS = "RemoveNonPositiveQuantityItems";
}
