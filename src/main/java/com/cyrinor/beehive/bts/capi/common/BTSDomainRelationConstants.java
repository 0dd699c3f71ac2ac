package com.cyrinor.beehive.bts.capi.common;

/**
 * Each relation type string pairs with a USING code of 1 and a PROVIDING code of 2. The numbers
 * are the same for all four types, so a code only means something together with its type string.
 */
public interface BTSDomainRelationConstants
{

    /**
     * Type of {@link DomainRelation} - Used in shipping
     */
    public static final String SHIPPING_METHOD = "SHIPPING_METHOD";

    /**
     * Used in Shipping (Using Class)
     */
    public static final int SHIPPING_METHOD_USING = 1;

    /**
     * Used in Shipping (Providing Class)
     */
    public static final int SHIPPING_METHOD_PROVIDING = 2;

    /**
     * handling method.
     */
    public static final String HANDLING_METHOD = "HANDLING_METHOD";

    /**
     * the using class.
     */
    public static final int HANDLING_METHOD_USING = 1;

    /**
     * the providing class.
     */
    public static final int HANDLING_METHOD_PROVIDING = 2;

    /**
     * payment method.
     */
    public static final String PAYMENT_METHOD = "PAYMENT_METHOD";

    /**
     * the using class.
     */
    public static final int PAYMENT_METHOD_USING = 1;

    /**
     * the providing class.
     */
    public static final int PAYMENT_METHOD_PROVIDING = 2;

    /**
     * tax class.
     */
    public static final String TAX_CLASS = "TAX_CLASS";

    /**
     * the using class.
     */
    public static final int TAX_CLASS_USING = 1;

    /**
     * the providing class.
     */
    public static final int TAX_CLASS_PROVIDING = 2;

}
