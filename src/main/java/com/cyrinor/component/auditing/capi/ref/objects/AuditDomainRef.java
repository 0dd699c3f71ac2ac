/*
 * Copies the UUID and name of a domain when it is constructed, so the audit reference answers with
 * those values later without consulting the domain again. The object type is always the fixed text
 * "Domain", and the domain name serves as the readable key.
 */
package com.cyrinor.component.auditing.capi.ref.objects;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Audit reference to a domain, keyed by the domain name.
 */
public class AuditDomainRef implements AuditObjectRef<Domain>
{
    private final String domainID;

    private final String domainName;

    /**
     * @param domain the referenced domain
     */
    public AuditDomainRef(Domain domain)
    {
        // A null domain leaves both the ID and the name null, so toString then prints
        // "Domain[null]".
        this.domainID = domain != null ? domain.getUUID() : null;
        this.domainName = domain != null ? domain.getDomainName() : null;
    }

    @Override
    public String getObjectType()
    {
        return "Domain";
    }

    @Override
    public String getObjectID()
    {
        return domainID;
    }

    @Override
    public String getObjectKey()
    {
        return domainName;
    }

    @Override
    public String toString()
    {
        return "Domain[" + domainName + "]";
    }
}
