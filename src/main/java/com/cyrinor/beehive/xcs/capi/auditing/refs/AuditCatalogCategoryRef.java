package com.cyrinor.beehive.xcs.capi.auditing.refs;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Audit reference to a catalog category, keyed by its name, as seen from a domain.
 */
public class AuditCatalogCategoryRef implements AuditObjectRef<CatalogCategory>
{
    private final String categoryID;

    private final String categoryName;

    private final String domainName;

    /**
     * @param category the referenced category
     * @param domain the domain the reference is made in, may be <code>null</code>
     */
    public AuditCatalogCategoryRef(CatalogCategory category, Domain domain)
    {
        this.categoryID = category.getUUID();
        this.categoryName = category.getName();
        this.domainName = domain != null ? domain.getDomainName() : null;
    }

    @Override
    public String getObjectType()
    {
        return "CatalogCategory";
    }

    @Override
    public String getObjectID()
    {
        return categoryID;
    }

    @Override
    public String getObjectKey()
    {
        return categoryName;
    }

    /**
     * @return the name of the domain the reference is made in
     */
    public String getDomainName()
    {
        return domainName;
    }

    @Override
    public String toString()
    {
        return "CatalogCategory[" + categoryName + "]";
    }
}
