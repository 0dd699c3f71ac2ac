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
 * The GetInventoryStatusAdjustedQuantities pipelet determines if the products are available for the required quantity.
 * As is may still be the case that a basket contains the same product a number of times (e.g. ones as variant and once
 * as a combination including that variant product), this pipelet determines if for the products or the reference
 * products (depending on what is stock-relevant), the combined quantity of all products is available. It determines
 * the available quantities and also handles complying to minimum order quantity and only allowing a number of steps in
 * addition to the minimum order quantity.<br/>
 * This pipelet presumes to work on OFIs, not on POIs, not on LIs.
 */
public class GetInventoryStatusAdjustedQuantities extends Pipelet
{
    /**
     * Each line item's available quantity goes into the dictionary under this prefix plus the line
     * item UUID, e.g. "Quantity_" followed by the UUID.
     */
    private static final String LOOKUP_PREFIX = "Quantity_";
    
    /**
     * Input/output parameter name for the basket.
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Input parameter name for the inventory status of products, keyed by an
     * {@link ProductRef} , values are of type {@link InventoryStatus}.
     */
    public static final String DN_INVENTORY_STATUS_MAP = "InventoryStatusMap";

    /**
     * Output parameter for all the products which are not available.
     * The products are wrapped within an iterator of type {@link Product}.
     */
    public static final String DN_NOT_AVAILABLE_PRODUCTS = "NotAvailableProducts";

    private ProductMgr productMgr;

    @Override
    public void init() throws PipelineInitializationException
    {
        // The product manager is looked up once per pipelet instance and reused by every execute
        // call.
        productMgr = NamingMgr.getManager(ProductMgr.class);
    }

    /**
     * Output parameter name for the map of adjust orders. The set of products
     * which have been adjusted is keyed by the UUID of the PLI or POI object
     * and the WHY?-message is a String of this format:
     * <table>
     * <tr><td><code>MinOrderQuantity</code></td><td>The minimum order quantity of the product.</td></tr>
     * <tr><td><code>InsufficientStock</code></td><td>The insufficient stock of the product.</td></tr>
     * <tr><td><code>InsufficientStockMinOrderQuantity</code></td><td>The insufficient stock of the product's minimum
     * OrderQuantity.</td></tr>
     * <tr><td><code>ComplyStep</code></td><td>The not complying step quantity of the product.</td></tr>
     * </table>
     * @category DataElement
     */
    public static final String DN_ADJUSTED_ITEMS = "AdjustedItems";
    
    /**
     * Each line item with an inventory status gets a formatted available quantity under
     * LOOKUP_PREFIX. Outputs are only written when there is something to report.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // pipeline input parameters
        Map<ProductRef, InventoryStatus> inventoryStatusMap = (Map<ProductRef, InventoryStatus>) dict.get(
			DN_INVENTORY_STATUS_MAP);
        Basket basket = (Basket) dict.get(DN_BASKET);
        // A current request is required before any input is checked. Its locale decides how the
        // available quantities are formatted.
        StaticQuantityFormat qm = Request.getCurrent().getLocale().getQuantityFormat();
        if (null == basket)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_BASKET
                            + "' not available in pipeline dictionary.");
        }

        // pipeline input parameter is not set, nothing to do, pipeline transition index 1 
        if (null == inventoryStatusMap || inventoryStatusMap.isEmpty())
        {
            // Without inventory data nothing is written, so no Quantity_ entries,
            // NotAvailableProducts or AdjustedItems appear.
            return PIPELET_NEXT;
        }

        // An AdjustedItems map already in the dictionary is extended, so reasons from earlier
        // steps are kept.
        Map<String, List<String>> adjustedItems = (Map) dict.get(DN_ADJUSTED_ITEMS);
        if (adjustedItems == null)
        {
            adjustedItems = new HashMap<String, List<String>>(basket.getProductLineItemsCount());            
        }
        List<Product> notAvailableProducts = new ArrayList<Product>(inventoryStatusMap.size());
        Map<ProductRef, BigDecimal> usedStock = new HashMap<ProductRef, BigDecimal>(inventoryStatusMap.size());
        
        // Iterate through all the basket line items.
        for (Iterator plis = basket.createProductLineItemsIterator(); plis.hasNext(); )
        {
            ProductLineItem pli = (ProductLineItem) plis.next();
            if (pli == null)
            {
            	continue;
            }
            // This may be null. Min order and step quantities then come from the line item
            // instead.
            Product product = productMgr.getProductByProductRef(pli.getOfferProductRef());
            
            InventoryStatus inventoryStatus = inventoryStatusMap.get(pli.getOfferProductRef());
            if (inventoryStatus == null)
            {
            	// Line items without inventory status information are skipped
            	continue;
            }

            // Get the inventory status, and from that the available stock

            Quantity requestedQuantity = pli.getQuantity();
            BigDecimal requested = (requestedQuantity == null ? BigDecimal.ZERO : requestedQuantity.getValue());
            // Line items sharing an offer product draw on one stock pool. With stock 10, a first
            // line taking 6 leaves 4 for the next.
            BigDecimal stock = getAvailableStock(inventoryStatus, requested, usedStock.get(pli.getOfferProductRef()));

            BigDecimal min = product == null ? pli.getMinOrderQuantity().getValue()
                            : product.getMinOrderQuantityValue();
            // Missing or non-positive limits fall back to 1, so min and step are always at least 1
            // from here on.
            if ((min == null) || (min.signum() <= 0))
            {
                min = BigDecimal.ONE;
            }

            BigDecimal step = product == null ? pli.getStepQuantity().getValue() : product.getStepQuantityValue();
            if ((step == null) || (step.signum() <= 0))
            {
                step = BigDecimal.ONE;
            }

            Availability availability = getAvailability(requested, stock, inventoryStatus.isOnBackOrder(), min, step);
            BigDecimal available = availability.quantity;
            
            // Prepare output
            if (available.compareTo(BigDecimal.ZERO) == 0)
            {
            	// Add the product to the list of not available products
                notAvailableProducts.add(product);
            }
            else if (available.compareTo(requested) != 0)
            {
            	// Adjust the basket line item and remember this for later report
                if (adjustedItems.containsKey(pli.getUUID()))
                {
                    adjustedItems.get(pli.getUUID()).addAll(availability.reasons); 
                }
                else
                {
                    // The reasons list of this Availability is stored directly and may grow by a
                    // later addAll for the same UUID.
                    adjustedItems.put(pli.getUUID(), availability.reasons); 
                }
            }

            // Provide the available quantity
            Quantity quantAvailable = new Quantity(available, "");
            dict.put(LOOKUP_PREFIX.concat(pli.getUUID()), qm.format(quantAvailable));

            // And keep track of not only per-basket cumulative quantity, but per-product
            if (usedStock.containsKey(pli.getOfferProductRef()))
            {
                // This records what was granted, not what was requested, so later lines only see
                // what earlier lines actually took.
                usedStock.put(pli.getOfferProductRef(), usedStock.get(pli.getOfferProductRef()).add(available));
            }
            else
            {
                usedStock.put(pli.getOfferProductRef(), available);
            }
        }
        
        if (!notAvailableProducts.isEmpty())
        {
            dict.put(DN_NOT_AVAILABLE_PRODUCTS, notAvailableProducts.iterator());
        }
        
        if (!adjustedItems.isEmpty())
        {
            dict.put(DN_ADJUSTED_ITEMS, adjustedItems);
        }

        return PIPELET_NEXT;
    }

    
    /*
     * Determines the stock still available for the product, taking into account the stock already used by
     * previous line items of the same product.
     */
    private BigDecimal getAvailableStock(InventoryStatus inventoryStatus, BigDecimal requestedQuantity, BigDecimal usedStock)
    {
        // A stock of -1 is accepted only as UNSPECIFIED_AVAILABLE; any other negative value
        // throws.
        BigDecimal stock = inventoryStatus.getStock();

        // For unrestricted or back-ordered stock, null is returned, so the stock cap never cuts it.
        if (stock.compareTo(InventoryStatus.UNSPECIFIED_AVAILABLE) != 0 && !inventoryStatus.isOnBackOrder())
        {
            if (stock.compareTo(BigDecimal.ZERO) < 0)
            {
                throw new IllegalStateException("Negative values other than -1 are not allowed for stock. Value " + stock + " cannot be accepted.");
            }
            if (usedStock != null)
            {
                // With stock 10 and 6 already used, 4 remain.
                BigDecimal remainingStock = stock.subtract(usedStock);
                if (remainingStock.compareTo(BigDecimal.ZERO) < 0)
                {
                    throw new IllegalStateException("Remaining stock cannot become negative value, error in algorithm.");
                }
                return remainingStock;
            }
            return stock;
        }
        // The available stock is either not restricted or for on-backorder
        return null;
    }

    
    /**
     * Rules are applied in order: raise to min, cap at stock, zero if below min, then round down
     * to min plus whole steps. Each change adds its reason. Example: requested 7, stock 10, min 2,
     * step 3 gives 7 - 2 = 5 over min and one whole step, so 2 + 3 = 5 with reason ComplyStep.
     */
    private Availability getAvailability(BigDecimal requestedQuantity, BigDecimal stock, boolean onBackOrder, BigDecimal min,
                    BigDecimal step)
    {
        Availability ava = new Availability();

        ava.quantity = requestedQuantity;
        boolean stockMaintained = !onBackOrder;
        // Guard min to be not less than zero
        BigDecimal localMin = ((min != null) && (min.compareTo(BigDecimal.ZERO) >= 0)) ? min : BigDecimal.ZERO;

        if (ava.quantity.compareTo(localMin) < 0)
        {
            ava.quantity = localMin;
            ava.reasons.add("MinOrderQuantity");
        }

        if (stockMaintained && (stock != null) && (ava.quantity.compareTo(stock) > 0))
        {
            ava.quantity = stock;
            ava.reasons.add("InsufficientStock");
        }

        // quantity over min
        BigDecimal quantityOverMin = ava.quantity.subtract(localMin);

        if (quantityOverMin.compareTo(BigDecimal.ZERO) < 0)
        {
        	// The available stock does not cover min order quantity, so we cannot order the product
            ava.quantity = BigDecimal.ZERO;
            ava.reasons.add("InsufficientStockMinOrderQuantity");
        }
        else if (step != null && step.compareTo(BigDecimal.ZERO) > 0)
        {
            // divideToIntegralValue truncates, so partial steps are dropped. For example, 5 over
            // min with step 3 gives 1 step.
            BigDecimal steps = quantityOverMin.divideToIntegralValue(step);

            if (ava.quantity.compareTo(localMin.add(steps.multiply(step))) != 0)
            {
                ava.quantity = localMin.add(steps.multiply(step));
                ava.reasons.add("ComplyStep");
            }
        }

        return ava;
    }

    /**
     * Quantity starts at zero and reasons starts empty; each getAvailability call creates a fresh
     * instance.
     */
    private class Availability
    {
    	BigDecimal quantity = BigDecimal.ZERO;
    	List<String> reasons = new ArrayList<String>(1);
    }
    
}
