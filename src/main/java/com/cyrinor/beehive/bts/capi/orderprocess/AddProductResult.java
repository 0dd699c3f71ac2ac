package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * This class represents the result of adding a product to the {@link com.cyrinor.beehive.bts.capi.basket.AbstractBasket}.
 */
public class AddProductResult
{
    /**
     * A new result reports PRODUCT_NOT_ADDED with no line item. A caller that never calls the
     * setters still gets a "not added" result.
     */
    private ProductLineItem pli = null;
    private int resultCode = PRODUCT_NOT_ADDED;

    /**
     * Product line item could not be added or was not processed at all.
     */
    public static final int PRODUCT_NOT_ADDED = 0;

    /**
     * Product line item has already been added to the basket.
     * Quantities have been added to existing product line item.
     */
    public static final int PRODUCT_ADDED_TO_EXISTING_LINE_ITEM = 1;

    /**
     * Product line item could not be added,
     * since carts are not allowed to have more than one product of the same kind.
     */
    public static final int PRODUCT_ALREADY_IN_CART_ERROR = 2;
    
    /**
     * This product was not yet in the cart, so a new line item was created
     */
    public static final int NEW_PRODUCT_LINE_ITEM_CREATED = 3;

    /**
     * Returns the {@link ProductLineItem} for this result.
     * Returns <code>null</code> if {@link #getResultCode()} lead to {@link #PRODUCT_NOT_ADDED}
     */
    public ProductLineItem getProductLineItem()
    {
        return pli;
    }

    /**
     * Sets the {@link ProductLineItem} for this result.
     * 
     * @param pli
     *            The {@link ProductLineItem} for this result.
     */
    public void setProductLineItem(ProductLineItem pli)
    {
        // Stored as given; null is accepted.
        this.pli = pli;
    }

    /**
     * Returns the result of the processing of the {@link ProductLineItem}.
     */
    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * Sets the result for the processing of the {@link ProductLineItem}.
     * Use the result codes like {@link #PRODUCT_ADDED_TO_EXISTING_LINE_ITEM} or
     * {@link #PRODUCT_ALREADY_IN_CART_ERROR}.
     * 
     * @param resultCode
     */
    public void setResultCode(int resultCode)
    {
        // The value is not checked against the constants above; any int is stored and returned by
        // getResultCode.
        this.resultCode = resultCode;
    }

}
