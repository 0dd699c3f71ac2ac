/*
 * Creates, finds and removes localization repositories, which are persistent records linking an
 * owning domain and an application type ID to a separate repository domain created as a unit of
 * the site. Creation for an application builds a named repository domain, assigns it to the
 * application, reuses or creates the record for the application's domain, and then relates the new
 * domain to the repository domains of each domain related to the application domain under
 * "REPOSITORY". Missing repositories for those domains are created through the ApplicationType
 * variant. Removal deletes the records that point at the assigned repository domain, marks that
 * domain to be deleted and removes the assignment. Lookups use an alternate key of owning domain
 * UUID and application ID.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Implementation of {@link LocalizationRepositoryMgr}
 *
 * @see LocalizationRepositoryMgr
 */
public class LocalizationRepositoryMgrImpl implements LocalizationRepositoryMgr
{

    /**
     * Creates repository records and finds them by alternate key, by owning domain ID or by
     * repository domain ID.
     */
    @Inject
    private LocalizationRepositoryPOFactory localizationRepositoryFactory;
    @Inject
    private LocalizationApplicationAssignmentPOFactory localizationAssignmentFactory;
    @Inject
    private DomainPOFactory domainHome;
    @Inject
    private DomainInformationPOFactory domainInfoHome;
    /**
     * Used for domain name checks, domain relations and status changes.
     */
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private LocaleMgr localeMgr;
    /**
     * Supplies the UUID used for both identifier arguments of a new repository domain.
     */
    @Inject
    private UUIDGenerator uuidGen;

    /**
     * Standard constructor.
     */
    public LocalizationRepositoryMgrImpl()
    {
        super();
    }

    /**
     * Returns the localization repository of the given domain for the given application type,
     * creating it if it does not exist yet.
     */
    public LocalizationRepository createLocalizationRepository(ApplicationType applicationType, Domain domain)
    {
        // Both arguments are needed: the type ID goes into the domain name and the alternate key,
        // and the domain supplies its name and site.
        if(null == applicationType || null == domain)
        {
            throw new IllegalArgumentException("Parameter [app] and [domain] must be not null.");
        }

        // get the enterprise repository
        LocalizationRepositoryPO enterpriseRepo = (LocalizationRepositoryPO)getLocalizationRepository(domain, applicationType);

        // An existing record is returned unchanged, with no new domain created; e.g. domain "Org"
        // with type ID "x.y" otherwise gets domain "Org-x_y-Localization".
        if (enterpriseRepo == null)
        {
            String enterpriseLocDomainName = createLocalizationRepositoryDomainName(domain.getDomainName(), applicationType.getID(), null);
            Domain enterpriseLocDomain = createLocalizationRepositoryDomain(enterpriseLocDomainName, domain.getSite(), applicationType);

            // A rejected name or a failed domain creation returns null before any record is
            // created, which is why callers check for null.
            if (null == enterpriseLocDomain)
            {
                return null;
            }

            // The record is created for the owning domain first; the type ID and repository domain
            // ID are set afterwards.
            enterpriseRepo = localizationRepositoryFactory.create(domain);
            enterpriseRepo.setAppID(applicationType.getID());
            enterpriseRepo.setRepositoryDomainID(enterpriseLocDomain.getDomainID());
        }

        return enterpriseRepo;
    }

    /**
     * See {@link LocalizationRepositoryMgr#createLocalizationRepository(Application)} 
     */
    @Override
    public LocalizationRepository createLocalizationRepository(Application application)
    {
        if(null == application)
        {
            throw new IllegalArgumentException("Parameter [application] must be not null.");
        }

        Domain applicationDomain = application.getDomain();
        ApplicationType applicationType = application.getApplicationType();
        // Adds the URL identifier to the name: domain "Shop", type ID "a.b" and identifier "en"
        // give "Shop-a_b-en-Localization".
        String locDomainName = createLocalizationRepositoryDomainName(applicationDomain.getDomainName(), applicationType.getID(), application.getUrlIdentifier());

        Domain siteRepoDomain = createLocalizationRepositoryDomain(locDomainName, application.getSite(), applicationType);
        // Null when the name fails the validity or uniqueness check or creation throws; in that
        // case no assignment, record or relation is made.
        if(null == siteRepoDomain)
        {
            return null;
        }
        // Links the new repository domain to the application; the cast requires the application to
        // be an ApplicationPO.
        localizationAssignmentFactory.create(siteRepoDomain.getDomainID(), ((ApplicationPO)application));
        
        LocalizationRepositoryPO locRepo = (LocalizationRepositoryPO)getLocalizationRepository(applicationDomain, applicationType);
        // An existing record for the application's domain is kept as is, so its repository domain
        // ID is not switched to the newly created domain.
        if (locRepo == null)
        {
            locRepo = localizationRepositoryFactory.create(applicationDomain);
            locRepo.setAppID(applicationType.getID());
            locRepo.setRepositoryDomainID(siteRepoDomain.getDomainID());
        }

        // relate the new localization domain to the localization domains of the related repository domains
        try
        {
            // Walks the domains related to the application domain under "REPOSITORY", so each of
            // them gets a link to its own localization repository.
            Iterator<Domain> repoDomains = domainMgr.createRelatedDomainsIterator("REPOSITORY", 1, applicationDomain);
            while(repoDomains.hasNext())
            {
                Domain organizationDomain = repoDomains.next();
                
                LocalizationRepositoryPO organizationLocRepo = (LocalizationRepositoryPO)getLocalizationRepository(organizationDomain, applicationType);
                
                if (organizationLocRepo == null)
                {
                    // Missing repositories of related domains are created on demand; that call can
                    // return null when their domain name is rejected.
                    organizationLocRepo = (LocalizationRepositoryPO)createLocalizationRepository(applicationType, organizationDomain);
                }

                if (null != organizationLocRepo)
                {
                    // Relates the new domain to the related domain's repository domain under
                    // "LOCALIZATION_REPOSITORY"; getLookupLocalizationDomain reads relations of
                    // that name back.
                    domainMgr.addToRelatedDomains("LOCALIZATION_REPOSITORY", 2, siteRepoDomain, organizationLocRepo.getRepositoryDomain());
                }
            }
        }
        catch(CardinalityViolationException ex)
        {
            // A cardinality violation is only logged; relations added before it remain and the
            // record is still returned.
            Logger.warn(this, "No organization repository relation found", ex);
        }

        return locRepo;
    }

    /**
     * See {@link LocalizationRepositoryMgr#removeLocalizationRepository(Application)}
     */
    @Override
    public void removeLocalizationRepository(Application application)
    {
        // Expects a non-null ApplicationPO; applications without an assignment are left untouched.
        LocalizationApplicationAssignmentPO locAssignment = ((ApplicationPO)application).getLocalizationAssignment();

        if (locAssignment != null)
        {
            Domain repoDomain = locAssignment.getLocalizationDomain();
            // find the repositories
            Collection<LocalizationRepositoryPO> localizationRepositories = localizationRepositoryFactory.getObjectsByRepositoryDomainID(repoDomain.getUUID());
            // Every record whose repository domain is the assigned domain is removed, whichever
            // owning domain it belongs to.
            Iterator<LocalizationRepositoryPO> iter = localizationRepositories.iterator();
            LocalizationRepositoryPO localizationRepository = null;

            while (iter.hasNext())
            {
                localizationRepository = iter.next();
                localizationRepository.remove();
            }

            // change the status of the repository domain
            domainMgr.setDomainStatus(DomainConstants.STATUS_TOBEDELETED, repoDomain);
            // remove the localizationAssignment
            locAssignment.remove();            
        }
    }
    

    
    /**
     * See {@link LocalizationRepositoryMgr#getRepositoryByDomainAndApp(Domain, App)}
     */
    @Override
    @Deprecated
    public LocalizationRepository getRepositoryByDomainAndApp(Domain owningDomain, App app)
    {
        if(null != owningDomain && null != app)
        {
            // Builds the same alternate key as getLocalizationRepository, using the app's ID in
            // place of the application type ID.
            return localizationRepositoryFactory.getObjectByAlternateKey(new LocalizationRepositoryPOAlternateKey(owningDomain.getUUID(), app.getID()));
        }
        else
        {
            throw new IllegalArgumentException("Owning domain and app must be not null.");
        }
    }

    /**
     * See {@link LocalizationRepositoryMgr#getRepositoryByApplication(Application)}
     */
    @Override
    public LocalizationRepository getRepositoryByApplication(Application application)
    {
        if(null == application)
        {
            throw new IllegalArgumentException("Application must be not null.");
        }
        // Looks up by the application's domain and type, so all applications of one domain and
        // type share one record.
        return getLocalizationRepository(application.getDomain(), application.getApplicationType());
    }

    /**
     * See {@link LocalizationRepositoryMgr#getLocalizationRepositoriesByDomain(Domain)}
     */
    @Override
    public Collection<LocalizationRepository> getLocalizationRepositoriesByDomain(Domain owningDomain)
    {
        if(null == owningDomain)
        {
            throw new IllegalArgumentException("Application must be not null.");
        }

        Collection<LocalizationRepository> ormResult = localizationRepositoryFactory.getObjectsByDomainID(owningDomain.getUUID());

        // Copies the factory result into a new list sized to match before returning it.
        Collection<LocalizationRepository> result = new ArrayList<LocalizationRepository>(ormResult.size());
        result.addAll(ormResult);

        return result;
    }

    /**
     * See {@link LocalizationRepositoryMgr#getLookupLocalizationDomain(Domain)}
     */
    @Override
    public Domain getLookupLocalizationDomain(Domain localizationDomain)
    {
        try
        {
            // A cardinality violation is logged as an error and turned into a null result.
            return domainMgr.getRelatedDomain("LOCALIZATION_REPOSITORY", 1, localizationDomain);
        }
        catch(CardinalityViolationException ex)
        {
            Logger.error(this, "Failed to get related localization repository domain.", ex);
            return null;
        }
    }

    /**
     * Joins the owning domain name, the application ID with dots replaced by underscores, and the
     * URL identifier with dashes, then appends "-Localization"; e.g. "Org", "a.b.c" and "-" give
     * "Org-a_b_c-Localization".
     */
    private String createLocalizationRepositoryDomainName(String owningDomainName, String appId, String urlIdentifier)
    {
        StringBuilder locDomainName = new StringBuilder();
        locDomainName.append(owningDomainName);
        // replace the dot within the ID by an underscore
        if (appId != null && !appId.isEmpty())
        {
            locDomainName.append("-");
            // replaceAll takes a regular expression, so the dot is escaped to match only literal
            // dots.
            locDomainName.append(appId.replaceAll("\\.", "_"));
        }

        // A URL identifier that is null, empty or just "-" is left out of the name.
        if (urlIdentifier != null && !urlIdentifier.isEmpty() && !urlIdentifier.equals("-"))
        {
            locDomainName.append("-");
            locDomainName.append(urlIdentifier);
        }

        locDomainName.append("-Localization");

        return locDomainName.toString();
    }

    /**
     * Returns null for a name that is invalid or not unique, and also for any exception raised
     * while creating the domain, after logging it.
     */
    private Domain createLocalizationRepositoryDomain(String domainName, Domain site, ApplicationType applicationType)
    {
        try
        {
            if (!domainMgr.isValidDomainName(domainName))
            {
                return null;
            }
            if (!domainMgr.isUniqueDomainName(domainName))
            {
                return null;
            }

            // create the repository domain as a unit of the site
            String uuid = uuidGen.createUUIDString();
            // The same UUID fills both identifier arguments, and the new domain is created as a
            // unit and set live.
            Domain repoDomain = domainHome.create(uuid, uuid, DomainConstants.UNIT_BIT);
            repoDomain.setStatus(DomainConstants.STATUS_LIVE);
            // set the domain name
            domainInfoHome.create(domainName, (DomainPO)repoDomain);
            // Attaches the new domain to the site as a unit, so site must be non-null.
            site.addToUnits(repoDomain);

            // take the display name and description from the application type
            Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
            // For each locale the locale manager yields, the type's name and description become
            // the domain's display name and description.
            while (locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                repoDomain.setDisplayName(applicationType.getName(locale), locale);
                repoDomain.setDescription(applicationType.getDescription(locale), locale);
            }

            return repoDomain;
        }
        catch(Exception ex)
        {
            Logger.error(this, "Failed to create localization repository domain.", ex);
        }

        return null;
    }

    @Override
    public LocalizationRepository getLocalizationRepository(Domain owningDomain, ApplicationType applicationType)
    {
        if(null != owningDomain && null != applicationType)
        {
            // Callers treat a null result as a missing repository and create one in that case.
            return localizationRepositoryFactory.getObjectByAlternateKey(new LocalizationRepositoryPOAlternateKey(owningDomain.getUUID(), applicationType.getID()));
        }
        else
        {
            throw new IllegalArgumentException("Owning domain and applicationType must be not null.");
        }
    }
}
