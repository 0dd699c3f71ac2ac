package com.cyrinor.component.auditing.capi.payload;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.auditing.capi.ref.objects.AuditDomainRef;

/**
 * Builds attribute changes of audit messages for references that most audited objects have.
 */
public final class AuditPayloadUtils
{
    private AuditPayloadUtils()
    {
    }

    /**
     * Creates the change of the domain of an object, as references to the domains.
     *
     * @param oldDomainUUID the UUID of the old domain, may be <code>null</code>
     * @param newDomainUUID the UUID of the new domain, may be <code>null</code>
     * @return the change of the attribute "domainRef"
     */
    public static AuditMessagePayLoadAttributeChange<AuditDomainRef> createDomainRefAttributeChange(String oldDomainUUID,
        String newDomainUUID)
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain oldDomain = oldDomainUUID != null ? domainMgr.getDomainByUUID(oldDomainUUID) : null;
        Domain newDomain = newDomainUUID != null ? domainMgr.getDomainByUUID(newDomainUUID) : null;
        return new AuditMessagePayLoadAttributeChange<AuditDomainRef>("domainRef",
            oldDomain != null ? new AuditDomainRef(oldDomain) : null,
            newDomain != null ? new AuditDomainRef(newDomain) : null);
    }
}
