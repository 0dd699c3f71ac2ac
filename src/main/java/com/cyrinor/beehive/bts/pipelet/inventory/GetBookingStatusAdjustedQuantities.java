package com.cyrinor.beehive.bts.pipelet.inventory;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This pipelet takes the booking status as input parameter and adjusts to this the quantity which can really be in the basket.
 * If some products were in stock and some not. only the items which were in stock be in the basket. It uses the following input:
 * <br/>
 * <ul>
 * <li>The basket
 * <li>The ProductMgr.
 * </ul>
 * </br>
 * <b>INPUT PARAMETERS:</b>
 * <ul>
 * <li>Basket</li>
 * <li>BookingStatus</li>
 * <li>AdjustedItems - optional</li>
 * </ul>
 * <b>OUTPUT PARAMETERS:</b>
 * <ul>
 * <li>NotAvailableProducts - optional: iterator over the products which are not in stock.</li>
 * <li>AdjustedItems - optional: map of the line item uuids which had to be adjusted to the reasons why they were adjusted</li>
 * <li>isOrderable - boolean: flag if this order is orderable at all which means there is minimun 1 item here</li>
 * <li>Quantity_&lt;line item uuid&gt; - the formatted adjusted quantity of each line item</li>
 * </ul>
 */
public class GetBookingStatusAdjustedQuantities extends Pipelet {

    /**
     * Result of booking routine which products can be booked and which not.
     */
    public static final String DN_BOOKING_STATUS = "BookingStatus";

    /**
     * The basket containing the items to book.
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Map of items which were not available in case the amount was less then requested.
     */
    public static final String DN_ADJUSTED_ITEMS = "AdjustedItems";

    /**
     * List of products which are currently not availavle at all (not in stock)
     */
    public static final String DN_NOT_AVAILABLE_PRODUCTS = "NotAvailableProducts";

    /**
     * key prefix patternt which will be used to set pli-specific quantity.
     */
    private final static String LOOKUP_PREFIX = "Quantity_";

    /**
     * The manager is resolved once in init and reused by every execution of this pipelet instance.
     */
    private ProductMgr productMgr;

    /**
     * Out boolean parameter name which indicates if this order is orderable at all which means there is minimun 1 item here.
     */
    public static final String DN_IS_ORDERABLE = "isOrderable";

    /**
     * This method resolves the ProductMgr.
     * 
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException {
        productMgr = NamingMgr.getManager(ProductMgr.class);
    }

    /**
     * The execute method of this pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Basket basket = (Basket)dict.get(DN_BASKET);
        // Quantities are formatted with the locale of the current request, so the written strings
        // depend on that locale.
        StaticQuantityFormat qm = Request.getCurrent().getLocale().getQuantityFormat();

        if (null == basket) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                DN_BASKET +
                                                "' not available in pipeline dictionary.");
        }

        // An AdjustedItems map already in the dictionary is extended in place, so reasons from
        // earlier steps are kept.
        @SuppressWarnings("unchecked")
        Map<String, List<String>> adjustedItems = (Map<String, List<String>>)dict.get(DN_ADJUSTED_ITEMS);
        if (adjustedItems == null) {
            adjustedItems = new HashMap<String, List<String>>(basket.getProductLineItemsCount());
        }

        // This tracks the stock still left per product across line items. Several line items for
        // the same product then share one available amount in basket order.
        HashMap<ProductRef, BigDecimal> remainingAmounts = new HashMap<ProductRef, BigDecimal>();

        BookingStatus bookingStatus = (BookingStatus)dict.get(DN_BOOKING_STATUS);
        boolean isOrderable = false;

        List<Product> notAvailableProducts = new ArrayList<Product>(basket.getProductLineItemsCount());

        Iterator<ProductLineItem> plis = basket.createProductLineItemsIterator();

        // After a successful booking the booked amounts limit the quantities. Otherwise the
        // reported stock levels do.
        if (bookingStatus.isBooked()) {

            while (plis.hasNext()) {
                ProductLineItem pli = plis.next();
                // Null line items are skipped and get no Quantity_ entry.
                if (pli == null) {
                    continue;
                }

                BigDecimal booked = bookingStatus.getBookedAmount(pli.getOfferProductRef());

                // A product with no booked amount keeps its full requested quantity and makes the
                // order orderable.
                if (booked == null) {
                    isOrderable = true;
                    Quantity formattedQuantity = new Quantity(pli.getQuantity().getValue(), "");
                    dict.put(LOOKUP_PREFIX + pli.getUUID(), qm.format(formattedQuantity));
                    continue;
                }

                // With zero booked, the product is listed as unavailable. Its line item is still
                // written, and the first one for that product gets a formatted quantity of zero.
                if (booked.compareTo(BigDecimal.ZERO) == 0) {
                    Product product = productMgr.getProductByProductRef(pli.getOfferProductRef());
                    notAvailableProducts.add(product);
                } else {
                    // Any non-zero booked amount makes the order orderable and records
                    // InsufficientStock for this line item.
                    isOrderable = true;
                    List<String> reasons = new ArrayList<String>(1);
                    reasons.add("InsufficientStock");
                    // The reason is appended to any existing reasons for the UUID instead of
                    // replacing them.
                    if (adjustedItems.containsKey(pli.getUUID())) {
                        adjustedItems.get(pli.getUUID()).addAll(reasons);
                    } else {
                        adjustedItems.put(pli.getUUID(), reasons);
                    }
                }

                // For example, with 5 booked and two line items asking for 3 and 4, the first gets
                // 3 and the second gets the remaining 2.
                Quantity formattedQuantity = new Quantity(getItemQuantity(pli, remainingAmounts, booked), "");

                dict.put(LOOKUP_PREFIX + pli.getUUID(), qm.format(formattedQuantity));
            }

        } else {
            // isOrderable is set in this branch by any line item with unspecified, back-ordered or
            // non-zero stock.
            while (plis.hasNext()) {
                ProductLineItem pli = plis.next();
                if (pli == null) {
                    continue;
                }

                InventoryStatus inventory = bookingStatus.getInventoryStatus(pli.getOfferProductRef());
                // A product without an inventory status is treated as having unspecified
                // availability and keeps its full quantity.
                BigDecimal stock = InventoryStatus.UNSPECIFIED_AVAILABLE;

                if (inventory != null) {
                    stock = inventory.getStock();
                }

                // Only a concrete stock level that is not on back order limits the quantity.
                // Back-ordered or unspecified stock keeps the requested quantity.
                if ((inventory != null) && (!inventory.isOnBackOrder()) &&
                    stock.compareTo(InventoryStatus.UNSPECIFIED_AVAILABLE) != 0) {
                    if (stock.compareTo(BigDecimal.ZERO) == 0) {
                        Product product = productMgr.getProductByProductRef(pli.getOfferProductRef());
                        notAvailableProducts.add(product);
                    } else {
                        isOrderable = true;
                        List<String> reasons = new ArrayList<String>(1);
                        reasons.add("InsufficientStock");

                        if (adjustedItems.containsKey(pli.getUUID())) {
                            adjustedItems.get(pli.getUUID()).addAll(reasons);
                        } else {
                            adjustedItems.put(pli.getUUID(), reasons);
                        }
                    }

                    // The stock is shared across line items of the same product exactly as in the
                    // booked branch.
                    Quantity formattedQuantity = new Quantity(getItemQuantity(pli, remainingAmounts, stock), "");
                    dict.put(LOOKUP_PREFIX + pli.getUUID(), qm.format(formattedQuantity));
                } else {
                    isOrderable = true;

                    Quantity formattedQuantity = new Quantity(pli.getQuantity().getValue(), "");
                    dict.put(LOOKUP_PREFIX + pli.getUUID(), qm.format(formattedQuantity));

                }
            }

        }

        // Both optional outputs are written only when they have entries, so downstream steps must
        // treat an absent key as empty.
        if (!notAvailableProducts.isEmpty()) {
            dict.put(DN_NOT_AVAILABLE_PRODUCTS, notAvailableProducts.iterator());
        }

        if (!adjustedItems.isEmpty()) {
            dict.put(DN_ADJUSTED_ITEMS, adjustedItems);
        }

        // The flag is stored as the string "true" or "false".
        dict.put(DN_IS_ORDERABLE, String.valueOf(isOrderable));

        return PIPELET_NEXT;
    }

    /**
     * Method to get an adjusted quantity of an item with particular product ref
     * 
     * @param pli - ProductLineItem
     * @param remainingAmounts - HashMap with current amounts of products
     * @param available - BigDecimal original available
     * @return BigDecimal new quantity to be assigned to the particular pli
     */
    private BigDecimal getItemQuantity(ProductLineItem pli, HashMap<ProductRef, BigDecimal> remainingAmounts, BigDecimal available){
        ProductRef pref = pli.getOfferProductRef();

        // The first line item of a product starts from the full available amount. Later ones start
        // from what is left.
        BigDecimal remaining = remainingAmounts.get(pref);
        if (remaining == null) {
            remaining = available;
        }

        BigDecimal requested = pli.getQuantity().getValue();

        BigDecimal assigned = requested;
        // The assigned quantity is the smaller of requested and remaining. For example, requested
        // 4 with 2 remaining gives 2.
        if (remaining.compareTo(requested) < 0) {
            assigned = remaining;
        }

        // The remainder is reduced by what was assigned. After the example above it is 0, so any
        // further line items for that product get 0.
        remainingAmounts.put(pref, remaining.subtract(assigned));
        return assigned;
    }
}
