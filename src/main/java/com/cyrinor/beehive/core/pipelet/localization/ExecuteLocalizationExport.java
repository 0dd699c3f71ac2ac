package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.localization.impex.PropertiesExportExecutor;
import com.cyrinor.beehive.core.internal.localization.impex.XLIFFExportExecutor;

import java.io.File;
import java.util.Iterator;

/**
 * Pipelet for executing localization export operations.
 * Traverse the {@code modifiedLocalesIterator} for exporting contents of the source and target locale. 
 * Export content will be saved to the export file. 
 * If the parameter {@code exportFileFormat} is found and has {@code properties} value, than
 * export file will have properties format. If not, than it will have XLIFF format.
 * 
 * <dl>
 * <dt><b>Input parameters: </b></dt>
 *         <dt><i>ModifiedLocalesIterator</i></dt>
 *         <dd>
 *             The iterator of {@link LocaleHolder} objects describing the locales to export. 
 *         </dd>
 *         <dt><i>JobConfiguration</i></dt>
 *         <dd>JobConfiguration instance to apply changes to.</dd>
 *         <dt><i>LocalizationContext</i> (optional)</dt>
 *         <dd>The {@link LocalizationContext} to export localizations for.</dd>
 *         <dt><i>Domain</i> (optional)</dt>
 *         <dd>
 *             The domain to execute the export for. If <code>LocalizationContext</code> is already
 *             provided <code>Domain</code> will be ignored.
 *         </dd>
 * </dl>
 * 
 * <dl>
 * <dt><b>Output parameters: </b></dt>
 *         <dt><i>ExportedFile</i></dt>
 *         <dd>File, in which the export content has been saved.</dd>
 *         <dt><i>Error</i></dt>
 *         <dd>Message of the exception, which has been thrown during export</dd>
 * </dl>
 * @see XLIFFExportExecutor
 * @see PropertiesExportExecutor
 * @see LocaleHolder
 */
public class ExecuteLocalizationExport extends Pipelet {

    /**
     * Id of input parameter with the iterator of modified locales.
     */
    public static final String DN_MODIFIED_LOCALES_ITERATOR = "ModifiedLocalesIterator";

    /**
     * Id of input parameter with the {@code JobConfiguration} instance to apply changes to.
     */
    public static final String DN_JOB_CONFIGURATION = "JobConfiguration";

    /**
     * Id of output parameter with the exported file.
     */
    public static final String DN_EXPORTED_FILE = "ExportedFile";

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
     * Id of input optional parameter with export file format.
     */
    public static final String DN_EXPORT_FILE_FORMAT = "ExportFileFormat";

    /**
     * Inputs are checked in this order: context or domain, then JobConfiguration, then the
     * iterator. The first missing one aborts with a PipeletExecutionException before any export
     * starts.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        String exportFileFormat = (String) dict.getOptional(DN_EXPORT_FILE_FORMAT);
        
        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext) {
            // Domain is consulted only when no LocalizationContext is given. The context built
            // from it carries no locale information.
            Domain domain = (Domain) dict.get(DN_DOMAIN);

            if (null != domain) {
                localizationContext = LocalizationContext.create(domain, null);
            }

            if (null == localizationContext) {
                throw new PipeletExecutionException("At least one input parameter '" + DN_LOCALIZATION_CONTEXT + "' or '" + DN_DOMAIN + "' must be available in pipeline dictionary.");
            }
        }
        
        //mandatory parameter
        //check and get input parameters
        ExtensibleObject jobConfiguration = (ExtensibleObject)dict.get(DN_JOB_CONFIGURATION);
        if(null == jobConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_JOB_CONFIGURATION + "' not available in pipeline dictionary.");
        }

        Iterator<LocaleHolder> modifiedLocalesIterator = (Iterator<LocaleHolder>)dict.get(DN_MODIFIED_LOCALES_ITERATOR);
        if(null == modifiedLocalesIterator) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_MODIFIED_LOCALES_ITERATOR + "' not available in pipeline dictionary.");
        }

        //try to execute the export
        
        if (exportFileFormat != null && exportFileFormat.equals("properties")) {
            // ExportFileFormat must equal "properties" exactly, including case. Null, empty or any
            // other value selects the XLIFF export.
            try {
                PropertiesExportExecutor propertiesExport = new PropertiesExportExecutor(jobConfiguration);
                File file = propertiesExport.execute(localizationContext, modifiedLocalesIterator);
                // ExportedFile is set only when the export succeeds.
                dict.put(DN_EXPORTED_FILE, file);
                return PIPELET_NEXT;
            } catch (LocalizationImpexException e) {
                //if the export failed, than return error
                dict.put(DN_ERROR, e.getMessage());
                // A LocalizationImpexException leaves ExportedFile unset and puts only its message
                // in Error. Other exception types are not caught here.
                return PIPELET_ERROR;
            }
        } else {
            try {
                XLIFFExportExecutor xliffExport = new XLIFFExportExecutor(jobConfiguration);
                File file = xliffExport.execute(localizationContext, modifiedLocalesIterator);
                dict.put(DN_EXPORTED_FILE, file);
                return PIPELET_NEXT;
            } catch (LocalizationImpexException e) {
                //if the export failed, than return error
                dict.put(DN_ERROR, e.getMessage());
                return PIPELET_ERROR;
            }
        }
    }
}
