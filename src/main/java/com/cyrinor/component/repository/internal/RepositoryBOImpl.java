package com.cyrinor.component.repository.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * The repository of a domain: its ID is the UUID of the domain; the business object repositories
 * of the domain are its extensions.
 */
public class RepositoryBOImpl extends AbstractBusinessObject implements RepositoryBO
{
    /**
     * @param domainID the UUID of the domain
     * @param context the business object context
     */
    public RepositoryBOImpl(String domainID, BusinessObjectContext context)
    {
        super(domainID, context);
    }

    @Override
    public String getRepositoryID()
    {
        return getID();
    }
}
