/*
 * Supplies the domain reference for a derived product by looking up its domain ID through the
 * DomainMgr and wrapping the result in an AuditDomainRef.
 */
package com.cyrinor.beehive.xcs.internal.auditing.refs.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;
import com.cyrinor.component.auditing.capi.ref.objects.AuditDomainRef;
import com.cyrinor.component.auditing.capi.ref.provider.BaseAuditObjectRefProvider;

public class AuditDerivedProductDomainRefProvider extends BaseAuditObjectRefProvider<DerivedProductPO>
{
    public boolean isClassSupported(Class<?> clazz)
    {
        // Accepts DerivedProductPO and any of its subclasses.
        return DerivedProductPO.class.isAssignableFrom(clazz);
    }

    @Override
    public AuditObjectRef<Domain> getObjectRef(DerivedProductPO derivedProduct)
    {
        // The manager is looked up from NamingMgr on every call rather than kept in a field.
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // The domain ID is treated as a UUID; whatever getDomainByUUID returns is wrapped as is.
        return new AuditDomainRef(domainMgr.getDomainByUUID(derivedProduct.getDomainID()));
    }


}
