package com.cyrinor.beehive.bts.pipelet.inventory;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Books the inventory for all products contained in the basket.
 * Based on the resolved InventoryService implementation the booking of the inventory is done locally or by a connected external system.
 * If the items of the basket can't be booked, the inventory statuses of the basket items are put into the dictionary.
 * On a successful booking, the booking is rolled back when the current transaction is rolled back.
 * 
 * Optionally it allows to set a special inventory request context to the request.
 */
public class BookBasketInventory extends Pipelet {
    /**
     * The basket containing the items to book.
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Result of booking routine of the basket. Contains the information if all items in the basket can be booked.
     */
    public static final String DN_BASKET_INVENTORY_STATUS = "BasketInventoryStatus";

    /**
     * Result of booking routine which products can be booked and which not.
     */
    public static final String DN_BOOKING_STATUS = "BookingStatus";

    /**
     * Result of a failed booking as iterator over the inventory statuses of the basket items.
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
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        // The domain is checked first because the error message for a missing InventoryService
        // below reads its name.
        Domain prefDomain = (Domain)dict.get(DN_PREFERENCE_DOMAIN);
        if (null == prefDomain) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                DN_PREFERENCE_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        // The configured context is passed to the mapper unchanged and may be absent when the
        // pipelet configuration does not set it.
        String invReqCtx = (String)this.getConfiguration().get(DN_INVENTORY_REQUEST_CTX);
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        InventoryContextToSeverityMapper inventoryContextToSeverityMapper =
        	(InventoryContextToSeverityMapper)componentMgr.getComponent("inventoryContextToSeverityMapper");
        // In this pipelet the request container is used only on the failure path, to fetch
        // inventory statuses.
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

        // The basket is checked only after the services are resolved, so a missing service is
        // reported before a missing basket.
        Basket basket = (Basket)dict.get(DN_BASKET);
        if (null == basket) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                DN_BASKET +
                                                "' not available in pipeline dictionary.");
        }

        // Quantities are summed per offer product ref, so the service gets one total per product.
        // For example, two line items of the same product with 2 and 3 become one entry of 5.
        Map<ProductRef, BigDecimal> items = sumByOfferProductRef(basket.createProductLineItemsIterator());

        // The whole basket is booked in one call, so the result says whether every aggregated
        // product could be booked.
        BookingStatus bookingStatus = is.bookInventory(items);
        dict.put(DN_BOOKING_STATUS, bookingStatus);
        boolean result = bookingStatus.isBooked();
        // The status is stored as the string "true" or "false", not as a Boolean.
        dict.put(DN_BASKET_INVENTORY_STATUS, result ? "true" : "false");

        if (!result) {
            // The iterator covers the statuses the service returns for all aggregated products,
            // not only the products that failed.
            Map<ProductRef, InventoryStatus> invs = is.getInventoryStatusForProducts(items, invReqCtnr);
            dict.put(DN_FAILED_INVENTORY_ITERATOR, invs.values().iterator());
        }
        else {
            // A successful booking is tied to the current ORM transaction, so a later rollback of
            // that transaction also releases the booked inventory. A commit leaves the booking in
            // place.
            ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
            Transaction txn = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            // The listener gets the same aggregated map that was booked. The map is not changed
            // after this point, so the rollback releases exactly the booked quantities.
            txn.addTransactionListener(new RollbackTransactionListener(is, items));
        }
        return PIPELET_NEXT;
    }

    /**
     * Sums the quantities of the given line items per offer product ref. The inventory pipelets
     * of this package pass the result to the inventory service.
     */
    static Map<ProductRef, BigDecimal> sumByOfferProductRef(Iterator<? extends ProductLineItem> plis) {
        Map<ProductRef, BigDecimal> items = new HashMap<ProductRef, BigDecimal>();
        while (plis.hasNext()) {
            ProductLineItem pli = plis.next();
            BigDecimal q = items.get(pli.getOfferProductRef());
            if (q == null) {
                q = pli.getQuantity().getValue();
            }
            else {
                q = q.add(pli.getQuantity().getValue());
            }
            items.put(pli.getOfferProductRef(), q);
        }
        return items;
    }

    /**
     * Rolls back the inventory booking when the transaction is rolled back.
     */
    private static class RollbackTransactionListener implements TransactionListener {

        /**
         * InventoryService.
         */
        private final InventoryService _service;

        /**
         * Map with ProducRefs and there quantities.
         */
        private final Map<ProductRef, BigDecimal> _items;

        /**
         * The map is stored as given and is read only when the transaction rolls back.
         */
        public RollbackTransactionListener(InventoryService inventoryService, Map<ProductRef, BigDecimal> items) {
            _service = inventoryService;
            _items = items;
        }

        /** {@inheritDoc} */
        @Override
        public void transactionBeginning(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionBegun(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionPreparing(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionPrepared(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionFlushing(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionFlushed(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionCommitting(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionCommitted(Transaction txn) {
        }

        /** {@inheritDoc} */
        @Override
        public void transactionRollingback(Transaction txn) {
            // This is the only callback that acts. All other transaction events are ignored, so
            // only a rollback undoes the booking.
            _service.rollbackBooking(_items);
        }

        /** {@inheritDoc} */
        @Override
        public void transactionRolledback(Transaction txn) {
        }
        
    }
    
}
