package com.cyrinor.beehive.core.internal.localization.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base class for executing the impex.
 * This class provides common utility methods for impex executors.
 *
 */
public abstract class ImpexExecutor
{

    /*
     * 
     * Configuration parameters, common to all the ImpexExecutor.
     * 
     */
    /**
     * the target character set
     */
    public static final String PARAMETER_CHARSET = "CharacterSet";
    
    
    /*
     * 
     * Configuration parameters for export.
     * 
     */
    
    /**
     * The XLIFF version.
     */
    public static final String PARAMETER_EXPORT_VERSION = "XLIFFVersion";

    /**
     * The file name of the XLIFF file.
     */
    public static final String PARAMETER_EXPORT_FILENAME = "ExportFileName";
    
    /**
     * The data type of the XLIFF file. 
     */
    public static final String PARAMETER_EXPORT_DATATYPE = "ExportDataType";
    
    /**
     * Flag for approved state.
     */
    public static final String PARAMETER_EXPORT_APPROVED = "ExportApproved";

    /**
     * Who should annotate the notes with his name.
     */
    public static final String PARAMETER_EXPORT_NOTE_FROM = "NoteFrom";
    
    /**
     * The status of the target after the translation is finished.
     */
    public static final String PARAMETER_EXPORT_TARGET_STATE = "TargetState";
    
    /**
     * The source locale to use for the lead.
     */
    public static final String PARAMETER_EXPORT_SOURCE_LOCALE = "ExportSourceLocale";
    
    /**
     * Description of the item to translate.
     */
    public static final String PARAMETER_EXPORT_ITEM_DESCRIPTION = "ExportItemDescription";
    
    /**
     * The method of exporting xliff.
     */
    public static final String PARAMETER_EXPORT_FILE_FOR_EACH_LOCALE="ExportFileForEachLocale";

    /**
     * ONLY UNTRANSLATED KEYS
     */
    public static final String PARAMETER_EXPORT_ONLY_UNTRANSLATED_KEYS = "ExportOnlyUntranslatedKeys";

    /**
     * ONLY TRANSLATED KEYS
     */
    public static final String PARAMETER_EXPORT_ONLY_TRANSLATED_KEYS = "ExportOnlyTranslatedKeys";
    /*
     * 
     * Default values for export
     * 
     */

    /**
     * The default value to the characterSet.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    
    /**
     * The default value to the xliff version. 
     */
    public static final String DEFAULT_EXPORT_VERSION = "1.2";
    
    /**
     * The default value to the data type of xliff file if not declared in the job.
     */
    public static final String DEFAULT_EXPORT_DATATYPE = "html";

    /**
     * The default value to the approved state.
     */
    public static final String DEFAULT_EXPORT_APPROVED = "yes";

    /**
     * The default value to the note from.
     */
    public static final String DEFAULT_EXPORT_NOTE_FROM = "translator";
  
    /**
     * The default value to the target state.
     */
    public static final String DEFAULT_EXPORT_TARGET_STATE = "new";

    /*
     * Configuration parameters for the import of the xliff files.
     */

    /**
     * The name of the file to import.
     */
    public static final String PARAMETER_IMPORT_FILENAME = "SelectedFile";
    
    /**
     * The import mode.
     */
    public static final String PARAMETER_IMPORT_IMPORTMODE = "ImportMode";
    
    /**
     * The descriptions parameter of the import.
     */
    public static final String PARAMETER_IMPORT_ITEM_DESCRIPTION = "ImportDescriptions";

    /**
     * The configured attributes e.g. for export.
     */
    protected final ExtensibleObject configuration;

    /**
     * the configured locale list which is mapped to the job target list
     */
    protected final Map<String, String> localeMapping;

    /**
     * the configured parameters which mapped to the job
     */
    protected final Map<String, String> parameterMapping;
    
    /**
     * Field for the LocaleMgr.
     */
    @Inject
    protected LocaleMgr localeMgr;
    
    /**
     * Constructor
     * 
     * @param configuration   the configuration of the job
     */
    public ImpexExecutor(final ExtensibleObject configuration)
    {
        this.configuration = configuration;        
        // Both maps must exist before the loop below, because addParameter writes into
        // parameterMapping during construction.
        this.parameterMapping = new HashMap<String, String>();
        this.localeMapping = new HashMap<String, String>();
        // getParameterNames and getFormNamePrefics run inside this constructor, before subclass
        // fields are initialised and before localeMgr is injected. Implementations must therefore
        // rely only on constants.
        List<String> parameters = getParameterNames();
        
        // initialize parameters
        for (String param : parameters)
        {
            // The configuration key is the form prefix plus the parameter name, e.g.
            // LocalizationExportForm_ExportFileName. Absent values are skipped, so getParameter
            // returns null for them.
            String value = configuration.getString(getFormNamePrefics() + param);

            if (value != null)
            {
                addParameter(param, value);
            }
        }
        
        // inject required manager.
        NamingMgr.injectMembers(this);
    }

    /**
     * Helper for filling in parameters.
     * 
     * @return List - The parameters for the configuration.
     */
    protected abstract List<String> getParameterNames();
    
    /**
     * Executes the impex.
     * 
     * @param   repo                    The localization context.
     * @param   localeHolderItr         The localeHolder as Iterator. The source and target locale information.
     * @return File - The impex file
     * @throws LocalizationImpexException    The error captures different exceptions that can occur during execution.
     */
    public abstract File execute(LocalizationContext repo, Iterator<LocaleHolder> localeHolderItr)
                    throws LocalizationImpexException;
    
    /**
     * Convenience method to get the prefics of the parameters in the form. 
     * 
     * @return String       The prefics of the parameters for each export.
     */
    protected abstract String getFormNamePrefics();
    
    /**
     * Convenience method for adding the parameter to the mapping.
     * 
     * @param   key     Name of the parameter. The name is only used in the code.
     * @param   param   The value of the parameter. This value has been use in the configuration.
     */
    protected final void addParameter(final String key, final String param)
    {
        // A later call with the same key replaces the earlier value.
        parameterMapping.put(key, param);
    }
    
    /**
     * Convenience method for retrieving a parameter for the current impex job.
     * 
     * @param key   the propertyname
     * @return String The value of the parameter.
     */
    protected String getParameter(String key)
    {
        // Returns null for any parameter that was not configured or not listed by
        // getParameterNames.
        return parameterMapping.get(key);
    }

    /**
     * Returns the related impex file.
     * 
     * @param repo          The localization context.
     * @param fileName      The name of the file.
     * @param subFolder     The subfolder for the impex files.
     * @return File         The file object, or null if the name leads outside the localization folder.
     */
    private File getImpexFile(final LocalizationContext repo, final String fileName, final String subFolder)
    {
        // Resulting path: the unit impex directory of the site, then subFolder, then localization,
        // then fileName.
        String importDir = FileUtils.getUnitImpexDirectory(repo.getLocalizationDomain().getSite().getDomainName());
        
        File repositoryFile = new File(importDir);
        
        File subFolderFile = new File(repositoryFile, subFolder);
        
        File localizationFile = new File(subFolderFile, "localization");
        
        File file = new File(localizationFile, fileName);
        
        // fileName comes from the job configuration, so a name such as ../../x could point outside
        // the localization folder. Such names yield null instead of a file.
        return isInsideFolder(localizationFile, file) ? file : null;
    }

    /**
     * Checks whether the file is located below the given folder.
     * 
     * @param folder        The base folder.
     * @param file          The file to check.
     * @return boolean      true if the file is located below the folder.
     */
    private static boolean isInsideFolder(final File folder, final File file)
    {
        try
        {
            // The trailing separator keeps a sibling folder such as localization2 from matching
            // the prefix of localization.
            String folderPath = folder.getCanonicalPath() + File.separator;
            // Canonical paths resolve .. segments and symbolic links before comparing. For
            // example, localization/../a.txt becomes the parent folder's a.txt and fails the
            // check.
            return file.getCanonicalPath().startsWith(folderPath);
        }
        catch (IOException e)
        {
            // A path that cannot be resolved is treated as outside, so the caller rejects it.
            return false;
        }
    }
    
    /**
     * Returns the export file.
     * 
     * @param repo          The localization context.
     * @param fileName      The name of the export file.
     * @return File         The export file.
     * @throws FileNotFoundException    This exception can be thrown at several places where the file is accessed.
     */
    protected File getExportFile(final LocalizationContext repo, final String fileName)
                    throws FileNotFoundException
    {
        // Exports are written below the export subfolder. Imports are read from src.
        File file = getImpexFile(repo, fileName, "export");

        // This is reported as FileNotFoundException so callers handle it together with failures to
        // open the file.
        if (file == null)
        {
            throw new FileNotFoundException("Export file name is not valid.");
        }

        // creating the parent file structure if needed
        if (file.getParentFile() != null && !file.getParentFile().exists())
        {
            // Missing folders are created so the caller can open an output stream on the file
            // directly.
            file.getParentFile().mkdirs();
        }
        
        return file;
    }
    
    /**
     * Returns the file object for import.
     * 
     * @param repo          The localization context.
     * @param fileName      The name of the import file.
     * @return File         The import file.
     * @throws LocalizationImpexException    If the import file does not exist.
     */
    protected File getImportFile(final LocalizationContext repo, final String fileName)
                    throws LocalizationImpexException
    {
        File file = getImpexFile(repo, fileName, "src");
 
        // An invalid name and a missing file are reported with the same exception.
        if (file == null || !file.exists())
        {
            throw new LocalizationImpexException("XLIFF import file is missing.");
        }
        
        return file;
    }
}
