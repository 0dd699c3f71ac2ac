package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.xcs.capi.inventory.InventoryLevel;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Simple implementation for live inventory status.
 * 
 * @see InventoryStatus
 */
public class InventoryStatusImpl 
    implements InventoryStatus 
{

	/**
     * unique id
     */
    private static final long serialVersionUID = 1L;

    /**
     *  EDD for the stock or null
     */
    private Date estimatedDeliveryDate;

    /**
     *  The product 
     */
    private ProductRef productRef;

    /**
     * The stock for the product
     */
    private BigDecimal stock;

    /**
     * flag indicating if this product may be ordered right now and will be delivered at a later date.
     */
    private boolean onBackOrder;
    
    /**
     * Value that indicates border between green and yellow inventory state.
     */
    private BigDecimal yellowThreshold;
     
    

    /**
     * Create an instance of inventory status with a certain amount in stock.
     * 
     * @param aProductRef
     *            The product to fill the inventory status for.
     * @param aStock
     *            The amount in stock or <code>BigDecimal.ZERO</code> when not in stock. Set to
     *            <code>UNSPECIFIED_AVAILABLE</code> if product is in stock but the amount in stock
     *            is undefined..<br>
     *            The stock is one argument of the extended status information.
     *            <code>InventoryLevel</code> indicates if the stock covers the need for the
     *            product:<br>
     *            RED: <code>stock = 0</code><br>
     *            YELLOW: <code>0 < stock <= yellowThreshold</code><br>
     *            GREEN: otherwise (including a negative stock)<br>
     * @param aYellowThreshold
     *            The yellow level threshold.
     */
    public InventoryStatusImpl(ProductRef aProductRef, BigDecimal aStock, BigDecimal aYellowThreshold) {
        super();
        // Each setter rejects null with IllegalArgumentException, so no instance is ever built
        // with a null ref, stock or threshold.
        setProductRef(aProductRef);
        setStock(aStock);
        setYellowThreshold(aYellowThreshold);
    }
    

    
    /**
     * Create an instance of inventory status with a certain amount in stock.<br>
     * The yellow threshold is set to zero.
     * 
     * @see #InventoryStatusImpl(ProductRef, BigDecimal, BigDecimal)
     * 
     * @param aProductRef
     *            The product to fill the inventory status for.
     * @param aStock
     *            The amount in stock or <code>UNSPECIFIED_AVAILABLE</code>if product is in stock
     *            but the amount in stock is undefined. When set to <code>BigDecimal.ZERO</code>
     *            product is not in stock.
     */
    public InventoryStatusImpl(ProductRef aProductRef, BigDecimal aStock) {
        // With a zero threshold the level is never YELLOW. Stock zero is RED, and any other stock
        // is GREEN.
        this(aProductRef, aStock, BigDecimal.ZERO);
    }

    /**
     * Create an instance of inventory status with a certain "delivery availability".
     * 
     * @see #InventoryStatusImpl(ProductRef, BigDecimal, BigDecimal)
     * 
     * @param aProductRef
     *            The product to fill the inventory status for.
     * @param available
     *            The indication if product can be delivered or not.
     */
    public InventoryStatusImpl(ProductRef aProductRef, boolean available) {
        this(aProductRef,
                        (available ? InventoryStatus.UNSPECIFIED_AVAILABLE : BigDecimal.ZERO),
                        BigDecimal.ZERO);
    }

    /**
     * Gets the estimated delivery date.
     * 
     * @return The estimated delivery date if not <code>null</code>.
     */
    @Override
    public Date getEstimatedDeliveryDate() {
        // This is null unless setEstimatedDeliveryDate was called. onBackOrder likewise stays
        // false unless set.
        return estimatedDeliveryDate;
    }

    /**
     * Translates the stock into an inventory level.
     * 
     * @see InventoryStatus#getStock()
     * @return The inventory level.
     */
    @Override
    public InventoryLevel getInventoryLevel() {
        InventoryLevel result;
        // The test goes through doubleValue, so 0, 0.00 and 0E+3 all count as zero regardless of
        // scale. A nonzero value too small for a double, such as 1E-400, also becomes 0.0 and
        // counts as zero.
        if (0d == stock.doubleValue()) {
            result = InventoryLevel.RED;
        }
        else if ((stock.compareTo(BigDecimal.ZERO) >= 0) && (yellowThreshold.compareTo(stock) >= 0)) {
            result = InventoryLevel.YELLOW;
        }
        else {
            result = InventoryLevel.GREEN;
        }
        return result;
    }

    @Override
    public ProductRef getProductRef() {
        return productRef;
    }

    /**
     * Get the stock of this product.
     * 
     * @see #isInStock()
     * 
     * @return The stock amount or <code>UNSPECIFIED_AVAILABLE</code> if product is in stock but the
     *         amount in stock is undefined.
     */
    @Override
    public BigDecimal getStock() {
        return stock;
    }

    /**
     * Retrieves the status flag.
     * 
     * @see InventoryStatus#getStock()
     * @return true if the stock is not zero.
     */
    @Override
    public boolean isInStock() {
        // This uses the same zero test as the RED level, so a negative stock counts as in stock.
        return 0d != stock.doubleValue();
    }

    /**
     * Gets the on back order flag.
     * 
     * @return The on back order flag. This is true if the product is on back order.
     */
    @Override
    public boolean isOnBackOrder() {
        return onBackOrder;
    }

    /**
     * Set the probable date of delivery for this product.
     * 
     * @see #getEstimatedDeliveryDate()
     * 
     * @param anEstimatedDeliveryDate
     */
    public void setEstimatedDeliveryDate(Date anEstimatedDeliveryDate) {
        estimatedDeliveryDate = anEstimatedDeliveryDate;
    }

    /**
     * Set the stock state for this product. <br>
     * If <code>stock < 0</code>, the product is in stock but
     * without any specified availability. If <code>stock = 0</code>, there aren't any available.
     * Otherwise count indicate number of items available
     * 
     * @param aStock
     *            must not be <code>null</code>
     */
    public void setStock(BigDecimal aStock) {
        // The setter is public, so later calls are validated too, not only the constructor.
        if (aStock == null) {
            throw new IllegalArgumentException("Stock must not be <null>. " +
                                            "Consider setting parameter to -1 if not defined");
        }
        stock = aStock;
    }

    /**
     * Sets the on back order flag.
     * 
     * @param anOnBackOrder
     *            The on back order flag.
     */
    public void setOnBackOrder(boolean anOnBackOrder) {
        onBackOrder = anOnBackOrder;
    }

    /**
     * Returns a human readable representation of the object.
     * 
     * @return A human readable representation of the object.
     */
    @Override
    public String toString() {
        // The threshold, the back-order flag and the delivery date are not shown in this text.
        return "inventory for " + productRef + "->" + stock;
    }


    /**
     * Sets the reference to the product this status is handled for.
     * 
     * @param aProductRef The reference into a product - not null
     */
    private void setProductRef(ProductRef aProductRef) {
        if (aProductRef == null) {
            throw new IllegalArgumentException("ProductRef must not be <null>.");
        }
        productRef = aProductRef;
    }

    /**
     * Sets the yellow level threshold.
     * @param yellowThreshold
     */
    private void setYellowThreshold(BigDecimal yellowThreshold) {
        if (yellowThreshold == null) {
            throw new IllegalArgumentException("Yellow Threshold must not be <null>.");
        }
        this.yellowThreshold = yellowThreshold;
    }
}
