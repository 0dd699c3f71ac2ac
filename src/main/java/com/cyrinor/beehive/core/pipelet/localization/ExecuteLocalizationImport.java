package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.localization.impex.XLIFFImportExecutor;

import java.util.Iterator;

/**
 * Pipelet for executing  localization import operations.
 * Traverse over the modified locales iterator for storing imported localizations.
 * 
 * <dl>
 * <dt><b>Input parameters: </b></dt>
 *         <dt><i>ModifiedLocalesIterator</i></dt>
 *         <dd>The iterator of {@link LocaleHolder} objects describing the locales to import. 
 *         </dd>
 *         <dt><i>JobConfiguration</i></dt>
 *         <dd>JobConfiguration instance to apply changes to.</dd>
 *         <dt><i>LocalizationContext</i> (optional)</dt>
 *         <dd>The {@link LocalizationContext} to store imported localizations to.</dd>
 *         <dt><i>Domain</i> (optional)</dt>
 *         <dd>
 *             The domain to store the localizations to. If <code>LocalizationContext</code> is 
 *             already provided <code>Domain</code> will be ignored.
 *         </dd>
 * </dl>
 * 
 * <dl>
 * <dt><b>Output parameters: </b></dt>
 *         <dt><i>Error</i></dt>
 *         <dd>
 *             Error message, which has been generated during execution of the localization import 
 *             pipelet.
 *         </dd>
 * </dl>
 * @see XLIFFImportExecutor
 * @see LocaleHolder
 */
public class ExecuteLocalizationImport extends Pipelet {

    /**
     * Id of input parameter with the {@code JobConfiguration} instance to apply changes to.
     */
    public static final String DN_JOB_CONFIGURATION = "JobConfiguration";

    /**
     * Id of input parameter with the iterator of modified locales.
     */
    public static final String DN_MODIFIED_LOCALES_ITERATOR = "ModifiedLocalesIterator";

    /**
     * Id of output parameter with the message of the thrown exception. 
     */
    public static final String DN_ERROR = "Error";

    /**
     * Id of input optional parameter with localization context.
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * Id of input optional parameter with domain.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Only the XLIFF format is imported. The iterator is checked before the JobConfiguration, and
     * either one missing aborts before any import runs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext) {
            // Domain is used only without a LocalizationContext, and the context derived from it
            // has no locale information.
            Domain domain = (Domain) dict.get(DN_DOMAIN);

            if (null != domain) {
                localizationContext = LocalizationContext.create(domain, null);
            }

            if (null == localizationContext) {
                throw new PipeletExecutionException("At least one input parameter '" + DN_LOCALIZATION_CONTEXT + "' or '" + DN_DOMAIN + "' must be available in pipeline dictionary.");
            }
        }

        //check and get input parameters
        Iterator<LocaleHolder> modifiedLocalesIterator = (Iterator<LocaleHolder>)dict.get(DN_MODIFIED_LOCALES_ITERATOR);

        if(null == modifiedLocalesIterator) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_MODIFIED_LOCALES_ITERATOR + "' not available in pipeline dictionary.");
        }

        JobConfiguration jobConfiguration = (JobConfiguration)dict.get(DN_JOB_CONFIGURATION);
        if(null == jobConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_JOB_CONFIGURATION + "' not available in pipeline dictionary.");
        }

        //try to execute the import
        try {
            // A LocalizationImpexException ends in the error exit with its message in Error. There
            // is no file output, and other exceptions propagate.
            XLIFFImportExecutor xliffImport = new XLIFFImportExecutor(jobConfiguration);
            xliffImport.execute(localizationContext,modifiedLocalesIterator);
            return PIPELET_NEXT;
        } catch (LocalizationImpexException e) {
            //if the import failed, than return error
            dict.put(DN_ERROR, e.getMessage());
            return PIPELET_ERROR;
        }
    }
}
