package com.cyrinor.beehive.core.dbmigrate.preparer.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.WritableLocSheet;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;

/**
 * Migrates localization properties stored as property file(s) in the "localizations" folder
 * of each site and unit into the writable localization sheets of their applications.
 *<br>The existence of the following is required:<br>
 *<br>* the file store of the assembly containing the properties is mounted
 *<br>* all locales that need migration are activated
 *<br>The content of the above mentioned property files is immediately stored into 
 * the database.
 */
@SuppressWarnings("nls")
public class MigrateLocalizationProperties extends Preparer
{

    /**
     * Preparation is not supported by this preparer.
     *
     * @return always false.
     *
     */
    @Override
    public boolean prepare()
    {
        // Returning false tells the caller this preparer cannot run during initialization.
        return false;
    }

    /**
     * Stores the localizations found in the property files of each site and unit
     * into the writable localization sheet of each application of that domain.
     *
     * @return true when all domains have been processed.
     *
     */
    @Override
    public boolean migrate()
    {
        // 0. get all main domains (sites and units)
        final DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // Only sites and units are visited. A domain without a "localizations" folder in its
        // active base directory is skipped.
        Iterator<Domain> sites = domainMgr.createSitesIterator();

        final LocaleMgr localeMgr  = NamingMgr.getManager(LocaleMgr.class);
        final LocalizationProvider localizationProvider  = 
            NamingMgr.getProvider(LocalizationProvider.class);
        
        while(sites.hasNext())
        {
            Domain site = sites.next();
            // 1. check if there is a localizations folder for the site or unit
            File siteFolder = new File((site.isSite() ? FileUtils.getActiveSiteBaseDirectory(site.getDomainName()) : FileUtils.getActiveUnitBaseDirectory(site.getDomainName())) + File.separator + "localizations");
            if (!siteFolder.exists())
            {
                continue;
            }

            // 2. for each locale load all localizations from property files
            Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
            // Each locale is handled separately, so one file matches only the locale whose suffix
            // it ends with.
            while(locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                
                // detect all files for current locale in current site
                List<File> propFiles = getPropertyFiles(siteFolder, locale);
                
                // 3. get all applications assigned to locale and site and store the localizations
                Iterator<Application> applications = domainMgr.getApplications(site).iterator();
                while(applications.hasNext())
                {
                    Application application = applications.next();

                    LocalizationContext context = LocalizationContext.create(application, locale);
                    // Applications without a writable sheet for this locale receive nothing. Their
                    // files are not read for them.
                    WritableLocSheet sheet = localizationProvider.getFirstSheet(context, WritableLocSheet.class);

                    // Instance is null if there is no writable instance of type {@link com.cyrinor.beehive.core.capi.localization.WritableLocSheet WritableLocSheet}
                    // though the context is not NULL !
                    // 4. store the loaded properties
                    if (null != sheet)
                    {
                        InputStream in = null;
                        // Each file's keys are written one by one. If two files share a key, the
                        // file handled later sets the final text.
                        for (File propFile : propFiles)
                        {
                            try
                            {
                                in = new FileInputStream(propFile);
                                PropertyResourceBundle bundle = new PropertyResourceBundle(in);
                                Enumeration<String> keys = bundle.getKeys();
                                while (keys.hasMoreElements())
                                {
                                    String key = keys.nextElement();
                                    sheet.setText(key, bundle.getString(key));
                                }
                            }
                            catch (FileNotFoundException fnfex)
                            {
                                // migration shall continue
                                Logger.warn(this,"Can't find localization property file: "+propFile.getAbsolutePath(), fnfex);
                            }
                            catch (IOException ioex)
                            {
                                // migration shall continue
                                Logger.error(this,"Can't open localization property file: "+propFile.getAbsolutePath(), ioex);
                            }
                            finally
                            {
                                if (null != in)
                                {
                                    try
                                    {
                                        in.close();
                                    }
                                    catch(IOException ex)
                                    {
                                        Logger.error(this,"Can't close localization property file: "+propFile.getAbsolutePath(), ex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The result is true even if some files could not be read.
        return true;
    }
    
    /**
     * Returns all property file names for the given locale in the given path
     * recursively.
     * 
     * @param path the path to check for property files.
     * @param locale the Locale for which the property files shall be found. 
     * @return a list of file objects describing the files found for the given locale.
     */
    private List<File> getPropertyFiles(final File path, final LocaleInformation locale)
    {
        List<File> list = new ArrayList<File>();
        
        // Subfolders are searched first. Their files therefore come before the files of the folder
        // itself, and are written to the sheet first.
        FileFilter folderfilter = new FileFilter()
        {
            public boolean accept(File pathname)
            {
                return pathname.isDirectory();
            }
        };
        
        FilenameFilter namefilter = new FilenameFilter()
        {

            public boolean accept(File dir, String name)
            {
                // Both suffixes are accepted. For example, "texts_de.properties" matches a locale
                // whose Java language key is "de". Otherwise the full locale ID must follow the
                // underscore.
                if (name.endsWith("_" + locale.getJavaLanguageKey() + ".properties"))
                {
                    return true;
                }
                else 
                {
                    return name.endsWith("_" + locale.getLocaleID() + ".properties");
                }
            }
        };
        
        // 1. folders recursively
        File[] folders = path.listFiles(folderfilter);
        // listFiles() returns null if the path is not a readable directory, and this leaves the
        // list empty.
        if (null != folders)
        {
            for(File folder : folders)
            {
                list.addAll(getPropertyFiles(folder, locale));
            }
        }
        
        // 2. list of files in folder for locale
        String[] propFiles = path.list(namefilter);
        // list() also returns null on an I/O error. In that case only the files already found in
        // subfolders are returned.
        if (null == propFiles)
        {
            return list;
        }
        // File.list() gives no guaranteed order, so the order among files in one folder may vary.
        for(String propFile : propFiles)
        {
            list.add(new File(path, propFile));
        }
        
        return list;
    }
}
