package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

/**
 * Get all localization repositories for a domain with the given uuid.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'DomainUUID' <I>value type</I>:&nbsp;String
 * </DL>
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'LocalizationRepositories' <I>value type</I>:&nbsp;Iterator&lt;LocalizationRepository&gt;
 * </DL>
 */
public class GetLocalizationRepositoriesByDomainId extends Pipelet
{

    /**
     * Domain to find localization for
     */
    public static final String DN_DOMAIN_UUID = "DomainUUID";
    /**
     * Localization repositories
     */
    public static final String DN_LOCALIZATION_REPOSITORIES = "LocalizationRepositories";

    public GetLocalizationRepositoriesByDomainId()
    {
    }

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
         // A missing or null DomainUUID raises a PipeletExecutionException naming the parameter.
         String domainUUID = (String) dict.get(DN_DOMAIN_UUID);
        // check input
        if (null == domainUUID)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '" + DN_DOMAIN_UUID + "' not available in pipeline dictionary.");
        }

        // get the managers
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // The managers are looked up through NamingMgr on every execution instead of being
        // injected.
        LocalizationRepositoryMgr repositoryMgr = NamingMgr.getManager(LocalizationRepositoryMgr.class);

        // collect all localization repositories for this domain
        Collection<LocalizationRepository> l10nRepositories = repositoryMgr.getLocalizationRepositoriesByDomain(
                domainMgr.getDomainByUUID(domainUUID));

        // The output is an iterator rather than the collection, so later pipeline steps can
        // traverse the result only once.
        dict.put(DN_LOCALIZATION_REPOSITORIES, l10nRepositories.iterator());

        // Always returns connector 1; an empty collection of repositories is not treated as an
        // error.
        return 1;
    }
}
