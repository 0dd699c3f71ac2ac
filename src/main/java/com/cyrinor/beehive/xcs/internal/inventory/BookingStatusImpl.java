package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple implementation of a BookingStatus
 * 
 */
public class BookingStatusImpl implements BookingStatus {

    /**
     * Predefined empty ArrayList. This avoids the creation of an empty ArrayList for each booking status
     * lacking this information
     */
    private static final ArrayList<InventoryStatus> EMPTY_INVENTORY_STATUS_MAP = new ArrayList<InventoryStatus>(0);

    /**
     * Predefined empty HashMap. This avoids the creation of an empty HashMap for each booking status
     * lacking this information
     */
    private static final HashMap<ProductRef,BigDecimal> EMPTY_BOOKINGMAP = new HashMap<ProductRef,BigDecimal>(0);
    
    /**
     * Map to hold the statuses for a given product ref. The map is created and populated in the constructor.
     */
    private final Map<ProductRef,InventoryStatus> statusMap;
    
    /**
     * Map to hold the booked amounts for a given product ref.
     */
    private final HashMap<ProductRef,BigDecimal> bookedMap;
    
    /**
     * Flag to indicate whether the booking was successful or not
     */
    private final boolean booked;
    

    /**
     * Standard constructor
     * 
     * @param inventoryStatus       Collection of InventoryStatus containing the inventory information for every
     *                                product in the order 
     * @param aBookedMap            HashMap dealing with the booked amounts for every product ref. If this parameter
     *                                is <code>null</code>, an <code>IllegalArgumentException</code> is thrown.
     * @param aBooked               Flag to indicate a successful booking
     * @exception IllegalArgumentException  If a null pointer is given as a value for <code>aBookedMap</code> or 
     *                                        <code>inventoryStatus</code>. Also thrown if <code>aBookedMap</code>
     *                                        is not empty while <code>aBooked</code> is <code>false</code>
     */
    public BookingStatusImpl(Collection<InventoryStatus> inventoryStatus, HashMap<ProductRef,BigDecimal> aBookedMap,
                    boolean aBooked) {
        
        // The map is checked first, then its consistency with the flag, then the status
        // collection, so a call with both arguments null reports the booking map.
        if (aBookedMap == null) {
            throw new IllegalArgumentException("Booking map must not be <null>. " +
                            "Consider using an alternative contructor.");
        }
        
        // A failed booking must carry an empty booked map. The status-only constructor passes the
        // shared empty map with false, which passes this check.
        if (!aBooked && aBookedMap.size() > 0) {
            throw new IllegalArgumentException("Booking map can not hold values if booking went wrong (inconsistency!).");
        }
        
        if (inventoryStatus == null) {
            throw new IllegalArgumentException("Inventory status collection must not be <null>.");
        }
        
        /*
         * Initialize internal attributes with values from given parameters
         */
        statusMap   = new HashMap<ProductRef, InventoryStatus>(0);
        // The given map is stored as is, not copied, so later changes by the caller show through
        // getBookedAmount and getBookedAmounts.
        bookedMap   = aBookedMap;
        booked      = aBooked;
        
        /*
         * Now walk through argument collection and populate the status map
         */
        for (InventoryStatus productStatus : inventoryStatus) {
            // A later status with the same product ref replaces the earlier one, so the map holds
            // at most one status per ref.
            ProductRef productRef = productStatus.getProductRef();
            statusMap.put(productRef, productStatus);
        }
        
    }
    
    /**
     * Convenience constructor to handle only the argument <code>inventoryStatus</code>. <code>booked</code> will
     * be set to <code>false</code>
     * 
     * @param inventoryStatus       Collection of InventoryStatus containing the inventory information for every
     *                                product in the order 
     */
    public BookingStatusImpl(Collection<InventoryStatus> inventoryStatus) {
        // An empty map with booked false is the one combination that passes the consistency check
        // for a failed booking.
        this(inventoryStatus,EMPTY_BOOKINGMAP,false);
    }
    
    /**
     * Convenience constructor to handle only the argument <code>aBookedMap</code>. <code>booked</code> will
     * be set to <code>true</code>, and <code>inventoryStatus</code> will be created empty
     * 
     * @param aBookedMap            HashMap dealing with the booked amounts for every product ref. If this parameter
     *                                is <code>null</code>, an <code>IllegalArgumentException</code> is thrown.
     */
    public BookingStatusImpl(HashMap<ProductRef,BigDecimal> aBookedMap) {
        // The status map stays empty, so getInventoryStatus(ProductRef) returns null for every ref
        // on such an instance.
        this(EMPTY_INVENTORY_STATUS_MAP,aBookedMap,true);
    }
    
    /**
     * Default constructor to initialize this instance with empty collections. This is useful if there was
     * no product in the basket supporting active inventory.
     */
    public BookingStatusImpl() {
        // With no products to check, the instance still counts as booked.
        this(EMPTY_INVENTORY_STATUS_MAP,EMPTY_BOOKINGMAP,true);
    }
    
    /**
     * Gets the booked amount for a given product reference
     * 
     * @param aProductRef The product reference for which the booked candidate is needed
     * @return A BigDecimal containing the booked amount or null, if no match was found
     */
    @Override
    public BigDecimal getBookedAmount(ProductRef aProductRef) {
        // Returns null for any ref not in the map, which means every ref when the booking failed,
        // because that map is always empty.
        return bookedMap.get(aProductRef);
    }

    /**
     * Gets a map containing all the amounts already that were booked
     * 
     * @return A map with all the booked amounts. This map will be empty, if no electronic products were booked
     */
    @Override
    public Map<ProductRef, BigDecimal> getBookedAmounts() {
        // This is the stored map itself. For instances built with the convenience constructors it
        // is one shared static map, so a change made through it is seen by all of them.
        return bookedMap;
    }

    /**
     * Gets the list of inventory status objects
     * 
     * @return A map containing the inventory status for every product that was part of the booking attempt. This
     *            map will be empty, if no non-electrical product was part of the booking attempt
     */
    @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatus() {
        // The internal map itself is returned, not a copy.
        return statusMap;
    }

    /**
     * Gets the inventory status for a given product reference
     * 
     * @return An InventoryStatus object or null, if no match was found
     */
    @Override
    public InventoryStatus getInventoryStatus(ProductRef aProductRef) {
        return statusMap.get(aProductRef);
    }

    /**
     * Gets a flag indicating whether or not the booking was successful
     * 
     * @return A boolean indicating whether the booking went successful
     */
    @Override
    public boolean isBooked() {
        return booked;
    }
}
