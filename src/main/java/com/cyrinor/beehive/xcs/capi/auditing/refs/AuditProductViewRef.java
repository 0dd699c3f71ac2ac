package com.cyrinor.beehive.xcs.capi.auditing.refs;

import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Audit reference to the view of a shared product in a domain, keyed by its SKU.
 */
public class AuditProductViewRef implements AuditObjectRef<ProductViewImpl>
{
    private final String productID;

    private final String sku;

    private final String domainID;

    /**
     * @param productView the referenced product view
     */
    public AuditProductViewRef(ProductViewImpl productView)
    {
        this.productID = productView.getUUID();
        this.sku = productView.getSKU();
        this.domainID = productView.getDomainID();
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
     * @return the UUID of the domain the product is seen in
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
