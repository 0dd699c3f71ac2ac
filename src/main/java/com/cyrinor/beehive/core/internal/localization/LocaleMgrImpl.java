/*
 * Manages locales persisted through ORM factories. It creates a locale with its default regional
 * settings and tells the injected observers, removes a locale, tracks the lead locale, and
 * resolves locale-specific files and directories for the current request. Two caches are kept in
 * fields. The lead locale is loaded lazily from rows flagged leadlocaleflag=1. The locale list is
 * filled from all stored objects on the first getLocales call and emptied whenever a locale is
 * created or removed. Setting a new lead locale clears the flag on current leads, flags the new
 * one, runs a stored procedure per concrete AttributeValue table, and then distributes a cache
 * event.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleObserver;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.resource.ResourceLookup;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class LocaleMgrImpl implements LocaleMgr
{
    @Inject private ORMMgr       ormMgr;
    @Inject private EventMgr     eventMgr;
    @Inject private LocaleInformationPOFactory   localeFactory;
    @Inject private RegionalSettingsPOFactory    regionalSettingsFactory;

    /**
     * Cached lead locale; null means it has not been looked up yet or was reset by removeLocale,
     * so getLeadLocale queries again.
     */
    private LocaleInformation                    leadLocale = null;
    /**
     * Filled by addLocaleObservers; getLocaleObserver hands out this live set itself, so callers
     * can change who is notified.
     */
    private final Set<LocaleObserver>            observers = new HashSet<>();
    /**
     * Lazily filled list of all locales; create and remove empty it so the next getLocales reloads
     * from the factory.
     */
    private final Collection<LocaleInformation>  locales = new ArrayList<>();
    
    /**
     * Method injection; addAll keeps observers already present, and the HashSet drops duplicates.
     */
    @Inject
    protected void addLocaleObservers(Set<LocaleObserver> newObservers)
    {
        observers.addAll(newObservers);
    }

    @Override
    public LocaleInformation createLocale(String languageKey , String countryKey , String currencyCode)
    {
        // The ID joins language and country with an underscore, e.g. "de" and "DE" give "de_DE",
        // the same form getLocaleBy(Locale) builds.
        String localeID = languageKey + "_" + countryKey;
        LocaleInformationPO locale = localeFactory.create(localeID);

        locale.setJavaLanguageKey(languageKey);
        locale.setJavaCountryKey(countryKey);
        locale.setCurrencyCode(currencyCode);

        // Created after the Java keys are set, because the settings factory receives the locale
        // itself.
        RegionalSettingsPO settings = createRegionalSettings(locale);
        locale.setDefaultRegionalSettings(settings);
        
        for (LocaleObserver observer : observers)
        {
            observer.localeAdded(locale);
        }

        // Emptied rather than appended to, so the next getLocales reloads the full set including
        // the new locale.
        synchronized (locales)
        {
            locales.clear();
        }
        
        return locale;
    }

    @Override
    public void removeLocale(LocaleInformation locale)
    {
        if (locale != null)
        {
            // Read before remove() so the lead cache can still be reset once the object is gone.
            boolean isLeadLocale = locale.isLeadLocale();
            // The cast means only LocaleInformationPO instances are accepted; any other
            // implementation throws ClassCastException here.
            RegionalSettingsPO settings = ((LocaleInformationPO)locale).getRegionalSettings();

            synchronized (locales)
            {
                locales.clear();
            }
            
            ((LocaleInformationPO)locale).remove();
            // The settings reference was taken before the locale was removed;
            // removeRegionalSettings skips null.
            removeRegionalSettings(settings);

            if (isLeadLocale)
            {
                leadLocale = null;
            }
        }
    }
    
    /**
     * Protected hook so a subclass can change how default regional settings are built.
     */
    protected RegionalSettingsPO createRegionalSettings(LocaleInformationPO locale)
    {
        return regionalSettingsFactory.create(locale);
    }
    
    protected void removeRegionalSettings(RegionalSettingsPO settings)
    {
        if (settings != null)
        {
            settings.remove();
        }
    }

    @Override
    public LocaleInformation getLeadLocale()
    {
        if (leadLocale == null)
        {
            // Try-with-resources closes the ORM collection once the scan ends.
            try (ORMObjectCollection<LocaleInformationPO> leadLocales =
                 localeFactory.getObjectsBySQLWhere("leadlocaleflag=1"))
            {
                for (LocaleInformation locale : leadLocales)
                {
                    // The flag is checked again in Java after the SQL filter; the first match
                    // wins, and if none matches the cache stays null.
                    if (locale.isLeadLocale())
                    {
                        leadLocale = locale;
                        break;
                    }
                }
            }
        }
        return leadLocale;
    }

    @Override
    public void setLeadLocale(LocaleInformation aLocale)
    {
        if (aLocale != null)
        {
            // disable previous lead locale
            try (ORMObjectCollection<LocaleInformationPO> leadLocales =
                 localeFactory.getObjectsBySQLWhere("leadlocaleflag=1"))
            {
                // Clears the flag on every flagged locale, including aLocale if it is already
                // lead, before it is set again below.
                for (LocaleInformation locale : leadLocales)
                {
                    locale.setAsLeadLocale(false);
                }
            }

            // enable new lead locale
            aLocale.setAsLeadLocale(true);
            // The cache is set directly, so getLeadLocale needs no query afterwards.
            leadLocale = aLocale;

            // update all attribute value tables
            updateAttributeValueTables(aLocale);
        }
    }

    @Override
    public LocaleInformation getLocaleBy(String localeID)
    {
        // Returns null when no row has this ID; that case is only logged at debug level.
        LocaleInformation localeInformation = localeFactory
                        .getObjectByPrimaryKey(new LocaleInformationPOKey(localeID));
        if (localeInformation == null)
        {
            Logger.debug(this, "Could not get LocaleInformation by ID '{}'", localeID);
        }

        return localeInformation;
    }

    @Override
    public LocaleInformation getLocaleBy(Locale aLocale)
    {
        // For example, Locale("en","US") looks up "en_US".
        return getLocaleBy(aLocale.getLanguage() + "_" + aLocale.getCountry());
    }

    @Override
    public Iterator<LocaleInformation> createLocaleIterator()
    {
        // The iterator comes from an unmodifiable view, so its remove() throws
        // UnsupportedOperationException.
        return getLocales().iterator();
    }

    @Override
    public Collection<LocaleInformation> getLocales()
    {
        // Cheap check without a lock; fillLocales checks again under its lock so concurrent
        // callers load the list only once.
        if (locales.isEmpty())
        {
            fillLocales();
        }

        // The view wraps the live list, so later clears and reloads show through it.
        return Collections.unmodifiableCollection(locales);
    }
    
    private synchronized void fillLocales()
    {
        if (locales.isEmpty())
        {
            locales.addAll(localeFactory.getAllObjects());
        }
    }
    
    private void updateAttributeValueTables(LocaleInformation aLocale)
    {
        // get the ID of the locale for which the tables must be updated
        String localeID = aLocale.getLocaleID();
        // Walks every class description the ORM engine knows, picking the concrete AttributeValue
        // types.
        for (ClassDescription cd : ormMgr.getORMEngine().getDescriptionManager().getClassDescriptions())
        {
            // process only concrete AttributeValue types.
            if (!cd.isAbstract() && AttributeValue.class.isAssignableFrom(cd.getPersistentClass()))
            {
                // get the table name to update it
                String tableName = cd.getTableName();

                Logger.debug(this, "Setting lead locale to '{}': updating table '{}'", localeID, tableName);
                // Called once per matching table with the new lead locale ID and that table name.
                JDBCUtils.executeStoredProcedureWithDbmsOutput("sp_updateLocaleID(?,?)", localeID, tableName);
            }
        }

        // If distributing the event throws IOException it is only logged; the table updates
        // already made stay in place.
        try
        {
            // invalidate the cache (because of the changed lead locale)
            final CacheEvent cacheEvent = new CacheEvent("initCache");
            // An "initCache" event on the "cache" channel makes caches reload after the lead
            // locale change.
            eventMgr.distributeEvent(cacheEvent, "cache");
        }
        catch (IOException ex)
        {
            Logger.debug(this, "Exception during sending cache refresh after lead locale change.", ex);
        }
    }

    @Override
    public Set<LocaleObserver> getLocaleObserver()
    {
        return observers;
    }    
    
    @Override
    public File getFile(String path)
    {
        // Takes the locale ID from the current request's URL language, so a current Request is
        // required.
        Request request = Request.getCurrent();
        String languageID = request.getURLLanguageID();
        return getFile(path, languageID); 
    }
    
    @Override
    public File getFile(String path, String localeID)
    {
        // A new resolver is made per call; site domain and app URL identifier come from the
        // current request, and the third argument is always null here.
        ResourceLookup resolver  = new ResourceLookup();
        Request request = Request.getCurrent();
        String site  = request.getChannelSite().getDomainName();
        String appURLIdentifier = request.getAppUrlIdentifier();
        return  resolver.toFile(site, appURLIdentifier, null, localeID, path);
    }    
    
    @Override
    public File getDirectory(String path)
    {
        Request request = Request.getCurrent();
        String languageID = request.getURLLanguageID();
        return getDirectory(path, languageID);
    }
    
    @Override
    public File getDirectory(String path, String localeID)
    {
        // Same inputs as getFile, but resolves to a directory.
        ResourceLookup resolver  = new ResourceLookup();
        Request request = Request.getCurrent();
        String site  = request.getChannelSite().getDomainName();
        String appURLIdentifier = request.getAppUrlIdentifier();
        return  resolver.toDirectory(site, appURLIdentifier, null, localeID, path); 
    }
}
