package com.cyrinor.beehive.xcs.internal.impex.product;

/**
 *  Constants used for preferences in the property bundle for the
 *  preference context "Preference.Impex".
 */
public abstract class PreferenceConstants extends com.cyrinor.beehive.xcs.internal.impex.common.PreferenceConstants {

    /**
     * Prefix for product preferences, Relative to Preference.Impex.
     */
    private static final String PRODUCT_PREF_PREFIX = "Product.";

    /**
     *  Flag signals if product should be deleted even if it has offerings.
     *  Boolean value. If true delete offer first then delete product.
     *  If false do not delete the product if basic product has offerings.
     */
    public static final String PREF_DELETE_PRODUCT_WITH_OFFERS = PRODUCT_PREF_PREFIX + "DeleteProductWithOffers";

    /**
     *  Flag signals if product IDs in the offering data field fields are to be
     *  set to NULL for products that are deleted (exist in offering export).
     *  Boolean value. If true set productID fields to NULL otherwise
     *  do not set the productID to NULL
     */
    public static final String PREF_SET_OFFERED_PRODUCT_ID_TO_NULL = PRODUCT_PREF_PREFIX + "SetOfferedProductIDToNull";
}
