package com.cyrinor.beehive.core.dbinit.preparer.localization;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This class creates or updates locale specific data and defines the lead locale
 * of the application server. The input parameters are optional. The first parameter specifies
 * the resource bundle name e.g. "solution.dbinit.localization" from which the locale definitions
 * are loaded. If no parameter (or "-") is specified, this class uses "localization.properties"
 * from the cluster configuration directory; if no parameter is given and that file is missing,
 * the bundle "com.cyrinor.beehive.core.dbinit.data.localization.localization" is used.
 * The second parameter controls the mode of the preparer. Possible values are LEADLOCALE and
 * REGIONALSETTINGS. If no second parameter is specified, both the lead locale and the
 * regional settings are updated.
 */
public class LocaleInformationPreparer extends Preparer
{

    /**
     * Base name of the cluster configuration file, without the ".properties" suffix. The last
     * update file is written under the same name.
     */
    private static final String STANDARD_PROPERTYFILENAME = "localization";

    /**
     * Used only when no parameter is given and the cluster file cannot be found. It is not a
     * standard name, so the lookup for it goes through ResourceBundle.getBundle.
     */
    private static final String FALLBACK_PROPERTY_FILE = "com.cyrinor.beehive.core.dbinit.data.localization.localization";

    /**
     * LocaleMgr for storing default Locale.
     */
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Marks this preparer as a DDL preparer.
     */
    @Override
    public boolean isDDL()
    {
        return true;
    }

    /**
     * This method runs the preparer. First it checks the parameters. After that the locale
     * information is set. Writes the last update file and sets regional settings.
     *
     * @return True if the preparer has successful run.
     */
    @Override
    public boolean prepare()
    {

        String resname = null;

        String mode = null;

        // With no parameters, resname stays null and mode stays null. This selects the standard
        // cluster file with fallback and updates both lead locale and regional settings.
        if (getNumberOfParameters() > 0)
        {
            resname = getResname();

            if (getNumberOfParameters() > 1)
            {
                mode = getParameter(1);
            }
        }

        if ("LEADLOCALE".equals(mode))
        {
            Logger.debug(this, "Mode=Update lead locale only");
        }
        else if ("REGIONALSETTINGS".equals(mode))
        {
            Logger.debug(this, "Mode=Update regional settings only");
        }
        else
        {
            Logger.debug(this, "Mode=Update both lead locale and regional settings");
            // Any unknown mode value, including a misspelled one, is treated like no mode. Both
            // parts are then updated.
            mode = null;
        }

        Properties locProps = null;

        // read properties
        locProps = getSpecifiedLocalizationProperties(resname);
        // if properties cannot be loaded return false
        if (locProps == null)
        {
            return false;
        }

        // declare lead locale
        LocaleInformation leadLocale = null;

        ArrayList<LocaleInformation> locales = new ArrayList<>();

        ArrayList<LocaleInformation> deleteLocales = new ArrayList<>();

        // enumerate properties
        Enumeration<?> localeDefs = locProps.propertyNames();

        // reading out properties
        while (localeDefs.hasMoreElements())
        {
            // Every key is a String here, because the Properties object is filled only through
            // setProperty.
            String key = (String) localeDefs.nextElement();
            String value = locProps.getProperty(key);

            // read locale information
            StringTokenizer tok = new StringTokenizer(value, " ");

            // Each entry except "deleteLocales" needs exactly four blank-separated tokens:
            // language, country, currency and lead flag, e.g. "de DE EUR true". A bad entry aborts
            // the run. Properties enumeration order is undefined, so which entries were already
            // created or updated before the abort is not predictable.
            if (tok.countTokens() != 4 && !key.equals("deleteLocales"))
            {
                Logger.error(this, "Invalid locale specification: {}", value);
                return false;
            }

            if (key.equals("deleteLocales"))
            {
                while (tok.hasMoreTokens())
                {
                    String localeID = tok.nextToken();
                    // Unknown locale IDs in "deleteLocales" are skipped silently.
                    LocaleInformation locale = localeMgr.getLocaleBy(localeID);
                    if (locale != null)
                    {
                        deleteLocales.add(locale);
                    }
                }
            }
            else
            {
                // get values from tokenizer
                String languageCode = tok.nextToken();
                String countryCode = tok.nextToken();
                String currencyCode = tok.nextToken();
                String useAsLead = tok.nextToken();

                // The locale ID joins language and country with an underscore, e.g. "de" and "DE"
                // give "de_DE".
                String localeID = languageCode + "_";
                localeID += countryCode;

                // check if locale exists (exists already?)
                LocaleInformation locale = localeMgr.getLocaleBy(localeID);
                // create locale if necessary
                if (locale != null)
                {
                    Logger.debug(this, "Locale exists already: {} ...updating", localeID);
                    // update
                    locale.setCurrencyCode(currencyCode);
                }
                else
                {
                    // create
                    Logger.debug(this, "Trying to create locale: {}", localeID);
                    try
                    {
                        locale = localeMgr.createLocale(languageCode, countryCode, currencyCode);
                    }
                    catch (CreateException ex)
                    {
                        Logger.error(this, "[core] Exception", ex);
                        // A locale that fails to be created is not added to the list. It gets no
                        // regional settings and cannot block a deletion.
                        continue; // try the next locale
                    }
                }

                // if leadlocale shall not be set ignore this
                if (!"REGIONALSETTINGS".equals(mode))
                {

                    // determine leadlocale
                    if ("true".equals(useAsLead))
                    {

                        // Only the exact string "true" marks a lead locale. "True" or "yes" are
                        // ignored.
                        if (locale.isLeadLocale())
                        {
                            // locale is already set
                            Logger.debug(this, "Locale:{} is already set as lead locale", localeID);
                        }
                        else
                        {
                            // remember lead locale; it is set once after all locales are processed
                            Logger.debug(this, "Will set locale:{} as lead locale", localeID);
                            // If several entries are flagged, the last one enumerated wins.
                            // Because the order is undefined, exactly one entry should carry
                            // "true".
                            leadLocale = locale;
                        }
                    }
                }

                // remember the processed locale for the regional settings
                // and for the check of locales to be deleted
                locales.add(locale);
            }
        }

        // only once, set the lead locale as the last action
        if (leadLocale != null)
        {
            // Called at most once, after all entries, so the lead locale is switched and the cache
            // event is sent only once.
            setLeadLocale(leadLocale);
        }

        // remove locales that shall be deleted.
        for (LocaleInformation locale : deleteLocales)
        {

            // A locale that is both defined and listed for deletion is kept. The check relies on
            // equals of LocaleInformation.
            if (locales.contains(locale))
            {
                // obviously the locale was defined to exists as well as to be deleted.
                // in this case a deletion is avoided
                Logger.error(this,
                                "The locale '{}' is configured to exist as well as to be deleted. The locale is not deleted.",
                                locale.getLocaleID());
            }
            else
            {
                try
                {
                    // removes the locale from the database.
                    localeMgr.removeLocale(locale);
                }
                catch (RemoveException re)
                {
                    // A failed removal is only logged. The remaining deletions continue and the
                    // run still reports success.
                    Logger.error(this, "[core] Exception", re);
                }
            }
        }

        // unless only the lead locale is updated, set the regional settings
        if (!"LEADLOCALE".equals(mode))
        {
            // set regional settings and write last update file
            setRegionalSettings(resname, locProps, locales);
        }

        // Also returned when some creations or removals failed. Only an unreadable entry or null
        // properties return false.
        return true;
    }

    /**
     * Retrieves an input parameter that contains the resource name without the ".properties"
     * suffix.
     *
     * @return resource name of the localization properties.
     */
    private String getResname()
    {
        String resname = getParameter(0);
        // A slash marks the old path format, e.g. "solution/dbinit/localization.properties"
        // becomes "solution.dbinit.localization".
        if (resname.indexOf('/') != -1)
        {
            // check for deprecated format
            String old = resname;
            if (resname.endsWith(".properties"))
            {
                resname = resname.substring(0, resname.length() - ".properties".length());
            }
            resname = resname.replace('/', '.');
            Logger.warn(this, "Input parameter '{}' is in old format, using new format '{}'", old, resname);
        }
        return resname;
    }

    /**
     * The following method sets the regional settings for all locale.
     */
    private void setRegionalSettings(String resname, Properties locProps, List<LocaleInformation> locales)
    {

        // configure regional settings for all locales
        for (LocaleInformation locale : locales)
        {
            // get locale ID
            String localeID = locale.getLocaleID();

            // hint to log file
            Logger.debug(this, "Updating regional settings for locale: {}", localeID);

            // read the file with regional setting properties
            Properties rsProps = getSpecifiedRegionalSettingsProperties(resname, localeID);

            // if properties are read set regional properties
            if (rsProps != null)
            {
                // An empty Properties object sets no attributes, so a locale without a settings
                // file is left unchanged.
                setRegionalSettings(locale, rsProps);
            }
            else
            {
                Logger.error(this, "No RegionalSettings file found for specified locale:{}",
                                localeID);
            }
        }

        // last Update File write one for all locales
        if (!locProps.isEmpty())
        {
            // Nothing is written for an empty definition set. writeLastUpdateFile also skips
            // non-standard sources.
            writeLastUpdateFile(resname, locProps);
        }
    }

    /**
     * This method set the lead locale. It must be called only once.
     * @param leadLocale the leadLocale to be set
     */
    private void setLeadLocale(LocaleInformation leadLocale)
    {
        Logger.debug(this, "Setting lead locale -> {}", leadLocale.getLocaleID());

        // grab old lead locale
        LocaleInformation oldLeadLocale = localeMgr.getLeadLocale();

        if (oldLeadLocale != null)
        {
            // Only logged when a lead locale existed before. The first lead locale on an empty
            // system is set without a warning.
            Logger.warn(this, "Lead locale changed from {} to {}. Modification via property file is dangerous and will lead to problems.", oldLeadLocale.getLocaleID(), leadLocale.getLocaleID());
        }

        // set the leadLocale
        localeMgr.setLeadLocale(leadLocale);

        // distribute event indicating the cache re-init,
        // so all caches will be updated as well for e.g. the new default locale.
        try
        {
            ((EventMgr) NamingMgr.getInstance().lookupManager("EventMgr")).distributeEvent(new CacheEvent("initCacheClassic"), "cache");
        }
        catch (IOException ex)
        {
            // The lead locale is already stored at this point. A failed cache event is only logged
            // and the run continues.
            Logger.error(this, "[core] Exception", ex);
        }
    }

    /**
     * This methods returns a Properties object that contains configuration values for
     * the locales to be set.
     */
    protected Properties getSpecifiedLocalizationProperties(String resname)
    {
        // fetch resource bundle of the specified file
        ResourceBundle bundle = null;

        // Both null and "-" select the cluster configuration file.
        if (isStandard(resname))
        {
            Logger.debug(this, "Attempt to read localization.properties from [IS_HOME]/share/config/cluster");
            // The flag is true only for an explicit "-", so it separates "-" from an absent
            // parameter.
            bundle = FileUtils.getClusterConfigResourceBundle(
                                                                    STANDARD_PROPERTYFILENAME,
                                                                    "-".equals(resname));
            // Only an absent parameter falls back to the core bundle. With "-", a missing cluster
            // file leaves the bundle null.
            if (bundle == null && resname == null)
            {
                Logger.debug(this,
                                "Switching to fallback in core: " + FALLBACK_PROPERTY_FILE);
                // Recursion ends after one step, because the fallback name is not a standard name.
                return getSpecifiedLocalizationProperties(FALLBACK_PROPERTY_FILE);
            }
        }
        else
        {
            Logger.debug(this, "Attempt to reading localization resource file {}",
                            resname);
            try
            {

                bundle = ResourceBundle.getBundle(resname);
            }
            catch (MissingResourceException misEx)
            {
                Logger.error(this, "core.Error", "File not found '{}'", resname);
            }
        }

        // get property object
        Properties props = new Properties();

        if (bundle == null)
        {
            // A missing bundle yields an empty Properties object, not null. The caller then
            // processes no locales and still succeeds.
            return props;
        }

        // enumerate resource bundle keys
        Enumeration<String> keys = bundle.getKeys();
        // Copies the bundle into Properties so the caller can enumerate entries and test for
        // emptiness.
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            String value = bundle.getString(key);
            props.setProperty(key, value);
        }

        // return property object
        return props;
    }

    /**
     * This method gets the locales regional settings properties of an specific locale ID.
     */
    protected Properties getSpecifiedRegionalSettingsProperties(String resname, String localeID)
    {

        ResourceBundle bundle = null;

        if (isStandard(resname))
        {
            // regional settings properties have the same name as the locale or are
            // somewhere in core
            bundle = FileUtils.getClusterConfigResourceBundle(localeID, true);
            if (bundle != null)
            {
                Logger.debug(this, "Found properties file for:{} from share/config/cluster/",
                                localeID);
            }
            else if (resname == null)
            {
                Logger.debug(this,
                                "Switching to fallback in core: " + FALLBACK_PROPERTY_FILE + " for locale " + localeID);
                // As with the localization file, only an absent parameter falls back to the core
                // bundle, and the recursion ends after one step.
                return getSpecifiedRegionalSettingsProperties(FALLBACK_PROPERTY_FILE, localeID);
            }
        }
        else
        {
            // the regional settings bundle is located in the package of the localization
            // bundle and named after the locale ID, e.g. solution.dbinit.de_DE
            int index = resname.lastIndexOf('.');

            // A name without a dot has no package part, so no regional bundle is looked up and
            // empty settings result.
            if (index != -1)
            {
                // E.g. "solution.dbinit.localization" with "de_DE" gives "solution.dbinit.de_DE".
                String regionalSettingsName = resname.substring(0, index) + '.' + localeID;

                Logger.debug(this, "Reading regional settings resource file {}",
                                regionalSettingsName);
                try
                {

                    bundle = ResourceBundle.getBundle(regionalSettingsName);
                }
                catch (MissingResourceException misEx)
                {
                    // If the bundle is missing from the package, the cluster configuration
                    // directory is tried as well.
                    bundle = FileUtils.getClusterConfigResourceBundle(localeID, false);
                    if (bundle == null)
                    {
                        Logger.error(this,
                                                        "Regional settings file for '{}' neither found in '{}' nor '{}'",
                                                        localeID, regionalSettingsName, FileUtils
                                                                        .getClusterConfigDirectory());
                    }
                }
            }
        }
        // create the property object
        Properties props = new Properties();

        if (bundle == null)
        {
            return props;
        }

        // enumerate the keys in the resource bundle
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            String value = bundle.getString(key);
            props.setProperty(key, value);
        }

        // return the regional settings properties
        return props;
    }

    /**
     * This method reads out all regional settings properties and stores them as a regional
     * attribute.
     */
    protected void setRegionalSettings(LocaleInformation locale, Properties regionalSettings)
                    throws SystemException
    {

        // enumerate keys in the properties object
        Enumeration<?> keys = regionalSettings.propertyNames();
        // read out all properties and set them as regional attributes
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String value = regionalSettings.getProperty(key);

            // a value consisting of a single blank is kept, all others are trimmed
            if (!" ".equals(value))
            {
                // E.g. " dd.MM.yyyy " becomes "dd.MM.yyyy", while a value of one blank stays a
                // blank, so a setting can be a space.
                value = value.trim();
            }

            Logger.debug(this, "Setting regional attribute: {}: {}", key, value);
            locale.setRegionalAttribute(key, value);
        }
    }

    /**
     * Writes the last update file if the standard localization properties were used.
     */
    private void writeLastUpdateFile(String source, Properties props)
    {
        // Explicitly named bundles never write the last update file.
        if (isStandard(source))
        {
            FileUtils.writeClusterConfigLastUpdateFile(
                                                            STANDARD_PROPERTYFILENAME, props);
        }
    }

    /**
     * Checks whether the standard localization properties of the cluster configuration are used.
     */
    private boolean isStandard(String resourceName)
    {
        return (resourceName == null || "-".equals(resourceName));
    }
}
