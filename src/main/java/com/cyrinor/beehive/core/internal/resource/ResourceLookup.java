package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.file.StaticFileMgr;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for looking up resources on the file system.
 * The resource lookup algorithm delegates to following algorithm:
 * <ul>
 *   <li>If file bundling is enabled, the <b>Processed Content Folder</b> of the associated
 *   <b>Application</b> is checked first.
 *   <li>Based on the information in the passed {@link AppContext} the <b>Static Content Folder</b> of
 *   the associated <b>Application</b> is determined, e.g. <code>/path/to/static/SITE/APPLICATION</code>.
 *   Locale specific paths are considered in the following order:
 *   <li>Path with complete locale, e.g.
 *   <code>/path/to/static/SITE/APPLICATION/locale</code>
 *   <li>Path with locale without country, e.g.
 *   <code>/path/to/static/SITE/APPLICATION/lang</code>
 *   <li>Paths with the lead locale and the lead language
 *   <li>The default path with locale <i>default</i>, i.e.
 *   <code>/path/to/static/SITE/APPLICATION/default</code>
 *   <li>Based on the information in the passed {@link AppContext} the <b>Site Static Content Folder</b> of
 *   the associated <b>Site</b> is determined, e.g. <code>/path/to/static/SITE</code>.
 *   Locale specific paths are considered in the same order as above.
 *   <li>The <i>static</i> folder of all cartridges of the site of the application.
 *   Locale specific paths are considered in the following order:
 *   <li>Path with complete locale, e.g.
 *   <code>/eBC/component-A/locale</code>
 *   <li>Path with locale without country, e.g.
 *   <code>/eBC/component-A/lang</code>
 *   <li>Paths with the lead locale and the lead language
 *   <li>The default path with locale <i>default</i>, i.e.
 *   <code>/eBC/component-A/default</code>
 * </ul>
 *
 */
public class ResourceLookup
{
    /**
     * Name of the fallback locale directory that getFileByLocale tries last in every content root.
     */
    public static final String RESOURCE_DEFAULT_DIRECTORY = "default";

    /**
     * Given a unit, the(!) application URL identifier within that unit, a locale ID, and a file path, the
     * lookup algorithm delegates to following algorithm<ul>
     * <li>If the unit is <b>not</b> <code>null</code> and not "-":
     * <ul><li><i>&lt;base.directory&gt;/active/&lt;unit.name&gt;/landingpages</i> is checked for containing path,
     * <li><i>&lt;base.directory&gt;/static/&lt;unit.name&gt;</i> is checked for containing path</ul>
     * <li>The application is retrieved using the name of the site and the passed application URL identifier.
     *     The actual lookup delegates to {@link #getFile(AppContext, String, String, FileChecker)}.
     * </ul>
     *
     * @param siteName                  the name of the site, must not be <code>null</code>.
     * @param applicationURLIdentifier  the application URL identifier used to retrieve an application
     *                                  instance from the passed site, must not be <code>null</code>.
     * @param unitName                  the name of the unit if applicable, can be <code>null</code>.
     * @param localeID                  the target locale of the file, must not be <code>null</code>.
     * @param path                      the path of the file relative to the static content directory
     *                                  of the site / cartridge to lookup, must not be <code>null</code>.
     * @return                          the file if it could be retrieved, <code>null</code> otherwise.
     */
    public File toFile(String siteName, String applicationURLIdentifier, String unitName,
                       String localeID, String path)
    {
        // Only regular files are accepted, so a directory with the requested name does not count
        // as a hit and the lookup goes on.
        return getFile(siteName, applicationURLIdentifier, unitName, localeID, path, new FileCheckerForFile());
    }

    /**
     * Given a unit, the(!) application URL identifier within that unit, a locale ID, and a file path, the
     * lookup algorithm delegates to following algorithm<ul>
     * <li>If the unit is <b>not</b> <code>null</code> and not "-":
     * <ul><li><i>&lt;base.directory&gt;/active/&lt;unit.name&gt;/landingpages</i> is checked for containing path,
     * <li><i>&lt;base.directory&gt;/static/&lt;unit.name&gt;</i> is checked for containing path</ul>
     * <li>The application is retrieved using the name of the site and the passed application URL identifier.
     *     The actual lookup delegates to {@link #getFile(AppContext, String, String, FileChecker)}.
     * </ul>
     *
     * @param siteName                  the name of the site, must not be <code>null</code>.
     * @param applicationURLIdentifier  the application URL identifier used to retrieve an application
     *                                  instance from the passed site, must not be <code>null</code>.
     * @param unitName                  the name of the unit if applicable, can be <code>null</code>.
     * @param localeID                  the target locale of the directory, must not be <code>null</code>.
     * @param path                      the path of the directory relative to the static content directory
     *                                  of the site / cartridge to lookup, must not be <code>null</code>.
     * @return                          the file if it could be retrieved, <code>null</code> otherwise.
     */
    public File toDirectory(String siteName, String applicationURLIdentifier, String unitName,
                            String localeID, String path)
    {
        // Only directories are accepted, so a regular file with the requested name does not count
        // as a hit.
        return getFile(siteName, applicationURLIdentifier, unitName, localeID, path, new FileCheckerForDirectory());
    }

    /**
     * @see #toFile(String, String, String, String, String)
     */
    protected File getFile(String siteName, String applicationURLIdentifier, String unitName,
                           String localeID, String path, FileChecker fileChecker)
    {
        // The site lookup below uses this copy of the passed name, while siteName may be replaced
        // by the unit's site and is then used only in the log message.
        String requestSiteName = siteName;

        // "-" is treated the same as null: no unit directories are searched and the lookup goes
        // straight to the site.
        if (unitName != null && !unitName.equals("-"))
        {
            // lookup file in active unit directory
            File file = getFileByLocale(FileUtils.getActiveUnitBaseDirectory(unitName) + File.separator + "landingpages", localeID, path, fileChecker);
            if (file != null)
            {
                return file;
            }
            // lookup file in static content folder of unit
            file = getFileByLocale(FileUtils.getUnitStaticContentDirectory(unitName), localeID, path, fileChecker);
            if (file != null)
            {
                return file;
            }

            // Get site name from unit
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            // The unit directories have already been searched by this point, so an unknown unit
            // only stops the site and application part of the lookup.
            Domain unit = domainMgr.getDomainByName(unitName);
            if (unit != null)
            {
                siteName = unit.getSite().getDomainName();
            }
            else
            {
                Logger.debug(this, "Unit does not exist: {}", unitName);
                // No fallback to the site lookup happens for an unknown unit; the caller just gets
                // null.
                return null;
            }
        }

        // Get site
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        Domain requestSite = domainMgr.getDomainByName(requestSiteName);
        if (requestSite != null)
        {
            AppContext context = null;
            try {
                // An identifier that matches no application in the site yields null without a log
                // entry.
                Application application = requestSite.getApplication(applicationURLIdentifier);
                if (application != null) {
                    context = application.createAppContext(localeID);
                    // The return value is computed before the finally block runs, so the context
                    // is released only after the lookup has read its Application variable.
                    return getFile(context, localeID, path, fileChecker);
                }
                return null;
            }
            catch (AppException ex)
            {
                // The exception is passed as the last argument after the three placeholder values,
                // so it is logged with the message.
                Logger.error(this, "Cannot create context for site {} and App URL identifier {}. Path: {}", requestSite.getDomainName(), applicationURLIdentifier, path, ex);
                return null;
            } finally {
                // The context is null when no application was found or createAppContext threw, so
                // there is nothing to release.
                if (context != null)
                {
                    context.release();
                }
            }
        }
        else
        {
            Logger.debug(this, "Site does not exist: {}", siteName);
            return null;
        }
    }

    /**
     * Looks up the file associated with the passed application context using the passed locale ID and the
     * passed path.
     *
     * @param appContext    the application context, must not be <code>null</code>.
     * @param localeID      the ID of the lookup locale, must not be <code>null</code>.
     * @param path          the path of the file relative to the static content directory of the site /
     *                      cartridge to lookup, must not be <code>null</code>.
     * @return              the file if it could be retrieved, <code>null</code> otherwise.
     */
    public File toFile(AppContext appContext, String localeID, String path)
    {
        return getFile(appContext, localeID, path, new FileCheckerForFile());
    }

    /**
     * Looks up the directory associated with the passed application context using the passed locale ID and the
     * passed path.
     *
     * @param appContext    the application context, must not be <code>null</code>.
     * @param localeID      the ID of the lookup locale, must not be <code>null</code>.
     * @param path          the path of the file relative to the static content directory of the site /
     *                      cartridge to lookup, must not be <code>null</code>.
     * @return              the directory if it could be retrieved, <code>null</code> otherwise.
     */
    public File toDirectory(AppContext appContext, String localeID, String path)
    {
        return getFile(appContext, localeID, path, new FileCheckerForDirectory());
    }

    /**
     * Looks up the file associated with the passed application context using the passed locale ID and the
     * passed path.
     *
     * @param appContext    the application context, must not be <code>null</code>.
     * @param localeID      the ID of the lookup locale, must not be <code>null</code>.
     * @param path          the path of the file relative to the application specific part of the lookup
     *                      algorithm, must not be <code>null</code>.
     * @param fileChecker   the instance of a {@link FileChecker} which checks if a potential result is
     *                      valid.
     * @return              the file if it could be retrieved, <code>null</code> otherwise.
     */
    protected File getFile(AppContext appContext, String localeID, String path, FileChecker fileChecker)
    {
        // The whole lookup depends on the context carrying an "Application" variable; a null value
        // fails at the latest at application.getSite().
        Application application = (Application)appContext.getVariable("Application");
        File file = null;

        // Processed (bundled) output is searched before the raw static sources, so with bundling
        // enabled a processed copy shadows the static file of the same path.
        if (isFileBundleEnabled())
        {
            // lookup file in processed content folder of application
            file = getFileByLocale(FileUtils.getApplicationProcessedContentDirectory(application), localeID, path, fileChecker);
            if (file != null)
            {
                return file;
            }
        }
        // lookup file in static content folder of application
        file = getFileByLocale(FileUtils.getApplicationStaticContentDirectory(application), localeID, path, fileChecker);
        if (file != null)
        {
            return file;
        }
        // lookup file in static content folder of site
        file = getFileByLocale(FileUtils.getSiteStaticContentDirectory(application.getSite().getDomainName()), localeID, path, fileChecker);
        if (file != null)
        {
            return file;
        }
        // lookup file in static content folder of cartridges used by site of application
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // The order of this iterator decides which cartridge wins when several of them provide the
        // same path.
        Iterator<String> iter = domainMgr.getCartridgeNames(application.getSite());
        while (iter.hasNext())
        {
            String cartridgeName = iter.next();
            // Null and blank cartridge names are skipped instead of being resolved to a directory.
            if (cartridgeName != null && cartridgeName.trim().length() != 0)
            {
                StaticFileMgr staticFileMgr = NamingMgr.getManager(StaticFileMgr.class);
                file = getFileByLocale(staticFileMgr.getStaticFilesDirectory(cartridgeName), localeID, path, fileChecker);
                if (file != null)
                {
                    return file;
                }
            }
        }

        // nothing found -> return null
        return null;
    }

    /**
     * Tries to find the file in the passed content directory using the following sequence of locale directories:
     * <ol>
     *  <li>The full locale specified via <code>localeID</code></li>
     *  <li>The partial locale specified via <code>localeID</code>, e.g. 'en' from 'en_US'</li>
     *  <li>The lead locale configured in the beehive (see {@link com.cyrinor.beehive.core.capi.localization.LocaleMgr}),
     *      e.g. 'en_US'</li>
     *  <li>The language of the lead locale, e.g. 'en'</li>
     *  <li>The default directory, i.e. 'default'</li>
     * </ol>
     *
     * @param contentDirectory  the root content directory, must not be <code>null</code>.
     * @param localeID          the target locale ID, must not be <code>null</code>.
     * @param path              the path of the file to lookup relative to the root content directory,
     *                          must not be <code>null</code>.
     * @param fileChecker       the instance of a {@link FileChecker} which checks if a potential result is
     *                          valid.
     * @return                  the file if it could be found, <code>null</code> otherwise.
     */
    private File getFileByLocale(String contentDirectory, String localeID, String path, FileChecker fileChecker)
        throws SystemException
    {
        // localeID and path are joined with no separator, so path must start with one: "en_US" +
        // "/css/a.css" gives <dir>/en_US/css/a.css.
        File file = new File(contentDirectory, localeID + path);

        if (fileChecker.check(file)) {
            return file;
        }

        // Without an underscore the language stays the whole locale ID, and the language step is
        // skipped because it would repeat the first check.
        String language = localeID;
        int index = localeID.indexOf("_");
        if (index != -1)
        {
            // The language is cut at the first underscore, e.g. "en" from "en_US" or "de" from
            // "de_DE_X".
            language = localeID.substring(0, index);

            file = new File(contentDirectory, language + path);

            if (fileChecker.check(file)) {
                return file;
            }
        }

        String leadLocaleID = getLeadLocale();
        // The lead locale is skipped when it equals the requested locale, since that directory was
        // already checked.
        if (!leadLocaleID.equals(localeID))
        {
            file = new File(contentDirectory, leadLocaleID + path);

            if (fileChecker.check(file)) {
                return file;
            }
        }

        String leadLocaleLanguage = getLeadLanguage();
        // Repeats are avoided here: for "en_US" with lead locale "en_GB" the order is en_US, en,
        // en_GB, then default, because lead language "en" was already tried.
        if (!StringUtils.equals(leadLocaleLanguage, language) && !StringUtils.equals(leadLocaleLanguage, localeID))
        {
            file = new File(contentDirectory, leadLocaleLanguage + path);

            if (fileChecker.check(file)) {
                return file;
            }

        }

        // The default directory is always the last candidate, whatever the locale.
        file = new File(contentDirectory, RESOURCE_DEFAULT_DIRECTORY + path);

        if (fileChecker.check(file)) {
            return file;
        }
        
        // nothing found -> return null
        return null;
    }

    /**
     * Delegates to {@link com.cyrinor.beehive.core.capi.localization.LocaleMgr} to return
     * the lead language configured in the beehive.
     *
     * @return  the lead language configured in the beehive.
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    private String getLeadLanguage() throws SystemException
    {
        // LocaleMgr is looked up on every call; the result reflects the lead locale at that
        // moment.
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        return localeMgr.getLeadLocale().getLanguage();
    }

    /**
     * Delegates to {@link com.cyrinor.beehive.core.capi.localization.LocaleMgr} to return
     * the lead locale configured in the beehive.
     *
     * @return  the lead locale configured in the beehive.
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    private String getLeadLocale() throws SystemException
    {
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        return localeMgr.getLeadLocale().getLocaleID();
    }

    /**
     * Is at least one of the properties "combine" and "process" for the configuration of the bundling of iS JavaScript and CSS
     * resources set.
     *
     * @return The status of the bundling properties
     */
    private boolean isFileBundleEnabled()
    {
        Configuration config = ConfigurationMgr.getInstance().getConfiguration();
        // A non-null static ISFileBundle.combine overrides the configuration; only when it is null
        // is the property read, defaulting to true.
        boolean combine = (ISFileBundle.combine == null && config.getBoolean("cyrinor.template.isfilebundle.Combine", Boolean.TRUE))
                    || (ISFileBundle.combine != null && ISFileBundle.combine);
        boolean process = (ISFileBundle.process == null && config.getBoolean("cyrinor.template.isfilebundle.Process", Boolean.TRUE))
                    || (ISFileBundle.process != null && ISFileBundle.process);
        // Both settings default to true, so bundled lookup stays on unless both are switched off
        // via overrides or properties.
        return combine || process;
    }

    /**
     * Decides whether a candidate path counts as a hit; getFileByLocale returns the first
     * candidate it accepts.
     */
    protected interface FileChecker
    {
        boolean check(File file);
    }

    protected static class FileCheckerForFile implements FileChecker
    {
        @Override
        public boolean check(File file)
        {
            if (file == null)
            {
                return false;
            }

            // exists() is implied by isFile(), so a missing path and a directory are both
            // rejected.
            return (file.exists() && file.isFile());
        }
    }

    protected static class FileCheckerForDirectory implements FileChecker
    {
        @Override
        public boolean check(File file)
        {
            if (file == null)
            {
                return false;
            }

            // A path that exists as a regular file is rejected, and the lookup moves on to the
            // next candidate.
            return (file.exists() && file.isDirectory());
        }
    }
}
