/*
 * Creates preference groups that are missing at migration time, with UUIDs from a properties file
 * named by the third parameter. It also updates the domain type mask of groups that already exist,
 * then writes localized display names for the groups that were not found. checkParameters must run
 * first to load the group configuration, which maps group name to type mask, and the UUID map.
 * migrate runs the group pass, commits with storeTransaction, then runs the locale pass. Any
 * exception, such as a non-numeric type mask, ends the migration with false.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceGroups;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 
 * Preparer implementation for adding new preference group information during migration.
 * 
 * Changes to the original prepare method in {@link PreparePreferenceGroups}:
 * - only new preference groups are created, existing ones only get their domain type mask updated
 * - the UUIDs of the new preference groups are read from a separate properties file (third parameter).
 */
public class AddPreferenceGroupsPreparer extends PreparePreferenceGroups
{
    /**
     * Maps group name to the domain type mask as a decimal string. Its keys drive the group pass
     * in migrate.
     */
    private Map<String, String> prefDefConfig;
    /**
     * Maps group name to UUID, loaded from the third parameter. Only groups listed here can be
     * created.
     */
    private Map<String, String> prefDefUUIDs;

    /**
     * Loads a properties file into a map. It reads a system class loader resource at the path when
     * one exists, and otherwise a resource bundle with the path as base name. It returns null on a
     * read failure or a missing bundle, so checkParameters fails.
     */
    private Map<String, String> loadMap(String path)
    {
        Map<String, String> result = new HashMap<String, String>();

        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(path);
            ResourceBundle bundle = in == null ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);
            Enumeration<String> en = bundle.getKeys();
            while (en.hasMoreElements())
            {
                String name = en.nextElement();
                String value = bundle.getString(name);
                result.put(name, value);
            }
        }
        catch (IOException e)
        {
            Logger.error(this, e.getMessage(), e);
            result = null;
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "PreferenceGroup properties not found in path: {}", path);
            result = null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        return result;
    }

    @Override
    public boolean checkParameters()
    {
        // Index 2 must exist for the UUID file path, so fewer than three parameters fail before
        // the inherited check runs.
        if (getNumberOfParameters() >= 3)
        {
            if (!super.checkParameters())
            {
                return false;
            }
            prefDefConfig = loadPreferenceGroupsConfig(getPreferenceGroupsPropertySpec());
            if (prefDefConfig == null)
            {
                return false;
            }
            prefDefUUIDs = loadMap(getParameter(2));
            if (prefDefUUIDs == null)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean migrate()
    {
        Logger.debug(this, "migrate");
        try
        {
            Collection<String> ignoreList = new ArrayList<String>();
            for (Map.Entry<String, String> entry : prefDefConfig.entrySet())
            {
                // Parsed before the group lookup, so '7' yields mask 7, while a value such as
                // 'abc' throws NumberFormatException and the catch below returns false.
                int typeMask = Integer.parseInt(entry.getValue());
                String uuid = prefDefUUIDs.get(entry.getKey());

                PreferenceGroup preferenceGroup = preferenceGroupMgr.getPreferenceGroup(entry.getKey());
                Logger.debug(this, "prefGroupName: {}\n {}", entry.getKey(), preferenceGroup);

                // An existing group only has its mask replaced. It is added to ignoreList, which
                // keeps the locale pass from writing display names for it.
                if (preferenceGroup != null)
                {
                    preferenceGroup.setDomainTypeMask(typeMask);
                    ignoreList.add(entry.getKey());
                }
                else
                {
                    // A missing group without a UUID entry is skipped with a warning and is not
                    // added to ignoreList.
                    if (prefDefUUIDs.containsKey(entry.getKey()))
                    {
                        preferenceGroupMgr.createPreferenceGroup(uuid, entry.getKey(), typeMask);
                    }
                    else
                    {
                        Logger.warn(this, "No UUID within {} found for adding preference name {}. Skipping.",
                                        getParameter(2), entry.getKey());
                        continue;
                    }
                }

            }

            // commit changes for creating pref groups
            storeTransaction();

            Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
            while (locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                Map<String, String> locConfig = loadLocalizedPreferenceGroupsConfig(locale);
                if (locConfig == null)
                {
                    continue;
                }
                for (Map.Entry<String, String> entry : locConfig.entrySet())
                {
                    // Every name in the localized file that is not in ignoreList is written.
                    // Example: with group X existing and Y new, a locale file listing X and Y
                    // writes only Y.
                    if (ignoreList.contains(entry.getKey()))
                    {
                        continue;
                    }

                    createPreferenceGroupInformations(locale, entry.getKey(), entry.getValue());
                }
            }
        }
        catch (Exception ex)
        {
            // The log text includes the exception message. A failure in either pass ends the
            // migration with false.
            Logger.error(this, "ISH-CORE-1706: " + ex.getMessage(), ex);
            return false;
        }
        return true;
    }
}
