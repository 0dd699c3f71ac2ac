package com.cyrinor.component.repository.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

/**
 * Gives the repositories of the domains: the ID of a repository is the UUID of its domain.
 */
public class RepositoryBORepositoryImpl implements RepositoryBORepository
{
    private final BusinessObjectContext context;

    /**
     * @param context the business object context
     */
    public RepositoryBORepositoryImpl(BusinessObjectContext context)
    {
        this.context = context;
    }

    @Override
    public RepositoryBO getRepositoryBOByID(String repositoryID)
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        return repositoryID != null && domainMgr.getDomainByUUID(repositoryID) != null
                        ? new RepositoryBOImpl(repositoryID, context) : null;
    }

    /**
     * @return <code>null</code>: the repositories of the domains belong to no domain
     */
    @Override
    public String getRepositoryID()
    {
        return null;
    }

    @Override
    public BusinessObjectContext getContext()
    {
        return context;
    }

    /**
     * The factory that the business object engine gives for {@link RepositoryBORepository}.
     */
    public static class Factory implements BusinessObjectRepositoryFactory<RepositoryBORepository>
    {
        @Override
        public RepositoryBORepository createRepository(BusinessObjectContext context)
        {
            return new RepositoryBORepositoryImpl(context);
        }

        @Override
        public Class<RepositoryBORepository> getRepositoryType()
        {
            return RepositoryBORepository.class;
        }
    }
}
