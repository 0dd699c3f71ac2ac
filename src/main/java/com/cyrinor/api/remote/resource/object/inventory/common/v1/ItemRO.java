package com.cyrinor.api.remote.resource.object.inventory.common.v1;

import com.cyrinor.api.remote.resource.object.common.base.v1.QuantityRO;

/**
 * Resource object of an inventory item: a product in a warehouse and the quantity of it, as
 * exchanged as JSON with the inventory service.
 * 
 */
public class ItemRO
{
    private ProductRO product;

    private String warehouseId;

    private QuantityRO quantity;

    /**
     * Creates an empty item, as used when reading JSON.
     */
    public ItemRO()
    {
    }

    /**
     * Creates an item for a product.
     * 
     * @param product the product
     */
    public ItemRO(ProductRO product)
    {
        this.product = product;
    }

    /**
     * @return the product of the item
     */
    public ProductRO getProduct()
    {
        return product;
    }

    /**
     * @param product the product of the item
     */
    public void setProduct(ProductRO product)
    {
        this.product = product;
    }

    /**
     * @return the id of the warehouse the item is asked for
     */
    public String getWarehouseId()
    {
        return warehouseId;
    }

    /**
     * @param warehouseId the id of the warehouse the item is asked for
     */
    public void setWarehouseId(String warehouseId)
    {
        this.warehouseId = warehouseId;
    }

    /**
     * @return the quantity of the product in the warehouse
     */
    public QuantityRO getQuantity()
    {
        return quantity;
    }

    /**
     * @param quantity the quantity of the product in the warehouse
     */
    public void setQuantity(QuantityRO quantity)
    {
        this.quantity = quantity;
    }
}
