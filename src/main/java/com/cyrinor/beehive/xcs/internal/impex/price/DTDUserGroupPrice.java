package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Document Type Definition for the import and export of a list of
 * USER GROUP PRICES.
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
 * 		&lt;user-group-price sku="TOY-1234" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="EUR" net-price="true">
 * 			&lt;price net-price="true">100.00&lt;/price>
 * 		&lt;/user-group-price>
 * 		&lt;user-group-price sku="TOY-1234_WHITE" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="EUR" net-price="true">
 * 			&lt;price net-price="true">10.00&lt;/price>
 * 		&lt;/user-group-price>
 * 		&lt;user-group-price sku="BEN-2345" user-group-id="B2BRETAILERS" user-group-domain="XCS" currency="USD" net-price="false">
 * 			&lt;price net-price="true">1.00&lt;/price>
 * 		&lt;/user-group-price>
 * &lt;/data>
 * </code></pre>
 * </p>
 *
 */
public interface DTDUserGroupPrice extends DTD
{
    /** Defines the price element name */
    public static final String ELEMENT_USER_GROUP_PRICE = "user-group-price";

    /** Defines the attribute ref sku name */
    public static final String ATTRIBUTE_REF_SKU = "sku";

    /** Defines the attribute usergroupid name */
    public static final String ATTRIBUTE_REF_USER_GROUP_ID = "user-group-id";

    /** Defines the attribute group domain name */
    public static final String ATTRIBUTE_REF_USER_GROUP_DOMAIN = "user-group-domain";

    /** Defines the attribute currency name */
    public static final String ATTRIBUTE_REF_CURRENCY = "currency";

    /** Defines the price name */
    public static final String ELEMENT_PRICE = "price";

    /** Defines the net price name */
    public static final String ATTRIBUTE_NET_PRICE = "net-price";

}
