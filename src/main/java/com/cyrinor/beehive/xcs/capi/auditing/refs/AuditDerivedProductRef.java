package com.cyrinor.beehive.xcs.capi.auditing.refs;

import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Audit reference to a derived product (the data of a shared product in another domain), keyed by
 * its SKU, or by the SKU of its base product if it has none of its own.
 */
public class AuditDerivedProductRef implements AuditObjectRef<DerivedProductPO>
{
    private final String baseProductID;

    private final String sku;

    private final String domainID;

    /**
     * @param derivedProduct the referenced derived product
     */
    public AuditDerivedProductRef(DerivedProductPO derivedProduct)
    {
        this.baseProductID = derivedProduct.getBaseProductID();
        this.domainID = derivedProduct.getDomainID();
        String derivedSKU = derivedProduct.getSKU();
        if ((derivedSKU == null || derivedSKU.isEmpty()) && derivedProduct.getBaseProduct() != null)
        {
            derivedSKU = derivedProduct.getBaseProduct().getSKU();
        }
        this.sku = derivedSKU;
    }

    @Override
    public String getObjectType()
    {
        return "Product";
    }

    @Override
    public String getObjectID()
    {
        return baseProductID;
    }

    @Override
    public String getObjectKey()
    {
        return sku;
    }

    /**
     * @return the UUID of the domain of the derived product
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
