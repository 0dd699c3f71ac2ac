package com.cyrinor.beehive.xcs.internal.auditing.refs.reference;

import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditProductViewRef;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;
import com.cyrinor.component.auditing.capi.ref.provider.BaseAuditObjectRefProvider;

/**
 * Audit reference provider for product views resource
 *
 */
public class AuditProductViewRefProvider extends BaseAuditObjectRefProvider<ProductViewImpl>
{

    /**
     * Check whether class instance is derived from ProductViewImpl.
     */
    public boolean isClassSupported(Class<?> clazz)
    {
        // Only ProductViewImpl and its subclasses are accepted; other product view implementations
        // get no reference from this provider.
        return ProductViewImpl.class.isAssignableFrom(clazz);
    }

    /**
     * Delivers the audit reference for the given product view.
     *
     * @param o
     *            object for which the audit object will be build.
     * @return audit product view reference
     */
    @Override
    public AuditObjectRef<ProductViewImpl> getObjectRef(ProductViewImpl o)
    {
        // The reference wraps the given product view as passed in.
        return new AuditProductViewRef(o);
    }

}
