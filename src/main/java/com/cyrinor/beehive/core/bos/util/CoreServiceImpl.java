package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * This class provides common functions used by the facade. It includes important
 * services of the core package.
 *
 */
public class CoreServiceImpl extends BOServiceImpl implements CoreService
{
    /**
     * Separate from the private field of the same name in BOServiceImpl, which this class cannot
     * see; both are injected.
     */
    @Inject
    private DomainMgr domainMgr;

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private PagingMgr pagingMgr;

    @Inject
    private UUIDGenerator uuidGen;

    /**
     * Returns an iterator over the locales provided by the locale manager.
     *
     * @return Iterator the iterator of all locales.
     */
    protected Iterator<? extends LocaleInformation> createLocaleIterator()
    {
        return localeMgr.createLocaleIterator();
    }

    /**
     * Creates a new unique ID for registering a pageable.
     *
     * @return String the newly created ID.
     */
    protected String createPageableID()
    {
        // The generated UUID string serves as the key for registerPageable and lookupPageable.
        return uuidGen.createUUIDString();
    }

    /**
     * Gets the domain with the given name.
     *
     * @param aDomainName
     *            The name of the domain to obtain.
     * @return Domain The domain with the given name or null if no such domain exists.
     */
    protected Domain getDomain(String aDomainName)
    {
        return domainMgr.getDomainByName(aDomainName);
    }

    /**
     * Gets the domain with the specified ID.
     *
     * @param anID
     *            The UUID of the domain to get.
     * @return Domain The domain with the specified ID or null if no such domain exists.
     */
    protected Domain getDomainByID(String anID)
    {
        return domainMgr.getDomainByUUID(anID);
    }

    /**
     * Gets the system domain.
     *
     * @return Domain The system domain or null if no such domain exists.
     */
    protected Domain getSystemDomain()
    {
        // Same lookup that checkSystemPermissions uses for its permission checks.
        return domainMgr.getSystemDomain();
    }

    /**
     * Gets the lead locale.
     *
     * @return the leadLocale.
     */
    protected final LocaleInformation getLeadLocale()
    {
        // Final, so subclasses cannot replace the lead locale lookup.
        return localeMgr.getLeadLocale();
    }

    /**
     * Gets the LocaleInformation of the given ID.
     *
     * @param aLocaleID
     *            The locale ID to get.
     * @return LocaleInformation The identified locale.
     */
    protected LocaleInformation getLocale(String aLocaleID)
    {
        return localeMgr.getLocaleBy(aLocaleID);
    }

    /**
     * Looks up the registered <code>PageableIterator</code> object with the given name.
     *
     * @param anID
     *            The name of the iterator to look for.
     * @return PageableIterator The referenced iterator or null.
     */
    protected PageableIterator lookupPageable(String anID)
    {
        // Pass the same ID that was used for registerPageable, e.g. one from createPageableID.
        return pagingMgr.lookupPageable(anID);
    }

    /**
     * Register the given <code>PageableIterator</code> under the given name for
     * subsequent lookup.
     *
     * @param anID
     *            The name that will identify the iterator.
     * @param aPageable
     *            The iterator to register.
     */
    protected void registerPageable(String anID, PageableIterator aPageable)
    {
        // The iterator is registered under the given ID as is; createPageableID supplies a
        // generated ID.
        pagingMgr.registerPageable(anID, aPageable);
    }
}
