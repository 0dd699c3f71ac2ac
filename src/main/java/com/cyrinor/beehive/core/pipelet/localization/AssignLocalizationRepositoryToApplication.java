package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPO;
import com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPOKey;
import com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryMgrImpl;

import javax.inject.Inject;

/**
 * Assigns a localization domain to an application. Additionally the localization repository of the application 
 * type within the given fallback domain might be merged to the localization repository of the localization 
 * domain, in order to enable fallback functionality from one repository to another.
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.AssignLocalizationRepositoryToApplication
 */
public class AssignLocalizationRepositoryToApplication extends Pipelet {

    /** The pipeline dictionary key ID of the application */
    public static final String DN_APPLICATION = "Application";

    /** The pipeline dictionary key ID of the localization domain to assign to the application */
    public static final String DN_LOCALIZATION_DOMAIN = "LocalizationDomain";

    /** The pipeline dictionary key ID of the fallback domain, that shall be included in the fallback hierarchy */
    public static final String DN_FALLBACK_REPOSITORY_DOMAIN = "FallbackRepositoryDomain";

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private LocalizationRepositoryMgr localizationRepositoryMgr;

    @Inject
    private LocalizationApplicationAssignmentPOFactory localizationApplicationAssignmentPOFactory;

    @Override
    public int execute(PipelineDictionary dict) {
        Application application = (Application)dict.getRequired(DN_APPLICATION);
        Domain localizationDomain = (Domain)dict.getRequired(DN_LOCALIZATION_DOMAIN);
        Domain fallbackRepositoryDomain = (Domain)dict.getOptional(DN_FALLBACK_REPOSITORY_DOMAIN);

        // The existing assignment, keyed by the application UUID, is reused, so repeated runs
        // replace the localization domain instead of adding a second assignment.
        LocalizationApplicationAssignmentPO assignment = localizationApplicationAssignmentPOFactory.getObjectByPrimaryKey(new LocalizationApplicationAssignmentPOKey(application.getUUID()));
        if(assignment == null) {
            // Creating the assignment needs the application to be an ApplicationPO; any other
            // implementation fails on the cast.
            assignment = localizationApplicationAssignmentPOFactory.create(application.getDomainID(), (ApplicationPO)application);
        }
        assignment.setLocalizationDomain(localizationDomain);

        // Without a fallback domain only the assignment is updated, and no repository is looked up
        // or created.
        if(fallbackRepositoryDomain != null) {
            LocalizationRepository repo = localizationRepositoryMgr.getLocalizationRepository(fallbackRepositoryDomain, application.getApplicationType());
            if(repo == null) {
                // A missing repository for the application type in the fallback domain is created
                // on demand. A null result aborts with an unchecked exception.
                repo = ((LocalizationRepositoryMgrImpl)localizationRepositoryMgr).createLocalizationRepository(application.getApplicationType(), fallbackRepositoryDomain);
                if(repo == null) {
                    throw new RuntimeException("Failed to create localization repository for appplication type '" + application.getApplicationType().getID() + " within domain '" + fallbackRepositoryDomain.getDomainName() + "'.");
                }
            }
            try {
                // Links the fallback repository's domain to the localization domain. A cardinality
                // violation is rethrown wrapped in a RuntimeException.
                domainMgr.addToRelatedDomains("LOCALIZATION_REPOSITORY", 2, localizationDomain, repo.getRepositoryDomain());
            } catch(CardinalityViolationException ex) {
                throw new RuntimeException(ex);
            }
        }
        return PIPELET_NEXT;
    }
}
