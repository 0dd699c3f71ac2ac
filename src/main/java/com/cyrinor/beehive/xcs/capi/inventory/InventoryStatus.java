package com.cyrinor.beehive.xcs.capi.inventory;

import com.cyrinor.beehive.xcs.common.ProductRef;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The InventoryStatus describes the current stock of a Product
 */
public interface InventoryStatus extends Serializable
{
    /** The UNSPECIFIED_AVAILABLE constant value used instead of null for an unspecified available amount */
    static final BigDecimal UNSPECIFIED_AVAILABLE = new BigDecimal(-1);

    /**
     * indicates if the product is currently in stock or not. Products that are infinitely available are in stock by
     * definition. If the Inventory Service generally supports the reporting of availabilities so that it can decide for
     * a Product if it is on stock or not this value is TRUE. If non Products are reported as out of stock the value is
     * FALSE.
     * 
     * @return True if product is in stock
     */
    boolean isInStock();

    /**
     * reports the number of products that are currently in stock. This method is only meaningful for products that are
     * finitely available. For all other products it returns <code>null</code>.
     * 
     * @return amount in stock
     */
    BigDecimal getStock();

    /**
     * reports the level of availability (RED, YELLOW or GREEN).
     * 
     * @return level of stock
     */
    InventoryLevel getInventoryLevel();

    /**
     * when the product is out of stock or only available for back-order the Inventory Service may provide a date when
     * the product will be available again. This date depends on the outlooks of back-ordering. For some availabilities
     * it may be returned although the product is still in stock.
     * 
     * @return estimated delivery date for back-order
     */
    Date getEstimatedDeliveryDate();

    /**
     * indicates that the current availability is based on back-ordering. When this property is <code>TRUE</code>
     * <code>getEstimatedDeliveryDate</code> will most likely return a date for redelivery of the Product.
     * 
     * @return True if product is on back-order
     */
    boolean isOnBackOrder();

    /**
     * gets the Product for which this status is valid. This method is meant for Collections backed by a Map, where each
     * status is mapped to its Product.
     * 
     * @return The product reference for the associated product
     */
    ProductRef getProductRef();
}
