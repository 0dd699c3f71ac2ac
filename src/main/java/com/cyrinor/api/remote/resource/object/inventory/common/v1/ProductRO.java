package com.cyrinor.api.remote.resource.object.inventory.common.v1;

/**
 * Resource object of a product of an inventory item, as exchanged as JSON with the inventory
 * service.
 * 
 */
public class ProductRO
{
    private String id;

    private String sku;

    /**
     * Creates an empty product, as used when reading JSON.
     */
    public ProductRO()
    {
    }

    /**
     * Creates a product.
     * 
     * @param id the id of the product
     * @param sku the SKU of the product
     */
    public ProductRO(String id, String sku)
    {
        this.id = id;
        this.sku = sku;
    }

    /**
     * @return the id of the product
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id the id of the product
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the SKU of the product
     */
    public String getSku()
    {
        return sku;
    }

    /**
     * @param sku the SKU of the product
     */
    public void setSku(String sku)
    {
        this.sku = sku;
    }
}
