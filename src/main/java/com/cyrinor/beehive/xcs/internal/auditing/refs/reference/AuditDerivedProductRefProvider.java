/*
 * Supplies the audit reference for a derived product by wrapping the object itself in an
 * AuditDerivedProductRef.
 */
package com.cyrinor.beehive.xcs.internal.auditing.refs.reference;

import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditDerivedProductRef;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;
import com.cyrinor.component.auditing.capi.ref.provider.BaseAuditObjectRefProvider;

public class AuditDerivedProductRefProvider extends BaseAuditObjectRefProvider<DerivedProductPO>
{
    public boolean isClassSupported(Class<?> clazz)
    {
        // Subclasses of DerivedProductPO are accepted as well.
        return DerivedProductPO.class.isAssignableFrom(clazz);
    }

    @Override
    public AuditObjectRef<DerivedProductPO> getObjectRef(DerivedProductPO o)
    {
        // A new reference is created on each call.
        return new AuditDerivedProductRef(o);
    }

}
