package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.service.capi.chain.adapter.MultiOperationAdapter;
import com.cyrinor.component.service.capi.chain.envelope.Envelope;
import com.cyrinor.component.service.capi.service.ExecutorService;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is a delegation wrapper of the service implementation 
 */
public class InventoryServiceAdapter
	extends MultiOperationAdapter
	implements InventoryService
{

    /**
     * Predefined empty booking map used for complete bookings.
     */
	private static final HashMap<ProductRef,BigDecimal> EMPTY_BOOKINGMAP = new HashMap<ProductRef,BigDecimal>(0);

	/**
	 * The identifier for the first (main) task of this service
	 */
	private final String INVENTORY_STATUS_FOR_PRODUCTS = "getInventoryStatusForProducts";

	/**
	 * The identifier for the second task of this service
	 */
	private final String INVENTORY_STATUS_FOR_PRODUCT = "getInventoryStatusForProduct";

	/**
	 * Default constructor
	 * @param serviceConfiguration
	 * @param requestedInterface
	 * @throws ConfigurationException
	 */
	public InventoryServiceAdapter(final ServiceConfigurationBO serviceConfiguration,
		final Class<?> requestedInterface) throws ConfigurationException
	{
		// Java requires the super call first, so the base class receives the configuration before
		// the interface check below can reject it.
		super(serviceConfiguration, requestedInterface);
		// The requested interface must be InventoryService itself or a subinterface of it. Any
		// other interface is rejected.
		if (!InventoryService.class.isAssignableFrom(requestedInterface))
		{
			throw new IllegalArgumentException(InventoryService.class.getName().concat(
			" does not support ").concat(requestedInterface.getName()).concat("."));
		}
		// These operation names must match the names passed to invoke in the query methods. Each
		// operation gets its own executor, and each executor looks up ProductMgr when it is
		// created.
		super.setExecutor(INVENTORY_STATUS_FOR_PRODUCTS,
			new InventorySimpleQuantityRequestExecutor());
		super.setExecutor(INVENTORY_STATUS_FOR_PRODUCT,
			new InventorySimpleQuantityRequestExecutor());
	}
	
	/**
	 * Gets the inventory status for the identified product
	 * @param pRef
	 *            The product to check.
	 * @return InventoryStatus response.
	 */
	public InventoryStatus getInventoryStatusForProduct(final ProductRef pRef, final InventoryRequestCtnr pInvReqCtnr)
	{
		final InventoryProductAvailabilityMap question = new InventoryProductAvailabilityMap();
		try
		{
			// Only the keys form the question, so the values start as null. A ref the map refuses
			// is dropped, and the call is still made with an empty question.
			question.put(pRef, null);
		}
		catch (IllegalArgumentException ex)
		{
			// product refs that cannot be added are skipped
		}
		final Envelope<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap> envelope = super
			.<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap> invoke(
				INVENTORY_STATUS_FOR_PRODUCT, question);
		// The answer may be null. In that case this method returns null rather than a status.
		final Map<ProductRef, InventoryStatus> result = envelope.getAnswer();
		InventoryStatus status = null;
		if (result != null)
		{
			// This is null when the executor left the product out, for example when no product
			// exists for the ref.
			status = result.get(pRef);
		}
		return status;
	}
	
	/**
	 * Gets the inventory status for the identified product
	 * 
	 * @param pRef
	 *            The product to check.
	 * @param amount
	 *            The quantity to check.
	 * @param pInvReqCtnr
	 * @return InventoryStatus response.
	 */
	public InventoryStatus getInventoryStatusForProduct(final ProductRef pRef, final BigDecimal amount, final InventoryRequestCtnr pInvReqCtnr)
	{
		// The amount is ignored, so the result is the same as the call without an amount.
		return getInventoryStatusForProduct(pRef,pInvReqCtnr);
	}
	
	/**
	 * Gets the inventory status for a list of product.
	 * 
	 * @param pRefs
	 *            List of products to query inventory for.
	 * @param pInvReqCtnr
	 * @return Map of InventoryStatus objects for requested products.
	 */
	public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(
		final Iterator<ProductRef> pRefs, final InventoryRequestCtnr pInvReqCtnr)
	{
		final InventoryProductAvailabilityMap question = new InventoryProductAvailabilityMap();
		// This fully consumes the caller's iterator.
		while (pRefs.hasNext())
		{
			final ProductRef productRef = pRefs.next();
			try
			{
				question.put(productRef, null);
			}
			catch (IllegalArgumentException ex)
			{
				// product refs that cannot be added are skipped
			}
		}
		final Envelope<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap> envelope = super
			.<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap> invoke(
				INVENTORY_STATUS_FOR_PRODUCTS, question);
		Map<ProductRef, InventoryStatus> result = envelope.getAnswer();
		// A null answer becomes an empty map, so callers can always iterate over the result.
		if (result == null)
		{
			result = new HashMap<ProductRef, InventoryStatus>();
		}
		return result;
	}
	
	/**
	 * Gets the inventory status of the identified products
	 * 
	 * @param items
	 *            A Map containing the items to check
	 * @param pInvReqCtnr
	 * @return A map containing the inventory status for each product. This map may be empty, but it always should contain a representative object
	 *         for each product referred to
	 */
	public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(final Map<ProductRef,BigDecimal> items, final InventoryRequestCtnr pInvReqCtnr) 
	{
	    // Forward the call and delegate the ProductRefs
	    return getInventoryStatusForProducts(items.keySet().iterator(),pInvReqCtnr);
	}
	
	/**
	 * Trigger inventory booking.
	 * 
	 * A true inventory system should decrease the quantity for electronic products and return a list of products for which the booking was
	 * rejected.
	 * 
	 * @param items
	 *            A map holding the products (as the item's keys) and the amounts.
	 * @return BookingStatus information.
	 */
	public BookingStatus bookInventory(Map<ProductRef, BigDecimal> items)
	{
	    // Amounts are ignored and only the in-stock flag is checked. Refs with no product are
	    // missing from the status collection, so they never make the booking fail. An empty items
	    // map counts as a complete booking.
	    Collection<InventoryStatus> inventoryStatus = getInventoryStatusForProducts(items,null).values();
	    boolean completeBooked = true; // Assume we can book everything completely
        
        /*
         * Walk through the resulting status map and check for products that can't be booked completely
         */
        for (InventoryStatus productStatus : inventoryStatus) {
            // One out-of-stock product is enough to fail the booking. On failure the whole status
            // collection is kept, not only the failing products.
            if (productStatus.isInStock() == false) {
                completeBooked = false;
                break;
            }
        }

        /*
         * Create the resulting bookingStatus object. If booked is set to true, the set of inventory status can be 
         * ignored entirely (thus we can pass an empty set instead)
         */
        BookingStatus bookingStatus = completeBooked ? new BookingStatusImpl(EMPTY_BOOKINGMAP) : new BookingStatusImpl(inventoryStatus);
        
        // On success the booked map is the shared empty map, so getBookedAmounts is empty even
        // though items were booked.
        return bookingStatus;
	}
	
	/**
	 * Undo inventory booking.
	 * 
	 * A true inventory system should increase the quantity by the amounts given in List orderedQuantity.
	 * 
	 * @param items
	 *            A Map holding the ProductRefs (keys) and the quantity that must be rolled back to inventory as values.
	 */
	public void rollbackBooking(Map<ProductRef, BigDecimal> items)
	{
        // this is a no-op
	}

	/**
	 * This class handles the only workflow item in this stage
	 */
	private static class InventorySimpleQuantityRequestExecutor
		implements
		ExecutorService<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap>
	{
		/**
		 * Internal member to have a fast access to the product manager
		 */
		private final ProductMgr _pMgr;

		/**
		 * Constructor, initializes the product manager instance
		 */
		public InventorySimpleQuantityRequestExecutor()
		{
			this._pMgr = (ProductMgr) NamingMgr.getInstance()
				.lookupManager("ProductMgr");
		}

		/**
		 * Implementation of the method invoke of the interface
		 * ExecutorService<InventoryProductAvailabilityMap,InventoryProductAvailabilityMap>
		 * 
		 * @see com.cyrinor.component.service.capi.service.ExecutorService#invoke(com.cyrinor.component.service.capi.chain.envelope.Envelope)
		 */
		public void invoke(
				final Envelope<InventoryProductAvailabilityMap, InventoryProductAvailabilityMap> envelope)
		{
			final InventoryProductAvailabilityMap result = new InventoryProductAvailabilityMap();
			// Only the question's keys are read. Its values are ignored.
			final Iterator<ProductRef> pRefs = envelope.getQuestion().keySet().iterator();
			while (pRefs.hasNext())
			{
				final ProductRef productRef = pRefs.next();
				try
				{
					// getProduct throws IllegalArgumentException for an unknown ref, and that ref
					// is then left out of the result instead of failing the whole request.
					result.put(productRef,
						createAvailabilityFlagBasedInventoryStatus(productRef));
				}
				catch (IllegalArgumentException ex)
				{
					// products that cannot be found are left out of the result
				}
			}
			// The result is handed back even when it is empty.
			envelope.receive(result);
		}

		/**
		 * Creates the InventoryStatus based on Product.isAvailable().
		 */
		private InventoryStatusImpl createAvailabilityFlagBasedInventoryStatus(final ProductRef pRef)
		{
			final Product product = getProduct(pRef);
			// An available product gets stock UNSPECIFIED_AVAILABLE and an unavailable one gets
			// stock zero, so isInStock follows the availability flag.
			final boolean isAvailable = product.isAvailable();
			final InventoryStatusImpl inventoryStatus = new InventoryStatusImpl(pRef,
				isAvailable);
			return inventoryStatus;
		}

		/**
		 * This method returns the product for a product ref. If product ref does
		 * not exist in the current value up store an IllegalArgumentException is thrown.
		 * 
		 * @throws IllegalArgumentException
		 */
		private Product getProduct(final ProductRef pRef)
		{
			final Product p = _pMgr.getProductByProductRef(pRef);
			if (null == p)
			{
				throw new IllegalArgumentException(
						"cannot find product for ref " + pRef);
			}
			return p;
		}

	}

	/**
	 * This class holds the products under question as well as their results.
	 */
	private static class InventoryProductAvailabilityMap
		extends HashMap<ProductRef, InventoryStatus>
	{
		private static final long	serialVersionUID	= 1L;

		@Override
		public String toString()
		{
			// The output looks like "InventoryProductAvailabilityMap{r1=InStock, r2=NotInStock,
			// r3=}", where a null status prints nothing after "=". Entries appear in HashMap
			// iteration order.
			final StringBuffer buf = new StringBuffer(InventoryProductAvailabilityMap.class
				.getSimpleName());
			buf.append("{");
			boolean atLeastOne = false;
			final Set<ProductRef> keySet = this.keySet();
			for (final ProductRef productRef : keySet)
			{
				if (atLeastOne)
				{
					buf.append(", ");
				}
				else
				{
					atLeastOne = true;
				}
				buf.append(productRef);
				final InventoryStatus inventoryStatus = this.get(productRef);
				buf.append("=");
				if (inventoryStatus != null)
				{
					if (!inventoryStatus.isInStock())
					{
						buf.append("Not");
					}
					buf.append("InStock");
				}
			}
			buf.append("}");
			return buf.toString();
		}
	}

}
