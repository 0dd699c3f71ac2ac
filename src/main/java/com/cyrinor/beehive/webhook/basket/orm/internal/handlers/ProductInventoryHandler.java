package com.cyrinor.beehive.webhook.basket.orm.internal.handlers;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.AddToBasketContext;
import com.cyrinor.component.basket.capi.AddToBasketHandler;
import com.cyrinor.component.basket.capi.AdjustBasketResult;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketValidationContext;
import com.cyrinor.component.basket.capi.BasketValidationHandler;
import com.cyrinor.component.basket.capi.RemoveFromBasketResult;
import com.cyrinor.component.basket.capi.UpdateQuantityRecord;
import com.cyrinor.component.basket.capi.impl.UpdateQuantityRecordImpl;
import com.cyrinor.component.basket.internal.BasketValidationResultImpl;
import com.cyrinor.component.basket.orm.internal.handlers.AbstractAddToBasketHandler;
import com.cyrinor.component.product.capi.ProductBO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Removes line items without available stock from the basket,
 * and adjust quantity on all line items with requested quantities higher than
 * the available stock.<br/><br/>
 * Guidelines to decide which reaction is taken:
 * <ol>
 * <li>Determine available amount (stock) for each product in cart.</li>
 * <li>Determine what will be the adjusted quantity
 * <ol>
 * <li>start with requested amount</li>
 * <li>adjust it according to the minimum order quantity of the product
 * or line item</li>
 * <li>check if requested amount is higher than the available stock
 * (considering already reserved ammount of other line items for the same
 * product)</li>
 * <li>if requested amount is higher than the available stock adjust it
 * accordingly</li>
 * <li>adjust it according to the step quantity of the product or line item
 * </li>
 * <li>adjusted quantity is what will be available for sale under current
 * conditions</li>
 * </ol>
 * <li>If available amount equals zero remove the line item from basket </li>
 * <li>If available amount is different than the requested amount update
 * line item with the available quantity.</li>
 * </ol>
 */
public class ProductInventoryHandler extends AbstractAddToBasketHandler implements BasketValidationHandler, AddToBasketHandler
{

    @Inject
    private ProductConfigurationProvider productConfiguration;

    /** The curren application provider. */
    @Inject
    private CurrentApplicationBOProvider applicationBOprovider;
    
    @Inject
    private DomainMgr domainMgr;
    
    @Override
    public String getScope()
    {
        return "Products";
    }
    
    /**
     * Checks for available stock and
     * adjusts the quantity or removes the line item from the basket depending
     * on what adjustments are allowed.
     * @param context A reference to <code>BasketValidationContext</code>
     *            providing the basket to validate and access to some common
     *            features and methods to perform various actions on the
     *            basket.<br/><br/> {@inheritDoc}
     */
    @Override
    public void invoke(final BasketValidationContext context)
    {
        final BasketBO basket = context.getBasket();

        // Exit if the inventory should be ignored or basket is empty
        if (productConfiguration.getProductIgnoreAvailable() || basket.getProductLineItemBOs().isEmpty() )
        {
            return;
        }
        
        final ApplicationBO application = applicationBOprovider.get();
        
        final InventoryService is = getInventoryService(application);
        
        // Without a resolver or inventory service, the basket passes unchecked.
        if (is == null)
        {
            return;
        }

        Map<ProductRef, InventoryStatus> inventoryStatusMap = null;
        // If set, the parameter must be a Boolean, or the cast below throws ClassCastException.
        final Object checkout = context.getParameter("checkout");
        if (is instanceof StoreInventoryService)
        {
            // CHECKOUT context: use the general inventory lookup
            if (checkout != null && (boolean)checkout)
            {
                inventoryStatusMap = is.getInventoryStatusForProducts(getLineItemMap(basket), getInventoryRequestContainer(application));
            }
            // BASKET context: use the store inventory lookup
            else
            {
                inventoryStatusMap = ((StoreInventoryService)is).getInventoryStatusForProducts(getLineItemMap(basket), getInventoryRequestContainer(application), false);
            }
        }
        else
        {
            inventoryStatusMap = is.getInventoryStatusForProducts(getLineItemMap(basket), getInventoryRequestContainer(application));
        }

        // Quantity already granted to earlier line items, keyed by offer product, so that later
        // line items of the same product only see the stock that is left. Example: stock 10, first
        // item gets 6, second item asking 8 sees 4.
        final Map<ProductRef, BigDecimal> usedStock = new HashMap<>(inventoryStatusMap.size());
        
        for (final BasketProductLineItemBO lineItem : basket.getProductLineItemBOs())
        {
            final ProductRef offerProductRef = lineItem.getOfferProductRef();
            
            InventoryStatus inventoryStatus = inventoryStatusMap.get(offerProductRef);
            
            if (inventoryStatus != null)
            {
                final BigDecimal requested = lineItem.getQuantity().getValue();
                final BigDecimal stock = getAvailableStock(inventoryStatus, requested, usedStock.get(offerProductRef));

                final Availability availability = getAvailability(requested, stock, inventoryStatus.isOnBackOrder(), lineItem);
                final BigDecimal available = availability.quantity;
                
                // No stock for this line item: it is removed, or the validation fails if
                // adjustments are not allowed. A failed removal records nothing.
                if (available.compareTo(BigDecimal.ZERO) == 0)
                {
                    if (context.getAllowAdjustments())
                    {
                        final RemoveFromBasketResult removeResult = basket.removeLineItem(lineItem);
                        if (!removeResult.isFailure())
                        {
                            final Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("RemoveFromBasketResult", removeResult);
                            parameters.put("parameter0", lineItem.getProductBO() == null ? null : lineItem.getProductBO().getSKU());
                            final BasketValidationResultImpl result = new BasketValidationResultImpl("Products", null,
                                            "ProductRemovedNoInventory", parameters);
                            context.addAdjustment(result);
                        }
                    }
                    else
                    {
                        // if adjustments are not allowed then the whole
                        // validation failed
                        context.addFailure(new BasketValidationResultImpl(getScope(),
                                        "ProductWithMissingInventory", null));
                    }
                }
                else if (available.compareTo(requested) != 0)
                {
                    // Quantity is lowered to the adjusted amount, keeping the line item's unit.
                    if (context.getAllowAdjustments())
                    {
                        final UpdateQuantityRecord record = new UpdateQuantityRecordImpl();
                        record.setProductLineItem(lineItem);
                        record.setRequestedQuantity(new Quantity(available, lineItem.getQuantity().getUnit()));
                        final AdjustBasketResult updateResult = lineItem.updateQuantity(record);
                        if (!updateResult.isFailure())
                        {
                            final Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("AdjustBasketResult", updateResult);
                            parameters.put("parameter0", lineItem.getProductBO() == null ? null : lineItem.getProductBO().getSKU());
                            context.addAdjustment(new BasketValidationResultImpl("Products", null, "QuantityUpdatedInsufficientInventory", parameters));
                        }
                    }
                    else
                    {
                        // if adjustments are not allowed then the whole
                        // validation failed
                        context.addFailure(new BasketValidationResultImpl(getScope(), "ProductWithMissingInventory", null));
                    }
                }
                if (usedStock.containsKey(offerProductRef))
                {
                    // The adjusted quantity, capped at the remaining stock, is added, not the requested
                    // one, and it is added even when adjustments are not allowed.
                    usedStock.put(offerProductRef, usedStock.get(offerProductRef).add(available.min(stock)));
                }
                else
                {
                    usedStock.put(offerProductRef, available.min(stock));
                }
            }
        }
    }

    private Availability getAvailability(final BigDecimal requestedQuantity, final BigDecimal stock,
                    final boolean onBackOrder, final BasketProductLineItemBO lineItem)
    {
        final ProductBO product = lineItem.getProductBO();

        // Without a product, the line item's own minimum and step quantities are used.
        final BigDecimal min = product == null ? lineItem.getMinOrderQuantity().getValue()
                        : product.getMinOrderQuantity().getValue();
        final BigDecimal step = product == null ? lineItem.getStepQuantity().getValue()
                        : product.getStepQuantity().getValue();

        return getAvailability(requestedQuantity, stock, onBackOrder, min, step);
    }

    private Availability getAvailability(final BigDecimal requestedQuantity, final BigDecimal stock,
                    final boolean onBackOrder, final BigDecimal min, final BigDecimal step)
    {
        final Availability ava = new Availability();

        // initially it is what was requested
        ava.quantity = requestedQuantity;

        // from now on it is what is available
        final boolean stockMaintained = !onBackOrder;

        // A null or negative minimum counts as zero.
        final BigDecimal localMin = min != null && min.compareTo(BigDecimal.ZERO) >= 0 ? min : BigDecimal.ZERO;

        // it cannot be lower than min allowed amount
        if (ava.quantity.compareTo(localMin) < 0)
        {
            ava.quantity =  localMin;
            ava.reasons.add("MinOrderQuantity");
        }

        // check if we have enough of this product
        if (stockMaintained && ava.quantity.compareTo(stock) > 0)
        {
            // it cannot be higher than stock
            ava.quantity = stock;
            ava.reasons.add("InsufficientStock");
        }

        // check if enough
        final BigDecimal quantityOverMin = ava.quantity.subtract(localMin);
        // Negative only when the stock cap dropped the quantity below the minimum. Example:
        // requested 8, stock 3, min 5 gives 3 - 5 < 0, so nothing can be sold.
        if (quantityOverMin.compareTo(BigDecimal.ZERO) < 0)
        {
            // no product at all due to insufficient amount of stock
            ava.quantity = BigDecimal.ZERO;
            ava.reasons.add("InsufficientStockMinOrderQuantity");
        }
        else if (step != null && step.compareTo(BigDecimal.ZERO) > 0)
        {
            // quantity must comply with step
            final BigDecimal steps = quantityOverMin.divideToIntegralValue(step);
            if (ava.quantity.compareTo(localMin.add(steps.multiply(step))) != 0)
            {
                ava.quantity = localMin.add(steps.multiply(step));
                ava.reasons.add("ComplyStep");
            }
        }
        return ava;
    }

    private BigDecimal getAvailableStock(final InventoryStatus inventoryStatus,
                    final BigDecimal requestedQuantity, final BigDecimal usedStock)
    {
        final BigDecimal stock = inventoryStatus.getStock();

        // Unspecified stock passes the requested quantity through, so the stock cap cannot reduce
        // it. Any other negative stock aborts the whole validation.
        if (stock.compareTo(InventoryStatus.UNSPECIFIED_AVAILABLE) == 0)
        {
            // unspecified stock: the requested quantity is treated as available
            return requestedQuantity;
        }
        else if (stock.compareTo(BigDecimal.ZERO) < 0)
        {
            throw new IllegalStateException("Negative values other than -1"
                            + " are not allowed for stock. Value " + stock + " cannot be accepted.");
        }
        else if (usedStock != null)
        {
            final BigDecimal remainingStock = stock.subtract(usedStock);
            if (remainingStock.compareTo(BigDecimal.ZERO) < 0)
            {
                // Throws instead of clamping to zero, so over-granted stock surfaces as an error.
                throw new IllegalStateException("Remaining stock cannot become negative value, error in algorithm.");
            }
            else
            {
                return remainingStock;
            }
        }
        else
        {
            return stock;
        }
    }

    /**
     * Quantity starts at zero. Reasons lists each rule that changed the quantity, in the order
     * applied.
     */
    private class Availability
    {
        BigDecimal quantity = BigDecimal.ZERO;
        List<String> reasons = new ArrayList<String>(1);
    }

    private InventoryService getInventoryService(final ApplicationBO application)
    {
        final InventoryServiceResolver isr = (InventoryServiceResolver)application.getNamedObject("inventoryServiceResolver");
        if (null == isr)
        {
            // no resolver available
            return null;
        }
        
        final InventoryService is = isr.getInventoryService();
        if (null == is)
        {
            // no inventory service available
            return null;
        }
        
        return is;
    }
    
    /**
     * Builds the request for the "ProcessBasket" context in the domain of the application's
     * repository.
     */
    private InventoryRequestCtnr getInventoryRequestContainer(final ApplicationBO application)
    {
        final InventoryContextToSeverityMapper inventoryContextToSeverityMapper = (InventoryContextToSeverityMapper)application.getNamedObject("inventoryContextToSeverityMapper");
        final Domain prefDomain = domainMgr.getDomainByUUID(application.getRepository().getRepositoryID());
        final InventoryRequestCtnr invReqCtnr = inventoryContextToSeverityMapper.createRequestContainer(prefDomain, "ProcessBasket");
        
        return invReqCtnr;
    }
    
    private Map<ProductRef, BigDecimal> getLineItemMap(final BasketBO basket)
    {
        final Map<ProductRef, BigDecimal> items = new HashMap<>();
        final Collection<? extends BasketProductLineItemBO> plis = basket.getProductLineItemBOs();
        
        for (final BasketProductLineItemBO lineItem : plis)
        {
            // If several line items share an offer product, the later quantity replaces the
            // earlier one in this map.
            items.put(lineItem.getOfferProductRef(), lineItem.getQuantity().getValue());
        }
        return items;
    }

    /**
     * Checks only the product being added, against its requested quantity. Quantities already in
     * the basket are not counted.
     */
    @Override
    public void invoke(final AddToBasketContext context)
    {
        // Exit if the inventory should be ignored
        if (productConfiguration.getProductIgnoreAvailable() || context.getProduct() == null )
        {
            return;
        }
        
        final ProductBO productBO = context.getProduct();
        final ProductRef productRef = context.getProduct().getProductRef();
        final Quantity requestedQuantity = context.getRequestedQuantity();
        
        final ApplicationBO application = applicationBOprovider.get();
        
        final InventoryService is = getInventoryService(application);
        
        if (is == null)
        {
            return;
        }

        final Map<ProductRef, BigDecimal> items = new HashMap<>();
        items.put(productRef, requestedQuantity.getValue());
        
        Map<ProductRef, InventoryStatus> inventoryStatusMap = null;
        final Object checkout = context.getParameter("checkout");
        
        if (is instanceof StoreInventoryService)
        {
            // CHECKOUT context: use the general inventory lookup
            if (checkout != null && (boolean)checkout)
            {
                inventoryStatusMap = is.getInventoryStatusForProducts(items, getInventoryRequestContainer(application));       
            }
            // BASKET context: use the store inventory lookup
            else
            {
                inventoryStatusMap = ((StoreInventoryService)is).getInventoryStatusForProducts(items, getInventoryRequestContainer(application), false);
            }
        }
        else
        {
            inventoryStatusMap = is.getInventoryStatusForProducts(items, getInventoryRequestContainer(application));       
        }
        InventoryStatus inventoryStatus = inventoryStatusMap.get(productRef);

        if (inventoryStatus != null)
        {
            final BigDecimal requested = requestedQuantity.getValue();
            final BigDecimal stock = inventoryStatus.getStock();
            
            // Unspecified stock means the add is not checked at all.
            if (stock.compareTo(InventoryStatus.UNSPECIFIED_AVAILABLE) == 0)
            {
                // unspecified stock: nothing to check
                return;
            }
            
            // Uses the product's own minimum and step. The product is known to be non-null here.
            final Availability availability = getAvailability(requested, stock, inventoryStatus.isOnBackOrder(), productBO.getMinOrderQuantity().getValue(), productBO.getStepQuantity().getValue());
            final BigDecimal available = availability.quantity;
            
            // Any difference from the request, including one caused by the minimum or step, fails
            // the add. The quantity is not adjusted.
            if (available.compareTo(BigDecimal.ZERO) == 0 || available.compareTo(requested) != 0)
            {
                context.setFailureCode("ProductWithMissingInventory");
            }
        }
    }
}
