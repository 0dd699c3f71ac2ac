package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Document Type Definition for the import and export of a list of SCALED
 * PRICES.
 *
 * IMPORT PARAMETERS
 * <ul>
 *   <li><b>"sku"</b> is sku of the product.
 *   <li><b>"user-group-id"</b> contains the user group id.
 *   <li><b>"user-group-domain"</b> contains the user group domain to which
 * user group belongs to.
 *   <li><b>"currency"</b> contains the currency of the price.
 *   <li><b>"net-price"</b> if "true" prices are net prices.
 * </ul>
 *
 * <p>SAMPLE INPUT Data
 *
 * <pre><code>
 * &lt;data>
 *   &lt;scaled-price sku="TOY-1234" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="EUR" net-price="true">
 *     &lt;price-entries>
 *       &lt;price-entry quantity="1">100.00&lt;/price-entry>
 *       &lt;price-entry quantity="50">90.00&lt;/price-entry>
 *       &lt;price-entry quantity="100">80.00&lt;/price-entry>
 *     &lt;/price-entries>
 *   &lt;/scaled-price>
 *   &lt;scaled-price sku="TOY-1234_WHITE" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="EUR" net-price="true">
 *     &lt;price-entries>
 *       &lt;price-entry quantity="1">100.00&lt;/price-entry>
 *       &lt;price-entry quantity="50">90.00&lt;/price-entry>
 *       &lt;price-entry quantity="100">80.00&lt;/price-entry>
 *     &lt;/price-entries>
 *   &lt;/scaled-price>
 *   &lt;scaled-price sku="BEN-2345" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="USD" net-price="true">
 *     &lt;price-entries>
 *       &lt;price-entry quantity="1">100.00&lt;/price-entry>
 *       &lt;price-entry quantity="50">90.00&lt;/price-entry>
 *       &lt;price-entry quantity="100">80.00&lt;/price-entry>
 *     &lt;/price-entries>
 *   &lt;/scaled-price>
 * &lt;/data>
 * </code></pre>
 * </p>
 *
 */
public interface DTDScaledPrice extends DTD
{
    /** defines the price element name */
    public static final String ELEMENT_SCALED_PRICE = "scaled-price";

    /** defines the attribute ref sku name */
    public static final String ATTRIBUTE_REF_SKU = "sku";
    
    /** defines the attribute usergroupid name */
    public static final String ATTRIBUTE_REF_USER_GROUP_ID = "user-group-id";
    
    /** defines the attribute group domain name */
    public static final String ATTRIBUTE_REF_USER_GROUP_DOMAIN = "user-group-domain";
    
    /** defines the attribute currency name */
    public static final String ATTRIBUTE_REF_CURRENCY = "currency";

    /** defines the net price name */
    public static final String ELEMENT_NET_PRICE = "net-price";

    /** defines the price entries element name */
    public static final String ELEMENT_PRICE_ENTRIES = "price-entries";

    /** defines the price entry element name */
    public static final String ELEMENT_PRICE_ENTRY = "price-entry";

    /** defines the attribute quantity name */
    public static final String ATTRIBUTE_QUANTITY = "quantity";

}
