/*
 * Validates the import files of an XLIFF import described by a job configuration within a domain.
 * Both inputs are mandatory and are checked with the job configuration first, and a missing one
 * throws. A newly created XLIFFValidateExecutor does the work. A normal return puts the
 * verification result in the dictionary and yields status 1. A LocalizationImpexException instead
 * puts its message under Error and yields status 2, so the pipeline can branch rather than abort.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.LocalizationImportValidator;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.localization.impex.VerificationResult;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.localization.impex.XLIFFValidateExecutor;

/**
 * Pipelet validates import files for XLIFF import.
 *
 */
public class XLIFFValidate extends Pipelet
{
    /**
     * dictionary name - input - domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * dictionary name - input - job configuration
     */
    public static final String DN_JOB_CONFIGURATION = "JobConfiguration";

    /**
     * dictionary name - output - verification result
     */
    public static final String DN_VERIFICATION_RESULT = "VerificationResult";

    /**
     * dictionary name - output - error message
     */
    public static final String DN_ERROR = "Error";

    /**
     * Pipelet execution method.
     *
     * @param dict input parameters, dictionary containing the input parameter: domain, jobConfiguration.
     * @return the status code
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        final JobConfiguration jobConfiguration = (JobConfiguration) dict.get(DN_JOB_CONFIGURATION);
        if (null == jobConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_JOB_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }

        final Domain domain = (Domain) dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                            + "' not available in pipeline dictionary.");
        }

        // Created on each execution rather than held in a field, and used only through the
        // LocalizationImportValidator interface.
        final LocalizationImportValidator validator = new XLIFFValidateExecutor();

        try
        {
            final VerificationResult verificationResult = validator.validate(jobConfiguration, domain);
            // Written only when validate returns normally. On the status 2 path this entry is not
            // set, and only Error is.
            dict.put(DN_VERIFICATION_RESULT, verificationResult);
        }
        catch (LocalizationImpexException e)
        {
            // Only LocalizationImpexException is turned into a status. Any unchecked exception
            // from validate is not caught here and leaves execute.
            dict.put(DN_ERROR, e.getMessage());
            return 2;
        }

        // Status 1 means validation ran to completion; whether the files passed has to be read
        // from the VerificationResult itself.
        return 1;
    }

}
