package com.cyrinor.beehive.bts.pipelet.inventory;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Checks the inventory for all products contained in the basket.
 * Based on the resolved InventoryService implementation the inventory states of the products are received by a connected external system or from the database.
 * The inventory statuses of the basket items and those of the items not in stock are set into the dictionary.
 * 
 * Optionally it allows to set a special inventory request context to the request. E.g. Severity of log information can be related to this context.
 */
public class CheckBasketInventory extends Pipelet {

    /**
     * The basket containing the items to check.
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Result of an inventory check of the basket. Contains the information is all items in the basket are in stock.
     */
    public static final String DN_BASKET_INVENTORY_STATUS = "BasketInventoryStatus";

    /**
     * Result of an inventory check containing the inventory status for all basket items.
     */
    public static final String DN_INVENTORY_STATUS_MAP = "InventoryStatusMap";

    /**
     * Result of an inventory check as iterator over the inventory statuses of the items which are not in stock.
     */
    public static final String DN_FAILED_INVENTORY_ITERATOR = "FailedInventoryIterator";

    /**
     * Dictionary parameter to pass right domain.
     */
    public static final String DN_PREFERENCE_DOMAIN = "PreferenceDomain";

    /**
     * Key for the context of the inventory request, read from the pipelet configuration.
     */
    public static final String DN_INVENTORY_REQUEST_CTX = "InventoryRequestContext";

    /** {@inheritDoc} */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Domain prefDomain = (Domain)dict.get(DN_PREFERENCE_DOMAIN);
        if (null == prefDomain) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                DN_PREFERENCE_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        String invReqCtx = (String)this.getConfiguration().get(DN_INVENTORY_REQUEST_CTX);
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        InventoryContextToSeverityMapper inventoryContextToSeverityMapper =
                (InventoryContextToSeverityMapper)componentMgr.getComponent("inventoryContextToSeverityMapper");
        // The container carries the configured request context into the status query below.
        InventoryRequestCtnr invReqCtnr = inventoryContextToSeverityMapper.createRequestContainer(prefDomain, invReqCtx);

        InventoryServiceResolver isr =
                (InventoryServiceResolver)componentMgr.getComponent("inventoryServiceResolver");
        if (null == isr) {
            throw new PipeletExecutionException("Mandatory 'InventoryServiceResolver' not available from Component Framework.");
        }

        InventoryService is = isr.getInventoryService();
        if (null == is) {
            throw new PipeletExecutionException("Mandatory 'InventoryService' not available for domain " +
                                                prefDomain.getDomainName());
        }

        Basket basket = (Basket)dict.get(DN_BASKET);
        if (null == basket) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                DN_BASKET +
                                                "' not available in pipeline dictionary.");
        }

        // The map holds one quantity per offer product ref, which is the input shape the inventory
        // service expects.
        Map<ProductRef, BigDecimal> items = BookBasketInventory.sumByOfferProductRef(basket.createProductLineItemsIterator());

        // The check reads statuses only. Unlike booking, nothing is reserved, so no transaction
        // listener is needed.
        Map<ProductRef, InventoryStatus> result = is.getInventoryStatusForProducts(items, invReqCtnr);

        // after this procedure we have full inventoryState result information available
        boolean allInStock = true;
        // A set keeps each failing status once.
        Set<InventoryStatus> failed = new HashSet<InventoryStatus>();

        ProductConfigurationProvider productConfiguration = NamingMgr.getProvider(ProductConfigurationProvider.class);
        ProductMgr productMgr =
                        (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        // When availability is ignored, stock levels never fail the check. Only products that
        // cannot be resolved still count as failures.
        boolean ignore = productConfiguration.getProductIgnoreAvailable();

        for (InventoryStatus inventoryStatus : result.values()) {
            Product product = productMgr.getProductByProductRef(inventoryStatus.getProductRef());

            // A status whose product cannot be found fails the check even when availability is
            // ignored.
            if ((product == null) || (!ignore && !(inventoryStatus.isInStock()))) {

                allInStock = false;
                failed.add(inventoryStatus);
            }
        }

        // If the service returns no statuses, allInStock stays true and the basket is reported as
        // "true".
        dict.put(DN_BASKET_INVENTORY_STATUS, allInStock ? "true" : "false");
        dict.put(DN_INVENTORY_STATUS_MAP, result);

        // The iterator is always set, even when it is empty, so callers can rely on the key being
        // present.
        dict.put(DN_FAILED_INVENTORY_ITERATOR, failed.iterator());

        return PIPELET_NEXT;
    }
}
