package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnrConstants;

/**
 * Collects string and integer constants for baskets
 */
public interface BasketConstants extends LineItemCtnrConstants
{
    /** Constant defines basket is open*/
    int BASKET_OPEN = 0;

    /** Basket status names */
    String BASKET_STATUS_OPEN = "OPEN";

    /** Constant defines basket is invalid*/
    int BASKET_INVALID = 1;

    /** Basket status name*/
    String BASKET_STATUS_INVALID = "INVALID";

    /** Constant defines basket is ordered*/
    int BASKET_ORDERED = 2;

    /** Basket status name */
    String BASKET_STATUS_ORDERED = "ORDERED";

    /** Constant defines that state is unspecified (used within cleanup process)*/
    int BASKET_UNSPECIFIED = 3;

    /** Basket status name*/
    String BASKET_STATUS_UNSPECIFIED = "UNSPECIFIED";

    /** Constant defines that basket has expired*/
    int BASKET_EXPIRED = 4;

    /** Basket status name*/
    String BASKET_STATUS_EXPIRED = "EXPIRED";

    /** Constant defines that the recurring process of this basket was finished (all orders were created) */
    int BASKET_RECURRING = 21;

    /** Basket status name*/
    String BASKET_STATUS_RECURRING = "RECURRING";

    /** Basket type*/
    int BASKETTYPE_STANDARD = 0;

    /** Basket type */
    String BASKET_TYPE_STANDARD = "STANDARD";

    /**
     * Basket type is requisition
     */
    int BASKETTYPE_REQUISITION = 10;

    /** Basket type */
    String BASKET_TYPE_REQUISITION = "REQUISITION";

    /**
     * Basket type is recurring
     */
    int BASKETTYPE_RECURRING = 11;

    /** Basket type */
    String BASKET_TYPE_RECURRING = "RECURRINGBASKET";

    // Global parameters for basket handling

    /** Session scope */
    String BASKET_EXPIRATION_TYPE_SESSION = "Session";

    /** Time scope */
    String BASKET_EXPIRATION_TYPE_TIME = "Time";

    /** When basket.addProduct( aProduct ) method is used this addProduct method has 3 behaviours: */
    String BASKET_ADDPRODUCT_NOCONTROLS = "NoControls";

    /** Duplicates are not allowed and will cause an error message */
    String BASKET_ADDPRODUCT_DISALLOWREPEATS = "DisallowRepeats";

    /** Merges the quantity of duplicate products without caring for the acceptable steps */
    String BASKET_ADDPRODUCT_MERGEQUANTITIES = "MergeQuantities";

    /**
     * Enter the value 'Preserve' to keep the bundled items in the basket even if
     * their parent item does not contain a dynamic bundle object which defines them as bundled items.
     * @deprecated
     */
    @Deprecated
    String BASKET_PRESERVE_BUNDLEDITEMS = "Preserve";

    /**
     * Enter the value 'Prune' to remove the bundled items from the basket if
     * their parent item does not contain a dynamic bundle object which defines them as bundled items.
     * @deprecated
     */
    @Deprecated
    String BASKET_PRUNE_BUNDLEDITEMS = "Prune";

    /** Behaviour on adding to basket: Item status */
    String BASKET_ITEMSTATUS_ONLINE_ONLY = "OnlineOnly";

    /** Behaviour on adding to basket: Item status */
    String BASKET_ITEMSTATUS_ONLINE_OR_OFFLINE = "OnlineOrOffline";

    /** Behaviour on adding to basket: Foreign product addition: Name of the preferences parameter */
    @Deprecated
    String BASKET_FOREIGN_PRODUCT_ADDITION = "BasketForeignProductAddition";

    /** Behaviour on adding to basket: Foreign product addition: Possible value for the preference*/
    @Deprecated
    String BASKET_FOREIGN_PRODUCT_ADDITION_DISALLOWED = "Disallowed";

    /** Behaviour on adding to basket: Foreign product addition: Possible value for the preference*/
    @Deprecated
    String BASKET_FOREIGN_PRODUCT_ADDITION_ALLOWED = "Allowed";

    /** Behaviour on adding to basket: Acceptable item type: Name of preferences parameter*/
    @Deprecated
    String BASKET_ACCEPTED_ITEM_TYPE = "BasketAcceptedItemType";

    /**
     * Behaviour on adding to basket: Acceptable item type: Possible value for preference.
     */
    @Deprecated
    String BASKET_ITEMTYPE_OFFER_ONLY = "OfferOnly";

    /**
     * Behaviour on adding to basket: Acceptable item type: Possible value for preference.
     */
    @Deprecated
    String BASKET_ITEMTYPE_PRODUCT_ONLY = "ProductOnly";

    /**
     * Behaviour on adding to basket: Acceptable item type: Possible value for preference.
     */
    @Deprecated
    String BASKET_ITEMTYPE_OFFER_OR_PRODUCT = "OfferOrProduct";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_LIFETIME_MINS = "BasketLifetime";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_IN_HISTORY_LIFETIME_HRS = "BasketInHistoryLifetime";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_MAX_HISTORYSIZE = "BasketMaxHistorySize";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_MAX_ITEMSIZE = "BasketMaxItemSize";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_EXPIRATION_TYPE = "BasketExpirationType";

    /** Name of the configuration parameter to set the preferences. */
    String BASKET_ADDPRODUCT_BEHAVIOUR = "BasketAddProductBehaviour";

    /** Shop preference parameter name for terms and conditions for basket*/
    String BASKET_TERMS_AND_CONDITIONS = "BasketTermsAndConditions";

    /** Basket scoped configuration parameter: Which item status shall be accepted by the basket. */
    String BASKET_ACCEPTED_ITEM_STATUS = "BasketAcceptedItemStatus";

    /** The name of the cookie used holding the cart uuid */
    String BASKET_CART_COOKIE_NAME = "cyrinor.user.cookie.cartCookieName";

    /** The cookie domain setting for the basket-cookie */
    String BASKET_CART_COOKIE_DOMAIN = "cyrinor.basket.cookie.domain";

    /** The cookie path setting for the basket-cookie */
    String BASKET_CART_COOKIE_PATH = "cyrinor.basket.cookie.path";

    /** The cookie comment setting for the basket-cookie */
    String BASKET_COOKIE_COMMENT = "cyrinor.basket.cookie.comment";

    /**
    * Session cookie should not be accessible for client side scripting
    */
    String BASKET_COOKIE_HTTPONLY = "cyrinor.basket.cookie.httpOnly";

    /** set if basket cookie has to be delivered using HTTPS only;
     * @deprecated - obsolete
     */
    @Deprecated
    String BASKET_COOKIE_SECURE = "cyrinor.basket.cookie.secure";

    /** Batch cleanup basket process configuration */
    String MAX_BASKETS_REMOVED_PER_CLEANUP = "MaxBasketsRemovedPerCleanup";

    /** Batch cleanup basket process configuration */
    String MAX_BASKETS_MOVED_TO_HISTORY_PER_CLEANUP = "MaxBasketsMovedToHistoryPerCleanup";

    /**
     * Adding a static bundle to an LineItemCtnr allows to define if the bundle items shall be
     * added also. This can be specified with this parameter name.
     */
    String BUNDLED_ITEM_HANDLING_ON_ADDPRODUCT = "BundledItemsOnAddProductToBasket";

    /**
     * Period in which the stored basket is invalidated/deleted for guest customers.
     */
    String BASKET_LIFETIME_FOR_GUESTS = "BasketLifetimeForGuests";


    /**
     * The maximum allowed quantity value of a single line item.
     */
    String BASKET_MAX_ITEMQUANTITY = "BasketMaxItemQuantity";

    /**
     * Default basket lifetime in minutes
     */
    long DEFAULT_BASKET_LIFETIME_MINS = 240;

    /**
     * Default basket lifetime in days for guests.
     */
    int DEFAULT_BASKET_LIFETIME_FOR_GUESTS = 14;

    /**
     * Default basket history lifetime in hours
     */
    long DEFAULT_BASKET_IN_HISTORY_LIFETIME_HRS = 240;

    /**
     * Default basket max history size
     */
    int DEFAULT_BASKET_MAX_HISTORYSIZE = 10;

    /**
     * Default basket max item size
     */
    int DEFAULT_BASKET_MAX_ITEMSIZE = 50;

    /**
     * Default basket expiration type
     */
    String DEFAULT_BASKET_EXPIRATION_TYPE = BASKET_EXPIRATION_TYPE_SESSION;


    /**
     * Default basket foreign product addition
     * @deprecated
     */
    @Deprecated
    String DEFAULT_BASKET_FOREIGN_PRODUCT_ADDITION = BASKET_FOREIGN_PRODUCT_ADDITION_DISALLOWED;

    /**
     * Default acceptable item status for basket
     */
    String DEFAULT_BASKET_ACCEPTED_ITEM_STATUS = BASKET_ITEMSTATUS_ONLINE_ONLY;

    /**
     * Default acceptable item type for basket
     * @deprecated
     */
    @Deprecated
    String DEFAULT_BASKET_ACCEPTED_ITEM_TYPE = BASKET_ITEMTYPE_OFFER_ONLY;


    /**
     * Default add product behaviour
     */
    String DEFAULT_BASKET_ADDPRODUCT_BEHAVIOUR = BASKET_ADDPRODUCT_MERGEQUANTITIES;

    /**
     * Default line item merge group
     */
    Integer DEFAULT_BASKET_LINEITEM_MERGE_GROUP = Integer.valueOf(0);

    // Default parameters for BatchCleanup basket process

    /** Keep all dereferenced baskets by default.
     * @deprecated - obsolete
     */
    @Deprecated
    int DEFAULT_MAX_BASKETS_REMOVED_PER_CLEANUP = 0;

    /**
     * The default maximum number of baskets moved to the baskets history table
     * per cleanup run.
     * @deprecated - obsolete
     */
    @Deprecated
    int DEFAULT_MAX_BASKETS_MOVED_TO_HISTORY_PER_CLEANUP = 100;


    /**
     * Session constant BasketUUIDs. This is a set.
     * @deprecated - obsolete
     */
    @Deprecated
    String SESSION_BASKET_UUID_NAME = "BasketUUIDs";

    /**
     * Session constant Basket.
     * @deprecated - obsolete
     */
    @Deprecated
    String SESSION_BASKET = "Basket";

    /** State Group BasketStatus */
    String STATEGROUP_BASKETSTATUS = "BasketStatus";

    /** State Group for BasketType */
    String STATEGROUP_BASKETTYPE = "BasketType";

    /** Name of the Event Class */
    String BASKET_EVENTCLASS = "BasketEvent";

    /** Name of the Event Class for BasketIteratorEvent*/
    String BASKET_ITERATOR_EVENTCLASS = "BasketIteratorEvent";

    // Error names for validation errors

    /** The shiptoaddress is missing*/
    String ERROR_BASKET_VALIDATION_SHIPTOADDRESS_MISSING = "ShipToAddressMissing";

    /** The invoicetoaddress is missing*/
    String ERROR_BASKET_VALIDATION_INVOICETOADDRESS_MISSING = "InvoiceToAddressMissing";

    /** The shipping method is missing */
    String ERROR_BASKET_VALIDATION_SHIPPINGMETHOD_MISSING = "ShippingMethodMissing";

    /** One shipping method is invalid*/
    String ERROR_BASKET_VALIDATION_SHIPPINGMETHOD_INVALID = "ShippingMethodInvalid";

    /** The maximum item size of the line item container is exceeded*/
    String ERROR_BASKET_VALIDATION_MAX_ITEM_SIZE_EXCEEDED = "MaxItemSizeExceeded";

    /** The maximum order value of a line item container is exceeded */
    String ERROR_BASKET_VALIDATION_MAX_VALUE_EXCEEDED = "MaxValueExceeded";

    /** The minimal order value of a line item container is not reached*/
    String ERROR_BASKET_VALIDATION_MIN_VALUE_EXCEEDED = "MinValueExceeded";

    /** One product of the line item container is out of online*/
    String ERROR_BASKET_VALIDATION_PRODUCT_NOT_ONLINE = "ProductNotOnline";

    /** One product of the line item container has no price*/
    String ERROR_BASKET_VALIDATION_PRODUCT_NO_PRICE = "ProductNoPrice";

    /** The tax class of the product is invalid (e.g. the tax class does not exist)*/
    String ERROR_BASKET_VALIDATION_PRODUCT_NO_TAX_CLASS = "ProductNoTaxClass";

    /** It is requested that the stock in the inventory is used for the validation and one product item
     * in the basket is not in stock.
     */
    String ERROR_BASKET_VALIDATION_PRODUCT_WITH_MISSING_INVENTORY = "ProductWithMissingInventory";

    /** The request parameter <code>PreventRetailSetSelling</code> is used and a retail set is not allowed*/
    String ERROR_BASKET_VALIDATION_PRODUCT_IS_A_RETAILSET = "ProductIsARetailSet";

    /** The request parameter <code>PreventDependentProductSelling</code> is used and a dependent product is not allowed*/
    String ERROR_BASKET_VALIDATION_PRODUCT_IS_DEPENDENT = "ProductIsDependent";

    /** One of the products in the line item container is not accessible for the current user*/
    String ERROR_BASKET_VALIDATION_PRODUCT_NOT_ACCESSIBLE = "ProductNotAccessible";

    /** The product status is ONLINE or STAGING but it is not in the allowed life cycle status based on the configured preference property */
    String ERROR_BASKET_VALIDATION_PRODUCT_LIFE_CYCLE = "ProductOutOfLifeCycle";

    /** At least one product is missing in inventory. */
    String ADJUSTMENT_BASKET_VALIDATION_PRODUCT_WITH_MISSING_INVENTORY = "ProductWithMissingInventory";

    /** The attached warranty is not applicable for the other items.
     */
    String ADJUSTMENT_BASKET_VALIDATION_WARRANTY_INVALID = "InvalidWarranty";

    /** No payment instrument is found. */
    String ERROR_BASKET_VALIDATION_PAYMENT_MISSING = "PaymentMissing";

    /** The payment instrument which is ring fenced to the basket is not applicable to it any longer. */
    String ERROR_BASKET_VALIDATION_PAYMENT_NOT_APPLICABLE = "PaymentNotApplicable";

    /** No items in the LineItemCtnr. */
    String ERROR_BASKET_VALIDATION_EMPTY_BASKET = "EmptyBasket";


    /** The wrong basket status. */
    String ERROR_BASKET_VALIDATION_WRONG_STATUS = "WrongBasketStatus";

    /** The basket is not entirely covered by contract(s). */
    String ERROR_BASKET_VALIDATION_BASKET_NOT_COVERED = "BasketNotCovered";

    /** The basket is covered too much by contract(s). */
    String ERROR_BASKET_VALIDATION_BASKET_TOO_MUCH_COVERED = "TooMuchCovered";

    /** The startdate of a recurring basket is in the past. */
    String ERROR_BASKET_VALIDATION_RECURRING_BASKET_STARTDATE_IN_THE_PAST = "RecurringBasketStartDateInThePast";

    /** The end date of a recurring basket is before the startdate. */
    String ERROR_BASKET_VALIDATION_RECURRING_BASKET_ENDDATE_BEFORE_STARTDATE = "RecurringBasketEndDateBeforeStartDate";

    /** The terms and conditions for the basket are not completly defined. */
    String ERROR_BASKET_VALIDATION_TERMS_AND_CONDITIONS = "TermsAndConditionsError";

    /** No taxation service is available */
    String ERROR_BASKET_VALIDATION_NO_TAXATION_SERVICE = "NoTaxationServiceAvailable";

    /** Invalid desired delivery date. */
    String ERROR_BASKET_VALIDATION_INVALID_DESIRED_DELIVERY_DATE = "InvalidDesiredDeliveryDate";

    /** One or more warranties are invalid */
    String ERROR_BASKET_VALIDATION_WARRANTY_INVALID = "WarrantyInvalid";

    /** The basket calculation is invalid. */
    String ERROR_BASKET_VALIDATION_CALCULATION_INVALID = "BasketCalculationInvalid";

    // parameters used as argument to validateBasket



    /** Stop on the first error occurrence */
    String BASKET_VALIDATION_STOP_ON_ERROR = "StopOnError";

    /** Stop on the first error occurrence but finish validation of actual validation scope */
    String BASKET_VALIDATION_STOP_ON_ERROR_FINISH_SCOPE = "StopOnErrorFinishScope";

    /** Never stop (used to find all possible errors)*/
    String BASKET_VALIDATION_NEVER_STOP = "NeverStop";


    // Adjustments during basket validation

    /** The ship to address was set*/
    String ADJUSTMENT_BASKET_VALIDATION_SHIPTOADDRESS_SET = "ShipToAddressWasSet";

    /** The invoice to address was set*/
    String ADJUSTMENT_BASKET_VALIDATION_INVOICETOADDRESS_SET = "InvoiceToAddressWasSet";

    /** A valid payment instrument was set.  */
    String ADJUSTMENT_BASKET_VALIDATION_PAYMENT_SET = "PaymentWasSet";

    /** The warranty was removed during validation. */
    String ADJUSTMENT_BASKET_VALIDATION_WARRANTY_REMOVED = "WarrantyRemoved";

    /** The product was removed during validation. */
    String ADJUSTMENT_BASKET_VALIDATION_PRODUCT_REMOVED = "ProductRemovedNoInventory";

    /** The quantity of the line item was updated since the inventory level insufficient. */
    String ADJUSTMENT_BASKET_VALIDATION_QUANTITY_UPDATED_INSUFFICIENT_INVENTORY = "QuantityUpdatedInsufficientInventory";

    /** The shipping method was set. (Was not applicable any longer for the supported domains.)*/
    String ADJUSTMENT_BASKET_VALIDATION_SHIPPINGMETHOD_SET = "ShippingMethodWasSet";

    // Error names for errors occurrence during add product to basket

    /** One product of the line item container is out of online*/
    String ERROR_ADD_TO_BASKET_PRODUCT_NOT_ONLINE = "ProductNotOnline";

    /** One of the products in the line item container is not accessible for the current user*/
    String ERROR_ADD_TO_BASKET_PRODUCT_NOT_ACCESSIBLE = "ProductNotAccessible";

    /** One product of the line item container has no price*/
    String ERROR_ADD_TO_BASKET_PRODUCT_NO_PRICE = "ProductNoPrice";

    /** The tax class of the product is invalid (e.g. the tax class does not exist)*/
    String ERROR_ADD_TO_BASKET_PRODUCT_NO_TAX_CLASS = "ProductNoTaxClass";

    /** The product status is ONLINE or STAGING but it is not in the allowed life cycle status based on the configured preference property */
    String ERROR_ADD_TO_BASKET_PRODUCT_LIFE_CYCLE = "ProductOutOfLifeCycle";

    /** A variation master shall be added but the added product has a different product type*/
    String ERROR_ADD_TO_BASKET_WRONG_TYPE_VARIATION_MASTER = "WrongProductTypeVariationMaster";

    /** The the parameter CreateGiftCertificate is set to true and an order order sequenced product is added
     * to the basket but the required information are not provided.
     */
    String ERROR_ADD_TO_BASKET_MISSING_ONLINE_GIFT_CARD_INFORMATION = "MissingOnlineGiftCertificateInformation";

    /** The the product option value is set to create the gift certificate and an order order
     * sequenced product is added to the basket but the required address information are not provided and
     * can not be created.
     */
    String ERROR_ADD_TO_BASKET_GIFT_CERTIFICATE_ADDRESS_CREATION = "GiftCertificateAddressCreationFailed";

    /** The the product option value is set to use the shipto address to create the gift certificate and an order order
     * sequenced product is added to the basket but the required address information in the shipto address are not valid.
     */
    String ERROR_ADD_TO_BASKET_GIFT_CERTIFICATE_INVALID_SHIP_TO_ADDRESS = "GiftCertificateInvalidShipToAddress";

    /**
     * Product is not expected type.
     * @deprecated - obsolete
     */
    @Deprecated
    String ERR_PRODUCT_WRONG_TYPE = "ProductWrongType";

    /** Adding of product or quantity update is denied as it would exceed BasketMaxItemQuantity. */
    String ERROR_ADD_TO_BASKET_MAX_ITEM_QUANTITY_EXCEEDED = "MaxItemQuantityExceeded";

    /** Adding the product would exceed the maximum number of allowed line items. */
    String ERROR_ADD_TO_BASKET_MAX_ITEM_SIZE_EXCEEDED = "MaxItemSizeExceeded";

    /**
     * Product is from foreign site.
     * @deprecated - since BasketForeignProductAddition is deprecated
     */
    @Deprecated
    String ERR_PRODUCT_FROM_FOREIGN_SITE = "ProductFromForeignSite";

    /** The same product is already there in the line item container. */
    String ERROR_ADD_TO_BASKET_PRODUCT_ALREADY_IN_BASKET_ERROR = "ProductAlreadyInBasket";

    /** The the parameter PreventRetailSetSelling is used and a retail set is not allowed*/
    String ERROR_ADD_TO_BASKET_PRODUCT_IS_A_RETAILSET = "ProductIsARetailSet";

    /** The the parameter PreventDependentProductSelling is used and a dependent product is not allowed*/
    String ERROR_ADD_TO_BASKET_PRODUCT_IS_DEPENDENT = "ProductIsDependent";

    /** Negative quantity given (0 is allowed) */
    String ERROR_ADD_TO_BASKET_NEGATIVE_QUANTITY = "NegativeQuantity";

    /** Product selected has a quantity unit which differs from the product's default */
    String ERROR_ADD_TO_BASKET_QUANTITY_UNIT_MISMATCH = "QuantityUnitMismatch";

    /** A reason that it was not able to add the product to the basket. */
    String ERROR_ADD_TO_BASKET_UNKNOWN_REASON = "UnknownReason";


    // Error names for errors occurrence during update quantity of line item

   /** Negative quantity given (0 is allowed) */
    String ERROR_UPDATE_QUANTITY_BASKET_NEGATIVE_QUANTITY = "NegativeQuantity";

    /** Updating of basket item quantity denied as it would exceed BasketMaxItemQuantity. */
    String ERROR_UPDATE_QUANTITY_MAX_ITEM_QUANTITY_EXCEEDED = "MaxItemQuantityExceeded";

    /** Update must cause entry in basket be at least the value given as MinQuantity. */
    String ERROR_UPDATE_QUANTITY_MIN_ITEM_QUANTITY_EXCEEDED = "MinItemQuantityExceeded";

    // Error names for errors occurrence during update variation of line item


    /** A reason that it was not possible to add the variation to the basket. */
    String ERROR_UPDATE_VARIATION_UNKNOWN_REASON = "UnknownReason";
}
