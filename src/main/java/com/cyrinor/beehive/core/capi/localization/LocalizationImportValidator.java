package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.localization.impex.VerificationResult;

/**
 * Interface for handling the specific validation of localization import data during the localization import.
 * For example: a certain group of localizations (RepositoryID) is only allowed to import in specific 
 * domains (owningDomain) or unsupported key/values of localization entries (ResourceBundle).
 * 
 * Implementation examples:
 * - import of crypto module strings does not make sense if the crypto module is not active (crypto rule).
 */
public interface LocalizationImportValidator
{
    /**
     * Parameter constant for passing the SelectedFile as template event parameter into Internal Pagelets: 'SelectedFile'.
     * This pagelet parameter references the import file.
     */
    public static final String PARAMETER_IMPORT_FILENAME = "SelectedFile";
    
    
    /**
     * Checks whether the import for the examined data should be done in the requested import domain.
     * Additionally all kind of vetoes can be added to the result, which logs the checks.
     * In case of any vetoes the import job won't proceed.
     * 
     * @param config doing the import, contains the import file as pipeline parameter 'SelectedFile'.
     * @param importDomain is the domain where to import into. Depending on the internal rule it is not 
     *                     mandatory that this is the same like the owningDomain attribute of the data
     *                     which should be imported.
     *                     
     * @return the validation result, where all messages could be added to.
     *
     * @throws LocalizationImpexException occurred during the check.
     */
    VerificationResult validate(final JobConfiguration config, final Domain importDomain) throws LocalizationImpexException; 
}
