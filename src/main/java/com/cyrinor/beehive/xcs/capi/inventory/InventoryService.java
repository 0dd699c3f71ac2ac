package com.cyrinor.beehive.xcs.capi.inventory;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

/**
 * Interface that grants access to inventory for one or multiple Products.
 */
public interface InventoryService extends Provider
{
    /**
     * Gets the inventory status for a product.
     * 
     * @param product the product for which the inventory status should be retrieved
     * @param requestContainer defines inventory request context and inventory request severity
     * @return the inventory status for the product
     */
    InventoryStatus getInventoryStatusForProduct(ProductRef product, InventoryRequestCtnr requestContainer);

    /**
     * Gets the inventory status for a product.
     * 
     * @param product the product for which the inventory status should be retrieved
     * @param quantity the desired quantity of this product
     * @param requestContainer defines inventory request context and inventory request severity
     * @return the inventory status for the product
     */
    InventoryStatus getInventoryStatusForProduct(ProductRef product, BigDecimal quantity, InventoryRequestCtnr requestContainer);

    /**
     * Gets the inventory status for a collection of products.
     * 
     * @param products the collection of products
     * @param requestContainer defines inventory request context and inventory request severity
     * @return a Map that contains the inventory status for each product
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Iterator<ProductRef> products, InventoryRequestCtnr requestContainer);

    /**
     * Gets the inventory status for a collection of products.
     * 
     * @param products A map with key: product and value: desired quantity
     * @param requestContainer defines inventory request context and inventory request severity
     * @return a Map that contains the inventory status for each product
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Map<ProductRef, BigDecimal> products, InventoryRequestCtnr requestContainer);

    /**
     * Sends the booking information for the order-services to the inventory-service so that they can be decremented.
     * 
     * @param products the collection of products.
     * @return a BookingStatus.
     */
    BookingStatus bookInventory(Map<ProductRef, BigDecimal> products);

    /**
     * Rolls back the booking of the given products at the inventory-service.
     * 
     * @param products the collection of products.
     */
    void rollbackBooking(Map<ProductRef, BigDecimal> products);
}
