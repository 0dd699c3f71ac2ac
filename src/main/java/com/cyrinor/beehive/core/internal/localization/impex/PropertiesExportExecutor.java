/*
 * Exports localization texts as Java properties files, one per target locale, and packs them into
 * a single zip archive that is returned. The constructor relies on the base class to copy the
 * prefixed job settings into the parameter mapping, then reads the export file name and the
 * translated-only flag from it. execute writes one properties file per locale holder, collects the
 * files in a list, zips them and deletes the intermediate files. On any failure, every file
 * written so far in the call is deleted before the exception leaves the method.
 */
package com.cyrinor.beehive.core.internal.localization.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;
import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.localization.impex.LocalizationImpexException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

/**
 * Handles the export of a properties file.
 *
 */
public class PropertiesExportExecutor extends ImpexExecutor
{
 
    /**
     * Name of the filter responsible for filtering keys owned by Management.
     */
    public static final String MANAGEMENT_LOCALIZATION_KEY_FILTER = "ManagementLocalizationKeyFilter";
    /*
     * Prefix for the configuration.
     */
    private static final String FORM_NAME_PREFIX = "LocalizationExportForm_";
    
    //Name of the export file
    private String fileName;
    
    /**
     * Exports only translated keys
     */
    private boolean exportOnlyTranslatedKeys =false ;
    
    /**
     * Constructor.
     * 
     * @param configuration The configuration of the job.
     * @throws LocalizationImpexException    If the export file name is not available.
     */
    public PropertiesExportExecutor(ExtensibleObject configuration)
                    throws LocalizationImpexException
    {
        // The base constructor calls getParameterNames and getFormNamePrefics before this class's
        // field initializers run, so those two methods must not depend on instance fields.
        super(configuration);
        this.fileName = getParameter(PARAMETER_EXPORT_FILENAME);
        // Every per-locale name and the zip name are derived from this value, so a missing or
        // empty name is rejected here rather than during export.
        if ((fileName == null) || (fileName.length() == 0)) 
        { 
            throw new LocalizationImpexException("Export file name is not available!");
        }
        
        
        // This reads the ExportOnlyTranslatedKeys setting; only the exact string "true" turns the
        // flag on, so "TRUE" or "yes" leave it false.
        String exportOnlyUntranslatedKeysParameter = getParameter(PARAMETER_EXPORT_ONLY_TRANSLATED_KEYS);
        
        exportOnlyTranslatedKeys = (exportOnlyUntranslatedKeysParameter!= null && exportOnlyUntranslatedKeysParameter.equals("true"));
        
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.localization.impex.ImpexExecutor#execute
     * (com.cyrinor.beehive.core.capi.localization.context.LocalizationContext, java.util.Iterator)
     */
    @Override
    public File execute(LocalizationContext context, Iterator<LocaleHolder> localeHolderItr)
                    throws LocalizationImpexException
    {
        // Set only in the catch blocks, so the finally block deletes the written files only when
        // an exception is on its way out.
        boolean isErrorPresent = false;
        FileOutputStream stream = null;
        File exportFile = null;
        List<File> exportFileList = new ArrayList<File>();
        LocalizationProvider localizationProvider = NamingMgr.getProvider(LocalizationProvider.class);
        
        while (localeHolderItr.hasNext())
        {
            LocaleHolder localeHolder = localeHolderItr.next();
            
            // creates property file for each target locale
            try
            {
                // For a configured name "texts.txt" and a modified target ID "X", the result is
                // "texts_X.properties.txt"; for "texts" it is "texts_X.properties".
                String currentFileName = createModifiedFileName(this.fileName, "_" + localeHolder.getModifiedTargetID() + ".properties");
                // getExportFile throws FileNotFoundException if the name resolves outside the
                // export localization folder; it is caught below and wrapped.
                exportFile = getExportFile(context, currentFileName);
                stream = new FileOutputStream(exportFile);
                
                // the target locale
                LocaleInformation targetLocale = localeMgr.getLocaleBy(localeHolder.getTargetLocaleID());
                
                // This local variable shadows the injected localeMgr field for the rest of the
                // block; only the injected field is used to resolve the target locale above.
                LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
                LocaleInformation leadLocale = localeMgr.getLeadLocale();
                LocalizationKeyCondition filter = (LocalizationKeyCondition) context.getApplicationType().getNamedObject(MANAGEMENT_LOCALIZATION_KEY_FILTER);
                
                // the keys found as empty for the target locale
                Collection<String> untranslatedKeys = NamingMgr
                                                                .getManager(LocalizationQueryMgr.class)
                                                                .findEmptyLocalizationKeys(
                                                                                           LocalizationContext.create(context, targetLocale),
                                                                                           leadLocale, 
                                                                                           null,
                                                                                           null, 
                                                                                           false, 
                                                                                           filter);
                
                // prepare the properties object
                Properties properties = new Properties();
                // The query returns the keys it reports as empty for the target locale compared
                // with the lead locale; each key's current text is then read through the provider.
                for (String key : untranslatedKeys)
                {
                    String text = localizationProvider.getSheetText(LocalizationContext.create(context, targetLocale), key);
                    if (!exportOnlyTranslatedKeys)
                    {
                       
                           // Without the flag every returned key is written; a null text becomes
                           // an empty string because Properties, being a Hashtable, rejects null
                           // values.
                           properties.setProperty(key, text == null ? "" : text);
                       
                    }
                    else 
                    {
                        // With the flag set, a key is written only when its text is non-null and
                        // non-empty, so the file can end up with no entries.
                        if(text!=null && !text.isEmpty() &&
                                        exportOnlyTranslatedKeys )
                        {
                                properties.setProperty(key, text);                          
                        }
                    }
                }
                // Properties.store writes in ISO 8859-1 with escapes for other characters and adds
                // a timestamp comment line; passing null adds no further comment.
                properties.store(stream, null);

                // fill the list of exported files for the compression
                exportFileList.add(exportFile);
            }
            catch (FileNotFoundException fe)
            {
                // Throwing here ends the loop; the finally block still runs and removes this
                // call's files before the exception propagates.
                isErrorPresent = true;
                throw new LocalizationImpexException("Cannot find export file!", fe);
            }
            catch (IOException ioe)
            {
                isErrorPresent = true;
                throw new LocalizationImpexException("Cannot write properties to file!", ioe);
            }
            finally
            {
                // Close errors are only logged at debug level so they never replace an exception
                // that is already propagating.
                if (stream != null)
                {
                    try
                    {
                        stream.flush();
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        Logger.debug(this, e.getMessage(), e);
                    }
                }
                // exportFile is added again so that the current file, which is not yet in the list
                // when the error occurs, is deleted as well.
                if (isErrorPresent)
                {
                    exportFileList.add(exportFile);
                    deleteFiles(exportFileList);
                }
            }
        }
        
        // compression
        ZipOutputStream out = null;
        // Reset so the compression finally block cleans up only after a compression failure, not
        // because of an earlier state.
        isErrorPresent = false;
        try
        {           
            // set the filename    
            exportFile = getExportFile(context, createModifiedZipFileName(this.fileName));
            // For a configured name "texts.txt" the archive is "texts.zip" in the same export
            // folder as the properties files.
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(exportFile)));
            
            // adding zip entries
            for (File file : exportFileList)
            {
                // Each entry is named by the file's simple name, so the archive is flat; the
                // source files are deleted only after all entries are written.
                FileUtils.writeFileIntoZip(file, file.getName(), out);
                
            }
            // delete all exported properties files
            deleteFiles(exportFileList);
        }
        catch (IOException ioe)
        {
            isErrorPresent = true;
            throw new LocalizationImpexException("Commpression error while exporting file.", ioe);
            
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            // On failure both the partially written zip and all properties files from this call
            // are removed.
            if (isErrorPresent)
            {
                exportFileList.add(exportFile);
                deleteFiles(exportFileList);
            }
        }
        
        // If the iterator yielded no locale holders, the returned archive contains no entries.
        return exportFile;
    }

    /**
     * Replaces the extension of the file name with .zip.
     * 
     * @param fileName          The original file name.
     * @return String           The new file name.
     */
    private String createModifiedZipFileName(String fileName)
    {
        // Only the last dot counts: "a.b.txt" gives "a.b.zip" and "texts" gives "texts.zip".
        int dot = fileName.lastIndexOf(".");
        
        String orgFileName = (dot == -1) ? fileName : fileName.substring(0, dot);
        
        return orgFileName + ".zip";
    }
    
    /**
     * Inserts the suffix between the file name and its extension.
     * 
     * @param fileName          The original file name.
     * @param suffix            The string to add after them file name.            
     * @return String           The new file name.
     */
    private String createModifiedFileName(String fileName, String suffix)
    {
        int dot = fileName.lastIndexOf(".");
        String orgExt = (dot == -1) ? "" : fileName.substring(dot);
        String orgFileName = (dot == -1) ? fileName : fileName.substring(0, dot);
        
        // The original extension is kept after the suffix, so "a.b.txt" with suffix "_X" gives
        // "a.b_X.txt"; without a dot the suffix is simply appended.
        return orgFileName + suffix + ((orgExt.length() > 0) ? orgExt : "");
    }

    /**
     * Convenience method to delete the files safely.
     * 
     * @param files     The list of files to delete.
     */
    private void deleteFiles(List<File> files)
    {
        for (File file : files)
        {
            // The null check is needed because exportFile is still null when getExportFile fails
            // on the first locale; a failed delete is ignored.
            if (file != null && file.exists())
            {
                file.delete();
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.localization.impex.ImpexExecutor#getParameterNames()
     */
    @Override
    public List<String> getParameterNames()
    {
        // Only these names, each prefixed with FORM_NAME_PREFIX, are read from the configuration;
        // names missing from the configuration are left out of the mapping.
        List<String> definitions = new ArrayList<String>();
      
        definitions.add(PARAMETER_EXPORT_FILENAME);
        definitions.add(PARAMETER_EXPORT_ITEM_DESCRIPTION);
        definitions.add(PARAMETER_EXPORT_SOURCE_LOCALE);
        definitions.add(PARAMETER_EXPORT_FILE_FOR_EACH_LOCALE);
        definitions.add(PARAMETER_EXPORT_ONLY_TRANSLATED_KEYS);
        
        return definitions;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.localization.impex.ImpexExecutor#getFormNamePrefics()
     */
    @Override
    protected String getFormNamePrefics()
    {
        // Prepended to each parameter name, giving configuration keys such as
        // "LocalizationExportForm_ExportFileName".
        return FORM_NAME_PREFIX;
    }
}
