package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Returns a list of all localization domains, which contain localizations for a given repository domain
 * including their lookup localization domains.
 *  <DL>
 *  <DT><B>Pipeline Dictionary Input:</B>
 *  <DD><I>parameter name</I>:&nbsp;'RepositoryDomain' <I>value type</I>:&nbsp;Domain
 *  </DL>
 *  <DL>
 *  <DT><B>Pipeline Dictionary Output:</B>
 *  <DD><I>parameter name</I>:&nbsp;'LocalizationDomains' <I>value type</I>:&nbsp;List&lt;Domain&gt;
 *  </DL>
 */
public class GetLocalizationDomainsByRepositoryDomain extends Pipelet
{
    @Inject
    private LocalizationRepositoryMgr localizationRepositoryMgr;

    /** Pipeline dictionary parameter name for the repository domain */
    public static final String DN_REPOSITORY_DOMAIN = "RepositoryDomain";

    /** Pipeline dictionary parameter name for the list of localization domains */
    public static final String DN_LOCALIZATION_DOMAINS = "LocalizationDomains";

    @Override
    public int execute(PipelineDictionary dict)
    {
        Domain repositoryDomain = (Domain)dict.getRequired(DN_REPOSITORY_DOMAIN);
        Collection<LocalizationRepository> repositories = localizationRepositoryMgr.getLocalizationRepositoriesByDomain(repositoryDomain);
        List<Domain> localizationDomains = new ArrayList<>();

        // Several repositories can share one domain. The contains check keeps the list free of
        // duplicates and walks each domain's lookup chain only once.
        for (LocalizationRepository repository : repositories)
        {
            Domain localizationDomain = repository.getRepositoryDomain();

            if (!localizationDomains.contains(localizationDomain))
            {
                localizationDomains.add(localizationDomain);
                // Lookup domains directly follow the domain that names them. The order is domain,
                // its lookup, that lookup's lookup, then the next repository's domain.
                addLookupDomain(localizationDomain, localizationDomains);
            }
        }

        dict.put(DN_LOCALIZATION_DOMAINS, localizationDomains);

        return 1;
    }

    /**
     * Automatically adds lookup localization domain to the list of localization domains (recursive).
     * @param localizationDomain the domain whose lookup domain is added
     * @param localizationDomains the list of localization domains collected so far
     */
    private void addLookupDomain(Domain localizationDomain, Collection<Domain> localizationDomains)
    {
        Domain lookup = localizationRepositoryMgr.getLookupLocalizationDomain(localizationDomain);

        // Recursion stops at a null lookup or at a domain already collected, so a cycle of lookup
        // domains also ends here.
        if ((null != lookup) && !localizationDomains.contains(lookup))
        {
            localizationDomains.add(lookup);
            addLookupDomain(lookup, localizationDomains);
        }
    }
}
