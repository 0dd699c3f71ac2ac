package com.cyrinor.beehive.xcs.capi.inventory;

import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The BookingStatus contains information on the successfully done booking of the current inventory.
 */
public interface BookingStatus
{
    /**
     * indicates if booking was possible for all products
     * 
     * @return boolean
     */
    boolean isBooked();

    /**
     * map with amounts actually booked.
     * 
     * @return Map with amounts
     */
    Map<ProductRef, BigDecimal> getBookedAmounts();

    /**
     * Gets the amount actually booked for a product.
     * 
     * @param product the product
     * @return amount BigDecimal
     */
    BigDecimal getBookedAmount(ProductRef product);

    /**
     * map giving us the inventory status for all products on the booking list.
     * 
     * @return Map with InventoryStatus
     */
    Map<ProductRef, InventoryStatus> getInventoryStatus();

    /**
     * Gets the inventory status for a single product.
     * 
     * @param product the product
     * @return inventory status
     */
    InventoryStatus getInventoryStatus(ProductRef product);

}
