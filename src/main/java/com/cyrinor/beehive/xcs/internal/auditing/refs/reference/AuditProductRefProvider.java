package com.cyrinor.beehive.xcs.internal.auditing.refs.reference;

import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditProductRef;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;
import com.cyrinor.component.auditing.capi.ref.provider.BaseAuditObjectRefProvider;

/**
 * Audit reference provider for products resource
 *
 */
public class AuditProductRefProvider extends BaseAuditObjectRefProvider<Product>
{

    /**
     * Check whether class instance is derived from Product.
     */
    public boolean isClassSupported(Class<?> clazz)
    {
        // Any class implementing or extending Product is accepted, not only the Product type
        // itself.
        return Product.class.isAssignableFrom(clazz);
    }

    /**
     * Delivers the audit reference for the given product.
     *
     * @param o
     *            object for which the audit object will be build.
     * @return audit product reference
     */
    @Override
    public AuditObjectRef<Product> getObjectRef(Product o)
    {
        // The reference wraps the given product as passed in.
        return new AuditProductRef(o);
    }

}
