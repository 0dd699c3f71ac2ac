package com.cyrinor.beehive.xcs.capi.auditing.refs;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Audit reference to a product, keyed by its SKU.
 */
public class AuditProductRef implements AuditObjectRef<Product>
{
    private final String productID;

    private final String sku;

    private final String domainID;

    /**
     * @param product the referenced product
     */
    public AuditProductRef(Product product)
    {
        this.productID = product.getUUID();
        this.sku = product.getSKU();
        this.domainID = product.getDomainID();
    }

    @Override
    public String getObjectType()
    {
        return "Product";
    }

    @Override
    public String getObjectID()
    {
        return productID;
    }

    @Override
    public String getObjectKey()
    {
        return sku;
    }

    /**
     * @return the UUID of the domain of the product
     */
    public String getDomainID()
    {
        return domainID;
    }

    @Override
    public String toString()
    {
        return "Product[" + sku + "]";
    }
}
