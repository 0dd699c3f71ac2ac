package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.service.capi.service.AbstractServiceDefinition;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple implementation of the InventoryService that is just looking the product up
 * and doing something based on the availability flag.
 */
public class SimpleInventoryService implements InventoryService {

    /**
     * Predefined empty booking map used for complete bookings.
     */
	private static final HashMap<ProductRef,BigDecimal> EMPTY_BOOKINGMAP = new HashMap<ProductRef,BigDecimal>(0);

	/**
	 * Internal member to have a fast access to the product manager
	 */
	private final ProductMgr _pMgr;

	/**
	 * Constructor, initializes the product manager instance
	 * 
	 */
	public SimpleInventoryService() {
		// ProductMgr is looked up once per instance, when it is created.
		this._pMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
	}

	/**
     * @param pRef
     *            The product to check.
     * @param pInvReqCtnr
     *            not used.
     * @return InventoryStatus response.
     */
    public InventoryStatus getInventoryStatusForProduct(ProductRef pRef, InventoryRequestCtnr pInvReqCtnr) {
        // An unknown ref throws IllegalArgumentException here, whereas the multi-product query
        // logs it and skips it.
        return createAvailabilityFlagBasedInventoryStatus(pRef);
  	}
    
  	/**
     * @param pRef
     *            The product to check.
     * @param amount
     *            The quantity to check.
     *            This is optional.
     * @param pInvReqCtnr
     *            not used.
     * @return InventoryStatus response.
     */
    public InventoryStatus getInventoryStatusForProduct(ProductRef pRef, BigDecimal amount, InventoryRequestCtnr pInvReqCtnr) {
    	// The amount is ignored, so the result is the same as the call without an amount.
    	return getInventoryStatusForProduct(pRef,pInvReqCtnr);
	}

  	/**
     * @param pRefs
     *            List of products to query inventory for.
     * @param pInvReqCtnr
     *            not used.
     * @return Map of InventoryStatus objects for requested products.
     */
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Iterator<ProductRef> pRefs, InventoryRequestCtnr pInvReqCtnr) {
		
    	Map<ProductRef, InventoryStatus> result = new HashMap<ProductRef, InventoryStatus>();
		// This fully consumes the caller's iterator.
		while (pRefs.hasNext()) {
			final ProductRef productRef = pRefs.next();
			try {
				result.put(productRef, createAvailabilityFlagBasedInventoryStatus(productRef));
			}
			catch (IllegalArgumentException ex) {
				// An unknown product is logged with its stack trace and left out of the result, so
				// the map can have fewer entries than were requested.
				Logger.warn(this,ex.getMessage(),ex);
			}
		}
		return result;
 		
  	}
  	
    /**
     * Gets the inventory status of the identified products
     * 
     * @param items		A Map containing the items to check
     * @param pInvReqCtnr not used
     * @return A map containing the inventory status for each product. This map may be empty, but
     *         it always should contain a representative object for each product referred to
     */
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Map<ProductRef, BigDecimal> items, InventoryRequestCtnr pInvReqCtnr) {
        // Forward the call and delegate the ProductRefs
        return getInventoryStatusForProducts(items.keySet().iterator(),pInvReqCtnr);
    	
    }

    /**
     * Trigger inventory booking.
     * 
     * A true inventory system should decrease the quantity for electronic products and return a list of
     * products for which the booking was rejected.
     * 
     * @param items  A map holding the products (as the item's keys) and the amounts.
     * @return BookingStatus information.
     */
    public BookingStatus bookInventory(Map<ProductRef, BigDecimal> items) {
        // Amounts are ignored and only the in-stock flag is checked. Products that were not found
        // are missing from the statuses and cannot make the booking fail. An empty items map
        // counts as a complete booking.
        Collection<InventoryStatus> inventoryStatus = getInventoryStatusForProducts(items,null).values();
        boolean completeBooked = true; // Assume we can book everything completely

        /*
         * Walk through the resulting status map and check for products that can't be booked completely
         */
        for (InventoryStatus productStatus : inventoryStatus) {
            // One out-of-stock product is enough to fail the booking. On failure the statuses of
            // all products found are kept.
            if (productStatus.isInStock() == false) {
                completeBooked = false;
                break;
            }
        }

        /*
         * Create the resulting bookingStatus object. If booked is set to true, the set of inventory status can be 
         * ignored entirely (thus we can pass an empty set instead)
         */
        BookingStatus bookingStatus = (completeBooked ? new BookingStatusImpl(EMPTY_BOOKINGMAP) : new BookingStatusImpl(inventoryStatus));
        
        // On success the booked map is the shared empty map, so getBookedAmounts reports nothing
        // even for a complete booking.
        return bookingStatus;
    }

    /**
	 * A true inventory system should increase the quantity by the amounts given in List orderedQuantity. This service returns void.
	 * 
	 * @param items A Map holding the ProductRefs (keys) and the quantity that must be
	 * rolled back to inventory as values.
	 */
	public void rollbackBooking(Map<ProductRef, BigDecimal> items)
    {
			// this is a no-op because we're a simple service.
    }
	
	 /**
     * This method returns the product for a product ref. If product ref does
     * not exist in the current value up store an IllegalArgumentException is thrown.
     * 
     * @throws IllegalArgumentException  
     *		
     */
    private Product getProduct(ProductRef pRef)
    {
        final Product p = _pMgr.getProductByProductRef(pRef);
        // This exception is what the query methods catch in order to skip refs without a product.
        if (null == p) {
        	throw new IllegalArgumentException("cannot find product for ref " + pRef);
        }
        return p;
    }

    
    /**
     * Creates the InventoryStatus based on Product.isAvailable().
     */
    private InventoryStatusImpl createAvailabilityFlagBasedInventoryStatus(final ProductRef pRef)
    {
        final Product product = getProduct(pRef);
        // An available product gets stock UNSPECIFIED_AVAILABLE and an unavailable one gets stock
        // zero.
        final boolean isAvailable = product.isAvailable();
        return new InventoryStatusImpl(pRef, isAvailable);
    }
    
    public static class SimpleInventoryServiceDefinition extends AbstractServiceDefinition {

        public SimpleInventoryServiceDefinition() {
            super(SimpleInventoryService.class);
        }
        
        /**
         * @return adapter.selector.inventory
         */
        @Override
        protected String getAdapterSelectorKey() {
            // This is the same selector key that InventoryServiceDefinition returns for
            // InventoryServiceAdapter.
            return "adapter.selector.inventory";
        }

    }
    
}
