package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

/**
 * The LocalizationRepositoryMgr Persistent Manager is responsible for
 * managing LocalizationRepositories.
 *
 */
public interface LocalizationRepositoryMgr extends Manager
{
    /**
     * This is the name under which this manager is looked up by registry name, as
     * LocalizedResources does for LocaleMgr.REGISTRY_NAME through NamingMgr.lookupManager. Lookups
     * that use the literal instead of this constant break if the string changes. Per the method
     * contracts, the single-repository getters throw IllegalArgumentException when nothing is
     * found, instead of returning null. getLocalizationRepositoriesByDomain may return several
     * repositories, with the one owned by currentDomain.getDomainApp() searched last.
     * getLookupLocalizationDomain returns currentDomain itself when no more general domain exists.
     * A caller that walks towards more general domains must therefore stop once the result equals
     * its input, or it loops forever on the top domain.
     */
    public static final String REGISTRY_NAME = "LocalizationRepositoryMgr";

    /**
     * Creates a LocalizationRepository for a given DistributedApplication.
     *
     * @param application the Application which should have a new
     *        LocalizationRepository.
     *
     * @return The new created LocalizationRepository
     */
    public LocalizationRepository createLocalizationRepository(Application application);


    /**
     * Removes the <CODE>LocalizationRepository</CODE> which
     * belongs to a given Application.
     *
     * @param application the Application which owns the
     *        LocalizationRepository which should be removed.
     */
    public void removeLocalizationRepository(Application application);


    /**
     * Returns a LocalizationRepository for a Domain and an
     * App. The Returned Repository is the one which the App can write its
     * Localization in and can read the same.
     * The Repository may belong to another App.
     *
     * @param currentDomain        the Domain of the current session.
     * @param app                  The App which uses the Texts.
     *
     * @return The found LocalizationRepository, which belongs to
     *        the owning App of the Domain in currentContext.
     *
     * @exception java.lang.IllegalArgumentException
     *            thrown if no Repository could be found.
     *
     * @deprecated use method with applicationType
     */
    @Deprecated
    com.cyrinor.beehive.core.capi.localization.LocalizationRepository getRepositoryByDomainAndApp(Domain currentDomain, App app);

    /**
     * Returns a LocalizationRepository for a Domain and an
     * ApplicationType. The Returned Repository is the one which the ApplicationType of
     * the current beehive instance can write its Localization in and can read the same.
     * The Repository may belong to another application type.
     *
     * @param currentDomain the domain which the repository may belong to
     * @param type The ApplicationType which uses the Texts.
     *
     * @return The found LocalizationRepository.
     *
     * @exception java.lang.IllegalArgumentException
     *            thrown if no repository could be found.
     */
    com.cyrinor.beehive.core.capi.localization.LocalizationRepository getLocalizationRepository(Domain currentDomain, ApplicationType type);

    /**
     * Returns the LocalizationRepository which belongs to an Application.
     * The Returned Repository is the one which the Application writes and reads
     * its Localization.
     *
     * @param application the Application which needs a Repository.
     *
     * @return The found LocalizationRepository, which belongs to
     *        the Owning App of the given Application.
     *
     * @exception java.lang.IllegalArgumentException
     *            thrown if no Repository could be found.
     */
    com.cyrinor.beehive.core.capi.localization.LocalizationRepository getRepositoryByApplication(Application application);

    /**
     * Returns all found LocalizationRepositories for a given Domain.
     * All of them should be searched for localization, not only the repository
     * owned by the <CODE>currentDomain.getDomainApp()</CODE>.
     * <br>
     * Example: The CorporateDomain has the Corporate Realisation and it is
     *        CurrentDomain. This is where a site was loaded. The first Repository
     *        which belongs to the same DomainApplication than that in the
     *        <CODE>currentContext.getDomain()</CODE> has the B2CRealisation Cartridge.
     * The second realisation cartridge repository belongs to another Application
     *        - so it should be searched for Text in addition to the above.
     * If there are multiple candidates currentDomain.getDomainApp() will be searched last.
     *
     * @param currentDomain the Domain for which all LocalizationRepositories
     *        should be returned.
     *
     * @return The <CODE>Collection</CODE> of found LocalizationRepositories.
     */
    Collection<com.cyrinor.beehive.core.capi.localization.LocalizationRepository> getLocalizationRepositoriesByDomain(Domain currentDomain);

    /**
     * Returns the Domain which delivers all localization resources as a fallback
     * Resources to a given Domain.
     * The Returned Domain may be the same as the current Domain if there is no more general
     * Domain in existence.
     *
     * @param currentDomain the Domain to look up the base domain for resources.
     *
     * @return the Domain which should be used to retrieve default resources for the given
     *        Domain. Will be the same as currentDomain if there is no more general
     *        Domain in existence.
     */
    Domain getLookupLocalizationDomain(Domain currentDomain);
}
